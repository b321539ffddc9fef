/* Stand-in Jira service: ManagedConfigurationItemService answering from the "managed" and "locked" flags of the data file's custom fields. */
package standin.services.fields;

import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.ApplicationUser;

public class ManagedConfigurationItemServiceImpl implements ManagedConfigurationItemService {
    private final CustomFieldManagerImpl customFields;

    public ManagedConfigurationItemServiceImpl(CustomFieldManagerImpl customFields) {
        this.customFields = customFields;
    }

    @Override
    public ManagedConfigurationItem getManagedCustomField(CustomField customField) {
        CustomFieldImpl field = customFields.get(customField.getId());
        boolean managed = field != null && field.isManaged();
        boolean locked = field != null && field.isLocked();
        return new ManagedConfigurationItem(customField.getId(), managed, locked);
    }

    /** Unmanaged items are open to everyone, managed ones to logged-in users unless locked. */
    @Override
    public boolean doesUserHavePermission(ApplicationUser user, ManagedConfigurationItem item) {
        if (!item.isManaged()) {
            return true;
        }
        return user != null && !item.isLocked();
    }
}
