/* Stand-in for the Jira API type com.atlassian.jira.sharing.SharedEntity: an object users can share (filter, dashboard). */
package com.atlassian.jira.sharing;

import com.atlassian.jira.sharing.type.ShareType;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public interface SharedEntity {
    Long getId();

    String getName();

    String getDescription();

    ApplicationUser getOwner();

    /** Key of the owner (kept even when no such user exists any more). */
    String getOwnerUserKey();

    TypeDescriptor<?> getEntityType();

    SharePermissions getPermissions();

    Long getFavouriteCount();

    /** The set of share permissions of an entity; empty means private. */
    final class SharePermissions implements Iterable<SharePermission> {
        public static final SharePermissions PRIVATE = new SharePermissions(Collections.<SharePermission>emptySet());
        public static final SharePermissions GLOBAL = new SharePermissions(
                Collections.<SharePermission>singleton(new SharePermissionImpl(ShareType.Name.GLOBAL, null, null)));

        private final Set<SharePermission> permissions;

        public SharePermissions(Collection<? extends SharePermission> permissions) {
            this.permissions = Collections.unmodifiableSet(new LinkedHashSet<SharePermission>(permissions));
        }

        public Set<SharePermission> getPermissionSet() {
            return permissions;
        }

        public boolean isEmpty() {
            return permissions.isEmpty();
        }

        public int size() {
            return permissions.size();
        }

        @Override
        public Iterator<SharePermission> iterator() {
            return permissions.iterator();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SharePermissions && permissions.equals(((SharePermissions) o).permissions);
        }

        @Override
        public int hashCode() {
            return permissions.hashCode();
        }

        @Override
        public String toString() {
            return permissions.toString();
        }
    }

    /** Names a kind of shared entity ("SearchRequest", "PortalPage"). */
    final class TypeDescriptor<S extends SharedEntity> {
        private final String name;

        public TypeDescriptor(String name) {
            this.name = Objects.requireNonNull(name, "name");
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TypeDescriptor && name.equals(((TypeDescriptor<?>) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
