/*
 * Plain field holder for an image, a title, a subtitle and their container; it is not a
 * RecyclerView holder and sets none of its fields itself.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageTextViewHolder {
    public ImageView image;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout container;
}
