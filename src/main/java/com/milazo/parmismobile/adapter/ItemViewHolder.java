/*
 * Holds one row's title, subtitle, image, icon and card views; it has no behaviour.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.milazo.parmismobile.FontAwesome;

public final class ItemViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView image;
    public FontAwesome icon;
    public CardView card;
}
