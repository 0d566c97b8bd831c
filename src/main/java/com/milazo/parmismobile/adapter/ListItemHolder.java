/*
 * Plain holder for one list row's title, subtitle, icon and container views, with no behaviour of
 * its own.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemHolder {
    public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public LinearLayout container;
}
