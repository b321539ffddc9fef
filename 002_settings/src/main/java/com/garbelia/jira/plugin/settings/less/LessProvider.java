/*
 * Turns the stored settings into LESS variable declarations and exposes a hash of the settings
 * state. makeLookAndFeelLess walks every provider in the directory's less-key map and each of its
 * settings. For each setting it reads the value from ApplicationProperties by the setting's
 * parameter key. It writes one declaration for each setting that has both a less key and a value,
 * and quotes values that are not plain CSS literals.
 */
package com.garbelia.jira.plugin.settings.less;

import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.managers.SettingsAccessor;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.atlassian.jira.config.properties.ApplicationProperties;

import fr.garbelia.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class LessProvider {
	Logger log = Logger.getLogger(LessProvider.class);
	  /** CSS literals that take no quotes. */
	  private static final Pattern CSS_LITERAL = Pattern.compile("^(([A-Za-z-]+)|(#[A-Za-z0-9]+)|(\\d*\\.?\\d+? *(px|%|em|pc|ex|in|deg|s|ms|pt|cm|mm|rad|grad|turn)?)|[\"'])$");
	
	private ApplicationProperties applicationProperties;
	private SettingsAccessor settingsAccessor;
	private SettingsProviderDirectory settingsProviderDirectory;
	
	public LessProvider(ApplicationProperties _applicationProperties, SettingsProviderDirectory _settingsProviderDirectory, SettingsAccessor _settingsAccessor) {
		this.applicationProperties = _applicationProperties;
		this.settingsProviderDirectory = _settingsProviderDirectory;
		this.settingsAccessor = _settingsAccessor;
	}
	
	public String makeLookAndFeelLess() {

		StringBuilder out = new StringBuilder();

		for(SettingsProvider settingsProvider : settingsProviderDirectory.getSettingsProvidersByLessKey().values()) {
			for(Setting setting : settingsProvider.getSettings().values()) {
				if(setting.getLessKey() != null) {
					// Reads the raw stored text rather than going through a settings manager, so
					// no typed parsing or validation happens here.
					String settingValue = applicationProperties.getString(setting.getParameterKey());
					if(settingValue != null) {
						// Example: less key "header-bg" with stored value "#205081" emits
						// "@header-bg: #205081;" followed by a newline.
						out.append("@").append(setting.getLessKey()).append(": ");
						out.append(encodeValue(settingValue)).append(";\n");
					} else {
						log.warn(setting.getParameterKey() + " has no Value");
					}
				} else {
					log.warn(setting.getParameterKey() + " has no LessKey");
				}
			}
		}

		return out.toString();
	}

	public Map<String, String> getSettings() {
		Map<String, String> settings = new LinkedHashMap<String, String>();

		return settings;
	}

	private String encodeValue(String value) {
		value = StringUtils.trimToEmpty(value);
		// After trimming, these pass through unchanged: words of letters and hyphens, # followed
		// by alphanumerics, numbers with an optional unit such as 12px or 1.5em, and a lone quote
		// character.
		if (CSS_LITERAL.matcher(value).matches()) {
			return value;
		}

		// quote and escape any embedded quotes
		value = value.replaceAll("['\"]", "\\\\$0");
		// Example: Arial, sans-serif fails the literal test because of the comma and space, so it
		// is emitted wrapped in double quotes. A value containing it's comes out as "it\'s".
		return '"' + value + '"';
	}

	public String encodeState() {
		return settingsProviderDirectory.getSettingsHash();
	}

}
