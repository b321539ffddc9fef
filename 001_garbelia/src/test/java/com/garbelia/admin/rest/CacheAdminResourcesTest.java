/*
 * Checks the cache admin endpoints. It fills the search-request and portal-page caches through
 * their caching stores, calls the clear endpoints as two users, then reads each store's cache size
 * to see what was emptied. The call made as admin clears the cache, while jadmin gets the refusal
 * text and the cache keeps its entry.
 */
package com.garbelia.admin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.issue.search.CachingSearchRequestStore;
import com.atlassian.jira.portal.CachingPortalPageStore;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class CacheAdminResourcesTest extends StandInJiraTest {

    @Test
    public void sysadminClearsTheCachesAndOthersAreRefused() throws Exception {
        CachingSearchRequestStore filters = Registry.get(CachingSearchRequestStore.class);
        CachingPortalPageStore pages = Registry.get(CachingPortalPageStore.class);
        // Loading filter 10000 puts an entry in the cache, so the size checks can tell a refused
        // clear from a done one.
        filters.getSearchRequest(10000L);
        assertEquals("Your are not allowed to clear SearchRequest Cache", get(REST + "cache/clearSearchRequestCache", "jadmin").body);
        assertTrue(filters.getCacheSize() > 0);
        assertEquals("SearchRequest Cache cleared", get(REST + "cache/clearSearchRequestCache", "admin").body);
        assertEquals(0, filters.getCacheSize());

        // clearing all caches publishes ClearCacheEvent, which empties every caching store
        filters.getSearchRequest(10000L);
        pages.getPortalPage(10000L);
        assertEquals("All Caches cleared", get(REST + "cache/clearAllCache", "admin").body);
        assertEquals(0, filters.getCacheSize());
        assertEquals(0, pages.getCacheSize());
    }
}
