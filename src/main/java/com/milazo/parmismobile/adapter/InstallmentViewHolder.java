/*
 * Holds the views for both kinds of InstallmentAdapter row. A separator holder has only dateTitle
 * and dateText set, a plan holder has every other field set, and the unused group stays null. The
 * adapter fills all fields after construction.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;

// Holder for installment rows and date separator rows

public final class InstallmentViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView currencyText;
    public TextView remainText;
    public TextView periodText;
    public TextView countText;
    public TextView amountText;
    public LinearLayout paidLayout;
    public LinearLayout unpaidLayout;
    public ImageView picView;
    public LinearLayout barLayout;
    public ConstraintLayout showContainer;
    public CheckBox checkBox;
    /**
     * Hides RecyclerView.ViewHolder.itemView; code that uses this class as the type reads this
     * field, which the adapter must set.
     */
    public View itemView;
    public BoldTitleMain dateTitle;
    public BoldTitleMain dateText;

    public InstallmentViewHolder(View itemView) {
        super(itemView);
    }
}
