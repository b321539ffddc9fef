/* Stand-in for the Jira API type com.atlassian.jira.issue.Issue: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;

public interface Issue {
    Long getId();

    String getKey();

    String getSummary();

    Long getProjectId();

    Project getProjectObject();

    String getIssueTypeId();

    IssueType getIssueTypeObject();

    String getStatusId();

    Status getStatus();
}
