/* Stand-in for the Jira API type com.atlassian.query.clause.MultiClause: a clause joining children (AND, OR). */
package com.atlassian.query.clause;

public interface MultiClause extends Clause {
}
