/*
 * Checks that the screens page skips loading screen schemes and transition screens only when a
 * paid licence is active and the matching disable option is set. uses returns the schemes and
 * transitions cells of screens 1 and 3; a skipped lookup shows placeholder text with the screen id
 * instead of names. The finally block resets the licence and both options.
 */
package com.garbelia.jira.web.action.admin.issuefields.screens;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class ViewFieldScreensExtendedTest extends StandInJiraTest {

    /** Schemes and transitions columns of screens 1 (Default Screen) and 3 (Escalation Screen). */
    private static String uses(String query) throws Exception {
        Reply reply = get(ADMIN + "ViewFieldScreens.jspa" + query, "admin");
        assertEquals(reply.body, 200, reply.status);
        return columns(reply.body, 1) + " " + columns(reply.body, 3);
    }

    private static String columns(String body, int screen) {
        // Splitting the row from its tr on cell boundaries puts the third cell, schemes, in
        // cells[2] and the fourth, transitions, in cells[3].
        String[] cells = body.substring(body.indexOf("<tr id=\"screen-" + screen + "\">")).split("</td>\n<td>|</td>\n</tr>");
        return cells[2] + "/" + cells[3];
    }

    @Test
    public void screenUsesAreSkippedOnlyWhenLicensedAndSet() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // Full lookups: screen 1 gives Default Screen Scheme/ with no transitions, screen 3 gives
        // /styled: Escalate, joined by a space.
        String searched = "Default Screen Scheme/ /styled: Escalate";
        assertEquals(searched, uses(""));
        properties.setOption("fae.ViewFieldScreensExtended.screenSchemeLoad.disabled", true);
        properties.setOption("fae.ViewFieldScreensExtended.transitionScreenLoad.disabled", true);
        try {
            // Without a licence both options are ignored.
            assertEquals(searched, uses(""));
            paidLicence(true);
            // Licensed with both options set, each cell shows its placeholder.
            assertEquals("ss.fieldScreenId:1/ts.fieldScreenId:1:  ss.fieldScreenId:3/ts.fieldScreenId:3: ", uses(""));
            // expandScreenScheme=true loads the schemes despite the option; transitions stay
            // skipped.
            assertEquals("Default Screen Scheme/ts.fieldScreenId:1:  /ts.fieldScreenId:3: ", uses("?expandScreenScheme=true"));
            properties.setOption("fae.ViewFieldScreensExtended.screenSchemeLoad.disabled", false);
            assertEquals("Default Screen Scheme/ts.fieldScreenId:1:  /ts.fieldScreenId:3: ", uses(""));
            properties.setOption("fae.ViewFieldScreensExtended.transitionScreenLoad.disabled", false);
            // With both options off again the full lookup returns.
            assertEquals(searched, uses(""));
        } finally {
            paidLicence(false);
            properties.setOption("fae.ViewFieldScreensExtended.screenSchemeLoad.disabled", false);
            properties.setOption("fae.ViewFieldScreensExtended.transitionScreenLoad.disabled", false);
        }
    }
}
