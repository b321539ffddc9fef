/* Stand-in for the Jira API type com.atlassian.jira.user.util.UserManager: only the members the plug-ins use. */
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface UserManager {
    /** The user of the key, null when none (or for a null key). */
    ApplicationUser getUserByKey(String key);

    /** The user of the name, ignoring case; null when none (or for a null name). */
    ApplicationUser getUserByName(String name);

    /** Every user, active or not, in the data's order. */
    Collection<ApplicationUser> getAllUsers();

    int getTotalUserCount();
}
