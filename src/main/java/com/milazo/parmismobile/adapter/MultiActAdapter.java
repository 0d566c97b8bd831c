/*
 * Shows a RecyclerView list of multi-act entries, each row held by a MultiRowViewHolder2.
 * onCreateViewHolder stores the parent's Context, which onBindViewHolder and the click listeners
 * then read, so a holder must be created before any bind. Row title text depends on the
 * transaction type and, for transfers, on the multi type. Edit and delete taps go through
 * MultiActClickListener to the MultiActActionListener given to the constructor, and the more
 * control is handled by AdapterClickListener.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;

import app.notify.AppHelper;

import java.util.List;

public final class MultiActAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of items; every read casts to MultiAct, so an element of any other type throws when
     * its row is bound.
     */
    public final List acts;
    public final MultiAct.MultiType multiType;
    public final MultiActActionListener listener;
    public final MultiAct.TransactionType transactionType;
    public Context context;

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewTypeInt) {
        View view = SharedSteps.inflateRow(group,R.layout.multi_row_item_new,group, false);
        Context groupContext = group.getContext();
        // Kept for onBindViewHolder and for the dialogs opened by MultiActClickListener.
        context = groupContext;
        return new MultiRowViewHolder2(view);
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        MultiRowViewHolder2 holder2 = (MultiRowViewHolder2)holder;
        View tagLayout = holder2.tagLayout;
        AppCompatImageView accountIcon = holder2.accountIcon;
        TextView projectText = holder2.projectText;
        TextView eventText = holder2.eventText;
        TextView memberText = holder2.memberText;
        TextView moreIcon = holder2.moreIcon;
        TextView moreText = holder2.moreText;
        TextView titleText = holder2.titleText;
        tagLayout.setVisibility(View.GONE);
        holder2.descLayout.setVisibility(View.GONE);
        View accData = holder2.tagLayout;
        int visibility = accData.getVisibility();

        if (visibility == View.GONE) {
            holder2.tagLayout.setVisibility(View.GONE);
            moreText.setText(context.getString(R.string.more_trakonesh));
            moreIcon.setText(" \ue910");
        } else {
            holder2.tagLayout.setVisibility(View.VISIBLE);
            moreText.setText(context.getString(R.string.low_trakonesh));
            moreIcon.setText(" \ue913");
            MultiAct act = (MultiAct)acts.get(position);
            applyTags(act);
            memberText.setText(act.getAccMemberName());
            eventText.setText(act.getAccEventName());
            projectText.setText(act.getAccProjectName());
        }

        holder2.currencyText.setText(AppHelper.getCurrencySymbol());
        // Payment and receipt set the title directly. A transfer uses the multi type, with Pay
        // giving the "to" text and any other value the "of" text. Other transaction types leave
        // the title unchanged.
        if (transactionType == MultiAct.TransactionType.Payment) {
            titleText.setText(context.getString(R.string.hint_pay_to));
        } else if (transactionType == MultiAct.TransactionType.Reciept) {
            titleText.setText(context.getString(R.string.hint_receipt_of));
        }

        if (transactionType == MultiAct.TransactionType.Transfer) {
            if (multiType == MultiAct.MultiType.Pay) {
                titleText.setText(context.getString(R.string.hint_to));
            } else {
                titleText.setText(context.getString(R.string.hint_trnasfer_of));
            }
        }

        // Joins the first three titles with " - ", e.g. {"A","B","C"} gives "A - B - C"; the array
        // needs at least three entries.
        holder2.recPayText.setText(((MultiAct)acts.get(position)).getTitles()[0] + " - " + ((MultiAct)acts.get(position)).getTitles()[1] + " - " + ((MultiAct)acts.get(position)).getTitles()[2]);
        memberText.setText(((MultiAct)acts.get(position)).getAccMemberName());
        eventText.setText(((MultiAct)acts.get(position)).getAccEventName());
        projectText.setText(((MultiAct)acts.get(position)).getAccProjectName());
        // Listeners capture the position at bind time, so rows must be rebound after the list
        // changes for these positions to match the data.
        holder2.moreLayout.setOnClickListener((View.OnClickListener)(new AdapterClickListener(this, holder2,position, 1)));
        holder2.editLayout.setOnClickListener(new MultiActClickListener(this, position, 0));
        holder2.deleteCard.setOnClickListener((View.OnClickListener)(new MultiActClickListener(this, position, 1)));

        // Any exception while loading the act's icon falls back to the generic category drawable,
        // so a bad icon never stops the row from binding.
        try {
            Drawable iconDrawable = new ReportExporter(5,context).loadIcon(((MultiAct)acts.get(position)).getIcon());
            accountIcon.setImageDrawable(iconDrawable);
        } catch (Exception e) {
            accountIcon.setImageDrawable(kotlin.reflect.ImageUtils.getDrawable(R.drawable.ic_category_solid,context));
        }

        holder2.amountText.setText(((MultiAct)acts.get(position)).getAmount());

    }

    @Override
    public final int getItemCount() {
        return this.acts.size();
    }

    public MultiActAdapter( List acts,  MultiAct.MultiType multiType,  MultiAct.TransactionType transactionType,  MultiActActionListener listener) {
        this.multiType = multiType;
        this.transactionType = transactionType;
        this.acts = acts;
        this.listener = listener;
    }

    /**
     * Copies each tag onto the act's member, event or project fields by tag type: 1 is member, 2
     * is event, and any other value is project. A later tag of the same type overwrites an earlier
     * one, and an empty list leaves the act unchanged.
     */
    public static void applyTags(MultiAct act) {
        List<Tag> tags = act.getTags();
        if (tags.size() > 0) {
            for(int i = 0; i < tags.size(); ++i) {
                Tag tag = tags.get(i);
                if (tag.getTagTypeId() == 1) {
                    act.setAccMemberId(tag.getTagId());
                    act.setAccMemberName(tag.getName());
                } else if (tag.getTagTypeId() == 2) {
                    act.setAccEventId(tag.getTagId());
                    act.setAccEventName(tag.getName());
                } else {
                    act.setAccProjectId(tag.getTagId());
                    act.setAccProjectName(tag.getName());
                }
            }
        }

    }
}
