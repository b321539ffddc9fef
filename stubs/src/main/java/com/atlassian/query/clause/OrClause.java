/* Stand-in for the Jira API type com.atlassian.query.clause.OrClause: children joined by OR. */
package com.atlassian.query.clause;

import java.util.Arrays;
import java.util.Collection;

public class OrClause extends AbstractMultiClause {
    public static final String OR = "OR";

    public OrClause(Clause... clauses) {
        this(Arrays.asList(clauses));
    }

    public OrClause(Collection<? extends Clause> clauses) {
        super(clauses);
    }

    @Override
    public String getName() {
        return OR;
    }

    @Override
    public <R> R accept(ClauseVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
