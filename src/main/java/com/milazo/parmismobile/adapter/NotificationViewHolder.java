/*
 * Holds views for both notification row kinds. The adapter sets headerText and headerParent for
 * header rows, and contentCard, titleText and descText for message rows, leaving the other fields
 * null.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public CardView contentCard;
    public TextView descText;
    public BoldTitleMain headerText;
    public LinearLayout headerParent;
    public TextView titleText;

    public NotificationViewHolder(View itemView) {
        super(itemView);
    }
}
