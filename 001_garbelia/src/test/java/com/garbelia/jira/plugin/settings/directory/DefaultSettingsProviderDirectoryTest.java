/*
 * Checks the settings directory taken from the registry: which sections and settings it
 * registered, which managers it holds, and how it computes and stores the settings hash. The first
 * test reads only registered metadata. The second writes application properties and compares the
 * hashes returned by updateSettingsHash and getSettingsHash with each other and with the flush
 * counter property, never with fixed strings.
 */
package com.garbelia.jira.plugin.settings.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.garbelia.test.StandInJiraTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import standin.host.Registry;

public class DefaultSettingsProviderDirectoryTest extends StandInJiraTest {
    /**
     * Key under which the provider map lists the field admin section; EditSetOfSettingsTest uses
     * the same string as its selectedSettingsProviderId.
     */
    static final String FAE_SECTION = "ComGarbeliaJiraJira-plugin-garbelia-field-admin-enhancedSettings";
    /**
     * Manager map keys are full class names, so the checks below append a simple class name to
     * this package prefix.
     */
    private static final String MANAGERS = "com.garbelia.jira.plugin.settings.managers.";

    /** The built-in sections and the field admin plug-in's setting module are registered at load. */
    @Test
    public void sectionsOfBothPluginsAreRegisteredAtLoad() {
        SettingsProviderDirectory directory = Registry.get(SettingsProviderDirectory.class);
        Map<String, SettingsProvider> providers = directory.getSettingsProviders();
        // The map is keyed by a different string than the id taken by getSettingsProviderById:
        // SampleSettingsSettings here, Sample.Settings.settings on the next line.
        assertTrue(providers.keySet().containsAll(Arrays.asList("SampleSettingsSettings", "OtherSettingsSettings", FAE_SECTION)));
        SettingsProvider sample = directory.getSettingsProviderById("Sample.Settings.settings");
        // Comparing as lists also checks order: settings come back in declaration order, string
        // before color.
        assertEquals(Arrays.asList("setting.sample.string", "setting.sample.color"), new ArrayList<>(sample.getSettings().keySet()));
        // The setting names its manager by the same full class name that keys getSettingsManagers.
        assertEquals(MANAGERS + "ColorSettingsManager", sample.getSettings().get("setting.sample.color").getSettingManagerKey());
        assertEquals(Arrays.asList("setting.sample.integer", "setting.sample.boolean"),
                new ArrayList<>(providers.get("OtherSettingsSettings").getSettings().keySet()));

        SettingsProvider fae = providers.get(FAE_SECTION);
        // The lookup by less key returns the very instance held in the map, not an equal copy.
        assertSame(fae, directory.getSettingsProviderByLessKey("fae"));
        assertEquals(FAE_KEY, fae.getSection());
        assertEquals(13, fae.getSettings().size());
        Setting burger = fae.getSettings().get("fae.BurgerMenu.enabled");
        Setting bg = fae.getSettings().get("fae.adminMenuSection.bg.color");
        // A setting that declares no mandatory attribute counts as mandatory; the two below are
        // declared optional.
        assertTrue("no mandatory attribute means mandatory", burger.isMandatory());
        assertFalse(bg.isMandatory());
        assertFalse(fae.getSettings().get("fae.ViewWorkflowExtended.page.size").isMandatory());
        // Only settings with a less key feed LESS variables; the burger menu flag has none, so its
        // key is null.
        assertEquals("fae-admin-menu-section-bg-color", bg.getLessKey());
        assertNull(burger.getLessKey());
        // True only for settings with a less key: fontSize has none, and the sample colour is not
        // one even though it is a colour.
        assertTrue(directory.isLessSetting("fae.adminMenuSection.fontColor"));
        assertFalse(directory.isLessSetting("fae.adminMenuSection.fontSize"));
        assertFalse(directory.isLessSetting("setting.sample.color"));

        for (String manager : Arrays.asList("String", "Color", "Integer", "Boolean", "User", "FieldMapping")) {
            assertTrue(manager, directory.getSettingsManagers().containsKey(MANAGERS + manager + "SettingsManager"));
        }
        // This manager's name ends in SettingManager, not SettingsManager, so the loop's pattern
        // cannot build it.
        assertTrue(directory.getSettingsManagers().containsKey(MANAGERS + "TextareaSettingManager"));
        // An unknown manager key yields null rather than an exception.
        assertNull(directory.getSettingValue("no.such.Manager", "setting.sample.string"));
    }

    /** The settings hash is stored as the flush counter and follows only the values of settings with a less key. */
    @Test
    public void settingsHashFollowsLessValuesOnly() {
        SettingsProviderDirectory directory = Registry.get(SettingsProviderDirectory.class);
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // Seeds a known value so the first hash is computed from fixed input.
        properties.setString("fae.adminMenuSection.bg.color", "#111111");
        // updateSettingsHash both returns the hash and writes it to jira.webresource.flushcounter,
        // so cached web resources follow LESS value changes.
        String hash = directory.updateSettingsHash();
        assertEquals(hash, properties.getString("jira.webresource.flushcounter"));
        assertEquals(hash, directory.getSettingsHash());

        // Neither key has a less key, so changing them must leave the hash as it was.
        properties.setString("fae.adminMenuSection.fontSize", "2em");
        properties.setString("setting.sample.color", "#333333");
        assertEquals(hash, directory.updateSettingsHash());
        properties.setString("fae.adminMenuSection.bg.color", "#222222");
        String changed = directory.updateSettingsHash();
        assertNotEquals(hash, changed);
        assertEquals(changed, directory.getSettingsHash());
        // Restoring #111111 brings back the first hash: it depends only on current values, not on
        // how many changes were made.
        properties.setString("fae.adminMenuSection.bg.color", "#111111");
        assertEquals(hash, directory.updateSettingsHash());

        // With the counter cleared, getSettingsHash computes the hash and writes it back.
        properties.setString("jira.webresource.flushcounter", null);
        assertEquals("an unset counter is computed on first read", hash, directory.getSettingsHash());
        assertEquals(hash, properties.getString("jira.webresource.flushcounter"));
    }
}
