/* Stand-in for the Jira API type com.atlassian.jira.event.WorkflowCreatedEvent: only the members the plug-ins use. */
package com.atlassian.jira.event;

import com.atlassian.jira.workflow.JiraWorkflow;

public class WorkflowCreatedEvent {
    private final JiraWorkflow workflow;

    public WorkflowCreatedEvent(JiraWorkflow workflow) {
        this.workflow = workflow;
    }

    public JiraWorkflow getWorkflow() {
        return workflow;
    }
}
