/* Stand-in for the Jira API type com.atlassian.jira.task.TaskManager: only the members the plug-ins use. */
package com.atlassian.jira.task;

import java.io.Serializable;

public interface TaskManager {
    <V extends Serializable> TaskDescriptor<V> getTask(Long taskId);

    boolean removeTask(Long taskId);
}
