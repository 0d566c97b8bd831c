/*
 * A RecyclerView holder with icon and label fields. The constructor does not look them up, so
 * whoever creates it must assign both.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public ImageTextViewHolder2(View itemView) {
        super(itemView);
    }
}
