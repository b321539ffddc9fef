/* Stand-in for the Jira API type com.atlassian.jira.security.GlobalPermissionManager: only the members the plug-ins use. */
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

public interface GlobalPermissionManager {
    boolean hasPermission(GlobalPermissionKey key, ApplicationUser user);

    /** The same, for a numeric id of {@link Permissions}. */
    boolean hasPermission(int permissionId, ApplicationUser user);
}
