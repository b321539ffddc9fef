/*
 * Stand-in host: the registry of the stand-in Jira's services and the plug-ins' components.
 * ComponentAccessor and the plug-in loader answer from it.
 */
package standin.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Registry {
    private static final Map<Class<?>, Object> BY_TYPE = new LinkedHashMap<>();

    private Registry() {
    }

    public static synchronized <T> void register(Class<T> type, T instance) {
        BY_TYPE.put(type, instance);
    }

    /** The instance registered under the type, else the first one assignable to it, else null. */
    public static synchronized <T> T get(Class<T> type) {
        Object found = BY_TYPE.get(type);
        if (found == null) {
            for (Object candidate : BY_TYPE.values()) {
                if (type.isInstance(candidate)) {
                    found = candidate;
                    break;
                }
            }
        }
        return type.cast(found);
    }

    public static synchronized List<Object> all() {
        return new ArrayList<>(BY_TYPE.values());
    }

    public static synchronized void clear() {
        BY_TYPE.clear();
    }
}
