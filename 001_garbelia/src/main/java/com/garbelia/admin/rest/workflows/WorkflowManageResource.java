/*
 * Exposes JSON REST endpoints under /workflows for reading workflow data: the transition styles of
 * an issue's workflow actions, a workflow's details by name, paging information for workflows and
 * workflow schemes, and the projects using a workflow scheme. Every response is marked never to be
 * cached. The details, paging and scheme-projects endpoints first require an administrator through
 * the resources helper, while the two transition-style endpoints make no such call here. Endpoints
 * with a try block print any exception to standard error and answer 500, adding an error
 * collection body when they build one.
 */
package com.garbelia.admin.rest.workflows;

import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;

import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.admin.rest.bean.IssueTransitionBean;
import com.garbelia.admin.rest.bean.TransitionStyleBean;
import com.garbelia.admin.rest.bean.TransitionStyleBeans;
import com.garbelia.admin.rest.bean.WorkflowDetailsBean;
import com.garbelia.admin.rest.workflows.bean.PaginationInfos;
import com.garbelia.admin.rest.workflows.bean.ProjectLinkBean;
import com.garbelia.admin.workflow.WorkflowAccessor;
import com.garbelia.admin.workflow.WorkflowAccessorFactory;
import com.garbelia.admin.workflow.WorkflowSchemeAccessor;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.datetime.DateTimeStyle;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path("/workflows")
@Consumes({ MediaType.APPLICATION_JSON })
@Produces({ MediaType.APPLICATION_JSON })
public class WorkflowManageResource extends AbstractResource {

	private Logger log = Logger.getLogger(WorkflowManageResource.class);
	
	private final WorkflowManager workflowManager;
	private final WorkflowSchemeManager workflowSchemeManager;
	private final WorkflowAccessor workflowAccessor;
	private final WorkflowSchemeAccessor workflowSchemeAccessor;
	private final WorkflowAccessorFactory workflowAccessorFactory;
	private final ResourcesHelper resourcesHelper;
	private final DateTimeFormatterFactory dateTimeFormatterFactory;

	// Each collaborator is stored unchanged in a final field.
	@Inject
	public WorkflowManageResource(ResourcesHelper _resourcesHelper, 
								  WorkflowManager _workflowManager, 
								  WorkflowAccessor _workflowAccessor, 
								  WorkflowSchemeAccessor _workflowSchemeAccessor,
								  WorkflowAccessorFactory _workflowAccessorFactory, 
								  DateTimeFormatterFactory _dateTimeFormatterFactory, 
								  WorkflowSchemeManager _workflowSchemeManager) {

		this.resourcesHelper = _resourcesHelper;
		this.workflowManager = _workflowManager;
		this.workflowSchemeManager = _workflowSchemeManager;
		this.workflowAccessor = _workflowAccessor;
		this.workflowSchemeAccessor = _workflowSchemeAccessor;
		this.workflowAccessorFactory = _workflowAccessorFactory;
		this.dateTimeFormatterFactory = _dateTimeFormatterFactory;
	}

