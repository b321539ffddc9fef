/*
 * Exercises the workflow endpoints. These cover the transition styles of an issue, asked for
 * singly or several at once, workflow details by name, and the page settings of the workflow and
 * workflow scheme lists. They also cover the projects using a workflow scheme. Failures come back
 * as 500 with an errorMessages array, and fred is refused with 401.
 */
package com.garbelia.admin.rest.workflows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class WorkflowManageResourceTest extends StandInJiraTest {

    @Test
    public void transitionStylesOfAnIssue() throws Exception {
        JsonNode own = get(REST + "workflows/transitionStyle?issueId=10001&transitionId=21", "admin").json();
        // Only set values are serialized: transition 21 has its own button style, so path and
        // fontStyle are absent.
        assertEquals("{\"id\":21,\"buttonStyle\":\"danger\"}", own.toString());
        // Without transitionId the call answers 500.
        assertEquals(500, get(REST + "workflows/transitionStyle?issueId=10001", "admin").status);

        JsonNode styles = post(REST + "workflows/transitionsStyle", "admin",
                "{\"issueId\":10001,\"transtionIds\":[21,22,13]}").json().get("transitionStyles");
        assertEquals(2, styles.size());
        assertEquals("danger", styles.get("21").get("buttonStyle").asText());
        // Transition 13's style comes from exceptionPath, so unlike 21 its path is filled, along
        // with an italic font style.
        assertEquals("exceptionPath", styles.get("13").get("path").asText());
        assertEquals("italic", styles.get("13").get("fontStyle").asText());
    }

    @Test
    public void workflowDetailsAndUnknownName() throws Exception {
        JsonNode styled = get(REST + "workflows/details?name=styled", "admin").json();
        assertEquals("Workflow with transition styles.", styled.get("description").asText());
        // updateAuthor is ??? for styled and System for jira; stepNb gives 3 and 5 steps
        // respectively.
        assertEquals("???", styled.get("updateAuthor").asText());
        assertEquals(3, styled.get("stepNb").asInt());
        JsonNode jira = get(REST + "workflows/details?name=jira", "jadmin").json();
        assertEquals("System", jira.get("updateAuthor").asText());
        assertEquals(5, jira.get("stepNb").asInt());

        Reply unknown = get(REST + "workflows/details?name=nope", "admin");
        assertEquals(500, unknown.status);
        assertEquals("No jiraWorkflow named nope", unknown.json().get("errorMessages").get(0).asText());
        assertEquals(401, get(REST + "workflows/details?name=jira", "fred").status);
    }

    @Test
    public void paginationInfosFollowSettingsAndLicence() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        JsonNode workflows = get(REST + "workflows/paginationInfos/worflows", "admin").json();
        // With no page size set and no paid licence, itemPageSize is -1, enabled is false and
        // itemsCount is 0.
        assertEquals(-1, workflows.get("itemPageSize").asInt());
        assertFalse(workflows.get("enabled").asBoolean());
        assertEquals(0, workflows.get("itemsCount").asInt());

        properties.setString("fae.ViewWorkflowExtended.page.size", "5");
        // abc is not a number, so the scheme page size below stays -1 while enabled follows the
        // licence.
        properties.setString("fae.ViewWorkflowSchemesExtended.page.size", "abc");
        // The licence and both properties are reset in finally so later tests see the defaults
        // again.
        paidLicence(true);
        try {
            workflows = get(REST + "workflows/paginationInfos/worflows", "admin").json();
            assertEquals(5, workflows.get("itemPageSize").asInt());
            assertTrue(workflows.get("enabled").asBoolean());
            JsonNode schemes = get(REST + "workflows/paginationInfos/worflowSchemes", "jadmin").json();
            assertEquals(-1, schemes.get("itemPageSize").asInt());
            assertTrue(schemes.get("enabled").asBoolean());
            properties.setString("fae.ViewWorkflowSchemesExtended.page.size", "7");
            assertEquals(7, get(REST + "workflows/paginationInfos/worflowSchemes", "admin").json().get("itemPageSize").asInt());
            assertEquals(401, get(REST + "workflows/paginationInfos/worflows", "fred").status);
        } finally {
            paidLicence(false);
            properties.setString("fae.ViewWorkflowExtended.page.size", null);
            properties.setString("fae.ViewWorkflowSchemesExtended.page.size", null);
        }
    }

    @Test
    public void projectsOfAWorkflowScheme() throws Exception {
        // Scheme 10001 is used by OPS alone; scheme 10002, used by no project, gives an empty
        // array; the unknown id 999 answers 500.
        assertEquals("[{\"id\":10001,\"key\":\"OPS\",\"name\":\"Operations\"}]",
                get(REST + "workflows/scheme/10001/projects", "admin").body);
        assertEquals("[]", get(REST + "workflows/scheme/10002/projects", "admin").body);
        Reply unknown = get(REST + "workflows/scheme/999/projects", "admin");
        assertEquals(500, unknown.status);
        assertEquals("No Workflow Scheme with id 999", unknown.json().get("errorMessages").get(0).asText());
    }
}
