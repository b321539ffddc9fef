/* Stand-in for the Jira API type com.atlassian.jira.util.json.JSONException: only the members the plug-ins use. */
package com.atlassian.jira.util.json;

public class JSONException extends Exception {
    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
