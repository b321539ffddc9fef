/* Stand-in Jira service: in-memory CustomFieldManager over the data file's "customFields". */
package standin.services.fields;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomFieldManagerImpl implements CustomFieldManager {
    private final Map<String, CustomFieldImpl> byId = new LinkedHashMap<>();

    public CustomFieldManagerImpl(JsonNode root) {
        for (JsonNode node : Json.list(root, "customFields")) {
            String id = Json.text(node, "id", null);
            if (!id.startsWith(CustomFieldImpl.PREFIX)) {
                id = CustomFieldImpl.PREFIX + id;
            }
            byId.put(id, new CustomFieldImpl(id, Json.text(node, "name", id), Json.text(node, "description", ""),
                    Json.text(node, "type", "com.atlassian.jira.plugin.system.customfieldtypes:textfield"),
                    Json.flag(node, "managed", false), Json.flag(node, "locked", false)));
        }
    }

    @Override
    public CustomField getCustomFieldObject(Long id) {
        return id == null ? null : byId.get(CustomFieldImpl.PREFIX + id);
    }

    @Override
    public CustomField getCustomFieldObject(String id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public CustomField getCustomFieldObjectByName(String name) {
        for (CustomField field : byId.values()) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public Collection<CustomField> getCustomFieldObjectsByName(String name) {
        List<CustomField> fields = new ArrayList<>();
        for (CustomField field : byId.values()) {
            if (field.getName().equals(name)) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Override
    public List<CustomField> getCustomFieldObjects() {
        return new ArrayList<>(byId.values());
    }

    @Override
    public boolean exists(String id) {
        return id != null && byId.containsKey(id);
    }

    CustomFieldImpl get(String id) {
        return id == null ? null : byId.get(id);
    }
}
