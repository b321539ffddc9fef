/* Stand-in for the Jira API type com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService: only the members the plug-ins use. */
package com.atlassian.jira.config.managedconfiguration;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.ApplicationUser;

public interface ManagedConfigurationItemService {
    /** Never null: an unmanaged item for a custom field the data does not mark. */
    ManagedConfigurationItem getManagedCustomField(CustomField customField);

    boolean doesUserHavePermission(ApplicationUser user, ManagedConfigurationItem item);
}
