/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields.screen;

import java.util.Collection;

public interface FieldScreenManager {
    /** Every screen, ordered by id. */
    Collection<FieldScreen> getFieldScreens();

    /** The screen, or null when unknown. */
    FieldScreen getFieldScreen(Long id);

    /** Every tab, of any screen, that holds the field. */
    Collection<FieldScreenTab> getFieldScreenTabs(String fieldId);
}
