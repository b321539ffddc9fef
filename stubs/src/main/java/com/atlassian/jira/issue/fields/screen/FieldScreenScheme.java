/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenScheme: a screen scheme (default screen plus per-operation screens). */
package com.atlassian.jira.issue.fields.screen;

import java.util.Collection;

public interface FieldScreenScheme {
    /** Operations a scheme maps to screens; "default" covers those not mapped. */
    String DEFAULT = "default";
    String CREATE = "create";
    String EDIT = "edit";
    String VIEW = "view";

    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    /** The screen for the operation (one of the constants), else the default screen; null when neither is set. */
    FieldScreen getFieldScreen(String operation);

    void setFieldScreen(String operation, FieldScreen fieldScreen);

    /** The distinct screens the scheme uses. */
    Collection<FieldScreen> getFieldScreens();
}
