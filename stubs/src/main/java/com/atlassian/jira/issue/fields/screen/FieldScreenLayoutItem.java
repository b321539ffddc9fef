/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenLayoutItem: one field placed on a screen tab. */
package com.atlassian.jira.issue.fields.screen;

import com.atlassian.jira.issue.fields.OrderableField;

public interface FieldScreenLayoutItem {
    String getFieldId();

    int getPosition();

    /** The field from FieldManager, or null when the id names no orderable field. */
    OrderableField getOrderableField();

    FieldScreenTab getFieldScreenTab();
}
