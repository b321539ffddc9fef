/* Stand-in for the Jira API type com.atlassian.jira.issue.search.SearchRequestManager: reads and saves saved filters. */
package com.atlassian.jira.issue.search;

import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.Visitor;
import com.atlassian.jira.util.collect.EnclosedIterable;

import java.util.List;

public interface SearchRequestManager {
    /** The filter with the id, or null (no permission check). */
    SearchRequest getSearchRequestById(Long id);

    /** Filters whose name equals the given one, case ignored, by ascending id. */
    List<SearchRequest> findByNameIgnoreCase(String name);

    /** Filters owned by the user, by name. */
    List<SearchRequest> getAllOwnedSearchRequests(ApplicationUser user);

    /** Every filter, by ascending id. */
    EnclosedIterable<SharedEntity> getAllIndexableSharedEntities();

    /** Saves the filter's name, description, query and shares; returns the saved filter. */
    SearchRequest update(ApplicationUser user, SearchRequest request);

    /** Calls the visitor with the stored row of every filter. */
    void visitAll(Visitor<SearchRequestEntity> visitor);
}
