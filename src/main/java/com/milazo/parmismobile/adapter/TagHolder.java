/*
 * Caches one tag row's views; TagAdapter stores it as the row's tag so recycled rows skip
 * findViewById lookups.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Components.newComponents.Button;

public final class TagHolder {
    public TextView title ;
        public ImageView icon;
        public Button updateButton;
        public Button detailsButton;
        public LinearLayout container;
}
