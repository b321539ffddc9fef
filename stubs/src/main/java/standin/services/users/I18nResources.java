/* Stand-in Jira service: the plug-ins' i18n resources (ResourceBundle base names) and their lookup. */
package standin.services.users;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/** Resources are searched in the order they were added; the first one holding a key answers. */
public final class I18nResources {
    private static final class Resource {
        final String location;
        final ClassLoader loader;

        Resource(String location, ClassLoader loader) {
            this.location = location;
            this.loader = loader;
        }
    }

    private static final List<Resource> RESOURCES = new CopyOnWriteArrayList<>();
    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private I18nResources() {
    }

    /** Adds a base name, e.g. "com.garbelia.x.i18n" for com/garbelia/x/i18n.properties, read through the loader. */
    public static void add(String location, ClassLoader loader) {
        for (Resource resource : RESOURCES) {
            if (resource.location.equals(location) && resource.loader == loader) {
                return;
            }
        }
        RESOURCES.add(new Resource(location, loader));
    }

    public static List<String> locations() {
        List<String> locations = new ArrayList<>();
        for (Resource resource : RESOURCES) {
            locations.add(resource.location);
        }
        return locations;
    }

    /** The raw text of the key in the locale (or its parents, then the base file), else null. */
    public static String find(String key, Locale locale) {
        for (Resource resource : RESOURCES) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(resource.location, locale, resource.loader, CONTROL);
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            } catch (MissingResourceException e) {
                // no such resource for this loader: try the next one
            }
        }
        return null;
    }
}
