/*
 * Thrown from a REST resource, ends the request with a 404 response. The body is an error
 * collection, empty unless one is given, and a header forbids caching. The constructors that take
 * a cause keep the throwable as the exception's cause, while the response body still holds only
 * the error collection.
 */
package com.garbelia.admin.rest;

import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class NotFoundWebException extends WebApplicationException
{
    private static final long serialVersionUID = 1L;

    public NotFoundWebException()
    {
        this(ErrorCollection.of());
    }

    public NotFoundWebException(final Throwable cause)
    {
        super(cause, createResponse(ErrorCollection.of()));
    }

    public NotFoundWebException(final ErrorCollection errors)
    {
        super(createResponse(errors));
    }

    public NotFoundWebException(final Throwable cause, final ErrorCollection errors)
    {
        super(cause, createResponse(errors));
    }

    private static Response createResponse(final ErrorCollection errors)
    {
        return Response.status(Response.Status.NOT_FOUND).entity(errors).cacheControl(CacheControl.never()).build();
    }
}
