/*
 * Rewrites issue type clauses: any clause named "type" or "issuetype" (any case) is renamed
 * "issuetype", and each of its single operands holding a number is replaced by a string operand
 * with the name of the issue type whose id is that number. For example, type = 10001 becomes
 * issuetype = "<name of type 10001>"; operands that are already strings are kept as they are.
 */
package com.garbelia.admin.sr.consumers;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.SingleValueOperand;

/**
 * This Clause Modifier will take into account 'type'/'issuetype' clauses to replace an issue type id value by the issue type name
 */
public class SampleIssueTypeClauseModifier extends AbstractClauseModifier {

    /**
     * Looked up once when the modifier is created and reused for every operand.
     */
    IssueTypeManager issueTypeManager = ComponentAccessor.getComponent(IssueTypeManager.class);

	public SampleIssueTypeClauseModifier(String _key) {
		super(_key);
	}

	@Override
	protected boolean needsCorrection(TerminalClause _clause) {
		return (_clause.getName().equalsIgnoreCase("type") || _clause.getName().equalsIgnoreCase("issuetype"));
	}

	@Override
	protected String alterClauseName(TerminalClause _clause) {
		return "issuetype";
	}

	@Override
	protected boolean needsCorrection(SingleValueOperand _singleValueOperand) {
        return (_singleValueOperand.getLongValue() != null);
	}

	@Override
	protected SingleValueOperand alterSingleValueOperand(SingleValueOperand _singleValueOperand) {
        // The long value is turned into its decimal string because getIssueType is called with a
        // String id.
        IssueType issueType = issueTypeManager.getIssueType(_singleValueOperand.getLongValue().toString());
        // An id of no issue type is kept as it is.
        if (issueType == null) {
            return _singleValueOperand;
        }
        SingleValueOperand newSingleValueOperand = new SingleValueOperand(issueType.getName());
		return newSingleValueOperand;
	}

}
