/*
 * Turns the consumer context produced by checking one saved filter into a result bean for the REST
 * layer. Both create methods allocate a fresh bean and pass it to buildFilterCheckResultBean,
 * which fills it in place. The collector variant then copies in the clause consumer contexts
 * flagged as having something to collect, and it returns null when none are flagged. Owner and
 * searcher are rendered as user beans relative to the logged-in user through the injected
 * UserBeanFactory.
 */
package com.garbelia.admin.rest.sr.bean.factory;

import com.garbelia.admin.rest.sr.bean.FilterCheckResultBean;
import com.garbelia.admin.rest.sr.bean.FilterCollectorResultBean;
import com.garbelia.admin.sr.consumers.AbstractClauseConsumer;
import com.garbelia.admin.sr.consumers.ClauseConsumerContext;
import com.garbelia.admin.sr.consumers.ConsumerContext;
import com.atlassian.jira.issue.fields.rest.json.UserBeanFactory;
import com.atlassian.jira.issue.fields.rest.json.beans.UserJsonBean;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;

public class FilterCheckResultBeanFactory {

	private final UserBeanFactory userBeanFactory;
	
	public FilterCheckResultBeanFactory(UserBeanFactory _userBeanFactory) {
		
		this.userBeanFactory = _userBeanFactory;
	}
	
	/**
	 * Mutates and returns the same bean it receives, so a subclass instance such as a collector
	 * result can reuse this filling logic. The filter id is always set; messages and filter
	 * details are added only when the context holds them.
	 */
	public FilterCheckResultBean buildFilterCheckResultBean(FilterCheckResultBean _filterCheckResult, Long _filterId, ConsumerContext _consumerContext, ApplicationUser _loggedInUser) {
		
		MessageSet messageSet = _consumerContext.getMessageSet();
		
		_filterCheckResult.setFilterId(_filterId);
		
		// Errors and warnings are merged into one ErrorCollection, errors first, with warnings
		// added as error messages; with no messages the bean's collection stays null.
		if (messageSet.hasAnyMessages()) {

			ErrorCollection errorCollection = ErrorCollection.of(messageSet.getErrorMessages())
					.addErrorMessages(messageSet.getWarningMessages());
			_filterCheckResult.setErrorCollection(errorCollection);
		}

		// Without a search request only the id and any messages are filled; name, query, users and
		// counts stay null.
		if (_consumerContext.getSearchRequest() != null) {

			_filterCheckResult.setFilterName(_consumerContext.getSearchRequest().getName());
			_filterCheckResult.setQueryString(_consumerContext.getSearchRequest().getQuery().getQueryString());
			
			ApplicationUser owner = _consumerContext.getSearchRequest().getOwner();
			// The keys are set only for a non-null owner or searcher.
			if (owner != null) {
				_filterCheckResult.setAuthorKey(_consumerContext.getSearchRequest().getOwner().getKey());
			}
			
			ApplicationUser searcher = _consumerContext.getSearcher();
			if (searcher != null) {
				_filterCheckResult.setSearcherKey(searcher.getKey());
			}
			
			_filterCheckResult.setFavouriteCount(_consumerContext.getSearchRequest().getFavouriteCount());
			_filterCheckResult.setClauseCount(_consumerContext.getConsumedTerminalClause());
			
			// Both user beans are rendered as seen by the logged-in user passed in by the caller.
			UserJsonBean ownerUserBean = userBeanFactory.createBean(_consumerContext.getSearchRequest().getOwner(), _loggedInUser);
			UserJsonBean searcherUserBean = userBeanFactory.createBean(_consumerContext.getSearcher(), _loggedInUser);
			
			_filterCheckResult.setAuthor(ownerUserBean);
			_filterCheckResult.setSearcher(searcherUserBean);
		}
		
		return _filterCheckResult;
	}
	
	public FilterCheckResultBean createFilterCheckResultBean(Long _filterId, ConsumerContext _consumerContext, ApplicationUser _loggedInUser) {
				
		FilterCheckResultBean filterCheckResult = new FilterCheckResultBean();
		
		return buildFilterCheckResultBean(filterCheckResult, _filterId, _consumerContext, _loggedInUser);
	}
	
	/**
	 * Returns null rather than an empty result when no clause consumer has context to collect, so
	 * callers can skip such filters; the base fields are still built before that decision.
	 */
	public FilterCollectorResultBean createFilterCollectorResultBean(Long _filterId, ConsumerContext _consumerContext, ApplicationUser _loggedInUser) {
		
		boolean hasContextToCollect = false;
		
		FilterCollectorResultBean filterCollectorResult = new FilterCollectorResultBean();
		
		buildFilterCheckResultBean(filterCollectorResult, _filterId, _consumerContext, _loggedInUser);
		
		for (AbstractClauseConsumer clauseConsumer : _consumerContext.getClauseConsumers()) {
			
			// Each consumer's context is looked up by the consumer's key, and flagged contexts are
			// added in the order the consumers are returned.
			ClauseConsumerContext clauseConsumerContext = _consumerContext.getClauseConsumerContext(clauseConsumer.getKey());
			if (clauseConsumerContext.hasContextToCollect) {
				hasContextToCollect = true;
				
				filterCollectorResult.addClauseConsumerContext(clauseConsumerContext);
			}
		}
		
		if (!hasContextToCollect) {
			return null;
		}
		
		return filterCollectorResult;
	}
	
}
