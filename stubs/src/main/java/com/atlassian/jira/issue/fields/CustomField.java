/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.CustomField: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields;

public interface CustomField extends OrderableField {
    /** The numeric part of the id "customfield_NNNNN". */
    Long getIdAsLong();

    String getDescription();

    /** Type key, e.g. "com.atlassian.jira.plugin.system.customfieldtypes:textfield". */
    String getCustomFieldTypeKey();
}
