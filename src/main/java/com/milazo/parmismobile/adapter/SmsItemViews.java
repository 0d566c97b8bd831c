/*
 * A plain container for an SMS item's views and a checked flag, with no methods or constructor
 * logic.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SmsItemViews {
    public TextView priceView, titleView;
    public ImageView iconView;

    public LinearLayout deleteLayout, addLayout, barLayout, payeLayout, receiveLayout;
    public boolean checked;

}
