/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls: only the members the plug-ins use. */
package com.atlassian.jira.issue.fields.rest.json.beans;

public interface JiraBaseUrls {
    /** e.g. http://127.0.0.1:2990 */
    String baseUrl();

    /** e.g. http://127.0.0.1:2990/rest/api/2/ */
    String restApi2BaseUrl();
}
