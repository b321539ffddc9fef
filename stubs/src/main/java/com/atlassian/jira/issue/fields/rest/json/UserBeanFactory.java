/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.rest.json.UserBeanFactory: only the members the plug-ins use. */
package com.atlassian.jira.issue.fields.rest.json;

import com.atlassian.jira.issue.fields.rest.json.beans.UserJsonBean;
import com.atlassian.jira.user.ApplicationUser;

public interface UserBeanFactory {
    /** The REST bean of the user as the logged-in user may see it; null for a null user. */
    UserJsonBean createBean(ApplicationUser user, ApplicationUser loggedInUser);
}
