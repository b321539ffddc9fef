/* Stand-in for the Jira API type com.atlassian.jira.sharing.search.SharedEntitySearchParameters: criteria of a shared entity search. */
package com.atlassian.jira.sharing.search;

import com.atlassian.jira.sharing.SharedEntityColumn;
import com.atlassian.jira.sharing.type.ShareType;

public interface SharedEntitySearchParameters {
    /** Words that must all appear in the name (case ignored), or null. */
    String getName();

    /** Words that must all appear in the description (case ignored), or null. */
    String getDescription();

    /** Owner's user name, or null for any owner. */
    String getUserName();

    /** Only entities with a share of this kind, or null. */
    ShareType.Name getShareType();

    /** Parameter the share must carry (group name, project id), or null for any. */
    String getShareTypeParameter();

    /** TRUE: only entities favoured at least once; FALSE: only never favoured ones; null: any. */
    Boolean getFavourite();

    SharedEntityColumn getSortColumn();

    boolean isAscendingSort();

    SharedEntitySearchContext getEntitySearchContext();
}
