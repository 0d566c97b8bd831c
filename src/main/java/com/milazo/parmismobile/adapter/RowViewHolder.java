/*
 * Plain holder for three texts, a row layout and an action button; it is not tied to RecyclerView,
 * and its fields start null.
 */
package com.milazo.parmismobile.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public RelativeLayout rowLayout;
    public Button actionButton;
}
