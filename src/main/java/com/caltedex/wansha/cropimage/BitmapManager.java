/*
 * Process-wide singleton that tracks a decode status per thread in a weak map, so an entry goes
 * away once its thread is collected. Cancelling a thread marks its status CANCEL, asks any
 * attached BitmapFactory.Options to abort a decode in progress, and wakes threads waiting on the
 * manager's monitor. cancelAll does this for every thread in a ThreadSet.
 */
package com.caltedex.wansha.cropimage;

import java.util.Iterator;
import java.util.WeakHashMap;

public class BitmapManager {
    private static BitmapManager instance = null;
    private final WeakHashMap threadStatuses = new WeakHashMap();

    private BitmapManager() {
    }

    /**
     * Creates and stores an ALLOW status on first lookup, so cancelling a thread that has never
     * been seen still records CANCEL for it.
     */
    private synchronized BitmapManager$ThreadStatus getThreadStatus(Thread thread) {
        BitmapManager$ThreadStatus status = (BitmapManager$ThreadStatus) this.threadStatuses.get(thread);
        BitmapManager$ThreadStatus result = status;
        if (status == null) {
            result = new BitmapManager$ThreadStatus();
            this.threadStatuses.put(thread, result);
        }
        return result;
    }

    public static synchronized BitmapManager getInstance() {
        BitmapManager bitmapManager;
        synchronized (BitmapManager.class) {
            if (instance == null) {
                instance = new BitmapManager();
            }
            bitmapManager = instance;
        }
        return bitmapManager;
    }

    private synchronized void cancelThread(Thread t) {
        synchronized (this) {
            BitmapManager$ThreadStatus status = getThreadStatus(t);
            status.state = BitmapManager$State.CANCEL;
            if (status.options != null) {
                status.options.requestCancelDecode();
            }
            notifyAll();
        }
    }

    public final synchronized void cancelAll(BitmapManager$ThreadSet clients) {
        synchronized (this) {
            Iterator it = clients.iterator();
            while (it.hasNext()) {
                cancelThread((Thread) it.next());
            }
        }
    }
}
