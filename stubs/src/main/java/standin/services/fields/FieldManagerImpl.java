/* Stand-in Jira service: in-memory FieldManager over the data file's "systemFields" and the custom fields. */
package standin.services.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.OrderableField;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FieldManagerImpl implements FieldManager {
    static final String DEFAULT_RENDERER = "jira-text-renderer";

    private final Map<String, SystemField> systemFields = new LinkedHashMap<>();
    private final CustomFieldManagerImpl customFields;

    public FieldManagerImpl(JsonNode root, CustomFieldManagerImpl customFields) {
        this.customFields = customFields;
        for (JsonNode node : Json.list(root, "systemFields")) {
            String id = Json.text(node, "id", null);
            boolean hideable = Json.flag(node, "hideable", true);
            systemFields.put(id, new SystemField(id, Json.text(node, "name", id), Json.flag(node, "orderable", true),
                    hideable, Json.flag(node, "required", !hideable), Json.text(node, "renderer", DEFAULT_RENDERER)));
        }
    }

    @Override
    public Field getField(String id) {
        if (id == null) {
            return null;
        }
        Field field = systemFields.get(id);
        return field != null ? field : customFields.get(id);
    }

    @Override
    public OrderableField getOrderableField(String id) {
        return isOrderableField(id) ? (OrderableField) getField(id) : null;
    }

    @Override
    public CustomField getCustomField(String id) {
        return customFields.get(id);
    }

    @Override
    public boolean isCustomField(String id) {
        return id != null && id.startsWith(CustomFieldImpl.PREFIX);
    }

    @Override
    public boolean isExistingCustomField(String id) {
        return customFields.exists(id);
    }

    @Override
    public boolean isOrderableField(String id) {
        SystemField field = id == null ? null : systemFields.get(id);
        return field != null ? field.isOrderable() : customFields.exists(id);
    }

    @Override
    public boolean isHideableField(String id) {
        SystemField field = id == null ? null : systemFields.get(id);
        return field != null ? field.isHideable() : customFields.exists(id);
    }

    /** System orderable fields in data order, then custom fields. */
    @Override
    public Set<OrderableField> getOrderableFields() {
        Set<OrderableField> fields = new LinkedHashSet<>();
        for (SystemField field : systemFields.values()) {
            if (field.isOrderable()) {
                fields.add(field);
            }
        }
        fields.addAll(customFields.getCustomFieldObjects());
        return fields;
    }

    @Override
    public Set<OrderableField> getHideableFields() {
        Set<OrderableField> fields = new LinkedHashSet<>();
        for (OrderableField field : getOrderableFields()) {
            if (isHideableField(field.getId())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** Required in a configuration that does not say otherwise. */
    boolean isRequiredByDefault(String id) {
        SystemField field = systemFields.get(id);
        return field != null && field.isRequired();
    }

    String getDefaultRenderer(String id) {
        SystemField field = systemFields.get(id);
        return field != null ? field.getRenderer() : DEFAULT_RENDERER;
    }
}
