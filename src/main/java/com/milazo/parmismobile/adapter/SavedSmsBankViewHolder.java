/*
 * Keeps the views of one saved-bank row. SavedSmsBankAdapter.onCreateViewHolder assigns every
 * field after construction and onBindViewHolder reads them, so the constructor alone leaves them
 * all null.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;

public final class SavedSmsBankViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView,dateView,countView;
    public ImageView iconView;
    public Switch toggleSwitch;
    public CardView countCard;
    public SavedSmsBankViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
