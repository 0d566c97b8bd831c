/*
 * Saves a RecyclerView's layout-manager state whenever scrolling comes to rest. For type 0 it goes
 * into MainActivity.recyclerState; for any other type it goes into HomeFragment.layoutState.
 */
package com.milazo.parmismobile.Main;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.HomeFragment;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final int type;
    public final Object owner;
    public final RecyclerView recyclerView;

    public ScrollStateListener(Object owner, RecyclerView recyclerView, int type) {
        this.type = type;
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (type) {
            case 0:
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so the state is saved once per
                // stop, not on every drag or fling change.
                if (newState == 0) {
                    MainActivity mainActivity = (MainActivity) owner;
                    // Reads the recyclerView passed at construction, not the callback's argument;
                    // owner must match the type, or the cast throws.
                    mainActivity.recyclerState = this.recyclerView.getLayoutManager().onSaveInstanceState();
                }
                break;
            default:
                if (newState == 0) {
                    HomeFragment homeFragment = (HomeFragment) owner;
                    homeFragment.layoutState = this.recyclerView.getLayoutManager().onSaveInstanceState();
                }
                break;

        }
    }
}
