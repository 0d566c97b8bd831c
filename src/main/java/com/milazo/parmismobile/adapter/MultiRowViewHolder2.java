/*
 * Looks up, once per inflated row, the views MultiActAdapter fills. These are the title and
 * counterparty texts, the tag area with member, event and project details, the currency and amount
 * texts, the account icon, and the edit, more and delete controls.
 */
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

public class MultiRowViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Every field is final and assigned in the constructor, so a holder stays tied to the single
     * view it was built with.
     */
    public final TextView titleText, recPayText,eventText,memberText,projectText,currencyText,amountText,moreText;
    public final LinearLayoutCompat tagLayout;
    public final ConstraintLayout descLayout;
    public final CardView deleteCard;
    public final LinearLayoutCompat editLayout,moreLayout;
    public final ImageView accountIcon;
    public final FontAwesome moreIcon;
    public MultiRowViewHolder2(View view) {
        super(view);
        titleText = view.findViewById(R.id.txtTitleRecPay);
        recPayText = view.findViewById(R.id.txtRecPay);
        // Tag area that the adapter shows or hides together with the text and icon of the more
        // control.
        tagLayout = view.findViewById(R.id.cardTag);
        eventText = view.findViewById(R.id.detailEvent);
        memberText = view.findViewById(R.id.detailMember);
        projectText = view.findViewById(R.id.detailProject);
        TextView descText = view.findViewById(R.id.detailDesc);
        descLayout = view.findViewById(R.id.descLayout);
        editLayout = view.findViewById(R.id.lnlEdit);
        moreLayout = view.findViewById(R.id.lnlMore);
        deleteCard = view.findViewById(R.id.cardDelete);
        currencyText = view.findViewById(R.id.txtCurrency);
        accountIcon = view.findViewById(R.id.imgAccount);
        amountText = view.findViewById(R.id.txtAmount);
        moreText = view.findViewById(R.id.more);
        moreIcon = view.findViewById(R.id.im_more);
    }
}
