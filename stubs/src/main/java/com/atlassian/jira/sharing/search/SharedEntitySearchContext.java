/* Stand-in for the Jira API type com.atlassian.jira.sharing.search.SharedEntitySearchContext: search what a user may use or administer. */
package com.atlassian.jira.sharing.search;

public enum SharedEntitySearchContext {
    /** Entities the user owns or that are shared with the user. */
    USE,
    /** Entities the user may administer: every entity for a Jira administrator, else the user's own. */
    ADMINISTER
}
