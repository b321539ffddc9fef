/*
 * Manages color settings stored as plain strings. It checks that input is a hex color, with or
 * without an alpha byte. validate rejects null and anything not starting with "#", then defers to
 * isValidColor, which trims, lowercases and runs the regex and decode checks.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.util.ErrorCollection;

import java.awt.Color;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ColorSettingsManager extends ASettingsManager<String> {

	/**
	 * Exactly six or eight hex digits after "#"; three-digit shorthand such as "#fff" is rejected.
	 */
	private static final Pattern PATTERN_HEX = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
	
	public ColorSettingsManager(SettingsProviderDirectory providerDirectory) {
		super(providerDirectory);
	}
	
	public static boolean isValidColor(String color) {

		if (color == null || StringUtils.isBlank(color)) {
			return false;
		}

		// trim and ensure the color code follows hex format
		String c = color.trim().toLowerCase();
		return isValidHex(c);
	}
	
	private static boolean isValidHex(String color) {

		if (!PATTERN_HEX.matcher(color).matches()) {
			return false;
		}

		try {
			// Length 7 means "#" plus six digits, which Color.decode parses as one RGB integer.
			if (color.length() == 7) {
				Color.decode(color);
			} else {
	            // Parsed as a long because eight hex digits can exceed the int range: "ffffffff"
	            // is 4294967295. For "#11223344" the shifts give r=17, g=34, b=51, a=68.
	            long value = Long.parseLong(color.substring(1), 16);
	            int r = (int)((value >> 24) & 0xFF);
	            int g = (int)((value >> 16) & 0xFF);
	            int b = (int)((value >>  8) & 0xFF);
	            int a = (int)( value        & 0xFF);
				new Color(r, g, b, a);
			}

			return true;

		} catch (Exception e) {
			// Any exception from parsing or from the Color constructor marks the color invalid
			// rather than propagating.
			return false;
		}
	}

	@Override
	public void validate(ErrorCollection _errorCollection, String _fieldId, String _value) {
		if (_value == null) {
			_errorCollection.addError(_fieldId, "Value must not be null. Enter a valid Color (#FFFFFF) or with transparency (#FFFFFFFF)");
		} else {
			// Checked on the untrimmed value, so " #FFFFFF" with a leading space is rejected here
			// even though isValidColor would trim it.
			if(_value.startsWith("#")) {
				if(!isValidColor(_value)) {
					_errorCollection.addError(_fieldId, "Color value must start with #. Please, enter a valid Color (#FFFFFF) or with transparency (#FFFFFFFF)");
				}			
			} else {
				_errorCollection.addError(_fieldId, "Color value must start with #. Please, enter a valid Color (#FFFFFF) or with transparency (#FFFFFFFF)");
			}
		}
	}

	@Override
	public String getResourceEdit() {		
		return "com/garbelia/jira/settings/managers/edit/editColorSetting.vm";
	}	
	
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewColorSetting.vm";		
	}	

	@Override
	public String getValue(String _key) {
		return getApplicationProperties().getString(_key);
	}

	@Override
	public void setValue(String _key, String _value) {
		getApplicationProperties().setString(_key, _value);
		updateLessHash(_key, _value);
	}
	
}
