/* Stand-in for the Jira API type com.atlassian.query.operand.SingleValueOperand: one string or number value. */
package com.atlassian.query.operand;

import java.util.Objects;

public class SingleValueOperand implements Operand {
    public static final String OPERAND_NAME = "SingleValueOperand";

    private final String stringValue;
    private final Long longValue;

    public SingleValueOperand(String stringValue) {
        this.stringValue = Objects.requireNonNull(stringValue, "stringValue");
        this.longValue = null;
    }

    public SingleValueOperand(Long longValue) {
        this.longValue = Objects.requireNonNull(longValue, "longValue");
        this.stringValue = null;
    }

    /** The string value, or null when the value is a number. */
    public String getStringValue() {
        return stringValue;
    }

    /** The number value, or null when the value is a string. */
    public Long getLongValue() {
        return longValue;
    }

    @Override
    public String getName() {
        return OPERAND_NAME;
    }

    @Override
    public String getDisplayString() {
        return longValue != null ? longValue.toString() : JqlText.quoteIfNeeded(stringValue);
    }

    @Override
    public <R> R accept(OperandVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SingleValueOperand)) {
            return false;
        }
        SingleValueOperand other = (SingleValueOperand) o;
        return Objects.equals(stringValue, other.stringValue) && Objects.equals(longValue, other.longValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stringValue, longValue);
    }

    @Override
    public String toString() {
        return getDisplayString();
    }
}
