/*
 * Records the payment of an installment as accounting transactions, in one of three modes chosen
 * from the launching intent: paying a single installment, editing a payment already made, or
 * paying off the whole remaining installment plan. onCreate reads the intent extras, loads the
 * installment detail and master from DBContext, and fills the form with them. selectAcc and
 * onActivityResult fill the shared receiverAccountIds, and dateSelect opens a picker seeded from
 * year/month/day. submit validates the form, writes or updates transactions through DBContext,
 * returns the master id with RESULT_OK and finishes.
 */
package com.milazo.parmismobile.Installment;

import app.clicks.ActionClickListener;

import app.tasks.ItemSelectListener;

import app.listeners.CheckedChangeDispatcher;
import app.listeners.DateHelper;

import installment.DialogSubmitListener;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.app.Dialog;

import singleton.MessageUtils;

import net.simonvt.numberpicker.NumberPicker;

import digits.DigitConverter;

import app.notify.AppCurrency;
import app.notify.AppHelper;

/**
 * Screen for one installment payment; its fields hold the form views, the loaded detail/master
 * pair, the mode flags and the chosen receiving account, all shared between onCreate, the dialog
 * and account-picker callbacks, and submit.
 */
public class InstallmentTransactionActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public DBContext db;
    public InstallmentMaster installmentMaster;
    public InstallmentDetail installmentDetail;
    /**
     * Parsed in onCreate from the pay date text; dateSelect uses them to seed its pickers, so they
     * are meaningful only after onCreate has run.
     */
    public int year, month, day;
    public TextView txtInstNo, txtInstDate, txtTransactionSerial, txtPayDate, txtPayTo;
    public EditTextTextInputLayout recFromInput;
    public LinearLayout llAslAmount;
    public TextView txtAslAmount;
    public LinearLayout llProfit;
    public TextView txtProfitAmount;
    public EditText edtAmount;
    public TextView txtInfo;
    public EditText edtFine;
    public CheckBox chkHasFine;
    /**
     * Set in onCreate only from whether the intent has the "EditMode" / "FullPayMode" extras;
     * submit branches on both.
     */
    public boolean editMode = false;
    public boolean fullPayMode = false;
    public NumberPicker dayPicker;
    public NumberPicker monthPicker;
    public NumberPicker yearPicker;
    // For Receptor
    public int[] receiverAccountIds = new int[]{-1, -1, -1};
    /**
     * Titles parallel receiverAccountIds. Slot 0 holds the root account, slot 1 the sub-account
     * and slot 2 the receiving account, as filled in edit mode. A -1 in slot 0 means nothing has
     * been chosen yet, and submit refuses to save in that case.
     */
    public String[] receiverAccountTitles = new String[]{"", "", ""};

    /**
     * Builds and shows a year/month/day picker dialog. Month changes go to an ItemSelectListener
     * created with code 13, and the OK button is handled by a DialogSubmitListener that is given
     * this activity and the dialog.
     */
    public void dateSelect(View view) {
        Dialog mcurrentTime = new Dialog(InstallmentTransactionActivity.this);
        AppHelper activeTheme = new AppHelper(4, InstallmentTransactionActivity.this);
        activeTheme.restoreLocaleSettings();
        mcurrentTime.setContentView(R.layout.timepickerdialog);
        TextView title = mcurrentTime.findViewById(R.id.title);
        title.setText(R.string.select_begin_date);
        yearPicker = mcurrentTime.findViewById(R.id.yearpicker);
        monthPicker = mcurrentTime.findViewById(R.id.monthpicker);
        dayPicker = mcurrentTime.findViewById(R.id.daypicker);
        Button btnOk = mcurrentTime.findViewById(R.id.submitDate);
        ItemSelectListener listener = new ItemSelectListener(this, 13);
        monthPicker.setOnValueChangedListener(listener);

        // The year range depends on the active calendar: Gregorian 2010–2050, Hijri 1430–1500, and
        // any other type 1380–1450. Each branch overwrites these starting values.
        int miniYear = 2010;
        int maxYear = 2050;
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
            miniYear = 2010;
            maxYear = 2050;
        } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
            miniYear = 1430;
            maxYear = 1500;
        } else {
            miniYear = 1380;
            maxYear = 1450;
        }

        yearPicker.setMinValue(miniYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(true);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(DateConversions.getMonthNames());
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        // Seeds the pickers with the date parsed from the pay date field in onCreate.
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(day);
        btnOk.setOnClickListener(new DialogSubmitListener(this, mcurrentTime));
        mcurrentTime.show();
    }


    public void goHome(View view) {
        // A cancelled result tells the caller that nothing was saved.
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if recive acoount change this
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Replaces both arrays with the returned ones. The next line reads three titles,
                // so the picker must return at least three entries.
                receiverAccountIds = data.getIntArrayExtra("data");
                receiverAccountTitles = data.getStringArrayExtra("data2");
                recFromInput.setText(receiverAccountTitles[0] + " - " + receiverAccountTitles[1] + " - " + receiverAccountTitles[2]);

            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper activeTheme = new AppHelper(4, InstallmentTransactionActivity.this);
        activeTheme.restoreLocaleSettings();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_installment_transaction);


        ImageButton ibBack = findViewById(R.id.back);
        ibBack.setOnClickListener(new ActionClickListener(23, this, ibBack));
        setupBackButton(ibBack);

        // Appends the currency title to three amount labels; only the first label also has its
        // digits normalized.
        TextView txtTitle = this.findViewById(R.id.txt_amount);
        String title = txtTitle.getText().toString();
        title += " " + AppCurrency.getCurrencyTitle();
        title = DigitConverter.normalizeDigits(title);
        txtTitle.setText(title);

        TextView txtTitle2 = this.findViewById(R.id.txt_amount_total);
        String title2 = txtTitle2.getText().toString();
        title2 += " " + AppCurrency.getCurrencyTitle();
        txtTitle2.setText(title2);

        TextView txtTitle3 = this.findViewById(R.id.txt_amount_profit);
        String title3 = txtTitle3.getText().toString();
        title3 += " " + AppCurrency.getCurrencyTitle();
        txtTitle3.setText(title3);

        db = new DBContext(this);
        txtInstNo = findViewById(R.id.inst_no);
        txtInstDate = findViewById(R.id.inst_date);
        txtTransactionSerial = findViewById(R.id.inst_transaction_serial);
        txtPayDate = findViewById(R.id.inst_pay_date);
        txtPayTo = findViewById(R.id.inst_pay_to);
        recFromInput = findViewById(R.id.inst_rec_from);
        edtAmount = findViewById(R.id.inst_amount);
        txtInfo = findViewById(R.id.inst_info);
        edtFine = findViewById(R.id.inst_fine);
        chkHasFine = findViewById(R.id.has_fine);
        txtAslAmount = findViewById(R.id.inst_aslamount);
        txtProfitAmount = findViewById(R.id.inst_profit_amount);
        llAslAmount = findViewById(R.id.aslamountll);
        llProfit = findViewById(R.id.profitll);
        //for set date
        DateHelper d = new DateHelper();
