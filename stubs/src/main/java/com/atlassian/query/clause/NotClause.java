/* Stand-in for the Jira API type com.atlassian.query.clause.NotClause: NOT in front of a clause. */
package com.atlassian.query.clause;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NotClause implements Clause {
    public static final String NOT = "NOT";

    private final Clause subClause;

    public NotClause(Clause subClause) {
        this.subClause = Objects.requireNonNull(subClause, "subClause");
    }

    public Clause getSubClause() {
        return subClause;
    }

    @Override
    public String getName() {
        return NOT;
    }

    @Override
    public List<Clause> getClauses() {
        return Collections.singletonList(subClause);
    }

    @Override
    public <R> R accept(ClauseVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        boolean wrap = ClausePrecedence.getPrecedence(subClause).getValue() < ClausePrecedence.NOT.getValue();
        return NOT + " " + (wrap ? "(" + subClause + ")" : subClause.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NotClause && subClause.equals(((NotClause) o).subClause);
    }

    @Override
    public int hashCode() {
        return subClause.hashCode() * 17;
    }
}
