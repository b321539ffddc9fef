/* Stand-in Jira service: global permissions of the data's users, as GlobalPermissionManager and PermissionManager. */
package standin.services.users;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;

/**
 * A user holds the global permissions listed in its "globalPermissions"; SYSTEM_ADMIN implies
 * ADMINISTER. Anonymous, unknown and inactive users hold none.
 */
public class PermissionManagerImpl implements GlobalPermissionManager, PermissionManager {
    private final UserManagerImpl users;

    public PermissionManagerImpl(UserManagerImpl users) {
        this.users = users;
    }

    public boolean hasPermission(GlobalPermissionKey key, ApplicationUser user) {
        StandinUser known = users.find(user);
        if (key == null || known == null || !known.isActive()) {
            return false;
        }
        if (known.getGlobalPermissions().contains(key.getKey())) {
            return true;
        }
        return GlobalPermissionKey.ADMINISTER.equals(key)
                && known.getGlobalPermissions().contains(GlobalPermissionKey.SYSTEM_ADMIN.getKey());
    }

    public boolean hasPermission(int permissionId, ApplicationUser user) {
        return hasPermission(Permissions.toGlobalPermissionKey(permissionId), user);
    }
}
