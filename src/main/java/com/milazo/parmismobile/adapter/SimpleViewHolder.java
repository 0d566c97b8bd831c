/*
 * Wraps a view as a RecyclerView holder, with no fields or behavior of its own.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {

        super(itemView);
    }

}
