/*
 * Callback for a row to react when it becomes selected and again when that state is cleared.
 */
package com.milazo.parmismobile.Class.Components.MoveRow;

public interface ItemTouchHelperViewHolder {


    void onItemSelected();

    void onItemClear();
}
