/* Stand-in for the Jira API type com.atlassian.jira.web.action.admin.workflow.ListWorkflows: only the members the plug-ins use. */
package com.atlassian.jira.web.action.admin.workflow;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.bc.workflow.WorkflowService;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import org.ofbiz.core.entity.GenericEntityException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The workflows page: every live workflow, split into active and inactive ones. */
public class ListWorkflows extends JiraWebActionSupport {
    private final WorkflowManager workflowManager;
    private final WorkflowSchemeManager workflowSchemeManager;
    private Collection<JiraWorkflow> workflows;

    public ListWorkflows(WorkflowManager workflowManager, ProjectService projectService, WorkflowService workflowService,
            WorkflowSchemeManager workflowSchemeManager) {
        this.workflowManager = workflowManager;
        this.workflowSchemeManager = workflowSchemeManager;
    }

    @Override
    public String doExecute() throws Exception {
        return getResult();
    }

    /** Live workflows, sorted by name. */
    public Collection<JiraWorkflow> getWorkflows() {
        if (workflows == null) {
            workflows = new ArrayList<>(workflowManager.getWorkflows());
        }
        return workflows;
    }

    public List<JiraWorkflow> getActiveWorkflows() {
        return select(true);
    }

    public List<JiraWorkflow> getInactiveWorkflows() {
        return select(false);
    }

    private List<JiraWorkflow> select(boolean active) {
        Collection<String> activeNames;
        try {
            activeNames = workflowSchemeManager.getActiveWorkflowNames();
        } catch (GenericEntityException | WorkflowException e) {
            activeNames = Collections.emptyList();
        }
        List<JiraWorkflow> selected = new ArrayList<>();
        for (JiraWorkflow workflow : getWorkflows()) {
            if (activeNames.contains(workflow.getName()) == active) {
                selected.add(workflow);
            }
        }
        return selected;
    }
}
