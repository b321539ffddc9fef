/*
 * Checks the resolver behind dynamic:garbelia.settings.less, first through a request for a LESS
 * web resource that imports it, then by calling the resolver from the registry directly. Stored
 * values of settings with a less key become LESS variable lines; values of settings without one
 * are left out. The resolver's encoded state is the directory's settings hash, which ties resource
 * caching to those values.
 */
package com.garbelia.jira.plugin.settings.less;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.lesscss.spi.DimensionAwareUriResolver;
import com.atlassian.lesscss.spi.EncodeStateResult;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.test.StandInJiraTest;

import java.net.URI;

import org.junit.Test;

import standin.host.Registry;

public class DynamicLessUriResolverTest extends StandInJiraTest {
    /**
     * Admin section style resource of the plug-in whose key is FAE_KEY.
     */
    private static final String LESS = "/download/resources/" + FAE_KEY + ":admin-section-style/admin-section.less";
    private static final String BG = "fae.adminMenuSection.bg.color";
    private static final String FONT = "fae.adminMenuSection.fontColor";

    /** The web resource importing dynamic:garbelia.settings.less gets one variable per stored setting with a less key. */
    @Test
    public void lessResourceGetsTheSettingsVariables() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setString(BG, "#112233");
        properties.setString(FONT, "#445566");
        properties.setString("fae.adminMenuSection.fontSize", "0.83em");
        // The variable lines replace the import, so no dynamic: text remains, and 0.83em is absent
        // because fontSize has no less key.
        Reply less = get(LESS, "fred");
        assertEquals(200, less.status);
        // Lines come in a fixed order: bg colour, then font colour.
        assertTrue(less.body, less.body.contains("@fae-admin-menu-section-bg-color: #112233;\n"
                + "@fae-admin-menu-section-font-color: #445566;\n"));
        assertFalse(less.body.contains("dynamic:"));
        assertFalse(less.body.contains("0.83em"));

        // With the font colour unset, the resource body carries #ffffff for that variable instead.
        properties.setString(FONT, null);
        less = get(LESS, "fred");
        assertFalse(less.body.contains("#445566"));
        assertTrue("an unset setting keeps its default", less.body.contains("@fae-admin-menu-section-font-color: #ffffff;"));

        DimensionAwareUriResolver resolver = Registry.get(DimensionAwareUriResolver.class);
        URI uri = URI.create("dynamic:garbelia.settings.less");
        String hash = Registry.get(SettingsProviderDirectory.class).getSettingsHash();
        // Both encodeState forms report the settings hash as the state.
        assertEquals(hash, resolver.encodeState(uri));
        EncodeStateResult state = resolver.encodeState(uri, null);
        assertEquals(hash, state.getState());
        // A prebake error is reported because the output depends on stored settings.
        assertTrue("settings-dependent LESS cannot be prebaked", state.getPrebakeError().isPresent());
    }

    /** Only the one dynamic URI is claimed; values that are not CSS literals are quoted with their quotes escaped. */
    @Test
    public void uriMatchAndValueEncoding() throws Exception {
        DimensionAwareUriResolver resolver = Registry.get(DimensionAwareUriResolver.class);
        // Only this exact URI is claimed: another name, an extra prefix, no scheme or a different
        // scheme are all refused by supports and exists.
        assertTrue(resolver.supports(URI.create("dynamic:garbelia.settings.less")));
        for (String other : new String[] {"dynamic:other.less", "dynamic:x.garbelia.settings.less", "garbelia.settings.less",
                "file:garbelia.settings.less"}) {
            assertFalse(other, resolver.supports(URI.create(other)));
            assertFalse(other, resolver.exists(URI.create(other)));
        }
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // With the font colour unset the whole output is the single bg line, so the resolver
        // writes no line for an unset setting.
        properties.setString(FONT, null);
        // Pairs of stored value and expected LESS text. Hex colours, keywords and numbers with
        // units pass through after trimming, as "  ridge " becomes ridge. Anything else is double
        // quoted with quotes backslash-escaped: Comic Sans gains quotes for its space, a "b" c's
        // becomes "a \"b\" c\'s", the empty string becomes "", and 1.5.2 is quoted as it is no
        // number.
        String[][] cases = {{"#AbC123", "#AbC123"}, {"  ridge ", "ridge"}, {"12px", "12px"}, {"0.83em", "0.83em"},
                {"-moz-box", "-moz-box"},
                {"Comic Sans", "\"Comic Sans\""}, {"a \"b\" c's", "\"a \\\"b\\\" c\\'s\""}, {"", "\"\""}, {"1.5.2", "\"1.5.2\""}};
        for (String[] c : cases) {
            properties.setString(BG, c[0]);
            // Reads the whole stream and decodes it as UTF-8 before comparing the full text.
            String less = new String(resolver.open(URI.create("dynamic:garbelia.settings.less")).readAllBytes(), "UTF-8");
            assertEquals(c[0], "@fae-admin-menu-section-bg-color: " + c[1] + ";\n", less);
        }
    }
}
