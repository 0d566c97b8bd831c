/*
 * Plain container with public fields for one row's layout and three text views.
 */
package com.milazo.parmismobile.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder2 {
    public LinearLayout rowLayout;
    public TextView titleView;
    public TextView amountView;
    public TextView detailView;
}
