package com.garbelia.fae.task;

import com.garbelia.fae.util.MessageHolder;
import com.atlassian.jira.task.TaskDescriptor;
import com.atlassian.jira.task.TaskManager;
import com.atlassian.jira.task.TaskProgressEvent;
import com.atlassian.jira.task.TaskProgressIndicator;
import com.atlassian.jira.util.ErrorCollection;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Polls a JIRA task until it ends, copying its progress into a MessageHolder as warnings;
 * subclasses say how to pull errors out of the result.
 */
public abstract class TaskHolder<T extends Serializable> {
    static Logger log = Logger.getLogger(TaskHolder.class);
    //Fournis par l'injection de composant via la classe faisant le lien via le constructeur.

    private final TaskManager taskManager;

    private static long UNLIMITED = -1;
    private static long SECOND = 1000;
    private static long MINUTE = SECOND * 60;
    private static long HOUR = MINUTE * 60;

    private long sleepDelay = SECOND / 2;
    /**
     * maxElapseDelay is not read here, so the polling has no time limit.
     */
    private long maxElapseDelay = UNLIMITED;


    public TaskHolder(
            TaskManager _taskManager
    )
    {
        this.taskManager = _taskManager;
    }
    /**
     * Compared by reference in checkTaskAndWait so each progress event is reported only once; it
     * is instance state, so one holder should follow one task at a time.
     */
    private TaskProgressEvent lastProgressEvent = null;


    // Vérifier le déroulement de la Tâche,
    // retourner les erreurs et  le résultat final à l'utilisateur
    public TaskDescriptor<T> checkTaskProgress(
            MessageHolder _messageHolder,
            Long _taskId) throws Exception
    {
        ErrorCollection errorCollection = null;

        TaskDescriptor<T> task = taskManager.getTask(_taskId);

        try
        {

            // First wait until the task has started or already ended, polling every sleepDelay
            // (500 ms).
            while (task != null && !task.isStarted() && !task.isFinished() && !task.isCancelled())
            {
                Thread.sleep(sleepDelay);

                task = taskManager.getTask(_taskId);
            }

            // Runs at least once, so one progress check and one sleep happen even for a task that
            // has already finished.
            do
            {
                task = checkTaskAndWait(task, _messageHolder);
            }
            while (task != null && !task.isFinished() && !task.isCancelled());


            // A task missing from the manager, from the start or gone while polling, is reported
            // in the holder like the errors of a result.
            if (task == null)
            {
                _messageHolder.getErrorCollection().addErrorMessage("Task " + _taskId + " is unknown.");

                throw new Exception();
            }

            // A task that ended without any progress event has no progress to report.
            TaskProgressEvent lastEvent = task.getTaskProgressIndicator().getLastProgressEvent();
            if (lastEvent != null)
            {
                _messageHolder.getWarningCollection().addWarning(getProgressTaskMessage(task, lastEvent));
            }

            T result = task.getResult();
            errorCollection = getErrorCollection(result);


            // Errors found in the result are copied into the holder and an empty Exception is
            // thrown, so callers must read the holder for the reason.
            if (errorCollection.hasAnyErrors())
            {
                _messageHolder.getErrorCollection().addErrorCollection(errorCollection);

                throw new Exception();
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // The task is removed from the manager on every exit path, success or failure, once it
            // was found; a second check on the same id will get nothing.
            if (task != null)
            {
                taskManager.removeTask(_taskId);
            }
        }

        return task;
    }


    /**
     * Reports the latest progress event if it is new, then sleeps and returns a fresh copy of the
     * task, which may be null if it is gone; a null task gives null at once.
     */
    private TaskDescriptor<T> checkTaskAndWait(
            TaskDescriptor<T> _task,
            MessageHolder _messageHolder
    ) throws Exception
    {
        if (_task == null)
        {
            return null;
        }

        TaskProgressIndicator taskProgressIndicator = _task.getTaskProgressIndicator();

        TaskProgressEvent currentProgressEvent = taskProgressIndicator.getLastProgressEvent();

        if (currentProgressEvent != lastProgressEvent && currentProgressEvent != null)
        {
            lastProgressEvent = currentProgressEvent;

            String progressMessage = getProgressTaskMessage(_task, currentProgressEvent);

            _messageHolder.getWarningCollection().addWarning(progressMessage);
        }
        Thread.sleep(sleepDelay);

        TaskDescriptor<T> task = taskManager.getTask(_task.getTaskId());

        return task;
    }


    protected abstract ErrorCollection getErrorCollection(T result);


    // Retourner tous les messages rencontrés au cours de la tache
    private String getProgressTaskMessage(
            final TaskDescriptor<T> _task,
            final TaskProgressEvent _currentProgressEvent)
    {
        final StringBuffer progressMessage = new StringBuffer();

        progressMessage
                .append("Submitted :")
                .append(_task.getSubmittedTimestamp())
                .append("\n")
        ;
        progressMessage
                .append("Started :")
                .append(_task.getStartedTimestamp())
                .append("\n")
        ;
        progressMessage
                .append("Elapsed :")
                .append(_task.getElapsedRunTime())
                .append("\n")
        ;

        if (_task.isFinished())
        {
            progressMessage
                    .append("Finished :")
                    .append(_task.getFinishedTimestamp())
                    .append("\n");
        }
        progressMessage
                .append("Progress :")
                .append(_currentProgressEvent.getTaskProgress())
                .append("%\n");
        progressMessage
                .append("SubTask :")
                .append(_currentProgressEvent.getCurrentSubTask())
                .append("\n");
        progressMessage
                .append("Message :")
                .append(_currentProgressEvent.getMessage())
                .append("\n");

        log.warn(progressMessage);
        return progressMessage.toString();
    }
}
