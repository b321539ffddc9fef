/*
 * Chooses at run time which checker implementation to build. It keeps the nine collaborators it is
 * given, and on each get() call it first tries the software checker. If that class, or one it
 * depends on, cannot be loaded, the default SearchRequestCheckerImpl is built from the same
 * collaborators. A new checker is created on every call, so callers share no checker state.
 */
package com.garbelia.admin.sr;

import com.garbelia.admin.sr.software.SearchRequestCheckerSoftware;
import com.garbelia.admin.util.ApplicationUserUtil;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.atlassian.jira.user.util.UserManager;

public class SearchRequestCheckerProxy  {
    private UserManager userManager;
    private UserSearchService userSearchService;
    private SearchRequestService searchRequestService;
    private SearchService searchService;
    protected SearchRequestManager searchRequestManager;
    private ProjectManager projectManager;
    private ProjectRoleManager projectRoleManager;
    private ApplicationUserUtil applicationUserUtil;
	final SharedEntityIndexer sharedEntityIndexer;

    public SearchRequestCheckerProxy(
            UserManager _userManager,
            UserSearchService _userSearchService,
            SearchRequestService _searchRequestService,
            SearchService _searchService,
            SearchRequestManager _searchRequestManager,
            ApplicationUserUtil _applicationUserUtil,
            ProjectRoleManager _projectRoleManager,
            ProjectManager _projectManager,
            SharedEntityIndexer _sharedEntityIndexer
    ) {
    	userManager = _userManager;
    	userSearchService = _userSearchService;
    	searchRequestService = _searchRequestService;
    	searchService = _searchService;
    	searchRequestManager = _searchRequestManager;
    	applicationUserUtil = _applicationUserUtil;
    	projectRoleManager = _projectRoleManager;
    	projectManager = _projectManager;
    	sharedEntityIndexer = _sharedEntityIndexer;
    }
    
    /**
     * Returns a fresh checker on every call, and a checker is assigned on both paths before the
     * return.
     */
    public SearchRequestChecker get() {
    	SearchRequestChecker searchRequestChecker = null;
    	try {
    		// The class lookup happens when this constructor call first runs, so a missing
    		// dependency surfaces here as an error and not when this proxy is loaded.
    		searchRequestChecker = new SearchRequestCheckerSoftware(userManager, userSearchService, searchRequestService, searchService, searchRequestManager, applicationUserUtil, projectRoleManager, projectManager, sharedEntityIndexer);
    	} 
        // Falls back to the default checker when a class needed by the software checker cannot be loaded
    	catch (NoClassDefFoundError t) {
    		// Only NoClassDefFoundError is caught, so any other error or exception from the
    		// software constructor reaches the caller.
    		searchRequestChecker = new SearchRequestCheckerImpl(userManager, userSearchService, searchRequestService, searchService, searchRequestManager, applicationUserUtil, projectRoleManager, projectManager, sharedEntityIndexer);
    	}
    	return searchRequestChecker;
    }
}
