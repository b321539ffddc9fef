/* Stand-in Jira service: in-memory WorkflowSchemeManager over the workflow schemes of the data file. */
package standin.services.workflows;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import standin.host.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * A project uses the scheme listing its id, else the default scheme (if one is marked so). A scheme is
 * active when a project of the ProjectManager uses it; its workflows (default and mapped) are then active.
 */
public class InMemoryWorkflowSchemeManager implements WorkflowSchemeManager {
    private final Map<Long, StandinWorkflowScheme> schemes = new TreeMap<>();

    void add(StandinWorkflowScheme scheme) {
        schemes.put(scheme.getId(), scheme);
    }

    /** The schemes in id order, as the store lists them. */
    synchronized List<StandinWorkflowScheme> all() {
        return new ArrayList<>(schemes.values());
    }

    @Override
    public synchronized List<AssignableWorkflowScheme> getAssignableSchemes() {
        List<AssignableWorkflowScheme> sorted = new ArrayList<>(schemes.values());
        sorted.sort(Comparator.comparing(AssignableWorkflowScheme::getName, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }

    @Override
    public synchronized AssignableWorkflowScheme getWorkflowSchemeObj(Long id) {
        return id == null ? null : schemes.get(id);
    }

    @Override
    public AssignableWorkflowScheme getWorkflowSchemeObj(Project project) {
        return project == null ? null : schemeOfProject(project.getId());
    }

    synchronized StandinWorkflowScheme schemeOfProject(Long projectId) {
        StandinWorkflowScheme fallback = null;
        for (StandinWorkflowScheme scheme : schemes.values()) {
            if (scheme.projectIds.contains(projectId)) {
                return scheme;
            }
            if (scheme.isDefault && fallback == null) {
                fallback = scheme;
            }
        }
        return fallback;
    }

    @Override
    public List<Project> getProjectsUsing(AssignableWorkflowScheme scheme) {
        List<Project> using = new ArrayList<>();
        if (scheme == null) {
            return using;
        }
        for (Project project : projects()) {
            StandinWorkflowScheme used = schemeOfProject(project.getId());
            if (used != null && Objects.equals(used.getId(), scheme.getId())) {
                using.add(project);
            }
        }
        using.sort(Comparator.comparing(Project::getName, String.CASE_INSENSITIVE_ORDER));
        return using;
    }

    @Override
    public boolean isActive(AssignableWorkflowScheme scheme) {
        return !getProjectsUsing(scheme).isEmpty();
    }

    @Override
    public Collection<String> getActiveWorkflowNames() {
        return activeWorkflowNames();
    }

    Set<String> activeWorkflowNames() {
        Set<String> names = new LinkedHashSet<>();
        for (Project project : projects()) {
            StandinWorkflowScheme scheme = schemeOfProject(project.getId());
            if (scheme == null) {
                names.add(InMemoryWorkflowManager.SYSTEM_WORKFLOW);
            } else {
                names.add(scheme.getActualDefaultWorkflow());
                names.addAll(scheme.getMappings().values());
            }
        }
        return names;
    }

    private static List<Project> projects() {
        ProjectManager projectManager = Registry.get(ProjectManager.class);
        return projectManager == null ? Collections.emptyList() : projectManager.getProjectObjects();
    }
}
