/*
 * Bundles the text, icon, layout and state-button views of one account row. It has no logic, and
 * other code fills and reads its public fields.
 */
package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.milazo.parmismobile.Class.Components.StateButton;

public final class AccountRowViews {
    public TextView amountText;
    public TextView balanceText;
    public TextView dateText;
    public AppCompatImageView deleteIcon;
    public AppCompatImageView editIcon;
    public ImageView iconView;
    public TextView nameText;
    public LinearLayout rowLayout;
    public StateButton stateButton;
}
