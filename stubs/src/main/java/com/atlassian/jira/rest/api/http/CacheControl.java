/* Stand-in for the Jira API type com.atlassian.jira.rest.api.http.CacheControl: only the members the plug-ins use. */
package com.atlassian.jira.rest.api.http;

/** Ready-made JAX-RS cache control headers for REST responses. */
public final class CacheControl {
    private CacheControl() {
    }

    /** no-cache, no-store, must-revalidate: the response must never be reused. */
    public static javax.ws.rs.core.CacheControl never() {
        javax.ws.rs.core.CacheControl cacheControl = new javax.ws.rs.core.CacheControl();
        cacheControl.setNoCache(true);
        cacheControl.setNoStore(true);
        cacheControl.setMustRevalidate(true);
        return cacheControl;
    }
}
