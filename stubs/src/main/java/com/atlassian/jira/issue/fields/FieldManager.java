/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.FieldManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields;

import java.util.Set;

public interface FieldManager {
    /** A system or custom field by id, or null. */
    Field getField(String id);

    OrderableField getOrderableField(String id);

    CustomField getCustomField(String id);

    boolean isCustomField(String id);

    boolean isExistingCustomField(String id);

    boolean isOrderableField(String id);

    boolean isHideableField(String id);

    /** System and custom orderable fields. */
    Set<OrderableField> getOrderableFields();

    /** The orderable fields a field configuration can hide. */
    Set<OrderableField> getHideableFields();
}
