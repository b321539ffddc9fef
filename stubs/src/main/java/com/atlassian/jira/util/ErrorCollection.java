/* Stand-in for the Jira API type com.atlassian.jira.util.ErrorCollection: only the members the plug-ins use. */
package com.atlassian.jira.util;

import java.util.Collection;
import java.util.Map;

/** General error messages plus errors keyed by field. */
public interface ErrorCollection {
    void addError(String field, String message);

    void addErrorMessage(String message);

    void addErrorMessages(Collection<String> messages);

    void addErrors(Map<String, String> errors);

    void addErrorCollection(ErrorCollection errors);

    Collection<String> getErrorMessages();

    void setErrorMessages(Collection<String> messages);

    Map<String, String> getErrors();

    boolean hasAnyErrors();
}
