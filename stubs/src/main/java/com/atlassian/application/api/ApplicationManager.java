/* Stand-in for the Atlassian API type com.atlassian.application.api.ApplicationManager: only the members the plug-ins use. */
package com.atlassian.application.api;

public interface ApplicationManager {
    /** Every installed application. */
    Iterable<Application> getApplications();
}
