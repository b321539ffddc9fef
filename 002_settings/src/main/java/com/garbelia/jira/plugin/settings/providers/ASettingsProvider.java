/*
 * Base for a settings provider: it keeps a section name and an ordered map of Setting objects
 * keyed by parameter key, and derives an id, i18n keys and a capitalized id from that section. The
 * two-argument constructor registers the instance with the directory and then calls init(), so
 * subclasses declare their settings by calling addSetting from init(). The one-argument
 * constructor does neither, so such a provider is not registered and starts empty. The less key is
 * plain mutable state with no effect inside this class.
 */
package com.garbelia.jira.plugin.settings.providers;

import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.WordUtils;

/**
 * Abstract settings entry which generates all the universal methods
 */
public abstract class ASettingsProvider implements SettingsProvider {
    /**
     * Created lazily by getSettings. LinkedMap keeps settings in the order they were added, and
     * adding a second setting with the same parameter key replaces the first.
     */
    private Map<String, Setting> settings; // values
    private String section;
    private String lessKey;
    
    /**
     * Returns an anonymous subclass whose init is empty. It uses the one-argument constructor, so
     * the result is not registered with any directory and holds no settings until addSetting is
     * called.
     */
    public static ASettingsProvider newSettingsProvider(String _section) {
    	ASettingsProvider settingProvider = new ASettingsProvider(_section) {
				
    		@Override
    		protected void init() {}
		};
    	
		return settingProvider;
	}
    
    /**
     * constructor use when there is no SettingsProviderDirectory injected
     * 
     * @param _section target the section of the application on which these settings impact
     */
    public ASettingsProvider(String _section) {
    	section = _section;	
    }
    
    public ASettingsProvider(SettingsProviderDirectory _settingsProviderDirectory, String _section) {
    	
    	section = _section;
		
        _settingsProviderDirectory.addSettingsProvider(this);

    	// init runs inside this superclass constructor, so subclass field initializers have not
    	// yet run when the subclass adds its settings.
    	init();
    }

    /**
     * @return all the managed settings
     */
    public Collection<Setting> getAllSettings() {
        // Copies the values into a new list, so changing the returned collection leaves the map
        // untouched; the order is the order in which the settings were added.
        return new ArrayList<Setting>(getSettings().values());
    }

    @Override
    public Map<String, Setting> getSettings() {
        if (settings == null) {
            settings =  new LinkedMap();
        }
        return settings;
    }

    /**
     * @param _setting
     * @return the added setting
     */
    public Setting addSetting(Setting _setting) {
        getSettings().put(_setting.getParameterKey(), _setting);
        
        return _setting;
    }
    
    protected Setting addSetting(String _parameterKey, String _settingManagerKey) {
    	Setting  setting = new Setting(_parameterKey, _settingManagerKey);
    	return addSetting(setting);
    }
    
    /**
     * init method that will contains the call to {@link #addSetting(Setting)}
     */
    protected abstract void init();

    /**
     * For example, "Sample.Settings" becomes "Sample.Settings.settings".
     */
    public static String buildId(String _section) {
        String id = _section + ".settings";
        return id;
    }
    
    /**
     * @return the section
     */
    public String getSection() {
        return section;
    }

    @Override
    public String getId() {
        return buildId(getSection());
    }

    // >> I18n
    
    public String getTabI18nKey() {
        // For example, "Sample.Settings.settings.tab"; the title and description keys below follow
        // the same pattern.
        String key = getId() + ".tab";
        return key;
    }

    @Override
    public String getTitleI18nKey() {
        String key = getId() + ".title";
        return key;
    }

    @Override
    public String getDescriptionI18nKey() {
        String key = getId() + ".description";
        return key;
    }
    // << I18n
    
    public String getCapitalizeId() {
        String id = getCapitalizeId(getId());
        return id;
    }

    public static String getCapitalizeId(String _id) {
        // Capitalizes the first character and each character after a dot, then removes the dots.
        // For example, "Other.Settings.settings" becomes "OtherSettingsSettings".
        String id = WordUtils.capitalize(_id, ".".toCharArray()).replace(".", "");
        
        return id;
    }
    
    public String getHelpURL() {
        return "";
    }
    
    public String getOverviewsTemplate() {
        return null;
    }

	public String getLessKey() {
		return lessKey;
	}

	public void setLessKey(String lessKey) {
		this.lessKey = lessKey;
	}
}
