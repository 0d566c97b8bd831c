/*
 * Feeds an expandable list in which each group is an Account taken from groups, and that group's
 * children are the List stored under the same group object in childrenByGroup. Group rows and
 * child rows are filled the same way: the account title, then the total balance placed in one of
 * two columns. A negative balance goes to dateView through AmountText, and any other balance goes
 * to amountView through DecimalFormat; the other column gets "0". Row views are reused through a
 * holder kept in the view tag. The public fields context, groups and childrenByGroup must all be
 * set before the list first asks for counts or views.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BalanceSheetAdapter extends BaseExpandableListAdapter {
    /**
     * Keyed by the group object itself, so every entry in groups needs a List here; the child
     * methods call size() and get() on the lookup result without a null check.
     */
    public HashMap childrenByGroup;
    public Context context;
    public ArrayList groups;

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        List children = (List) childrenByGroup.get(groups.get(groupPosition));
        return children.get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but thrown away when convertView is reused, since
        // the tagged one replaces it.
        TripleTextHolder holder = new TripleTextHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's root layout parameters come from defaults
            // rather than from the list.
            convertView = inflater.inflate(R.layout.balance_sheet_secpage_child_row, null);
            holder.nameView = convertView.findViewById(R.id.balance_sheet_child_name);
            holder.amountView = convertView.findViewById(R.id.balance_sheet_child_bes);
            holder.dateView = convertView.findViewById(R.id.balance_sheet_child_bed);
            // Storing the holder as the tag lets later calls for a recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (TripleTextHolder) convertView.getTag();
        }
        List children = (List) childrenByGroup.get(groups.get(groupPosition));
        Account account = (Account) children.get(childPosition);
        holder.nameView.setText(account.getTitle());
        // Exactly one column shows the balance and the other shows "0": for example, -1500 goes to
        // dateView through AmountText, while 1234.5 becomes " 1,234.5" in amountView with the
        // leading space, grouping and at most two decimals from the pattern, in the default
        // locale's symbols.
        if (account.getTotalBalance() < 0.0D) {
            StringBuilder negativeText = new StringBuilder();
            Double balance = account.getTotalBalance();
            negativeText.append(com.google.android.gms.internal.measurement.AmountText.format(balance));
            holder.dateView.setText(negativeText.toString());
            holder.amountView.setText("0");
        } else {
            StringBuilder positiveText = new StringBuilder();
            DecimalFormat balanceFormat = new DecimalFormat(" ###,###.##");
            positiveText.append(balanceFormat.format(account.getTotalBalance()));
            holder.amountView.setText(positiveText.toString());
            holder.dateView.setText("0");
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        List children = (List) childrenByGroup.get(groups.get(groupPosition));
        return children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SummaryViewHolder holder = new SummaryViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.balance_sheet_secpage_head_row, null);
            holder.nameView = convertView.findViewById(R.id.balance_sheet_header_name);
            holder.dateView = convertView.findViewById(R.id.balance_sheet_header_bed);
            holder.amountView = convertView.findViewById(R.id.balance_sheet_header_bes);
            convertView.setTag(holder);
        } else {
            holder = (SummaryViewHolder) convertView.getTag();
        }
        // Groups are cast to Account here, so groups must hold only Account objects.
        Account account = (Account) groups.get(groupPosition);
        holder.nameView.setText(account.getTitle());
        if (account.getTotalBalance() < 0.0D) {
            StringBuilder negativeText = new StringBuilder();
            Double balance = account.getTotalBalance();
            negativeText.append(com.google.android.gms.internal.measurement.AmountText.format(balance));
            holder.dateView.setText(negativeText.toString());
            holder.amountView.setText("0");
        } else {
            StringBuilder positiveText = new StringBuilder();
            DecimalFormat balanceFormat = new DecimalFormat(" ###,###.##");
            positiveText.append(balanceFormat.format(account.getTotalBalance()));
            holder.amountView.setText(positiveText.toString());
            holder.dateView.setText("0");
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // False because getGroupId and getChildId return positions, which change whenever the
        // lists change.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
