/*
 * Requests both filter collector admin pages as a logged-in user and anonymously. The logged-in
 * user gets the rendered page with its REST link, the collector id and the status passed in the
 * query. Anonymous requests are redirected to the login page, with the requested page as
 * destination.
 */
package com.garbelia.fae.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

/** ManageFilterCollectors and ConfigureFilterCollector pages. */
public class ManageFilterCollectorsTest extends StandInJiraTest {

    @Test
    public void filterCollectorPagesNeedALogin() throws Exception {
        Reply manage = get(ADMIN + "ManageFilterCollectors!default.jspa", "jadmin");
        assertEquals(200, manage.status);
        assertTrue(manage.body.contains("data-rest=\"/rest/garbelia/1.0/filterCollector/collector/all\""));
        Reply configure = get(ADMIN + "ConfigureFilterCollector!default.jspa?filterCollectorId=3&statusCode=404", "jadmin");
        assertTrue(configure.body.contains("<div id=\"collectorCriterias\" data-collector=\"3\">"));
        // The collector id and the statusCode from the query both show up in the error paragraph.
        assertTrue(configure.body.contains("<p class=\"error\">Download of filter collector 3 failed with status 404."));

        Reply anonymous = get(ADMIN + "ManageFilterCollectors!default.jspa", null);
        assertEquals(302, anonymous.status);
        // The destination is URL-encoded: "/" becomes %2F and "!" becomes %21.
        assertTrue(anonymous.header("Location").endsWith("/login.jsp?os_destination=%2Fsecure%2Fadmin%2FManageFilterCollectors%21default.jspa"));
        anonymous = get(ADMIN + "ConfigureFilterCollector!default.jspa?filterCollectorId=3", null);
        assertEquals(302, anonymous.status);
        // Only containment is checked here, so whatever follows the encoded page path is not
        // pinned down.
        assertTrue(anonymous.header("Location").contains("/login.jsp?os_destination=%2Fsecure%2Fadmin%2FConfigureFilterCollector%21default.jspa"));
    }
}
