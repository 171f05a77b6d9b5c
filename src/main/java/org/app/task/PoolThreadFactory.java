package org.app.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the threads of PoolAsyncTask and gives them a priority just below normal, so the UI
 * thread goes first.
 */
final class PoolThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so the first thread is "PoolAsyncTask #1"; getAndIncrement keeps numbers unique
     * across threads.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "PoolAsyncTask #" + count.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
