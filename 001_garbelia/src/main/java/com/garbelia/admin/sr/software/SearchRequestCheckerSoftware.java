/*
 * Lists the saved filters behind the agile boards of Jira Software, overriding the board lookup of
 * SearchRequestCheckerImpl. The constructor passes every service to the parent, then asks
 * ApplicationComponentAccessor for the RapidViewManager of the "com.pyxis.greenhopper.jira"
 * plugin. If that lookup throws InvalidSyntaxException, the stack trace is printed and the manager
 * stays null. In that case getAllSearchRequestsOfBoard always returns an empty collection.
 * Otherwise it reads every board, resolves its saved filter through the inherited
 * searchRequestManager and, when a project is given, keeps only filters the parent's isSharedWith
 * accepts for that project. A board whose filter no longer exists is logged as an error and
 * skipped.
 */
package com.garbelia.admin.sr.software;

import com.garbelia.admin.sr.SearchRequestChecker;
import com.garbelia.admin.sr.SearchRequestCheckerImpl;
import com.garbelia.admin.util.ApplicationUserUtil;
import com.garbelia.osgi.factory.ApplicationComponentAccessor;
import com.atlassian.greenhopper.manager.rapidview.RapidViewManager;
import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.atlassian.jira.user.util.UserManager;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.osgi.framework.InvalidSyntaxException;

/**
 * This class is used by Jira Software to manage searches differently than standard Jira.
 * It will implement the specific behaviour of Jira Software by looking into Rapid Board Filters.
 * It implements SearchRequestChecker Interface to provide custom features.
 */
public class SearchRequestCheckerSoftware extends SearchRequestCheckerImpl implements SearchRequestChecker {
	
    /**
     * The logger is named after the parent class, so these messages appear under
     * SearchRequestCheckerImpl's logger category.
     */
    protected Logger log = Logger.getLogger(SearchRequestCheckerImpl.class);

    private RapidViewManager rapidViewManager;

	public SearchRequestCheckerSoftware(UserManager _userManager, UserSearchService _userSearchService, SearchRequestService _searchRequestService, SearchService _searchService,
			SearchRequestManager _searchRequestManager, ApplicationUserUtil _applicationUserUtil, ProjectRoleManager _projectRoleManager, ProjectManager _projectManager,
			SharedEntityIndexer _sharedEntityIndexer) {
		super(_userManager, _userSearchService, _searchRequestService, _searchService, _searchRequestManager, _applicationUserUtil, _projectRoleManager, _projectManager, _sharedEntityIndexer);
		try {
			rapidViewManager = ApplicationComponentAccessor.getComponentOfPlugin("com.pyxis.greenhopper.jira", RapidViewManager.class);
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.garbelia.admin.sr.SearchRequestCheckerImpl#getAllSearchRequestsOfBoard(com.atlassian.jira.project.Project)
	 */
	@Override
	public Collection<SearchRequest> getAllSearchRequestsOfBoard(Project _project) {
		Collection<SearchRequest> searchRequests = new ArrayList<SearchRequest>();
		// Null when the plugin lookup failed in the constructor; the empty collection is then
		// returned.
		if (rapidViewManager != null) {
			// Fetches all boards, not only those of the given project; narrowing to the project is
			// done afterwards by checking how each filter is shared.
			ServiceOutcome<List<RapidView>> allRapidViewsOut = rapidViewManager.getAll();
			List<RapidView> rapidViews = allRapidViewsOut.getValue();
			for (RapidView rapidView: rapidViews) {
				Long filterId = rapidView.getSavedFilterId();
				SearchRequest searchRequest = searchRequestManager.getSearchRequestById(filterId);
				if (searchRequest != null) {
					// A null project skips the sharing check, so every existing board filter is
					// returned.
					if (_project != null) {
						if (!isSharedWith(searchRequest, _project)) continue;
					}
					// Results go into a list, so a filter used by two boards is added twice.
					searchRequests.add(searchRequest);
				} else {
					// The board stays in the loop's output only as this log line; its missing
					// filter contributes nothing to the result.
					log.error("Search Request with Id ["+filterId+"] is no more existing and make Board ["+rapidView.getId()+":"+rapidView.getName()+"] inaccessible");
				}
			}
		}
		return searchRequests;
	}
}
