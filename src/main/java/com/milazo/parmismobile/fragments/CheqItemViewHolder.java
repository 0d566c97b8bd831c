/*
 * Holds the views of one cheque list row and is stored as the row's tag, together with the
 * expanded flag that CheqItemClickListener flips to show or hide expandLayout.
 */
package com.milazo.parmismobile.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CheqItemViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView numberText;
    public TextView dueText;
    public TextView statusText;
    public TextView noteText;
    public TextView amountText;
    public TextView dateText;
    public Button actionButton;
    public LinearLayout expandLayout;
    public LinearLayout actionsLayout;
    public boolean expanded;
}
