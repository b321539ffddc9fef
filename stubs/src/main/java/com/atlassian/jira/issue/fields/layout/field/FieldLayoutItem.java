/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem: one field's state in a field configuration. */
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;

public interface FieldLayoutItem {
    OrderableField getOrderableField();

    boolean isHidden();

    boolean isRequired();

    String getRendererType();

    String getFieldDescription();

    FieldLayout getFieldLayout();
}
