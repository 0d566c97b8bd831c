/*
 * Holds the views of one point_spend_row; the constructor stores only the root, and
 * PointSpendAdapter.onCreateViewHolder fills each field with findViewById right after creating it.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PointSpendViewHolder extends RecyclerView.ViewHolder {
    public Button actionButton;
    public RelativeLayout container;
    public TextView pointView;
    public ImageView statusIcon;
    public TextView titleView;

    public PointSpendViewHolder(View view) {
        super(view);
    }
}
