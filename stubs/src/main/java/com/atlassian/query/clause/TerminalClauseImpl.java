/* Stand-in for the Jira API type com.atlassian.query.clause.TerminalClauseImpl: a plain "field operator operand" clause. */
package com.atlassian.query.clause;

import com.atlassian.query.operand.JqlText;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;
import com.atlassian.query.operator.Operator;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class TerminalClauseImpl implements TerminalClause {
    private final String name;
    private final Operator operator;
    private final Operand operand;

    public TerminalClauseImpl(String name, Operator operator, Operand operand) {
        this.name = Objects.requireNonNull(name, "name");
        this.operator = Objects.requireNonNull(operator, "operator");
        this.operand = Objects.requireNonNull(operand, "operand");
    }

    public TerminalClauseImpl(String name, Operator operator, String value) {
        this(name, operator, new SingleValueOperand(value));
    }

    public TerminalClauseImpl(String name, Operator operator, long value) {
        this(name, operator, new SingleValueOperand(value));
    }

    /** A clause "name = value". */
    public TerminalClauseImpl(String name, String value) {
        this(name, Operator.EQUALS, value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Operator getOperator() {
        return operator;
    }

    @Override
    public Operand getOperand() {
        return operand;
    }

    @Override
    public List<Clause> getClauses() {
        return Collections.emptyList();
    }

    @Override
    public <R> R accept(ClauseVisitor<R> visitor) {
        return visitor.visit(this);
    }

    /**
     * Gives plain JQL text, such as Status = Open, quoting the name when needed but leaving cf[n]
     * names bare; Jira's TerminalClauseImpl toString instead wraps each terminal clause in braces.
     */
    @Override
    public String toString() {
        return (name.matches("(?i)cf\\[\\d+\\]") ? name : JqlText.quoteIfNeeded(name)) + " " + operator.getDisplayString() + " " + operand.getDisplayString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TerminalClause)) {
            return false;
        }
        TerminalClause other = (TerminalClause) o;
        return name.equals(other.getName()) && operator == other.getOperator() && operand.equals(other.getOperand());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, operator, operand);
    }
}
