/*
 * Calls the workflow schemes admin page over HTTP as admin and reduces each reply to a short
 * string of its active and inactive scheme rows, so the assertions compare scheme names and
 * project cells. The first test checks that paging parameters are ignored until a paid licence is
 * set, and are then honoured with a next-page link. The second test checks expansion, name
 * queries, case-insensitive matching, and two application properties: one sets the page size and
 * one stops project loading. The host is shared by the whole class, so each test removes the
 * licence in a finally block.
 */
package com.garbelia.jira.web.action.admin.workflow.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import standin.host.Registry;

/** Schemes in id order: Default Workflow Scheme (TEST) and Ops Workflow Scheme (OPS) active, Unused Scheme inactive. */
public class ViewSchemesExtendedTest extends StandInJiraTest {

    /** "active|inactive" rows of the schemes page, each "name:projects". */
    private static String page(String query) throws Exception {
        // The query is appended as it stands, so it must be empty or start with "?".
        Reply reply = get(ADMIN + "ViewWorkflowSchemes.jspa" + query, "admin");
        // The body is the failure message, so a wrong status shows the page that came back.
        assertEquals(reply.body, 200, reply.status);
        // Lists print as "[a, b]", so a full page gives "[Default:TEST Test, Ops:OPS
        // Operations]|[Unused Scheme:]".
        return rows(reply.body, "active-schemes") + "|" + rows(reply.body, "inactive-schemes");
    }

    private static List<String> rows(String body, String table) {
        // If the table is absent, indexOf gives -1 and substring throws, which fails the test.
        String rows = body.substring(body.indexOf("<table id=\"" + table + "\">"));
        // A row is a name cell at the start of a line and then the first cell of the next line,
        // which holds the projects, because dot does not match a newline. The text is cut at the
        // first closing table tag so rows of the other table are not counted.
        Matcher m = Pattern.compile("<tr><td>([^<]*)</td>.*\n<td>([^<]*)</td>").matcher(rows.substring(0, rows.indexOf("</table>")));
        List<String> names = new ArrayList<>();
        while (m.find()) {
            // For example, "Ops Workflow Scheme" becomes "Ops", while "Unused Scheme" stays as it
            // is.
            names.add(m.group(1).replace(" Workflow Scheme", "") + ":" + m.group(2));
        }
        return names;
    }

    @Test
    public void schemesPageIsPagedOnlyWhenLicensed() throws Exception {
        String all = "[Default:TEST Test, Ops:OPS Operations]|[Unused Scheme:]";
        assertEquals(all, page(""));
        // Without a licence, itemStart and itemPageSize change nothing and no paging markup is
        // written.
        assertEquals(all, page("?itemStart=1&itemPageSize=1"));
        assertTrue(!get(ADMIN + "ViewWorkflowSchemes.jspa?itemStart=1&itemPageSize=1", "admin").body.contains("-page\""));
        paidLicence(true);
        try {
            assertEquals(all, page(""));
            // With one item per page, itemStart=1 gives the second active scheme, and the full
            // page leaves no room for inactive ones.
            assertEquals("[Ops:OPS Operations]|[]", page("?itemStart=1&itemPageSize=1"));
            assertTrue(get(ADMIN + "ViewWorkflowSchemes.jspa?itemStart=1&itemPageSize=1", "admin").body
                    .contains("href=\"ViewWorkflowSchemes.jspa?itemStart=2&itemPageSize=1\""));
        } finally {
            paidLicence(false);
        }
    }

    @Test
    public void pagingPredicatesAndProjectsSkip() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        paidLicence(true);
        try {
            // schemes of a list not expanded take no place on the page
            assertEquals("[]|[Unused Scheme:]", page("?expand=inactive&itemPageSize=1"));
            assertEquals("[Default:TEST Test, Ops:OPS Operations]|[]", page("?expand=active"));
            assertEquals("[Ops:OPS Operations]|[]", page("?query=Ops"));
            assertEquals("[]|[]", page("?query=ops"));
            assertEquals("[Ops:OPS Operations]|[]", page("?query=ops&insensitiveQuery=true"));
            // "Scheme" matches all three names, so the third place, itemStart=2, is the unused
            // scheme.
            assertEquals("[]|[Unused Scheme:]", page("?query=Scheme&itemStart=2"));
            // itemStart counts places among the matches
            assertEquals("[]|[]", page("?query=Unused&itemStart=1"));
            properties.setString("fae.ViewWorkflowSchemesExtended.page.size", "2");
            properties.setOption("fae.ViewWorkflowSchemesExtended.projectsInSchemeLoad.disabled", true);
            // The page size of 2 is filled by the two active schemes, and their project cells are
            // empty because loading is disabled.
            assertEquals("[Default:, Ops:]|[]", page(""));
            assertEquals("[Default:TEST Test, Ops:OPS Operations]|[Unused Scheme:]", page("?expand=native"));
        } finally {
            paidLicence(false);
            properties.setString("fae.ViewWorkflowSchemesExtended.page.size", null);
        }
        // without a licence the option is ignored
        assertEquals("[Default:TEST Test, Ops:OPS Operations]|[Unused Scheme:]", page(""));
        // This reset is outside the finally block, so a failed assertion above leaves the option
        // set for later tests.
        properties.setOption("fae.ViewWorkflowSchemesExtended.projectsInSchemeLoad.disabled", false);
    }
}
