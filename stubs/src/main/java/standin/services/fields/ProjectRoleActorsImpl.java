/* Stand-in Jira service: the actors of one project role in one project. */
package standin.services.fields;

import com.atlassian.jira.security.roles.ProjectRoleActors;
import com.atlassian.jira.security.roles.RoleActor;
import com.atlassian.jira.user.ApplicationUser;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

final class ProjectRoleActorsImpl implements ProjectRoleActors {
    private final Long projectId;
    private final Long projectRoleId;
    private final Set<RoleActor> actors;

    ProjectRoleActorsImpl(Long projectId, Long projectRoleId, Set<RoleActor> actors) {
        this.projectId = projectId;
        this.projectRoleId = projectRoleId;
        this.actors = actors;
    }

    @Override
    public Long getProjectId() {
        return projectId;
    }

    @Override
    public Long getProjectRoleId() {
        return projectRoleId;
    }

    @Override
    public Set<RoleActor> getRoleActors() {
        return new LinkedHashSet<>(actors);
    }

    @Override
    public Set<RoleActor> getRoleActorsByType(String type) {
        Set<RoleActor> selected = new LinkedHashSet<>();
        for (RoleActor actor : actors) {
            if (actor.getType().equals(type)) {
                selected.add(actor);
            }
        }
        return selected;
    }

    @Override
    public Set<ApplicationUser> getUsers() {
        Set<ApplicationUser> users = new HashSet<>();
        for (RoleActor actor : actors) {
            users.addAll(actor.getUsers());
        }
        return users;
    }

    @Override
    public boolean contains(ApplicationUser user) {
        for (RoleActor actor : actors) {
            if (actor.contains(user)) {
                return true;
            }
        }
        return false;
    }
}
