/* Stand-in for the Jira API type com.atlassian.jira.workflow.AssignableWorkflowScheme: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import java.util.Map;

public interface AssignableWorkflowScheme {
    Long getId();

    String getName();

    String getDescription();

    /** Issue type id to workflow name, the default workflow left out. */
    Map<String, String> getMappings();

    /** The default workflow the scheme names, or null. */
    String getConfiguredDefaultWorkflow();

    /** The default workflow the scheme names, else the system workflow "jira". */
    String getActualDefaultWorkflow();

    /** The workflow mapped to the issue type, else the actual default workflow. */
    String getActualWorkflow(String issueTypeId);
}
