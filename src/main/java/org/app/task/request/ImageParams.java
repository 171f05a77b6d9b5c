package org.app.task.request;

import android.content.Context;

/**
 * Describes one image load: URL, cache file location, corner roundness, target size and context.
 * Effect level is kept for the caller but ImageTask does not read it.
 */
public final class ImageParams {

    private String url = null;

    private String cacheDir = null;

    private String cacheFileName = null;

    private Context context = null;

    private int roundness = 0;

    private int targetSize = 0;

    private int effectLevel = 0;

    /**
     * Only the URL is set here. Unset strings and the context stay null, and unset numbers stay 0.
     */
    public ImageParams(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public final String getCacheDir() {
        return cacheDir;
    }

    public final void setCacheFileName(String cacheFileName) {
        this.cacheFileName = cacheFileName;
    }

    public final String getCacheFileName() {
        return cacheFileName;
    }

    /**
     * The params keep this context for as long as they live.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Stored as given, with no range check; getCornerRadius returns it unchanged.
     */
    public final void setRoundness(int roundness) {
        this.roundness = roundness;
    }

    /**
     * The roundness set above, used as the corner radius.
     */
    public final int getCornerRadius() {
        return roundness;
    }

    /**
     * Stays 0 unless set; it is stored as given, with no range check.
     */
    public final void setTargetSize(int targetSize) {
        this.targetSize = targetSize;
    }

    public final int getTargetSize() {
        return targetSize;
    }

    public final void setEffectLevel(int effectLevel) {
        this.effectLevel = effectLevel;
    }
}
