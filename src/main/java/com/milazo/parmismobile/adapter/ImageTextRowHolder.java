/*
 * Plain holder for an icon, a label and a container row, with nothing assigned here.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageTextRowHolder {
    public ImageView icon;
    public TextView label;
    public LinearLayout container;
}
