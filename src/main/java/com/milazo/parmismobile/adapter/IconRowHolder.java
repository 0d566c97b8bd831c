/*
 * Plain holder for a row's title and subtitle text views and its icon, filled in by whoever
 * inflates the row.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconRowHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public IconRowHolder() {
    }
}
