/*
 * Plain holder pairing a label with an icon; nothing here fills it.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NameIconHolder {
    public TextView label;
    public ImageView icon;
}
