/*
 * Stand-in host: loads the plug-ins from their atlassian-plugin.xml descriptors the way Jira does (components by
 * constructor injection, component imports, module types and their modules, ActiveObjects entities, REST
 * resources, webwork actions, web resources, web items, i18n resources).
 */
package standin.host;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.descriptors.AbstractModuleDescriptor;
import com.atlassian.plugin.module.ModuleFactory;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.webresource.spi.condition.UrlReadingCondition;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import standin.services.PluginServices;
import standin.services.UserServices;
import standin.services.web.WebServices;

import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

public class PluginLoader {
    static final Logger LOG = Logger.getLogger("standin.host");
    static final String SETTINGS_PLUGIN_KEY = "fr.garbelia.jira-plugin-settings-management";
    static final ModuleFactory MODULE_FACTORY = new ModuleFactory() {
    };

    final List<LoadedPlugin> plugins = new ArrayList<>();
    /** Webwork actions by alias. */
    final Map<String, ActionDef> actions = new LinkedHashMap<>();
    final List<RestModule> restModules = new ArrayList<>();
    private final Map<String, ModuleType> moduleTypes = new LinkedHashMap<>();
    private final List<Object> created = new ArrayList<>();

    /** One plug-in: its descriptor and its declared components. */
    public static class LoadedPlugin implements Plugin {
        final String key;
        final String name;
        final Element root;
        final URL descriptorUrl;
        final Map<String, ComponentDef> components = new LinkedHashMap<>();

        LoadedPlugin(Element root, URL descriptorUrl) {
            this.root = root;
            this.key = root.attributeValue("key");
            this.name = root.attributeValue("name");
            this.descriptorUrl = descriptorUrl;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getName() {
            return name;
        }

        /** A file of the plug-in, relative to its root (the folder or jar holding the descriptor). */
        URL resource(String location) throws java.net.MalformedURLException {
            String loc = location.startsWith("/") ? location.substring(1) : location;
            return new URL(descriptorUrl, loc);
        }

        /**
         * Every plug-in shares the host's class loader here, while Jira loads each OSGi plug-in
         * with its own bundle class loader.
         */
        ClassLoader loader() {
            return PluginLoader.class.getClassLoader();
        }

        Class<?> load(String className) throws ClassNotFoundException {
            try {
                return Class.forName(className, false, loader());
            } catch (ClassNotFoundException e) {
                int dot = className.lastIndexOf('.');
                if (dot > 0) {
                    return load(className.substring(0, dot) + "$" + className.substring(dot + 1));
                }
                throw e;
            }
        }

        @Override
        public String toString() {
            return key;
        }
    }

    static class ComponentDef {
        final String key;
        final Class<?> type;
        final List<Class<?>> interfaces = new ArrayList<>();
        Object instance;
        boolean creating;

        ComponentDef(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }

        boolean provides(Class<?> wanted) {
            if (wanted == type || interfaces.contains(wanted)) {
                return true;
            }
            return wanted.isAssignableFrom(type);
        }
    }

    static class ActionDef {
        final LoadedPlugin plugin;
        final Class<?> type;
        final Map<String, String> views = new LinkedHashMap<>();

        ActionDef(LoadedPlugin plugin, Class<?> type) {
            this.plugin = plugin;
            this.type = type;
        }
    }

    static class RestModule {
        final String path;
        final List<Object> singletons = new ArrayList<>();

        RestModule(String path) {
            this.path = path;
        }
    }

    private static class ModuleType {
        final LoadedPlugin plugin;
        final Class<?> type;

        ModuleType(LoadedPlugin plugin, Class<?> type) {
            this.plugin = plugin;
            this.type = type;
        }
    }

    /** Finds every atlassian-plugin.xml on the class path and loads them, the settings plug-in first. */
    public void loadAll() throws Exception {
        Enumeration<URL> urls = PluginLoader.class.getClassLoader().getResources("atlassian-plugin.xml");
        List<LoadedPlugin> found = new ArrayList<>();
        for (URL url : Collections.list(urls)) {
            Document doc;
            try (InputStream in = url.openStream()) {
                doc = new SAXReader().read(in);
            }
            found.add(new LoadedPlugin(doc.getRootElement(), url));
        }
        found.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        for (LoadedPlugin plugin : found) {
            LOG.info("Loading plug-in " + plugin.key + " from " + plugin.descriptorUrl);
            load(plugin);
        }
    }

