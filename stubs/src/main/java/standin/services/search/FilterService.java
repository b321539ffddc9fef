/* Stand-in Jira service: in-memory SearchRequestService: saved filters as their owner and the users they are shared with see them. */
package standin.services.search;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.sharing.search.SharedEntitySearchParameters;
import com.atlassian.jira.sharing.search.SharedEntitySearchResult;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FilterService implements SearchRequestService {
    private final FilterManager manager;
    private final SharedEntityIndex index;

    public FilterService(FilterManager manager, SharedEntityIndex index) {
        this.manager = manager;
        this.index = index;
    }

    /** An unknown id or a filter the user may not see gives null and an error in the context. */
    @Override
    public SearchRequest getFilter(JiraServiceContext serviceContext, Long filterId) {
        ApplicationUser user = serviceContext == null ? null : serviceContext.getLoggedInApplicationUser();
        SearchRequest request = manager.getSearchRequestById(filterId);
        if (request == null) {
            addError(serviceContext, "The selected filter with id '" + filterId + "' does not exist.");
            return null;
        }
        if (!ShareChecker.canSee(request, user)) {
            addError(serviceContext, "The selected filter with id '" + filterId + "' is not available to you.");
            return null;
        }
        return request;
    }

    @Override
    public Collection<SearchRequest> getOwnedFilters(ApplicationUser user) {
        return user == null ? Collections.<SearchRequest>emptyList() : manager.getAllOwnedSearchRequests(user);
    }

    @Override
    public Collection<SearchRequest> getFiltersVisibleTo(ApplicationUser user) {
        List<SearchRequest> visible = new ArrayList<>();
        for (SearchRequest request : manager.all()) {
            if (ShareChecker.canSee(request, user)) {
                visible.add(request);
            }
        }
        visible.sort(FilterManager.BY_NAME);
        return visible;
    }

    @Override
    public SharedEntitySearchResult<SearchRequest> search(JiraServiceContext serviceContext,
            SharedEntitySearchParameters searchParameters, int pagePosition, int pageWidth) {
        ApplicationUser user = serviceContext == null ? null : serviceContext.getLoggedInApplicationUser();
        return index.withSearcher(SearchRequest.ENTITY_TYPE,
                searcher -> searcher.search(searchParameters, user, pagePosition, pageWidth));
    }

    private static void addError(JiraServiceContext context, String message) {
        if (context != null && context.getErrorCollection() != null) {
            context.getErrorCollection().addErrorMessage(message);
        }
    }
}
