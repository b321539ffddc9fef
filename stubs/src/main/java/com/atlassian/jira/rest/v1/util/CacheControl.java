/* Stand-in for the Jira API type com.atlassian.jira.rest.v1.util.CacheControl: only the members the plug-ins use. */
package com.atlassian.jira.rest.v1.util;

/** Ready-made JAX-RS cache control headers for REST responses. */
public final class CacheControl {
    /** no-cache, no-store: the response must not be reused. */
    public static final javax.ws.rs.core.CacheControl NO_CACHE = noCache();

    private CacheControl() {
    }

    private static javax.ws.rs.core.CacheControl noCache() {
        javax.ws.rs.core.CacheControl cacheControl = new javax.ws.rs.core.CacheControl();
        cacheControl.setNoCache(true);
        cacheControl.setNoStore(true);
        return cacheControl;
    }
}
