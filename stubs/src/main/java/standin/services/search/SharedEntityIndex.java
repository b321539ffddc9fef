/* Stand-in Jira service: in-memory SharedEntityIndexer: searches filters and dashboards straight from their stores. */
package standin.services.search;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.portal.PortalPage;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.index.SharedEntityIndexer;
import com.atlassian.jira.sharing.index.SharedEntitySearcher;

import java.util.function.Function;

public class SharedEntityIndex implements SharedEntityIndexer {
    private final EntitySearcher<SearchRequest> filters;
    private final EntitySearcher<PortalPage> dashboards;

    public SharedEntityIndex(FilterManager filterManager, PortalPages portalPages) {
        this.filters = new EntitySearcher<>(filterManager::all);
        this.dashboards = new EntitySearcher<>(portalPages::all);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S extends SharedEntity, R> R withSearcher(SharedEntity.TypeDescriptor<S> type,
            Function<SharedEntitySearcher<S>, R> function) {
        if (SearchRequest.ENTITY_TYPE.equals(type)) {
            return function.apply((SharedEntitySearcher<S>) (SharedEntitySearcher<?>) filters);
        }
        if (PortalPage.ENTITY_TYPE.equals(type)) {
            return function.apply((SharedEntitySearcher<S>) (SharedEntitySearcher<?>) dashboards);
        }
        throw new IllegalArgumentException("no index for shared entities of type " + type);
    }

    /** Nothing to do: searches read the stores as they are now. */
    @Override
    public void index(SharedEntity entity) {
    }

    /**
     * Like index, an empty body: Jira's own indexer removes the entity from its search index,
     * while here a removed filter or dashboard simply drops out of its store.
     */
    @Override
    public void deIndex(SharedEntity entity) {
    }
}
