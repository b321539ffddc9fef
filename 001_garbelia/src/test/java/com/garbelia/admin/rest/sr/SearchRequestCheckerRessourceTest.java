/*
 * Checks that the filter check and filter collection endpoints answer 401 with the no-licence
 * message while the app has no valid licence.
 */
package com.garbelia.admin.rest.sr;

import static org.junit.Assert.assertEquals;

import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

public class SearchRequestCheckerRessourceTest extends StandInJiraTest {

    /**
     * FAE_KEY comes from the test base; the text must equal the first errorMessages entry word for
     * word.
     */
    private static final String NO_LICENCE = "The app " + FAE_KEY + " has no valid licence.";

    /** The licence is checked before the administrator: even a non-admin is told about the licence. */
    @Test
    public void filterCheckAndCollectionStopAtTheLicenceCheck() throws Exception {
        Reply check = post(REST + "sr/checkFilters", "admin", "{\"filterIds\":[10000]}");
        assertEquals(401, check.status);
        assertEquals(NO_LICENCE, check.json().get("errorMessages").get(0).asText());
        Reply collect = post(REST + "sr/collectFilters", "fred", "[{\"filterIds\":[10000]}]");
        assertEquals(401, collect.status);
        assertEquals(NO_LICENCE, collect.json().get("errorMessages").get(0).asText());
    }
}
