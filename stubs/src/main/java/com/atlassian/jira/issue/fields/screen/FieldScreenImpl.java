/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenImpl: a plain screen value (the plug-in builds unsaved ones). */
package com.atlassian.jira.issue.fields.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldScreenImpl implements FieldScreen {
    private final FieldScreenManager fieldScreenManager;
    private final List<FieldScreenTab> tabs = new ArrayList<>();
    private Long id;
    private String name;
    private String description;

    public FieldScreenImpl(FieldScreenManager fieldScreenManager) {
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
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public List<FieldScreenTab> getTabs() {
        return Collections.unmodifiableList(tabs);
    }

    @Override
    public FieldScreenTab getTab(int position) {
        return tabs.get(position);
    }

    /**
     * Jira's FieldScreenImpl stores each new tab through the screen manager, but this stub only
     * keeps the tab in memory, so its id stays null.
     */
    @Override
    public FieldScreenTab addTab(String tabName) {
        FieldScreenTab tab = new FieldScreenTabImpl(fieldScreenManager);
        tab.setName(tabName);
        tab.setPosition(tabs.size());
        tab.setFieldScreen(this);
        tabs.add(tab);
        return tab;
    }

    @Override
    public boolean containsField(String fieldId) {
        for (FieldScreenTab tab : tabs) {
            if (tab.isContainsField(fieldId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "FieldScreen[" + id + ", " + name + "]";
    }
}
