/* Stand-in for the Jira API type com.atlassian.jira.portal.PortalPage: a dashboard. */
package com.atlassian.jira.portal;

import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;

public class PortalPage implements SharedEntity {
    public static final SharedEntity.TypeDescriptor<PortalPage> ENTITY_TYPE =
            new SharedEntity.TypeDescriptor<PortalPage>("PortalPage");

    private final Long id;
    private final String name;
    private final String description;
    private final ApplicationUser owner;
    private final String ownerUserKey;
    private final SharePermissions permissions;
    private final Long favouriteCount;
    /**
     * The system dashboard flag is stored, but no getter reads it in this stub, unlike Jira's
     * PortalPage, which offers isSystemDashboard().
     */
    private final boolean systemDashboard;

    public PortalPage(Long id, String name, String description, ApplicationUser owner, String ownerUserKey,
            SharePermissions permissions, Long favouriteCount, boolean systemDashboard) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.ownerUserKey = ownerUserKey;
        this.permissions = permissions == null ? SharePermissions.PRIVATE : permissions;
        this.favouriteCount = favouriteCount == null ? 0L : favouriteCount;
        this.systemDashboard = systemDashboard;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ApplicationUser getOwner() {
        return owner;
    }

    @Override
    public String getOwnerUserKey() {
        return ownerUserKey;
    }

    @Override
    public SharePermissions getPermissions() {
        return permissions;
    }

    @Override
    public Long getFavouriteCount() {
        return favouriteCount;
    }

    @Override
    public SharedEntity.TypeDescriptor<PortalPage> getEntityType() {
        return ENTITY_TYPE;
    }

    @Override
    public String toString() {
        return "PortalPage[id=" + id + ", name=" + name + "]";
    }
}
