/*
 * Plain holder pairing a row's title and subtitle text views, with no behaviour.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class TwoTextRowHolder {
    public TextView title;
    public TextView subtitle;
}