	// GET transitionStyle?issueId=…&transitionId=… resolves one workflow action for the issue and
	// returns its style bean. A missing transitionId makes the intValue call throw inside the try,
	// which gives a 500 with no body.
	@GET
	@Path("transitionStyle")
	public Response getTransitionStyle(@QueryParam("issueId") Long _issueId,
			@QueryParam("transitionId") Integer _transitionId, @Context HttpServletRequest _request,
			@Context UriInfo _uriInfo) {

		TransitionStyleBean bean = null;

		try {

			ActionDescriptor actionDescriptor = workflowAccessor.getActionDescriptor(_issueId, _transitionId.intValue());

			bean = workflowAccessorFactory.createTransitionStyleBean(actionDescriptor);
			workflowAccessorFactory.setUriInfo(_uriInfo);

		} catch (Exception e) {

			e.printStackTrace();

			return Response.status(INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}

		return Response.ok(bean).cacheControl(CacheControl.never()).build();
	}

	// POST transitionsStyle takes an IssueTransitionBean body and builds style beans for the
	// issue's transitions, keyed by integer. A body without an issue id skips the work and yields
	// 200 with a null entity rather than an error.
	@POST
	@Path("transitionsStyle")
	public Response getTransitionsStyle(IssueTransitionBean _issueTransitionBean, @Context HttpServletRequest _request,
			@Context UriInfo _uriInfo) {

		TransitionStyleBeans beans = null;

		try {

			if (_issueTransitionBean.getIssueId() != null) {

				WorkflowAccessor.WorkflowIssueContext workflowIssueContext = workflowAccessor.getWorkflowIssueContext(_issueTransitionBean);

				// The factory receives the request's URI info before it builds the beans.
				workflowAccessorFactory.setUriInfo(_uriInfo);
				Map<Integer, TransitionStyleBean> transitionStyles = workflowAccessorFactory.createTransitionStyleBeans(workflowIssueContext);

				beans = new TransitionStyleBeans(transitionStyles);
			}

		} catch (Exception e) {

			e.printStackTrace();

			return Response.status(INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}

		return Response.ok(beans).cacheControl(CacheControl.never()).build();
	}

	// GET details?name=… for administrators only. Returns the named workflow with dates rendered
	// in the COMPLETE style; an unknown name or any exception produces 500 with the error
	// collection as body.
	@GET
	@Path("details")
	public Response getWorkflowDetails(@QueryParam("name") String _workflowName, @Context HttpServletRequest _request,
			@Context UriInfo _uriInfo) {

		ErrorCollection errorCollection = new ErrorCollection();

		WorkflowDetailsBean workflowDetailsBean = null;

		resourcesHelper.assertAdministrator();

		try {

			JiraWorkflow jiraWorkflow = workflowManager.getWorkflow(_workflowName);

			if (jiraWorkflow != null) {

				DateTimeFormatter formatter = dateTimeFormatterFactory.formatter().withStyle(DateTimeStyle.COMPLETE);

				workflowDetailsBean = new WorkflowDetailsBean(jiraWorkflow, formatter);

			} else {

				errorCollection.addErrorMessage(	"No jiraWorkflow named " + _workflowName);
			}

		} catch (Exception e) {

			e.printStackTrace();
			
			errorCollection.addErrorMessage(	"Error on getting jiraWorkflow " + _workflowName);		
		}

		// An unknown workflow is reported as 500 too, not 404, because both failure paths only add
		// messages to the same collection.
		if (errorCollection.hasAnyErrors()) {

			return Response.status(INTERNAL_SERVER_ERROR).entity(errorCollection).cacheControl(CacheControl.never())
					.build();
		}

		return Response.ok(workflowDetailsBean).cacheControl(CacheControl.never()).build();
	}

	// Reduces a project to its id, key and name for the scheme-projects listing.
	private ProjectLinkBean createShortProjectBean(Project _project) {

		ProjectLinkBean bean = new ProjectLinkBean(_project.getId(), _project.getKey(), _project.getName());

		return bean;
	}

	// GET paginationInfos/worflowSchemes returns the scheme accessor's paging data unchanged;
	// there is no try block here, so exceptions from the accessor leave the method uncaught.
	@GET
	@Path("paginationInfos/worflowSchemes")
	public Response getWorkflowSchemeInfos(@Context HttpServletRequest _request, @Context UriInfo _uriInfo) {

		resourcesHelper.assertAdministrator();

		PaginationInfos paginationInfos = workflowSchemeAccessor.getPaginationInfos();

		return Response.ok(paginationInfos).cacheControl(CacheControl.never()).build();
	}

	// GET paginationInfos/worflows does the same for workflows, using the workflow accessor's
	// paging data, again with no try block.
	@GET
	@Path("paginationInfos/worflows")
	public Response getWorkflowInfos(@Context HttpServletRequest _request, @Context UriInfo _uriInfo) {

		resourcesHelper.assertAdministrator();

		PaginationInfos paginationInfos = workflowAccessor.getPaginationInfos();

		return Response.ok(paginationInfos).cacheControl(CacheControl.never()).build();
	}

	// GET scheme/{id}/projects lists, for administrators, each project using the scheme as an
	// id/key/name link bean, in the order the scheme manager returns them. An unknown id or an
	// exception yields 500 with messages, while a scheme that no project uses yields an empty
	// list.
	@GET
	@Path("scheme/{id}/projects")
	public Response getProjectsInWorkflowScheme(@PathParam("id") Long _workflowSchemeId, @Context HttpServletRequest _request, @Context UriInfo _uriInfo) {

		ErrorCollection errorCollection = new ErrorCollection();

		List<ProjectLinkBean> projectBeans= null;

		resourcesHelper.assertAdministrator();

		try {
			
			AssignableWorkflowScheme workflowScheme = workflowSchemeManager.getWorkflowSchemeObj(_workflowSchemeId);

			if (workflowScheme != null) {

				List<Project> projectsUsing = workflowSchemeManager.getProjectsUsing(workflowScheme);

				projectBeans = projectsUsing.stream().map(project -> createShortProjectBean(project)).collect(Collectors.toList());

			} else {

				errorCollection.addErrorMessage("No Workflow Scheme with id " + _workflowSchemeId);
			}

		} catch (Exception e) {

			e.printStackTrace();
			
			errorCollection.addErrorMessage(	"Error on getting Project using the Workflow Scheme identified " + _workflowSchemeId);		
		}

		if (errorCollection.hasAnyErrors()) {

			return Response.status(INTERNAL_SERVER_ERROR).entity(errorCollection).cacheControl(CacheControl.never())
					.build();
		}

		return Response.ok(projectBeans).cacheControl(CacheControl.never()).build();
	}
	
	
}
