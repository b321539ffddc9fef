/* Stand-in for the Jira API type com.atlassian.jira.auditing.AuditingManager: only the members the plug-ins use. */
package com.atlassian.jira.auditing;

public interface AuditingManager {
    void store(RecordRequest request);
}
