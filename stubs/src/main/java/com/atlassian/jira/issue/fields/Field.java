/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.Field: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields;

public interface Field {
    String getId();

    String getName();

    /** i18n key of the name (the name itself for custom fields). */
    String getNameKey();
}
