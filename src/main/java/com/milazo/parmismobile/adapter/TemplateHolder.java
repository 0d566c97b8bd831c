package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one template row (MultiRowAdapter, viewType 1), kept as the row's tag.
 */
public final class TemplateHolder {
    public ImageView templateImage;
    public TextView templateName;
    public LinearLayout bar;
}
