/*
 * Holds the views of one budget row. BudgetAdapter fills every field in onCreateViewHolder, and
 * the constructor sets none of them.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

public final class BudgetViewHolder extends RecyclerView.ViewHolder {
    /**
     * The green and red variants are paired, and each bind shows one stay layout and hides the
     * other.
     */
    public IndicatorSeekBar greenSeekBar, redSeekBar;
    public TextView titleView, dateView, maxAmountView, minAmountView, minLabel, maxLabel;
    public LinearLayout minSeekLayout, maxSeekLayout;
    public IndicatorStayLayout greenStayLayout, redStayLayout;

    public BudgetViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
