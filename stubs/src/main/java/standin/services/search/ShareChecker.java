/* Stand-in Jira service: decides who may see a shared filter or dashboard, from its shares, g2's project roles and group membership. */
package standin.services.search;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.sharing.SharePermission;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.type.ShareType;
import com.atlassian.jira.user.ApplicationUser;
import com.fasterxml.jackson.databind.JsonNode;
import standin.host.DataFile;
import standin.host.Registry;

import java.util.Collection;

/**
 * Owner always sees. Shares: global (everyone, anonymous too), authenticated (any logged-in user), group
 * (members of the group), project (users holding any role in the project), project + role (users in that
 * role of the project). Group members are read from the data: a user's "groups" list, or a group's
 * "members" / "users" list in the top-level "groups" section.
 */
public final class ShareChecker {
    private ShareChecker() {
    }

    public static boolean isOwner(SharedEntity entity, ApplicationUser user) {
        return user != null && entity.getOwnerUserKey() != null && entity.getOwnerUserKey().equals(user.getKey());
    }

    public static boolean canSee(SharedEntity entity, ApplicationUser user) {
        if (isOwner(entity, user)) {
            return true;
        }
        for (SharePermission permission : entity.getPermissions()) {
            if (allows(permission, user)) {
                return true;
            }
        }
        return false;
    }

    /** Jira administrators may administer every entity; others only their own. */
    public static boolean canAdminister(SharedEntity entity, ApplicationUser user) {
        return isOwner(entity, user) || isAdmin(user);
    }

    public static boolean isAdmin(ApplicationUser user) {
        GlobalPermissionManager permissions = Registry.get(GlobalPermissionManager.class);
        return user != null && permissions != null && permissions.hasPermission(Permissions.ADMINISTER, user);
    }

    public static boolean allows(SharePermission permission, ApplicationUser user) {
        ShareType.Name type = permission.getType();
        if (ShareType.Name.GLOBAL.equals(type)) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if (ShareType.Name.AUTHENTICATED.equals(type)) {
            return true;
        }
        if (ShareType.Name.GROUP.equals(type)) {
            return isInGroup(user, permission.getParam1());
        }
        if (ShareType.Name.PROJECT.equals(type)) {
            return isInProject(user, permission.getParam1(), permission.getParam2());
        }
        return false;
    }

    private static boolean isInProject(ApplicationUser user, String projectId, String roleId) {
        ProjectManager projects = Registry.get(ProjectManager.class);
        ProjectRoleManager roles = Registry.get(ProjectRoleManager.class);
        if (projects == null || roles == null || projectId == null || !projectId.matches("\\d+")) {
            return false;
        }
        Project project = projects.getProjectObj(Long.valueOf(projectId));
        if (project == null) {
            return false;
        }
        // A project share without a role passes when the user holds any role in the project,
        // whereas Jira tests the user's Browse Projects permission on that project.
        if (roleId == null) {
            Collection<ProjectRole> held = roles.getProjectRoles(user, project);
            return held != null && !held.isEmpty();
        }
        ProjectRole role = roleId.matches("\\d+") ? roles.getProjectRole(Long.valueOf(roleId)) : null;
        return role != null && roles.isUserInProjectRole(user, role, project);
    }

    static boolean isInGroup(ApplicationUser user, String group) {
        JsonNode root = DataFile.root();
        if (root == null || group == null) {
            return false;
        }
        for (JsonNode node : root.path("users")) {
            if (user.getKey().equals(node.path("key").asText(null))) {
                for (JsonNode name : node.path("groups")) {
                    if (group.equalsIgnoreCase(name.asText())) {
                        return true;
                    }
                }
            }
        }
        for (JsonNode node : root.path("groups")) {
            if (group.equalsIgnoreCase(node.path("name").asText(null))) {
                for (String list : new String[] {"members", "users"}) {
                    for (JsonNode member : node.path(list)) {
                        if (user.getKey().equals(member.asText()) || user.getName().equalsIgnoreCase(member.asText())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
