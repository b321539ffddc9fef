/*
 * Requests the field configuration page and checks each field's row: name with id, two flag cells
 * and the screens that show the field. The second test sets the screen load disable option without
 * a paid licence and checks that screens are still listed.
 */
package com.garbelia.jira.web.action.admin.issuefields.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class ConfigureFieldLayoutExtendedTest extends StandInJiraTest {

    /**
     * Expected Assignee row: both flags false, then screens listed as screen / tab,
     * comma-separated.
     */
    private static final String ASSIGNEE = "<tr id=\"field-assignee\">\n<td>Assignee (assignee)</td>\n<td>false</td>\n<td>false</td>\n"
            + "<td>Default Screen / Field Tab, Workflow Screen / Field Tab</td>";

    @Test
    public void fieldsOfAConfigurationWithTheirScreens() throws Exception {
        Reply ops = get(ADMIN + "ConfigureFieldLayout.jspa?id=10001", "admin");
        assertEquals(200, ops.status);
        assertTrue(ops.body.contains("<h1>Field configuration: Ops Configuration</h1>"));
        assertTrue(ops.body.contains("<p id=\"used-in\">Used in projects: OPS</p>"));
        assertTrue(ops.body.contains("<td>Due Date (duedate)</td>\n<td>true</td>"));
        assertTrue(ops.body.contains(ASSIGNEE));
        // An unknown id still gives a page, with a message naming the id.
        assertTrue(get(ADMIN + "ConfigureFieldLayout.jspa?id=999", "admin").body.contains("No field configuration with id 999."));
    }

    @Test
    public void screenLookupIsKeptWithoutLicence() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // No paidLicence call here, so the option is on but unlicensed.
        properties.setOption("fae.ConfigureFieldLayoutExtended.screenLoad.disabled", true);
        try {
            Reply page = get(ADMIN + "ConfigureFieldLayout.jspa?id=10001", "admin");
            assertTrue(page.body.contains("<dt>screenLoadDisabled</dt><dd>true</dd>"));
            assertTrue(page.body.contains(ASSIGNEE));
        } finally {
            properties.setOption("fae.ConfigureFieldLayoutExtended.screenLoad.disabled", false);
        }
    }
}
