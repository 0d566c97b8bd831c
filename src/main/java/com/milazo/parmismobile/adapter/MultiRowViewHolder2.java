package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.R;
import com.rey.material.widget.ImageView;

/**
 * Holds the views of one multi_row_item_new row, each looked up once when the holder is made.
 * MultiActAdapter sets visibility on tagLayout and descLayout, fills the texts and accountIcon,
 * and attaches click listeners to moreLayout, editLayout and deleteCard. moreIcon shows a glyph
 * character rather than an image.
 */
public class MultiRowViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView titleText, recPayText,eventText,memberText,projectText,currencyText,amountText,moreText;
    public final LinearLayoutCompat tagLayout;
    public final ConstraintLayout descLayout;
    public final CardView deleteCard;
    public final LinearLayoutCompat editLayout,moreLayout;
    public final ImageView accountIcon;
    public final FontAwesome moreIcon;
    public MultiRowViewHolder2(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.txtTitleRecPay);
        recPayText = (TextView) view.findViewById(R.id.txtRecPay);
        tagLayout = (LinearLayoutCompat) view.findViewById(R.id.cardTag);
        eventText = (TextView) view.findViewById(R.id.detailEvent);
        memberText = (TextView) view.findViewById(R.id.detailMember);
        projectText = (TextView) view.findViewById(R.id.detailProject);
        TextView descText = (TextView) view.findViewById(R.id.detailDesc);
        descLayout = (ConstraintLayout) view.findViewById(R.id.descLayout);
        editLayout = (LinearLayoutCompat)view.findViewById(R.id.lnlEdit);
        moreLayout = (LinearLayoutCompat)view.findViewById(R.id.lnlMore);
        deleteCard = (CardView) view.findViewById(R.id.cardDelete);
        currencyText = (TextView) view.findViewById(R.id.txtCurrency);
        accountIcon = (ImageView) view.findViewById(R.id.imgAccount);
        amountText = (TextView) view.findViewById(R.id.txtAmount);
        moreText = (TextView) view.findViewById(R.id.more);
        moreIcon = (FontAwesome) view.findViewById(R.id.im_more);
    }
}
