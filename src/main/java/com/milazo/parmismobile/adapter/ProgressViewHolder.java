/*
 * Holder for a row with a title, a subtitle, an icon and a progress bar. The constructor only
 * passes the view up, so whoever creates the holder must assign each field.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ImageView;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText,subtitleText;
    public ImageView icon;
    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
