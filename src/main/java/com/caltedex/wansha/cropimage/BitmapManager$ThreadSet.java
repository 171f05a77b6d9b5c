/*
 * Iterable set of threads held as weak keys, so collected threads drop out;
 * BitmapManager.cancelAll walks it.
 */
package com.caltedex.wansha.cropimage;

import java.util.Iterator;
import java.util.WeakHashMap;

public class BitmapManager$ThreadSet implements Iterable {
    private final WeakHashMap threads = new WeakHashMap();

    @Override
    public Iterator iterator() {
        return this.threads.keySet().iterator();
    }
}
