/* Stand-in for the Jira API type com.atlassian.jira.event.workflow.WorkflowSchemeCreatedEvent: only the members the plug-ins use. */
package com.atlassian.jira.event.workflow;

import com.atlassian.jira.scheme.Scheme;

public class WorkflowSchemeCreatedEvent {
    private final Scheme scheme;

    public WorkflowSchemeCreatedEvent(Scheme scheme) {
        this.scheme = scheme;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
