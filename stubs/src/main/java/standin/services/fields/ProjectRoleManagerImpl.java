/* Stand-in Jira service: in-memory ProjectRoleManager over the data file's "projectRoles" (user actors per project). */
package standin.services.fields;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleActors;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.security.roles.RoleActor;
import com.atlassian.jira.user.ApplicationUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectRoleManagerImpl implements ProjectRoleManager {
    private final List<ProjectRole> roles = new ArrayList<>();
    /** Role id -> project id -> user keys. */
    private final Map<Long, Map<Long, List<String>>> actors = new HashMap<>();

    public ProjectRoleManagerImpl(JsonNode root) {
        for (JsonNode node : Json.list(root, "projectRoles")) {
            ProjectRole role = new ProjectRoleImpl(Json.number(node, "id"), Json.text(node, "name", null),
                    Json.text(node, "description", ""));
            roles.add(role);
            Map<Long, List<String>> byProject = new HashMap<>();
            JsonNode actorNode = node.get("actors");
            if (actorNode != null && actorNode.isObject()) {
                actorNode.fieldNames().forEachRemaining(projectId ->
                        byProject.put(Long.valueOf(projectId), Json.texts(actorNode, projectId)));
            }
            actors.put(role.getId(), byProject);
        }
        roles.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    @Override
    public Collection<ProjectRole> getProjectRoles() {
        return new ArrayList<>(roles);
    }

    @Override
    public Collection<ProjectRole> getProjectRoles(ApplicationUser user, Project project) {
        List<ProjectRole> selected = new ArrayList<>();
        for (ProjectRole role : roles) {
            if (isUserInProjectRole(user, role, project)) {
                selected.add(role);
            }
        }
        return selected;
    }

    @Override
    public ProjectRole getProjectRole(Long id) {
        for (ProjectRole role : roles) {
            if (role.getId().equals(id)) {
                return role;
            }
        }
        return null;
    }

    @Override
    public ProjectRole getProjectRole(String name) {
        for (ProjectRole role : roles) {
            if (role.getName().equalsIgnoreCase(name)) {
                return role;
            }
        }
        return null;
    }

    @Override
    public ProjectRoleActors getProjectRoleActors(ProjectRole projectRole, Project project) {
        Set<RoleActor> roleActors = new LinkedHashSet<>();
        Long projectId = project == null ? null : project.getId();
        if (projectRole != null && projectId != null) {
            List<String> userKeys = actors.getOrDefault(projectRole.getId(), Map.of()).get(projectId);
            if (userKeys != null) {
                for (String userKey : userKeys) {
                    // Only user actors are built from the data; Jira roles can also hold group
                    // actors, whose members count toward contains and isUserInProjectRole.
                    roleActors.add(new UserRoleActor(projectRole.getId(), projectId, userKey));
                }
            }
        }
        return new ProjectRoleActorsImpl(projectId, projectRole == null ? null : projectRole.getId(), roleActors);
    }

    @Override
    public boolean isUserInProjectRole(ApplicationUser user, ProjectRole projectRole, Project project) {
        return user != null && getProjectRoleActors(projectRole, project).contains(user);
    }
}
