/*
 * Declares builders that turn workflow transitions into TransitionStyleBean maps keyed by
 * transition id, from raw actions, a whole workflow, or an issue context that also filters which
 * transitions are shown, plus a getter and setter for a UriInfo.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.bean.TransitionStyleBean;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

public interface WorkflowAccessorFactory {
    public TransitionStyleBean createTransitionStyleBean(ActionDescriptor actionDescriptor);
    public Map<Integer,TransitionStyleBean> createTransitionStyleBeans(Collection<ActionDescriptor> actions);
    public UriInfo getUriInfo();
    public void setUriInfo(UriInfo uriInfo);
	public Map<Integer, TransitionStyleBean> createTransitionStyleBeans(JiraWorkflow jiraWorkflow);
	public Map<Integer, TransitionStyleBean> createTransitionStyleBeans(WorkflowAccessor.WorkflowIssueContext workflowIssueContext);
}
