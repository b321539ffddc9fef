/* Stand-in for the Jira API type com.atlassian.jira.config.ReindexMessageManager: the pending "re-index needed" message. */
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

public interface ReindexMessageManager {
    void pushMessage(ApplicationUser user, String i18nTask);

    /** The pending message, or null when none. */
    String getMessage(ApplicationUser user);

    void clear();
}
