/* Stand-in for the Jira API type com.atlassian.jira.security.JiraAuthenticationContext: only the members the plug-ins use. */
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import java.util.Locale;

/** The user of the request being served (null when anonymous), with their locale and translations. */
public interface JiraAuthenticationContext {
    ApplicationUser getLoggedInUser();

    /** Same as getLoggedInUser. */
    ApplicationUser getUser();

    boolean isLoggedInUser();

    Locale getLocale();

    I18nHelper getI18nHelper();
}
