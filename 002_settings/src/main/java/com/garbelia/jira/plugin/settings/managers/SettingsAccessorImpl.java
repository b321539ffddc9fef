/*
 * Implements the typed settings reads by handing each one to the matching injected manager. Each
 * getter's result and its null cases come from that manager's getValue against
 * ApplicationProperties. The directory and managers are supplied once through the constructor and
 * held in final fields.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.user.ApplicationUser;

public class SettingsAccessorImpl implements SettingsAccessor {

	private final SettingsProviderDirectory settingsProviderDirectory;

	private final UserSettingsManager userSettingsManager;
	private final StringSettingsManager stringSettingsManager;
	private final IntegerSettingsManager integerSettingsManager;
	private final ColorSettingsManager colorSettingsManager;
	private final BooleanSettingsManager booleanSettingsManager;


	public SettingsAccessorImpl(
			final SettingsProviderDirectory settingsProviderDirectory,
			final UserSettingsManager userSettingsManager,
			final StringSettingsManager stringSettingsManager,
			final IntegerSettingsManager integerSettingsManager,
			final ColorSettingsManager colorSettingsManager,
			final BooleanSettingsManager booleanSettingsManager
			) {

		this.settingsProviderDirectory = settingsProviderDirectory;

		this.userSettingsManager = userSettingsManager;
		this.stringSettingsManager = stringSettingsManager;
		this.integerSettingsManager = integerSettingsManager;
		this.colorSettingsManager = colorSettingsManager;
		this.booleanSettingsManager = booleanSettingsManager;
	}
	
	
	
	@Override
	public ApplicationUser getApplicationUser(String _key) {
		// Resolves the stored text as a user key first, then as a user name; null when neither
		// matches.
		return this.userSettingsManager.getValue(_key);
	}

	@Override
	public String getString(String _key) {
		return stringSettingsManager.getValue(_key);
	}
	
	@Override
	public Integer getInteger(String _key) {
		// Null when the stored text is unset or does not parse as an int.
		return integerSettingsManager.getValue(_key);
	}
	
	
	@Override
	public String getColor(String _key) {
		// Returns the stored string as is; colors are checked only in the manager's validate, not
		// on read.
		return colorSettingsManager.getValue(_key);
	}
	
	@Override
	public Boolean getBoolean(String _key) {
		return booleanSettingsManager.getValue(_key);
	}

	
	private Object getValue(String settingManagerKey, String settingKey) {
		Object value = null;

		SettingsManager<? extends Object>settingsManager = settingsProviderDirectory.getSettingsManagers().get(settingManagerKey); 
		if(settingsManager != null) {
			value = settingsManager.getValue(settingKey);
		}

		return value;
	}

}
