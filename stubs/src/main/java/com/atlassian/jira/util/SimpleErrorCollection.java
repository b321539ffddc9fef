/* Stand-in for the Jira API type com.atlassian.jira.util.SimpleErrorCollection: only the members the plug-ins use. */
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleErrorCollection implements ErrorCollection {
    private final List<String> errorMessages = new ArrayList<>();
    private final Map<String, String> errors = new LinkedHashMap<>();

    public SimpleErrorCollection() {
    }

    public SimpleErrorCollection(ErrorCollection other) {
        addErrorCollection(other);
    }

    public void addError(String field, String message) {
        errors.put(field, message);
    }

    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    public void addErrorMessages(Collection<String> messages) {
        errorMessages.addAll(messages);
    }

    public void addErrors(Map<String, String> fieldErrors) {
        errors.putAll(fieldErrors);
    }

    public void addErrorCollection(ErrorCollection other) {
        if (other != null) {
            errorMessages.addAll(other.getErrorMessages());
            errors.putAll(other.getErrors());
        }
    }

    public Collection<String> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(Collection<String> messages) {
        errorMessages.clear();
        errorMessages.addAll(messages);
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public boolean hasAnyErrors() {
        return !errorMessages.isEmpty() || !errors.isEmpty();
    }

    @Override
    public String toString() {
        return "Errors: " + errors + "\nError Messages: " + errorMessages;
    }
}
