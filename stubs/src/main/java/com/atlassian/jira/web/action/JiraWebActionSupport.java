/* Stand-in for the Jira API type com.atlassian.jira.web.action.JiraWebActionSupport: only the members the plug-ins use. */
package com.atlassian.jira.web.action;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.security.xsrf.XsrfTokenGenerator;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.SimpleErrorCollection;
import standin.host.CurrentRequest;
import standin.host.Registry;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the admin page actions, with webwork's lifecycle: the host makes a new action per
 * request, sets the request parameters through its setters, then calls execute() or
 * do&lt;Command&gt;(). execute() runs doValidation(), answers "input" when that left any error,
 * else answers doExecute(). The answer names the view to render; "none" means a redirect was
 * asked for ({@link #getRedirectLocation()}).
 */
public class JiraWebActionSupport extends SimpleErrorCollection {
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String INPUT = "input";
    public static final String NONE = "none";
    public static final String LOGIN = "login";

    /** Request attribute under which a redirect URL is also left for the host. */
    public static final String REDIRECT_ATTRIBUTE = "standin.redirect";

    /** The request being served (null outside a request). */
    protected HttpServletRequest request;

    private String redirectLocation;

    public JiraWebActionSupport() {
        this.request = CurrentRequest.request();
    }

    // ---- lifecycle

    public String execute() throws Exception {
        doValidation();
        if (invalidInput()) {
            return INPUT;
        }
        return doExecute();
    }

    public String doDefault() throws Exception {
        return INPUT;
    }

    protected void doValidation() {
    }

    protected String doExecute() throws Exception {
        return SUCCESS;
    }

    /** "error" when errors were recorded, else "success". */
    protected String getResult() {
        return invalidInput() ? ERROR : SUCCESS;
    }

    public boolean invalidInput() {
        return hasAnyErrors();
    }

    // ---- redirects

    /** Asks the host to redirect to the URL (a leading "/" is taken from the web context root); answers "none". */
    public String getRedirect(String url) {
        String location = url;
        HttpServletRequest current = getHttpRequest();
        if (url != null && url.startsWith("/") && current != null) {
            String context = current.getContextPath() == null ? "" : current.getContextPath();
            if (!context.isEmpty() && !url.startsWith(context + "/")) {
                location = context + url;
            }
        }
        redirectLocation = location;
        if (current != null) {
            current.setAttribute(REDIRECT_ATTRIBUTE, location);
        }
        return NONE;
    }

    /** Same as getRedirect: redirects even when errors were recorded. */
    public String forceRedirect(String url) {
        return getRedirect(url);
    }

    /**
     * The URL the last getRedirect/forceRedirect asked for, null when none; the host answers it
     * with a 302. (Named so as not to clash with plug-in actions declaring their own
     * getRedirectUrl().)
     */
    public String getRedirectLocation() {
        return redirectLocation;
    }

    // ---- request, user, permissions

    public HttpServletRequest getHttpRequest() {
        HttpServletRequest current = CurrentRequest.request();
        return current != null ? current : request;
    }

    public ApplicationUser getLoggedInUser() {
        return CurrentRequest.user();
    }

    public ApplicationUser getLoggedInApplicationUser() {
        return getLoggedInUser();
    }

    public JiraServiceContext getJiraServiceContext() {
        return new JiraServiceContextImpl(getLoggedInUser(), this);
    }

    public ApplicationProperties getApplicationProperties() {
        return Registry.get(ApplicationProperties.class);
    }

    public boolean hasGlobalPermission(GlobalPermissionKey key) {
        GlobalPermissionManager manager = Registry.get(GlobalPermissionManager.class);
        return manager != null && getLoggedInUser() != null && manager.hasPermission(key, getLoggedInUser());
    }

    /** Whether the logged-in user holds the global permission of the numeric id of {@link Permissions}. */
    public boolean hasPermission(int permissionId) {
        GlobalPermissionKey key = Permissions.toGlobalPermissionKey(permissionId);
        return key != null && hasGlobalPermission(key);
    }

    public boolean isAdministrator() {
        return hasGlobalPermission(GlobalPermissionKey.ADMINISTER);
    }

    public boolean isSystemAdministrator() {
        return hasGlobalPermission(GlobalPermissionKey.SYSTEM_ADMIN);
    }

    /** The XSRF token of the request's session. */
    public String getXsrfToken() {
        XsrfTokenGenerator generator = Registry.get(XsrfTokenGenerator.class);
        return generator == null ? null : generator.generateToken(getHttpRequest());
    }

    // ---- i18n

    /** The translations of the logged-in user. */
    public I18nHelper getI18nHelper() {
        JiraAuthenticationContext context = Registry.get(JiraAuthenticationContext.class);
        return context == null ? null : context.getI18nHelper();
    }

    public Locale getLocale() {
        I18nHelper i18n = getI18nHelper();
        return i18n == null ? Locale.getDefault() : i18n.getLocale();
    }

    public String getText(String key) {
        I18nHelper i18n = getI18nHelper();
        return i18n == null ? key : i18n.getText(key);
    }

    public String getText(String key, Object... args) {
        I18nHelper i18n = getI18nHelper();
        return i18n == null ? key : i18n.getText(key, args);
    }
}
