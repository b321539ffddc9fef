/* Stand-in for the Jira API type com.atlassian.jira.event.workflow.WorkflowSchemeDeletedEvent: only the members the plug-ins use. */
package com.atlassian.jira.event.workflow;

public class WorkflowSchemeDeletedEvent {
    private final Long id;
    private final String name;

    public WorkflowSchemeDeletedEvent(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
