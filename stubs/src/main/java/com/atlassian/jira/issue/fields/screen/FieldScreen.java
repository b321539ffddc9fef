/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreen: a screen and its tabs. */
package com.atlassian.jira.issue.fields.screen;

import java.util.List;

public interface FieldScreen {
    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    List<FieldScreenTab> getTabs();

    FieldScreenTab getTab(int position);

    FieldScreenTab addTab(String name);

    boolean containsField(String fieldId);
}
