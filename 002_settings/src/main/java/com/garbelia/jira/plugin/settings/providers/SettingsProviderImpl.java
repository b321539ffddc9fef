/*
 * Registers the "Sample.Settings" section, whose id becomes "Sample.Settings.settings", with the
 * directory passed in, and declares a string sample setting and a color sample setting, each bound
 * to its settings manager key.
 */
package com.garbelia.jira.plugin.settings.providers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;

/**
 * Settings provider for the "Sample" section
 */
public class SettingsProviderImpl extends ASettingsProvider {

    public SettingsProviderImpl(SettingsProviderDirectory _settingsProviderDirectory) {
    	super(_settingsProviderDirectory, "Sample.Settings");
    }
    
    @Override
    protected void init() {

    	addSetting(ISettings.SETTING_SAMPLE_STRING, ISettings.STRING_SETTING_MANAGER_KEY);
    	addSetting(ISettings.SETTING_SAMPLE_COLOR, ISettings.COLOR_SETTING_MANAGER_KEY);
    }
}
