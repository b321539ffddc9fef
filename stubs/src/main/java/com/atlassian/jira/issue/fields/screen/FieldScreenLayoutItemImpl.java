/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenLayoutItemImpl: plain holder of a field id on a tab. */
package com.atlassian.jira.issue.fields.screen;

import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.OrderableField;

import standin.host.Registry;

public class FieldScreenLayoutItemImpl implements FieldScreenLayoutItem {
    private final FieldScreenTab tab;
    private final String fieldId;
    private final int position;

    public FieldScreenLayoutItemImpl(FieldScreenTab tab, String fieldId, int position) {
        this.tab = tab;
        this.fieldId = fieldId;
        this.position = position;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public OrderableField getOrderableField() {
        // Gives null when no FieldManager is registered, while Jira's class asks the FieldManager
        // it was built with.
        FieldManager fieldManager = Registry.get(FieldManager.class);
        return fieldManager == null ? null : fieldManager.getOrderableField(fieldId);
    }

    @Override
    public FieldScreenTab getFieldScreenTab() {
        return tab;
    }
}
