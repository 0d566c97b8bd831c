/*
 * Callback for an adapter to move an item between two positions or drop one.
 */
package com.milazo.parmismobile.Class.Components.MoveRow;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
