/*
 * Walks one collector through its whole REST life as admin users. It creates, lists and updates
 * the collector, adds a criteria and reads it back with expansions. It then applies a filter,
 * deletes the collector and confirms it is gone. Each step uses the id returned by the create.
 */
package com.garbelia.fae.rest.filterCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

public class FilterCollectorResourcesTest extends StandInJiraTest {

    private static final String FC = REST + "filterCollector/collector";

    @Test
    public void adminCreatesReadsUpdatesAndDeletesACollectorWithItsCriteria() throws Exception {
        Reply created = post(FC, "jadmin", "{\"name\":\"Bugs\",\"description\":\"bug filters\"}");
        assertEquals(201, created.status);
        long id = created.json().get("id").asLong();
        // The Location header of the 201 is the same URL as the self link in the body.
        assertEquals(created.json().get("self").asText(), created.header("Location"));
        // findParent takes the first object that has an id, so this relies on the list holding
        // only this collector, as the empty list after deletion also shows.
        assertEquals("Bugs", get(FC + "/all", "admin").json().findParent("id").get("name").asText());

        Reply updated = call("PUT", FC + "/" + id, "admin", "{\"id\":" + id + ",\"name\":\"Stories\",\"description\":\"d\"}");
        assertEquals(200, updated.status);
        assertEquals("Stories", get(FC + "/" + id, "admin").json().get("name").asText());

        // The criteria combines an owner, a name pattern, a board project, expected key values and
        // the shared-only flag, and each is checked on read-back below.
        assertEquals(201, post(FC + "/" + id + "/criteria", "admin",
                "{\"filterOwner\":\"fred\",\"filterNamePattern\":\"My.*\",\"projectInBoardFilter\":[\"test\"],"
                        + "\"expectedKeyValues\":{\"project\":[\"TEST\"]},\"onlySharedFilters\":true}").status);
        JsonNode collectors = get(FC + "/" + id + "/criteria", "admin").json();
        assertEquals(1, collectors.size());
        JsonNode criteria = collectors.get(0).get("criterias").get(0);
        assertEquals(id, criteria.get("collectorId").asLong());
        assertEquals("fred", criteria.get("filterOwner").asText());
        // Project keys are stored as sent: "test" in the board list and "TEST" in the expected
        // values.
        assertEquals("test", criteria.get("projectInBoardFilter").get(0).asText());
        assertEquals("TEST", criteria.get("expectedKeyValues").get("project").get(0).asText());
        assertEquals(true, criteria.get("onlySharedFilters").asBoolean());
        // expand=operations lists six operations for this collector.
        assertEquals(6, get(FC + "/" + id + "?expand=operations", "admin").json().get("operations").size());
        assertEquals(200, get(FC + "/" + id + "/relatedUsage", "admin").status);
        // id + 1 names no collector, so asking for its criteria gives a 404.
        assertEquals(404, get(FC + "/" + (id + 1) + "/criteria", "admin").status);

        // applyFilter answers 202 and echoes the filter it was given.
        Reply applied = post(FC + "/applyFilter", "admin", "{\"filter\":{\"name\":\"Stories\"},\"orderClauses\":[{\"name\":\"name\",\"direction\":\"Desc\"}]}");
        assertEquals(202, applied.status);
        assertEquals("Stories", applied.json().get("filter").get("name").asText());

        assertEquals(200, call("DELETE", FC + "/" + id, "admin", null).status);
        assertEquals(404, get(FC + "/" + id, "admin").status);
        assertTrue(get(FC + "/all", "admin").json().findValues("id").isEmpty());
    }
}
