/* Stand-in for the Jira API type com.atlassian.jira.security.PermissionManager: only the members the plug-ins use. */
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public interface PermissionManager {
    /** Whether the user holds the global permission of the numeric id of {@link Permissions}. */
    boolean hasPermission(int permissionId, ApplicationUser user);
}
