/*
 * Parses a plugin descriptor element into a settings provider and registers it with the shared
 * directory. init reads the section and less key, builds the provider, adds one Setting per child
 * setting element, then hands the provider to the directory; getModule returns that same provider.
 * Validation rules require at least one setting element, each with a non-empty key and managerKey.
 */
package com.garbelia.jira.plugin.settings.descriptor;

import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.providers.ASettingsProvider;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.descriptors.AbstractModuleDescriptor;
import com.atlassian.plugin.module.ModuleFactory;
import com.atlassian.plugin.util.validation.ValidationPattern;

import java.util.List;

import org.dom4j.Element;

import static com.atlassian.plugin.util.validation.ValidationPattern.test;

public class SettingModuleDescriptor extends AbstractModuleDescriptor<ASettingsProvider> {

    /**
     * Child element name used for parsing as well as in the validation rules and their messages.
     */
    public static String SETTING = "setting";
    private final SettingsProviderDirectory directory;
    private ASettingsProvider settingsProvider;


    public SettingModuleDescriptor(ModuleFactory _moduleFactory, SettingsProviderDirectory _directory) {
        super(_moduleFactory);
        directory = _directory;
    }

    @Override
    public void init(final Plugin plugin, final Element element) throws PluginParseException {

        super.init(plugin, element);
        String section = element.attributeValue("section");
        String lessKey = element.attributeValue("lessKey");
        settingsProvider = ASettingsProvider.newSettingsProvider(section);
        settingsProvider.setLessKey(lessKey);
        loadSetting(settingsProvider, element.elements(SETTING));
        // The provider is registered only after all its settings are loaded, so the directory's
        // scan for less-keyed settings sees every one of them.
        directory.addSettingsProvider(settingsProvider);

    }

    /**
     * Load the Setting provider setting objects.
     *
     * @throws PluginParseException
     */
    private void loadSetting(ASettingsProvider _settingsProvider, List<Element> _settings) throws PluginParseException {
        try {
            Setting setting;
            for (Element element : _settings) {
                String parameterKey = element.attributeValue("key");
                String managerKey = element.attributeValue("managerKey");
                String lessKey = element.attributeValue("lessKey");
                String mandatory = element.attributeValue("mandatory");

                // Mandatory defaults to true when the attribute is absent; when present, only
                // "true" in any letter case gives true and any other text gives false, so "yes"
                // yields false.
                boolean isMandatory = true;
                if (mandatory != null) {
                    try {
                        isMandatory = Boolean.valueOf(mandatory);
                    } catch (Exception e) {
                        throw new PluginParseException("Attribute 'mandatory' is invalid.", e);
                    }
                }
                setting = new Setting(parameterKey, lessKey, managerKey);
                setting.setMandatory(isMandatory);
                _settingsProvider.addSetting(setting);
            }
        } catch (Exception e) {
            // Any failure inside the loop is rewrapped as a PluginParseException, so the first bad
            // element stops the remaining ones from loading.
            throw new PluginParseException(e);
        }
    }

    @Override
    protected void provideValidationRules(final ValidationPattern pattern) {
        super.provideValidationRules(pattern);

        pattern.rule(
                test("(" + SETTING + ")").withError("At least a <" + SETTING + "> has to be defined")
        ).rule(
                SETTING,
                test("(@key and string-length(@key) > 0) and (@managerKey and string-length(@managerKey) > 0) ").
                        withError("A <" + SETTING + "> requires 'key' and 'managerKey'")
        );
    }

    @Override
    public ASettingsProvider getModule() {
        // Null until init has run.
        return settingsProvider;
    }
}
