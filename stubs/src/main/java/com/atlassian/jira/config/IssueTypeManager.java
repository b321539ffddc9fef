/* Stand-in for the Jira API type com.atlassian.jira.config.IssueTypeManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.config;

import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.Collection;

public interface IssueTypeManager {
    IssueType getIssueType(String id);

    Collection<IssueType> getIssueTypes();
}
