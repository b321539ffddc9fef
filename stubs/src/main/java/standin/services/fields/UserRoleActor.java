/* Stand-in Jira service: a user actor of a project role; the user is looked up by key in the UserManager at call time. */
package standin.services.fields;

import com.atlassian.jira.security.roles.RoleActor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import standin.host.Registry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class UserRoleActor implements RoleActor {
    static final String TYPE = "atlassian-user-role-actor";

    private final Long projectRoleId;
    private final Long projectId;
    private final String userKey;

    UserRoleActor(Long projectRoleId, Long projectId, String userKey) {
        this.projectRoleId = projectRoleId;
        this.projectId = projectId;
        this.userKey = userKey;
    }

    private ApplicationUser user() {
        UserManager userManager = Registry.get(UserManager.class);
        return userManager == null ? null : userManager.getUserByKey(userKey);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getParameter() {
        return userKey;
    }

    @Override
    public String getDescriptor() {
        ApplicationUser user = user();
        return user == null ? userKey : user.getDisplayName();
    }

    @Override
    public Long getProjectRoleId() {
        return projectRoleId;
    }

    @Override
    public Long getProjectId() {
        return projectId;
    }

    @Override
    public Set<ApplicationUser> getUsers() {
        ApplicationUser user = user();
        return user == null ? Collections.<ApplicationUser>emptySet() : new HashSet<>(Collections.singleton(user));
    }

    @Override
    public boolean contains(ApplicationUser user) {
        return user != null && userKey.equals(user.getKey());
    }
}
