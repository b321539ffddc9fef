/*
 * Stand-in Jira services entry point for licensing, ActiveObjects and the maker's libraries.
 *
 * install registers: ActiveObjects (in memory, starts empty), UPM's PluginLicenseEventRegistry, the
 * PluginController, both versions of the maker's LicenseManagerDirectory and the commons/database-client
 * ProductAccessors. Nothing is read from the data file.
 *
 * Licences: every plug-in's UPM PluginLicenseManager (licenseManagerFor) answers "no licence"; the maker's licence
 * library (both versions) and the maker's other plug-ins' ProductAccessors always refuse. The stand-ins never grant
 * a licence: only test code can hand one to a PluginLicenseManager (see StandInPluginLicenseManager).
 *
 * Plug-in keys of classes: the host calls registerPluginClassLoaderPackage(pluginKey, javaPackagePrefix) for each
 * plug-in it loads; pluginKeyOf(Class) answers the key whose prefix is the longest one matching the class's name
 * (e.g. "com.garbelia" for one plug-in and "com.garbelia.jira.plugin.settings" for the other).
 */
package standin.services;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.PluginController;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.Registry;
import standin.services.plugins.InMemoryActiveObjects;
import standin.services.plugins.RefusingLicenseManagerDirectory;
import standin.services.plugins.RefusingOldLicenseManagerDirectory;
import standin.services.plugins.RefusingProductAccessors;
import standin.services.plugins.StandInPluginController;
import standin.services.plugins.StandInPluginLicenseEventRegistry;
import standin.services.plugins.StandInPluginLicenseManager;

public final class PluginServices {
    private static final Map<String, PluginLicenseManager> LICENSE_MANAGERS = new LinkedHashMap<>();
    private static final Map<String, String> PLUGIN_KEY_BY_PACKAGE = new LinkedHashMap<>();

    private PluginServices() {
    }

    public static void install(JsonNode root) {
        Registry.register(ActiveObjects.class, new InMemoryActiveObjects());
        Registry.register(PluginLicenseEventRegistry.class, new StandInPluginLicenseEventRegistry());
        Registry.register(PluginController.class, new StandInPluginController());
        Registry.register(fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory.class,
                new RefusingLicenseManagerDirectory());
        Registry.register(com.garbelia.license.directory.LicenseManagerDirectory.class,
                new RefusingOldLicenseManagerDirectory());
        Registry.register(com.garbelia.commons.ProductAccessor.class, new RefusingProductAccessors.Commons());
        Registry.register(com.garbelia.jira.dbclient.product.ProductAccessor.class,
                new RefusingProductAccessors.DbClient());
    }

    /** The plug-in's own UPM licence manager (one per key, kept): it answers "no licence". */
    public static synchronized PluginLicenseManager licenseManagerFor(String pluginKey) {
        return LICENSE_MANAGERS.computeIfAbsent(pluginKey, StandInPluginLicenseManager::new);
    }

    /** Declares that classes whose name starts with javaPackagePrefix + "." belong to the plug-in pluginKey. */
    public static synchronized void registerPluginClassLoaderPackage(String pluginKey, String javaPackagePrefix) {
        PLUGIN_KEY_BY_PACKAGE.put(javaPackagePrefix, pluginKey);
    }

    /** The key of the plug-in declaring the class (longest registered package prefix), else null. */
    public static synchronized String pluginKeyOf(Class<?> type) {
        if (type == null) {
            return null;
        }
        String name = type.getName();
        String bestPrefix = null;
        for (String prefix : PLUGIN_KEY_BY_PACKAGE.keySet()) {
            boolean matches = name.startsWith(prefix + ".") || name.equals(prefix);
            if (matches && (bestPrefix == null || prefix.length() > bestPrefix.length())) {
                bestPrefix = prefix;
            }
        }
        return bestPrefix == null ? null : PLUGIN_KEY_BY_PACKAGE.get(bestPrefix);
    }
}
