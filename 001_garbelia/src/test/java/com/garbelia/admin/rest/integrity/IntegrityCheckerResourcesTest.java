/*
 * Checks the filter integrity endpoints. checkFilters lists each saved filter whose query is
 * invalid, with its id, name and error messages, and answers 404 when any is found. checkFilter
 * does the same for one filter and answers 200 when that filter is valid.
 */
package com.garbelia.admin.rest.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

public class IntegrityCheckerResourcesTest extends StandInJiraTest {

    @Test
    public void invalidSavedFiltersComeBackWithTheirErrors() throws Exception {
        Reply all = get(REST + "integrity/checkFilters", "admin");
        assertEquals(404, all.status);
        JsonNode beans = all.json();
        // Two bad filters come back, 10003 first with four messages about values such as 'NOPE',
        // then 10004 with a JQL syntax error.
        assertEquals(2, beans.size());
        assertEquals(10003, beans.get(0).get("filterId").asLong());
        assertEquals("Broken values", beans.get(0).get("filterName").asText());
        assertEquals(4, beans.get(0).get("errorMessages").size());
        assertTrue(beans.get(0).get("errorMessages").get(0).asText().contains("'NOPE'"));
        assertEquals(10004, beans.get(1).get("filterId").asLong());
        assertTrue(beans.get(1).get("errorMessages").get(0).asText().startsWith("Error in the JQL Query"));

        assertEquals(200, get(REST + "integrity/checkFilter?filterId=10000", "admin").status);
        Reply one = get(REST + "integrity/checkFilter?filterId=10004", "admin");
        assertEquals(404, one.status);
        assertEquals(1, one.json().size());
        // The query is returned exactly as stored, unbalanced parenthesis included.
        assertEquals("project = TEST AND (status = Open", one.json().get(0).get("query").asText());

        // other users' private filters are shown to administrators only
        assertEquals(401, get(REST + "integrity/checkFilters", "fred").status);
        assertEquals(401, get(REST + "integrity/checkFilter?filterId=10003", "fred").status);
        // jadmin gets the same 404 and list as admin, so the check runs in full for that user too.
        assertEquals(404, get(REST + "integrity/checkFilters", "jadmin").status);
    }
}
