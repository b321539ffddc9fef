/*
 * Static user checks. isAnonymous treats only a null user as anonymous. isAdmin is true only for a
 * non-null user with the SYSTEM_ADMIN global permission. The overload taking an authentication
 * context returns false for a null context and otherwise checks the logged-in user it reports.
 */
package com.garbelia.admin.util;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import javax.annotation.Nullable;

/**
 * This Builder provides multiple services for working with User Object.
 * It manages by defauult ApplicationUser.
 */
public class Users {
	
	public static boolean isAnonymous(@Nullable User user) {
		return user == null;
	}
	
	public static boolean isAdmin(@Nullable ApplicationUser _user) {
		// The null test comes first, so a null user returns false without querying the permission
		// manager.
		return _user!=null && ComponentAccessor.getGlobalPermissionManager().hasPermission(GlobalPermissionKey.SYSTEM_ADMIN, _user);
	}

	public static boolean isAdmin(@Nullable JiraAuthenticationContext _authContext) {
		if (_authContext == null) {
			return false;
		}
		// When nobody is logged in this is presumably null, which the user overload turns into
		// false.
		ApplicationUser loggedInUser=_authContext.getLoggedInUser();
		return isAdmin(loggedInUser);
	}

}
