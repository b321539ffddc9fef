/*
 * Exposes GET endpoints under /cache that clear Jira caches for administrators. Each endpoint
 * checks the current user with Users.isAdmin and runs the clearing inside a try block. Whether the
 * cache was cleared, the user was refused or the clearing failed, the endpoint answers 200 with a
 * plain message marked no-cache. Two caching stores come from the component registry and are kept
 * in fields. Their getters look a store up again only while its field is still null.
 */
package com.garbelia.admin.rest;

import com.garbelia.admin.util.Users;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.event.ClearCacheEvent;
import com.atlassian.jira.issue.search.CachingSearchRequestStore;
import com.atlassian.jira.portal.CachingPortalPageStore;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("/cache")
@Produces(MediaType.APPLICATION_JSON)
public class CacheAdminResources {

	private Logger log = Logger.getLogger(CacheAdminResources.class);

	/**
	 * This initializer runs before the constructor body and goes through the lazy getter. If the
	 * lookup gives null here, the getter retries on the first request.
	 */
	private CachingSearchRequestStore cachingSearchRequestStore = this.getCachingSearchRequestStore();
	private final PermissionManager permissionManager;

	private final JiraAuthenticationContext authContext;

	private final SearchRequestService searchRequestService;

	/**
	 * Filled in the same way as cachingSearchRequestStore: once at construction through its
	 * getter, and again later only if the first lookup gave null.
	 */
	private CachingPortalPageStore cachingPortalPageStore = this.getCachingPortalPageStore();

	@Inject
	public CacheAdminResources(PermissionManager permissionManager, JiraAuthenticationContext authContext
			,SearchRequestService searchRequestService) {
		this.permissionManager = permissionManager;
		this.authContext = authContext;
		this.searchRequestService = searchRequestService;
	}

	@GET
	@Path("clearSearchRequestCache")
	public Response clearSearchRequestCache() {
		String msg = "";
		// A refused user still gets status 200, so callers must read the message text to tell
		// refusal from success.
		if(Users.isAdmin(authContext)) {
			try {
				log.warn("Clearing SearchRequest Cache ...");
				// The store's clear-cache handler is called directly, with null passed as the
				// event argument.
				this.getCachingSearchRequestStore().onClearCache(null);
				msg = "SearchRequest Cache cleared";
				log.warn(msg);
			} catch (Exception e) {
				msg = "SearchRequest Cache cleared failed ... See logs";
				// The stack trace goes to standard error, not to the class logger.
				e.printStackTrace();
			}
		} else {
			msg = "Your are not allowed to clear SearchRequest Cache";
		}
		return Response.ok(msg).cacheControl(CacheControl.NO_CACHE).build();
	}

	@GET
	@Path("clearPortalPageCache")
	public Response clearPortalCache() {
		String msg = "";
		if(Users.isAdmin(authContext)) {
			try {
				log.warn("Clearing PortalPage Cache ...");
				this.getCachingPortalPageStore().onClearCache(null);
				msg = "PortalPage Cache cleared";
				log.warn(msg);
			} catch (Exception e) {
				msg = "PortalPage Cache cleared failed ... See logs";
				e.printStackTrace();
			}
		} else {
			msg = "Your are not allowed to clear PortalPage Cache";
		}
		return Response.ok(msg).cacheControl(CacheControl.NO_CACHE).build();
	}

	@GET
	@Path("clearUserCache")
	public Response clearUserCache() {
		String msg = "";
		if(Users.isAdmin(authContext)) {
			try {
				log.warn("Clearing User Cache ...");
				this.getCachingSearchRequestStore().onClearCache(null);
				msg = "User Cache cleared";
				log.warn(msg);
			} catch (Exception e) {
				msg = "User Cache cleared failed ... See logs";
				e.printStackTrace();
			}
		} else {
			msg = "Your are not allowed to clear User Cache";
		}
		return Response.ok(msg).cacheControl(CacheControl.NO_CACHE).build();
	}

	@GET
	@Path("clearAllCache")
	public Response clearAllCache() {
		String msg = "";
		if(Users.isAdmin(authContext)) {
			try {
				log.warn("Clearing All Caches ...");
				// The store is cleared first. If that throws, the ClearCacheEvent is not published
				// and the failure message is returned.
				this.getCachingSearchRequestStore().onClearCache(null);
				EventPublisher eventPublisher = ComponentAccessor.getComponentOfType(EventPublisher.class);
				// Publishing the shared ClearCacheEvent instance lets every listener registered
				// for that event clear its own cache.
				eventPublisher.publish(ClearCacheEvent.INSTANCE);
				msg = "All Caches cleared";
				log.warn(msg);
			} catch (Exception e) {
				msg = "All Caches cleared failed ... See logs";
				e.printStackTrace();
			}
		} else {
			msg = "Your are not allowed to clear Cache";
		}
		return Response.ok(msg).cacheControl(CacheControl.NO_CACHE).build();
	}

	/**
	 * Looks the store up in the component registry on first use. It caches the result in the
	 * field, and looks again only while the field holds null.
	 */
	public CachingSearchRequestStore getCachingSearchRequestStore() {
		if(cachingSearchRequestStore == null){
			cachingSearchRequestStore = ComponentAccessor.getComponentOfType(CachingSearchRequestStore.class);
		}
		return this.cachingSearchRequestStore;
	}

	public CachingPortalPageStore getCachingPortalPageStore() {
		if(cachingPortalPageStore == null){
			cachingPortalPageStore = ComponentAccessor.getComponentOfType(CachingPortalPageStore.class);
		}
		return this.cachingPortalPageStore;
	}

}
