/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenSchemeImpl: a plain screen scheme value (the plug-in builds unsaved ones). */
package com.atlassian.jira.issue.fields.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldScreenSchemeImpl implements FieldScreenScheme {
    private final FieldScreenSchemeManager fieldScreenSchemeManager;
    private final Map<String, FieldScreen> screens = new LinkedHashMap<>();
    private Long id;
    private String name;
    private String description;

    public FieldScreenSchemeImpl(FieldScreenSchemeManager fieldScreenSchemeManager) {
        this.fieldScreenSchemeManager = fieldScreenSchemeManager;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Operations here are plain string keys, and an unmapped one falls back to the "default"
     * entry, whereas Jira's scheme keys its items by issue operation objects, with a null
     * operation as the default.
     */
    @Override
    public FieldScreen getFieldScreen(String operation) {
        FieldScreen screen = screens.get(operation);
        return screen != null ? screen : screens.get(DEFAULT);
    }

    @Override
    public void setFieldScreen(String operation, FieldScreen fieldScreen) {
        if (fieldScreen == null) {
            screens.remove(operation);
        } else {
            screens.put(operation, fieldScreen);
        }
    }

    @Override
    public Collection<FieldScreen> getFieldScreens() {
        List<FieldScreen> distinct = new ArrayList<>();
        for (FieldScreen screen : screens.values()) {
            if (!distinct.contains(screen)) {
                distinct.add(screen);
            }
        }
        return distinct;
    }

    @Override
    public String toString() {
        return "FieldScreenScheme[" + id + ", " + name + "]";
    }
}
