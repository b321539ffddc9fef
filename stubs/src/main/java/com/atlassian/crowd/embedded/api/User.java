/* Stand-in for the Crowd API type com.atlassian.crowd.embedded.api.User: only the members the plug-ins use. */
package com.atlassian.crowd.embedded.api;

public interface User {
    String getName();

    String getDisplayName();

    String getEmailAddress();

    boolean isActive();
}
