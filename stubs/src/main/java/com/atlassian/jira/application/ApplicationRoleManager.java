/* Stand-in for the Jira API type com.atlassian.jira.application.ApplicationRoleManager: only the members the plug-ins use. */
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.user.ApplicationUser;

public interface ApplicationRoleManager {
    /** True when the user belongs to the role of the application. */
    boolean userHasRole(ApplicationUser user, ApplicationKey key);
}
