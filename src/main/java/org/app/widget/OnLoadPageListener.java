package org.app.widget;

/**
 * Asks for the next page of content.
 */
public interface OnLoadPageListener {

    public void onLoadPage();
}
