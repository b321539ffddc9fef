/*
 * Holds one workflow transition as it is shown against a screen, with JAXB annotations so it can
 * be marshalled as XML. Instances are filled in field by field from the same package, because the
 * constructor is protected and the fields are package-private.
 */
package com.garbelia.jira.web.action.admin.issuefields.screens;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WorkflowTransitionView implements Comparable<WorkflowTransitionView> {

    @XmlElement
    String workflowName;
    @XmlElement
    String workflowMode;
    @XmlElement
    String transitionName;

    @XmlElement
    int transitionId;
    /**
     * Stays 0 unless the factory finds at least one step for the transition.
     */
    @XmlElement
    int stepId;

    @XmlElement
    boolean hasSteps;
    @XmlElement
    boolean isGlobalAction;

    protected WorkflowTransitionView() {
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

    public int transitionId() {
        return transitionId;
    }

    public boolean hasSteps() {
        return hasSteps;
    }

    public boolean isGlobalAction() {
        return isGlobalAction;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    @Override
    public int compareTo(WorkflowTransitionView workflowTransitionView) {
        // Orders by workflow name alone, so two transitions of the same workflow compare as equal.
        return workflowName.compareTo(workflowTransitionView.workflowName);
    }

}
