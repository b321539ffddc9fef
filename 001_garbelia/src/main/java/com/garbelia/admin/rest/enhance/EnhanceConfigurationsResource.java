/*
 * Serves GET /enhance/settings, which answers with a JSON object mapping each setting key of this
 * plugin's settings provider to its current value. The provider id is built from the plugin key
 * that ResourcesHelper supplies. The provider lists its settings, and each setting names a
 * SettingsManager in the SettingsProviderDirectory that reads the actual value. The reply is
 * marked never to be cached, so a changed setting shows up on the next request.
 */
package com.garbelia.admin.rest.enhance;

import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.garbelia.jira.plugin.settings.Setting;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.managers.SettingsManager;
import com.garbelia.jira.plugin.settings.providers.ASettingsProvider;
import com.garbelia.jira.plugin.settings.providers.SettingsProvider;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.rest.api.http.CacheControl;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

/**
 * This class expose some methods of the app as a RestService
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/enhance")
public class EnhanceConfigurationsResource extends AbstractResource
{
    /**
     * Package-visible, fully qualified setting keys for five admin sections, so other classes in
     * this package can share the same strings.
     */
    static final String ADMIN_SECTION_BURGERMENU = "fae.BurgerMenu.enabled";
    static final String ADMIN_SECTION_SCREENLOAD = "fae.ConfigureFieldLayoutExtended.screenLoad.disabled";
    static final String ADMIN_SECTION_SCREENSCHEMELOAD = "fae.ViewFieldScreensExtended.screenSchemeLoad.disabled";
    static final String ADMIN_SECTION_WORKFLOWDETAILSLOAD = "fae.ListWorkflowsExtended.workflowdetailsLoad.disabled";
    static final String ADMIN_SECTION_PROJECTSINSCHEMELOAD = "fae.ViewWorkflowSchemesExtended.projectsInSchemeLoad.disabled";

    private Logger log = Logger.getLogger(EnhanceConfigurationsResource.class);
    private final ResourcesHelper resourcesHelper;
    private ApplicationProperties applicationProperties;
    private SettingsProviderDirectory settingsProviderDirectory;

    @Inject
    public EnhanceConfigurationsResource(ResourcesHelper _resourcesHelper,
            ApplicationProperties _applicationProperties, SettingsProviderDirectory _settingsProviderDirectory)
    {
        this.resourcesHelper = _resourcesHelper;
        this.applicationProperties = _applicationProperties;
        this.settingsProviderDirectory = _settingsProviderDirectory;
    }

    @GET
    @Path("settings")
    public Response getSettings(@Context final HttpServletRequest _request, @Context final UriInfo _uriInfo)
    {
        Map<String, Object> settingsMap = new HashMap<String, Object>();
        
    	/**
    	 * Get the current values of all settings declared by this plugin's settings provider
    	 */
        String settingsProviderId = ASettingsProvider.buildId(this.resourcesHelper.getPluginKey());
        SettingsProvider settingsProvider = settingsProviderDirectory.getSettingsProviderById(settingsProviderId);
        for(Setting setting : settingsProvider.getSettings().values()) {
        	String settingKey = setting.getParameterKey();
        	String settingManagerKey = setting.getSettingManagerKey();
        	Object settingValue = null;
        	// The manager is resolved for each setting, because settings of one provider can name
        	// different managers.
        	SettingsManager<? extends Object> settingsManager = settingsProviderDirectory.getSettingsManagers().get(settingManagerKey);
        	// A setting whose manager key is not registered still appears in the reply, with a
        	// null value, so every declared key is returned.
        	if(settingsManager != null) {
        			settingValue = settingsManager.getValue(settingKey);
        	}
        	
        	// Entries are keyed by parameter key; if two settings share a key, the one iterated
        	// later replaces the earlier value.
        	settingsMap.put(settingKey, settingValue);
        }
        
        // CacheControl.never stops browsers and proxies from serving an older copy of the settings
        // reply.
        return Response.ok(settingsMap).cacheControl(CacheControl.never()).build();
    }
}
