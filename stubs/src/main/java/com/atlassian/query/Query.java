/* Stand-in for the Jira API type com.atlassian.query.Query: a parsed JQL query. */
package com.atlassian.query;

import com.atlassian.query.clause.Clause;
import com.atlassian.query.order.OrderBy;

public interface Query {
    /** The where clause, or null when the query selects everything (or could not be parsed). */
    Clause getWhereClause();

    /** The ORDER BY part, or null when there is none. */
    OrderBy getOrderByClause();

    /** The JQL text the query was parsed from, or null when it was built in code. */
    String getQueryString();
}
