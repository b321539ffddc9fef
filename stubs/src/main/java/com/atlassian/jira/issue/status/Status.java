/* Stand-in for the Jira API type com.atlassian.jira.issue.status.Status: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.status;

public interface Status {
    String getId();

    String getName();

    String getDescription();
}
