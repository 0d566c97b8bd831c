/*
 * Plain container with public fields for three text views: date, amount and name.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class TripleTextHolder {
    public TextView dateView;
    public TextView amountView;
    public TextView nameView;
}
