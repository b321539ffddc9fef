/* Stand-in for the Jira API type com.atlassian.query.clause.ClausePrecedence: how tightly each clause kind binds. */
package com.atlassian.query.clause;

public enum ClausePrecedence {
    OR(1),
    AND(2),
    NOT(3),
    TERMINAL(4);

    private final int value;

    ClausePrecedence(int value) {
        this.value = value;
    }

    /** Higher binds tighter: OR < AND < NOT < terminal. */
    public int getValue() {
        return value;
    }

    public static ClausePrecedence getPrecedence(Clause clause) {
        if (clause instanceof OrClause) {
            return OR;
        }
        if (clause instanceof AndClause) {
            return AND;
        }
        if (clause instanceof NotClause) {
            return NOT;
        }
        return TERMINAL;
    }
}
