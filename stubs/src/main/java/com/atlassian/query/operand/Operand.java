/* Stand-in for the Jira API type com.atlassian.query.operand.Operand: the right-hand side of a JQL clause. */
package com.atlassian.query.operand;

public interface Operand {
    /** A short name of the operand kind or function. */
    String getName();

    /** The operand as JQL text. */
    String getDisplayString();

    <R> R accept(OperandVisitor<R> visitor);
}
