/* Stand-in for the Jira API type com.atlassian.jira.user.ApplicationUser: only the members the plug-ins use. */
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;

/** A Jira user; two users are equal when their keys are. */
public interface ApplicationUser {
    /** The unchanging key, e.g. "admin". */
    String getKey();

    /** The user name people log in with. */
    String getName();

    /** Same as getName. */
    String getUsername();

    String getDisplayName();

    String getEmailAddress();

    boolean isActive();

    Long getId();

    User getDirectoryUser();
}
