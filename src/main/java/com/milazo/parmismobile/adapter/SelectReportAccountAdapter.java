/*
 * Binds ModelSelectReportAccount rows in a RecyclerView, each with a check button, a title, an
 * icon and an expandable nested list. A row counts as selected when its account id equals
 * selectedPositions[0]. An open account gets a child ReportAccountAdapter over its children, or
 * over an empty list when it has none. Check changes and expand clicks go to the
 * CheckChangeListener2 and ActionClickListener objects created on each bind, which receive this
 * adapter.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;

import ui.clicks.ActionClickListener;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.List;

public final class SelectReportAccountAdapter extends RecyclerView.Adapter {
    public List accounts;
    /**
     * radioButton1 is pointed at the check of any row bound as selected, so it holds the most
     * recently bound one; the other two are not set in this class.
     */
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton1;

    public final String[] labels = {"", "", ""};
    /**
     * Three parallel label and id slots, all starting unselected; binding compares account ids
     * only with slot 0.
     */
    public final int[] selectedPositions = {-1, -1, -1}; // -1 به معنی انتخاب نشده
    /**
     * Keeps the given list itself rather than a copy.
     */
    public SelectReportAccountAdapter(List accounts,
                                      Context context, ToggleCallback listener) {
        this.listener = listener;
        this.context = context;
        MyDatabaseHelper helper = new MyDatabaseHelper(context);
        this.accounts = accounts;

    }

    public final ToggleCallback listener;
    public final Context context;

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MainSettingViewHolder holder = (MainSettingViewHolder) viewHolder;
        final ModelSelectReportAccount account = (ModelSelectReportAccount) accounts.get(position);

        holder.title.setText(account.getName());
        // The old listener is cleared before setChecked so that restoring the check state on a
        // recycled holder does not fire the previous row's callback.
        holder.check.setOnCheckedChangeListener(null);
        boolean selected = account.getId() == selectedPositions[0];
        holder.check.setChecked(selected);
        holder.title.setPaintFlags(selected ? 32 : 1283);
        if (selected)
            radioButton1 = holder.check;
        // Resets the expanded parts first, since a recycled holder may still show another row's
        // child list and rotated arrow.
        holder.recycler.setVisibility(View.GONE);
        holder.separator.setVisibility(View.VISIBLE);
        holder.more.setRotation(0);
        // The visibility was just set to GONE above, so an open account always takes the first
        // branch and gets a fresh child adapter, a rotated arrow and a hidden separator.
        if (account.isOpen()) {
            final List<ModelSelectReportAccount> childs = account.getChilds() == null ? new ArrayList<ModelSelectReportAccount>() : account.getChilds();
            if (holder.recycler.getVisibility() == View.GONE) {
                holder.more.setRotation(-90);
                holder.recycler.setVisibility(View.VISIBLE);
                account.getId();
                CheckChangeListener listener = new CheckChangeListener(SelectReportAccountAdapter.this, holder, 0);
                Context context = SelectReportAccountAdapter.this.context;
                holder.recycler.setAdapter(new ReportAccountAdapter(SelectReportAccountAdapter.this, context, childs, listener));
                holder.separator.setVisibility(View.INVISIBLE);
            } else {
                holder.more.setRotation(0);
                holder.recycler.setVisibility(View.GONE);
                holder.separator.setVisibility(View.VISIBLE);
            }
        }
        holder.check.setOnCheckedChangeListener(new CheckChangeListener2(SelectReportAccountAdapter.this, holder, account, 1));
        holder.moreLayout.setOnClickListener(new ActionClickListener(SelectReportAccountAdapter.this,22, account, holder));
        holder.rootPic.setBackgroundResource(new ReportExporter(5, SelectReportAccountAdapter.this.context)
                .getTitleIconResId(account.getName()));
        // For English the arrow is set to 180 degrees, which overrides the rotation chosen for
        // open and closed rows above.
        if ("en".equals(AppHelper.getLocaleCode())) {
            holder.more.setRotation(180.0F);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_select_report_account, parent, false);
        return new MainSettingViewHolder(v);
    }
}
