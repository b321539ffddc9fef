/*
 * Manages free-text settings the same way as the string manager, storing them unchanged in
 * ApplicationProperties. Only the edit template differs; the view reuses the string view template.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;

public class TextareaSettingManager extends ASettingsManager<String> {
	public TextareaSettingManager(SettingsProviderDirectory providerDirectory) {
		super(providerDirectory);
	}

	@Override
	public String getResourceEdit() {
		
		return "com/garbelia/jira/settings/managers/edit/editTextareaSetting.vm";
	}
	
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewStringSetting.vm";
	}
	
	@Override
	public String getValue(String _key) {

		return getApplicationProperties().getString(_key);
	}

	@Override
	public void setValue(String _key, String _value) {

		getApplicationProperties().setString(_key, _value);
		// updateLessHash only logs a warning; the value is already stored by then.
		updateLessHash(_key, _value);
	}
}
