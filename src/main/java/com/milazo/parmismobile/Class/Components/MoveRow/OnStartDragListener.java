package com.milazo.parmismobile.Class.Components.MoveRow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for manual initialization of a drag.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
