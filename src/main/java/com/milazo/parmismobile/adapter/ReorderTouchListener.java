/*
 * A touch listener that starts a drag-to-reorder when a row is pressed down, serving two adapters
 * chosen by caller. A caller of 0 means MainPageAdapter with DraggableAccountViewHolder; any other
 * value means TaskListAdapter with TaskViewHolder. Every branch returns false, so the touch is not
 * consumed and other handlers still receive it.
 */
package com.milazo.parmismobile.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ReorderTouchListener implements View.OnTouchListener {
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder viewHolder;

    public final int caller;

    public ReorderTouchListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int caller) {
        this.caller = caller;
        this.owner = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (caller){
            case 0 :{
                MainPageAdapter adapter = (MainPageAdapter) owner;
                DraggableAccountViewHolder viewHolder = (DraggableAccountViewHolder) this.viewHolder;

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    adapter.swapSettings.startDrag(viewHolder);
                }
                return false;
            }
            default: {
                TaskListAdapter adapter = (TaskListAdapter) owner;
                TaskViewHolder viewHolder = (TaskViewHolder) this.viewHolder;

                // Task rows start a drag only while the SortByDateTask preference is false or
                // unset.
                if (!adapter.preferences.getBoolean("SortByDateTask", false)) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        adapter.activityListener.onStartDrag(viewHolder);
                    }

                }
                return false;

            }
        }
    }
}
