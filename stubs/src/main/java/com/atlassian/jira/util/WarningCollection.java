/* Stand-in for the Jira API type com.atlassian.jira.util.WarningCollection: only the members the plug-ins use. */
package com.atlassian.jira.util;

import java.util.Collection;

public interface WarningCollection {
    void addWarning(String warning);

    Collection<String> getWarnings();

    boolean hasAnyWarnings();
}
