package org.app.task;

import com.caltedex.wansha.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Subclass of {@code FutureTask} that posts the outcome to the UI thread when the task of this
 * future is done.
 */
@SuppressWarnings({"unchecked"})
final class LargePoolFuture extends FutureTask
{
    /**
     * The task instance.
     */
    final LargePoolAsyncTask owner;

    LargePoolFuture(LargePoolAsyncTask owner, Callable callable)
    {
        super(callable);
        this.owner = owner;
    }

    /**
     * Called when this future is done.
     * @see java.util.concurrent.FutureTask#done()
     */
    @Override
    protected final void done()
    {
        // Stays null if get() is interrupted, so onPostExecute then receives null.
        Object result = null;
        try
        {
            // Blocks until this future is completed.
            result = get();
        }
        catch (InterruptedException e)
        {
            Logger.logWarning("CustomPoolAsyncTask", e);
        }
        catch (ExecutionException e)
        {
            // Thrown on the pool thread with the original cause. No message is posted, so neither
            // onPostExecute nor onCancelled runs.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        }
        catch (CancellationException e)
        {
            // A cancelled task sends a null results array, so this message type must never index
            // results.
            LargePoolAsyncTask.handler.obtainMessage(LargePoolHandler.MESSAGE_CANCELLED, new LargePoolResult(owner, (Object[]) null)).sendToTarget();
            return;
        }
        catch (Throwable t)
        {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
        // done() runs off the UI thread. The result is handed to the handler's thread inside a
        // one-element array.
        LargePoolAsyncTask.handler.obtainMessage(LargePoolHandler.MESSAGE_RESULT, new LargePoolResult(owner, result)).sendToTarget();
    }
}
