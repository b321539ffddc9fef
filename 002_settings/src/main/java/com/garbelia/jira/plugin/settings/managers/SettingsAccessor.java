package com.garbelia.jira.plugin.settings.managers;

import com.atlassian.jira.user.ApplicationUser;

/**
 * Typed read access to setting values by key.
 */
public interface SettingsAccessor {
	
	/**
	 * Get The Settings Value as a User
	 * @param _key
	 */
	public ApplicationUser getApplicationUser(String _key);
	
	/**
	 * Get The Settings Value as a String
	 * @param _key
	 * @return as a serialized String
	 * (if needed, serialization and Unserialization must be implemented directly in the implementation).
	 */
	public String getString(String _key);
	
	/**
	 * Get The Settings Value as an Integer
	 * @param _key
	 * @return the value as an Integer
	 */
	public Integer getInteger(String _key);
	
	
	/**
	 * Get The Settings Value as a Color
	 * @param _key
	 * @return as a serialized String, in the form #RRGGBBAA or #RRGGBB
	 * (if needed, serialization and Unserialization must be implemented directly in the implementation).
	 */
	public String getColor(String _key);
	
	/**
	 * Get The Settings Value as a Boolean
	 * @param _key
	 * @return the value as a Boolean
	 */
	public Boolean getBoolean(String _key);


}
