/*
 * Registry contract for settings providers and managers: registration returns the updated map,
 * lookups go by id or less key, and a settings hash is read or refreshed from the values of
 * less-keyed settings.
 */
package com.garbelia.jira.plugin.settings.directory;

import com.garbelia.jira.plugin.settings.managers.SettingsManager;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;

import java.util.Map;

public interface SettingsProviderDirectory {

    public <T extends SettingsProvider> Map<String, T> getSettingsProviders();
    public Map<String, SettingsProvider> getSettingsProvidersByLessKey();
    public <T extends SettingsProvider>Map<String, T> addSettingsProvider(T _settingsProvider);

    public Map<String, SettingsManager<? extends Object>> getSettingsManagers();
    public Map<String, SettingsManager<? extends Object>> addSettingsManager(SettingsManager<? extends Object> _settingsManager);

    public SettingsProvider getSettingsProviderById(String _settingsProviderId);
    public SettingsProvider getSettingsProviderByLessKey(String _lessKey);

    public boolean isLessSetting(String _parameterKey);
    public String updateSettingsHash();

    public String getSettingsHash();

    /**
     * Resolves a value through the manager registered under the first key.
     */
    public Object getSettingValue(String _settingManagerKey, String _settingKey);
}
