/*
 * Carries one load's host, URL, parameters and optional image lists. It has read-only getters for
 * its options and a few setters for the timeout, the progress dialog and the finished flag.
 */
package org.app.task.request;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;

/**
 * Holds one load's host (fragment or activity), URL and parameters. Of the private state, only
 * finished, timeout and showProgress are written after construction.
 */
public final class LoadRequest {

    public  Fragment fragment = null;

    public Activity activity = null;

    public String  url        = null;
    public HashMap params     = null;
    public Object  listener   = null;
    private int    progress   = 0;
    private int    timeout    = 0;
    private boolean finished    = false;
    private long   startTime  = 0;
    private String tag        = null;
    private boolean showProgress = false;
    private String charset    = null;
    private long   maxContentLength = 0;
    private int    clientType = 0;

    private Object data       = null;

    private List images = null;
    private List thumbnails = null;

    public LoadRequest(Fragment fragment, String url, HashMap params) {
        this.fragment	= fragment;
        // Only this constructor sets listener, making the fragment the callback target; the other
        // constructors leave listener null.
        this.listener	= fragment;
        this.url     	= url;
        this.params     = params;
    }

    public LoadRequest(String url, HashMap params) {
        // Leaves both fragment and activity null, so this request has no host.
        this.activity 	= null;
        this.url     	= url;
        this.params     = params;
    }

    public LoadRequest(Activity activity, String url, HashMap params, byte b) {
        this.activity 	= activity;
        this.url     	= url;
        this.params     = params;
        data = null ;
    }

    public LoadRequest(Activity activity, String url, HashMap params,
                       List images,List thumbnails) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        // getPhoneList and getNameList return these same list references, not copies.
        this.images=images;
        this.thumbnails=thumbnails;
    }


    public LoadRequest(Activity activity, String url, HashMap params) {
        this.activity 	= activity;
        this.url     	= url;
        this.params     = params;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Only ever sets finished to false, which is also its starting value.
     */
    public final void resetFinished() {
        this.finished = false;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getTag() {
        return tag;
    }

    public final int getProgress() {
        return progress;
    }

    /**
     * Until this is called the timeout is 0. getTimeout, getConnectTimeout and getReadTimeout all
     * return this one value.
     */
    public final void applyDefaultTimeout() {
        timeout = 30000;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final int getConnectTimeout() {
        return timeout;
    }

    public final int getReadTimeout() {
        return timeout;
    }

    /**
     * Sets showProgress, which isShowProgress reads back; nothing in this class sets it back to
     * false.
     */
    public final void setShowDialog() {
        showProgress = true;
    }

    public final boolean isShowProgress() {
        return showProgress;
    }

    /**
     * charset, maxContentLength, clientType, tag, startTime and progress keep their defaults
     * within this class, so their getters return null or 0.
     */
    public final String getCharset() {
        return charset;
    }

    public final long getMaxContentLength() {
        return maxContentLength;
    }

    public final int getClientType() {
        return clientType;
    }

    public final Object getExtra() {
        return data;
    }

    public final List getPhoneList() {
        return images;
    }

    public final List getNameList() {
        return thumbnails;
    }

}
