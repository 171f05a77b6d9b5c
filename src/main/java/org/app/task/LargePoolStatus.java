package org.app.task;

/**
 * Indicates the current status of the task. Each status will be set only once during
 * the lifetime of a task.
 */
public enum LargePoolStatus {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,

    /**
     * Indicates that the task is running.
     */
    RUNNING,

    /**
     * Indicates that the task has finished.
     */
    FINISHED;
}
