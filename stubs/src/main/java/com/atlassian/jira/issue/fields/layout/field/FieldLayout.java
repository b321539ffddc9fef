/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.layout.field.FieldLayout: a field configuration. */
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;

import java.util.List;

public interface FieldLayout {
    Long getId();

    String getName();

    String getDescription();

    /** True for the default field configuration. */
    boolean isDefault();

    List<FieldLayoutItem> getFieldLayoutItems();

    List<FieldLayoutItem> getVisibleLayoutItems();

    FieldLayoutItem getFieldLayoutItem(String fieldId);

    FieldLayoutItem getFieldLayoutItem(OrderableField field);

    boolean isFieldHidden(String fieldId);
}
