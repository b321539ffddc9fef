/* Stand-in for the Jira API type com.atlassian.jira.web.action.admin.workflow.scheme.ViewSchemes: only the members the plug-ins use. */
package com.atlassian.jira.web.action.admin.workflow.scheme;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.WorkflowSchemeManager;

import java.util.ArrayList;
import java.util.List;

/** The workflow schemes page: every scheme, split into active and inactive ones, with their projects. */
public class ViewSchemes extends JiraWebActionSupport {
    private final WorkflowSchemeManager workflowSchemeManager;
    private List<AssignableWorkflowScheme> activeSchemes;
    private List<AssignableWorkflowScheme> inactiveSchemes;

    public ViewSchemes(WorkflowSchemeManager workflowSchemeManager, ConstantsManager constantsManager) {
        this.workflowSchemeManager = workflowSchemeManager;
    }

    @Override
    public String doExecute() throws Exception {
        return getResult();
    }

    public List<AssignableWorkflowScheme> getActiveWorkflowSchemes() {
        split();
        return activeSchemes;
    }

    public List<AssignableWorkflowScheme> getInactiveWorkflowSchemes() {
        split();
        return inactiveSchemes;
    }

    /** Every scheme, active or not. */
    public List<AssignableWorkflowScheme> getAssignableSchemes() {
        return workflowSchemeManager.getAssignableSchemes();
    }

    /** Projects using the scheme, sorted by name. */
    public List<Project> getProjects(AssignableWorkflowScheme scheme) {
        return workflowSchemeManager.getProjectsUsing(scheme);
    }

    private void split() {
        if (activeSchemes != null) {
            return;
        }
        activeSchemes = new ArrayList<>();
        inactiveSchemes = new ArrayList<>();
        for (AssignableWorkflowScheme scheme : workflowSchemeManager.getAssignableSchemes()) {
            if (workflowSchemeManager.isActive(scheme)) {
                activeSchemes.add(scheme);
            } else {
                inactiveSchemes.add(scheme);
            }
        }
    }
}
