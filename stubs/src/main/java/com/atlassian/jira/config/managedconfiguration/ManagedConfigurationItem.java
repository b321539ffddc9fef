/* Stand-in for the Jira API type com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem: a configuration item (a custom field) and whether it is managed and locked. */
package com.atlassian.jira.config.managedconfiguration;

public final class ManagedConfigurationItem {
    private final String itemId;
    private final boolean managed;
    private final boolean locked;

    public ManagedConfigurationItem(String itemId, boolean managed, boolean locked) {
        this.itemId = itemId;
        this.managed = managed;
        this.locked = locked;
    }

    public boolean isManaged() {
        return managed;
    }

    /** A locked item may be changed by nobody. */
    public boolean isLocked() {
        return managed && locked;
    }

    @Override
    public String toString() {
        return "ManagedConfigurationItem[" + itemId + ", managed=" + managed + ", locked=" + locked + "]";
    }
}
