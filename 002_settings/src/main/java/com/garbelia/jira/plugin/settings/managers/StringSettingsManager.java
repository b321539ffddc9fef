/*
 * Manages free-text settings stored unchanged in ApplicationProperties. It relies on the base
 * class's accept-all validate and uses the string view and edit templates.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;

public class StringSettingsManager extends ASettingsManager<String> {
	public StringSettingsManager(SettingsProviderDirectory providerDirectory) {
		super(providerDirectory);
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
	public String getValue(String _key) {

		return getApplicationProperties().getString(_key);
	}

	@Override
	public void setValue(String _key, String _value) {

		getApplicationProperties().setString(_key, _value);
		// updateLessHash only logs a warning; the value is already stored by then.
		updateLessHash(_key,_value);
	}
}
