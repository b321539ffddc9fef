/* Stand-in for the plug-in framework type com.atlassian.plugin.descriptors.AbstractModuleDescriptor: only the members the plug-ins use. */
package com.atlassian.plugin.descriptors;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.module.ModuleFactory;
import com.atlassian.plugin.util.validation.ValidationPattern;
import org.dom4j.Element;

/** Base of module descriptors: reads the module's common attributes and collects its validation rules. */
public abstract class AbstractModuleDescriptor<T> {
    protected final ModuleFactory moduleFactory;
    protected Plugin plugin;
    protected String key;
    protected String name;
    protected String description;

    public AbstractModuleDescriptor(ModuleFactory moduleFactory) {
        this.moduleFactory = moduleFactory;
    }

    /**
     * This stub reads only key, name and description, whereas the framework's own init also reads
     * more of the element, such as the class attribute, i18n-name-key and param children.
     */
    public void init(Plugin plugin, Element element) throws PluginParseException {
        this.plugin = plugin;
        this.key = element.attributeValue("key");
        this.name = element.attributeValue("name");
        Element desc = element.element("description");
        this.description = desc == null ? null : desc.getTextTrim();
        ValidationPattern pattern = ValidationPattern.createPattern();
        provideValidationRules(pattern);
        pattern.evaluate(element);
    }

    /** Subclasses add their rules; the base requires a key. */
    protected void provideValidationRules(ValidationPattern pattern) {
        pattern.rule(ValidationPattern.test("@key").withError("The key is required"));
    }

    public abstract T getModule();

    public Plugin getPlugin() {
        return plugin;
    }

    public String getPluginKey() {
        return plugin == null ? null : plugin.getKey();
    }

    public String getKey() {
        return key;
    }

    public String getCompleteKey() {
        return getPluginKey() + ":" + key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
