/*
 * Registers the "Other.Settings" section, whose id becomes "Other.Settings.settings", with the
 * directory passed in, and declares an integer sample setting and a boolean sample setting. Each
 * setting is bound to the manager that reads and writes its value.
 */
package com.garbelia.jira.plugin.settings.providers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;

/**
 * Settings provider for the "Other" section
 */
public class OtherSettingsProviderImpl extends ASettingsProvider {

    public OtherSettingsProviderImpl(SettingsProviderDirectory _settingsProviderDirectory) {
    	super(_settingsProviderDirectory, "Other.Settings");
    }

    @Override
    protected void init() {

        // >>>> Other
    	addSetting(ISettings.SETTING_SAMPLE_INTEGER, ISettings.INTEGER_SETTING_MANAGER_KEY);
    	// Settings appear in the order they are added here, because the base class keeps them in a
    	// LinkedMap.
    	addSetting(ISettings.SETTING_SAMPLE_BOOLEAN, ISettings.BOOLEAN_SETTING_MANAGER_KEY);
    }

    
}
