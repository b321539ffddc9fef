/*
 * Exercises collector and criteria validation through the filterCollector REST endpoints as admin.
 * It checks status codes, the errors map keyed by field name, and that refused requests store
 * nothing. Collectors created here get their ids from the server, and unknown ids are made by
 * adding 100 to one just created.
 */
package com.garbelia.fae.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

/** Validation reasons of FilterCollectorManagerImpl as the REST answers show them: missing field 412, else 400. */
public class FilterCollectorManagerImplTest extends StandInJiraTest {

    /**
     * Base path of the collector endpoints.
     */
    private static final String FC = REST + "filterCollector/collector";

    @Test
    public void collectorValidation() throws Exception {
        // Collector count before the refused create, compared afterwards to show that nothing was
        // stored.
        int before = get(FC + "/all", "admin").json().size();
        Reply missing = post(FC, "admin", "{\"name\":\"\"}");
        assertEquals(412, missing.status);
        JsonNode errors = missing.json().get("errors");
        // An empty name counts as missing, like the absent description, which gives two errors.
        assertEquals(2, errors.size());
        assertEquals("The field NAME is required.", errors.get("NAME").asText());
        assertTrue(errors.has("DESCRIPTION"));
        assertEquals(before, get(FC + "/all", "admin").json().size());

        long id = post(FC, "admin", "{\"name\":\"n\",\"description\":\"d\"}").json().get("id").asLong();
        // An id 100 past the new one names no collector, so the update is a 400 with an ID error
        // rather than a 404.
        Reply unknown = call("PUT", FC + "/" + (id + 100), "admin", "{\"id\":" + (id + 100) + ",\"name\":\"n\",\"description\":\"d\"}");
        assertEquals(400, unknown.status);
        assertTrue(unknown.json().get("errors").has("ID"));
        // the path names the collector updated
        assertEquals(200, call("PUT", FC + "/" + id, "admin", "{\"name\":\"n\",\"description\":\"d\"}").status);
        // A body with a matching id but no description is still a 412, and the name read back is
        // unchanged.
        assertEquals(412, call("PUT", FC + "/" + id, "admin", "{\"id\":" + id + ",\"name\":\"n\"}").status);
        assertEquals("n", get(FC + "/" + id, "admin").json().get("name").asText());
        assertEquals(404, get(FC + "/" + (id + 100), "admin").status);
        // A non-admin user gets 401 even with a valid body.
        assertEquals(401, post(FC, "fred", "{\"name\":\"n\",\"description\":\"d\"}").status);
    }

    @Test
    public void criteriaValidation() throws Exception {
        long id = post(FC, "admin", "{\"name\":\"c\",\"description\":\"d\"}").json().get("id").asLong();
        // Each of the four fields is wrong in its own way: an unknown owner, a regex that does not
        // compile, and one unknown project in each list.
        Reply bad = post(FC + "/" + id + "/criteria", "admin", "{\"filterOwner\":\"nobody\",\"filterNamePattern\":\"(\","
                + "\"projectInBoardFilter\":[\"TEST\",\"NOPE\"],\"projectsMembersOwned\":[\"ops\",\"X\"]}");
        assertEquals(400, bad.status);
        JsonNode errors = bad.json().get("errors");
        assertEquals(4, errors.size());
        assertTrue(errors.has("FILTER_OWNER"));
        assertEquals("Invalid pattern: (", errors.get("FILTER_NAME_PATTERN").asText());
        // Only the unknown entry is named; "TEST" and "ops" pass.
        assertEquals("Unknown project: NOPE", errors.get("PROJECTS_IN_BOARD_FILTER").asText());
        assertEquals("Unknown project: X", errors.get("PROJECTS_MEMBERS_OWNED").asText());
        assertEquals(201, post(FC + "/" + id + "/criteria", "admin", "{\"filterOwner\":\"admin\",\"projectsMembersOwned\":[\"ops\"]}").status);
        // expand=children adds the criterias to the collector, and the project is kept as sent, in
        // lower case.
        JsonNode criterias = get(FC + "/" + id + "?expand=children", "admin").json().get("criterias");
        assertEquals(1, criterias.size());
        assertEquals("ops", criterias.get(0).get("projectsMembersOwned").get(0).asText());
    }
}
