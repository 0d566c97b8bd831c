package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of NewSmsAdapter; its onCreateViewHolder assigns the fields. rootLayout is the row's
 * card, the anchor of the row's popup menu.
 */
public final class SmsItemViewHolder extends RecyclerView.ViewHolder {
    public TextView contentView, priceView, typeView, nameView, addTextView;
    public CharSequence addLabel;
    public float addLabelSize;
    public ImageView bankPicView, typeIconView;
    public View addView, deleteView, moreView;
    public LinearLayout barView;
    public RadioButton payeRadio, receiveRadio;
    public RadioGroup radioGroup;
    public CardView rootLayout;

    public SmsItemViewHolder(View view) {
        super(view);
    }
}
