/*
 * RecyclerView holder that only carries public slots for a card's views. Its constructor assigns
 * none of them, so whoever creates it must fill each field it needs after inflating the row, or
 * that field stays null.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView infoText;
    public TextView nameText;
    public TextView statusText;
    public TextView subtitleText;
    public TextView labelOne;
    public TextView valueText;
    public TextView countText;
    public ImageView image;
    public TextView labelTwo;
    public TextView balanceText;
    public LinearLayout container;
    public TextView dateText;
    public TextView labelThree;
    public TextView titleText;

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
