/*
 * Supplies the default checker: it saves a filter through the search request manager and finds
 * filters whose name matches a regular expression. Candidates come from the shared entity index,
 * searched in the administer context for the logged-in user one page at a time. The name pattern
 * is applied afterwards to that page only, so a page can hold fewer matches than its width. All
 * collaborators go to the abstract base class, which keeps them as the fields used here.
 */
package com.garbelia.admin.sr;

import com.garbelia.admin.util.ApplicationUserUtil;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.atlassian.jira.sharing.search.SharedEntitySearchContext;
import com.atlassian.jira.sharing.search.SharedEntitySearchParameters;
import com.atlassian.jira.sharing.search.SharedEntitySearchParametersBuilder;
import com.atlassian.jira.sharing.search.SharedEntitySearchResult;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import fr.garbelia.logger.Logger;

import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SearchRequestCheckerImpl extends AbstractSearchRequestChecker implements SearchRequestChecker {
	protected Logger log = Logger.getLogger(SearchRequestCheckerImpl.class);

	public SearchRequestCheckerImpl(
			UserManager _userManager, 
			UserSearchService _userSearchService,
			SearchRequestService _searchRequestService, 
			SearchService _searchService,
			SearchRequestManager _searchRequestManager, 
			ApplicationUserUtil _applicationUserUtil,
			ProjectRoleManager _projectRoleManager, 
			ProjectManager _projectManager, 
			SharedEntityIndexer _sharedEntityIndexer) {
		
	    super(_userManager, _userSearchService, _searchRequestService, _searchService,_searchRequestManager, _applicationUserUtil, _projectRoleManager, _projectManager, _sharedEntityIndexer);
	}

	@Override
	public void saveSearchRequest(SearchRequest _searchRequest,ApplicationUser _user) {
		// Writes the filter back through the manager, passing the acting user along with it.
		searchRequestManager.update(_user, _searchRequest);
	}

	@Override
	protected List<SearchRequest> getMatchingSearchRequests(final Pattern _pattern,final ApplicationUser _loggedInUser,int pageOffset, int pageWidth) {

		Predicate<SearchRequest> regExpPatternPredicate = new Predicate<SearchRequest>() {
	        @Override
	        public boolean test(SearchRequest _searchRequest) {
	            // matches() requires the whole name to match, not a substring, so the pattern abc
	            // rejects a filter named xabc.
	            boolean isRetained = _pattern.matcher(_searchRequest.getName()).matches();
	            return isRetained;
	        }
	    };
		
	    SharedEntitySearchParametersBuilder searchParametersBuilder = new SharedEntitySearchParametersBuilder();
	    // The administer context asks for filters the user may administer rather than those merely
	    // shared with them.
	    searchParametersBuilder.setEntitySearchContext(SharedEntitySearchContext.ADMINISTER);
	    SharedEntitySearchParameters searchParameters = searchParametersBuilder.toSearchParameters();
	    SharedEntitySearchResult<SearchRequest> result =
	                sharedEntityIndexer.withSearcher(SearchRequest.ENTITY_TYPE, (searcher) ->
	                        searcher.search(searchParameters, _loggedInUser, pageOffset, pageWidth)
	                );

	    
	    // The order returned by the index is kept, and an empty page yields an empty list.
	    return result.getResults().stream().filter(regExpPatternPredicate).collect(Collectors.toList());    
	}

}
