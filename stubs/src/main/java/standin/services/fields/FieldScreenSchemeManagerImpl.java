/* Stand-in Jira service: in-memory FieldScreenSchemeManager over the data file's "screenSchemes". */
package standin.services.fields;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FieldScreenSchemeManagerImpl implements FieldScreenSchemeManager {
    private final Map<Long, FieldScreenScheme> schemes = new TreeMap<>();

    public FieldScreenSchemeManagerImpl(JsonNode root, FieldScreenManagerImpl screens) {
        for (JsonNode node : Json.list(root, "screenSchemes")) {
            FieldScreenScheme scheme = new FieldScreenSchemeImpl(this);
            scheme.setId(Json.number(node, "id"));
            scheme.setName(Json.text(node, "name", null));
            scheme.setDescription(Json.text(node, "description", ""));
            JsonNode mapped = node.get("screens");
            if (mapped != null && mapped.isObject()) {
                mapped.fieldNames().forEachRemaining(operation ->
                        scheme.setFieldScreen(operation, screens.getFieldScreen(Json.number(mapped, operation))));
            }
            schemes.put(scheme.getId(), scheme);
        }
    }

    @Override
    public synchronized Collection<FieldScreenScheme> getFieldScreenSchemes() {
        return new ArrayList<>(schemes.values());
    }

    @Override
    public synchronized FieldScreenScheme getFieldScreenScheme(Long id) {
        return id == null ? null : schemes.get(id);
    }

    /** Compares screens by id, so a copy of a stored screen matches too. */
    @Override
    public synchronized Collection<FieldScreenScheme> getFieldScreenSchemes(FieldScreen fieldScreen) {
        List<FieldScreenScheme> using = new ArrayList<>();
        if (fieldScreen == null) {
            return using;
        }
        for (FieldScreenScheme scheme : schemes.values()) {
            for (FieldScreen screen : scheme.getFieldScreens()) {
                if (screen.getId().equals(fieldScreen.getId())) {
                    using.add(scheme);
                    break;
                }
            }
        }
        return using;
    }
}
