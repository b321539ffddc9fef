/*
 * Checks that highlightedStyle returns the five style values of the admin menu section. Each value
 * is read from its fae.adminMenuSection property and falls back to a fixed default while that
 * property is unset. New property values show on the very next call.
 */
package com.garbelia.admin.rest.looknfeel;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class LookNFeelResourceTest extends StandInJiraTest {

    @Test
    public void styleFromSettingsWithDefaults() throws Exception {
        // With no property set, the reply carries the defaults: #ffffff font, #c0d7ff background,
        // ridge border, 0.83em size and italic style.
        JsonNode style = get(REST + "looknfeel/highlightedStyle", "jadmin").json();
        assertEquals("#ffffff", style.get("fontColor").asText());
        assertEquals("#c0d7ff", style.get("backgroundColor").asText());
        assertEquals("ridge", style.get("borderButtonStyle").asText());
        assertEquals("0.83em", style.get("fontSize").asText());
        assertEquals("italic", style.get("fontStyle").asText());

        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // Each property feeds one reply field; bg.color is the key whose name differs from its
        // field, backgroundColor.
        properties.setString("fae.adminMenuSection.fontColor", "#000000");
        properties.setString("fae.adminMenuSection.bg.color", "#ff0000");
        properties.setString("fae.adminMenuSection.borderButtonStyle", "solid");
        properties.setString("fae.adminMenuSection.fontSize", "12px");
        properties.setString("fae.adminMenuSection.fontStyle", "normal");
        Reply reply = get(REST + "looknfeel/highlightedStyle", "jadmin");
        assertEquals(200, reply.status);
        style = reply.json();
        assertEquals("#000000", style.get("fontColor").asText());
        assertEquals("#ff0000", style.get("backgroundColor").asText());
        assertEquals("solid", style.get("borderButtonStyle").asText());
        assertEquals("12px", style.get("fontSize").asText());
        assertEquals("normal", style.get("fontStyle").asText());
    }
}
