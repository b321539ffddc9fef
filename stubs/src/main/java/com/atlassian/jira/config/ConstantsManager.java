/* Stand-in for the Jira API type com.atlassian.jira.config.ConstantsManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.config;

import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;

import java.util.Collection;

public interface ConstantsManager {
    IssueType getIssueType(String id);

    Collection<IssueType> getAllIssueTypeObjects();

    Status getStatus(String id);

    Status getStatusByName(String name);

    Collection<Status> getStatusObjects();
}