    private static int rank(LoadedPlugin plugin) {
        if (SETTINGS_PLUGIN_KEY.equals(plugin.key)) {
            return 0;
        }
        return plugin.root.elements("module-type").isEmpty() ? 2 : 1;
    }

    @SuppressWarnings("unchecked")
    private void load(LoadedPlugin plugin) throws Exception {
        plugins.add(plugin);
        Element root = plugin.root;
        PluginServices.registerPluginClassLoaderPackage(plugin.key, commonPackage(root));
        for (Element e : (List<Element>) root.elements("resource")) {
            if ("i18n".equals(e.attributeValue("type"))) {
                UserServices.addI18nResource(e.attributeValue("location"), plugin.loader());
            }
        }
        for (Element e : (List<Element>) root.elements("component")) {
            ComponentDef def = new ComponentDef(e.attributeValue("key"), plugin.load(e.attributeValue("class")));
            for (Element i : (List<Element>) e.elements("interface")) {
                def.interfaces.add(plugin.load(i.getTextTrim()));
            }
            plugin.components.put(def.key, def);
        }
        for (ComponentDef def : plugin.components.values()) {
            component(plugin, def);
        }
        // A component-import that does not resolve only logs a warning here; in Jira the plug-in
        // waits for that OSGi service and fails to enable without it.
        for (Element e : (List<Element>) root.elements("component-import")) {
            String name = e.attributeValue("interface");
            try {
                Class<?> type = plugin.load(name);
                if (type != PluginLicenseManager.class && resolve(plugin, type) == null) {
                    LOG.warning(plugin.key + ": component-import " + name + " does not resolve");
                }
            } catch (ClassNotFoundException ex) {
                LOG.warning(plugin.key + ": component-import " + name + " names no class");
            }
        }
        for (Element e : (List<Element>) root.elements("module-type")) {
            moduleTypes.put(e.attributeValue("key"), new ModuleType(plugin, plugin.load(e.attributeValue("class"))));
        }
        for (Element e : (List<Element>) root.elements("ao")) {
            List<Class<?>> entities = new ArrayList<>();
            for (Element en : (List<Element>) e.elements("entity")) {
                entities.add(plugin.load(en.getTextTrim()));
            }
            // One registry ActiveObjects migrates the entities of every plug-in; Jira gives each
            // plug-in its own ActiveObjects, with tables under its own prefix.
            Registry.get(ActiveObjects.class).migrate(entities.toArray(new Class[0]));
        }
        for (Element e : (List<Element>) root.elements("rest")) {
            loadRest(plugin, e);
        }
        for (Element e : (List<Element>) root.elements("webwork1")) {
            Element list = e.element("actions");
            for (Element a : (List<Element>) (list == null ? e : list).elements("action")) {
                ActionDef def = new ActionDef(plugin, plugin.load(a.attributeValue("name")));
                for (Element v : (List<Element>) a.elements("view")) {
                    def.views.put(v.attributeValue("name"), v.getTextTrim());
                }
                actions.put(a.attributeValue("alias"), def);
            }
        }
        for (Element e : (List<Element>) root.elements("web-resource")) {
            loadWebResource(plugin, e);
        }
        // Only key, weight, section, label key, link and style class are read, so a web-item's
        // conditions, tooltip and params are ignored, while Jira evaluates its conditions before
        // showing it.
        for (Element e : (List<Element>) root.elements("web-item")) {
            Element label = e.element("label");
            Element link = e.element("link");
            Element style = e.element("styleClass");
            String key = e.attributeValue("key");
            String weight = e.attributeValue("weight");
            WebServices.addWebItem(new WebServices.WebItemModule(plugin.key + ":" + key,
                    link != null && link.attributeValue("linkId") != null ? link.attributeValue("linkId") : key,
                    e.attributeValue("section"), weight == null ? 0 : Integer.parseInt(weight.trim()),
                    label == null ? null : label.attributeValue("key"), link == null ? null : link.getTextTrim(),
                    style == null ? null : style.getTextTrim()));
        }
        // modules of the module types declared so far (by this plug-in or one loaded before)
        for (Map.Entry<String, ModuleType> type : moduleTypes.entrySet()) {
            for (Element e : (List<Element>) root.elements(type.getKey())) {
                AbstractModuleDescriptor<?> descriptor =
                        (AbstractModuleDescriptor<?>) create(type.getValue().plugin, type.getValue().type);
                // Only init is called here; Jira's plug-in framework also calls enabled() on each
                // module descriptor when its plug-in is enabled.
                descriptor.init(plugin, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadWebResource(LoadedPlugin plugin, Element e) throws Exception {
        WebServices.WebResourceModule module = new WebServices.WebResourceModule(plugin.key, e.attributeValue("key"));
        for (Element d : (List<Element>) e.elements("dependency")) {
            module.dependencies.add(d.getTextTrim());
        }
        // Only download resources are kept; contexts and transformations are not read here, while
        // Jira's web resource manager applies both.
        for (Element r : (List<Element>) e.elements("resource")) {
            if ("download".equals(r.attributeValue("type"))) {
                module.resources.put(r.attributeValue("name"), r.attributeValue("location"));
            }
        }
        for (Element c : (List<Element>) e.elements("condition")) {
            UrlReadingCondition condition = (UrlReadingCondition) create(plugin, plugin.load(c.attributeValue("class")));
            Map<String, String> params = new LinkedHashMap<>();
            for (Element p : (List<Element>) c.elements("param")) {
                String value = p.attributeValue("value");
                params.put(p.attributeValue("name"), value != null ? value : p.getTextTrim());
            }
            condition.init(params);
            module.conditions.add(condition);
        }
        WebServices.addWebResource(module);
    }

    @SuppressWarnings("unchecked")
    private void loadRest(LoadedPlugin plugin, Element e) throws Exception {
        String path = e.attributeValue("path").replaceAll("^/+|/+$", "");
        RestModule module = new RestModule("/rest/" + path + "/" + e.attributeValue("version"));
        List<String> packages = new ArrayList<>();
        for (Element p : (List<Element>) e.elements("package")) {
            packages.add(p.getTextTrim());
        }
        if (packages.isEmpty()) {
            packages.add("");
        }
        for (String className : classNames(plugin, packages)) {
            Class<?> type;
            try {
                type = plugin.load(className);
            } catch (Throwable ex) {
                continue;
            }
            boolean concrete = !type.isInterface() && !Modifier.isAbstract(type.getModifiers());
            if (concrete && (type.isAnnotationPresent(Path.class) || type.isAnnotationPresent(Provider.class))) {
                module.singletons.add(create(plugin, type));
            }
        }
        LOG.info(plugin.key + ": REST " + module.path + " serves " + module.singletons.size() + " resources and providers");
        restModules.add(module);
    }

    /** Top-level classes under the packages, in the folder or jar that holds the plug-in's descriptor. */
    private static List<String> classNames(LoadedPlugin plugin, List<String> packages) throws Exception {
        List<String> names = new ArrayList<>();
        URLConnection connection = plugin.descriptorUrl.openConnection();
        if (connection instanceof JarURLConnection) {
            connection.setUseCaches(false);
            try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    addClassName(entry.getName(), packages, names);
                }
            }
        } else {
            File root = new File(plugin.descriptorUrl.toURI()).getParentFile();
            collect(root, "", packages, names);
        }
        Collections.sort(names);
        return names;
    }

    private static void collect(File dir, String prefix, List<String> packages, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", packages, names);
            } else {
                addClassName(prefix + f.getName(), packages, names);
            }
        }
    }

