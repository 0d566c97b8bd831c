/*
 * Holds a template tile's image and name views; TemplateAdapter assigns both right after building
 * it, since the constructor sets neither.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TemplateViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name;

    public TemplateViewHolder(View itemView) {
        super(itemView);
    }
}
