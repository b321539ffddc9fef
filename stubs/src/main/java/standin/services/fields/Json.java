/* Stand-in Jira service helper: reads values from the data file's JSON nodes. */
package standin.services.fields;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

final class Json {
    private Json() {
    }

    static String text(JsonNode node, String key, String fallback) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() ? fallback : value.asText();
    }

    static Long number(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() || value.asText().isEmpty() ? null : Long.valueOf(value.asText());
    }

    static boolean flag(JsonNode node, String key, boolean fallback) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() ? fallback : value.asBoolean();
    }

    /** The elements of an array section, empty when missing. */
    static List<JsonNode> list(JsonNode node, String key) {
        List<JsonNode> list = new ArrayList<>();
        JsonNode value = node == null ? null : node.get(key);
        if (value != null && value.isArray()) {
            value.forEach(list::add);
        }
        return list;
    }

    static List<String> texts(JsonNode node, String key) {
        List<String> texts = new ArrayList<>();
        for (JsonNode element : list(node, key)) {
            texts.add(element.asText());
        }
        return texts;
    }
}
