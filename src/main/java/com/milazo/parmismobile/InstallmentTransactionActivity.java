/*
 * Records the payment of installments from an installment plan, in one of three modes chosen by
 * intent extras. The default mode pays a single detail, "EditMode" rewrites an already saved
 * payment, and "FullPayMode" pays the remaining amount of the whole plan. onCreate fills the form
 * from the detail, its master and DBContext, and seeds the cheqIr year, month and day fields from
 * the pay date text. dateSelect reads and writes those fields, and selectAcc opens an account tree
 * whose result onActivityResult stores in directory_ids_rec. submit checks the receiving account
 * and the fine, writes transactions and detail updates for the active mode, then finishes with
 * RESULT_OK; goHome finishes with RESULT_CANCELED.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.InstallmentDetail;
import com.milazo.parmismobile.dt.InstallmentMaster;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.simonvt.numberpicker.NumberPicker;

public class InstallmentTransactionActivity extends Activity {
    TextView instNo;
    TextView instDate;
    TextView instTransactionSerial;
    TextView instPayDate;
    TextView instPayTo;
    TextView instRecFrom;
    TextView instAslAmount;
    TextView inst_profit_amount;
    /**
     * Both amount fields hold digit-grouped text; submit strips the grouping before parsing.
     */
    EditText instAmount,instFine;
    TextView instInfo;
    CheckBox hasFine;
    /**
     * The single database helper used for every read and write on this screen. onCreate creates it
     * before any field is filled.
     */
    DBContext db;
    /**
     * The detail being paid. It comes from the "instd" serializable extra, or in full-pay mode it
     * is built from the "amount" and "masterID" extras.
     */
    InstallmentDetail instd;
    /**
     * The master loaded by the detail's master id. It supplies the pay accounts, profit type and
     * title used in submit.
     */
    InstallmentMaster instm;
    boolean editMode = false;
    boolean fullPayMode = false;
    /**
     * These rows are shown only when the master's profit type is 1.
     */
    LinearLayout profitll,aslAmountll;
    /**
     * The pay date as numbers. onCreate parses them from the pay date text and the date dialog
     * overwrites them; they seed the pickers each time the dialog opens.
     */
    int cheqIrYear;
    int cheqIrMonth;
    int cheqIrDay;
    /**
     * The pickers are looked up again from a new dialog on every dateSelect call.
     */
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;

    /**
     * Receiving account ids as root, sub-account, leaf. A -1 in slot 0 means no account has been
     * chosen, and submit refuses to save. onActivityResult or edit mode fills them.
     */
    private int[] directory_ids_rec = new int[] {-1,-1,-1};
    /**
     * Names of the chosen receiving accounts, in the same order as the ids, used only for the
     * label.
     */
    private String[] directory_rec = new String[] {"", "", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated.
        Localize l = new Localize(this);
        l.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_installment_transaction);

        // Each of the four amount captions gets the currency symbol appended to its layout text.
        TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_amount.setText(txt_amount.getText().toString() + Validation.symbolCurrency());

        TextView txt_amount_total = (TextView) findViewById(R.id.txt_amount_total);
        txt_amount_total.setText(txt_amount_total.getText().toString() + Validation.symbolCurrency());

        TextView txt_amount_profit = (TextView) findViewById(R.id.txt_amount_profit);
        txt_amount_profit.setText(txt_amount_profit.getText().toString() + Validation.symbolCurrency());

        TextView txt_amount_fine = (TextView) findViewById(R.id.txt_amount_fine);
        txt_amount_fine.setText(txt_amount_fine.getText().toString() + Validation.symbolCurrency());
        db = new DBContext(this);
        init();
        JavaDateFormatter jdf = new JavaDateFormatter();
        // The fine rows are shown only when the "showFine" extra is present; otherwise they keep
        // the layout's own visibility.
        if(getIntent().hasExtra("showFine")){
            findViewById(R.id.llfine2).setVisibility(View.VISIBLE);
            findViewById(R.id.llfine1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll4).setVisibility(View.VISIBLE);
        }
        editMode = (getIntent().hasExtra("EditMode"));
        fullPayMode = (getIntent().hasExtra("FullPayMode"));
        // A missing "FullPayMode" extra means the caller passed a serialized detail. Both the
        // normal and the edit mode use it.
        if(!fullPayMode) {
            instd = (InstallmentDetail) getIntent().getExtras().getSerializable("instd");
        }else if(fullPayMode){
            instd = new InstallmentDetail();
            instd.setAmount(getIntent().getDoubleExtra("amount",-1));
            instd.setMasterID(getIntent().getIntExtra("masterID",0));
            // Full pay has no single installment, so the installment number and date views and
            // their rows are hidden.
            instm = db.getInstallmentByID(instd.getMasterID());
            instNo.setVisibility(View.GONE);
            instDate.setVisibility(View.GONE);
            findViewById(R.id.t1).setVisibility(View.GONE);
            findViewById(R.id.t2).setVisibility(View.GONE);
            findViewById(R.id.ll1).setVisibility(View.GONE);
            findViewById(R.id.ll2).setVisibility(View.GONE);
            // The serial comes from db.setTransactionSerial, and the pay date is today in the
            // Iranian format converted to the display locale.
            instTransactionSerial.setText(""+db.setTransactionSerial());
            instPayDate.setText(dateFormatter.convertLocaleDate(this,jdf.getIranianDateFormatted()));
            instPayTo.setText(db.id_c_title(instm.getPayAccParentId()) + "-" + db.id_c_title(instm.getPayAccChildId()) + "-" + db.id_c_title(instm.getPayAccSubChildId()));
            instAmount.setText(utility.digitGroupAmount(instd.getAmount()).trim());
            instAmount.setEnabled(true);
            // With profit type 1, the plan-wide amount without profit and the plan-wide profit sum
            // are shown, not those of a single detail.
            if(instm.getProiftType() == 1){
                profitll.setVisibility(View.VISIBLE);
                aslAmountll.setVisibility(View.VISIBLE);
                instAslAmount.setText(utility.digitGroupAmount(db.getInstallmentAmountWithoutProfit(instm.getID())));
                inst_profit_amount.setText(utility.digitGroupAmount(db.getInstallmentProfitSum(instm.getID())));
            }

            // The key listener allows only digits, comma and dot. The digitGrouping watcher
            // regroups the text as the user types.
            instAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            instFine.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            instAmount.addTextChangedListener(utility.digitGrouping(instAmount));
            instFine.addTextChangedListener(utility.digitGrouping(instFine));
            // The pay date text is split at its first and last slash into year, month and day, so
            // it must be numeric text with two slashes.
            String payDate = instPayDate.getText().toString();
            cheqIrYear = Integer.parseInt(payDate.substring(0, payDate.indexOf("/")));
            cheqIrMonth = Integer.parseInt(payDate.substring(payDate.indexOf("/") + 1, payDate.lastIndexOf("/")));
            cheqIrDay = Integer.parseInt(payDate.substring(payDate.lastIndexOf("/") + 1));
            // Full-pay mode stops here, after seeding the date picker. It skips the fine checkbox
            // listener and the edit-mode fill below.
            return;
        }

        // In normal and edit mode the master is looked up from the serialized detail.
        instm = db.getInstallmentByID(instd.getMasterID());
        if(instm.getProiftType() == 1){
            profitll.setVisibility(View.VISIBLE);
            aslAmountll.setVisibility(View.VISIBLE);
            // The amount without profit is the absolute difference of the detail amount and its
            // profit. For example, an amount of 1,200 with a profit of 200 shows 1,000 and 200.
            instAslAmount.setText(utility.digitGroupAmount(Math.abs(instd.getAmount() - instd.getAmountProfit())));
            inst_profit_amount.setText(utility.digitGroupAmount(instd.getAmountProfit()));
        }
        instAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        instFine.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        instAmount.addTextChangedListener(utility.digitGrouping(instAmount));
        instFine.addTextChangedListener(utility.digitGrouping(instFine));
        // Any exception while filling these fields is logged and a toast is shown. Setup then
        // continues with whatever fields were set.
        try {

            // The detail's position starts at zero, so position 0 is shown as installment 1.
            instNo.setText(Integer.toString(instd.position + 1));
            instDate.setText(dateFormatter.convertLocaleDate(this, instd.getDate()));
            instTransactionSerial.setText(""+db.setTransactionSerial());
            instPayDate.setText(dateFormatter.convertLocaleDate(this,jdf.getIranianDateFormatted()));
            instPayTo.setText(db.id_c_title(instm.getPayAccParentId()) + "-" + db.id_c_title(instm.getPayAccChildId()) + "-" + db.id_c_title(instm.getPayAccSubChildId()));
            instAmount.setText(utility.digitGroupAmount(instd.getAmount()));
            instInfo.setText(instd.getTransactionPay(db).getInfo());
        } catch (Exception e) {
            logger.g().w(e.getMessage(), "pay Installment detail");
            Toast.makeText(this, R.string.parmis, 2).show();
        }
        // The same split as in full-pay mode, run after the pay date field has been set above.
        String date = instPayDate.getText().toString();
        int first = date.indexOf("/");
        int last = date.lastIndexOf("/");
        cheqIrYear = Integer.parseInt(date.substring(0,first));
        cheqIrMonth = Integer.parseInt(date.substring(first+1,last));
        cheqIrDay = Integer.parseInt(date.substring(last+1,date.length()));

        // The fine field can be edited only while the fine box is checked.
        hasFine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if(arg1)
                    instFine.setEnabled(true);
                else
                    instFine.setEnabled(false);
            }
        });
        // Edit mode replaces the serial, date and amount with those of the saved pay transaction.
        // Copying its receiving ids also lets submit pass the -1 check. The label shows the
        // account names.
        if(editMode){
            Transaction t = instd.getTransactionPay(db);
            instTransactionSerial.setText(""+t.getSerial());
            instPayDate.setText(dateFormatter.convertLocaleDate(this,t.getDate()));
            instAmount.setText(utility.digitGroupAmount(t.getAmount()));
            directory_ids_rec[0] = t.getRecRootId();
            directory_ids_rec[1] = t.getRecSubaccId();
            directory_ids_rec[2] = t.getAccReciveId();
            instRecFrom.setText(db.id_c_title(directory_ids_rec[0]) + "-" + db.id_c_title(directory_ids_rec[1]) + "-" + db.id_c_title(directory_ids_rec[2]));
            instInfo.setText(t.getInfo());
            // A fine is restored only when the detail links a fine transaction id above 0. The
            // pattern keeps its literal spaces, so 12345.5 shows as " 12,345.5 ".
            if(instd.getTransactionIdFine() > 0){
                hasFine.setChecked(true);
                instFine.setText(new DecimalFormat(" ###,###.## ").format(instd.getTransactionFine(db).getAmount()));
            }
        }
    }
    
    /**
     * Binds the views by id. It must run after setContentView and before onCreate touches any
     * field. The info, amount without profit and profit views are EditTexts held in TextView
     * fields.
     */
    private void init() {
        instNo = (TextView) findViewById(R.id.inst_no);
        instDate = (TextView) findViewById(R.id.inst_date);
        instTransactionSerial = (TextView) findViewById(R.id.inst_transaction_serial);
        instPayDate = (TextView) findViewById(R.id.inst_pay_date);
        instPayTo = (TextView) findViewById(R.id.inst_pay_to);
        instRecFrom = (TextView) findViewById(R.id.inst_rec_from);
        instAmount = (EditText) findViewById(R.id.inst_amount);
        instInfo = (EditText) findViewById(R.id.inst_info);
        instFine = (EditText) findViewById(R.id.inst_fine);
        hasFine = (CheckBox) findViewById(R.id.has_fine);
        instAslAmount = (EditText) findViewById(R.id.inst_aslamount);
        inst_profit_amount = (EditText) findViewById(R.id.inst_profit_amount);
        aslAmountll = (LinearLayout) findViewById(R.id.aslamountll);
        profitll = (LinearLayout) findViewById(R.id.profitll);
    }

    /**
     * Checks run in order: the receiving account, then the fine. The mode branch runs next, and
     * every mode ends with a badge update, RESULT_OK and finish.
     */
    public void submit(View view) {
        if (directory_ids_rec[0] == -1) {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                    getString(R.string.chooseSourceAccount));
        } else {
            // A checked box with a fine of zero or less, or with text that does not parse, blocks
            // saving. For example, "0" or an empty field both fail. An unchecked box skips the
            // parse.
            boolean fineFlag = true;
            try {
                if(hasFine.isChecked() && Double.parseDouble(utility.digitUnGrouping(instFine.getText().toString())) <= 0)
                    fineFlag = false;
            }catch (Exception e){
                fineFlag = false;
            }
            if (!fineFlag) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                        getString(R.string.enter_amount_fine));
            } else {
                // New payment of a single detail.
                if(!editMode && !fullPayMode) {
                    long ID = 0;
                    // Profit type 0 writes one pay transaction and type 1 writes a pay and a
                    // profit transaction. For any other value neither case runs and ID stays 0.
                    switch (instm.getProiftType()){
                        case 0:
                            // The pay side takes the master's pay accounts and the receive side
                            // the chosen ids, both passed leaf first. The path strings list them
                            // root first. The grouped amount is stripped, and the date is
                            // converted back to Shamsi.
                            ID = db.addTransaction(Integer.parseInt(instTransactionSerial.getText().toString()), 1, 1,
                                    instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(),
                                    directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 0, utility.digitUnGroupingdouble(instAmount.getText().toString()),
                                    dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()),
                                    instInfo.getText().toString(), "", "",
                                    instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), directory_ids_rec[0] + "," + directory_ids_rec[1]  + "," + directory_ids_rec[2],"00:00");
                            break;
                        case 1:
                            // Same pay transaction as case 0. The profit transaction below uses
                            // the profit amount field, the profit income account and a per-title
                            // account that is created if missing.
                            ID = db.addTransaction(Integer.parseInt(instTransactionSerial.getText().toString()), 1, 1,
                                    instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(),
                                    directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], 0, utility.digitUnGroupingdouble(instAmount.getText().toString()),
                                    dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()),
                                    instInfo.getText().toString(), "", "",
                                    instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), directory_ids_rec[0] + "," + directory_ids_rec[1]  + "," + directory_ids_rec[2],"00:00");

                            // Separate transaction for the profit part of the installment
                            long IDp = db.addTransaction(db.setTransactionSerial(), 1, 2,
                                    (int)instm.getProfitCostAccSubChildID(), db.getIncomeInstProfitAcc_new().getId(), 1,
                                    (int)db.createBahreAccountIfNotExist(instm.getTitle()), db.getIncomeInstTempProfitAcc().getId(), 8, -1, utility.digitUnGroupingdouble(inst_profit_amount.getText().toString()),
                                    dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()),
                                    getString(R.string.by_profit), "", "",
                                    "1," + db.getIncomeInstProfitAcc_new().getId() + "," + (int)instm.getProfitCostAccSubChildID(), "8,"  + db.getIncomeInstTempProfitAcc().getId() + "," + db.createBahreAccountIfNotExist(instm.getTitle()),"00:00");
                            // Links the profit transaction to the detail by its
                            // details_transactionId_profit column. profitCheck then runs for the
                            // master.
                            ContentValues cv2 = new ContentValues();
                            cv2.put("details_transactionId_profit", Long.valueOf(IDp));
                            db.Update(InstallmentDetail.tableName, cv2, "details_id=?", new String[]{"" + instd.getID()});
                            db.setTranactionAttribute(IDp,1);
                            InstDetailsActivity.profitCheck(instm.getID(),this);
                            break;
                    }
                    // Both profit types join here: the pay transaction is marked and linked to the
                    // detail as its pay transaction.
                    db.setTranactionAttribute(ID, 1);
                    db.UpdateInstallmentPayTransaction(instd.getID(), ID);

                    ContentValues cv = new ContentValues();
                    // Status 1 marks the detail as paid.
                    cv.put("details_status", 1);
                    db.Update(InstallmentDetail.tableName, cv, "details_id=?", new String[]{"" + instd.getID()});

                    // The confirmation message puts the shown installment number between two
                    // string resources.
                    Toast.makeText(this, getString(R.string.pay_inst_nmber) + instNo.getText().toString() + getString(R.string.operation_done_inst), 2).show();

                    // The fine goes into its own transaction. Its pay side is a per-title fine
                    // account under the fine account with root 1, and its receive side is the
                    // chosen account. The new transaction's id is stored in
                    // details_transactionid_fine.
                    if (hasFine.isChecked()) {
                        long facc = db.createFineAccountIfNotExists(instm.getTitle());
                        long id = db.addTransaction(db.setTransactionSerial(), 1, 1, (int) facc,
                                db.getFineAccount().getId(), 1,
                                directory_ids_rec[2],directory_ids_rec[1],directory_ids_rec[0] , 0,utility.digitUnGroupingdouble(instFine.getText().toString()),
                                dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()),
                                instInfo.getText().toString(), "", "",
                                "1," + db.getFineAccount().getId() + "," + facc, directory_ids_rec[0] + "," + directory_ids_rec[1] + "," + directory_ids_rec[2],"00:00");
                        ContentValues cvf = new ContentValues();
                        cvf.put("details_transactionid_fine", Long.valueOf(id));
                        db.Update(InstallmentDetail.tableName, cvf, "details_id=?", new String[]{"" + instd.getID()});
                        db.setTranactionAttribute(id, 1);
                    }
                }else if(editMode){
                    // Pay-side account ids, member and bank come from the saved transaction t.
                    // Serial, amount, date, info and receiving account come from the form.
                    Transaction t = instd.getTransactionPay(db);
                    db.updateTransaction(Integer.parseInt(instTransactionSerial.getText().toString()), 1, t.getAccPayId(), t.getPaySubaccId(), t.getPayRootId(),
                            directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0], t.getAccMemberId(), utility.digitUnGroupingdouble(instAmount.getText().toString()),
                            dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()), instInfo.getText().toString(), t.getMemberName(), t.getBankName(),
                            instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), directory_ids_rec[0] + "," + directory_ids_rec[1] + "," + directory_ids_rec[2],"00:00");
                    // A checked fine replaces any existing fine with a new fine transaction linked
                    // to the detail. An unchecked box with an existing fine deletes that fine.
                    if(hasFine.isChecked()) {
                        // The old fine is deleted first, so the detail ends up linked only to the
                        // new fine. This fine uses the master's receive accounts as the pay side
                        // and the fine account as the receive side.
                        if(instd.getTransactionIdFine() > 0)
                            db.deleteTransaction(instd.getTransactionIdFine());
                        long facc = db.createFineAccountIfNotExists(instm.getTitle());
                        long id = db.addTransaction(db.setTransactionSerial(), 1, 1, instm.getRecAccSubChildId(), instm.getRecAccChildId(), instm.getRecAccParentId(),
                                (int) facc, db.getFineAccount().getId(), 1, 0, utility.digitUnGroupingdouble(instFine.getText().toString()), dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()),
                                instInfo.getText().toString(), "", "",
                                instm.getRecAccParentId() + "," + instm.getRecAccChildId() + "," + instm.getRecAccSubChildId(), "1," + db.getFineAccount().getId() + "," + facc,"00:00");
                        ContentValues cvf = new ContentValues();
                        cvf.put("details_transactionid_fine", Long.valueOf(id));
                        db.Update(InstallmentDetail.tableName, cvf, "details_id=?", new String[]{"" + instd.getID()});
                        db.setTranactionAttribute(id,1);
                    }else if(instd.getTransactionIdFine() > 0){
                        db.deleteTransaction(instd.getTransactionIdFine());
                    }
                }else if(fullPayMode){
                    DBContext db2 = new DBContext(this);
                    db2.installmentFullPay(instm.getID(), instd.getAmount(), utility.digitUnGroupingdouble(instAmount.getText().toString()), directory_ids_rec, instInfo.getText().toString(),
                            utility.digitUnGroupingdouble(instFine.getText().toString()), hasFine.isChecked(), dateFormatter.convertLocaleDateToShamsi(this, instPayDate.getText().toString()), utility.digitUnGroupingdouble(inst_profit_amount.getText().toString()),db.getInstallmentProfitSum(instm.getID()),instm.getProiftType());
                }

                // The caller sees RESULT_OK only on this path, reached after any of the three
                // modes has written its data.
                utility.upateBadge(this);
                setResult(RESULT_OK);

                finish();
            }
        }
    }

    /**
     * Builds a new year, month and day picker dialog each time. Confirming writes the choice into
     * the pay date field.
     */
    public void dateSelect(View view) {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.timepickerdialog);
        dialog.setTitle(R.string.select_begin_date);

        npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);

        npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);

        npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

        Button submitDate = (Button) dialog.findViewById(R.id.submitDate);

        // Only the month picker has this listener, so changing the year alone does not recompute
        // the day range.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(
                    NumberPicker picker, int oldVal, int newVal) {
                // Gregorian months use their real length; otherwise the first six months have
                // 31 days, the rest 30
                if (picker == npMonth) {
                    if (Localize.getCalendar() == CalendarTypes.Gregorian) {
                        // GregorianCalendar counts months from 0, hence newVal - 1. February of a
                        // leap year gives 29.
                        npDay.setMaxValue(new GregorianCalendar(npYear.getValue(), newVal - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else if (newVal <= 6) {
                        npDay.setMaxValue(31);
                    } else {
                        npDay.setMaxValue(30);
                    }
                }
            }
        };
        npMonth.setOnValueChangedListener(onChangeListener);
        // The year range depends on the calendar: 1380–1400 by default, 2010–2030 for Gregorian,
        // 1430–1450 for Hijri. The maximum is raised to the seeded year when that is later.
        int minYear = 1380;
        int maxYear = 1400;
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            minYear = 2010;
            maxYear = 2030;
        } else if (Localize.getCalendar() == CalendarTypes.Hijri) {
            minYear = 1430;
            maxYear = 1450;
        }
        // A seeded year later than the range raises the maximum so setValue can land on it. The
        // minimum is never lowered.
        maxYear = Math.max(maxYear, cheqIrYear);
        npYear.setMinValue(minYear);

        npYear.setMaxValue(maxYear);

        npYear.setWrapSelectorWheel(true);

        npMonth.setMinValue(1);

        npMonth.setMaxValue(12);

        // The month wheel shows localized names instead of the numbers 1 to 12.
        npMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

        npDay.setMinValue(1);

        // The day range starts at 31 whatever month is seeded, and narrows only once the month
        // changes.
        npDay.setMaxValue(31);

        npYear.setValue(cheqIrYear);

        npMonth.setValue(cheqIrMonth);

        npDay.setValue(cheqIrDay);

        submitDate.setOnClickListener(new View.OnClickListener() {
            private String cheqDate;

            @Override
            public void onClick(View v) {
                cheqIrYear = npYear.getValue();
                cheqIrMonth = npMonth.getValue();
                cheqIrDay = npDay.getValue();
                // Builds year/MM/DD with zero padding, so month 3 and day 9 become "/03/09".
                // submit converts this text to Shamsi.
                cheqDate = "" + cheqIrYear + "/" + String.format("%02d", cheqIrMonth) + "/" + String.format("%02d", cheqIrDay);
                instPayDate.setText(cheqDate);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Opens the account tree with "recpay" false to pick the receiving account. Request code 1000
     * is matched in onActivityResult.
     */
    public void selectAcc(View view) {
        boolean pay_recive;
        pay_recive=false;
        Intent i = new Intent(this, MultilevelTreeListView.class);
        i.putExtra("recpay", pay_recive);
        logger.g().w("payrec=" + (pay_recive ? "T" : "F"), "accSelectorPayer");

        logger.g().w("payer", "accSelectorPayer");
        startActivityForResult(i, 1000);
    }
    /**
     * Leaves without saving; the caller gets RESULT_CANCELED.
     */
    public void goHome(View view){
        setResult(RESULT_CANCELED);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces both arrays with the "data" and "data2" extras. The label joins the three names
        // root first.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            directory_ids_rec = data.getIntArrayExtra("data");
            directory_rec = data.getStringArrayExtra("data2");
            instRecFrom.setText(directory_rec[0] + " - " + directory_rec[1] + " - " + directory_rec[2]);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.installment_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action. Any other item goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
