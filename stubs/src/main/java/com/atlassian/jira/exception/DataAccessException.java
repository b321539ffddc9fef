/* Stand-in for the Jira API type com.atlassian.jira.exception.DataAccessException: only the members the plug-ins use. */
package com.atlassian.jira.exception;

public class DataAccessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Throwable cause) {
        super(cause);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
