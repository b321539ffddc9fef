/* Stand-in Jira service: in-memory ApplicationProperties, string, option and text values kept apart as Jira keeps them. */
package standin.services.users;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Initial values from the data's "applicationProperties": {"strings": {...}, "options": {...},
 * "texts": {...}, "defaults": {...}}. "defaults" are the shipped defaults that
 * getDefaultBackedString (and getOption, for a key never set) fall back on.
 */
public class ApplicationPropertiesImpl implements ApplicationProperties {
    private final Map<String, String> strings = new ConcurrentHashMap<>();
    private final Map<String, Boolean> options = new ConcurrentHashMap<>();
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    public ApplicationPropertiesImpl(JsonNode section) {
        read(section.path("strings"), strings);
        read(section.path("texts"), texts);
        read(section.path("defaults"), defaults);
        for (Iterator<Map.Entry<String, JsonNode>> it = section.path("options").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            options.put(entry.getKey(), entry.getValue().asBoolean());
        }
    }

    private static void read(JsonNode object, Map<String, String> into) {
        for (Iterator<Map.Entry<String, JsonNode>> it = object.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            if (!entry.getValue().isNull()) {
                into.put(entry.getKey(), entry.getValue().asText());
            }
        }
    }

    public String getString(String key) {
        return key == null ? null : strings.get(key);
    }

    /** A null value removes the key. */
    public void setString(String key, String value) {
        put(strings, key, value);
    }

    public boolean getOption(String key) {
        Boolean value = key == null ? null : options.get(key);
        if (value == null) {
            return key != null && Boolean.parseBoolean(defaults.get(key));
        }
        return value;
    }

    public void setOption(String key, boolean value) {
        options.put(key, value);
    }

    public String getText(String key) {
        return key == null ? null : texts.get(key);
    }

    /** A null value removes the key. */
    public void setText(String key, String value) {
        put(texts, key, value);
    }

    public String getDefaultBackedString(String key) {
        String value = getString(key);
        return value != null || key == null ? value : defaults.get(key);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }
}
