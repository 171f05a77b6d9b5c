package org.app.widget;

/**
 * Called by GridViewGroup when it settles on a page.
 */
public interface OnPageSelectedListener {

    /**
     * page lies within 0 and child count minus 1, and arrives when the snap starts.
     */
    public void onPageSelected(int page);
}
