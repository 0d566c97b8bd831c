/*
 * Plain container with public fields for three text views: name, amount and date.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class SummaryViewHolder {
    public TextView nameView;
    public TextView amountView;
    public TextView dateView;
}
