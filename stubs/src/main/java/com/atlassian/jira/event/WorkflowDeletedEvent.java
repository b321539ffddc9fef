/* Stand-in for the Jira API type com.atlassian.jira.event.WorkflowDeletedEvent: only the members the plug-ins use. */
package com.atlassian.jira.event;

import com.atlassian.jira.workflow.JiraWorkflow;

public class WorkflowDeletedEvent {
    private final JiraWorkflow workflow;

    public WorkflowDeletedEvent(JiraWorkflow workflow) {
        this.workflow = workflow;
    }

    public JiraWorkflow getWorkflow() {
        return workflow;
    }
}
