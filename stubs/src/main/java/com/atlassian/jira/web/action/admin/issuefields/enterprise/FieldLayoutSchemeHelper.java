/* Stand-in for the Jira API type com.atlassian.jira.web.action.admin.issuefields.enterprise.FieldLayoutSchemeHelper: whether changing a field configuration calls for a re-index. */
package com.atlassian.jira.web.action.admin.issuefields.enterprise;

import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.user.ApplicationUser;

public interface FieldLayoutSchemeHelper {
    /** True when a project that holds issues uses the configuration. */
    boolean doesChangingFieldLayoutRequireMessage(ApplicationUser user, FieldLayout fieldLayout);
}
