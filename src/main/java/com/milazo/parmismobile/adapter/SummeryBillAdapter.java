/*
 * Renders transactions as list rows, each showing a party name, a signed and coloured amount, and
 * a date. A row whose transaction id is -1 shows only the load-more text. The sign depends on
 * whether accountId matches the transaction's receiving root or subaccount. Negative rows show the
 * receiving party's name and other rows show the paying party's, both built by resolvePartyName
 * from rootId and subaccId. Every row, the load-more row included, sends clicks through a
 * ClickDispatcher carrying its transaction.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.SummeryActivity;

import formatting.AmountFormatter;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.List;

public final class SummeryBillAdapter extends ArrayAdapter {
    public Context appContext;
    public int[] selectedIds;
    public int accountId;
    public int rootId;
    public int subaccId;
    public String prefix;
    public SummeryActivity activity;
    public String type;
    public ArrayList transactions;

    /**
     * Picks how much of a party's name to show. When rootId and subaccId are both -1 it gives
     * "name - subaccount name", for example "Bank - Savings", or only the subaccount name when the
     * name is null or empty. When only subaccId is -1 it gives the name, or the subaccount name
     * when the name is empty. Otherwise it returns the raw name, which may be null. Any side other
     * than "rec" is handled as the pay side.
     */
    public final String resolvePartyName(Transaction transaction, String side) {
        int subaccId = this.subaccId;
        new AppHelper(4, appContext).restoreLocaleSettings();
        String recName = "";
        String payName = "";
        if (this.rootId == -1 && subaccId == -1) {
            if (side.equals("rec")) {
                recName = transaction.getRecName() != null && !transaction.getRecName().equals("") ?
                        (transaction.getRecName() + " - " + transaction.getRecSubaccName()) : transaction.getRecSubaccName();
            } else {
                payName = transaction.getPayName() != null && !transaction.getPayName().equals("") ?
                        (transaction.getPayName() + " - " + transaction.getPaySubaccName()) : transaction.getPaySubaccName();
            }
        } else if (subaccId == -1) {
            if (side.equals("rec")) {
                recName = transaction.getRecName() != null && !transaction.getRecName().equals("") ?
                        transaction.getRecName() : transaction.getRecSubaccName();
            } else {
                payName = transaction.getPayName() != null && !transaction.getPayName().equals("") ?
                        transaction.getPayName() : transaction.getPaySubaccName();
            }
        } else {
            if (side.equals("rec")) {
                recName = transaction.getRecName();
            } else {
                payName = transaction.getPayName();
            }
        }
        return side.equals("rec") ? recName : payName;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String placeholder;
        RowViewHolder2 holder;
        boolean negative;
        int color;
        // Compared below against the receiving ids and the literal 2; resolvePartyName reads the
        // rootId and subaccId fields instead.
        int id2 = this.accountId;
        holder = new RowViewHolder2();
        new AppHelper(4, appContext).restoreLocaleSettings();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.summery_bill_item, null, false);
            holder.titleView = convertView.findViewById(R.id.txtAcc);
            holder.amountView = convertView.findViewById(R.id.txtDate);
            holder.detailView = convertView.findViewById(R.id.txtBalance);
            holder.rowLayout = convertView.findViewById(R.id.lRow);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder2) convertView.getTag();
        }
        // getView reads this field while the row count comes from the list passed to the
        // constructor, so the two must hold the same items in the same order.
        Transaction transaction = (Transaction) transactions.get(position);
        // An id of -1 marks the "load more" row
        if (transaction.getId() == -1) {
            holder.titleView.setText(getContext().getString(R.string.loadmore));
            // The balance is hidden with INVISIBLE, which keeps its space, while the date is
            // removed with GONE; the else branch must restore both because rows are recycled.
            holder.detailView.setVisibility(View.INVISIBLE);
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);
            placeholder = AmountFormatter.format(transaction.getAmount());
            // When the account is the receiving side a minus is added after the amount for
            // EnglishUS and before it for other locale types, so "1,000" becomes "1,000-" or
            // "-1,000".
            if (id2 == transaction.getRecRootId() || id2 == transaction.getRecSubaccId()) {
                if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
                    placeholder = TextSteps.concat(placeholder, "-");
                } else {
                    placeholder = TextSteps.concat("-", placeholder);
                }
            }
            // Any "-" counts, so an amount that AmountFormatter already rendered as negative is
            // treated the same as one marked above.
            negative = placeholder.contains("-");
            // Black is the starting colour and stays only in the id2 == 2 case when the stripped
            // amount is "0".
            color = getContext().getResources().getColor(R.color.Black);
            if (!negative) {
                color = getContext().getResources().getColor(R.color.Green_amount);
                holder.titleView.setText(resolvePartyName(transaction, "pay"));
            } else {
                // For accountId 2 the minus is dropped and any non-zero amount is wrapped in
                // parentheses and shown green, so "-500" becomes "(500)".
                if (id2 == 2) {
                    placeholder = placeholder.replace("-", "").trim();
                    if (!placeholder.equals("0")) {
                        placeholder = TextSteps.concat("(", placeholder, ")");
                        color = getContext().getResources().getColor(R.color.Green_amount);
                    }
                } else {
                    color = getContext().getResources().getColor(R.color.Red_amount);
                }
                holder.titleView.setText(resolvePartyName(transaction, "rec"));
            }
            holder.detailView.setText(placeholder);
            holder.detailView.setTextColor(color);
            // The view held in amountView shows the transaction date, converted to the locale's
            // date form.
            holder.amountView.setText(com.google.firebase.DateConversions.toLocaleDate(transaction.getDate()));
        }
        holder.rowLayout.setOnClickListener(new ClickDispatcher(6, this, transaction));
        return convertView;
    }

    public SummeryBillAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    }
}
