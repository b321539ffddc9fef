/*
 * Jira web action that shows the settings providers held by a directory, which it fetches from the
 * OSGi container when the action is built. execute sends any user who is not a system
 * administrator to the login page, with the current path as the destination; otherwise it
 * continues with the standard action flow. doDefault and doExecute accept GET only and require an
 * XSRF check. Stored values are read straight from Jira application properties. getRedirectUrl
 * builds a link back to the default view that carries a fresh XSRF token, and the edit subclass
 * redirects there after saving.
 */
package com.garbelia.jira.plugin.settings.web.action;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.security.xsrf.RequiresXsrfCheck;
import com.atlassian.jira.security.xsrf.XsrfTokenGenerator;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import fr.garbelia.logger.Logger;

import java.util.Collection;
import java.util.Map;

/**
 * Action class used to display a set of settings
 */
public class BrowseSetOfSettings extends JiraWebActionSupport {

	private static Logger log = Logger.getLogger(BrowseSetOfSettings.class);

	private static final long serialVersionUID = 1L;

	protected final I18nHelper i18nHelper;
	protected final PageBuilderService pageBuilderService;
	
	protected SettingsProviderDirectory settingsProviderDirectory;
	
	private String selectedSettingsProviderId; 

	public BrowseSetOfSettings(I18nHelper _i18nHelper, PageBuilderService _pageBuilderService) {
		i18nHelper = _i18nHelper;
		pageBuilderService = _pageBuilderService;
		// The directory is looked up here rather than injected, and every provider getter in this
		// class and in the subclass goes through this field.
		settingsProviderDirectory = ComponentAccessor.getOSGiComponentInstanceOfType(SettingsProviderDirectory.class);
	}

    /**
     * Makes a token for the current request. Only getRedirectUrl uses it, so that the redirected
     * page passes the XSRF check.
     */
    private String getAtlToken() {
        XsrfTokenGenerator xsrfTokenGenerator = ComponentAccessor.getComponentOfType(XsrfTokenGenerator.class);
        String token = xsrfTokenGenerator.generateToken(getHttpRequest());
        
        return token;
    }
    
    @Override
    @SupportedMethods({RequestMethod.GET})
    @RequiresXsrfCheck
    public String doDefault() throws Exception {
    	return super.doDefault();
    }

    @Override
	@SupportedMethods({RequestMethod.GET})
	@RequiresXsrfCheck 
	protected String doExecute() throws Exception {
		return super.doExecute();
	}
    
	@Override
	public String execute() throws Exception {

		// only JIRA system administrators may access this page
		if (!isSystemAdministrator()) {
			log.warn("Access to [" + this.getClass() + "] requires SysAdmin priviledges ...");
            // Only the path is passed as the destination, because getRequestURI omits the query
            // string.
            return getRedirect("/login.jsp?os_destination=" + request.getRequestURI());
		}

		return super.execute();
	}

    protected String getRedirectUrl() {
        StringBuffer urlBuffer = new StringBuffer();

        // Produces, for example, "BrowseSetOfSettings!default.jspa?atl_token=" followed by the
        // generated token.
        urlBuffer //
        	.append("BrowseSetOfSettings!default.jspa?") //
            .append("atl_token=") //
            .append(getAtlToken());
        
        return urlBuffer.toString();
    }
    
    /**
     * The injected helper handles lookups that take parameters, while the single-key getText below
     * goes through the action's own lookup.
     */
    public String getText(String key, Object parameters) {
    	return i18nHelper.getText(key, parameters);
    }
    
    @Override
    public String getText(String key) {
    	return super.getText(key);
    }

	public Collection<SettingsProvider> getAllSettingsProviders() {
		return getSettingsProviders().values();
	}

	/**
	 * Raw map taken from the directory. Callers cast its values to SettingsProvider, and the edit
	 * action looks providers up in it by the selected provider id.
	 */
	public Map getSettingsProviders() {
		return settingsProviderDirectory.getSettingsProviders();
	}
	
	public String getSettingStringValue(String _settingKey) {
		return getApplicationProperties().getString(_settingKey);
	}
	
	/**
	 * Reads the value as an application-property option flag, not as a string.
	 */
	public boolean getSettingBooleanValue(String _settingKey) {
		return getApplicationProperties().getOption(_settingKey);
	}

	public String getSelectedSettingsProviderId() {
		return selectedSettingsProviderId;
	}

	/**
	 * The edit action uses this id to choose which provider is being edited.
	 */
	public void setSelectedSettingsProviderId(String _id) {
		this.selectedSettingsProviderId = _id;
	}

	public SettingsProviderDirectory getSettingsProviderDirectory() {
		return settingsProviderDirectory;
	}
}
