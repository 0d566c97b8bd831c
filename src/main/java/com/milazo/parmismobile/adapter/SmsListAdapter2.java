/*
 * A RecyclerView adapter over SMS entries stored as strings with "###" between a title and a
 * subtitle. Each row shows the two parts, and a click on its card passes the whole string to
 * ItemClickListener with code 18. No constructor sets smsStore or items, so items must be assigned
 * before the list is attached.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.SMS.ActivityHolder;

import java.util.ArrayList;

public final class SmsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ActivityHolder smsStore;
    public ArrayList<String> items;

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        SmsItemViewHolder2 viewHolder = (SmsItemViewHolder2) vh;

        String value = items.get(position);

        // The -1 limit keeps trailing empty parts, so "A###" gives ["A", ""]. An entry without
        // "###" gives one part, and reading field4[1] then throws ArrayIndexOutOfBoundsException.
        String[] field4 = value.split("###", -1);

        SharedSteps.appendAndShow(new StringBuilder(""), field4[0], viewHolder.titleText);

        SharedSteps.appendAndShow(new StringBuilder(""), field4[1], viewHolder.subtitleText);

        viewHolder.cardView.setOnClickListener(new ItemClickListener(18, this, value));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = SharedSteps.inflateRow(parent, R.layout.item_all_sms, parent, false);

        RecyclerView.ViewHolder viewHolder = new com.milazo.parmismobile.adapter.SmsItemViewHolder2(view);

        SmsItemViewHolder2 mHolder = (SmsItemViewHolder2) viewHolder;

        mHolder.titleText = view.findViewById(R.id.number);

        mHolder.subtitleText = view.findViewById(R.id.text);

        mHolder.cardView = view.findViewById(R.id.clContent);

        return viewHolder;

    }
}
