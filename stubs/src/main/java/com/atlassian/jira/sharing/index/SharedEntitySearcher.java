/* Stand-in for the Jira API type com.atlassian.jira.sharing.index.SharedEntitySearcher: searches one kind of shared entity. */
package com.atlassian.jira.sharing.index;

import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.search.SharedEntitySearchParameters;
import com.atlassian.jira.sharing.search.SharedEntitySearchResult;
import com.atlassian.jira.user.ApplicationUser;

public interface SharedEntitySearcher<S extends SharedEntity> {
    /** The page starting at pagePosition * pageWidth of the entities matching for the user. */
    SharedEntitySearchResult<S> search(SharedEntitySearchParameters searchParameters, ApplicationUser user,
            int pagePosition, int pageWidth);
}
