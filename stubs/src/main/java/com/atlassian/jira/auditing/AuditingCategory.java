/* Stand-in for the Jira API type com.atlassian.jira.auditing.AuditingCategory: only the members the plug-ins use. */
package com.atlassian.jira.auditing;

public enum AuditingCategory {
    AUDITING, FIELDS, GROUP_MANAGEMENT, PERMISSIONS, PROJECTS, SYSTEM, USER_MANAGEMENT, WORKFLOWS
}
