/* Stand-in for the Jira API type com.atlassian.jira.issue.MutableIssue: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue;

public interface MutableIssue extends Issue {
    void setSummary(String summary);

    void setStatusId(String statusId);
}
