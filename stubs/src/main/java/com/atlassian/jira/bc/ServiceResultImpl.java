/* Stand-in for the Jira API type com.atlassian.jira.bc.ServiceResultImpl: only the members the plug-ins use. */
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

import java.io.Serializable;

/** A service outcome: valid when its error collection holds no error. */
public class ServiceResultImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ErrorCollection errorCollection;

    public ServiceResultImpl(ErrorCollection errorCollection) {
        this.errorCollection = errorCollection;
    }

    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }

    public boolean isValid() {
        return errorCollection == null || !errorCollection.hasAnyErrors();
    }
}
