/*
 * A JIRA web action serves the page for configuring a filter collector's criteria. Its GET entry
 * point, doDefault, queues the page's web resources and turns a statusCode and filterCollectorId
 * pair from the request into a localised page error. It then sends anonymous users to the login
 * page and otherwise returns SUCCESS. execute calls hasManagePermission before handing over to the
 * standard action pipeline, which ends in doExecute.
 */
package com.garbelia.fae.actions;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.security.xsrf.RequiresXsrfCheck;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.ExecutingHttpRequest;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.web.action.util.CalendarResourceIncluder;
import com.atlassian.seraph.util.RedirectUtils;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.atlassian.webresource.api.assembler.RequiredResources;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ConfigureFilterCollector extends JiraWebActionSupport
{
	private static final long serialVersionUID = 1L;

    /**
     * This gives the per-request resource assembler that addResourceForProject adds the page's web
     * resource to.
     */
    protected PageBuilderService pageBuilderService;
    /**
     * This supplies the current user's locale to both the i18n helper and the calendar resources.
     */
    protected final JiraAuthenticationContext authenticationContext;
    private final I18nHelper.BeanFactory i18nBean;

    // Status code : null if ok, error code if error
    public Integer statusCode = null;

    /**
     * This is the id of the collector a failed download concerned. It is only read to fill the
     * error message, where a null id is printed as the text null.
     */
    public Integer filterCollectorId = null;

    /**
     * The constructor only stores the injected services and looks nothing up.
     */
    public ConfigureFilterCollector(
            PageBuilderService _pageBuilderService,
            I18nHelper.BeanFactory _i18nBean,
            JiraAuthenticationContext _authenticationContext
            )
    {
        this.pageBuilderService = _pageBuilderService;
        this.i18nBean = _i18nBean;
        this.authenticationContext = _authenticationContext;
    }

	/**
	 * A new helper is built on each call for the logged-in user's locale, so messages follow that
	 * user's language.
	 */
	public I18nHelper getI18nHelper()
	{
		return i18nBean.getInstance(authenticationContext.getLocale());
	}
	
    /**
     * This method accepts GET only. Resources are queued first, before any branch returns.
     */
    @SupportedMethods({ RequestMethod.GET })
	public String doDefault() throws Exception
	{
		this.addResourceForProject();

	    // Check if the page is called due to a file download
        if (statusCode != null)
        {
            // The message takes two arguments, the collector id and then the status code. For
            // example, id 7 with status 500 gives "7" and "500", and a missing id gives "null".
            this.addError(null, getI18nHelper().getText("alkfae.errors.filterCollector.download",String.valueOf(filterCollectorId), statusCode.toString()));
        }

        // The login URL is built from the request being executed, so the user can be brought back
        // to this page after logging in.
        if (getLoggedInUser() == null)
        {
            HttpServletRequest request = ExecutingHttpRequest.get();
            return forceRedirect(RedirectUtils.getLoginUrl(request));
        }

        if (! this.hasManagePermission())
        {
            return RedirectUtils.getLoginUrl(getHttpRequest());
        }

		return SUCCESS;
	}

	/**
	 * This method only delegates. Its annotations limit it to GET and make the framework check the
	 * XSRF token before it runs.
	 */
	@Override
	@SupportedMethods({ RequestMethod.GET })
	@RequiresXsrfCheck
	protected String doExecute() throws Exception
	{
		return super.doExecute();
	}

	/**
	 * The permission check runs before the standard pipeline, so a refusal returns before
	 * validation or doExecute.
	 */
	@Override
	public String execute() throws Exception
	{		
        if (! this.hasManagePermission())
        {
            return RedirectUtils.getLoginUrl(getHttpRequest());
        }

		return super.execute();
	}

    protected boolean hasManagePermission()
    {
        boolean hasManagePermission = true;
        
        /* Pas de gestion de projet à ce niveau ! */
        
        /* TODO : Voir comment faire une vérification de droits d'administration */
            
        return hasManagePermission;
    }

	protected void addResourceForProject()
	{
		// Recherche des ressources WEB (css, js) à inclure
		Locale locale = authenticationContext.getLocale();

		// This includes JIRA's calendar resources for the user's locale before the plugin's own
		// resource is required.
		CalendarResourceIncluder calendarResourceIncluder = new CalendarResourceIncluder();
		calendarResourceIncluder.includeForLocale(locale);

		// Resources required on this assembler are collected for the current request and emitted
		// when the page renders.
		RequiredResources resources = pageBuilderService.assembler().resources();
		// Nom complet (avec groupKey et le nom de la ressource dans atlassian-plugin.xml
		resources.requireWebResource("com.garbelia.jira.jira-plugin-garbelia-field-admin-enhanced:manage-collectorCriterias");
	}

    public Integer getStatusCode()
    {
        return statusCode;
    }

    /**
     * The action framework can bind a statusCode request parameter through this setter, and any
     * non-null value makes doDefault add the download error.
     */
    public void setStatusCode(Integer statusCode)
    {
        this.statusCode = statusCode;
    }

    public Integer getFilterCollectorId()
    {
        return this.filterCollectorId;
    }

    /**
     * This is bound the same way as statusCode. It is used only as the first argument of the
     * download error message.
     */
    public void setFilterCollectorId(Integer filterCollectorId)
    {
        this.filterCollectorId = filterCollectorId;
    }

}
