/*
 * Declares access to assignable workflow schemes: list all their assignable states, build one page
 * of schemes from those states by offset and limit, or pass them through an ItemCollector that
 * turns a state into a scheme, with pagination details exposed alongside.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.workflows.bean.PaginationInfos;
import com.garbelia.admin.util.ItemCollector;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;

/**
 * Provides workflow scheme data access.
 */
public interface WorkflowSchemeAccessor
{
	/**
	 * Application property key for the page size of the workflow scheme list.
	 */
	public static final String SCHEME_PAGE_SIZE = "fae.ViewWorkflowSchemesExtended.page.size";
	
	public Iterable<AssignableWorkflowSchemeStore.AssignableState> getAllAssignableWorkflowSchemes();
	public Iterable<AssignableWorkflowScheme> getAssignableWorkflowSchemesPage(Iterable<AssignableWorkflowSchemeStore.AssignableState> assignableStates, int offset , int limit);
	void collectAssignableWorkflowSchemes(Iterable<AssignableWorkflowSchemeStore.AssignableState> assignableStates,	ItemCollector<AssignableWorkflowSchemeStore.AssignableState, AssignableWorkflowScheme> collector);
	public PaginationInfos getPaginationInfos();
}
