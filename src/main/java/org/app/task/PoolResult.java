package org.app.task;

/**
 * Result of an operation sent from the background threads to the UI thread.
 */
final class PoolResult
{
    /**
     * The result values.
     */
   final Object[] results;
    /**
     * A reference to the task.
     */
    final PoolAsyncTask owner;

    /**
     * results is null for cancellation messages and holds exactly one value for result messages.
     */
    PoolResult(PoolAsyncTask owner, Object... results)
    {
        this.owner = owner;
        this.results = results;
    }
}
