/* Stand-in for the Jira API type com.atlassian.jira.component.ComponentAccessor: only the members the plug-ins use. */
package com.atlassian.jira.component;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.ofbiz.OfBizDelegator;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import standin.host.Registry;

/** Static access to the stand-in's services and the plug-ins' public components, answered from the registry. */
public final class ComponentAccessor {
    private ComponentAccessor() {
    }

    public static <T> T getComponent(Class<T> type) {
        return Registry.get(type);
    }

    public static <T> T getComponentOfType(Class<T> type) {
        return Registry.get(type);
    }

    /**
     * In this stub, this reads the same registry as getComponent, whereas Jira looks the component
     * up among the OSGi services of plug-ins.
     */
    public static <T> T getOSGiComponentInstanceOfType(Class<T> type) {
        return Registry.get(type);
    }

    public static ApplicationProperties getApplicationProperties() {
        return Registry.get(ApplicationProperties.class);
    }

    public static JiraAuthenticationContext getJiraAuthenticationContext() {
        return Registry.get(JiraAuthenticationContext.class);
    }

    public static GlobalPermissionManager getGlobalPermissionManager() {
        return Registry.get(GlobalPermissionManager.class);
    }

    public static PermissionManager getPermissionManager() {
        return Registry.get(PermissionManager.class);
    }

    public static I18nHelper.BeanFactory getI18nHelperFactory() {
        return Registry.get(I18nHelper.BeanFactory.class);
    }
}
