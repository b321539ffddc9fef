/* Stand-in for the Jira API type com.atlassian.jira.workflow.WorkflowManager: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import java.util.Collection;

public interface WorkflowManager {
    /** Live workflows, sorted by name. */
    Collection<JiraWorkflow> getWorkflows();

    /** Live workflows, each followed by its draft when it has one. */
    Collection<JiraWorkflow> getWorkflowsIncludingDrafts();

    /** Live workflows used by an active workflow scheme. */
    Collection<JiraWorkflow> getActiveWorkflows() throws WorkflowException;

    /** The live workflow of that name, or null. */
    JiraWorkflow getWorkflow(String name);

    /** The workflow the project's workflow scheme maps to the issue type. */
    JiraWorkflow getWorkflow(Long projectId, String issueTypeId) throws WorkflowException;

    /** A fresh copy of the live workflow (its descriptor can be changed freely), or null. */
    JiraWorkflow getWorkflowClone(String name);

    /** The draft of the live workflow of that name, or null. */
    JiraWorkflow getDraftWorkflow(String parentWorkflowName);

    boolean isActive(JiraWorkflow workflow) throws WorkflowException;

    boolean isSystemWorkflow(JiraWorkflow workflow) throws WorkflowException;
}
