package org.app.widget;

/**
 * Called by DraggableListView when a row is dragged off the side of the list.
 */
public interface OnItemRemoveListener {

    /**
     * which is the dragged row's position, with header rows not counted.
     */
    public void onRemove(int which);
}
