/*
 * Stand-in Jira services for the web layer: the page builder that records the web resources a request requires,
 * the web items of the plug-ins' <web-item> modules, the web resources of their <web-resource> modules, the
 * web-resource integration and an OSGi container without bundles. The host fills them while loading plug-ins.
 */
package standin.services.web;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.plugin.osgi.container.OsgiContainerManager;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;
import com.atlassian.plugin.web.api.WebItem;
import com.atlassian.plugin.webresource.WebResourceIntegration;
import com.atlassian.webresource.api.QueryParams;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.atlassian.webresource.api.assembler.RequiredResources;
import com.atlassian.webresource.api.assembler.WebResourceAssembler;
import com.atlassian.webresource.spi.condition.UrlReadingCondition;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.osgi.framework.Bundle;
import standin.host.Registry;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class WebServices {
    private static final List<WebItemModule> WEB_ITEMS = new ArrayList<>();
    private static final Map<String, WebResourceModule> WEB_RESOURCES = new LinkedHashMap<>();
    private static final ThreadLocal<Set<String>> REQUIRED = ThreadLocal.withInitial(LinkedHashSet::new);
    private static VelocityEngine velocity;

    private WebServices() {
    }

    public static synchronized void install() {
        WEB_ITEMS.clear();
        WEB_RESOURCES.clear();
        Registry.register(PageBuilderService.class, new PageBuilder());
        Registry.register(DynamicWebInterfaceManager.class, new WebInterface());
        // Fixed values: an empty base URL and build number "1", where Jira's integration reports
        // the instance's base URL and build number.
        Registry.register(WebResourceIntegration.class, new WebResourceIntegration() {
            @Override
            public String getBaseUrl() {
                return "";
            }

            @Override
            public String getSystemBuildNumber() {
                return "1";
            }
        });
        // An OSGi container with no bundles at all, unlike Jira's, which lists the installed
        // plug-in bundles.
        Registry.register(OsgiContainerManager.class, () -> new Bundle[0]);
    }

    /** The Velocity engine of the host: templates from the classpath, no log file. */
    public static synchronized VelocityEngine velocity() {
        if (velocity == null) {
            Properties p = new Properties();
            p.setProperty("resource.loader", "class");
            p.setProperty("class.resource.loader.class",
                    "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            p.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
            p.setProperty("velocimacro.library", "");
            p.setProperty("input.encoding", "UTF-8");
            p.setProperty("output.encoding", "UTF-8");
            VelocityEngine engine = new VelocityEngine();
            engine.init(p);
            velocity = engine;
        }
        return velocity;
    }

    public static synchronized void addWebItem(WebItemModule item) {
        WEB_ITEMS.add(item);
    }

    public static synchronized void addWebResource(WebResourceModule module) {
        WEB_RESOURCES.put(module.completeKey(), module);
    }

    public static synchronized WebResourceModule webResource(String completeKey) {
        return WEB_RESOURCES.get(completeKey);
    }

    /** Forgets the web resources required on this thread (the host calls it when a request starts). */
    public static void resetRequired() {
        REQUIRED.get().clear();
    }

    /**
     * The complete keys of the web resources required on this thread whose conditions pass, each followed by
     * its dependencies (recursively), without repeats.
     */
    public static List<String> requiredResources() {
        Set<String> out = new LinkedHashSet<>();
        for (String key : REQUIRED.get()) {
            WebResourceModule module = webResource(key);
            if (module == null) {
                out.add(key);
            } else if (module.shouldDisplay()) {
                out.add(key);
                addDependencies(module, out);
            }
        }
        return new ArrayList<>(out);
    }

    private static void addDependencies(WebResourceModule module, Set<String> out) {
        for (String dependency : module.dependencies) {
            if (out.add(dependency)) {
                WebResourceModule next = webResource(dependency);
                if (next != null) {
                    addDependencies(next, out);
                }
            }
        }
    }

    /** A {@code <web-resource>} module: its dependencies, downloadable resources (name to location), conditions. */
    public static class WebResourceModule {
        public final String pluginKey;
        public final String key;
        public final List<String> dependencies = new ArrayList<>();
        public final Map<String, String> resources = new LinkedHashMap<>();
        public final List<UrlReadingCondition> conditions = new ArrayList<>();

        public WebResourceModule(String pluginKey, String key) {
            this.pluginKey = pluginKey;
            this.key = key;
        }

        public String completeKey() {
            return pluginKey + ":" + key;
        }

        public boolean shouldDisplay() {
            // Conditions get query parameters that are null for every name, whereas Jira's
            // web-resource manager reads them from the resource URL.
            QueryParams params = name -> null;
            for (UrlReadingCondition condition : conditions) {
                if (!condition.shouldDisplay(params)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** A {@code <web-item>} module; its link is a Velocity template rendered with the context it is asked with. */
    public static class WebItemModule implements WebItem {
        private final String completeKey;
        private final String id;
        private final String section;
        private final int weight;
        private final String labelKey;
        private final String url;
        private final String styleClass;

        public WebItemModule(String completeKey, String id, String section, int weight, String labelKey, String url,
                String styleClass) {
            this.completeKey = completeKey;
            this.id = id;
            this.section = section;
            this.weight = weight;
            this.labelKey = labelKey;
            this.url = url;
            this.styleClass = styleClass;
        }

        WebItemModule withUrl(String renderedUrl) {
            return new WebItemModule(completeKey, id, section, weight, labelKey, renderedUrl, styleClass);
        }

        @Override
        public String getId() {
            return id;
        }

        /** The label's i18n key translated for the current user when an I18nHelper is at hand. */
        @Override
        public String getLabel() {
            if (labelKey == null) {
                return null;
            }
            I18nHelper i18n = null;
            JiraAuthenticationContext auth = Registry.get(JiraAuthenticationContext.class);
            if (auth != null) {
                i18n = auth.getI18nHelper();
            }
            if (i18n == null) {
                i18n = Registry.get(I18nHelper.class);
            }
            return i18n == null ? labelKey : i18n.getText(labelKey);
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getStyleClass() {
            return styleClass;
        }

        @Override
        public int getWeight() {
            return weight;
        }

        @Override
        public String getSection() {
            return section;
        }

        @Override
        public String getCompleteKey() {
            return completeKey;
        }
    }

    static class WebInterface implements DynamicWebInterfaceManager {
        @Override
        public Iterable<WebItem> getDisplayableWebItems(String section, Map<String, Object> context) {
            // Web items are picked by section only and sorted by weight; no conditions are
            // checked, while Jira's manager drops items whose conditions fail for the context.
            List<WebItemModule> items = new ArrayList<>();
            synchronized (WebServices.class) {
                for (WebItemModule item : WEB_ITEMS) {
                    if (item.section != null && item.section.equals(section)) {
                        items.add(item);
                    }
                }
            }
            items.sort(Comparator.comparingInt(WebItemModule::getWeight));
            List<WebItem> out = new ArrayList<>();
            for (WebItemModule item : items) {
                out.add(item.withUrl(render(item.url, context)));
            }
            return out;
        }

        private static String render(String template, Map<String, Object> context) {
            if (template == null || template.indexOf('$') < 0) {
                return template;
            }
            StringWriter out = new StringWriter();
            velocity().evaluate(new VelocityContext(new LinkedHashMap<>(context == null ? Map.of() : context)), out,
                    "web-item", template);
            return out.toString();
        }
    }

    static class PageBuilder implements PageBuilderService, WebResourceAssembler, RequiredResources {
        @Override
        public WebResourceAssembler assembler() {
            return this;
        }

        @Override
        public RequiredResources resources() {
            return this;
        }

        @Override
        public RequiredResources requireWebResource(String moduleCompleteKey) {
            // Requirements build up per thread until resetRequired clears them, where Jira keeps
            // them with the request's own assembler.
            REQUIRED.get().add(moduleCompleteKey);
            return this;
        }
    }
}
