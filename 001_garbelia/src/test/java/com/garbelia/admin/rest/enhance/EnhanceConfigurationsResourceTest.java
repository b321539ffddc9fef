/*
 * Checks that the enhance settings endpoint returns the 13 plug-in settings keyed by property
 * name, each with its own JSON type. Flags come back as booleans, the page size as a number or
 * null while unset, and the colour as text. Changing the application properties shows on the next
 * call, with no restart or cache clear in between.
 */
package com.garbelia.admin.rest.enhance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class EnhanceConfigurationsResourceTest extends StandInJiraTest {

    @Test
    public void settingsOfThePluginSectionWithTheirCurrentValues() throws Exception {
        JsonNode before = get(REST + "enhance/settings", "admin").json();
        assertEquals(13, before.size());
        assertEquals(false, before.get("fae.BurgerMenu.enabled").booleanValue());
        assertTrue(before.get("fae.ViewWorkflowExtended.page.size").isNull());

        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setOption("fae.BurgerMenu.enabled", true);
        // The page size is stored as the string "25" but is read back as the number 25.
        properties.setString("fae.ViewWorkflowExtended.page.size", "25");
        properties.setString("fae.adminMenuSection.bg.color", "#123456");
        Reply reply = get(REST + "enhance/settings", "admin");
        assertEquals(200, reply.status);
        JsonNode after = reply.json();
        assertEquals(true, after.get("fae.BurgerMenu.enabled").booleanValue());
        assertEquals(25, after.get("fae.ViewWorkflowExtended.page.size").intValue());
        assertEquals("#123456", after.get("fae.adminMenuSection.bg.color").textValue());
        assertEquals(false, after.get("fae.ListWorkflowsExtended.workflowdetailsLoad.disabled").booleanValue());
    }
}
