/* Stand-in Jira service: in-memory WorkflowManager over the workflows of the data file. */
package standin.services.workflows;

import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InMemoryWorkflowManager implements WorkflowManager {
    /** Name of the system workflow, the one a project without any workflow scheme uses. */
    static final String SYSTEM_WORKFLOW = "jira";

    private final Map<String, WorkflowSource> live = new LinkedHashMap<>();
    private final Map<String, WorkflowSource> drafts = new LinkedHashMap<>();
    private final Map<String, StandinJiraWorkflow> liveWorkflows = new LinkedHashMap<>();
    private final Map<String, StandinJiraWorkflow> draftWorkflows = new LinkedHashMap<>();
    private InMemoryWorkflowSchemeManager schemes;

    void setSchemes(InMemoryWorkflowSchemeManager schemes) {
        this.schemes = schemes;
    }

    void addLive(WorkflowSource source) {
        live.put(source.name, source);
    }

    void addDraft(WorkflowSource source) {
        drafts.put(source.name, source);
    }

    /** Names of the live workflows, sorted regardless of case. */
    synchronized List<String> names() {
        List<String> names = new ArrayList<>(live.keySet());
        names.sort(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        return names;
    }

    @Override
    public synchronized Collection<JiraWorkflow> getWorkflows() {
        List<JiraWorkflow> workflows = new ArrayList<>();
        for (String name : names()) {
            workflows.add(getWorkflow(name));
        }
        return workflows;
    }

    @Override
    public synchronized Collection<JiraWorkflow> getWorkflowsIncludingDrafts() {
        List<JiraWorkflow> workflows = new ArrayList<>();
        for (String name : names()) {
            workflows.add(getWorkflow(name));
            JiraWorkflow draft = getDraftWorkflow(name);
            if (draft != null) {
                workflows.add(draft);
            }
        }
        return workflows;
    }

    @Override
    public synchronized Collection<JiraWorkflow> getActiveWorkflows() {
        List<JiraWorkflow> workflows = new ArrayList<>();
        for (JiraWorkflow workflow : getWorkflows()) {
            if (isActive(workflow)) {
                workflows.add(workflow);
            }
        }
        return workflows;
    }

    @Override
    public synchronized JiraWorkflow getWorkflow(String name) {
        WorkflowSource source = name == null ? null : live.get(name);
        if (source == null) {
            return null;
        }
        return liveWorkflows.computeIfAbsent(name, n -> new StandinJiraWorkflow(this, source, StandinJiraWorkflow.LIVE));
    }

    /** The project's scheme (its own, else the default one) maps the issue type; without a scheme, "jira". */
    @Override
    public JiraWorkflow getWorkflow(Long projectId, String issueTypeId) {
        AssignableWorkflowScheme scheme = schemes.schemeOfProject(projectId);
        String name = scheme != null ? scheme.getActualWorkflow(issueTypeId) : SYSTEM_WORKFLOW;
        return getWorkflow(name);
    }

    @Override
    public synchronized JiraWorkflow getWorkflowClone(String name) {
        WorkflowSource source = name == null ? null : live.get(name);
        return source == null ? null : new StandinJiraWorkflow(this, source, StandinJiraWorkflow.LIVE);
    }

    @Override
    public synchronized JiraWorkflow getDraftWorkflow(String parentWorkflowName) {
        WorkflowSource source = parentWorkflowName == null ? null : drafts.get(parentWorkflowName);
        if (source == null || !live.containsKey(parentWorkflowName)) {
            return null;
        }
        return draftWorkflows.computeIfAbsent(parentWorkflowName,
                n -> new StandinJiraWorkflow(this, source, StandinJiraWorkflow.DRAFT));
    }

    /** A workflow (or its draft) is active when an active workflow scheme uses its name. */
    @Override
    public boolean isActive(JiraWorkflow workflow) {
        return workflow != null && schemes.activeWorkflowNames().contains(workflow.getName());
    }

    @Override
    public synchronized boolean isSystemWorkflow(JiraWorkflow workflow) {
        if (workflow == null) {
            return false;
        }
        WorkflowSource source = live.get(workflow.getName());
        return source != null ? source.system : SYSTEM_WORKFLOW.equals(workflow.getName());
    }
}
