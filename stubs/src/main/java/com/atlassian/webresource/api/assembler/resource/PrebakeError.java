/* Stand-in for the plug-in framework type com.atlassian.webresource.api.assembler.resource.PrebakeError: only the members the plug-ins use. */
package com.atlassian.webresource.api.assembler.resource;

/** Why a resource cannot be computed ahead of time. */
public interface PrebakeError {
    String getMessage();
}
