/*
 * Keeps the views of one SMS row together, so the list's adapter finds them once when the row is
 * made and reaches them directly each time the row is bound again.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of SmsListAdapter (layout sms_item); its onCreateViewHolder assigns the fields.
 */
public final class SmsViewHolder extends RecyclerView.ViewHolder {
    public TextView contentText, priceText, typeText, nameText;
    /**
     * These two use the app's own TextView class, not Android's one on the line above.
     */
    public com.milazo.parmismobile.Class.Components.newComponents.TextView addText, deleteText;
    public CharSequence addLabel;
    public float addLabelSize;
    public ImageView bankPic, typeIcon;
    /**
     * radioGroup is held only as a plain View.
     */
    public View addLayout, deleteLayout, radioGroup;
    public LinearLayout barLayout;
    public RadioButton payeRadio, receiveRadio;

    public SmsViewHolder(View view) {
        super(view);
    }
}
