/* Stand-in for the Jira API type com.atlassian.jira.bc.workflow.WorkflowService: only the members the plug-ins use. */
package com.atlassian.jira.bc.workflow;

/** The plug-ins only have it injected and call none of its members. */
public interface WorkflowService {
}
