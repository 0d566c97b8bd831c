/*
 * Holds the title and subtitle text views of a simple list row.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class SimpleRowHolder {
    public TextView title;
    public TextView subtitle;
}
