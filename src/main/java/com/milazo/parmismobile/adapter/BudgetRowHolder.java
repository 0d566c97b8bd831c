package com.milazo.parmismobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

/**
 * Views of one budget row (MultiRowAdapter, viewType 2), kept as the row's tag. Only one of the
 * green and red seek bars shows per row.
 */
public final class BudgetRowHolder {
    public TextView title, date, leftDays;
    public TextView underMinAmount, overMaxAmount, underMinLabel, overMaxLabel;
    public TextView minAmount, maxAmount, minText, maxText;
    public ImageView icon;
    public Button updateButton, detailsButton;
    public LinearLayout minSeekBarLayout, maxSeekBarLayout, overMaxLayout, bar;
    public IndicatorSeekBar greenSeekBar, redSeekBar;
    public IndicatorStayLayout greenLayout, redLayout;
}
