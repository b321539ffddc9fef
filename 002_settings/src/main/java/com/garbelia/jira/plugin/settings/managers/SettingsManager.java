/*
 * Contract for one setting type: a typed read, a write from text, a validator, view and edit
 * template paths, and an id.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.validators.SettingsValidator;

public interface SettingsManager <T>{
	public SettingsValidator getSettingsValidator();
	public String getResourceView();
	public String getResourceEdit();
	public T getValue(String _key);
	public void setValue(String _key, String _value);
	public String getId();
}
