package com.garbelia.jira.workflow;

import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only workflow scheme built from a stored scheme state, as listed on the workflow schemes
 * page. The mappings are copied, so later changes to the state are not seen.
 */
public class WorkflowSchemeImpl implements AssignableWorkflowScheme {
    /**
     * Workflow used when the scheme names no default one.
     */
    static final String SYSTEM_WORKFLOW = "jira";

    private final Long id;
    private final String name;
    private final String description;
    private final String defaultWorkflow;
    private final Map<String, String> mappings;

    public WorkflowSchemeImpl(AssignableWorkflowSchemeStore.AssignableState state) {
        this.id = state.getId();
        this.name = state.getName();
        this.description = state.getDescription();
        this.defaultWorkflow = state.getDefaultWorkflow();
        Map<String, String> stateMappings = state.getMappings();
        this.mappings = stateMappings == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(new HashMap<>(stateMappings));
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
    public Map<String, String> getMappings() {
        return mappings;
    }

    @Override
    public String getConfiguredDefaultWorkflow() {
        return defaultWorkflow;
    }

    @Override
    public String getActualDefaultWorkflow() {
        return defaultWorkflow == null ? SYSTEM_WORKFLOW : defaultWorkflow;
    }

    @Override
    public String getActualWorkflow(String issueTypeId) {
        String workflow = issueTypeId == null ? null : mappings.get(issueTypeId);
        return workflow == null ? getActualDefaultWorkflow() : workflow;
    }
}
