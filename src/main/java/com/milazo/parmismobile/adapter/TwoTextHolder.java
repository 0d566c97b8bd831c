/*
 * Plain holder for a row's title and subtitle text views.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class TwoTextHolder {
    public TextView title;
    public TextView subtitle;
}
