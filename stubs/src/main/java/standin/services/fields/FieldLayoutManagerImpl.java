/* Stand-in Jira service: in-memory FieldLayoutManager over the data file's "fieldConfigurations" and "fieldConfigurationSchemes". */
package standin.services.fields;

import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.project.Project;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldLayoutManagerImpl implements FieldLayoutManager {
    private static final String DEFAULT = "default";

    /** What a configuration says about one field. */
    private static final class ItemState {
        final boolean hidden;
        final boolean required;
        final String renderer;
        final String description;

        ItemState(boolean hidden, boolean required, String renderer, String description) {
            this.hidden = hidden;
            this.required = required;
            this.renderer = renderer;
            this.description = description;
        }
    }

    private static final class Stored {
        final Long id;
        final boolean isDefault;
        String name;
        String description;
        Map<String, ItemState> items = new HashMap<>();

        Stored(Long id, String name, String description, boolean isDefault) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.isDefault = isDefault;
        }
    }

    /** A field configuration scheme: issue type id (or "default") -> configuration id, and its projects. */
    private static final class Scheme {
        final Map<String, Long> mappings = new HashMap<>();
        final Set<Long> projectIds = new HashSet<>();
    }

    private final Map<Long, Stored> layouts = new LinkedHashMap<>();
    private final List<Scheme> schemes = new ArrayList<>();
    private final FieldManagerImpl fieldManager;
    private final ProjectManagerImpl projects;
    private Long defaultId;

    public FieldLayoutManagerImpl(JsonNode root, FieldManagerImpl fieldManager, ProjectManagerImpl projects) {
        this.fieldManager = fieldManager;
        this.projects = projects;
        for (JsonNode node : Json.list(root, "fieldConfigurations")) {
            Stored stored = new Stored(Json.number(node, "id"), Json.text(node, "name", null),
                    Json.text(node, "description", ""), Json.flag(node, "default", false));
            JsonNode items = node.get("items");
            if (items != null && items.isObject()) {
                items.fields().forEachRemaining(entry -> {
                    JsonNode item = entry.getValue();
                    String fieldId = entry.getKey();
                    stored.items.put(fieldId, new ItemState(Json.flag(item, "hidden", false),
                            Json.flag(item, "required", fieldManager.isRequiredByDefault(fieldId)),
                            Json.text(item, "renderer", fieldManager.getDefaultRenderer(fieldId)),
                            Json.text(item, "description", null)));
                });
            }
            layouts.put(stored.id, stored);
            if (stored.isDefault && defaultId == null) {
                defaultId = stored.id;
            }
        }
        if (defaultId == null) {
            Stored stored = new Stored(nextId(), "Default Field Configuration",
                    "The default field configuration", true);
            layouts.put(stored.id, stored);
            defaultId = stored.id;
        }
        for (JsonNode node : Json.list(root, "fieldConfigurationSchemes")) {
            Scheme scheme = new Scheme();
            JsonNode mappings = node.get("mappings");
            if (mappings != null && mappings.isObject()) {
                mappings.fieldNames().forEachRemaining(key -> scheme.mappings.put(key, Json.number(mappings, key)));
            }
            for (String projectId : Json.texts(node, "projects")) {
                scheme.projectIds.add(Long.valueOf(projectId));
            }
            schemes.add(scheme);
        }
    }

    private Long nextId() {
        long max = 9999;
        for (Long id : layouts.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    private FieldLayoutImpl copy(Stored stored) {
        FieldLayoutImpl layout = new FieldLayoutImpl(stored.id, stored.name, stored.description, stored.isDefault, fieldManager);
        for (OrderableField field : fieldManager.getOrderableFields()) {
            ItemState state = stored.items.get(field.getId());
            boolean mandatory = !fieldManager.isHideableField(field.getId());
            if (state == null) {
                layout.addItem(field, false, fieldManager.isRequiredByDefault(field.getId()),
                        fieldManager.getDefaultRenderer(field.getId()), null);
            } else {
                layout.addItem(field, state.hidden && !mandatory, mandatory || (state.required && !state.hidden),
                        state.renderer, state.description);
            }
        }
        return layout;
    }

    /** The default configuration first, then the others by name. */
    @Override
    public synchronized List<EditableFieldLayout> getEditableFieldLayouts() {
        List<EditableFieldLayout> list = new ArrayList<>();
        List<Stored> others = new ArrayList<>();
        for (Stored stored : layouts.values()) {
            if (stored.id.equals(defaultId)) {
                list.add(copy(stored));
            } else {
                others.add(stored);
            }
        }
        others.sort((a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name)));
        for (Stored stored : others) {
            list.add(copy(stored));
        }
        return list;
    }

    @Override
    public synchronized EditableFieldLayout getEditableFieldLayout(Long id) {
        Stored stored = id == null ? null : layouts.get(id);
        return stored == null ? null : copy(stored);
    }

    @Override
    public synchronized EditableFieldLayout getEditableDefaultFieldLayout() {
        return copy(layouts.get(defaultId));
    }

    @Override
    public FieldLayout getFieldLayout(Long id) {
        return id == null ? getEditableDefaultFieldLayout() : getEditableFieldLayout(id);
    }

    @Override
    public synchronized FieldLayout getFieldLayout(Project project, String issueTypeId) {
        Scheme scheme = project == null ? null : schemeOf(project.getId());
        Long id = null;
        if (scheme != null) {
            id = scheme.mappings.get(issueTypeId);
            if (id == null) {
                id = scheme.mappings.get(DEFAULT);
            }
        }
        Stored stored = id == null ? null : layouts.get(id);
        return copy(stored == null ? layouts.get(defaultId) : stored);
    }

    /** Stores the copy's name, description and item states; a copy without a known id becomes a new configuration. */
    @Override
    public synchronized void storeEditableFieldLayout(EditableFieldLayout layout) {
        Stored stored = layout.getId() == null ? null : layouts.get(layout.getId());
        if (stored == null) {
            stored = new Stored(layout.getId() == null ? nextId() : layout.getId(), layout.getName(),
                    layout.getDescription(), false);
            layouts.put(stored.id, stored);
        }
        stored.name = layout.getName();
        stored.description = layout.getDescription();
        Map<String, ItemState> items = new HashMap<>();
        for (FieldLayoutItem item : layout.getFieldLayoutItems()) {
            items.put(item.getOrderableField().getId(), new ItemState(item.isHidden(), item.isRequired(),
                    item.getRendererType(), item.getFieldDescription()));
        }
        stored.items = items;
    }

    @Override
    public synchronized Collection<Project> getProjectsUsing(FieldLayout layout) {
        List<Project> using = new ArrayList<>();
        Long id = layout.getId() == null ? defaultId : layout.getId();
        for (Project project : projects.getProjectObjects()) {
            if (layoutIdsOf(project.getId()).contains(id)) {
                using.add(project);
            }
        }
        return using;
    }

    private Scheme schemeOf(Long projectId) {
        for (Scheme scheme : schemes) {
            if (scheme.projectIds.contains(projectId)) {
                return scheme;
            }
        }
        return null;
    }

    /** The configurations a project's issues use: the default one when no scheme or no "default" mapping says otherwise. */
    private Set<Long> layoutIdsOf(Long projectId) {
        Set<Long> ids = new HashSet<>();
        Scheme scheme = schemeOf(projectId);
        if (scheme == null || scheme.mappings.get(DEFAULT) == null) {
            ids.add(defaultId);
        }
        if (scheme != null) {
            for (Long id : scheme.mappings.values()) {
                ids.add(id == null || !layouts.containsKey(id) ? defaultId : id);
            }
        }
        return ids;
    }
}
