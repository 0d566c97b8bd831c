package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one transaction row of FiscalTransactionAdapter, kept as the row's tag so a reused row
 * and the expand click (ItemClickListener action 13) reach them without looking them up again.
 */
public class TagRowViewHolder {
    public TextView amountText;
    public TextView bankNameText;
    public LinearLayout barView;
    public TextView cashOrChequeText;
    public TextView chequeDateText;
    public LinearLayout chequeInfoLayout;
    public TextView chequeNoText;
    public LinearLayout contentLayout;
    public TextView destBankText;
    public LinearLayout editLayout;
    public TextView editText;
    public TextView firstShort;
    public TextView firstShortValue;
    public TextView fromText;
    public LinearLayout infoLayout;
    public TextView infoText;
    public ImageView instPic;
    public ImageView moreIcon;
    public TextView moreText;
    public ImageView picTo;
    public TextView recText;
    public TextView secShort;
    public TextView serialText;
    public TextView timeText;
    public TextView toIcon;
    public TextView toText;
}
