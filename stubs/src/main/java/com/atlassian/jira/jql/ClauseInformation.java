/* Stand-in for the Jira API type com.atlassian.jira.jql.ClauseInformation: names and field of a JQL clause. */
package com.atlassian.jira.jql;

import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.query.operator.Operator;

import java.util.Set;

public interface ClauseInformation {
    ClauseNames getJqlClauseNames();

    /** The id of the field the clause searches ("project", "customfield_10000"), or null for text. */
    String getFieldId();

    Set<Operator> getSupportedOperators();
}
