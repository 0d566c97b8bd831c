/*
 * Holds the views of one backup row for BackupListAdapter. The constructor only passes the view
 * up, and the adapter fills each field right after creating the holder, before any bind reads
 * them.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.RelativeLayout;

public final class BackupViewHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public CardView clickCard;
    public com.rey.material.widget.RelativeLayout backLayout;
    public ImageView viewIcon;

    public BackupViewHolder(View itemView) {
        super(itemView);
    }
}
