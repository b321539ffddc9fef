/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.screen.FieldScreenFactory: makes new, unsaved screens. */
package com.atlassian.jira.issue.fields.screen;

public interface FieldScreenFactory {
    FieldScreen createScreen();
}
