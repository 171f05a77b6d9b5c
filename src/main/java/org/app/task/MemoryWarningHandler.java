/*
 * Runs on the thread that created the EmojiLoadTask. Every message shows the loading indicator,
 * and what 1 also shows a short toast and requests garbage collection.
 */
package org.app.task;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MemoryWarningHandler extends Handler {

    private final EmojiLoadTask loader;

    MemoryWarningHandler(EmojiLoadTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        loader.activity.showLoading();
        if (msg.what == 1) {
            Toast.makeText(loader.activity, "内存不足", Toast.LENGTH_SHORT).show();
            System.gc();
        }
    }
}
