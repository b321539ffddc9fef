/*
 * Signals a failed REST request with a response whose body is an error collection and whose header
 * forbids caching. The status is the one passed in. Without one, it is the collection's own
 * status, and without that it is 400.
 */
package com.garbelia.admin.rest;

import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class RESTException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	private static final Response.Status DEFAULT_STATUS = Response.Status.BAD_REQUEST;//400

	public RESTException() {
		this(DEFAULT_STATUS, ErrorCollection.of());
	}

	public RESTException(final ErrorCollection errors) {
		super(createResponse(errors));
	}

	public RESTException(final Response.Status status, final String... errorMessages) {
		this(status, ErrorCollection.of(errorMessages));
	}

	public RESTException(final Response.Status status, final ErrorCollection errors) {
		super(createResponse(status.getStatusCode(), errors));
	}

	/**
	 * This form builds the response from the status alone, so it carries no error collection and
	 * no never-cache header; only the cause is kept.
	 */
	public RESTException(final Response.Status status, final Throwable cause) {
		super(cause, status);
	}

	private static Response createResponse(final ErrorCollection errors) {
		// Example: a collection with status 403 gives a 403 response, and one with no status gives
		// 400.
		final int statusCode = errors.getStatus() == null ? DEFAULT_STATUS.getStatusCode() : errors.getStatus();
		return createResponse(statusCode, errors);
	}

	private static Response createResponse(final int status, final ErrorCollection errors) {
		return Response.status(status).entity(errors).cacheControl(CacheControl.never()).build();
	}

}
