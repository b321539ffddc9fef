/*
 * Checks the workflows page: without a licence every active workflow is listed whatever paging is
 * asked for; with one, itemStart, itemPageSize, query, insensitiveQuery, expand, the page size
 * setting and the details load option take effect. page returns the active and inactive lists as
 * active|inactive, and names reads the first cell of each row in a table. The finally blocks reset
 * the licence and settings.
 */
package com.garbelia.jira.web.action.admin.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import standin.host.Registry;

/** Both workflows of the data are active: jira (TEST) and styled (OPS). */
public class ListWorkflowsExtendedTest extends StandInJiraTest {

    /** "active|inactive" names listed by the workflows page. */
    private static String page(String query) throws Exception {
        Reply reply = get(ADMIN + "ListWorkflows.jspa" + query, "admin");
        assertEquals(reply.body, 200, reply.status);
        return names(reply.body, "active-workflows") + "|" + names(reply.body, "inactive-workflows");
    }

    /**
     * Finds the table by id, stops at its first closing tag, and collects the text of each row's
     * first cell.
     */
    static List<String> names(String body, String table) {
        String rows = body.substring(body.indexOf("<table id=\"" + table + "\">"));
        Matcher m = Pattern.compile("<tr><td>([^<]*)</td>").matcher(rows.substring(0, rows.indexOf("</table>")));
        List<String> names = new ArrayList<>();
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void workflowsPageIsPagedOnlyWhenLicensed() throws Exception {
        // Unlicensed, page size 1 is ignored and both are listed.
        assertEquals("[jira, styled]|[]", page("?itemPageSize=1"));
        // No paging link appears either.
        assertFalse(get(ADMIN + "ListWorkflows.jspa?itemStart=1&itemPageSize=2", "admin").body.contains("-page\""));
        // A non-admin gets the permission violation text in the body.
        assertTrue(get(ADMIN + "ListWorkflows.jspa", "fred").body.contains("Permission violation"));
        paidLicence(true);
        try {
            String body = get(ADMIN + "ListWorkflows.jspa?itemPageSize=1", "admin").body;
            // Licensed, page size 1 lists only jira and offers a link starting at item 1.
            assertEquals("[jira]", names(body, "active-workflows").toString());
            assertTrue(body.contains("href=\"ListWorkflows.jspa?itemStart=1&itemPageSize=1\""));
            assertEquals("[styled]|[]", page("?itemStart=1&itemPageSize=1"));
        } finally {
            paidLicence(false);
        }
    }

    @Test
    public void pagingPredicates() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        paidLicence(true);
        try {
            assertEquals("[jira, styled]|[]", page(""));
            // The query matches part of the name, case-sensitively unless insensitiveQuery is
            // true.
            assertEquals("[styled]|[]", page("?query=sty"));
            assertEquals("[]|[]", page("?query=STY"));
            assertEquals("[styled]|[]", page("?query=STY&insensitiveQuery=true"));
            // itemStart counts places among the matches
            assertEquals("[]|[]", page("?query=styled&itemStart=1"));
            // jira alone matches, so starting at 1 leaves nothing.
            assertEquals("[]|[]", page("?query=jira&itemStart=1"));
            // expand selects which states are listed, in any case: inactive lists neither active
            // workflow, Active lists both.
            assertEquals("[]|[]", page("?expand=inactive"));
            assertEquals("[jira, styled]|[]", page("?expand=Active"));
            // Without itemPageSize the stored page size applies: 1 keeps only jira.
            properties.setString("fae.ViewWorkflowExtended.page.size", "1");
            assertEquals("[jira]|[]", page(""));
            // With native in expand both are listed despite the page size of 1 and the inactive
            // state.
            assertEquals("[jira, styled]|[]", page("?expand=inactive,native"));
            // An explicit itemPageSize of 5 replaces the stored size.
            assertEquals("[styled]|[]", page("?itemStart=1&itemPageSize=5"));
            // details load off: workflows listed from their names alone, unless native is asked for
            properties.setOption("fae.ListWorkflowsExtended.workflowdetailsLoad.disabled", true);
            // With details load off, the description cell is empty; asking for native fills it.
            assertTrue(get(ADMIN + "ListWorkflows.jspa", "admin").body.contains("<tr><td>jira</td><td></td></tr>"));
            assertTrue(get(ADMIN + "ListWorkflows.jspa?expand=native", "admin").body
                    .contains("<tr><td>jira</td><td>The default Jira workflow.</td></tr>"));
        } finally {
            paidLicence(false);
            properties.setOption("fae.ListWorkflowsExtended.workflowdetailsLoad.disabled", false);
            properties.setString("fae.ViewWorkflowExtended.page.size", null);
        }
    }
}