    private static void addClassName(String entry, List<String> packages, List<String> names) {
        if (!entry.endsWith(".class") || entry.contains("$")) {
            return;
        }
        String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
        for (String p : packages) {
            if (p.isEmpty() || name.startsWith(p + ".")) {
                names.add(name);
                return;
            }
        }
    }

    /** The longest package that holds every class the descriptor names. */
    @SuppressWarnings("unchecked")
    private static String commonPackage(Element root) {
        List<String> names = new ArrayList<>();
        for (Element e : (List<Element>) root.elements()) {
            if (e.getName().equals("component") || e.getName().equals("module-type")) {
                names.add(e.attributeValue("class"));
            }
        }
        for (Element w : (List<Element>) root.elements("webwork1")) {
            Element list = w.element("actions");
            for (Element a : (List<Element>) (list == null ? w : list).elements("action")) {
                names.add(a.attributeValue("name"));
            }
        }
        String common = null;
        for (String n : names) {
            if (n == null) {
                continue;
            }
            String pkg = n.substring(0, Math.max(0, n.lastIndexOf('.')));
            if (common == null) {
                common = pkg;
            }
            while (!(pkg.equals(common) || pkg.startsWith(common + ".")) && common.contains(".")) {
                common = common.substring(0, common.lastIndexOf('.'));
            }
        }
        return common == null ? "" : common;
    }

