/*
 * Holds the state shared by the clause consumers of one consumer run: the preview flag, the
 * searchers, the registered clause consumers with one ClauseConsumerContext per consumer key, a
 * count of consumed terminal clauses, a where-clause-modified flag, the search request and a
 * message set. The "using" methods return this so a caller can build the context in one chain.
 * Registering a list of consumers links each one back to this context and builds its per-key
 * context. Getters hand out the stored collections themselves, so changes made through them change
 * this context.
 */
package com.garbelia.admin.sr.consumers;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.MessageSetImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to carry context on an instance of a Consumer Manager.
 * It is to be used by the AbstractClauseConsumers managed by the ConsumerManager.
 * It is to carry consumer's data from one consumer to another without being static.
 */
public class ConsumerContext {
	
    private boolean isPreview;
    /**
     * A set, so adding the same user twice keeps one entry; it is kept apart from the single
     * searcher field, and neither setter updates the other.
     */
    private Set<ApplicationUser> searchers = new HashSet<ApplicationUser>();
    private ApplicationUser searcher;
    private List<AbstractClauseConsumer> clauseConsumers = new ArrayList<AbstractClauseConsumer>();
    /**
     * Keyed by each consumer's getKey(); a second consumer with the same key replaces the context
     * stored for the first.
     */
    private Map<String, ClauseConsumerContext> clauseConsumerContexts = new HashMap<String, ClauseConsumerContext>();
    /**
     * Starts at zero and is only ever incremented, so it counts terminal clauses consumed over the
     * whole life of this context.
     */
    private long consumedTerminalClause = 0;
    private boolean whereClauseModified;
    private SearchRequest searchRequest;
    /**
     * Starts as an empty MessageSetImpl, so getMessageSet() returns a usable set unless
     * setMessageSet is given null.
     */
    private MessageSet messageSet=new MessageSetImpl();

    /**
     * Get the main Searcher that invoked a search
     * @return Acting as user in search
     */
    public ApplicationUser getSearcher() {
        return searcher;
    }

    /**
     * Add a Searcher that is invoking a search 
     * @param _searcher 
     * @return itself for chaining
     */
    public ConsumerContext usingSearcher(ApplicationUser _searcher) {
        // Only grows the searchers set; getSearcher() keeps returning whatever setSearcher last
        // stored.
        searchers.add(_searcher);
        return this;
    }

    /**
     * Set the Searcher to be considered amongst all searchers
     * @param _searcher
     */
    public void setSearcher(ApplicationUser _searcher) {
        searcher = _searcher;
    }
    
    /**
     * Retrieve the current list of ClauseConsumers
     * @return List of ClauseConsumer included in this context
     */
    public List<AbstractClauseConsumer> getClauseConsumers() {
        return clauseConsumers;
    }

    /**
     * Update the Consumer Context with new or existing Clause Consumers
     * @param _clauseConsumers
     * @return itself for chaining
     */
	public ConsumerContext usingClauseConsumers(List<AbstractClauseConsumer> _clauseConsumers) {
		// A null list is ignored and the context is returned unchanged.
		if (_clauseConsumers != null) {
	    	clauseConsumers.addAll(_clauseConsumers);
	    	// Walks the whole list, not just the new entries, so consumers added earlier get their
	    	// context rebuilt; for example, passing [A] and then [B] calls
	    	// A.buildClauseConsumerContext() twice, and the second result replaces the first under
	    	// A's key.
	    	for (AbstractClauseConsumer clauseConsumer: clauseConsumers) {
	    		clauseConsumer.setConsumerContext(this);
	    		clauseConsumerContexts.put(clauseConsumer.getKey(), clauseConsumer.buildClauseConsumerContext());
	    	}
		}
		return this;
	}

	/**
	 * Get the context for a ClauseConsumer in the current list
	 * @param _key The unique key of the Clause Consumer 
	 * @return The Clause Consumer Context if Clause Consumer exists, else null.
	 */
	public ClauseConsumerContext getClauseConsumerContext(String _key) {
		// Returns null for an unknown key, and also for a consumer added with usingClauseConsumer
		// until a later non-null usingClauseConsumers call loops over it.
		return clauseConsumerContexts.get(_key);
	}

	/**
	 * Add a ClauseConsumer to the list of included Clause Consumers
	 * @param _clauseConsumer
	 * @return itself for chaining
	 */
	public ConsumerContext usingClauseConsumer(AbstractClauseConsumer _clauseConsumer) {
		// Unlike usingClauseConsumers, this neither links the consumer to this context nor builds
		// its ClauseConsumerContext.
		clauseConsumers.add(_clauseConsumer);
		return this;
	}

	/**
	 * Indicate if this Search is Preview, i.e. no real update has to be performed, even if this can be enabled in a ClauseConsumer 
	 * @return True when this Search is a Preview, else False
	 */
	public boolean isPreview() {
		return isPreview;
	}

	/**
	 * Set the Preview mode for exiting Context 
	 * @param _isPreview
	 * @return itself for chaining
	 */
	public ConsumerContext setPreview(boolean _isPreview) {
		isPreview = _isPreview;
		return this;
	}

	/**
	 * Check if the Where Clause has already been modified
	 * @return TRUE if Where Clause has already been modified by another Consumer, else FALSE
	 */
	public boolean isWhereClauseModified() {
		return whereClauseModified;
	}

	/**
	 * Indicates that the Where Clause has already been modified at least once
	 * @param _whereClauseModified
	 */
	public void setWhereClauseModified(boolean _whereClauseModified) {
		// Accepts false as well, so a consumer can clear the flag again.
		whereClauseModified = _whereClauseModified;
	}

	/**
	 * Get the Search Request
	 * @return The SearchRequest for this ConsumerContext
	 */
	public SearchRequest getSearchRequest() {
		return searchRequest;
	}

	/**
	 * Set the Search Request for this ConsumerContext
	 * @param _searchRequest
	 * @return itself for chaining
	 */
	public ConsumerContext usingSearchRequest(SearchRequest _searchRequest) {
		searchRequest = _searchRequest;
		return this;
	}

	/**
	 * Get the messageSet holding processing messages
	 * @return The message set 
	 */
	public MessageSet getMessageSet() {
		return messageSet;
	}

	/**
	 * Set the MessageSet where to push processing messages
	 * @param _messageSet
	 */
	public void setMessageSet(MessageSet _messageSet) {
		this.messageSet = _messageSet;
	}

	/**
	 * Increase the number of consumed terminal clauses
	 */
	public void increaseConsumedTerminalClause() {
		consumedTerminalClause++;
	}

	/**
	 * Get the number of consumed terminal clause for this context
	 * @return Number of Terminal Clause in this context 
	 */
	public long getConsumedTerminalClause() {
		return consumedTerminalClause;
	}

	/**
	 * Get the set of searchers of this ConsumerContext
	 * @return Set of Application User  
	 */
	public Set<ApplicationUser> getSearchers() {
		return searchers;
	}
}
