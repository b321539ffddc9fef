/* Stand-in for the Jira API type com.atlassian.jira.task.TaskProgressEvent: only the members the plug-ins use. */
package com.atlassian.jira.task;

import java.util.Date;

/** A progress step of a task: percent done, current sub-task and a message. */
public class TaskProgressEvent {
    private final Long taskId;
    private final long elapsedRunTime;
    private final long taskProgress;
    private final String currentSubTask;
    private final String message;
    private final Date creationTimeStamp = new Date();

    public TaskProgressEvent(Long taskId, long elapsedRunTime, long taskProgress, String currentSubTask, String message) {
        this.taskId = taskId;
        this.elapsedRunTime = elapsedRunTime;
        this.taskProgress = taskProgress;
        this.currentSubTask = currentSubTask;
        this.message = message;
    }

    public Long getTaskId() {
        return taskId;
    }

    public long getElapsedRunTime() {
        return elapsedRunTime;
    }

    public long getTaskProgress() {
        return taskProgress;
    }

    public String getCurrentSubTask() {
        return currentSubTask;
    }

    public String getMessage() {
        return message;
    }
}
