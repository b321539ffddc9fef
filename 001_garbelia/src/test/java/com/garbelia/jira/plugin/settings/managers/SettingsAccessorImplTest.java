/*
 * Checks SettingsAccessor, which reads stored application properties as typed values. The first
 * test reads values written straight into the properties; the second reads values written through
 * the managers' setValue, showing what form each manager stores and how the accessor turns missing
 * or unparsable text into null or false.
 */
package com.garbelia.jira.plugin.settings.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class SettingsAccessorImplTest extends StandInJiraTest {

    /** Another plug-in reads stored values, typed, through the public SettingsAccessor component. */
    @Test
    public void typedReadsOfStoredValues() {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setString("t.string", "hello");
        properties.setString("t.int", "42");
        properties.setString("t.notInt", "4x");
        properties.setString("t.color", "#112233");
        // Booleans are stored as an option, not as a string.
        properties.setOption("t.bool", true);
        properties.setString("t.user", "fred");

        SettingsAccessor accessor = Registry.get(SettingsAccessor.class);
        assertEquals("hello", accessor.getString("t.string"));
        assertEquals(Integer.valueOf(42), accessor.getInteger("t.int"));
        // Unparsable and missing integers both read as null rather than throwing.
        assertNull(accessor.getInteger("t.notInt"));
        assertNull(accessor.getInteger("t.missing"));
        assertEquals("#112233", accessor.getColor("t.color"));
        assertTrue(accessor.getBoolean("t.bool"));
        // A missing boolean reads as false.
        assertFalse(accessor.getBoolean("t.missing"));
        // The stored name fred resolves to a user whose display name is Fred.
        assertEquals("Fred", accessor.getApplicationUser("t.user").getDisplayName());
        assertNull(accessor.getString("t.missing"));
    }

    /** What the managers store on save is what the accessor reads back. */
    @Test
    public void managersStoreWhatTheAccessorReads() {
        SettingsProviderDirectory directory = Registry.get(SettingsProviderDirectory.class);
        SettingsAccessor accessor = Registry.get(SettingsAccessor.class);
        String managers = "com.garbelia.jira.plugin.settings.managers.";
        SettingsManager<?> user = directory.getSettingsManagers().get(managers + "UserSettingsManager");
        // JAdmin is stored as jadmin, not as typed.
        user.setValue("s.user", "JAdmin");
        assertEquals("jadmin", Registry.get(ApplicationProperties.class).getString("s.user"));
        // An unknown user is not stored, so the earlier jadmin stays.
        user.setValue("s.user", "nobody");
        assertEquals("an unknown user leaves the value", "jadmin", accessor.getApplicationUser("s.user").getKey());

        SettingsManager<?> bool = directory.getSettingsManagers().get(managers + "BooleanSettingsManager");
        bool.setValue("s.bool", "TRUE");
        assertTrue(accessor.getBoolean("s.bool"));
        // setValue does not refuse yes; the stored text then reads back as false.
        bool.setValue("s.bool", "yes");
        assertFalse(accessor.getBoolean("s.bool"));

        SettingsManager<?> integer = directory.getSettingsManagers().get(managers + "IntegerSettingsManager");
        integer.setValue("s.int", "-5");
        assertEquals(Integer.valueOf(-5), accessor.getInteger("s.int"));
        // An empty value is stored and reads back as null.
        integer.setValue("s.int", "");
        assertNull(accessor.getInteger("s.int"));

        SettingsManager<?> mapping = directory.getSettingsManagers().get(managers + "FieldMappingSettingsManager");
        mapping.setValue("s.field", "10002");
        // assertEquals on objects boxes 10002L, so getValue must return a Long, not an Integer.
        assertEquals(10002L, mapping.getValue("s.field"));
        // The stored id resolves to the custom field named Severity.
        assertEquals("Severity", ((FieldMappingSettingsManager) mapping).getCustomField(10002L).getName());
        assertNull(mapping.getValue("s.missing"));
    }
}
