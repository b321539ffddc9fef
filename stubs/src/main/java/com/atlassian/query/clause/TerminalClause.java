/* Stand-in for the Jira API type com.atlassian.query.clause.TerminalClause: "field operator operand". */
package com.atlassian.query.clause;

import com.atlassian.query.operand.Operand;
import com.atlassian.query.operator.Operator;

public interface TerminalClause extends Clause {
    Operand getOperand();

    Operator getOperator();
}
