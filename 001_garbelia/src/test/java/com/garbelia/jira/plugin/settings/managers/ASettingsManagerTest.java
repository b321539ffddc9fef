/*
 * Runs each registered settings manager's validator on sample values, as a submitted form field is
 * checked. error looks the manager up by class name in the directory, validates into a fresh error
 * collection under field f and returns the message stored for that field; accepts and refuses loop
 * over values and compare. The colour test also calls the static isValidColor check directly,
 * including on values with surrounding spaces.
 */
package com.garbelia.jira.plugin.settings.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.util.SimpleErrorCollection;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.test.StandInJiraTest;

import java.util.Arrays;

import org.junit.Test;

import standin.host.Registry;

public class ASettingsManagerTest extends StandInJiraTest {

    /** The error the manager registered under the class name gives for the value, or null when it accepts it. */
    private static String error(String manager, String value) {
        // The map key is the full class name, so callers pass only the simple name.
        SettingsManager<?> m = Registry.get(SettingsProviderDirectory.class).getSettingsManagers()
                .get("com.garbelia.jira.plugin.settings.managers." + manager);
        SimpleErrorCollection errors = new SimpleErrorCollection();
        // The field name f is arbitrary; the message is read back under the same name.
        m.getSettingsValidator().validate(errors, "f", value);
        return errors.getErrors().get("f");
    }

    private static void accepts(String manager, String... values) {
        for (String value : values) {
            assertEquals(manager + " [" + value + "]", null, error(manager, value));
        }
    }

    private static void refuses(String manager, String message, String... values) {
        for (String value : values) {
            String error = error(manager, value);
            // Only the start of the message is compared, so text appended after it, such as the
            // rejected input, does not matter.
            assertTrue(manager + " [" + value + "] gave " + error, error != null && error.startsWith(message));
        }
    }

    /** Each manager's validation, as the edit action runs it on a submitted value. */
    @Test
    public void eachManagerChecksItsValues() {
        // Free text, empty and null all pass.
        accepts("StringSettingsManager", "any <b>text</b>", "", null);
        accepts("TextareaSettingManager", "two\nlines", "");
        // 2147483647 is the largest int and passes, while 2147483648 overflows and " 4" keeps its
        // space; both fail with the parse message, yet empty and null pass.
        accepts("IntegerSettingsManager", "12", "-3", "2147483647", "", null);
        refuses("IntegerSettingsManager", "For input string", "abc", "1.5", "2147483648", " 4");
        // true and false pass in any case; yes, 1 and the empty string fail.
        accepts("BooleanSettingsManager", "true", "FALSE", "True");
        refuses("BooleanSettingsManager", "Passed field is not a Boolean", "yes", "1", "");
        // Admin passes in mixed case; an unknown name fails, as does null.
        accepts("UserSettingsManager", "fred", "Admin", "jadmin");
        refuses("UserSettingsManager", "[nobody] is an unknown user !", "nobody");
        refuses("UserSettingsManager", "Value must not be null", (String) null);
        // Only numeric field ids are taken: the customfield_10001 form fails in number parsing,
        // and an unknown id 99999 fails the lookup.
        accepts("FieldMappingSettingsManager", "10001", "", null);
        refuses("FieldMappingSettingsManager", "Unknown customfield", "99999");
        refuses("FieldMappingSettingsManager", "For input string", "customfield_10001");
    }

    /** Colours: #RRGGBB or #RRGGBBAA, any case; nothing else. */
    @Test
    public void colourRules() {
        // After # come exactly 6 or 8 hex digits, in any case.
        accepts("ColorSettingsManager", "#FFFFFF", "#a0b1c2", "#A0b1C2ff", "#00000000");
        String start = "Color value must start with #.";
        // Every rejected form gives the same message, even those that do start with #, such as
        // #FFF with 3 digits or #GG0000 with non-hex letters.
        refuses("ColorSettingsManager", start, "FFFFFF", "#FFF", "#FFFFF", "#1234567", "#GG0000", "#12345678a", "", "red");
        refuses("ColorSettingsManager", "Value must not be null", (String) null);
        // isValidColor trims, so " #abcdef " passes.
        for (String valid : Arrays.asList("#FFFFFF", " #abcdef ", "#ff000080")) {
            assertTrue(valid, ColorSettingsManager.isValidColor(valid));
        }
        // #-12345 and #+1234567 have the right length but carry a sign, which is refused; blank
        // input fails too.
        for (String invalid : Arrays.asList("#FFF", "#-12345", "#+1234567", "", "   ")) {
            assertFalse(invalid, ColorSettingsManager.isValidColor(invalid));
        }
        assertFalse(ColorSettingsManager.isValidColor(null));
    }
}
