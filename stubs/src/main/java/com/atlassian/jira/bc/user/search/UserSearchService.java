/* Stand-in for the Jira API type com.atlassian.jira.bc.user.search.UserSearchService: only the members the plug-ins use. */
package com.atlassian.jira.bc.user.search;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface UserSearchService {
    /**
     * Active users whose name, display name or e-mail starts with the query (ignoring case),
     * every active user for an empty query; sorted by display name.
     */
    List<ApplicationUser> findUsersAllowEmptyQuery(JiraServiceContext context, String query);
}
