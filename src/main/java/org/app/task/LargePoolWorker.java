package org.app.task;

import android.os.Process;

/**
 * The actual implementation of the {@code Callable} used by the future task.
 */
@SuppressWarnings({"unchecked"})
final class LargePoolWorker extends LargePoolBaseWorker
{
    /**
     * The task instance.
     */
    final LargePoolAsyncTask owner;

    // One worker per task; its params are filled in later by execute().
    LargePoolWorker(LargePoolAsyncTask owner)
    {
        this.owner = owner;
    }

    /**
     * Execute the task in a background thread.
     * @see java.util.concurrent.Callable#call()
     */
    @Override
    public final Object call()
    {
        // This runs on a pool thread. Background priority keeps the work from competing with the
        // UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Perform the given action on the given parameters.
        return owner.doInBackground(params);
    }
}
