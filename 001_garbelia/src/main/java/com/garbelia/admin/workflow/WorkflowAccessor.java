/*
 * Defines lookups from issues, issue ids or workflow names to Jira workflows and their transition
 * action descriptors, along with the meta-attribute keys that transition ordering and styling
 * read. WorkflowIssueContext gathers an issue, its workflow descriptor, its active step and the
 * resolved transitions, so one lookup can feed later style computation. In WorkflowAccessorImpl,
 * collectWorkflows sets the item count that getPaginationInfos later reports.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.bean.IssueTransitionBean;
import com.garbelia.admin.rest.workflows.bean.PaginationInfos;
import com.garbelia.admin.util.ItemCollector;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.List;

public interface WorkflowAccessor
{
	/**
	 * Transition meta-attribute whose numeric value orders transitions; the implementation sorts a
	 * missing or non-numeric value last.
	 */
	public static final String OPSBAR_SEQUENCE = "opsbar-sequence";
	/**
	 * Transition meta-attribute naming the path the transition belongs to; the style code compares
	 * its value with the three path names below.
	 */
	public static final String WORKFLOW_PATH_MODE = "pathMode";
	public static final String WORKFLOW_NORMAL_PATH = "normalPath";
	public static final String WORKFLOW_ALTERNATE_PATH = "alternatePath";
	public static final String WORKFLOW_EXCEPTION_PATH = "exceptionPath";
	/**
	 * The button and font style keys are read as they stand on a transition, and with a path name
	 * and underscore in front for path defaults, e.g. "normalPath_" followed by the key.
	 */
	public static final String WORKFLOW_TRANSITION_BUTTON_STYLE = "transitionButtomStyle";
	public static final String WORKFLOW_TRANSITION_FONT_STYLE = "transitionFontStyle";
	public static final String WORKFLOW_PAGE_SIZE = "fae.ViewWorkflowExtended.page.size";

    /**
     * Filled by getWorkflowIssueContext; its action list may hold null entries for ids that match
     * no action.
     */
    public static class WorkflowIssueContext
    {
       public Issue issue;
       public JiraWorkflow jiraWorkflow;
       public WorkflowDescriptor workflowDescriptor;
       public StepDescriptor activeStepDescriptor;
       public List<ActionDescriptor> actionDescriptors;
    }
    
    public JiraServiceContext getJiraServiceContext();
    public ActionDescriptor getActionDescriptor(JiraWorkflow jiraWorkflow,int transitionId);
    public List<ActionDescriptor> getActionDescriptors(Long issueId, List<Integer> transitionIds);
    public ActionDescriptor getActionDescriptor(Long issueId, int transitionId);
    public JiraWorkflow getJiraWorkflow(String workflowMode, String workflowName);
    public JiraWorkflow getJiraWorkflow(Issue issue) throws IllegalArgumentException, WorkflowException;
    public List<ActionDescriptor> getActionDescriptors(JiraWorkflow jiraWorkflow, List<Integer> transitionIds);
    public JiraWorkflow getJiraWorkflow(Long issueId);
    public WorkflowIssueContext getWorkflowIssueContext(IssueTransitionBean issueTransitionBean);
    PaginationInfos getPaginationInfos();
    void collectWorkflows(Iterable<JiraWorkflow> _allWorkflows
						, ItemCollector<JiraWorkflow,JiraWorkflow> workflowCollector);

}
