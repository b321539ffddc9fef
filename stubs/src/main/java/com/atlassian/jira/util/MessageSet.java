/* Stand-in for the Jira API type com.atlassian.jira.util.MessageSet: only the members the plug-ins use. */
package com.atlassian.jira.util;

import java.util.Set;

/** Error and warning messages, each kept once, in the order added. */
public interface MessageSet {
    void addErrorMessage(String message);

    void addWarningMessage(String message);

    void addMessageSet(MessageSet messageSet);

    Set<String> getErrorMessages();

    Set<String> getWarningMessages();

    boolean hasAnyErrors();

    boolean hasAnyWarnings();

    boolean hasAnyMessages();
}
