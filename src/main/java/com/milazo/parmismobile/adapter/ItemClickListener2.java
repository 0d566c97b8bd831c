package com.milazo.parmismobile.adapter;

import android.view.View;

import com.milazo.parmismobile.fragments.FragmentItemClickListener;

/**
 * Forwards a row click to the adapter's source, which must be a FragmentItemClickListener, with
 * the position fixed when the listener was made.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final MultiRowAdapter adapter;
    public final int position;
    public final int processingState;

    @Override
    public void onClick(View view) {
        FragmentItemClickListener listener = (FragmentItemClickListener) adapter.source;
        listener.onItemClick(view, position);
    }

    public ItemClickListener2(MultiRowAdapter adapter, int position, int processingState) {
        this.processingState = processingState;
        this.adapter = adapter;
        this.position = position;
    }
}
