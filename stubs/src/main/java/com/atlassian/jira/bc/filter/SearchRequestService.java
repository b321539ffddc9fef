/* Stand-in for the Jira API type com.atlassian.jira.bc.filter.SearchRequestService: saved filters as a user sees them. */
package com.atlassian.jira.bc.filter;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.sharing.search.SharedEntitySearchParameters;
import com.atlassian.jira.sharing.search.SharedEntitySearchResult;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface SearchRequestService {
    /** The filter if the context's user owns it or it is shared with them, else null. */
    SearchRequest getFilter(JiraServiceContext serviceContext, Long filterId);

    /** Filters the user owns, by name. */
    Collection<SearchRequest> getOwnedFilters(ApplicationUser user);

    /** Filters the user owns or that are shared with the user, by name. */
    Collection<SearchRequest> getFiltersVisibleTo(ApplicationUser user);

    SharedEntitySearchResult<SearchRequest> search(JiraServiceContext serviceContext,
            SharedEntitySearchParameters searchParameters, int pagePosition, int pageWidth);
}
