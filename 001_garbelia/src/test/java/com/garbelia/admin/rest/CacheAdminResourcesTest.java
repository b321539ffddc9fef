package com.garbelia.admin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.issue.search.CachingSearchRequestStore;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class CacheAdminResourcesTest extends StandInJiraTest {

    @Test
    public void sysadminClearsTheFilterCacheAndOthersAreRefused() throws Exception {
        CachingSearchRequestStore store = Registry.get(CachingSearchRequestStore.class);
        store.getSearchRequest(10000L);
        assertTrue(store.getCacheSize() > 0);
        assertEquals("Your are not allowed to clear SearchRequest Cache", get(REST + "cache/clearSearchRequestCache", "jadmin").body);
        assertTrue(store.getCacheSize() > 0);
        assertEquals(200, get(REST + "cache/clearSearchRequestCache", "admin").status);
        assertEquals(0, store.getCacheSize());
    }
}
