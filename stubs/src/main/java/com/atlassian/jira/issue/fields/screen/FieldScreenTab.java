/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenTab: a tab of a screen and the fields it holds. */
package com.atlassian.jira.issue.fields.screen;

import java.util.List;

public interface FieldScreenTab {
    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    int getPosition();

    void setPosition(int position);

    FieldScreen getFieldScreen();

    void setFieldScreen(FieldScreen fieldScreen);

    List<FieldScreenLayoutItem> getFieldScreenLayoutItems();

    FieldScreenLayoutItem getFieldScreenLayoutItem(String fieldId);

    FieldScreenLayoutItem addFieldScreenLayoutItem(String fieldId);

    boolean isContainsField(String fieldId);
}
