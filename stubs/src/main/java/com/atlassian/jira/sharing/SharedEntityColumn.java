/* Stand-in for the Jira API type com.atlassian.jira.sharing.SharedEntityColumn: the columns a shared entity search sorts by. */
package com.atlassian.jira.sharing;

public enum SharedEntityColumn {
    ID,
    NAME,
    DESCRIPTION,
    OWNER,
    FAVOURITE_COUNT
}
