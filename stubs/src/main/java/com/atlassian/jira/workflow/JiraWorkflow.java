/* Stand-in for the Jira API type com.atlassian.jira.workflow.JiraWorkflow: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.user.ApplicationUser;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import org.ofbiz.core.entity.GenericValue;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface JiraWorkflow extends Comparable<JiraWorkflow> {
    String getName();

    String getDisplayName();

    String getDescription();

    WorkflowDescriptor getDescriptor();

    /** "live" or "draft". */
    String getMode();

    boolean isDraftWorkflow();

    boolean hasDraftWorkflow();

    boolean isActive() throws WorkflowException;

    boolean isSystemWorkflow() throws WorkflowException;

    boolean isEditable() throws WorkflowException;

    boolean isDefault();

    ApplicationUser getUpdateAuthor();

    String getUpdateAuthorName();

    Date getUpdatedDate();

    Collection<ActionDescriptor> getAllActions();

    Collection<ActionDescriptor> getActionsByName(String name);

    Collection<ActionDescriptor> getActionsWithResult(StepDescriptor stepDescriptor);

    /** Actions whose "jira.fieldscreen.id" meta attribute names the screen. */
    Collection<ActionDescriptor> getActionsForScreen(FieldScreen fieldScreen);

    boolean removeStep(StepDescriptor stepDescriptor);

    StepDescriptor getLinkedStep(GenericValue status);

    StepDescriptor getLinkedStep(Status status);

    List<GenericValue> getLinkedStatuses();

    List<Status> getLinkedStatusObjects();

    Set<String> getLinkedStatusIds();

    Status getLinkedStatus(StepDescriptor stepDescriptor);

    Status getLinkedStatusObject(StepDescriptor stepDescriptor);

    String getLinkedStatusId(StepDescriptor stepDescriptor);

    int getNextActionId();

    Collection<StepDescriptor> getStepsForTransition(ActionDescriptor action);

    Collection<FunctionDescriptor> getPostFunctionsForTransition(ActionDescriptor actionDescriptor);

    boolean isInitialAction(ActionDescriptor actionDescriptor);

    boolean isCommonAction(ActionDescriptor actionDescriptor);

    boolean isGlobalAction(ActionDescriptor actionDescriptor);

    boolean isOrdinaryAction(ActionDescriptor actionDescriptor);

    /** "initial", "global", "common" or "ordinary". */
    String getActionType(ActionDescriptor actionDescriptor);

    void reset();
}
