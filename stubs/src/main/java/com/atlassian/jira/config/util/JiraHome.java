/* Stand-in for the Jira API type com.atlassian.jira.config.util.JiraHome: only the members the plug-ins use. */
package com.atlassian.jira.config.util;

import java.io.File;

/** Jira's shared home folder and its node-local home folder. */
public interface JiraHome {
    File getHome();

    String getHomePath();

    File getLocalHome();

    String getLocalHomePath();
}
