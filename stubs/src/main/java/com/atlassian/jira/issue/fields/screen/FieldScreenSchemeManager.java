/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields.screen;

import java.util.Collection;

public interface FieldScreenSchemeManager {
    Collection<FieldScreenScheme> getFieldScreenSchemes();

    FieldScreenScheme getFieldScreenScheme(Long id);

    /** The schemes that use the screen for any operation. */
    Collection<FieldScreenScheme> getFieldScreenSchemes(FieldScreen fieldScreen);
}
