package com.milazo.parmismobile.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.FontAwesome2;

/**
 * Row holder of TransactionListAdapter2. The adapter fills the header fields for a date header
 * row and the others for a transaction row; the fields of the other kind stay null.
 */
public class TopicLoadTask extends RecyclerView.ViewHolder {
    public TextView headerDate, headerAmount, headerCurrency;
    public View parentHeader;
    public CheckBox tick;
    public CardView parent;
    public TextView time, serial, cashOrCheq, amount, icTo, txtFrom, rec, editLabel, more, currency,
            cheqNo, bankName, cheqDate, info, destBank, secShort, firstShort, firstShortValue;
    public FontAwesome2 im_more;
    public LinearLayout cheqInfo, infoLl, ll1, bar, lyEdit;
    public ImageView instPic, picTo;
    public ColorStateList secShortColors, amountColors;

    public TopicLoadTask(View view) {
        super(view);
    }
}
