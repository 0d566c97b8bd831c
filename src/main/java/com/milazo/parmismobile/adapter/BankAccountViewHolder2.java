package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;

/**
 * Holds the views of one unsaved-SMS bank card. The constructor only passes the row to
 * RecyclerView.ViewHolder, and UnsavedSmsBankAdapter.onCreateViewHolder fills the public fields
 * afterwards.
 */
public final class BankAccountViewHolder2 extends RecyclerView.ViewHolder {
    public CardView plusCard;
    public TextView bankTitleView, firstSmsDateView, countView;
    public Switch toggleSwitch;
    public ImageView bankIconView;
    public CardView countCard;

    public BankAccountViewHolder2(View itemView) {
        super(itemView);
    }
}
