/*
 * Shows a growable list of MultiAct rows for a multi-account transaction screen, each with an
 * account title, icon and amount field. onBindViewHolder picks the account hint from the
 * transaction and multi type and fills the row. It also wires a fresh AmountTextWatcher that
 * writes typed amounts back into items and refreshes the activity's totals. addClicked appends an
 * empty row only after the last row has titles. The items list reference is stored as given, so
 * rows added here also appear in the caller's list.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Accounts.ActionClickListener;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.Transactions.MultiTransactionActivity;

import app.notify.AppCurrency;
import app.listeners.ItemClickListener;
import singleton.MessageUtils;

import java.util.List;

public final class MultiTransactionAdapter extends RecyclerView.Adapter {
    public int pendingIndex;
    public final MultiTransactionActivity activity;
    public final List items;
    public final MultiAct.MultiType multiType;
    public final MultiAct.TransactionType transactionType;
    public final MultiTransactionGateway gateway;

    public MultiTransactionAdapter(MultiTransactionActivity activity, List items, MultiAct.MultiType multiType, MultiAct.TransactionType transactionType) {
        this.activity = activity;
        this.items = items;
        this.multiType = multiType;
        this.transactionType = transactionType;
        Drawable drawable = kotlin.reflect.ImageUtils.getDrawable(R.drawable.icoparmis, activity);
        drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();
        this.gateway = new MultiTransactionGateway(activity);
    }

    /**
     * Expects a non-empty items list; with none, items.get(-1) throws.
     */
    public void addClicked(View view) {
        List items = this.items;
        // A last row without titles blocks adding, keeps the add view visible and shows the
        // select_account message.
        if (((MultiAct) items.get(items.size() - 1)).getTitles() != null) {
            items.add(new MultiAct());
            notifyDataSetChanged();
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        AppCompatActivity activity = this.activity;
        MessageUtils.showMessage(activity, activity.getResources().getString(R.string.select_account));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position it was created for.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MultiRowViewHolder holder = (MultiRowViewHolder) viewHolder;
        MultiAct.TransactionType payment = MultiAct.TransactionType.Payment;
        MultiAct.MultiType multiType = this.multiType;
        Context context = this.activity;
        MultiAct.TransactionType currentType = this.transactionType;
        // Payment gives hint_pay_to for Pay and hint_from otherwise; Reciept and Transfer give
        // hint_to for Pay, and hint_receipt_of or hint_trnasfer_of otherwise. Any other
        // transaction type leaves the hint as it was.
        if (currentType == payment) {
            if (multiType == MultiAct.MultiType.Pay) {
                holder.hintInput.setHint(context.getString(R.string.hint_pay_to));
            } else {
                holder.hintInput.setHint(context.getString(R.string.hint_from));
            }
        } else if (currentType == MultiAct.TransactionType.Reciept) {
            if (multiType == MultiAct.MultiType.Pay) {
                holder.hintInput.setHint(context.getString(R.string.hint_to));
            } else {
                holder.hintInput.setHint(context.getString(R.string.hint_receipt_of));
            }
        } else if (currentType == MultiAct.TransactionType.Transfer) {
            if (multiType == MultiAct.MultiType.Pay) {
                holder.hintInput.setHint(context.getString(R.string.hint_to));
            } else {
                holder.hintInput.setHint(context.getString(R.string.hint_trnasfer_of));
            }
        }
        List items = this.items;
        MultiAct act = (MultiAct) items.get(position);
        TextView amountText = holder.amountText;
        View backLayout = holder.backLayout;
        ImageView icon = holder.icon;
        TextView titleText = holder.editField;
        View deleteLayout = holder.deleteLayout;
        EditTextTextInputLayout amountInput = holder.amountInput;
        amountText.setText(AppCurrency.getCurrencySymbol());
        try {
            String[] titles = act.getTitles();
            // Joins up to three titles, e.g. {"Bank","Savings"} gives "Bank - Savings" and a third
            // title adds " - " plus itself. Fewer than two titles clear the field, and any
            // exception here is ignored.
            if (titles != null && titles.length > 1) {
                titleText.setText(titles[0] + " - " + titles[1] + (titles.length > 2 ? " - " + titles[2] : ""));
            } else {
                titleText.setText("");
            }
        } catch (Exception ignored) {
        }
        // This setText runs before the watchers are swapped below, so the new watcher never sees
        // it; only a watcher left from an earlier bind reacts.
        amountInput.setText(act.getAmount());
        holder.position = position;
        try {
            // Any failure loading the row's icon falls back to ic_category_solid.
            icon.setImageDrawable(new ReportExporter(5, context).loadIcon(act.getIcon()));
        } catch (Exception ignored) {
            icon.setImageDrawable(kotlin.reflect.ImageUtils.getDrawable(R.drawable.ic_category_solid, context));
        }
        deleteLayout.setOnClickListener(new ActionClickListener(this, position, act, holder, 2));
        // With one row left, its delete button is hidden and back is shown; with more rows, delete
        // is shown and back keeps its current visibility.
        if (items.size() <= 1) {
            backLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        holder.accountSelector.setOnClickListener(new ItemClickListener(this, position, 19));
        // Limits typed characters to digits, comma and period.
        amountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        // The watcher is kept in the tag under R.id.txtAmount so a rebind can remove it first;
        // otherwise each bind would stack another watcher on the same field.
        Object previousWatcher = amountInput.getTag(R.id.txtAmount);
        if (previousWatcher instanceof AmountTextWatcher) {
            amountInput.removeTextChangedListener((AmountTextWatcher) previousWatcher);
        }
        AmountTextWatcher amountWatcher = new AmountTextWatcher(this, holder);
        amountInput.addTextChangedListener(amountWatcher);
        amountInput.setTag(R.id.txtAmount, amountWatcher);
        backLayout.setOnClickListener(new ClickDispatcher(10, this, holder));
        amountInput.setOnClickListener(new ui.clicks.ActionClickListener(this, 25, holder, act));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View itemView = SharedSteps.inflateRow(group, R.layout.multi_row_item, group, false);
        MultiRowViewHolder holder = new MultiRowViewHolder(itemView);
        holder.backLayout = itemView.findViewById(R.id.back);
        holder.deleteLayout = itemView.findViewById(R.id.imgDelete);
        holder.accountSelector = itemView.findViewById(R.id.btnAccSelector);
        holder.amountInput = itemView.findViewById(R.id.txtAmount);
        holder.icon = itemView.findViewById(R.id.imgIcon);
        holder.amountText = itemView.findViewById(R.id.txt_amount);
        holder.hintInput = itemView.findViewById(R.id.input_edit);
        holder.editField = itemView.findViewById(R.id.edit);
        return holder;
    }
}
