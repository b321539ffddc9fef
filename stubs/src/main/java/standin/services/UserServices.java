/* Stand-in Jira services: entry point of the users, security, properties, utilities and events group. */
package standin.services;

import com.atlassian.application.api.ApplicationManager;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.application.ApplicationAuthorizationService;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.auditing.AuditingManager;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.config.util.JiraHome;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.issue.fields.rest.json.UserBeanFactory;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.ofbiz.OfBizDelegator;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.xsrf.XsrfTokenGenerator;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.fasterxml.jackson.databind.JsonNode;
import standin.host.DataFile;
import standin.host.Registry;
import standin.services.users.ApplicationPropertiesImpl;
import standin.services.users.ApplicationsImpl;
import standin.services.users.AuditingManagerImpl;
import standin.services.users.AuthenticationContextImpl;
import standin.services.users.CurrentUserI18nHelper;
import standin.services.users.DateTimeFormatterFactoryImpl;
import standin.services.users.EventPublisherImpl;
import standin.services.users.I18nBeanFactory;
import standin.services.users.I18nResources;
import standin.services.users.JiraBaseUrlsImpl;
import standin.services.users.JiraHomeImpl;
import standin.services.users.OfBizDelegatorImpl;
import standin.services.users.PermissionManagerImpl;
import standin.services.users.UserBeanFactoryImpl;
import standin.services.users.UserManagerImpl;
import standin.services.users.UserSearchServiceImpl;
import standin.services.users.XsrfTokenGeneratorImpl;

import java.io.File;
import java.nio.file.Paths;

/**
 * Creates the group's services from the data's "users", "applications",
 * "applicationProperties" and "home" sections and registers each under its interface.
 */
public final class UserServices {
    private UserServices() {
    }

    public static void install(JsonNode root) {
        UserManagerImpl users = new UserManagerImpl(root.path("users"));
        Registry.register(UserManager.class, users);

        ApplicationPropertiesImpl properties = new ApplicationPropertiesImpl(root.path("applicationProperties"));
        Registry.register(ApplicationProperties.class, properties);

        I18nBeanFactory i18nFactory = new I18nBeanFactory(users);
        Registry.register(I18nHelper.BeanFactory.class, i18nFactory);
        AuthenticationContextImpl authenticationContext = new AuthenticationContextImpl(users, i18nFactory);
        Registry.register(JiraAuthenticationContext.class, authenticationContext);
        Registry.register(I18nHelper.class, new CurrentUserI18nHelper(authenticationContext));

        PermissionManagerImpl permissions = new PermissionManagerImpl(users);
        Registry.register(GlobalPermissionManager.class, permissions);
        Registry.register(PermissionManager.class, permissions);

        ApplicationsImpl applications = new ApplicationsImpl(root.path("applications"), users);
        Registry.register(ApplicationManager.class, applications);
        Registry.register(ApplicationRoleManager.class, applications);
        Registry.register(ApplicationAuthorizationService.class, applications);
        Registry.register(UserSearchService.class, new UserSearchServiceImpl(users));

        JiraBaseUrlsImpl baseUrls = new JiraBaseUrlsImpl();
        Registry.register(JiraBaseUrls.class, baseUrls);
        Registry.register(UserBeanFactory.class, new UserBeanFactoryImpl(baseUrls));

        Registry.register(EventPublisher.class, new EventPublisherImpl());
        Registry.register(AuditingManager.class, new AuditingManagerImpl());
        Registry.register(DateTimeFormatterFactory.class, new DateTimeFormatterFactoryImpl(properties));
        Registry.register(XsrfTokenGenerator.class, new XsrfTokenGeneratorImpl());
        Registry.register(OfBizDelegator.class, new OfBizDelegatorImpl());

        JsonNode home = root.path("home");
        Registry.register(JiraHome.class, new JiraHomeImpl(folder(home.path("home").asText("home")),
                folder(home.path("localHome").asText("home/local"))));
    }

    /**
     * Registers a plug-in's {@code <resource type="i18n" location="x.y.z"/>}: a ResourceBundle
     * base name (x/y/z.properties) read through the thread's context class loader.
     */
    public static void addI18nResource(String location) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        addI18nResource(location, loader != null ? loader : UserServices.class.getClassLoader());
    }

    /** The same, read through the given class loader (e.g. the plug-in's). */
    public static void addI18nResource(String location, ClassLoader loader) {
        I18nResources.add(location, loader);
    }

    /** The active user of the data with this name (any case) and password, else null: for HTTP Basic authentication. */
    public static ApplicationUser authenticate(String name, String password) {
        UserManager users = Registry.get(UserManager.class);
        return users instanceof UserManagerImpl ? ((UserManagerImpl) users).authenticate(name, password) : null;
    }

    /** A folder the data names, relative to the data file (or to the working folder when no data file was loaded). */
    private static File folder(String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        return DataFile.root() != null ? DataFile.resolve(path).toFile() : Paths.get(path).toFile();
    }
}
