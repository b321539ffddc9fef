/* Stand-in for the Jira API type com.atlassian.jira.jql.ClauseHandler: handles the JQL clauses of one field. */
package com.atlassian.jira.jql;

public interface ClauseHandler {
    ClauseInformation getInformation();
}
