package org.app.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class LargePoolAsyncTask {

    /**
     * Thread pool used to asynchronously execute the task.
     */
    private static ThreadPoolExecutor executor;

    /**
     * A thread factory implementation to create threads with a different priority.
     */
    private static final ThreadFactory threadFactory;

    /**
     * A queue to store the work to be performed.
     */
    private static final BlockingQueue workQueue;

    protected void onPostExecute(Object result) {
    }

    static final LargePoolHandler handler;

    /**
     * Read by the handler to tell whether a delivered result belongs to a cancelled task.
     */
    final FutureTask future;

    protected static void onProgressUpdate() {
    }

     /**
     * The worker implementation.
     */
    private final LargePoolBaseWorker worker;

    static {
        // Futures queue here once 15 threads are busy. Up to 100 can wait.
        workQueue = new LinkedBlockingQueue(100);
        threadFactory = new LargePoolThreadFactory();
        // Threads 16 to 20 are created only when the 100-slot queue is full, and they retire after
        // 6 s idle. With 20 busy and the queue full, the oldest waiting future is dropped without
        // running. That task gets no callback and stays RUNNING.
        executor = new ThreadPoolExecutor(15, 20, 6L, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        // A no-argument Handler binds to the looper of the thread that first loads this class.
        // That must be the UI thread for callbacks to land there.
        handler = new LargePoolHandler();
    }

    /**
     * Current status of the task
     */
    volatile LargePoolStatus status;

    /**
     * Each instance owns exactly one worker and one future, which is why it can run only once.
     */
    public LargePoolAsyncTask()
    {
        status = LargePoolStatus.PENDING;
        worker = new LargePoolWorker(this);
        future = new LargePoolFuture(this, worker);
    }

    /**
     * Runs on the UI thread after the task has been cancelled.
     *
     * @see #doInBackground
     * @see #onPostExecute
     */
    protected static void onCancelled() {
    }

    /**
     * Override this method to perform a computation on a background thread.
     *
     * @param params
     *            The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPostExecute
     */
    protected abstract Object doInBackground(Object... params);

    /**
     * Executes the task with the specified parameters. The task returns itself
     * (this) so that the caller can keep a reference to it.
     * 
     * @param params
     *            The parameters of the task.
     * @return This instance of the task.
     * @throws IllegalStateException
     *             If the status is either
     *             {@link LargePoolStatus#RUNNING} or
     *             {@link LargePoolStatus#FINISHED}.
     */
    public final LargePoolAsyncTask execute(Object... params)
    {
        // Only a PENDING task may start.
        if (status != LargePoolStatus.PENDING)
        {
            switch (status)
            {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            default:
                break;
            }
        }

        // Marked RUNNING before submission, so a second execute() on the same instance throws.
        status = LargePoolStatus.RUNNING;

        // Must be assigned before the future reaches the pool, because call() reads params on a
        // pool thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }

}
