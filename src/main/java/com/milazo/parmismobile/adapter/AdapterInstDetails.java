/*
 * Binds installment detail records into card rows of a list and gives each row edit, pay and reset
 * actions that write to the database. Rows with status 1, 2 or 3 show who received the payment and
 * when it was paid. Rows with status 0 show the due date and a colour bar based on comparing that
 * date with today's Iranian date. A long press turns on a selection mode that is shared by the
 * whole list through the select field and each detail's own select flag, and the Action callback
 * tells the host when that mode changes. The click handlers cast the context to
 * InstDetailsActivity, so the adapter must be created with that activity as its context.
 */
package com.milazo.parmismobile.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterInstDetails extends ArrayAdapter<InstallmentDetail> {

    /**
     * Holds the same list object that is passed to the superclass, so the selection flags read by
     * getSelectItems are the ones the row listeners set.
     */
    public List<InstallmentDetail> objects = new ArrayList<>();
    /**
     * True while the list is in selection mode. Every bound row reads it to decide whether its
     * checkbox is shown.
     */
    public boolean select;
    JavaDateFormatter jdf = new JavaDateFormatter();
    /**
     * The spaces are literal prefix and suffix characters, and digits are grouped by three with at
     * most two decimals, so 1234567.5 formats as " 1,234,567.5 ".
     */
    DecimalFormat dc = new DecimalFormat(" ###,###.## ");
    Action action;
    private ListView _listView;
    /**
     * Used only by checkDateFilter, which parses Gregorian strings produced from Shamsi dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    Context cx;
    /**
     * The details list is stored both in the superclass and in objects, so both refer to the same
     * list. The locale is applied here once, before any row is bound.
     */
    public AdapterInstDetails(Action action,Context context, int resource, List<InstallmentDetail> details,ListView listView) {
        super(context, resource, details);
        objects = details;
        this.action = action;
        _listView = listView;
        cx = context;
        new Localize(cx).setCurrentLocale();
    }

    /**
     * Walks the details in list order and collects the IDs of those whose select flag is true. The
     * result is an empty list when nothing is selected.
     */
    public List<Integer> getSelectItems() {
        List<Integer>  selection_details_id=new ArrayList<Integer>();
        for (InstallmentDetail installmentDetail : objects) {
            if (installmentDetail.select)
                selection_details_id.add(installmentDetail.getID());
        }
        return selection_details_id;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder viewHolder;
        // The locale is applied again on every bind, so strings and date conversions use the
        // current setting.
        new Localize(cx).setCurrentLocale();
        // A new row is inflated only when there is no recycled view. The holder is stored with
        // setTag so that later binds of a recycled view can skip the findViewById lookups.
        if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.installment_detail_list_item, parent, false);
                viewHolder = new viewHolder();

            viewHolder.ID = (TextView) convertView.findViewById(R.id.id_ins);
            viewHolder.c = (TextView) convertView.findViewById(R.id.textView14);
            viewHolder.amount = ((TextView) convertView.findViewById(R.id.inst_item_amount));
            viewHolder.date = ((TextView) convertView.findViewById(R.id.inst_item_date));
            viewHolder.datePayed = ((TextView) convertView.findViewById(R.id.inst_item_date_payed));
            viewHolder.callposeState = false;
            viewHolder.bar = (LinearLayout) convertView.findViewById(R.id.inst_item_bar);
            viewHolder.ll1 = (ConstraintLayout) convertView.findViewById(R.id.ll1);
            viewHolder.ll2 = (ConstraintLayout) convertView.findViewById(R.id.ll2);
            viewHolder.pay = (ConstraintLayout) convertView.findViewById(R.id.pay);

            viewHolder.notPay=(Button)convertView.findViewById(R.id.not_pay);
            viewHolder.edit=(LinearLayout)convertView.findViewById(R.id.ic_edit);

            viewHolder.tick = (CheckBox) convertView.findViewById(R.id.tick);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.parent);

            convertView.setTag(viewHolder);


        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // Created for each bind and captured by the edit and reset handlers below.
        final DBContext dbContext = new DBContext((getContext()));
        final InstallmentDetail detail = objects.get(position);

        // Records the row index on the detail object itself, so the value changes whenever the row
        // is rebound at a different position.
        detail.position=position;


        viewHolder.c.setText(Localize.getCurrency().getTitle());
        viewHolder.amount.setText(dc.format(detail.getAmount()));
        getLocalizeMode(detail.getStatus());

        viewHolder.tick.setVisibility(select?View.VISIBLE:View.GONE);
        // Removing the old listener before setChecked stops a recycled row's earlier lambda from
        // writing this row's check state into the detail that row showed before.
        viewHolder.tick.setOnCheckedChangeListener(null);
        viewHolder.tick.setChecked(detail.select);
        viewHolder.tick.setOnCheckedChangeListener((compoundButton, b) -> {
            detail.select=b;

        });

        // In selection mode a tap flips the flag and the checkbox. setChecked also fires the
        // listener above, which stores the same value again. Outside selection mode a tap does
        // nothing.
        viewHolder.cardView.setOnClickListener(view -> {
            if (select){
                detail.select = !viewHolder.tick.isChecked();
                viewHolder.tick.setChecked(detail.select);
            }
        });
        // A long press switches the whole list into selection mode, marks this item and redraws
        // every row so the checkboxes appear. Returning true consumes the long press.
        viewHolder.cardView.setOnLongClickListener(view -> {
            select = true;
            detail.select = true;
            action.isSelect(select);
            notifyDataSetChanged();
            return true;
        });

        // The number shown is one-based, so the first row reads 1.
        viewHolder.ID.setText(String.valueOf(position+1));

        int status = detail.getStatus();

        // Statuses 1, 2 and 3 map to the settled, pre-settled and fully settled labels in
        // getLocalizeMode, and 0 means not settled. Any other value matches no case, so the row's
        // views keep whatever state they already had.
        switch (status) {
            case 1:
            case 2:
            case 3:
                // Null account names are replaced with the "unknown" string. This lets the title
                // concatenation and the equals checks below run without null values.
                Transaction t = detail.getTransactionPay(new MyDatabaseHelper(getContext()));
                viewHolder.datePayed.setVisibility(View.VISIBLE);
                viewHolder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
                viewHolder.ll1.setVisibility(View.VISIBLE);
                viewHolder.ll2.setVisibility(View.GONE);


                if (t.getRecName()==null){
                    t.setRecName(cx.getString(R.string.title_account_unknown));
                }
                if (t.getRecSubaccName()==null){
                    t.setRecSubaccName(cx.getString(R.string.title_account_unknown));
                }
                if (t.getRecRootName()==null){
                    t.setRecRootName(cx.getString(R.string.title_account_unknown));
                }
                // An empty receiver name leaves it out, so a name of "", a sub-account of "Cash"
                // and a root of "Assets" give "Cash - Assets". A multi id above 0 replaces the
                // whole title with the multi path.
                String title = t.getRecName().isEmpty() ? t.getRecSubaccName() + " - " + t.getRecRootName() : t.getRecName() + " - " + t.getRecSubaccName() + " - " + t.getRecRootName();
                if (t.getMultiId() > 0) {
                    title = t.getRecMultiPath();
                }
                // When all three names are the "unknown" string, the row shows the due date in
                // place of the account title.
                if (t.getRecName().equals(cx.getString(R.string.title_account_unknown)) &&
                        t.getRecSubaccName().equals(cx.getString(R.string.title_account_unknown)) &&
                        t.getRecRootName().equals(cx.getString(R.string.title_account_unknown))){
                    viewHolder.date.setText(cx.getString(R.string.title_tarikh_sarresid_ghest) + DateFormatter.convertLocaleDate(detail.getDate()));

                }else {
                    viewHolder.date.setText(title);
                }

                // A payment transaction with no date shows a fixed "unknown settlement date" text.
                if (t.getDate() != null) {
                    viewHolder.datePayed.setText(cx.getString(R.string.title_tarikh_tasviye_ghest) + DateFormatter.convertLocaleDate(t.getDate()));
                }else{

                    viewHolder.datePayed.setText(R.string.title_tarikh_tasviye_namoshakhas_ghest);
                }
                viewHolder.ID.setTextColor(cx.getResources().getColor(R.color.color_number_gray));
                viewHolder.ID.setBackgroundResource(R.drawable.bg_number_gray);


                break;
            case 0:
                viewHolder.datePayed.setVisibility(View.GONE);
                // The two checks together accept only a strictly negative comparison result, and
                // that case gets the default bar. A zero or positive result gets the red bar, and
                // positive is the same test the pay handler uses to request a fine.
                if (JavaDateFormatter.DateCompare(detail.getDate(), jdf.getIranianDateFormatted()) <= 0 && JavaDateFormatter.DateCompare(detail.getDate(), jdf.getIranianDateFormatted()) != 0) {
                    viewHolder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
                   
                } else {
                    viewHolder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
                  
                }
                viewHolder.ll1.setVisibility(View.GONE);
                viewHolder.ll2.setVisibility(View.VISIBLE);

                viewHolder.date.setText(cx.getString(R.string.title_tarikh_sarresid_ghest) + DateFormatter.convertLocaleDate(detail.getDate()));

                viewHolder.ID.setTextColor(cx.getResources().getColor(R.color.color_number_blue));
                viewHolder.ID.setBackgroundResource(R.drawable.bg_number_blue);

                break;
        }

        // Edit button
        viewHolder.edit.setOnClickListener(v -> {
            FiscalYearsGateway gateway = new FiscalYearsGateway(cx);
            FiscalYearsTableModule module = new FiscalYearsTableModule(gateway,cx);
            FiscalYearObject f = gateway.getByID(module.returnReviewFiscalYearId());
            if (f != null && checkDateFilter(detail.getDate(),f.getBeginDate(),f.getEndDate())){

                CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error),
                        getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                return;

            }
            // The dialog is filled in with the current values, and the principal is passed as the
            // amount minus the profit. For example, an amount of 1000 with a profit of 150 passes
            // 850.
            CustomDialog.editInstDetailDialog(getContext(), detail.getAmount(), detail.getDate(),
                    detail.getStatus(), dbContext.getInstallmentByID(detail.getMasterID()).getProiftType(),detail.getAmountProfit(),
                    detail.getAmount()-detail.getAmountProfit(),(dialog, which) -> {

                        // Only an empty amount field stops the save. The profit and date fields
                        // are not checked here.
                        if (CustomDialog.amount.getText().toString().length() == 0) {

                            CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error),
                                    getContext().getString(R.string.enter_amount));
                            return;
                        }

                    DBContext dbContext1 = new DBContext((getContext()));
                    ContentValues contentValuesInst = new ContentValues();
                    // Grouping separators are removed before storing, and the displayed date is
                    // converted back to Shamsi to match the stored format.
                    contentValuesInst.put("details_amount", utility.digitUnGrouping(CustomDialog.amount.getText().toString()));
                    contentValuesInst.put("details_amount_profit", utility.digitUnGrouping(CustomDialog.profitAmount.getText().toString()));
                    contentValuesInst.put("details_date", DateFormatter.convertLocaleDateToShamsi(CustomDialog.date.getText().toString()));

                    // The status can only become 0 or 2 from this dialog: 0 when the tn radio
                    // button is checked and 2 otherwise.
                    if (CustomDialog.rg.getCheckedRadioButtonId() == R.id.tn )
                        contentValuesInst.put("details_status", 0);
                    else contentValuesInst.put("details_status", 2);



                    // The database row is updated first, then the in-memory detail is given the
                    // same values so the list shows them without reloading.
                    dbContext1.Update(InstallmentDetail.tableName, contentValuesInst, "details_id=?", new String[]{detail.getID() + ""});

                    detail.setAmount(utility.digitUnGroupingdouble(CustomDialog.amount.getText().toString()));
                    detail.setAmountProfit(utility.digitUnGroupingdouble(CustomDialog.profitAmount.getText().toString()));
                    detail.setDate(DateFormatter.convertLocaleDateToShamsi(CustomDialog.date.getText().toString()));
                    // The status is read back from the ContentValues, so the object and the row
                    // get the same value.
                    detail.setStatus(Integer.parseInt(contentValuesInst.get("details_status").toString().trim()));
                    notifyDataSetChanged();
                        ((InstDetailsActivity) getContext()).refresh();
                        InstDetailsActivity.profitCheck(detail.getMasterID(),getContext());
                });
            utility.updateBadge(getContext());
        });


        // The detail is sent as an extra under "instd". The host activity receives the outcome in
        // its result callback under request code 2000.
        viewHolder.pay.setOnClickListener(v-> {
            Intent i = new Intent(getContext(), InstallmentTransactionActivity.class);

            i.putExtra("instd", detail);

            // A positive comparison result between the due date and today asks the transaction
            // screen to show a fine.
            if (JavaDateFormatter.DateCompare(detail.getDate(), jdf.getIranianDateFormatted()) > 0) {
                i.putExtra("showFine", true);
            }

            ((InstDetailsActivity) getContext()).startActivityForResult(i, 2000);
            utility.updateBadge(getContext());
        });
        viewHolder.notPay.setOnClickListener(v-> {
            // The current fiscal year id comes from preferences and defaults to 1. A reset is
            // allowed only when the payment transaction belongs to that year; otherwise an error
            // dialog is shown.
            SharedPreferences preferences=getContext().getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
            int fiscalId=preferences.getInt("fiscalId",1);
            if(dbContext.getInstallmentDetailTransactionFiscalYearId(detail.getID())==fiscalId){
                // Status 0 has no case, so pressing reset on an unsettled row does nothing.
                switch (detail.getStatus()){
                    case 1:
                        CustomDialog.makeQuestionDialog(getContext(), getContext().getString(R.string.parmis), getContext().getString(R.string.alert_settlement_to_not_been_settled) + "\n" + getContext().getString(R.string.do_you_agree),
                                view -> {
                                    // Resetting a settled row deletes its pay and fine
                                    // transactions, sets the status to 0 and saves it with the
                                    // master's reminder count. This case also deletes the profit
                                    // transaction.
                                    dbContext.deleteTransaction(detail.getTransactionIdPay());
                                    dbContext.deleteTransaction(detail.getTransactionIdFine());
                                    InstallmentMaster instM = dbContext.getInstallmentByID(detail.getMasterID());
                                    detail.setStatus(0);
                                    notifyDataSetChanged();
                                    dbContext.updateInstallmentDetail(detail, instM.getReminderCount());
                                    dbContext.deleteTransaction(detail.getTransactionIdProfit());
                                    ((InstDetailsActivity)getContext()).refresh();
                                    InstDetailsActivity.profitCheck(detail.getMasterID(),getContext());
                                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                                    CustomDialog.dialog.dismiss();
                                    utility.updateBadge(getContext());


                                },
                                v1 -> CustomDialog.dialog.dismiss());
                        break;
                    case 2:
                        CustomDialog.makeQuestionDialog(getContext(), getContext().getString(R.string.parmis), getContext().getString(R.string.alert_settlement_to_not_been_settled) + "\n" + getContext().getString(R.string.do_you_agree),
                                view -> {
                                    // Same reset as status 1, except that the profit transaction
                                    // is kept.
                                    dbContext.deleteTransaction(detail.getTransactionIdPay());
                                    dbContext.deleteTransaction(detail.getTransactionIdFine());
                                    InstallmentMaster instM = dbContext.getInstallmentByID(detail.getMasterID());
                                    detail.setStatus(0);
                                    dbContext.updateInstallmentDetail(detail, instM.getReminderCount());
                                    notifyDataSetChanged();
                                    ((InstDetailsActivity)getContext()).refresh();
                                    InstDetailsActivity.profitCheck(detail.getMasterID(),getContext());
                                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                                    CustomDialog.dialog.dismiss();
                                    utility.updateBadge(getContext());
                                },
                                v1 -> CustomDialog.dialog.dismiss());
                        break;
                    case 3:
                        CustomDialog.makeQuestionDialog(getContext(), getContext().getString(R.string.parmis), getContext().getString(R.string.alert_full_settlement_to_primary_state) + "\n" + getContext().getString(R.string.do_you_agree),
                                view -> {

                                    // A full settlement covers several rows. After deleting this
                                    // row's pay and fine transactions, every detail of the same
                                    // master with status 3 is reset to 0 in one update, and the
                                    // master's reminders are restored.
                                    dbContext.deleteTransaction(detail.getTransactionIdPay());
                                    dbContext.deleteTransaction(detail.getTransactionIdFine());

                                    InstallmentMaster instM = dbContext.getInstallmentByID(detail.getMasterID());

                                    ContentValues contentValuesInst = new ContentValues();
                                    contentValuesInst.put("details_status", 0);
                                    dbContext.Update(InstallmentDetail.tableName, contentValuesInst, "details_instid=? AND details_status=?",
                                            new String[]{Integer.toString(detail.getMasterID()), Integer.toString(3)});
                                    // reloadList is called because rows other than the tapped one
                                    // have changed in the database.
                                    dbContext.restInstallmentMasterReminders(instM.getID(), instM.getReminderCount());
                                    ((InstDetailsActivity) getContext()).reloadList();
                                    ((InstDetailsActivity) getContext()).refresh();
                                    InstDetailsActivity.profitCheck(detail.getMasterID(),getContext());

                                    notifyDataSetChanged();
                                    CustomDialog.dialog.dismiss();
                                    ToastKt.showToast(getContext(), getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                                    utility.updateBadge(getContext());

                                },
                                v1 -> CustomDialog.dialog.dismiss());
                        break;
                }
            }
            else
                CustomDialog.makeErrorDialog(getContext(), getContext().getString(R.string.error),
                    getContext().getString(R.string.this_info_in_fiscal_do_not_editable));




        });

        convertView.setOnClickListener(view -> {
            final viewHolder viewHolder1 = (viewHolder) view.getTag();
        });


        return convertView;

    }

    /**
     * Clears every selection flag, leaves selection mode, redraws the rows so the checkboxes hide,
     * and then tells the host that selection has ended.
     */
    public void disSelect() {
        for (InstallmentDetail details:objects) {
            details.select = false;
        }
        select = false;
        notifyDataSetChanged();
        action.isSelect(select);
    }

    /**
     * Holds the views of one inflated row so that a recycled row can be bound again without new
     * lookups.
     */
    private class viewHolder {
        public TextView ID;
        public TextView c;
        public TextView amount;
        LinearLayout bar;
        public TextView date;
        public TextView datePayed;
        public ConstraintLayout ll1;
        public ConstraintLayout ll2;
        public boolean callposeState;
        public ConstraintLayout pay;
        public Button notPay;
        public LinearLayout edit;
        CardView cardView;
        CheckBox tick;

    }
 /**
  * Returns true only when the date lies between the start and end of the year; a date
  * equal to either bound returns true. All three dates are Shamsi strings converted to Gregorian
  * "yyyy/MM/dd" before parsing, and a parse failure also returns false.
  */
 public boolean checkDateFilter(String from_date, String date_start_year, String date_end_year) {
        boolean isAfterStart, isBeforeEnd;

        try {

            Date firstDate = sdf.parse(DateFormatter.convertShamsitoGregorian(from_date));
            Date secondDate = sdf.parse(DateFormatter.convertShamsitoGregorian(date_start_year));
            Date thirdDate = sdf.parse(DateFormatter.convertShamsitoGregorian(date_end_year));

            // For example, a date of 1400/01/01 with a year from 1400/01/01 to 1400/12/29 is not
            // before the start and not after the end, so the method returns true.
            isAfterStart = !firstDate.before(secondDate);
            isBeforeEnd = !firstDate.after(thirdDate);

            if (isAfterStart && isBeforeEnd)
                return true;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Maps a status code to its localized label. Any code other than 0 to 3 returns an empty
     * string.
     */
    private String getLocalizeMode(int i) {
        switch (i) {
            case 0:
                return getContext().getString(R.string.not_been_settled);
            case 1:
                return getContext().getString(R.string.settled);
            case 2:
                return getContext().getString(R.string.pre_settled);
            case 3:
                return getContext().getString(R.string.full_setteled);
            default:
                return "";
        }
    }
    /**
     * Implemented by the host. isSelect receives true after a long press starts selection mode and
     * false from disSelect.
     */
    public interface Action {

        void isSelect(boolean b);
        void countSelect();
    }

}
