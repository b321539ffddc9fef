/*
 * Thrown from a REST resource, ends the request with a 401 response. The body is the given error
 * collection, empty by default, and a header forbids caching.
 */
package com.garbelia.admin.rest;

import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class NotAuthorisedWebException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public NotAuthorisedWebException() {
		this(ErrorCollection.of());
	}

	public NotAuthorisedWebException(final ErrorCollection errors) {
		super(createResponse(errors));
	}

	private static Response createResponse(final ErrorCollection errors) {
		return Response.status(Response.Status.UNAUTHORIZED)// 401
				.entity(errors).cacheControl(CacheControl.never()).build();
	}
}
