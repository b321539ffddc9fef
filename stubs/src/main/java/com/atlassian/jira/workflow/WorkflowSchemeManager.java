/* Stand-in for the Jira API type com.atlassian.jira.workflow.WorkflowSchemeManager: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import com.atlassian.jira.project.Project;
import org.ofbiz.core.entity.GenericEntityException;

import java.util.Collection;
import java.util.List;

public interface WorkflowSchemeManager {
    /** Every scheme, sorted by name. */
    List<AssignableWorkflowScheme> getAssignableSchemes();

    /** The scheme of that id, or null. */
    AssignableWorkflowScheme getWorkflowSchemeObj(Long id);

    /** The scheme the project uses (its own, else the default scheme), or null. */
    AssignableWorkflowScheme getWorkflowSchemeObj(Project project);

    /** Projects using the scheme, sorted by name. */
    List<Project> getProjectsUsing(AssignableWorkflowScheme scheme);

    /** A scheme is active when at least one project uses it. */
    boolean isActive(AssignableWorkflowScheme scheme);

    /** Names of the workflows that active schemes use. */
    Collection<String> getActiveWorkflowNames() throws GenericEntityException, WorkflowException;
}
