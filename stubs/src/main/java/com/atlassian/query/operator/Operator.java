/* Stand-in for the Jira API type com.atlassian.query.operator.Operator: the JQL operators with their display strings. */
package com.atlassian.query.operator;

public enum Operator {
    EQUALS("="),
    NOT_EQUALS("!="),
    LIKE("~"),
    NOT_LIKE("!~"),
    GREATER_THAN(">"),
    GREATER_THAN_EQUALS(">="),
    LESS_THAN("<"),
    LESS_THAN_EQUALS("<="),
    IN("in"),
    NOT_IN("not in"),
    IS("is"),
    IS_NOT("is not"),
    WAS("was"),
    WAS_NOT("was not"),
    WAS_IN("was in"),
    WAS_NOT_IN("was not in");

    private final String displayString;

    Operator(String displayString) {
        this.displayString = displayString;
    }

    public String getDisplayString() {
        return displayString;
    }

    /** True for operators whose operand is a list (in, not in, was in, was not in). */
    public boolean isListOperator() {
        return this == IN || this == NOT_IN || this == WAS_IN || this == WAS_NOT_IN;
    }

    /** The operator whose display string is the given text (case and inner spaces ignored), else null. */
    public static Operator fromDisplayString(String text) {
        if (text == null) {
            return null;
        }
        String normal = text.trim().replaceAll("\\s+", " ").toLowerCase();
        for (Operator operator : values()) {
            if (operator.displayString.equals(normal)) {
                return operator;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return displayString;
    }
}
