/* Stand-in for the Jira API type com.atlassian.query.clause.Clause: a node of a JQL where clause. */
package com.atlassian.query.clause;

import java.util.List;

public interface Clause {
    /** The field name for a terminal clause, AND / OR / NOT for the others. */
    String getName();

    /** The child clauses (empty for a terminal clause). */
    List<Clause> getClauses();

    <R> R accept(ClauseVisitor<R> visitor);

    /** The clause as JQL text. */
    String toString();
}
