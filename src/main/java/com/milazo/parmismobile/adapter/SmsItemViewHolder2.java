/*
 * A holder for one SMS list row. Its title, subtitle and card fields stay null until
 * SmsListAdapter2.onCreateViewHolder assigns them.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class SmsItemViewHolder2 extends RecyclerView.ViewHolder {

    public TextView titleText;

    public TextView subtitleText;

    public CardView cardView;

    public SmsItemViewHolder2(View view) {

        super(view);

    }
}
