package org.app.task;

import android.os.Handler;
import android.os.Message;

/**
 * Used to post results onto the UI thread.
 */
@SuppressWarnings({"unchecked"})
final class PoolHandler extends Handler
{
    // Message codes shared with PoolFuture; the three values must stay distinct.
    static final int MESSAGE_RESULT             = 0x1;
    static final int MESSAGE_PROGRESS_UPDATE    = 0x2;
    static final int MESSAGE_CANCELLED          = 0x3;

    /**
     * Act as the UI thread to finish the task after a message received from a background thread.
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message message)
    {
        // obj is always a PoolResult built by PoolFuture.
        PoolResult result = (PoolResult) message.obj;
        switch (message.what)
        {
            // If the future was cancelled after the result was posted, onPostExecute receives null
            // instead of results[0].
            case MESSAGE_RESULT:
                // The background code is finished.
                result.owner.onPostExecute(result.owner.future.isCancelled() ? null :
                                      result.results[0]);
                // Set only after onPostExecute returns. The cancel path never sets FINISHED.
                result.owner.status = PoolStatus.FINISHED;
                break;

            case MESSAGE_PROGRESS_UPDATE:
                result.owner.onProgressUpdate();
                break;

            case MESSAGE_CANCELLED:
                result.owner.onCancelled();
                break;
        }
    }
}
