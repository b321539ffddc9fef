/* Stand-in for the Jira API type com.atlassian.jira.application.ApplicationAuthorizationService: only the members the plug-ins use. */
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.user.ApplicationUser;

public interface ApplicationAuthorizationService {
    /** True when the user is active and holds access to the application. */
    boolean canUseApplication(ApplicationUser user, ApplicationKey key);
}
