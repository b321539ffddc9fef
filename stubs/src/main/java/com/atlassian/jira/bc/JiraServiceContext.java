/* Stand-in for the Jira API type com.atlassian.jira.bc.JiraServiceContext: only the members the plug-ins use. */
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;

/** The user a service call is made for and the errors it collects. */
public interface JiraServiceContext {
    ApplicationUser getLoggedInApplicationUser();

    ErrorCollection getErrorCollection();

    I18nHelper getI18nBean();
}
