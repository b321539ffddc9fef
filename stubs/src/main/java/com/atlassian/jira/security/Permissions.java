/* Stand-in for the Jira API type com.atlassian.jira.security.Permissions: only the members the plug-ins use. */
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;

/** The legacy numeric ids of global permissions. */
public final class Permissions {
    public static final int ADMINISTER = 0;
    public static final int USE = 1;
    public static final int CREATE_SHARED_OBJECTS = 22;
    public static final int MANAGE_GROUP_FILTER_SUBSCRIPTIONS = 24;
    public static final int USER_PICKER = 27;
    public static final int BULK_CHANGE = 33;
    public static final int SYSTEM_ADMIN = 44;

    private Permissions() {
    }

    /** The global permission key of a numeric id, or null when the id is not a global permission. */
    public static GlobalPermissionKey toGlobalPermissionKey(int id) {
        switch (id) {
            case ADMINISTER:
                return GlobalPermissionKey.ADMINISTER;
            case USE:
                return GlobalPermissionKey.USE;
            case CREATE_SHARED_OBJECTS:
                return GlobalPermissionKey.CREATE_SHARED_OBJECTS;
            case MANAGE_GROUP_FILTER_SUBSCRIPTIONS:
                return GlobalPermissionKey.MANAGE_GROUP_FILTER_SUBSCRIPTIONS;
            case USER_PICKER:
                return GlobalPermissionKey.USER_PICKER;
            case BULK_CHANGE:
                return GlobalPermissionKey.BULK_CHANGE;
            case SYSTEM_ADMIN:
                return GlobalPermissionKey.SYSTEM_ADMIN;
            default:
                return null;
        }
    }
}
