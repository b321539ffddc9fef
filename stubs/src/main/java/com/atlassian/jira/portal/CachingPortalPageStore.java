/* Stand-in for the Jira API type com.atlassian.jira.portal.CachingPortalPageStore: a cache of dashboards over a store. */
package com.atlassian.jira.portal;

import com.atlassian.event.api.EventListener;
import com.atlassian.jira.event.ClearCacheEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachingPortalPageStore implements PortalPageStore {
    private final PortalPageStore delegate;
    private final Map<Long, PortalPage> cache = new ConcurrentHashMap<>();

    public CachingPortalPageStore(PortalPageStore delegate) {
        this.delegate = delegate;
    }

    /** The cached dashboard; a miss reads the store and fills the cache. */
    @Override
    public PortalPage getPortalPage(Long id) {
        if (id == null) {
            return null;
        }
        PortalPage page = cache.get(id);
        if (page == null) {
            page = delegate.getPortalPage(id);
            if (page != null) {
                cache.put(id, page);
            }
        }
        return page;
    }

    @Override
    public List<Long> getAllIds() {
        return delegate.getAllIds();
    }

    /** Empties the cache (the event may be null). */
    @EventListener
    public void onClearCache(ClearCacheEvent event) {
        cache.clear();
    }

    /** How many dashboards the cache holds now. */
    public int getCacheSize() {
        return cache.size();
    }
}
