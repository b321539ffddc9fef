/*
 * Declares the filter-checking contract: recursive consumption of JQL clauses into rebuilt query
 * text, validation, updating of a filter's query, batch runs over filters and users, and helpers
 * that gather filters by sharing, project roles and collector criteria.
 * AbstractSearchRequestChecker implements every method except saving and pattern matching.
 */
package com.garbelia.admin.sr;

import com.garbelia.admin.rest.sr.SearchRequestCheckerRessource;
import com.garbelia.admin.rest.sr.bean.FilterCollectorBean;
import com.garbelia.admin.sr.consumers.AbstractClauseConsumer;
import com.garbelia.admin.sr.consumers.ConsumerContext;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.MultiClause;
import com.atlassian.query.clause.TerminalClause;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface SearchRequestChecker {

	/**
	 * Returns the clause rebuilt as text after the context's consumers have been applied to it.
	 */
	String consumeTerminalClause(TerminalClause _clause, ConsumerContext _consumerContext) throws Exception;

	/**
	 * Returns the children's text joined by the clause's name, with parentheses where precedence
	 * requires them.
	 */
	String consumeMultiClause(MultiClause _clause, ConsumerContext _consumerContext) throws Exception;

	/**
	 * Dispatches to the terminal or multi-clause method by clause type.
	 */
	String consumeWhereClause(Clause _clause, ConsumerContext _consumerContext) throws Exception;

	String consumeQuery(Query _query, ConsumerContext _consumerContext) throws Exception;

	void updateSearchRequest(SearchRequest _searchRequest, ApplicationUser _user, String _jqlString);

	MessageSet validateQuery(Query _query, ConsumerContext _consumerContext);

	/**
	 * Validates, consumes and possibly saves one prepared context; the appender may be null.
	 */
	ConsumerContext consumeSearchRequest(ConsumerContext _consumerContext, SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender);

	/**
	 * The alternative searcher may be null, in which case only the owner and the logged-in user
	 * are tried.
	 */
	ConsumerContext consumeSearchRequest(Long _filterId, List<AbstractClauseConsumer> _clauseConsumers,
			SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender, ApplicationUser _alternativeSearcher) throws Exception;

	List<ConsumerContext> consumeSearchRequests(Iterable<SearchRequest> _searchRequests, List<AbstractClauseConsumer> _clauseConsumers,
			SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender, ApplicationUser _alternativeSearcher);

	/**
	 * Processes every filter owned by the given user.
	 */
	void consumeAllUserQueries(ApplicationUser _user, List<AbstractClauseConsumer> _clauseConsumers, ApplicationUser _alternativeSearcher);

	/**
	 * Processes the filters of all active users.
	 */
	void consumeAllQueries(List<AbstractClauseConsumer> _clauseConsumers, ApplicationUser _alternativeSearcher);

	/**
	 * Get the ApplicationUsers who belong to any of the project roles.
	 * 
	 * @param _project
	 * @return project users
	 */
	Set<ApplicationUser> getRoleUserMembers(Project _project);

	/**
	 * @param _sharedEntity
	 * @return isShared
	 */
	boolean isShared(SharedEntity _sharedEntity);

	/**
	 * @param _searchRequest
	 * @param _project
	 * @return true if _searchRequest is shared (accessible) with users belonging to _project
	 */
	boolean isSharedWith(SearchRequest _searchRequest, Project _project);

	Collection<SearchRequest> getAllSearchRequestsOfBoard(Project _project);

	/**
	 * Returns the deduplicated union of filters that match the set criteria of the bean.
	 */
	Collection<SearchRequest> getSearchRequestsFor(FilterCollectorBean _filterCollectorBean);

}
