/*
 * Manages true/false settings stored as ApplicationProperties options, with boolean view and edit
 * templates.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.util.ErrorCollection;

public class BooleanSettingsManager extends ASettingsManager<Boolean> {

	public BooleanSettingsManager(SettingsProviderDirectory providerDirectory) {
		super(providerDirectory);
	}

	@Override
	public void validate(ErrorCollection errorCollection, String _fieldId, String _value) {
		// Case-insensitive, so "TRUE" and "False" pass while "yes" or "1" add an error.
		if(!((_value.equalsIgnoreCase("true")) || (_value.equalsIgnoreCase("false")))) {
			errorCollection.addError(_fieldId, "Passed field is not a Boolean");
		}
	}
	
	@Override
	public Boolean getValue(String _key) {

		return getApplicationProperties().getOption(_key);
	}
	
	@Override
	public void setValue(String _key, String _value) {

		// Boolean.valueOf maps anything other than a case-insensitive "true", including null, to
		// false.
		getApplicationProperties().setOption(_key, Boolean.valueOf(_value));
	}
	
	public void setValue(String _key, boolean _value) {

		getApplicationProperties().setOption(_key, _value);
		// Only this overload calls updateLessHash, which just logs a warning.
		updateLessHash(_key, _value);
	}
	
	@Override
	public String getResourceEdit() {		
		return "com/garbelia/jira/settings/managers/edit/editBooleanSetting.vm";
	}	
	
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewBooleanSetting.vm";		
	}	
	
	
}
