/*
 * Turns a JIRA workflow and one of its transition descriptors into a WorkflowTransitionView. It
 * copies the names, mode and id, then asks the workflow whether the transition is global and which
 * steps it belongs to.
 */
package com.garbelia.jira.web.action.admin.issuefields.screens;

import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;

import java.util.Collection;

public class WorkflowTransitionViewFactory {

    public static WorkflowTransitionView createWorkflowTransitionView(JiraWorkflow _workflow, ActionDescriptor _transition) {
        WorkflowTransitionView workflowTransitionView = new WorkflowTransitionView();
        workflowTransitionView.workflowName = _workflow.getName();
        workflowTransitionView.workflowMode = _workflow.getMode();
        workflowTransitionView.transitionName = _transition.getName();
        workflowTransitionView.transitionId = _transition.getId();
        workflowTransitionView.isGlobalAction = _workflow.isGlobalAction(_transition);
        Collection<StepDescriptor> stepsForTransition = _workflow.getStepsForTransition(_transition);
        workflowTransitionView.hasSteps = !stepsForTransition.isEmpty();
        if (workflowTransitionView.hasSteps) {
            // Only the first step the collection yields is recorded, so a transition shared by
            // several steps keeps one step id; with no steps, stepId stays 0.
            workflowTransitionView.stepId = stepsForTransition.iterator().next().getId();
        }

        return workflowTransitionView;
    }

}
