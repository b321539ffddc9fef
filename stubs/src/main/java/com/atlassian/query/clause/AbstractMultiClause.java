/* Stand-in helper for the query types: the shared body of AndClause and OrClause. */
package com.atlassian.query.clause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractMultiClause implements MultiClause {
    private final List<Clause> clauses;

    protected AbstractMultiClause(Collection<? extends Clause> clauses) {
        if (clauses.isEmpty()) {
            throw new IllegalArgumentException("a multi clause needs at least one child");
        }
        this.clauses = Collections.unmodifiableList(new ArrayList<Clause>(clauses));
    }

    @Override
    public List<Clause> getClauses() {
        return clauses;
    }

    /** Children joined by the name, children that bind more loosely put in parentheses. */
    @Override
    public String toString() {
        ClausePrecedence mine = ClausePrecedence.getPrecedence(this);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clauses.size(); i++) {
            Clause child = clauses.get(i);
            if (i > 0) {
                sb.append(' ').append(getName()).append(' ');
            }
            boolean wrap = ClausePrecedence.getPrecedence(child).getValue() < mine.getValue();
            sb.append(wrap ? "(" : "").append(child).append(wrap ? ")" : "");
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && clauses.equals(((AbstractMultiClause) o).clauses);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + clauses.hashCode();
    }
}
