/*
 * Plain container of view references for a list row, with no constructor logic or methods. Whoever
 * inflates the row assigns each field, and any field it leaves unassigned stays null.
 */
package com.milazo.parmismobile.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Class.Components.StateButton;
import com.milazo.parmismobile.Class.Components.newComponents.Button;

/**
 * Unlike MultiRowViewHolder, it does not extend RecyclerView.ViewHolder, so it carries no item
 * view or adapter position of its own.
 */
public final class RowHolder {
    public LinearLayout container;
    public LinearLayout barLayout;
    public CardView card;
    public Button actionButton;
    public TextView date;
    public TextView amount;
    public ConstraintLayout topLayout;
    public ConstraintLayout middleLayout;
    public TextView status;
    public TextView title;
    public ConstraintLayout bottomLayout;
    public TextView subtitle;
    public CheckBox selectCheck;
    // The account tree row (AccountTreeAdapter) uses these.
    public TextView nameText;
    public TextView dashText;
    public StateButton expandButton;
    public ImageView accountIcon;
    public TextView arrowText;
    public LinearLayout clickableLayout;
    public AppCompatImageView pinIcon;
    public AppCompatImageView favIcon;
    public TextView moreButton;
}
