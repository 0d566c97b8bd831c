/*
 * Plain holder for two text views, with no constructor logic.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

public final class TwoTextViewHolder {
    public TextView firstText;
    public TextView secondText;
}
