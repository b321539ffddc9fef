/* Stand-in for the Jira API type com.atlassian.jira.issue.IssueManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue;

import java.util.Collection;

public interface IssueManager {
    MutableIssue getIssueObject(Long id);

    MutableIssue getIssueObject(String key);

    Collection<Long> getIssueIdsForProject(Long projectId);

    long getIssueCount();
}
