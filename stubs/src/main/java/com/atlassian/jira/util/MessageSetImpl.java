/* Stand-in for the Jira API type com.atlassian.jira.util.MessageSetImpl: only the members the plug-ins use. */
package com.atlassian.jira.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class MessageSetImpl implements MessageSet {
    private final Set<String> errorMessages = new LinkedHashSet<>();
    private final Set<String> warningMessages = new LinkedHashSet<>();

    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    public void addWarningMessage(String message) {
        warningMessages.add(message);
    }

    public void addMessageSet(MessageSet messageSet) {
        if (messageSet != null) {
            errorMessages.addAll(messageSet.getErrorMessages());
            warningMessages.addAll(messageSet.getWarningMessages());
        }
    }

    public Set<String> getErrorMessages() {
        return errorMessages;
    }

    public Set<String> getWarningMessages() {
        return warningMessages;
    }

    public boolean hasAnyErrors() {
        return !errorMessages.isEmpty();
    }

    public boolean hasAnyWarnings() {
        return !warningMessages.isEmpty();
    }

    public boolean hasAnyMessages() {
        return hasAnyErrors() || hasAnyWarnings();
    }

    @Override
    public String toString() {
        return "Errors: " + errorMessages + " Warnings: " + warningMessages;
    }
}
