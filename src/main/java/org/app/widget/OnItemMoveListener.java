package org.app.widget;

/**
 * Called by DraggableListView when a row is dropped at another position.
 */
public interface OnItemMoveListener {

    /**
     * Positions leave out header rows. to is clamped to the data rows and never equals from.
     */
    public void onMove(int from, int to);
}