    private Object component(LoadedPlugin plugin, ComponentDef def) throws Exception {
        if (def.instance != null) {
            return def.instance;
        }
        if (def.creating) {
            throw new IllegalStateException("Circular dependency through component " + plugin.key + ":" + def.key);
        }
        def.creating = true;
        Object instance = create(plugin, def.type);
        def.instance = instance;
        synchronized (created) {
            created.add(instance);
        }
        // Every component goes into the shared registry, where other plug-ins can get it; Jira
        // exports a component to other plug-ins only when it is marked public="true".
        register(def.type, instance);
        for (Class<?> i : def.interfaces) {
            register(i, instance);
        }
        if (instance instanceof InitializingBean) {
            ((InitializingBean) instance).afterPropertiesSet();
        }
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(Class type, Object instance) {
        Registry.register(type, instance);
    }

    /** Creates an instance by its public constructor with the most parameters, each resolved for the plug-in. */
    Object create(LoadedPlugin plugin, Class<?> type) throws Exception {
        Constructor<?>[] constructors = type.getConstructors();
        if (constructors.length == 0) {
            constructors = type.getDeclaredConstructors();
        }
        Constructor<?> best = constructors[0];
        for (Constructor<?> c : constructors) {
            if (c.getParameterCount() > best.getParameterCount()) {
                best = c;
            }
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = resolve(plugin, types[i]);
            // A parameter nothing provides gets null here, whereas Spring's constructor autowiring
            // in Jira fails the bean with an unsatisfied dependency.
            if (args[i] == null) {
                LOG.warning("No " + types[i].getName() + " for " + type.getName() + " (" + plugin.key + "): null given");
            }
        }
        Object instance;
        try {
            instance = best.newInstance(args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        return instance;
    }

    /** The plug-in's own components first, then the registry (host services, other plug-ins' components). */
    Object resolve(LoadedPlugin plugin, Class<?> type) throws Exception {
        if (type == PluginLicenseManager.class) {
            return PluginServices.licenseManagerFor(plugin.key);
        }
        if (type == ModuleFactory.class) {
            return MODULE_FACTORY;
        }
        for (ComponentDef def : plugin.components.values()) {
            if (def.type == type || def.interfaces.contains(type)) {
                return component(plugin, def);
            }
        }
        Object found = Registry.get(type);
        if (found != null) {
            return found;
        }
        for (ComponentDef def : plugin.components.values()) {
            if (def.provides(type)) {
                return component(plugin, def);
            }
        }
        return null;
    }

    /** Calls destroy() on the DisposableBeans created. */
    void destroy() {
        synchronized (created) {
            // Beans are destroyed in creation order here; Spring destroys singletons in reverse
            // order, dependents before the beans they depend on.
            for (Object o : created) {
                if (o instanceof DisposableBean) {
                    try {
                        ((DisposableBean) o).destroy();
                    } catch (Exception e) {
                        LOG.warning("destroy " + o.getClass().getName() + ": " + e);
                    }
                }
            }
            created.clear();
        }
    }
}
