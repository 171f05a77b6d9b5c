/*
 * Holds one request's URL, fixed at construction, along with a timeout, retry count, context,
 * title and content. These start as 0 or null until their setters are called.
 */
package org.app.task.request;

import android.content.Context;

/**
 * request configuration
 */
public final class RequestConfig {

    private String url = null;

    /**
     * Stored as given, with no range check, and returned by getTimeout.
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private int timeout   = 0;

    public final void setContext(Context context) {
        this.context = context;
    }

    private Context context = null;

    public final void setTitle(String title) {
        this.title = title;
    }

    private String title   = null;

    public final String getTitle() {
        return title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    private String content = null;

    /**
     * A negative or zero count is kept exactly as passed and returned by getRetries.
     */
    public final void setRetries (int retries) {
        this.retries = retries;
    }

    private int retries   = 0;

    public final String getContent() {
        return content;
    }

    public final void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    private int cacheTime = 0;

    private int extraFlags   = 0;

    /**
     * Only the URL is set here; it has no setter afterwards.
     */
    public RequestConfig(String url) {
        this.url    = url;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getUrl() {
        return url;
    }

    public final int getRetries() {
        return retries;
    }

    public final Context getContext() {
        return context;
    }

}
