/* Stand-in for the Jira API type com.atlassian.jira.security.request.RequestMethod: only the members the plug-ins use. */
package com.atlassian.jira.security.request;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH, TRACE
}
