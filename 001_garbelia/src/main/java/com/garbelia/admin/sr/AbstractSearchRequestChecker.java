/*
 * Rewrites and validates saved JQL filters by walking each query's where-clause tree, passing
 * every terminal clause through a chain of clause consumers and rebuilding the query text from
 * their output. consumeSearchRequest ties the steps together: validateQuery tries the context's
 * searchers in turn, consumeQuery rebuilds the string, and a modified, error-free, non-preview
 * result is reparsed and saved through the subclass's saveSearchRequest. The entry points wrap one
 * filter id, a list of filters, one user's owned filters or every active user's filters in
 * ConsumerContext objects, which carry the searchers, consumers, flags and messages between the
 * steps. getSearchRequestsFor separately gathers filters that match the criteria of a
 * FilterCollectorBean.
 */
package com.garbelia.admin.sr;

import com.garbelia.admin.rest.sr.SearchRequestCheckerRessource;
import com.garbelia.admin.rest.sr.bean.FilterCollectorBean;
import com.garbelia.admin.sr.consumers.AbstractClauseConsumer;
import com.garbelia.admin.sr.consumers.ConsumerContext;
import com.garbelia.admin.util.ApplicationUserUtil;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleActors;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.security.roles.RoleActor;
import com.atlassian.jira.sharing.SharePermission;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.atlassian.jira.sharing.type.ShareType;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.Consumer;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.MessageSetImpl;
import com.atlassian.jira.util.collect.EnclosedIterable;
import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.ClausePrecedence;
import com.atlassian.query.clause.MultiClause;
import com.atlassian.query.clause.TerminalClause;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public abstract class AbstractSearchRequestChecker implements SearchRequestChecker {
	protected Logger log = Logger.getLogger(SearchRequestCheckerImpl.class);
	
	
	/**
	 * Dependencies are all injected through the constructor and not reassigned afterwards.
	 */
	protected UserManager userManager;

	protected UserSearchService userSearchService;

	protected SearchRequestService searchRequestService;

	protected SearchService searchService;

	protected SearchRequestManager searchRequestManager;

	protected ProjectManager projectManager;

	protected ProjectRoleManager projectRoleManager;

	/**
	 * Supplies the active users walked by consumeAllQueries.
	 */
	private ApplicationUserUtil applicationUserUtil;
	
	final SharedEntityIndexer sharedEntityIndexer;

	private int maxRapidView = 100;

	public AbstractSearchRequestChecker(UserManager _userManager, UserSearchService _userSearchService,
			SearchRequestService _searchRequestService, SearchService _searchService,
			SearchRequestManager _searchRequestManager, ApplicationUserUtil _applicationUserUtil,
			ProjectRoleManager _projectRoleManager, ProjectManager _projectManager, SharedEntityIndexer _sharedEntityIndexer) {
		super();
		this.userManager = _userManager;
		this.userSearchService = _userSearchService;
		this.searchRequestService = _searchRequestService;
		this.searchService = _searchService;
		this.searchRequestManager = _searchRequestManager;
		this.applicationUserUtil = _applicationUserUtil;
		this.projectRoleManager = _projectRoleManager;
		this.projectManager = _projectManager;
		this.sharedEntityIndexer = _sharedEntityIndexer;
	}
	
	@Override
	public String consumeTerminalClause(TerminalClause _clause, ConsumerContext _consumerContext) throws Exception {
		log.warn("Correcting TerminalClause [{0}] [{1}] ", _clause.getClass(), _clause);
		String clauseAsString = _clause.getName() + " " + _clause.getOperator().getDisplayString() + " "
				+ _clause.getOperand().getDisplayString();
		_consumerContext.increaseConsumedTerminalClause();
		TerminalClause alteredClause = _clause;
		for (AbstractClauseConsumer clauseConsumer : _consumerContext.getClauseConsumers()) {
			if (clauseConsumer.isApplicable()) {
				// Resets the flag before each call so that isClauseModified reflects only this
				// consumer's work on this clause, not an earlier clause.
				clauseConsumer.setClauseModified(false);
				alteredClause = clauseConsumer.consumeClause(alteredClause);
				// A consumer that altered this clause marks the context's where clause as modified.
				if (clauseConsumer.isClauseModified()) {
					_consumerContext.setWhereClauseModified(true);
				}
			}
		}
		String alteredClauseAsString = alteredClause.getName() + " " + alteredClause.getOperator().getDisplayString()
				+ " " + alteredClause.getOperand().getDisplayString();
		log.warn("clauseAsString = {0}", clauseAsString);
		log.warn("alteredClauseAsString = {0}", alteredClauseAsString);
		return alteredClauseAsString;
	}

	@Override
	public String consumeMultiClause(MultiClause _clause, ConsumerContext _consumerContext) throws Exception {
		StringBuilder sb = new StringBuilder();
		ClausePrecedence currentPrecedence = ClausePrecedence.getPrecedence(_clause);
		Iterator<Clause> clauseIterator = _clause.getClauses().iterator();
		while (clauseIterator.hasNext()) {
			Clause clause = clauseIterator.next();
			ClausePrecedence childPrecedence = ClausePrecedence.getPrecedence(clause);
			if (childPrecedence.getValue() < currentPrecedence.getValue()) {
				sb.append("( ");
			}
			sb.append(consumeWhereClause(clause, _consumerContext));
			if (childPrecedence.getValue() < currentPrecedence.getValue()) {
				sb.append(" )");
			}
			// The separator goes only between children, never after the last one.
			if (clauseIterator.hasNext()) {
				sb.append(" ").append(_clause.getName()).append(" ");
			}
		}
		return sb.toString();
	}

	@Override
	public String consumeWhereClause(Clause _clause, ConsumerContext _consumerContext) throws Exception {
		String consumedClause = null;
		log.warn("Consuming Clause [{0}] [{1}] ", _clause.getClass(), _clause);
		if (_clause instanceof TerminalClause) {
			consumedClause = consumeTerminalClause((TerminalClause) _clause, _consumerContext);
		} else if (_clause instanceof MultiClause) {
			consumedClause = consumeMultiClause((MultiClause) _clause, _consumerContext);
		} else {
			log.error("Clause Type not supported ..."); //$NON-NLS-1$
		}
		return consumedClause;
	}

	@Override
	public String consumeQuery(Query _query, ConsumerContext _consumerContext) throws Exception {
		log.warn("---------------------------\nParsing Query [{0}] ", _query.getQueryString());
		Clause whereClause = _query.getWhereClause();
		String correctedQueryString;
		if (whereClause != null) {
			correctedQueryString = consumeWhereClause(whereClause, _consumerContext).replaceAll("\\{", "").replaceAll("\\}", "");
		} else {
			correctedQueryString = "";
		}

		log.warn("Corrected Query [{0}] ", correctedQueryString);

		return correctedQueryString;
	}

	@Override
	public void updateSearchRequest(SearchRequest _searchRequest, ApplicationUser _user, String _jqlString) {

		// The text is parsed as the given user. Only a valid parse replaces the filter's query and
		// reaches saveSearchRequest. An invalid one throws IllegalArgumentException and saves
		// nothing.
		SearchService.ParseResult parseResult = searchService.parseQuery(_user, _jqlString);
		if (parseResult.isValid()) {
			_searchRequest.setQuery(parseResult.getQuery());
			saveSearchRequest(_searchRequest, _user);
			log.warn("Saving SearchRequest [{0}] ", _searchRequest);
		} else {
			throw new IllegalArgumentException(Logger.format("Invalid JQL query specified '{0}'", _jqlString));
		}
	}

	/**
	 * Called only from updateSearchRequest, after the new query has been set on the filter. The
	 * subclass decides how it is persisted.
	 */
	protected abstract void saveSearchRequest(SearchRequest _searchRequest, ApplicationUser _user);

	/**
	 * Validate query.
	 * 
	 * @param _query        the query
	 * @param _consumerContext
	 * @return message set
	 */
	@Override
	public MessageSet validateQuery(Query _query, ConsumerContext _consumerContext) {
		// Tries the context's searchers in order until one both parses and validates the query.
		// After the first success the remaining searchers are skipped, and the context's searcher
		// stays the last one tried. Example: if the owner fails and the logged-in user succeeds,
		// the owner's errors and warnings are kept as warnings, no error is added, and the
		// searcher is left as the logged-in user.
		MessageSet messageSet = new MessageSetImpl();
		Long filterId = _consumerContext.getSearchRequest().getId();
		boolean isValid = false;
		// With a null query string nothing is validated and the returned set is empty, with no
		// error even though isValid stays false.
		if (_query.getQueryString() != null) {
			for (ApplicationUser searcher : _consumerContext.getSearchers()) {
				if (!isValid) {
					_consumerContext.setSearcher(searcher);
					MessageSet validationMessageSet = new MessageSetImpl();
					String queryString = _query.getQueryString();
					log.warn("Validating Query [{0}] ", queryString);
					SearchService.ParseResult parseResult = searchService.parseQuery(searcher, queryString);
					if (!parseResult.isValid()) {
						for (String errorMessage : parseResult.getErrors().getErrorMessages()) {
							validationMessageSet.addErrorMessage(errorMessage);
						}
					}

					// Server-side validation against the filter id runs only when the parse
					// produced no errors.
					if (!validationMessageSet.hasAnyErrors()) {
						validationMessageSet.addMessageSet(searchService.validateQuery(searcher, _query, filterId));
					}

					isValid = !validationMessageSet.hasAnyErrors();

					if (!isValid) {
						for (String errorMessage : validationMessageSet.getErrorMessages()) {
							messageSet.addWarningMessage(errorMessage);
						}
						for (String warningMessage : validationMessageSet.getWarningMessages()) {
							messageSet.addWarningMessage(warningMessage);
						}
						messageSet.addWarningMessage("No able to validate the Query with user " + searcher.getUsername());
					}
				}
			}
			// An error is added only when every searcher failed, or when there were none to try.
			if (!isValid) {
				messageSet.addErrorMessage("No validation performed with used searchers.");
			}
		}

		// The same set is stored in the context and returned, so messages the caller adds to the
		// returned set also appear in the context.
		_consumerContext.setMessageSet(messageSet);

		log.warn("Validation Status [{0}] ", isValid);

		return messageSet;
	}

	@Override
	public ConsumerContext consumeSearchRequest(ConsumerContext _consumerContext, SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender) {
		SearchRequest searchRequest = _consumerContext.getSearchRequest();
		log.warn("Parsing SearchRequest [{0}] ", searchRequest);
		Query query = searchRequest.getQuery();
		// Validation runs first, but the clauses are consumed even when it fails, so consumers run
		// and the context records its counts either way.
		MessageSet messageSet = validateQuery(query, _consumerContext);

		String correctedQueryString = null;
		try {
			correctedQueryString = consumeQuery(query, _consumerContext);
		} catch (Exception e) {
			// A consumer failure becomes an error in the shared message set, which blocks any save
			// further down.
			messageSet.addErrorMessage(e.getLocalizedMessage());
			e.printStackTrace();
		}

		// With no consumers the context is returned at once, and the appender is not called.
		if (_consumerContext.getClauseConsumers().isEmpty()) {
			return _consumerContext;
		}
		if (!messageSet.hasAnyErrors()) {
			if (_consumerContext.isWhereClauseModified()) {
				log.warn("Query is corrected : [{0}] ", correctedQueryString);
				// A save happens only when there are no errors, the where clause was modified, and
				// this is not a preview. It is saved as the filter owner.
				if (!_consumerContext.isPreview()) {
					log.warn("Saving SearchRequest with corrected Query [{0}] ", correctedQueryString);
					updateSearchRequest(searchRequest, _consumerContext.getSearchRequest().getOwner(), correctedQueryString);
				}
			} else {
				log.warn("Query not modified ...");
			}
		} else {
			log.warn("Query is invalid !!!");
		}

		// callers may pass no appender (e.g. bulk processing of user queries)
		if (_consumerContextAppender != null) {
			_consumerContextAppender.append(_consumerContext);
		}

		return _consumerContext;

	}

	@Override
	public ConsumerContext consumeSearchRequest(Long _filterId, List<AbstractClauseConsumer> _clauseConsumers,
			SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender, ApplicationUser _alternativeSearcher) throws Exception {
		ConsumerContext consumerContext = null;
		try {
			ApplicationUser loggedInUser = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
			JiraServiceContext serviceCtx = new JiraServiceContextImpl(loggedInUser);
			SearchRequest searchRequest = searchRequestService.getFilter(serviceCtx, _filterId);
			if (searchRequest == null) {
				throw new Exception("SearchRequest with Id [" + _filterId + "] is unkown.");
			}

			consumerContext = new ConsumerContext()
					.usingSearchRequest(searchRequest)
					.usingSearcher(searchRequest.getOwner())
					.usingSearcher(loggedInUser)
					.usingClauseConsumers(_clauseConsumers);
			
			if (_alternativeSearcher != null) {
				consumerContext.usingSearcher(_alternativeSearcher);
			}
			consumeSearchRequest(consumerContext, _consumerContextAppender);

		} catch (DataAccessException e) {
			log.error("", e);
		}

		return consumerContext;
	}

	@Override
	public List<ConsumerContext> consumeSearchRequests(Iterable<SearchRequest> _searchRequests,
			List<AbstractClauseConsumer> _clauseConsumers, SearchRequestCheckerRessource.ConsumerContextAppender _consumerContextAppender, ApplicationUser _alternativeSearcher) {
		List<ConsumerContext> consumerContexts = new ArrayList<ConsumerContext>();
		ApplicationUser loggedInUser = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
		for (SearchRequest searchRequest : _searchRequests) {
			ConsumerContext consumerContext = new ConsumerContext()
					.usingSearchRequest(searchRequest)
					.usingSearcher(searchRequest.getOwner())
					.usingSearcher(loggedInUser)
					.usingClauseConsumers(_clauseConsumers);
			consumerContexts.add(consumerContext);
			if (_alternativeSearcher != null) {
				consumerContext.usingSearcher(_alternativeSearcher);
			}
			consumeSearchRequest(consumerContext, _consumerContextAppender);
		}
		return consumerContexts;
	}

	@Override
	public void consumeAllUserQueries(ApplicationUser _user, List<AbstractClauseConsumer> _clauseConsumers, ApplicationUser _alternativeSearcher) {
		log.warn("Searching for SearchRequest of {0} ", _user); //$NON-NLS-1$
		SearchRequestCheckerRessource.ConsumerContextAppender consumerContextAppender = null;

		consumeSearchRequests(searchRequestService.getOwnedFilters(_user), _clauseConsumers, consumerContextAppender, _alternativeSearcher);
	}

	@Override
	public void consumeAllQueries(List<AbstractClauseConsumer> _clauseConsumers, ApplicationUser _alternativeSearcher) {
		Iterable<ApplicationUser> iterableOnActiveUsers = applicationUserUtil.getIterableOnActiveUsers();
		for (ApplicationUser user : iterableOnActiveUsers) {
			consumeAllUserQueries(user, _clauseConsumers, _alternativeSearcher);
		}
	}

	@Override
	public Set<ApplicationUser> getRoleUserMembers(Project project) {
		// Collects the users of the user-type actors across all project roles for the project; the
		// set removes users who hold several roles.
		Set<ApplicationUser> projectMembers = new HashSet<ApplicationUser>();

		Collection<ProjectRole> allProjectRoles = projectRoleManager.getProjectRoles();

		for (Iterator<ProjectRole> iterator = allProjectRoles.iterator(); iterator.hasNext();) {
			ProjectRole projectRole = iterator.next();
			ProjectRoleActors projectRoleActors = projectRoleManager.getProjectRoleActors(projectRole, project);
			Set<RoleActor> roleActors = projectRoleActors.getRoleActorsByType("atlassian-user-role-actor"); // iterate through these //$NON-NLS-1$
			for (RoleActor roleActor : roleActors) {
				if (!roleActor.getUsers().isEmpty()) {
					projectMembers.addAll(roleActor.getUsers());
				}
			}
		}

		return projectMembers;
	}

	@Override
	public boolean isShared(SharedEntity _sharedEntity) {
		// A filter counts as shared when its permission set is non-null and has at least one
		// entry, whatever the share type.
		SharedEntity.SharePermissions sharePermissions = _sharedEntity.getPermissions();
		boolean isShared = sharePermissions.getPermissionSet() != null && !sharePermissions.getPermissionSet().isEmpty();
		return isShared;
	}

	/**
	 * Only PROJECT permissions are examined, and any one of them naming the project is enough.
	 * param1 is parsed as a project id, and a non-numeric value throws NumberFormatException.
	 */
	@Override
	public boolean isSharedWith(SearchRequest _searchRequest, Project _project) {
		boolean isSharedWith = false;
		SharedEntity.SharePermissions sharePermissions = _searchRequest.getPermissions();
		for (SharePermission sharePermission : sharePermissions.getPermissionSet()) {
			if(sharePermission.getType().equals(ShareType.Name.PROJECT)){
				// The flag only moves from false to true, but the loop keeps parsing the remaining
				// PROJECT permissions after a match.
				isSharedWith = isSharedWith || _project.getId().equals(Long.parseLong(sharePermission.getParam1()));
			}
		}
		return isSharedWith;
	}

	@Override
	public Collection<SearchRequest> getAllSearchRequestsOfBoard(Project _project) {
		Collection<SearchRequest> searchRequests = new ArrayList<SearchRequest>();

		return searchRequests;
	}

	@Override
	public Collection<SearchRequest> getSearchRequestsFor(FilterCollectorBean _filterCollectorBean) {
		final ApplicationUser loggedInUser = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();

		final Set<SearchRequest> searchRequests = new HashSet<SearchRequest>();
		final Set<ApplicationUser> searchRequestOwners = new HashSet<ApplicationUser>();
		
		Predicate<SharedEntity> sharedEntityPredicate = new Predicate<SharedEntity>() {

			@Override
			public boolean test(SharedEntity _sharedEntity) {
				// Example: with minFavouriteCount 2 and onlySharedFilters true, a filter with 3
				// favourites but an empty permission set is rejected. A null onlySharedFilters
				// ignores the shared state, and false keeps only unshared filters.
				boolean isRetained = _filterCollectorBean.getMinFavouriteCount() != null ? _sharedEntity.getFavouriteCount() >= _filterCollectorBean.getMinFavouriteCount():true;
				
				// When onlySharedFilters is set, its result combines with the favourite-count result.
				if(_filterCollectorBean.isOnlySharedFilters() != null) {
					boolean isShared = isShared(_sharedEntity);
					isRetained = isRetained && (_filterCollectorBean.isOnlySharedFilters()? isShared: !isShared);
				}
				
				return isRetained;
			}
		};
		
		
		if(_filterCollectorBean.getProjectKeysInBoardFilter() != null) {
			if(_filterCollectorBean.getProjectKeysInBoardFilter().isEmpty()) {
				searchRequests.addAll(getAllSearchRequestsOfBoard(null));
			}else {
				for (String projectKey : _filterCollectorBean.getProjectKeysInBoardFilter()) {
					Project project = projectManager.getProjectObjByKeyIgnoreCase(projectKey);
					searchRequests.addAll(getAllSearchRequestsOfBoard(project));
				}
			}
		}

		// Owners are only collected here; their owned filters are fetched and filtered at the end,
		// once project members and the named author have been merged without repeats.
		if (_filterCollectorBean.getOfProjectMembersOf() != null) {
			for (String projectKey : _filterCollectorBean.getOfProjectMembersOf()) {
				Project project = projectManager.getProjectObjByKeyIgnoreCase(projectKey);
				searchRequestOwners.addAll(getRoleUserMembers(project));
			}
		}

		if (_filterCollectorBean.getAuthorName() != null) {
			final ApplicationUser searchRequestOwner = userManager.getUserByName(_filterCollectorBean.getAuthorName());
			if (searchRequestOwner != null) {
				searchRequestOwners.add(searchRequestOwner);
			} else {
				log.error("User " + _filterCollectorBean.getAuthorName() + " is unknown ...");
			}
		}

		if (_filterCollectorBean.getFilterIds() != null) {
			if (!_filterCollectorBean.getFilterIds().isEmpty()) {
				for (Long filterId : _filterCollectorBean.getFilterIds()) {
					SearchRequest searchRequest = searchRequestManager.getSearchRequestById(filterId);
					// An id with no filter adds nothing.
					if (searchRequest != null) {
						searchRequests.add(searchRequest);
					}
				}
			}
		}

		
		
		// Used for the "*" name: each indexable entity that passes the predicate is reloaded by id
		// as a full SearchRequest.
		Consumer<SharedEntity> sharedEntityConsumer = new Consumer<SharedEntity>() {
			
			@Override
			public void consume(SharedEntity _sharedEntity) {
				 if (sharedEntityPredicate.test(_sharedEntity)) {
					SearchRequest searchRequest = searchRequestManager.getSearchRequestById(_sharedEntity.getId());
					searchRequests.add(searchRequest);
				 }
			}
		};
		
		if (_filterCollectorBean.getFilterNamePattern() != null) {
			// The pattern is a Java regular expression; an invalid one makes Pattern.compile throw
			// PatternSyntaxException. Matching and paging by offset and width are left to the
			// subclass.
			Pattern pattern = Pattern.compile(_filterCollectorBean.getFilterNamePattern());
			searchRequests.addAll(getMatchingSearchRequests(pattern, loggedInUser, _filterCollectorBean.getPageOffset(), _filterCollectorBean.getPageWidth()).stream().filter(sharedEntityPredicate).collect(Collectors.toList()));
		}

		if (_filterCollectorBean.getFilterNames() != null) {
			if (!_filterCollectorBean.getFilterNames().isEmpty()) {
				for (String filterName : _filterCollectorBean.getFilterNames()) {
					// "*" walks every indexable filter through the consumer; any other name is
					// matched case-insensitively and exactly through findByNameIgnoreCase.
					if(filterName.equals("*")) {
						EnclosedIterable<SharedEntity> allSearchRequests = searchRequestManager.getAllIndexableSharedEntities();
						allSearchRequests.foreach(sharedEntityConsumer );
					}else {
						List<SearchRequest> matchingSearchRequest = searchRequestManager.findByNameIgnoreCase(filterName);
						searchRequests.addAll(matchingSearchRequest.stream().filter(sharedEntityPredicate).collect(Collectors.toList()));	
					}
				}
			}
		}

		for (ApplicationUser searchRequestOwner : searchRequestOwners) {
			searchRequests.addAll(searchRequestService.getOwnedFilters(searchRequestOwner).stream().filter(sharedEntityPredicate).collect(Collectors.toList()));
		}
		

		return searchRequests;
	}

	/**
	 * Supplies the filters matched by the name pattern for getSearchRequestsFor, with the
	 * logged-in user and the paging window passed through.
	 */
	protected abstract List<SearchRequest> getMatchingSearchRequests(Pattern _pattern, ApplicationUser _loggedInUser, int _pageOffset, int _pageWidth);

}
