/* Stand-in for the Jira API type com.atlassian.jira.sharing.SharePermission: one share of a filter or dashboard. */
package com.atlassian.jira.sharing;

import com.atlassian.jira.sharing.type.ShareType;

public interface SharePermission {
    Long getId();

    ShareType.Name getType();

    /** Group name for a group share, project id for a project share, else null. */
    String getParam1();

    /** Project role id for a project share limited to a role, else null. */
    String getParam2();
}
