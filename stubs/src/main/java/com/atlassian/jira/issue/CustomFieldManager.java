/* Stand-in for the Jira API type com.atlassian.jira.issue.CustomFieldManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collection;
import java.util.List;

public interface CustomFieldManager {
    CustomField getCustomFieldObject(Long id);

    CustomField getCustomFieldObject(String id);

    /** The first custom field with this name, or null. */
    CustomField getCustomFieldObjectByName(String name);

    Collection<CustomField> getCustomFieldObjectsByName(String name);

    List<CustomField> getCustomFieldObjects();

    boolean exists(String id);
}
