/*
 * Manages integer settings stored as strings, reusing the string view and edit templates.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.util.ErrorCollection;

public class IntegerSettingsManager extends ASettingsManager<Integer> {

	public IntegerSettingsManager(SettingsProviderDirectory providerDirectory) {
		super(providerDirectory);
	}

	@Override
	public void validate(ErrorCollection _errorCollection, String _fieldId, String _value) {
		// Null or empty input is accepted; otherwise the text must parse as an int, so
		// "3000000000" fails as out of range.
		if(_value != null && !_value.equals("")) {
			try {
				Integer.valueOf(_value);
			} catch(NumberFormatException nfe) {
				_errorCollection.addError(_fieldId, nfe.getLocalizedMessage());
			}
		}
	}
	@Override
	public String getResourceEdit() {
		
		return "com/garbelia/jira/settings/managers/edit/editStringSetting.vm";
	}
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewStringSetting.vm";
	}	
	
	@Override
	public Integer getValue(String _key) {
		Integer value = null;
		try {
			// An unset key or unparsable text makes Integer.valueOf throw NumberFormatException,
			// which is swallowed so the method returns null.
			value = Integer.valueOf(getApplicationProperties().getString(_key));
		} catch(NumberFormatException  e) { }
		
		return value;
	}

	@Override
	public void setValue(String _key, String _value) {
		getApplicationProperties().setString(_key, String.valueOf(_value));
		updateLessHash(_key,_value);
	}
}
