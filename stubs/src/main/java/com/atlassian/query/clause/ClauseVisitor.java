/* Stand-in for the Jira API type com.atlassian.query.clause.ClauseVisitor: visits each clause kind. */
package com.atlassian.query.clause;

public interface ClauseVisitor<R> {
    R visit(AndClause andClause);

    R visit(NotClause notClause);

    R visit(OrClause orClause);

    R visit(TerminalClause clause);
}
