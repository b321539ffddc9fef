/*
 * Keeps registries of settings providers, managers and validators, and derives a hash from the
 * values of settings exposed under less keys. The registry maps are static, so every instance
 * shares the same contents. Providers are indexed by capitalized id and, when they have a less
 * key, also by that key, with their less-keyed settings recorded by parameter key. The hash is
 * stored in the jira.webresource.flushcounter application property and recomputed on demand when
 * that property is empty.
 */
package com.garbelia.jira.plugin.settings.directory;

import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.managers.SettingsManager;
import com.garbelia.jira.plugin.settings.providers.ASettingsProvider;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.garbelia.jira.plugin.settings.validators.SettingsValidator;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.config.properties.LookAndFeelBean;
import com.atlassian.plugin.webresource.util.HashBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang.StringUtils;

public class DefaultSettingsProviderDirectory implements SettingsProviderDirectory {

    private ApplicationProperties applicationProperties;
    /**
     * Static, so shared by all instances and kept when new instances are created; keyed by
     * capitalized provider id.
     */
    private static Map<String, SettingsProvider> settingsProviders = new HashMap<>();
    private static Map<String, SettingsProvider> settingsProvidersByLessKey = new HashMap<>();
    private static Map<String, SettingsManager<? extends Object>> settingsManagers = new HashMap<>();
    private static Map<String, SettingsValidator> settingsValidators = new HashMap<>();
    /**
     * Less-keyed settings by parameter key, filled only from providers that have a less key.
     */
    private static Map<String, Setting> lessSettings = new HashMap<>();


    public DefaultSettingsProviderDirectory(ApplicationProperties _applicationProperties) {
        applicationProperties = _applicationProperties;
    }

    @Override
    public <T extends SettingsProvider> Map<String, T> getSettingsProviders() {
        return (Map<String, T>) settingsProviders;
    }

    @Override
    public Map<String, SettingsProvider> getSettingsProvidersByLessKey() {
        return settingsProvidersByLessKey;
    }

    @Override
    public SettingsProvider getSettingsProviderById(String _settingsProviderId) {
        // Normalises the given id with ASettingsProvider.getCapitalizeId before the lookup, since
        // providers are stored under their capitalized id.
        String capitalizeId = ASettingsProvider.getCapitalizeId(_settingsProviderId);
        SettingsProvider settingsProvider = getSettingsProviders().get(capitalizeId);
        return settingsProvider;
    }
    @Override
    public SettingsProvider getSettingsProviderByLessKey(String _lessKey) {
        SettingsProvider settingsProvider = getSettingsProvidersByLessKey().get(_lessKey);
        return settingsProvider;
    }

    /**
     * Only the by-id map is replaced; the less-key map, lessSettings, managers and validators keep
     * their entries.
     */
    public void refresh () {
        settingsProviders = new HashMap<>();
    }

    @Override
    public <T extends SettingsProvider> Map<String, T> addSettingsProvider(T _settingsProvider) {
        // A provider with an id or less key already in use replaces the earlier one; a setting's
        // parameter key likewise overwrites in lessSettings.
        getSettingsProviders().put(_settingsProvider.getCapitalizeId(), _settingsProvider);
        // Settings of a provider without a less key are never recorded as less settings, even if
        // they carry one.
        if (_settingsProvider.getLessKey() != null) {
            getSettingsProvidersByLessKey().put(_settingsProvider.getLessKey(), _settingsProvider);
            for(Setting setting : _settingsProvider.getSettings().values()) {
                if (setting.getLessKey() != null) {
                    lessSettings.put(setting.getParameterKey(), setting);
                }
            }
        }
        return getSettingsProviders();
    }

    @Override
    public boolean isLessSetting(String _parameterKey) {
        return lessSettings.containsKey(_parameterKey);
    }

    @Override
    public Map<String, SettingsManager<? extends Object>> getSettingsManagers() {
        return settingsManagers;
    }

    @Override
    public Object getSettingValue(String _settingManagerKey, String _settingKey) {
        // Returns null when no manager is registered under the key; otherwise the manager supplies
        // the value.
        Object settingValue = null;
        SettingsManager<?> settingsManager = getSettingsManagers().get(_settingManagerKey);
        if (settingsManager != null)
            settingValue = settingsManager.getValue(_settingKey);

        return settingValue;
    }

    @Override
    public Map<String, SettingsManager<? extends Object>> addSettingsManager(SettingsManager<? extends Object> _settingsManager) {
        getSettingsManagers().put(_settingsManager.getId(), _settingsManager);
        return getSettingsManagers();
    }

    public Map<String, SettingsValidator> getSettingsValidators() {
        return settingsValidators;
    }
    public Map<String, SettingsValidator> addSettingsValidator(SettingsValidator _settingsValidator) {
        getSettingsValidators().put(_settingsValidator.getId(), _settingsValidator);
        return getSettingsValidators();
    }

    /**
     * Unchecked cast; returns null for an unknown key.
     */
    public SettingsManager<Object> getSettingsManager(String _key) {
        return (SettingsManager<Object>)  getSettingsManagers().get(_key);
    }

    @Override
    public String updateSettingsHash() {
        // The new hash is stored before the look-and-feel event is published, so listeners reading
        // the property see it; publishing is skipped when no EventPublisher component is found.
        String settingsHash = calculateHash();
        applicationProperties.setString("jira.webresource.flushcounter", settingsHash);
        EventPublisher publisher = ComponentAccessor.getComponent(EventPublisher.class);
        if (publisher != null) {
            publisher.publish(new LookAndFeelBean.LookAndFeelChangedEvent());
        }
        return settingsHash;
    }

    @Override
    @Nonnull
    public String getSettingsHash() {
        String editVersion = applicationProperties.getDefaultBackedString("jira.webresource.flushcounter");
        // An empty or missing stored value triggers a full update, event included, and its result
        // is returned.
        return (StringUtils.isEmpty(editVersion)) ? updateSettingsHash() : editVersion;
    }

    @Nonnull
    private String calculateHash() {
        HashBuilder md5hash = new HashBuilder();
        // Each setting feeds text such as "bg=#fff|" when the application property under its
        // parameter key is non-null; settings without a value add nothing. Iteration follows
        // HashMap order, so the result depends on that order as well as on the values.
        for(SettingsProvider settingsProvider : settingsProvidersByLessKey.values()) {
            for (Setting setting : settingsProvider.getSettings().values()) {
                if (setting.getLessKey() != null) {
                    String settingValue = applicationProperties.getString(setting.getParameterKey());
                    if (settingValue != null) {
                        md5hash.add(setting.getLessKey());
                        md5hash.add("=");
                        md5hash.add(settingValue);
                        md5hash.add("|");
                    }

                }
            }
        }

        return md5hash.build();
    }
}
