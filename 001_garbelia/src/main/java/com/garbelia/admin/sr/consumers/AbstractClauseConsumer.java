/*
 * Base state for consumers that visit JQL terminal clauses. Each consumer carries a key, a
 * consumer context set from outside, and flags telling the caller whether a clause was altered and
 * whether the search request should be replaced. Subclasses implement consumeClause and may
 * override isApplicable and buildClauseConsumerContext.
 */
package com.garbelia.admin.sr.consumers;

import com.atlassian.query.clause.TerminalClause;

import fr.garbelia.logger.Logger;

public abstract class AbstractClauseConsumer {

	public  Logger log = Logger.getLogger(AbstractClauseModifier.class);
	ConsumerContext consumerContext;
	boolean replaceSearchRequest = false;
	public String key;
	boolean clauseModified;
	
	public AbstractClauseConsumer(String _key) {
		key = _key;
	}
	
	public boolean isClauseModified() {
		return clauseModified;
	}
	public boolean isApplicable() {
		return true;
	}

	public void setClauseModified(boolean _clauseModified) {
		clauseModified = _clauseModified;
	}

	public abstract TerminalClause consumeClause(final TerminalClause _clause) throws Exception;

	public ConsumerContext getConsumerContext() {
		return consumerContext;
	}
	
	public void setConsumerContext(ConsumerContext consumerContext) {
		this.consumerContext = consumerContext;
	}

	public boolean isReplaceSearchRequest() {
		return replaceSearchRequest;
	}

	public void setReplaceSearchRequest(boolean replaceSearchRequest) {
		this.replaceSearchRequest = replaceSearchRequest;
	}
	
	/**
	 * Returns null by default, meaning the consumer needs no context of its own.
	 */
	public ClauseConsumerContext buildClauseConsumerContext(){
		return null;
	}

	public String getKey() {
		return key;
	}
}
