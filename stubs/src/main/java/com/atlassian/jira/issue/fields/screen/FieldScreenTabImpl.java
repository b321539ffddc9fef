/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenTabImpl: a plain tab value (the plug-in builds unsaved ones). */
package com.atlassian.jira.issue.fields.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldScreenTabImpl implements FieldScreenTab {
    private final FieldScreenManager fieldScreenManager;
    private final List<FieldScreenLayoutItem> items = new ArrayList<>();
    private Long id;
    private String name;
    private int position;
    private FieldScreen fieldScreen;

    public FieldScreenTabImpl(FieldScreenManager fieldScreenManager) {
        this.fieldScreenManager = fieldScreenManager;
    }

    public FieldScreenManager getFieldScreenManager() {
        return fieldScreenManager;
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
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public FieldScreen getFieldScreen() {
        return fieldScreen;
    }

    @Override
    public void setFieldScreen(FieldScreen fieldScreen) {
        this.fieldScreen = fieldScreen;
    }

    @Override
    public List<FieldScreenLayoutItem> getFieldScreenLayoutItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public FieldScreenLayoutItem getFieldScreenLayoutItem(String fieldId) {
        for (FieldScreenLayoutItem item : items) {
            if (item.getFieldId().equals(fieldId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Jira's tab stores each new layout item, but this stub only appends it in memory. Its
     * position is the item count before the add, so the first item gets 0.
     */
    @Override
    public FieldScreenLayoutItem addFieldScreenLayoutItem(String fieldId) {
        FieldScreenLayoutItem item = new FieldScreenLayoutItemImpl(this, fieldId, items.size());
        items.add(item);
        return item;
    }

    @Override
    public boolean isContainsField(String fieldId) {
        return getFieldScreenLayoutItem(fieldId) != null;
    }

    @Override
    public String toString() {
        return "FieldScreenTab[" + id + ", " + name + "]";
    }
}
