/* Stand-in for the Jira API type com.atlassian.jira.issue.issuetype.IssueType: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.issuetype;

public interface IssueType {
    String getId();

    String getName();

    String getDescription();

    boolean isSubTask();
}
