/* Stand-in for the Atlassian API type com.atlassian.application.api.Application: only the members the plug-ins use. */
package com.atlassian.application.api;

public interface Application {
    ApplicationKey getKey();

    String getName();
}
