/*
 * Resolves Jira workflows and their transition descriptors through IssueManager and
 * WorkflowManager, builds the issue context that the style factory consumes, and orders
 * transitions by their opsbar-sequence attribute. It also keeps one lazily created PaginationInfos
 * for the workflow list. collectWorkflows sets its item count from a full pass over the workflows,
 * and workflow created or deleted events, received because the constructor registers with the
 * EventPublisher, adjust that count by one. The page size and the enabled flag are refreshed on
 * every getPaginationInfos call.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.bean.IssueTransitionBean;
import com.garbelia.admin.rest.workflows.bean.PaginationInfos;
import com.garbelia.admin.util.ItemCollector;
import com.garbelia.fae.ProductAccessor;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.workflow.WorkflowService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.event.WorkflowCreatedEvent;
import com.atlassian.jira.event.WorkflowDeletedEvent;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class WorkflowAccessorImpl implements WorkflowAccessor
{
	protected Logger log = Logger.getLogger(WorkflowAccessor.class);
	private final ProductAccessor productAccessor;
	private final IssueManager issueManager;
	private final WorkflowManager workflowManager;
	private final WorkflowService workflowService;
	private ApplicationProperties applicationProperties;
	protected JiraAuthenticationContext authenticationContext;
	/**
	 * Shared pagination state, null until the first getPaginationInfos or collectWorkflows call;
	 * the event handlers update it only once it exists.
	 */
	PaginationInfos paginationInfos = null;
	private int workflowsCount = 0;

	public WorkflowAccessorImpl(ProductAccessor _productAccessor, IssueManager _issueManager, WorkflowManager _workflowManager, WorkflowService _workflowService, JiraAuthenticationContext _authenticationContext, ApplicationProperties _applicationProperties, EventPublisher _eventPublisher)
	{
		this.productAccessor = _productAccessor;
		this.issueManager = _issueManager;
		this.workflowManager = _workflowManager;
		this.workflowService = _workflowService;
		this.authenticationContext = _authenticationContext;
		this.applicationProperties = _applicationProperties;
		// Registration makes the @EventListener methods below receive workflow created and deleted
		// events.
		_eventPublisher.register(this);
	}

	@Override
	public JiraServiceContext getJiraServiceContext()
	{
		return new JiraServiceContextImpl(authenticationContext.getLoggedInUser());
	}

	@Override
	public WorkflowIssueContext getWorkflowIssueContext(IssueTransitionBean _issueTransitionBean)
	{
		WorkflowIssueContext workflowIssueContext = new WorkflowIssueContext();
        // The issue is loaded first because the workflow is found from its project and issue type;
        // the active step is the workflow step linked to the issue's current status.
        workflowIssueContext.issue = issueManager.getIssueObject(_issueTransitionBean.getIssueId());
        JiraWorkflow jiraWorkflow = this.getJiraWorkflow(workflowIssueContext.issue); 
        workflowIssueContext.workflowDescriptor = jiraWorkflow.getDescriptor();
        // Transitions come back sorted by opsbar sequence and may include nulls for ids the
        // workflow lacks.
        workflowIssueContext.actionDescriptors = this.getActionDescriptors(jiraWorkflow,_issueTransitionBean.getTranstionIds());
        workflowIssueContext.activeStepDescriptor = jiraWorkflow.getLinkedStep(workflowIssueContext.issue.getStatus());
        return workflowIssueContext;  
	}

	@Override
	public JiraWorkflow getJiraWorkflow(Long _issueId)
	{
		MutableIssue issue = issueManager.getIssueObject(_issueId);
		return getJiraWorkflow(issue);
	}

	@Override
	public JiraWorkflow getJiraWorkflow(Issue _issue) throws IllegalArgumentException, WorkflowException
	{
		Long projectId = _issue.getProjectObject().getId();
		String issueTypeId = _issue.getIssueTypeObject().getId();
		JiraWorkflow jiraWorkflow = workflowManager.getWorkflow(projectId, issueTypeId);
		// A missing mapping is reported as IllegalArgumentException naming both ids instead of
		// returning null.
		if (jiraWorkflow == null)
		{
			throw new IllegalArgumentException("Cannot find workflow for project with id '" + projectId + "' and issue type with id '" + issueTypeId + "'.");
		}

		return jiraWorkflow;
	}

	@Override
	public JiraWorkflow getJiraWorkflow(String workflowMode, String workflowName)
	{
		JiraWorkflow workflow = null;
		// Mode "live" returns a clone of the workflow, "draft" its draft, and any other value the
		// workflow itself; the mode must be non-null because equals is called on it.
		if (workflowMode.equals("live"))
		{
			workflow = workflowManager.getWorkflowClone(workflowName);
		}
		else if (workflowMode.equals("draft"))
		{
			workflow = workflowManager.getDraftWorkflow(workflowName);
		}
		else
		{
			workflow = workflowManager.getWorkflow(workflowName);
		}
		return workflow;
	}

	@Override
	public ActionDescriptor getActionDescriptor(Long _issueId, int _transitionId)
	{
		MutableIssue issue = issueManager.getIssueObject(_issueId);
		JiraWorkflow jiraWorkflow = getJiraWorkflow(issue);
		ActionDescriptor actionDescriptor = getActionDescriptor(jiraWorkflow, _transitionId);
		return actionDescriptor;
	}

	/**
	 * Gives a transition's sort key: for example "10" gives 10, while a null action, null
	 * attributes, a blank value, or text that is not all digits such as "abc" or "-5" gives
	 * Integer.MAX_VALUE, placing it last. A digit string beyond int range makes parseInt throw
	 * NumberFormatException.
	 */
	public static Integer getWorkflowTransitionOpsbarSequence(@Nullable ActionDescriptor action)
	{
		if (action == null)
		{
			return Integer.MAX_VALUE;
		}

		Map metaAttributes = action.getMetaAttributes();
		if (metaAttributes == null)
		{
			return Integer.MAX_VALUE;
		}

		String value = (String) metaAttributes.get(WorkflowAccessor.OPSBAR_SEQUENCE);
		if ((value == null) || StringUtils.isBlank(value) || (!StringUtils.isNumeric(value)))
		{
			return Integer.MAX_VALUE;
		}

		return Integer.parseInt(value);
	}

	@Override
	public List<ActionDescriptor> getActionDescriptors(JiraWorkflow jiraWorkflow, List<Integer> _transitionIds)
	{
		List<ActionDescriptor> actionDescriptors = new ArrayList<ActionDescriptor>();
		// Each requested id adds exactly one entry, null when no action matches, so the result has
		// the same size as the input.
		for (Integer transitionId : _transitionIds)
		{
			ActionDescriptor actionDescriptor = getActionDescriptor(jiraWorkflow, transitionId.intValue());
			actionDescriptors.add(actionDescriptor);
		}

		// List.sort is stable, so transitions with equal or missing sequences keep their requested
		// order, and null entries sort to the end.
		actionDescriptors.sort(Comparator.comparing(WorkflowAccessorImpl::getWorkflowTransitionOpsbarSequence));

		return actionDescriptors;
	}

	@Override
	public List<ActionDescriptor> getActionDescriptors(Long _issueId, List<Integer> _transitionIds)
	{
		JiraWorkflow jiraWorkflow = this.getJiraWorkflow(_issueId);
		return this.getActionDescriptors(jiraWorkflow, _transitionIds);
	}

	@Override
	public ActionDescriptor getActionDescriptor(JiraWorkflow jiraWorkflow, int transitionId)
	{
		// Searches the descriptor's actions by id first, then the common actions map keyed by
		// Integer; the result is null when neither holds the id.
		ActionDescriptor actionDescriptor = jiraWorkflow.getDescriptor().getAction(transitionId);
		if (actionDescriptor == null)
		{
			Integer actionId = new Integer(transitionId);
			actionDescriptor = (ActionDescriptor) jiraWorkflow.getDescriptor().getCommonActions().get(actionId);
		}
		return actionDescriptor;
	}

	@EventListener
	public void handleEvent(WorkflowCreatedEvent _workflowCreatedEvent)
	{
		JiraWorkflow jiraWorkflow = _workflowCreatedEvent.getWorkflow();
		log.warn("_workflowCreatedEvent" + jiraWorkflow.getName() + " created");
		// Before any PaginationInfos exists the event is only logged; the count is set later by
		// collectWorkflows.
		if (this.paginationInfos != null)
		{
			this.paginationInfos.increaseItemsCount();
		}
	}

	@EventListener
	public void handleEvent(WorkflowDeletedEvent _workflowDeletedEvent)
	{
		JiraWorkflow jiraWorkflow = _workflowDeletedEvent.getWorkflow();
		log.warn("_workflowDeletedEvent" + jiraWorkflow.getName() + " deleted");
		if (this.paginationInfos != null)
		{
			this.paginationInfos.decreaseItemsCount();
		}
	}

	@Override
	public  PaginationInfos getPaginationInfos()
	{
		// Created once and reused, starting from workflowsCount. The enabled flag follows the
		// product license, and the page size is reread from application properties on every call.
		if (this.paginationInfos == null)
		{
			this.paginationInfos = new PaginationInfos();
			this.paginationInfos.setItemsCount(this.workflowsCount);
		}
		this.paginationInfos.setEnabled(productAccessor.isLicenseValid());
		this.paginationInfos.setItemPageSize(this.getItemPageSize());
		return this.paginationInfos;
	}
	
	private int getItemPageSize()
	{
		// Defaults to -1 when the property is absent or not an integer, e.g. "25" gives 25 and
		// "abc" gives -1.
		int itemPageSize = -1;
		try
		{
			String itemPageSizeOption = applicationProperties
					.getString(WorkflowAccessor.WORKFLOW_PAGE_SIZE);
			if (itemPageSizeOption != null)
			{
				itemPageSize = Integer.valueOf(itemPageSizeOption);
			}
		}
		catch (NumberFormatException e)
		{
		}

		return itemPageSize;
	}
	
	@Override
	public void collectWorkflows(Iterable<JiraWorkflow> _allWorkflows	, ItemCollector<JiraWorkflow,JiraWorkflow> _workflowCollector)
	{
		// Counts every workflow, matching or not, so the item count reflects the full list while
		// only matching ones reach the consumer; this overwrites any count kept by the events.
		int workflowCount = 0;
		for (JiraWorkflow jiraWorkflow:_allWorkflows) 
		{
			workflowCount+=1;
			if (_workflowCollector.predicate.test(jiraWorkflow))
			{
				_workflowCollector.consumer.accept(jiraWorkflow);
			}
		}
		getPaginationInfos().setItemsCount(workflowCount);
	}
	
}
