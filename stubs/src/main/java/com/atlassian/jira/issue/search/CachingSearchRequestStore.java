/* Stand-in for the Jira API type com.atlassian.jira.issue.search.CachingSearchRequestStore: a cache of filters over a store. */
package com.atlassian.jira.issue.search;

import com.atlassian.event.api.EventListener;
import com.atlassian.jira.event.ClearCacheEvent;
import com.atlassian.jira.util.Visitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachingSearchRequestStore implements SearchRequestStore {
    private final SearchRequestStore delegate;
    private final Map<Long, SearchRequest> cache = new ConcurrentHashMap<>();

    public CachingSearchRequestStore(SearchRequestStore delegate) {
        this.delegate = delegate;
    }

    /** A copy of the cached filter; a miss reads the store and fills the cache. */
    @Override
    public SearchRequest getSearchRequest(Long id) {
        if (id == null) {
            return null;
        }
        SearchRequest cached = cache.get(id);
        if (cached == null) {
            cached = delegate.getSearchRequest(id);
            if (cached == null) {
                return null;
            }
            cache.put(id, cached);
        }
        return new SearchRequest(cached);
    }

    @Override
    public SearchRequest update(SearchRequest request) {
        SearchRequest stored = delegate.update(request);
        if (stored != null && stored.getId() != null) {
            cache.put(stored.getId(), stored);
        }
        return stored == null ? null : new SearchRequest(stored);
    }

    @Override
    public List<Long> getAllIds() {
        return delegate.getAllIds();
    }

    @Override
    public void visitAll(Visitor<SearchRequestEntity> visitor) {
        delegate.visitAll(visitor);
    }

    /** Empties the cache (the event may be null). */
    @EventListener
    public void onClearCache(ClearCacheEvent event) {
        cache.clear();
    }

    /** How many filters the cache holds now. */
    public int getCacheSize() {
        return cache.size();
    }
}
