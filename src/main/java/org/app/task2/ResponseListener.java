/*
 * Callback with a varargs result hook and a separate completion hook.
 */
package org.app.task2;

public interface ResponseListener {

    public void onResult(Object... result);

    public void onFinish();
}
