/* Stand-in for the Jira API type com.atlassian.jira.issue.search.managers.SearchHandlerManager: clause handlers by JQL name. */
package com.atlassian.jira.issue.search.managers;

import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.jql.ClauseHandler;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface SearchHandlerManager {
    /** The handlers answering to the JQL name (case ignored); empty when none does. */
    Collection<ClauseHandler> getClauseHandler(String jqlClauseName);

    Collection<ClauseHandler> getClauseHandler(ApplicationUser user, String jqlClauseName);

    /** The ids of the fields the JQL name searches. */
    Collection<String> getFieldIds(String jqlClauseName);

    /** The JQL names of a field, by field id. */
    Collection<ClauseNames> getJqlClauseNames(String fieldId);

    /** Every JQL name known. */
    Collection<String> getAllJqlClauseNames();
}