//        first we check showfine if can use first
        if (getIntent().hasExtra("showFine")) {
            // With the "showFine" extra, the fine rows and separators are shown; otherwise only
            // the two separator lines are hidden and the fine rows keep their layout visibility.
            this.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            this.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            this.findViewById(R.id.llfine2).setVisibility(View.VISIBLE);
            this.findViewById(R.id.llfine1).setVisibility(View.VISIBLE);
            this.findViewById(R.id.ll4).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.line1).setVisibility(View.GONE);
            this.findViewById(R.id.line2).setVisibility(View.GONE);

        }
        // Only the presence of these extras matters; their values are never read.
        editMode = getIntent().hasExtra("EditMode");
        fullPayMode = getIntent().hasExtra("FullPayMode");

        if (!fullPayMode) {
            // get install master
            installmentDetail = (InstallmentDetail) getIntent().getExtras().getSerializable("instd");
            // The master is looked up by the detail's master id, so the serialized "instd" extra
            // is required in this path.
            installmentMaster = db.getInstallmentByID(installmentDetail.getMasterID());

            // Profit type 1 shows principal and profit separately. The principal is |amount −
            // profit|, for example 1,200 − 200 → 1,000.
            if (installmentMaster.getProiftType() == 1) {
                llProfit.setVisibility(View.VISIBLE);
                llAslAmount.setVisibility(View.VISIBLE);
                txtAslAmount.setText(DateFormatter.formatAmount(Math.abs(installmentDetail.getAmount() - installmentDetail.getAmountProfit())));
                txtProfitAmount.setText(DateFormatter.formatAmount(installmentDetail.getAmountProfit()));
            }

            // Only digits, comma and dot can be typed; the grouping watcher then re-formats the
            // text as it changes.
            edtAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            edtFine.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            edtAmount.addTextChangedListener(new DigitGroupingTextWatcher(edtAmount, 0));
            edtFine.addTextChangedListener(new DigitGroupingTextWatcher(edtFine, 0));

            // If any step below throws, the message is logged and a notice is shown. Fields set
            // before the failure keep their values.
            try {

                // The position is zero-based and shown one-based, so position 0 displays "1".
                txtInstNo.setText(Integer.toString(installmentDetail.position + 1));
                // set date begin
                txtInstDate.setText(DateConversions.toLocaleDate(installmentDetail.getDate()));

                // Proposes the next transaction serial from the database; submit parses this text
                // back as the serial.
                txtTransactionSerial.setText("" + db.setTransactionSerial());
                // get current Date Time and set to pay date
                txtPayDate.setText(DateConversions.toLocaleDate(d.getCurrentDate()));

                // set pay Account

                txtPayTo.setText(db.id_c_title(installmentMaster.getPayAccParentId()) + "-" + db.id_c_title(installmentMaster.getPayAccChildId()) + "-" + db.id_c_title(installmentMaster.getPayAccSubChildId()));

                //set amount
                edtAmount.setText(DateFormatter.formatAmount(installmentDetail.getAmount()));
                // Copies the info text of the detail's existing pay transaction into the form.
                txtInfo.setText(installmentDetail.getTransactionPay(db).getInfo());
            } catch (Exception eCatch) {
                MixedUtilityHelper.getInstance().logTagged(eCatch.getMessage(), "pay Installment detail");

                AppHelper activeTheme2 = new AppHelper(4, InstallmentTransactionActivity.this);
                activeTheme2.restoreLocaleSettings();

                MessageUtils.show(this, getResources().getString(R.string.parmis));
            }
            // Splits the pay date on its first and last "/", so "1402/7/15" gives year 1402, month
            // 7 and day 15. This runs outside the try, so non-numeric parts would throw here.
            String iraniDate = txtPayDate.getText().toString();
            int firstIndex = iraniDate.indexOf("/");
            int secondIndex = iraniDate.lastIndexOf("/");
            year = Integer.parseInt(iraniDate.substring(0, firstIndex));
            month = Integer.parseInt(iraniDate.substring(firstIndex + 1, secondIndex));
            day = Integer.parseInt(iraniDate.substring(secondIndex + 1));
            // Fine checkbox changes are dispatched with code 3.
            chkHasFine.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 3));
            //On Edit
            if (editMode) {
                // Edit mode replaces the defaults with the saved pay transaction. Because it also
                // loads the receiving account ids, submit's account check passes without reopening
                // the picker.
                Transaction t = installmentDetail.getTransactionPay(db);
                txtTransactionSerial.setText("" + t.getSerial());
                txtPayDate.setText(DateConversions.toLocaleDate(t.getDate()));
                receiverAccountIds[0] = t.getRecRootId();
                receiverAccountIds[1] = t.getRecSubaccId();
                receiverAccountIds[2] = t.getAccReciveId();
                recFromInput.setText(db.id_c_title(receiverAccountIds[0]) + " - " + db.id_c_title(receiverAccountIds[1]) + " - " + db.id_c_title(receiverAccountIds[2]));
                txtInfo.setText(t.getInfo());
                edtAmount.setText(DateFormatter.formatAmount(t.getAmount()));

                // A fine transaction id above 0 means a fine was recorded, so the box is ticked
                // and its amount shown with grouping.
                if (installmentDetail.getTransactionIdFine() > 0) {
                    chkHasFine.setChecked(true);
                    DecimalFormat formatter = new DecimalFormat(" ###,###.## ");
                    edtFine.setText(formatter.format(installmentDetail.getTransactionFine(db).getAmount()));
                }
            }

        } else {
            // Full pay builds a fresh detail from the "amount" extra (default -1) and the
            // "masterID" extra (default 0). With no installment position, the number and date rows
            // are hidden.
            installmentDetail = new InstallmentDetail();
            installmentDetail.setAmount(getIntent().getDoubleExtra("amount", -1));
            installmentDetail.setMasterID(getIntent().getIntExtra("masterID", 0));
            installmentMaster = db.getInstallmentByID(installmentDetail.getMasterID());
            txtInstNo.setVisibility(View.GONE);
            txtInstDate.setVisibility(View.GONE);
            this.findViewById(R.id.t1).setVisibility(View.GONE);
            this.findViewById(R.id.t2).setVisibility(View.GONE);
            this.findViewById(R.id.ll1).setVisibility(View.GONE);
            this.findViewById(R.id.ll2).setVisibility(View.GONE);
            txtTransactionSerial.setText("" + db.setTransactionSerial());
            // get current Date Time and set to pay date
            txtPayDate.setText(DateConversions.toLocaleDate(d.getCurrentDate()));
            String iraniDate = txtPayDate.getText().toString();
            int firstIndex = iraniDate.indexOf("/");
            int secondIndex = iraniDate.lastIndexOf("/");
            year = Integer.parseInt(iraniDate.substring(0, firstIndex));
            month = Integer.parseInt(iraniDate.substring(firstIndex + 1, secondIndex));
            day = Integer.parseInt(iraniDate.substring(secondIndex + 1));
            // set pay Account
            txtPayTo.setText(db.id_c_title(installmentMaster.getPayAccParentId()) + "-" + db.id_c_title(installmentMaster.getPayAccChildId()) + "-" + db.id_c_title(installmentMaster.getPayAccSubChildId()));
            //set amount
            edtAmount.setText(DateFormatter.formatAmount(installmentDetail.getAmount()).trim());
            if (installmentMaster.getProiftType() == 1) {
                llProfit.setVisibility(View.VISIBLE);
                llAslAmount.setVisibility(View.VISIBLE);
                // Principal and profit here are totals for the whole master, read from the
                // database, not for one detail.
                txtAslAmount.setText(DateFormatter.formatAmount(db.getInstallmentAmountWithoutProfit(installmentMaster.getID())));
                txtProfitAmount.setText(DateFormatter.formatAmount((db.getInstallmentProfitSum(installmentMaster.getID()))));
            }

            edtAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            edtFine.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            edtAmount.addTextChangedListener(new DigitGroupingTextWatcher(edtAmount, 0));
            edtFine.addTextChangedListener(new DigitGroupingTextWatcher(edtFine, 0));
        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.installment_transaction, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the account tree in receiver mode ("recpay" false). Its result returns through
     * onActivityResult under request code 1000.
     */
    public void selectAcc(View view) {
        Intent intent = new Intent(this, MultilevelTreeListView.class);
        intent.putExtra("recpay", false);//receptor
        MixedUtilityHelper.getInstance().logTagged("payrec=" + "F", "accSelectorPayer");
        MixedUtilityHelper.getInstance().logTagged("payer", "accSelectorPayer");
        intent.putExtra("FavAllWithPayIncome", true);
        startActivityForResult(intent, 1000);
    }

    public void submit(View view) {

        // Slot 0 still at its initial -1 means no receiving account was picked.
        if (receiverAccountIds[0] == -1) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.chooseSourceAccount));
            return;
        }
        // When the box is ticked, the fine text is digit-normalized, stripped of separators and
        // parsed. Empty or unparsable text throws and gets the same message as a zero or negative
        // fine. Because of short-circuit evaluation, an unticked box skips the parse.
        try {
            if (chkHasFine.isChecked() && Double.parseDouble(DateFormatter.removeSeparators(DigitConverter.normalizeDigits(edtFine.getText().toString()))) <= 0) {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_amount_fine));
                return;
            }
        } catch (Exception e) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_amount_fine));
            return;
        }
        long transactionId = 0, transactionIdFine = 0;
        // Current time as HH:mm, normalized; every transaction written below uses it.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        time = BaseActivity.normalizeTime(time);

        // The edit and full-pay paths neither mark the detail as paid nor show the success
        // message; only the new-payment branch does.
        if ((editMode || fullPayMode)) {
            if (editMode) {
                Transaction t = installmentDetail.getTransactionPay(db);
                // Pay-side account ids, member and bank come from the saved transaction t.
                // Amount, date, info and receiving account come from the form.
                db.updateTransaction(Integer.parseInt(txtTransactionSerial.getText().toString()), 1, t.getAccPayId(), t.getPaySubaccId(), t.getPayRootId(), receiverAccountIds[2], receiverAccountIds[1], receiverAccountIds[0], t.getAccMemberId(), DateFormatter.parseAmount(edtAmount.getText().toString()), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), txtInfo.getText().toString(), t.getMemberName(), t.getBankName(), installmentMaster.getPayAccParentId() + "," + installmentMaster.getPayAccChildId() + "," + installmentMaster.getPayAccSubChildId(), receiverAccountIds[0] + "," + receiverAccountIds[1] + "," + receiverAccountIds[2], time);
                // On edit, any previous fine transaction is deleted and a new one added. The new
                // id is stored in the detail row and its attribute set to 1. Unticking the box
                // only deletes the old fine.
                if (chkHasFine.isChecked()) {

                    // Returns the account id used as the leaf account of the fine transaction.
                    long chek = db.createFineAccountIfNotExists(installmentMaster.getTitle());
                    if (installmentDetail.getTransactionIdFine() > 0)
                        db.deleteTransaction(installmentDetail.getTransactionIdFine());
                    transactionIdFine = db.addTransaction(db.setTransactionSerial(), 1, 1, installmentMaster.getRecAccSubChildId(), installmentMaster.getRecAccChildId(), installmentMaster.getRecAccParentId(), (int) chek, db.getFineAccount().getId(), 1, 0, Double.parseDouble(DateFormatter.removeSeparators(DigitConverter.normalizeDigits(edtFine.getText().toString()))), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), txtInfo.getText().toString(), "", "", installmentMaster.getRecAccParentId() + "," + installmentMaster.getRecAccChildId() + "," + installmentMaster.getRecAccSubChildId(), "1," + db.getFineAccount().getId() + "," + chek, time);

                    ContentValues cv2 = new ContentValues();
                    cv2.put("details_transactionid_fine", transactionIdFine);
                    db.Update(InstallmentDetail.tableName, cv2, "details_id=?", new String[]{"" + installmentDetail.getID()});
                    db.setTranactionAttribute(transactionIdFine, 1);

                } else {
                    if (installmentDetail.getTransactionIdFine() > 0)
                        db.deleteTransaction(installmentDetail.getTransactionIdFine());
                }

            } else {
                // Full pay passes all the work to installmentFullPay, including the original and
                // edited amounts, the fine, the unpaid profit sum and the profit type, on a new
                // DBContext instance.
                new DBContext(this).installmentFullPay(installmentMaster.getID(), installmentDetail.getAmount(), DateFormatter.parseAmount(edtAmount.getText().toString()), receiverAccountIds, txtInfo.getText().toString(), DateFormatter.parseAmount((edtFine.getText().toString())), chkHasFine.isChecked(), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), db.getInstallmentUnpaidProfitSum(installmentMaster.getID()), installmentMaster.getProiftType());

            }

        } else {


            // Only profit types 0 and 1 have cases; any other type adds no transaction, leaving
            // transactionId at 0 for the steps after the switch.
            switch (installmentMaster.getProiftType()) {
                case 0:
                    // Type 0: one transaction moves the entered amount from the master's pay
                    // accounts to the chosen receiving accounts, using the serial shown on the
                    // form.
                    transactionId = db.addTransaction(Integer.parseInt(txtTransactionSerial.getText().toString()), 1, 1, installmentMaster.getPayAccSubChildId(), installmentMaster.getPayAccChildId(), installmentMaster.getPayAccParentId(), receiverAccountIds[2], receiverAccountIds[1], receiverAccountIds[0], 0, DateFormatter.parseAmount(edtAmount.getText().toString()), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), txtInfo.getText().toString(), "", "", installmentMaster.getPayAccParentId() + "," + installmentMaster.getPayAccChildId() + "," + installmentMaster.getPayAccSubChildId(), receiverAccountIds[0] + "," + receiverAccountIds[1] + "," + receiverAccountIds[2], time);
                    break;

                case 1:
                    // Digits are normalized before parsing so that localized digits in the amount
                    // and profit texts are read correctly.
                    String amount = DigitConverter.normalizeDigits(edtAmount.getText().toString());
                    String profit = DigitConverter.normalizeDigits(txtProfitAmount.getText().toString());
                    transactionId = db.addTransaction(Integer.parseInt(txtTransactionSerial.getText().toString()), 1, 1, installmentMaster.getPayAccSubChildId(), installmentMaster.getPayAccChildId(), installmentMaster.getPayAccParentId(), receiverAccountIds[2], receiverAccountIds[1], receiverAccountIds[0], 0, DateFormatter.parseAmount(amount), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), txtInfo.getText().toString(), "", "", installmentMaster.getPayAccParentId() + "," + installmentMaster.getPayAccChildId() + "," + installmentMaster.getPayAccSubChildId(), receiverAccountIds[0] + "," + receiverAccountIds[1] + "," + receiverAccountIds[2], time);
                    // The profit transaction is added only when the displayed profit text is not
                    // exactly "0".
                    if (!txtProfitAmount.getText().toString().equals("0")) {
                        // add transaction part2
                        MixedUtilityHelper.getInstance().logMessage(transactionId + "************" + edtAmount.getText().toString() + "*****" + txtProfitAmount.getText().toString());
                        // Second transaction for the profit amount, with its own new serial and
                        // the by_profit text as info. Its id is saved in the detail's profit
                        // column and its attribute set to 1.
                        long p2ID = db.addTransaction(db.setTransactionSerial(), 1, 2, (int) installmentMaster.getProfitCostAccSubChildID(), db.getIncomeInstProfitAcc_new().getId(), 1, (int) db.createBahreAccountIfNotExist(installmentMaster.getTitle()), db.getIncomeInstTempProfitAcc().getId(), 8, -1, DateFormatter.parseAmount(profit), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), getString(R.string.by_profit), "", "", "1," + db.getIncomeInstProfitAcc_new().getId() + "," + (int) installmentMaster.getProfitCostAccSubChildID(), "8," + db.getIncomeInstTempProfitAcc().getId() + "," + db.createBahreAccountIfNotExist(installmentMaster.getTitle()), time);
                        ContentValues cv = new ContentValues();
                        cv.put("details_transactionId_profit", p2ID);
                        db.Update(InstallmentDetail.tableName, cv, "details_id=?", new String[]{"" + installmentDetail.getID()});
                        //set Attribute
                        db.setTranactionAttribute(p2ID, 1);

                    }

                    // Refreshes the transactions of the whole master after a profit-type payment.
                    InstDetailsActivity.updateInstallmentTransactions(this, installmentMaster.getID());
                    break;
            }
            //set Attribute
            db.setTranactionAttribute(transactionId, 1);
            //Update installment Detail
            db.UpdateInstallmentPayTransaction(installmentDetail.getID(), transactionId);

            // Marks the detail as paid (status 1), after its pay transaction id has been linked.
            ContentValues cv = new ContentValues();
            cv.put("details_status", 1);
            db.Update(InstallmentDetail.tableName, cv, "details_id=?", new String[]{"" + installmentDetail.getID()});

            AppHelper activeTheme = new AppHelper(4, InstallmentTransactionActivity.this);
            activeTheme.restoreLocaleSettings();

            // The success text places the displayed installment number between two string
            // resources.
            MessageUtils.show(this, getResources().getString(R.string.pay_inst_nmber) + txtInstNo.getText().toString() + getResources().getString(R.string.operation_done_inst));

            // A new-payment fine moves money from the fine account to the chosen receiving
            // accounts. Its id is saved in the detail's fine column.
            if (chkHasFine.isChecked()) {

                long chek = db.createFineAccountIfNotExists(installmentMaster.getTitle());
                transactionIdFine = db.addTransaction(db.setTransactionSerial(), 1, 1, (int) chek, db.getFineAccount().getId(), 1, receiverAccountIds[2], receiverAccountIds[1], receiverAccountIds[0], 0, DateFormatter.parseAmount(edtFine.getText().toString()), DateConversions.convertLocaleDateToShamsi(txtPayDate.getText().toString()), txtInfo.getText().toString(), "", "", "1," + db.getFineAccount().getId() + "," + chek, receiverAccountIds[0] + "," + receiverAccountIds[1] + "," + receiverAccountIds[2], time);

                ContentValues cv2 = new ContentValues();
                cv2.put("details_transactionid_fine", transactionIdFine);
                db.Update(InstallmentDetail.tableName, cv2, "details_id=?", new String[]{"" + installmentDetail.getID()});

                //set Attribute
                db.setTranactionAttribute(transactionIdFine, 1);

            }
        }
        // Runs in every mode before the master id is returned to the caller with RESULT_OK.
        DateFormatter.onDataChanged(this);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("installment", installmentMaster.getID());
        setResult(RESULT_OK, returnIntent);
        //adTrace
        SharedPreferences pref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enableADtrace = pref.getBoolean("EnableAdTrace", true);
        String[] adTraceEvents = pref.getString("AdTraceEvents", "").split(",");
        List<String> adEvent = new ArrayList<>(Arrays.asList(adTraceEvents));
        if (enableADtrace) {
            for (String event : adEvent) {
                if (event.equals("3lv3vt")) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("3lv3vt", true);
                }
            }
        }
        // Finishing returns the result set above to the caller.
        this.finish();
    }

}
