/* Stand-in for the Jira API type com.atlassian.jira.workflow.AssignableWorkflowSchemeStore: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import java.util.Map;

public interface AssignableWorkflowSchemeStore {
    /** The stored state of one scheme. */
    interface AssignableState {
        Long getId();

        String getName();

        String getDescription();

        /** Name of the default workflow, or null for the system workflow. */
        String getDefaultWorkflow();

        /** Issue type id to workflow name. */
        Map<String, String> getMappings();
    }

    Iterable<AssignableState> getAll();
}
