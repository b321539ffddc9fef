/*
 * Edits the values of every registered setting. doDefault picks the selected provider and rebuilds
 * the editable map: each setting of each provider, keyed by parameter key, with its value read
 * from its settings manager. doValidation copies submitted values into those Setting objects and
 * runs each manager's validator, which adds errors to this action. doExecute writes each submitted
 * value through its manager, refreshes the directory's settings hash once if any less setting was
 * saved, and redirects to the browse view. The editable map is static, so every instance and
 * request shares it.
 */
package com.garbelia.jira.plugin.settings.web.action;

import com.garbelia.jira.plugin.settings.ProductImpl;
import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.managers.SettingsManager;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.garbelia.jira.plugin.settings.validators.SettingsValidator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.security.xsrf.RequiresXsrfCheck;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.atlassian.webresource.api.assembler.RequiredResources;

import fr.garbelia.logger.Logger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Action class used to edit a set of settings
 * 
 * @see BrowseSetOfSettings
 */
public class EditSetOfSettings extends BrowseSetOfSettings {

	private static Logger log = Logger.getLogger(EditSetOfSettings.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by all requests. It holds the providers' own Setting objects, so any value
	 * set through it also changes what the providers hold.
	 */
	private static Map editableParam;
	
	private SettingsProvider editedSettingsProvider;

	public EditSetOfSettings(I18nHelper _i18nHelper, PageBuilderService _pageBuilderService) {
		super(_i18nHelper, _pageBuilderService);
	}

    @Override
    @SupportedMethods({RequestMethod.GET})
    @RequiresXsrfCheck
    public String doDefault() throws Exception {
    	
    	addResourceForProject();
    	
		// Null if no provider in the directory is stored under the selected id.
		editedSettingsProvider = (SettingsProvider) getSettingsProviders().get(getSelectedSettingsProviderId());

		// Rebuilt on every GET, so the form shows the values currently stored rather than ones
		// left over from an earlier submission.
		editableParam = buildEditableParam();		
    		
    	return super.doDefault();
    }

    protected boolean hasAdminPermission() throws Exception {
        return ComponentAccessor.getPermissionManager().hasPermission(Permissions.ADMINISTER,
        		getLoggedInUser());
    }
    
    @SupportedMethods({RequestMethod.PUT})
    @RequiresXsrfCheck
    protected void doValidation() {
     	addResourceForProject();
		
		editedSettingsProvider = (SettingsProvider) getSettingsProviders().get(getSelectedSettingsProviderId());

		// update the editable map with the submitted settings
		Map editedParam = getEditableParam();
		// Only request parameters whose names match a setting's parameter key are handled; the
		// rest, such as the token, are skipped.
		Enumeration enumOnParams = getHttpRequest().getParameterNames();
		while(enumOnParams.hasMoreElements()) {
			String paramName = (String) enumOnParams.nextElement();
			
			Setting setting = (Setting) editedParam.get(paramName);
			
			if (setting != null) {
				Object value = request.getParameterMap().get(paramName);
				String settingManagerKey = setting.getSettingManagerKey();

				// Only the first value of a multi-valued parameter is used. It is stored before
				// validation, so the Setting holds the submitted text whether or not it passes.
				setting.setSettingValue((String) ((Object[]) value)[0]);				
				
				// Adding validation
				SettingsManager<? extends Object> settingsManager = settingsProviderDirectory.getSettingsManagers().get(settingManagerKey);
				if (settingsManager != null) {
					SettingsValidator settingsValidator = settingsManager.getSettingsValidator();
					String strValue = (String) ((Object[]) value)[0];
					// A blank optional value is not validated, while a mandatory value is
					// validated even when blank. For example, "" for an optional integer skips the
					// check, but "" for a mandatory one reaches the validator.
					if (setting.isMandatory() || StringUtils.isNotBlank(strValue)) {
						// Passing this action as the ErrorCollection records any failure on the
						// action itself, keyed by the parameter name.
						settingsValidator.validate(this, paramName, strValue);
					}
				} else {
					log.error("["+settingManagerKey+"] is not a known Settings Manager ! Not able to save " + setting.getParameterKey());
				}
			}
		}
	}

    @SupportedMethods({RequestMethod.GET, RequestMethod.POST, RequestMethod.PUT})
	@RequiresXsrfCheck
	@Override
	protected String doExecute() throws Exception {
		// Check License
    	boolean doCheckLicense = false;
    	if (doCheckLicense) {
	    	boolean isLicenseValid = ProductImpl.getInstance().isLicenseValid();
			if (!isLicenseValid) {
				return "error"; // Return your view with a formatted message.
			}
    	}
		
		// only JIRA system administrators may change settings
		if (!isSystemAdministrator()) {
            return getRedirect("/login.jsp?os_destination=" + getHttpRequest().getRequestURI());
		}
    	addResourceForProject();

		Map editedParam = getEditableParam();
		Enumeration enumOnParams = request.getParameterNames();
		// Collects whether any saved parameter is a less setting, so the hash is refreshed once
		// after the loop rather than once per setting.
		boolean lessSettingSaved = false;
		while(enumOnParams.hasMoreElements()) {
			String paramName = (String) enumOnParams.nextElement();
			
			Setting setting = (Setting) editedParam.get(paramName);
			
			if (setting != null) {
				Object value = request.getParameterMap().get(paramName);
				String settingManagerKey = setting.getSettingManagerKey();

				SettingsManager<? extends Object> settingsManager = settingsProviderDirectory.getSettingsManagers().get(settingManagerKey);
				if (settingsManager != null) {
					log.debug("Updating Setting {0} with vaue [{1}]", setting.getParameterKey(), (String) ((Object[]) value)[0]);

					// The manager does the actual storage; the editable map is only read here to
					// find the Setting and its manager key.
					settingsManager.setValue(setting.getParameterKey(), (String) ((Object[]) value)[0]);
					// The |= keeps the flag true once any less setting has been saved.
					lessSettingSaved |= settingsProviderDirectory.isLessSetting(paramName);
				} else {
					log.error("["+settingManagerKey+"] is not a known Settings Manager ! Not able to save " + setting.getParameterKey());
				}
			}
		}
		
        if (lessSettingSaved) {
            settingsProviderDirectory.updateSettingsHash();
        }
        // Sends the user back to the browse view with a new XSRF token.
        return getRedirect(getRedirectUrl());
	}
    
	public void addResourceForProject() {
		
		RequiredResources resources = pageBuilderService.assembler().resources();
		
		// This stylesheet resource is required on the default, validation and execute paths, so
		// every page this action renders includes it.
		resources.requireWebResource("fr.garbelia.jira-plugin-settings-management:ALKSettingCSS");
	}
	
	@Override
	public String execute() throws Exception {

		// only JIRA system administrators may access this page
		if (!isSystemAdministrator()) {
            return getRedirect("/login.jsp?os_destination=" + request.getRequestURI());
		}
		
		return super.execute();
	}
	
    /**
     * Walks every provider, not just the edited one. If two providers share a parameter key, the
     * one visited later replaces the earlier one. A setting whose manager key is unknown is logged
     * and left out, so it can be neither shown nor saved.
     */
    protected Map buildEditableParam() {
    	
    	Map param = new HashMap();
		for(@SuppressWarnings("unchecked")
		Iterator itOnProvider = getSettingsProviders().values().iterator(); itOnProvider.hasNext();) {
			SettingsProvider settingsProvider = (SettingsProvider) itOnProvider.next();
			
			for(@SuppressWarnings("unchecked")
			Iterator itOnSettings = settingsProvider.getSettings().values().iterator(); itOnSettings.hasNext();) {
				Setting setting = (Setting) itOnSettings.next();
				
				String settingManagerKey = setting.getSettingManagerKey();
				SettingsManager<? extends Object> settingsManager = settingsProviderDirectory.getSettingsManagers().get(settingManagerKey);
				
				if (settingsManager != null) {
					setting.setSettingValue(settingsManager.getValue(setting.getParameterKey()));
					param.put(setting.getParameterKey(), setting);
				} else {
					log.error("["+settingManagerKey+"] is not a known Settings Manager ! Not able read " + setting.getParameterKey());
				}
			}
		}
    	return param;
	}
    
    public Map getEditableParam() {
    	// Built on demand when validation or execute runs before any doDefault has filled the
    	// shared map.
    	if (editableParam == null) {
    		editableParam = buildEditableParam();
    	}
		return editableParam;
	}
    
    /**
     * Returns null for an unknown key, or for a setting left out because its manager was not
     * found.
     */
    public Object getSettingValue(String _settingKey) {
    	Object value = null;
    	
    	Setting setting = (Setting) getEditableParam().get(_settingKey);
    	
    	if (setting != null) {
    		value = setting.getSettingValue();
    	}
    	
		return value;
	}

	public SettingsProvider getEditedSettingsProvider() {
		return editedSettingsProvider;
	}
	
	public SettingsProviderDirectory getSettingsProviderDirectory() {
		return settingsProviderDirectory;
	}
}
