/* Stand-in for the Jira API type com.atlassian.jira.task.TaskProgressIndicator: only the members the plug-ins use. */
package com.atlassian.jira.task;

public interface TaskProgressIndicator {
    /** The latest progress event of the task, null before the first one. */
    TaskProgressEvent getLastProgressEvent();
}
