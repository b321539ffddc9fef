/* Stand-in Jira service: one workflow scheme of the data file, both as a scheme and as its stored state. */
package standin.services.workflows;

import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StandinWorkflowScheme implements AssignableWorkflowScheme, AssignableWorkflowSchemeStore.AssignableState {
    private final Long id;
    private final String name;
    private final String description;
    private final String defaultWorkflow;
    private final Map<String, String> mappings;
    final Set<Long> projectIds;
    final boolean isDefault;

    StandinWorkflowScheme(Long id, String name, String description, String defaultWorkflow, Map<String, String> mappings,
            Set<Long> projectIds, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.defaultWorkflow = defaultWorkflow;
        this.mappings = Collections.unmodifiableMap(new LinkedHashMap<>(mappings));
        this.projectIds = Collections.unmodifiableSet(new LinkedHashSet<>(projectIds));
        this.isDefault = isDefault;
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
    public String getDefaultWorkflow() {
        return defaultWorkflow;
    }

    @Override
    public Map<String, String> getMappings() {
        return mappings;
    }

    @Override
    public String getConfiguredDefaultWorkflow() {
        return defaultWorkflow;
    }

    @Override
    public String getActualDefaultWorkflow() {
        return defaultWorkflow != null ? defaultWorkflow : InMemoryWorkflowManager.SYSTEM_WORKFLOW;
    }

    @Override
    public String getActualWorkflow(String issueTypeId) {
        String mapped = issueTypeId == null ? null : mappings.get(issueTypeId);
        return mapped != null ? mapped : getActualDefaultWorkflow();
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
