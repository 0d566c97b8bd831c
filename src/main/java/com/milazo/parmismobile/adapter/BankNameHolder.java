package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one bank row (name and icon). Whoever inflates the row fills in the fields.
 */
public final class BankNameHolder {
    public TextView textView;
    public ImageView imageView;
}
