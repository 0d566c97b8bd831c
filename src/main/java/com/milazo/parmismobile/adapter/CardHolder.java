/*
 * Plain holder for a card view and its title and subtitle text views.
 */
package com.milazo.parmismobile.adapter;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardHolder {
    public TextView subtitleText;
    public CardView cardView;
    public TextView titleText;
}
