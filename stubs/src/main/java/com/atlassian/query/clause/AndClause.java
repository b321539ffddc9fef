/* Stand-in for the Jira API type com.atlassian.query.clause.AndClause: children joined by AND. */
package com.atlassian.query.clause;

import java.util.Arrays;
import java.util.Collection;

public class AndClause extends AbstractMultiClause {
    public static final String AND = "AND";

    public AndClause(Clause... clauses) {
        this(Arrays.asList(clauses));
    }

    public AndClause(Collection<? extends Clause> clauses) {
        super(clauses);
    }

    @Override
    public String getName() {
        return AND;
    }

    @Override
    public <R> R accept(ClauseVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
