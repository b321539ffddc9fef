/* Stand-in for the Jira API type com.atlassian.jira.workflow.WorkflowException: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

/** Unchecked, as the plug-ins call methods declaring it without catching it. */
public class WorkflowException extends RuntimeException {
    public WorkflowException(String message) {
        super(message);
    }

    public WorkflowException(String message, Throwable cause) {
        super(message, cause);
    }

    public WorkflowException(Throwable cause) {
        super(cause);
    }
}
