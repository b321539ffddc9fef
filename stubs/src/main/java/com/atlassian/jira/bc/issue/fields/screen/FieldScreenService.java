/* Stand-in for the Jira API type com.atlassian.jira.bc.issue.fields.screen.FieldScreenService: plain screen look-up for the actions that take it. */
package com.atlassian.jira.bc.issue.fields.screen;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.user.ApplicationUser;

public interface FieldScreenService {
    /** The screen, or null when unknown. */
    FieldScreen getFieldScreen(ApplicationUser user, Long id);
}
