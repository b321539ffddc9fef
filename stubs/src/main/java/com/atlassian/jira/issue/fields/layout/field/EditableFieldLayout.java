/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout: a field configuration copy that can be changed, then stored through FieldLayoutManager. */
package com.atlassian.jira.issue.fields.layout.field;

public interface EditableFieldLayout extends FieldLayout {
    void hide(FieldLayoutItem item);

    void show(FieldLayoutItem item);

    void makeRequired(FieldLayoutItem item);

    void makeOptional(FieldLayoutItem item);

    void setRendererType(FieldLayoutItem item, String rendererType);

    void setDescription(FieldLayoutItem item, String description);

    void setName(String name);

    void setDescription(String description);
}
