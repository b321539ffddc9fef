/*
 * Represents a workflow by its name for the workflow admin pages. It answers name, mode and status
 * questions itself and passes step, action, status and transition queries to a JiraWorkflow that
 * is wrapped after construction. The active, system and draft-existence checks go through the
 * WorkflowManager using the proxy itself or its name, so they work before any workflow is wrapped.
 * Every delegating method dereferences the wrapped workflow, so setJiraWorkflow must be called
 * before them or they throw NullPointerException.
 */
package com.garbelia.jira.web.action.admin.workflow.proxy;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.ofbiz.core.entity.GenericValue;

/**
 * Lightweight JiraWorkflow identified by its name. Drafts are always reported as absent, and an isDefault method
 * checks whether the workflow is the default one.
 * Descriptor-related calls are delegated to the wrapped JiraWorkflow.
 */
public class JiraWorkflowProxy implements JiraWorkflow {
    /**
     * Value returned as the name of the workflow's update author.
     */
    private static final String NOT_DISPLAYED = "Not displayed";
    /**
     * Manager used only for status lookups (active, system, draft), never for the delegated
     * descriptor queries.
     */
    private final WorkflowManager workflowManager;
    /**
     * Name fixed at construction; getName returns it even when it differs from the wrapped
     * workflow's own name.
     */
    private String workflowName;
    /**
     * Stays null until setJiraWorkflow is called; the delegating methods below assume it has been
     * set.
     */
    private JiraWorkflow jiraWorkflow = null;

    public JiraWorkflowProxy(final WorkflowManager _workflowManager, final String _workflowName) {
        workflowManager = _workflowManager;
        workflowName = _workflowName;
    }

    public JiraWorkflow getJiraWorkflow() {
        return jiraWorkflow;
    }

    public void setJiraWorkflow(final JiraWorkflow jiraWorkflow) {
        this.jiraWorkflow = jiraWorkflow;
    }

    @Override
    public int compareTo(JiraWorkflow o) {
        // The ordering is whatever the wrapped workflow's compareTo gives against o, not a
        // comparison of this proxy's name.
        return getJiraWorkflow().compareTo(o);
    }

    @Override
    public String getName() {
        return workflowName;
    }

    public String getDisplayName() {
        return getName();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public WorkflowDescriptor getDescriptor() {
        // Returns null instead of delegating, so callers needing the descriptor must go through
        // getJiraWorkflow() directly.
        return null;
    }

    @Override
    public Collection<ActionDescriptor> getAllActions() {
        return getJiraWorkflow().getAllActions();
    }

    @Override
    public Collection<ActionDescriptor> getActionsByName(String name) {
        return getJiraWorkflow().getActionsByName(name);
    }

    @Override
    public Collection<ActionDescriptor> getActionsWithResult(StepDescriptor stepDescriptor) {
        return getJiraWorkflow().getActionsWithResult(stepDescriptor);
    }

    @Override
    public boolean removeStep(StepDescriptor stepDescriptor) {
        return getJiraWorkflow().removeStep(stepDescriptor);
    }

    @Override
    public StepDescriptor getLinkedStep(GenericValue status) {
        return getJiraWorkflow().getLinkedStep(status);
    }

    @Override
    public StepDescriptor getLinkedStep(Status status) {
        return getJiraWorkflow().getLinkedStep(status);
    }

    @Override
    public List<GenericValue> getLinkedStatuses() {
        return getJiraWorkflow().getLinkedStatuses();
    }

    @Override
    public List<Status> getLinkedStatusObjects() {
        return getJiraWorkflow().getLinkedStatusObjects();
    }

    @Override
    public Set<String> getLinkedStatusIds() {
        return getJiraWorkflow().getLinkedStatusIds();
    }

    public boolean isActive() throws WorkflowException {
        // Passes the proxy itself, so the manager judges the workflow by what this proxy reports,
        // such as its constructor name.
        return workflowManager.isActive(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isSystemWorkflow() throws WorkflowException {
        return workflowManager.isSystemWorkflow(this);
    }

    public boolean isEditable() throws WorkflowException {
        // isActive is not queried when the workflow is a system one, because the && stops at the
        // first false term. For example, not system and active gives !false && !true, which is
        // false.
        return !isSystemWorkflow() && !isActive();
    }

    /**
     * Check if the workflow is the default, based on its name only.
     *
     * @return true if the workflow is the default
     */
    public boolean isDefault() {
        // The match is exact and case-sensitive: "jira" gives true, "JIRA" gives false. Calling
        // equals on the constant also gives false rather than throwing when the name is null.
        return "jira".equals(getName());
    }

    public boolean isDraftWorkflow() {
        //Drafts are not handled: this proxy always stands for a live workflow.
        return false;
    }

    public boolean hasDraftWorkflow() {
        // Looks up the draft by name through the manager, so this can be true even though
        // isDraftWorkflow is always false.
        return workflowManager.getDraftWorkflow(getName()) != null;
    }

    @Override
    public int getNextActionId() {
        return getJiraWorkflow().getNextActionId();
    }

    @Override
    public Collection<StepDescriptor> getStepsForTransition(ActionDescriptor action) {
        return getJiraWorkflow().getStepsForTransition(action);
    }

    @Override
    public Collection<FunctionDescriptor> getPostFunctionsForTransition(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().getPostFunctionsForTransition(actionDescriptor);
    }

    @Override
    public boolean isInitialAction(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().isInitialAction(actionDescriptor);
    }

    @Override
    public boolean isCommonAction(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().isCommonAction(actionDescriptor);
    }

    @Override
    public boolean isGlobalAction(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().isGlobalAction(actionDescriptor);
    }

    @Override
    public boolean isOrdinaryAction(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().isOrdinaryAction(actionDescriptor);
    }

    @Override
    public Status getLinkedStatus(StepDescriptor stepDescriptor) {
        return getJiraWorkflow().getLinkedStatus(stepDescriptor);
    }

    @Override
    public Status getLinkedStatusObject(StepDescriptor stepDescriptor) {
        return getJiraWorkflow().getLinkedStatusObject(stepDescriptor);
    }

    @Override
    public String getLinkedStatusId(StepDescriptor stepDescriptor) {
        return getJiraWorkflow().getLinkedStatusId(stepDescriptor);
    }

    @Override
    public String getActionType(ActionDescriptor actionDescriptor) {
        return getJiraWorkflow().getActionType(actionDescriptor);
    }

    @Override
    public void reset() {
        // Resets the wrapped workflow's state; the proxy keeps no state of its own to reset.
        getJiraWorkflow().reset();
    }

    @Override
    public Collection<ActionDescriptor> getActionsForScreen(FieldScreen fieldScreen) {
        return getJiraWorkflow().getActionsForScreen(fieldScreen);
    }

    public String getUpdateAuthorName() {
        // A fixed label is returned in place of a user name, which matches getUpdateAuthor
        // returning null.
        return NOT_DISPLAYED;
    }

    @Override
    public ApplicationUser getUpdateAuthor() {
        // No author or update date is tracked here, so both are null rather than taken from the
        // wrapped workflow.
        return null;
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public String getMode() {
        // Since isDraftWorkflow always returns false, this method always yields "live".
        if (isDraftWorkflow()) {
            return "draft";
        }
        return "live";
    }
}
