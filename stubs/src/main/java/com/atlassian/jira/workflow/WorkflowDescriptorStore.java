/* Stand-in for the Jira API type com.atlassian.jira.workflow.WorkflowDescriptorStore: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

public interface WorkflowDescriptorStore {
    /** Names of the live workflows stored. */
    String[] getWorkflowNames();
}
