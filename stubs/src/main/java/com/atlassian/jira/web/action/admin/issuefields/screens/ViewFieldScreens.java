/* Stand-in for the Jira API type com.atlassian.jira.web.action.admin.issuefields.screens.ViewFieldScreens: the screens page (each screen with the screen schemes and workflow transitions using it). */
package com.atlassian.jira.web.action.admin.issuefields.screens;

import com.atlassian.jira.bc.issue.fields.screen.FieldScreenService;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class ViewFieldScreens extends JiraWebActionSupport {
    private final FieldScreenManager fieldScreenManager;
    private final FieldScreenFactory fieldScreenFactory;
    private final FieldScreenSchemeManager fieldScreenSchemeManager;
    private final FieldScreenService fieldScreenService;
    private final WorkflowManager workflowManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final PageBuilderService pageBuilderService;

    private List<FieldScreen> fieldScreens;

    public ViewFieldScreens(FieldScreenManager fieldScreenManager, FieldScreenFactory fieldScreenFactory,
            FieldScreenSchemeManager fieldScreenSchemeManager, FieldScreenService fieldScreenService,
            WorkflowManager workflowManager, JiraAuthenticationContext jiraAuthenticationContext,
            PageBuilderService pageBuilderService) {
        this.fieldScreenManager = fieldScreenManager;
        this.fieldScreenFactory = fieldScreenFactory;
        this.fieldScreenSchemeManager = fieldScreenSchemeManager;
        this.fieldScreenService = fieldScreenService;
        this.workflowManager = workflowManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.pageBuilderService = pageBuilderService;
    }

    @Override
    protected String doExecute() throws Exception {
        return SUCCESS;
    }

    /** Every screen, ordered by name. */
    public List<FieldScreen> getFieldScreens() {
        if (fieldScreens == null) {
            fieldScreens = new ArrayList<>(fieldScreenManager.getFieldScreens());
            fieldScreens.sort(Comparator.comparing(screen -> String.valueOf(screen.getName()), String.CASE_INSENSITIVE_ORDER));
        }
        return fieldScreens;
    }

    /** The screen schemes that use the screen. */
    public Collection getFieldScreenSchemes(FieldScreen fieldScreen) {
        return new ArrayList<FieldScreenScheme>(fieldScreenSchemeManager.getFieldScreenSchemes(fieldScreen));
    }

    /** The transitions, of every live workflow, that show the screen. */
    public Collection<WorkflowTransitionViewHelper> getWorkflowTransitionViews(FieldScreen fieldScreen) {
        List<WorkflowTransitionViewHelper> views = new ArrayList<>();
        for (JiraWorkflow workflow : workflowManager.getWorkflows()) {
            Collection<ActionDescriptor> actions = workflow.getActionsForScreen(fieldScreen);
            if (actions == null) {
                continue;
            }
            for (ActionDescriptor action : actions) {
                views.add(new WorkflowTransitionViewHelper(workflow, action));
            }
        }
        return views;
    }

    /** One workflow transition that shows a screen. */
    public static class WorkflowTransitionViewHelper {
        private final String workflowName;
        private final String workflowMode;
        private final String transitionName;
        private final int transitionId;
        private final boolean globalAction;
        private final Integer stepId;

        public WorkflowTransitionViewHelper(JiraWorkflow workflow, ActionDescriptor action) {
            this.workflowName = workflow.getName();
            this.workflowMode = workflow.getMode();
            this.transitionName = action.getName();
            this.transitionId = action.getId();
            this.globalAction = workflow.isGlobalAction(action);
            Collection<StepDescriptor> steps = workflow.getStepsForTransition(action);
            this.stepId = steps == null || steps.isEmpty() ? null : steps.iterator().next().getId();
        }

        public String getWorkflowName() {
            return workflowName;
        }

        public String getWorkflowMode() {
            return workflowMode;
        }

        public String getTransitionName() {
            return transitionName;
        }

        public int getTransitionId() {
            return transitionId;
        }

        public boolean isGlobalAction() {
            return globalAction;
        }

        public boolean hasSteps() {
            return stepId != null;
        }

        public Integer getStepId() {
            return stepId;
        }
    }
}
