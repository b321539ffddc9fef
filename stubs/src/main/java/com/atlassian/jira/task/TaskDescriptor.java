/* Stand-in for the Jira API type com.atlassian.jira.task.TaskDescriptor: only the members the plug-ins use. */
package com.atlassian.jira.task;

import java.io.Serializable;
import java.util.Date;

/** A long-running task and its state. */
public interface TaskDescriptor<V extends Serializable> {
    Long getTaskId();

    V getResult();

    boolean isStarted();

    boolean isFinished();

    boolean isCancelled();

    Date getSubmittedTimestamp();

    Date getStartedTimestamp();

    Date getFinishedTimestamp();

    long getElapsedRunTime();

    TaskProgressIndicator getTaskProgressIndicator();
}
