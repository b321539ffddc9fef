/* Stand-in for the Jira API type com.atlassian.jira.auditing.AssociatedItem: only the members the plug-ins use. */
package com.atlassian.jira.auditing;

/** An object an audit record is about. */
public interface AssociatedItem {
    enum Type {
        USER, GROUP, SCHEME, PROJECT, WORKFLOW, PERMISSIONS, CUSTOM_FIELD, PROJECT_ROLE, APPLICATION_ROLE
    }

    String getObjectName();

    String getObjectId();

    Type getObjectType();
}
