/*
 * Manages settings that name a user. Input may be a user key or a user name, and this manager only
 * ever writes the user's key. One private lookup backs validate, getValue and setValue, trying
 * UserManager by key first and by name second.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;

public class UserSettingsManager extends ASettingsManager<ApplicationUser> {
	
	private UserManager userManager;
	
	public UserSettingsManager(SettingsProviderDirectory providerDirectory, UserManager _userManager) {
		super(providerDirectory);
		userManager = _userManager;
	}

	@Override
	public void validate(ErrorCollection _errorCollection, String _fieldId, String _value) {
		if (_value == null) {
			_errorCollection.addError(_fieldId, "Value must not be null. Enter a valid User");
		} else {
			ApplicationUser user = getApplicationUser(_value);
			if(user == null) {
				_errorCollection.addError(_fieldId,  "[" + _value + "] is an unknown user !");
			}
		}
	}

	private ApplicationUser getApplicationUser(String _keyOrName) {
		// Key wins: if a text is one user's key and another user's name, the user with that key is
		// returned.
		ApplicationUser applicationUser = userManager.getUserByKey(_keyOrName);
		if(applicationUser == null) {
			applicationUser = userManager.getUserByName(_keyOrName);
		}
		
		return applicationUser;
	}
	
	@Override
	public String getResourceEdit() {
		return "com/garbelia/jira/settings/managers/edit/editUserSetting.vm";
	}
	
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewUserSetting.vm";
	}
	

	@Override
	public ApplicationUser getValue(String _key) {
		String applicationUserKey = getApplicationProperties().getString(_key);
		ApplicationUser applicationUser = getApplicationUser(applicationUserKey);
		return applicationUser;
	}

	@Override
	public void setValue(String _key, String _value) {
		ApplicationUser applicationUser = getApplicationUser(_value);
		if(applicationUser != null) {
			// Because the key is stored rather than the given text, a name entered here is saved
			// as that user's key; an unknown user leaves the stored value unchanged.
			getApplicationProperties().setString(_key, applicationUser.getKey());
		}
	}
}
