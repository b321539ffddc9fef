/*
 * Requests the browse page, which lists every settings section, as different users and checks the
 * HTML. Values are stored first so the page has known content, and whitespace is collapsed before
 * matching so layout does not affect the checks.
 */
package com.garbelia.jira.plugin.settings.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class BrowseSetOfSettingsTest extends StandInJiraTest {

    /** A sysadmin sees every section with its current values, HTML-encoded; anyone else is refused. */
    @Test
    public void sysadminSeesEverySectionWithItsValuesOthersAreSentToLogIn() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setString("setting.sample.string", "browse-me <b>&</b>");
        properties.setString("setting.sample.integer", "17");
        properties.setOption("fae.BurgerMenu.enabled", true);
        properties.setString("fae.adminMenuSection.bg.color", "#A0B0C0");

        Reply page = get(ADMIN + "BrowseSetOfSettings.jspa", "admin");
        assertEquals(200, page.status);
        for (String section : new String[] {"Sample settings", "Other settings", "Field admin enhanced"}) {
            assertTrue(section, page.body.contains("<h2>" + section + "</h2>"));
        }
        // Collapses runs of whitespace to one space so cell markup matches across line breaks.
        String body = page.body.replaceAll("\\s+", " ");
        // The stored markup appears HTML-encoded, not as tags.
        assertTrue(body.contains("<th>setting.sample.string</th> <td><span class=\"setting-value\">browse-me &lt;b&gt;&amp;&lt;/b&gt;</span>"));
        assertTrue(body.contains("<th>setting.sample.integer</th> <td><span class=\"setting-value\">17</span>"));
        assertTrue(body.contains("<th>fae.BurgerMenu.enabled</th> <td><span class=\"setting-value\">true</span>"));
        // A boolean never stored is shown as false.
        assertTrue(body.contains("<th>setting.sample.boolean</th> <td><span class=\"setting-value\">false</span>"));
        // A colour is shown as a swatch span with that background, followed by the value.
        assertTrue(body.contains("background-color: #A0B0C0\">&nbsp;&nbsp;&nbsp;</span> #A0B0C0"));
        // Each section links to its edit form by its provider map key.
        assertTrue(body.contains("EditSetOfSettings!default.jspa?selectedSettingsProviderId=OtherSettingsSettings"));

        // jadmin is sent to login with the page as destination, fred gets 403, and an anonymous
        // request is redirected.
        Reply refused = get(ADMIN + "BrowseSetOfSettings.jspa", "jadmin");
        assertEquals(302, refused.status);
        assertTrue(refused.header("Location"), refused.header("Location")
                .endsWith("/login.jsp?os_destination=/secure/admin/BrowseSetOfSettings.jspa"));
        assertEquals(403, get(ADMIN + "BrowseSetOfSettings!default.jspa", "fred").status);
        assertEquals(302, get(ADMIN + "BrowseSetOfSettings!default.jspa", null).status);
    }
}
