/*
 * A row holder with a root layout and title, value and subtitle views. Its constructor sets none
 * of them, so whoever creates it must assign them.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class TextRowViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout;
    public TextView titleView, valueView,subtitleView;
    public TextRowViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
