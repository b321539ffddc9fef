/* Stand-in Jira service: creates the saved filter, dashboard, JQL and clause services from the data's "filters" and "portalPages". */
package standin.services;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.CachingSearchRequestStore;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.issue.search.SearchRequestStore;
import com.atlassian.jira.issue.search.managers.SearchHandlerManager;
import com.atlassian.jira.jql.resolver.ResolverManager;
import com.atlassian.jira.portal.CachingPortalPageStore;
import com.atlassian.jira.portal.PortalPageStore;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.fasterxml.jackson.databind.JsonNode;
import standin.host.Registry;
import standin.services.search.ClauseRegistry;
import standin.services.search.FilterManager;
import standin.services.search.FilterService;
import standin.services.search.FilterStore;
import standin.services.search.JqlSearchService;
import standin.services.search.JqlValidator;
import standin.services.search.PortalPages;
import standin.services.search.SharedEntityIndex;
import standin.services.search.ValueResolver;

/**
 * Registers: SearchRequestManager, SearchRequestService, SharedEntityIndexer, SearchService,
 * SearchHandlerManager, ResolverManager, CachingSearchRequestStore (also as SearchRequestStore),
 * CachingPortalPageStore (also as PortalPageStore), and the plain stores FilterStore and PortalPages
 * (their getReadCount() shows reads that missed the caches).
 */
public final class SearchServices {
    private SearchServices() {
    }

    public static void install(JsonNode root) {
        FilterStore filterStore = new FilterStore(root.path("filters"));
        CachingSearchRequestStore cachingFilters = new CachingSearchRequestStore(filterStore);
        PortalPages portalPages = new PortalPages(root.path("portalPages"));
        CachingPortalPageStore cachingPages = new CachingPortalPageStore(portalPages);
        portalPages.setCache(cachingPages);

        FilterManager filterManager = new FilterManager(cachingFilters);
        SharedEntityIndex index = new SharedEntityIndex(filterManager, portalPages);
        ClauseRegistry clauses = new ClauseRegistry();

        Registry.register(FilterStore.class, filterStore);
        Registry.register(CachingSearchRequestStore.class, cachingFilters);
        Registry.register(SearchRequestStore.class, cachingFilters);
        Registry.register(PortalPages.class, portalPages);
        Registry.register(CachingPortalPageStore.class, cachingPages);
        Registry.register(PortalPageStore.class, cachingPages);
        Registry.register(SearchRequestManager.class, filterManager);
        Registry.register(SharedEntityIndexer.class, index);
        Registry.register(SearchRequestService.class, new FilterService(filterManager, index));
        Registry.register(SearchHandlerManager.class, clauses);
        Registry.register(ResolverManager.class, new ValueResolver());
        Registry.register(SearchService.class, new JqlSearchService(new JqlValidator(clauses, filterManager)));

        // The caches empty themselves on ClearCacheEvent once the event publisher (installed earlier by
        // UserServices) knows them; a host installing in another order registers them itself.
        EventPublisher publisher = Registry.get(EventPublisher.class);
        if (publisher != null) {
            publisher.register(cachingFilters);
            publisher.register(cachingPages);
        }
    }
}
