/*
 * Base for the typed settings managers. Each instance registers itself with the provider
 * directory, then runs the init hook, and acts as its own validator. By default it accepts every
 * value and has no view or edit template. Subclasses supply the typed read and the string write
 * against ApplicationProperties.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.validators.SettingsValidator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.util.ErrorCollection;

import fr.garbelia.logger.Logger;

public abstract class ASettingsManager<T> implements SettingsManager<T>, SettingsValidator {
    private static Logger log = Logger.getLogger(ASettingsManager.class);

	protected SettingsProviderDirectory settingsProviderDirectory;
	
	public ASettingsManager(SettingsProviderDirectory _settingsProviderDirectory) {
		this.settingsProviderDirectory = _settingsProviderDirectory;
		
		settingsProviderDirectory.addSettingsManager(itself());
		// Runs inside this constructor, before any subclass constructor body, so fields a subclass
		// assigns there are still unset inside an init override; the instance is already
		// registered with the directory at this point.
		init();
	}
	
	private SettingsManager<?> itself() {
		return this;
	}
	
	@Override
	public String getId() {
		return this.getClass().getName();
	}

	protected void init() {}
	
	public ApplicationProperties getApplicationProperties() {
		return ComponentAccessor.getApplicationProperties();
	}
	
	@Override
	public String getResourceEdit() {
		return null;
	}
	
	@Override
	public SettingsValidator getSettingsValidator() {
		return this;
	}
	
	@Override
	public String getResourceView() {
		return null;
	}

	@Override
	public void validate(ErrorCollection _errorCollection, String _fieldId, String _value) {		
	}
	
	@Override
	public abstract T getValue(String _key);
	
	@Override
	public abstract void setValue(String _key, String _value);
	
	/**
	 * Writes a warning and nothing else; the key and value are not used.
	 */
	protected void updateLessHash(String _key, Object _value) {
            log.warn("Less Management by Third Part plugin is no more allowed !!!!!!");
	}

	
}
