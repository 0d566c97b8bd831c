/*
 * Binds installment details to cards in a list, showing each one's ordinal, amount, due or
 * settlement information and selection checkbox. getView reuses a RowHolder stored as the row's
 * tag, then chooses one of two layouts from the installment's status. Statuses 1 to 3 load the
 * paying transaction and show its receiving account and settlement date. Status 0 shows the due
 * date, with a background chosen by comparing it to today. Each bind attaches fresh listeners for
 * the checkbox, card taps, long presses and three row controls, and selectMode decides whether the
 * checkboxes appear.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import ui.clicks.ActionClickListener;
import app.listeners.CheckedChangeDispatcher;
import app.listeners.DateHelper;
import app.listeners.ActionCallback;
import app.notify.AppHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class InstallmentDetailAdapter extends ArrayAdapter{
    public final DateHelper dateHelper = new DateHelper();
    public final Context context;
    /**
     * Backing list that getView indexes by position; the constructor stores the same list object
     * it passes to ArrayAdapter.
     */
    public List<InstallmentDetail> items = new ArrayList<>();
    /**
     * The pattern puts a literal space on each side and keeps up to two decimals, e.g. 1234.5
     * prints " 1,234.5 " where the default locale groups digits with commas.
     */
    public final DecimalFormat amountFormat = new DecimalFormat(" ###,###.## ");
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd") ;
    public final ItemMarker host;

    /**
     * When true, each bound row shows its selection checkbox. Existing rows change only on their
     * next getView call, so the list must be redrawn after this is set.
     */
    public boolean selectMode;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but is replaced by the stored tag when a recycled row
        // arrives. Only freshly inflated rows look up their views.
        RowHolder holder = new RowHolder();
        new AppHelper(4, this.context).restoreLocaleSettings();
        View row;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            row = inflater.inflate(R.layout.installment_detail_list_item, parent, false);
            holder.title = (TextView)row.findViewById(R.id.id_ins);
            holder.subtitle = row.findViewById(R.id.textView14);
            holder.amount = (TextView)row.findViewById(R.id.inst_item_amount);
            holder.date = (TextView)row.findViewById(R.id.inst_item_date);
            holder.status = (TextView)row.findViewById(R.id.inst_item_date_payed);
            holder.container = (LinearLayout)row.findViewById(R.id.inst_item_bar);
            holder.middleLayout = row.findViewById(R.id.ll1);
            holder.bottomLayout = row.findViewById(R.id.ll2);
            holder.topLayout = (ConstraintLayout)row.findViewById(R.id.pay);
            holder.actionButton = row.findViewById(R.id.not_pay);
            holder.barLayout = row.findViewById(R.id.ic_edit);
            holder.selectCheck = row.findViewById(R.id.tick);
            holder.card = row.findViewById(R.id.parent);
            row.setTag(holder);
        } else {
            holder = (RowHolder)convertView.getTag();
            row = convertView;
        }

        DBContext db = new DBContext(this.getContext());
        InstallmentDetail installmentDetail = this.items.get(position);
        // Stores the item's current position on the item itself, overwritten on every bind.
        installmentDetail.position = position;
        holder.subtitle.setText(AppHelper.getCurrencySymbol());
        holder.amount.setText(this.amountFormat.format(installmentDetail.getAmount()));

        switch(installmentDetail.getStatus()) {
            case 0:
                this.getContext().getString(R.string.not_been_settled);
                break;
            case 1:
                this.getContext().getString(R.string.settled);
                break;
            case 2:
                this.getContext().getString(R.string.pre_settled);
                break;
            case 3:
                this.getContext().getString(R.string.full_setteled);
        }

        int checkVisibility;
        if (this.selectMode) {
            checkVisibility = View.VISIBLE;
        } else {
            checkVisibility = View.GONE;
        }

        holder.selectCheck.setVisibility(checkVisibility);
        CheckBox selectCheck = holder.selectCheck;
        // The previous listener is cleared before setChecked, so restoring this item's state on a
        // recycled row cannot fire the listener left from the row's earlier item. The new listener
        // is attached only afterwards.
        selectCheck.setOnCheckedChangeListener(null);
        selectCheck.setChecked(installmentDetail.select);

        holder.selectCheck.setOnCheckedChangeListener(new CheckedChangeDispatcher(installmentDetail, 7));

        holder.card.setOnClickListener((View.OnClickListener)(new ActionClickListener(this, 18, holder, installmentDetail)));

        holder.card.setOnLongClickListener(new SelectionLongClickListener(this, installmentDetail, 1));
        TextView titleView = holder.title;
        // Ordinals are one-based: position 0 shows "1".
        String number = String.valueOf(position + 1);
        titleView.setText(number);

        switch(installmentDetail.getStatus()) {
            case 1:
            case 2:
            case 3:
                Transaction pt = installmentDetail.getTransactionPay(new MyDatabaseHelper(this.getContext()));
                holder.status.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                String detail;
                // Missing receiver names are replaced with the unknown-account text before any
                // string is built, so the concatenations below never see null.
                if (pt.getRecName() == null) {
                    pt.setRecName(this.context.getString(R.string.title_account_unknown));
                }

                if (pt.getRecSubaccName() == null) {
                    pt.setRecSubaccName(this.context.getString(R.string.title_account_unknown));
                }

                if (pt.getRecRootName() == null) {
                    pt.setRecRootName(this.context.getString(R.string.title_account_unknown));
                }

                // An empty receiver name drops that part of the path, e.g. names "", "B", "C" give
                // "B - C", while "A", "B", "C" give "A - B - C".
                if (pt.getRecName().isEmpty()) {
                    detail = pt.getRecSubaccName() + " - " + pt.getRecRootName();
                } else {
                    detail = pt.getRecName() + " - " + pt.getRecSubaccName() + " - " + pt.getRecRootName();
                }

                // A positive multi id replaces the whole path with the transaction's multi path.
                if(pt.getMultiId() > 0) {
                    detail = pt.getRecMultiPath();
                }

                String date;
                // When all three names equal the unknown text, whether substituted above or stored
                // that way, the row shows the due date instead of the account path.
                if (pt.getRecName().equals(this.context.getString(R.string.title_account_unknown)) && pt.getRecSubaccName().equals(this.context.getString(R.string.title_account_unknown)) && pt.getRecRootName().equals(this.context.getString(R.string.title_account_unknown))) {
                    date = context.getString(R.string.title_tarikh_sarresid_ghest) + DateConversions.toLocaleDate(installmentDetail.getDate());
                    holder.date.setText(date);
                } else {
                    holder.date.setText(detail);
                }

                // The status line shows the settlement date from the paying transaction, or a
                // fixed undetermined message when it has none.
                if (pt.getDate() != null) {
                    holder.status.setText(context.getString(R.string.title_tarikh_tasviye_ghest) + DateConversions.toLocaleDate(pt.getDate()));
                } else {
                    holder.status.setText(R.string.title_tarikh_tasviye_namoshakhas_ghest);
                }

                SharedSteps.setTextColorRes(context,R.color.color_number_gray,holder.title);
                holder.title.setBackgroundResource(R.drawable.bg_number_gray);
            break;
            case 0:
                holder.status.setVisibility(View.GONE);
                // Both comparisons together pass only when compareDates returns a negative value.
                // A result of zero, as for a due date equal to today, takes the red background
                // along with any positive result.
                if (DateHelper.compareDates(installmentDetail.getDate(),dateHelper.today()) <= 0 && DateHelper.compareDates(installmentDetail.getDate(),dateHelper.today()) != 0) {
                    holder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right);
                } else {
                    holder.container.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                }

                holder.middleLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.date.setText(this.context.getString(R.string.title_tarikh_sarresid_ghest) + DateConversions.toLocaleDate(installmentDetail.getDate()));

                SharedSteps.setTextColorRes(context,R.color.color_number_blue,holder.title);
                holder.title.setBackgroundResource(R.drawable.bg_number_blue);
        }

        // Listeners are rebuilt on every bind and receive this item and this call's DBContext, so
        // a recycled row never acts on the item it showed before.
        holder.barLayout.setOnClickListener((View.OnClickListener)(new InstallmentDetailClickListener(this, installmentDetail, db)));

        holder.topLayout.setOnClickListener((View.OnClickListener)(new com.milazo.parmismobile.Reports.ItemClickListener(25, this, installmentDetail)));

        holder.actionButton.setOnClickListener((View.OnClickListener)(new InstallmentDetailClickListener(this, db, installmentDetail, 2)));

        row.setOnClickListener((View.OnClickListener)(new ActionCallback(20)));
        return row;
    }

    /**
     * Resource id 0 is passed to ArrayAdapter because getView inflates its own layout.
     */
    public InstallmentDetailAdapter( ItemMarker host, Context context, List items) {
        super(context, 0, items);
        this.items = items;
        this.host = host;
        this.context = context;
        androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
    }
}
