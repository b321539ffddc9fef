package com.garbelia.admin.rest;

/**
 * Common base of the admin REST resources. It holds no state: each resource takes the services it
 * needs through its own constructor.
 */
public abstract class AbstractResource
{
    protected AbstractResource()
    {
    }
}
