/* Stand-in for the Jira API type com.atlassian.jira.web.ExecutingHttpRequest: only the members the plug-ins use. */
package com.atlassian.jira.web;

import standin.host.CurrentRequest;

import javax.servlet.http.HttpServletRequest;

public final class ExecutingHttpRequest {
    private ExecutingHttpRequest() {
    }

    /** The HTTP request this thread is serving, null outside a request. */
    public static HttpServletRequest get() {
        return CurrentRequest.request();
    }
}
