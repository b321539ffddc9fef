/*
 * Loads setting modules from XML through SettingModuleDescriptor and checks what reaches
 * SettingsProviderDirectory. For a complete module that is the provider registered under the
 * section's id, with each nested setting's mandatory flag and less key. Incomplete modules must
 * throw PluginParseException without registering anything.
 */
package com.garbelia.jira.plugin.settings.descriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.plugin.PluginParseException;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.providers.ASettingsProvider;
import com.garbelia.test.StandInJiraTest;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import standin.host.Registry;

public class SettingModuleDescriptorTest extends StandInJiraTest {

    /**
     * Each call builds a fresh descriptor against the shared directory. init parses the element
     * and registers the provider, and getModule returns that provider.
     */
    private static ASettingsProvider load(String xml) throws Exception {
        SettingModuleDescriptor descriptor = new SettingModuleDescriptor(null, Registry.get(SettingsProviderDirectory.class));
        Element element = DocumentHelper.parseText(xml).getRootElement();
        descriptor.init(null, element);
        return descriptor.getModule();
    }

    /** A setting module's section is registered with its settings; mandatory is true unless the attribute says otherwise. */
    @Test
    public void readsSettingsAndRefusesIncompleteModules() throws Exception {
        SettingsProviderDirectory directory = Registry.get(SettingsProviderDirectory.class);
        try {
            // The section "Unit.Test" gives the provider id "Unit.Test.settings". The mandatory
            // attribute is read without regard to case, so 'FALSE' and 'True' both work.
            ASettingsProvider provider = load("<setting key='t' section='Unit.Test'>"
                    + "<setting key='u.a' managerKey='M'/><setting key='u.b' managerKey='M' mandatory='FALSE'/>"
                    + "<setting key='u.c' managerKey='M' mandatory='True' lessKey='uc'/></setting>");
            assertSame(provider, directory.getSettingsProviderById("Unit.Test.settings"));
            assertTrue(provider.getSettings().get("u.a").isMandatory());
            assertFalse(provider.getSettings().get("u.b").isMandatory());
            assertTrue(provider.getSettings().get("u.c").isMandatory());
            assertEquals("uc", provider.getSettings().get("u.c").getLessKey());
            // The less key belongs to the setting, not to the provider, which has none.
            assertNull(provider.getLessKey());
            assertFalse("a section without less key keeps its settings out of the less index", directory.isLessSetting("u.c"));
        } finally {
            directory.getSettingsProviders().remove("UnitTestSettings");
        }
        // The three bad modules lack, in turn, any nested setting, a managerKey and a key.
        for (String bad : new String[] {"<setting key='t' section='Bad'/>",
                "<setting key='t' section='Bad'><setting key='x'/></setting>",
                "<setting key='t' section='Bad'><setting managerKey='M'/></setting>"}) {
            try {
                load(bad);
                fail("accepted " + bad);
            } catch (PluginParseException expected) {
                // A refused module leaves nothing registered under its section.
                assertNull(directory.getSettingsProviderById("Bad.settings"));
            }
        }
    }
}
