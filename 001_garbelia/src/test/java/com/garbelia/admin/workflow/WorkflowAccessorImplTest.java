/*
 * Checks that the workflow and workflow scheme item counts, once a listing page has set them, move
 * with created and deleted events rather than being read again. The counts are read back through
 * the pagination info REST endpoint as admin.
 */
package com.garbelia.admin.workflow;

import static org.junit.Assert.assertEquals;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.WorkflowCreatedEvent;
import com.atlassian.jira.event.WorkflowDeletedEvent;
import com.atlassian.jira.event.workflow.WorkflowSchemeCreatedEvent;
import com.atlassian.jira.event.workflow.WorkflowSchemeDeletedEvent;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.workflow.WorkflowManager;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

/** Both accessors (WorkflowAccessorImpl, WorkflowSchemeAccessorImpl). */
public class WorkflowAccessorImplTest extends StandInJiraTest {

    /**
     * Reads the itemsCount of the named list; list names are passed exactly as the endpoint spells
     * them.
     */
    private static int count(String list) throws Exception {
        return get(REST + "workflows/paginationInfos/" + list, "admin").json().get("itemsCount").asInt();
    }

    @Test
    public void itemCountsSetByAListingFollowCreatedAndDeletedEvents() throws Exception {
        EventPublisher events = Registry.get(EventPublisher.class);
        // The listing pages are opened only while a paid licence is on, and the finally resets it
        // so later tests start unlicensed.
        paidLicence(true);
        try {
            get(ADMIN + "ListWorkflows.jspa?itemPageSize=1", "admin");
            get(ADMIN + "ViewWorkflowSchemes.jspa?itemPageSize=1", "admin");
        } finally {
            paidLicence(false);
        }
        // The listings set the starting counts: 2 workflows and 3 schemes.
        assertEquals(2, count("worflows"));
        assertEquals(3, count("worflowSchemes"));

        // Creating "jira", a workflow that already exists, still raises the count by one, so the
        // count follows events rather than the stored workflows.
        events.publish(new WorkflowCreatedEvent(Registry.get(WorkflowManager.class).getWorkflow("jira")));
        events.publish(new WorkflowSchemeCreatedEvent(new Scheme(10003L, "WorkflowScheme", "New scheme")));
        events.publish(new WorkflowSchemeCreatedEvent(new Scheme(10004L, "WorkflowScheme", "Other scheme")));
        assertEquals(3, count("worflows"));
        assertEquals(5, count("worflowSchemes"));

        // Each deleted event lowers its count by one: workflows go from 3 to 2 and schemes from 5
        // to 4.
        events.publish(new WorkflowDeletedEvent(Registry.get(WorkflowManager.class).getWorkflow("jira")));
        events.publish(new WorkflowSchemeDeletedEvent(10003L, "New scheme"));
        assertEquals(2, count("worflows"));
        assertEquals(4, count("worflowSchemes"));
    }
}
