/* Stand-in Jira service: in-memory ProjectManager and ProjectService over the data file's "projects". */
package standin.services.fields;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProjectManagerImpl implements ProjectManager, ProjectService {
    private final Map<Long, Project> byId = new TreeMap<>();

    public ProjectManagerImpl(JsonNode root) {
        for (JsonNode node : Json.list(root, "projects")) {
            Project project = new ProjectImpl(Json.number(node, "id"), Json.text(node, "key", null),
                    Json.text(node, "name", null), Json.text(node, "description", ""), Json.text(node, "lead", null));
            byId.put(project.getId(), project);
        }
    }

    @Override
    public Project getProjectObj(Long id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public Project getProjectObjByKey(String key) {
        for (Project project : byId.values()) {
            if (project.getKey().equals(key)) {
                return project;
            }
        }
        return null;
    }

    @Override
    public Project getProjectObjByKeyIgnoreCase(String key) {
        for (Project project : byId.values()) {
            if (project.getKey().equalsIgnoreCase(key)) {
                return project;
            }
        }
        return null;
    }

    /** Projects ordered by name, as Jira lists them. */
    @Override
    public List<Project> getProjectObjects() {
        List<Project> projects = new ArrayList<>(byId.values());
        projects.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return projects;
    }

    @Override
    public long getProjectCount() {
        return byId.size();
    }

    /**
     * Lists every project and ignores the user; Jira's ProjectService returns a ServiceOutcome
     * holding only the projects the user may browse.
     */
    @Override
    public List<Project> getAllProjects(ApplicationUser user) {
        return getProjectObjects();
    }

    /**
     * Ignores the user too, where Jira checks browse permission.
     */
    @Override
    public Project getProjectByKey(ApplicationUser user, String key) {
        return getProjectObjByKey(key);
    }
}
