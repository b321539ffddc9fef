package com.garbelia.jira.plugin.settings.providers;

import com.garbelia.jira.plugin.settings.Setting;

import java.util.Collection;
import java.util.Map;

/**
 * Settings configuration class
 */
public interface SettingsProvider {

    /**@return the section*/
    String getSection();

    /**
     * Derived from the section and also used as the key of the i18n entries.
     */
    String getId();

    String getCapitalizeId();

	/**@return the settings mapped by parameter key*/
	Map<String, Setting> getSettings();

	/**
	 * A copy of the settings, so changes to it do not reach the provider.
	 */
	Collection<Setting> getAllSettings();

    String getTitleI18nKey();

    /**@return the help URL*/
    String getHelpURL();

    String getDescriptionI18nKey();

	/**
	 * Null unless set on the provider.
	 */
	String getLessKey();
}
