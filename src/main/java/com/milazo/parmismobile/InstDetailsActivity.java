/*
 * Shows the installment rows of one installment master and lets the user append new rows from a
 * form in the list footer. onCreate reads the master id and the scheduling extras from the intent,
 * loads the master and its rows from DBContext, and steps jdf to the next due date. It then wires
 * the footer widgets. The type spinner switches between a directly typed amount (type 0) and an
 * amount derived as aslAmount plus profitAmount (type 1), and saves the choice through
 * UpdateInstallmentType. Submitting inserts rows, advancing jdf for each one, and calls
 * profitCheck, which runs aslAmountCheck and then keeps the master's ledger transactions in step
 * with the rows.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Adapter.AdapterInstDetails;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.InstallmentDetail;
import com.milazo.parmismobile.dt.InstallmentMaster;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InstDetailsActivity extends Activity {
    /**
     * Id of the installment master taken from the intent extras, or -1 when the extras cannot be
     * read. It is cast to int for most DBContext queries.
     */
    private long masterID;
    DBContext db;
    JavaDateFormatter jdf;
    /**
     * Summary labels that refresh fills with remaining and paid totals for this master.
     */
    TextView remainAmountTextView, remainCountTextView;
    TextView payedAmountTextView, payedCountTextView;
    ListView instdListview;
    AdapterInstDetails adapter;
    /**
     * Rows backing the list adapter. reloadList and onActivityResult clear and refill this same
     * list, so the existing adapter sees the change; the submit handler instead replaces it and
     * builds a new adapter.
     */
    List<InstallmentDetail> objects;
    String date;
    /**
     * Master record loaded once in onCreate. UpdateInstallmentType keeps its profit type matched
     * to the database column.
     */
    InstallmentMaster instm;
    Spinner spinnerType;
    /**
     * Lets the first onResume, which follows onCreate directly, skip a second load of data
     * onCreate has just read.
     */
    private boolean isFirst = true;
    /**
     * Reminder offset forwarded to insertInstallmentDetail for every new row.
     */
    int reminderDays = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout picks up localized
        // strings.
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inst_details);


        db = new DBContext(this);
        jdf = new JavaDateFormatter();
        try {
            // getExtras returns null when the intent carries no extras, so the chained call throws
            // and the catch falls back to -1.
            masterID = getIntent().getExtras().getLong("masterID");
        } catch (Exception ex) {
            masterID = -1;
            logger.g().w(ex.getMessage(), getClass().getName());
        }
        instm = db.getInstallmentByID((int) masterID);
        objects = db.getInstallmentsDetails((int) masterID);
        // An unreadable master id shows an error toast and closes the screen.
        if (masterID == -1) {
            Toast.makeText(this, R.string.failed_save_info, Toast.LENGTH_SHORT).show();
            finish();
        }
        // init must run before refresh, because refresh writes to the views init looks up.
        // spinnerType is still null here, so refresh skips its spinner block.
        init();
        refresh();
        reminderDays = getIntent().getExtras().getInt("reminderDays");
        LayoutInflater li = getLayoutInflater();
        // Footer row holding the entry form. It is inflated without a parent and attached to the
        // list later in onCreate.
        View footer = li.inflate(R.layout.installment_list_footer, null, false);
        Button btn = (Button) footer.findViewById(R.id.submit);
        final TextView instDateEdittext = (TextView) footer
                .findViewById(R.id.inst_date_edittext);
        final EditText instAmountEdittext = (EditText) footer
                .findViewById(R.id.inst_amount_edittext);
        final EditText instCountEdittext = (EditText) footer
                .findViewById(R.id.inst_count_edittext);
        final Spinner instsp = (Spinner) footer.findViewById(R.id.spinner);
        spinnerType = (Spinner) footer.findViewById(R.id.spinner_type);
        final EditText aslAmount = (EditText) footer.findViewById(R.id.inst_asl_amount_edittext);
        final EditText profitAmount = (EditText) footer.findViewById(R.id.inst_profit_edittext);
        final LinearLayout amountll = (LinearLayout) footer.findViewById(R.id.amountll);
        final LinearLayout profitll = (LinearLayout) footer.findViewById(R.id.profitll);
        final TextView description = (TextView) footer.findViewById(R.id.description);
        TextView txt_amount = (TextView) footer.findViewById(R.id.txt_amount);
        // Each amount label gets the currency symbol from Validation appended to its layout text.
        txt_amount.setText(txt_amount.getText().toString() + Validation.symbolCurrency());
        TextView txt_amount_profit = (TextView) footer.findViewById(R.id.txt_amount_profit);
        txt_amount_profit.setText(txt_amount_profit.getText().toString() + Validation.symbolCurrency());
        TextView txt_amount_inst = (TextView) footer.findViewById(R.id.txt_amount_inst);
        txt_amount_inst.setText(txt_amount_inst.getText().toString() + Validation.symbolCurrency());

        // When every installment of this master is already paid, the submit button is disabled and
        // no rows can be added.
        if (db.isFullPayedInstallment(masterID))
            btn.setEnabled(false);
        //هنگام تایپ در اتیت تگست مبلغ علامت کاما نمایش داده شود

        instAmountEdittext.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        instAmountEdittext.addTextChangedListener(utility.digitGrouping(instAmountEdittext));
        // The date field is empty right after inflation unless the layout fills it, and in that
        // case the count field defaults to 1.
        if (instDateEdittext.getText().toString().equals("")) {
            instCountEdittext.setText("1");
        }
        // The schedule interval comes from the intent: type 0 means months, 1 weeks and 2 days.
        // Count is the number of those units per step; missing extras give type 0 and count 1.
        final int sarResidType = getIntent().getIntExtra("sarResidType", 0);
        final int sarResidCount = getIntent().getIntExtra("sarResidCount", 1);
        // This local variable shadows the date field. Only the local value is used below.
        String date;
        // A date passed in the intent is used as is. If it is absent, the exception path derives
        // the date from the existing rows.
        try {
            date = getIntent().getStringExtra("date");
            if (date == null)
                throw new Exception();
        } catch (Exception e) {
            // The next due date follows the last stored row, read as year/month/day split on "/".
            // For example, a last row of 1400/05/10 with type 1 and count 2 calls jdf.nextDay(14).
            if (objects.size() > 0) {
                date = objects.get(objects.size() - 1).getDate();
                jdf.setIranianDate(Integer.parseInt(date.split("/")[0]),
                        Integer.parseInt(date.split("/")[1]), Integer.parseInt(date.split("/")[2]));
                switch (sarResidType) {
                    case 0:
                        for (int j = 0; j < sarResidCount; j++) {
                            jdf.nextMonth();
                        }
                        break;
                    case 1:
                        jdf.nextDay(sarResidCount * 7);
                        break;
                    case 2:
                        jdf.nextDay(sarResidCount);
                        break;
                }
                date = jdf.getIranianDateFormatted();
            } else date = jdf.getIranianDate();
        }
        if (getIntent().hasExtra("EditMode")) {
            EditMode();
        }
        if (getIntent().hasExtra("ViewMode")) {
            ViewMode();
        }
        // jdf is reset to the chosen date so the submit loop steps forward from it. The string
        // must have three "/"-separated numeric parts, or parseInt throws.
        jdf.setIranianDate(Integer.parseInt(date.split("/")[0]),
                Integer.parseInt(date.split("/")[1]), Integer.parseInt(date.split("/")[2]));
        // The field shows the date in the user's locale; submit converts it back to Shamsi before
        // storing.
        instDateEdittext.setText(dateFormatter.convertLocaleDate(this, jdf.getIranianDateFormatted()));
        instAmountEdittext.setText("");
        // Status choices: position 0 is stored as status 0 and position 1 as status 2 when a row
        // is saved.
        List<String> lstr = new ArrayList<String>(2);
        lstr.add(getString(R.string.not_been_settled));
        lstr.add(getString(R.string.pre_settled));
        instsp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, lstr));
        // The spinner position equals the stored profit type: 0 for simple, 1 for professional.
        List<String> lstr2 = new ArrayList<String>();
        lstr2.add(getString(R.string.simple));
        lstr2.add(getString(R.string.professional));
        spinnerType.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, lstr2));
        // The profit type is locked once the master has any rows, so existing rows never change
        // scheme.
        int icount = db.getInstallmentDetailCount((int) masterID);
        if (icount > 0) {
            spinnerType.setEnabled(false);
        } else {
            spinnerType.setEnabled(true);
        }
        // A master with no rows starts as professional, and that choice is written to the database
        // straight away.
        if (icount == 0) {
            spinnerType.setSelection(1, true);
            instm.setProiftType(1);
            taghirViewSadePishrafte(1, instAmountEdittext, aslAmount, profitAmount, amountll, profitll, description, instsp);
            UpdateInstallmentType(1);
        } else {
            // Otherwise the spinner and footer reflect the type already stored on the master.
            spinnerType.setSelection(instm.getProiftType(), true);

            taghirViewSadePishrafte(instm.getProiftType(), instAmountEdittext, aslAmount, profitAmount, amountll, profitll, description, instsp);
        }
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection is persisted to the master row before the views are adjusted.
                UpdateInstallmentType(spinnerType.getSelectedItemPosition());

                // Simple mode hides the asl and profit inputs and lets the user type the amount.
                // Status is forced to "not settled" and locked.
                if (position == 0) {
                    amountll.setVisibility(View.GONE);
                    profitll.setVisibility(View.GONE);
                    description.setText(R.string.description_simple);
                    instAmountEdittext.setEnabled(true);
                    instsp.setSelection(0, true);
                    instsp.setEnabled(false);
                } else {
                    // Professional mode derives the amount from the two inputs, and any parse
                    // failure counts as 0. For example, asl 1,000,000 plus profit 200,000 sets the
                    // amount field to 1200000, which the grouping watcher then formats.
                    double aslValue = 0.0;
                    try {
                        aslValue = utility.digitUnGroupingdouble(aslAmount.getText().toString());
                    } catch (Exception ex) {
                    }
                    double profitValue = 0.0;
                    try {
                        profitValue = utility.digitUnGroupingdouble(profitAmount.getText().toString());
                    } catch (Exception ex) {
                    }
                    amountll.setVisibility(View.VISIBLE);
                    profitll.setVisibility(View.VISIBLE);
                    description.setText(R.string.description_professional);
                    instAmountEdittext.setText(utility.removeDecimalPoint(aslValue + profitValue));
                    instAmountEdittext.setEnabled(false);
                    instsp.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        aslAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        aslAmount.addTextChangedListener(utility.digitGrouping(aslAmount));
        // After each edit the total amount is recomputed as aslAmount plus profitAmount, so the
        // read-only amount field stays current.
        aslAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                double aslValue = 0.0;
                try {
                    aslValue = utility.digitUnGroupingdouble(aslAmount.getText().toString());
                } catch (Exception ex) {
                }
                double profitValue = 0.0;
                try {
                    profitValue = utility.digitUnGroupingdouble(profitAmount.getText().toString());
                } catch (Exception ex) {
                }
                amountll.setVisibility(View.VISIBLE);
                profitll.setVisibility(View.VISIBLE);
                instAmountEdittext.setText(utility.removeDecimalPoint(aslValue + profitValue));
                instAmountEdittext.setEnabled(false);
            }
        });
        profitAmount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        profitAmount.addTextChangedListener(utility.digitGrouping(profitAmount));
        // Same recomputation as the aslAmount watcher, triggered by edits to the profit field.
        profitAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double aslValue = 0.0;
                try {
                    aslValue = utility.digitUnGroupingdouble(aslAmount.getText().toString());
                } catch (Exception ex) {
                }
                double profitValue = 0.0;
                try {
                    profitValue = utility.digitUnGroupingdouble(profitAmount.getText().toString());
                } catch (Exception ex) {
                }

                amountll.setVisibility(View.VISIBLE);
                profitll.setVisibility(View.VISIBLE);
                instAmountEdittext.setText(utility.removeDecimalPoint(aslValue + profitValue));
                instAmountEdittext.setEnabled(false);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A review-mode flag in shared preferences blocks all additions. The current
                // fiscal id defaults to 1 when it has not been stored.
                SharedPreferences preferences = InstDetailsActivity.this.getSharedPreferences("parmisPreference", MODE_PRIVATE);
                int fiscalId = preferences.getInt("fiscalId", 1);
                boolean reviewMode = preferences.getBoolean("reviewMode", false);

                if (reviewMode) {
                    CustomDialog.makeErrorDialog(InstDetailsActivity.this, getString(R.string.parmis), getString(R.string.this_info_in_review_do_not_editable));
                    return;
                }

                // Rows may be added only to a master that belongs to the current fiscal period.
                if (instm.getFiscalId() == fiscalId) {
                    if (instCountEdittext.getText().toString().trim().equals("")) {
                        CustomDialog.makeErrorDialog(InstDetailsActivity.this, getString(R.string.parmis), getString(R.string.enter_count));
                        return;
                    }
                    // The count field accepts numbers, but values above 100 are rejected with an
                    // error dialog.
                    int addCount = Integer.parseInt(instCountEdittext.getText().toString());
                    if (addCount <= 100) {
                        spinnerType.setEnabled(false);
                        // Each pass stores one row dated from the current field text, then
                        // advances jdf and writes the new date back to the field. With type 0,
                        // count 1 and addCount 3, the rows take the dates after 0, 1 and 2 monthly
                        // steps, and the field is left one step further on for the next submit.
                        for (int i = 0; i < addCount; i++) {
                            // The amount is checked inside the loop. An empty amount returns on
                            // the first pass, before any row is written.
                            if (instAmountEdittext.getText().toString()
                                    .trim().equalsIgnoreCase("")) {
                                CustomDialog.makeErrorDialog(InstDetailsActivity.this, getString(R.string.parmis), getString(R.string.enter_amount));
                                return;
                            }
                            InstallmentDetail instd = new InstallmentDetail();
                            instd.setAmount(utility.digitUnGroupingdouble(instAmountEdittext
                                    .getText().toString()));
                            // The stored date is the field text converted from the display locale
                            // back to Shamsi.
                            instd.setDate(dateFormatter.convertLocaleDateToShamsi(InstDetailsActivity.this,
                                    instDateEdittext.getText().toString()));

                            instd.setMasterID((int) masterID);
                            // 2: settled before due date, 0: not settled
                            int status;
                            if (instsp.getSelectedItemPosition() == 1) {
                                status = 2;
                            } else {
                                status = 0;
                            }
                            instd.setStatus(status);
                            // Months step here through jdf.nextMonth, called sarResidCount times
                            // in the Iranian calendar. The starting date above steps the same
                            // way.
                            switch (sarResidType) {
                                case 0:
                                    for (int j = 0; j < sarResidCount; j++) {
                                        jdf.nextMonth();
                                    }
                                    break;
                                case 1:
                                    jdf.nextDay(sarResidCount * 7);
                                    break;
                                case 2:
                                    jdf.nextDay(sarResidCount);
                                    break;
                            }
                            instDateEdittext.setText(dateFormatter.convertLocaleDate(InstDetailsActivity.this, jdf
                                    .getIranianDateFormatted()));
                            // Each row stores the profit field's value alongside its total amount.
                            instd.setAmountProfit(utility.digitUnGroupingdouble(profitAmount.getText().toString()));
                            // Insertion passes the reminder offset and the master's profit type on
                            // to DBContext.
                            db.insertInstallmentDetail(instd, reminderDays, instm.getProiftType());


                            // Ledger transactions are re-synced after every insert, so their
                            // totals include the row just added.
                            profitCheck(masterID, InstDetailsActivity.this);

                        }
                        // After the loop, the list, summary totals and badge are rebuilt once from
                        // the database.
                        objects = db.getInstallmentsDetails((int) masterID);
                        adapter = new AdapterInstDetails(InstDetailsActivity.this, 0, objects);
                        instdListview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        refresh();
                        utility.upateBadge(InstDetailsActivity.this);
                    } else {
                        CustomDialog.makeErrorDialog(InstDetailsActivity.this, getString(R.string.parmis), getString(R.string.count_over));
                    }
                } else {
                    CustomDialog.makeErrorDialog(InstDetailsActivity.this, getString(R.string.parmis), getString(R.string.this_info_in_fiscal_do_not_editable));
                }
            }
        });
        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        instdListview.addFooterView(footer, null, false);
        objects = db.getInstallmentsDetails((int) masterID);
        adapter = new AdapterInstDetails(this, 0, objects);
        instdListview.setAdapter(adapter);

    }

    /**
     * Puts the footer into the view state for the given profit type without writing anything to
     * the database; onCreate uses it to show the initial state. Types other than 0 and 1 leave the
     * views unchanged.
     */
    private void taghirViewSadePishrafte(int proifttype, EditText instAmountEdittext, EditText aslAmount,
                                         EditText profitAmount, LinearLayout amountll, LinearLayout profitll, TextView description, Spinner instsp) {
        if (proifttype == 1) {
            amountll.setVisibility(View.VISIBLE);
            profitll.setVisibility(View.VISIBLE);
            description.setText(R.string.description_professional);
            double aslValue = 0.0;
            try {
                aslValue = utility.digitUnGroupingdouble(aslAmount.getText().toString());
            } catch (Exception ex) {
            }
            double profitValue = 0.0;
            try {
                profitValue = utility.digitUnGroupingdouble(profitAmount.getText().toString());
            } catch (Exception ex) {
            }
            instAmountEdittext.setText(utility.removeDecimalPoint(aslValue + profitValue));
            instAmountEdittext.setEnabled(false);
            instsp.setEnabled(true);
        } else if (proifttype == 0) {
            amountll.setVisibility(View.GONE);
            profitll.setVisibility(View.GONE);
            description.setText(R.string.description_simple);
            instAmountEdittext.setEnabled(true);
            instsp.setSelection(0, true);
            instsp.setEnabled(false);
        }
    }

    private void ViewMode() {

    }

    private void EditMode() {

    }

    /**
     * Looks up the list and summary views from the content layout; this must run before refresh or
     * reloadList.
     */
    private void init() {
        instdListview = (ListView) findViewById(R.id.instd_listview);
        remainAmountTextView = (TextView) findViewById(R.id.instd_remain_amount);
        remainCountTextView = (TextView) findViewById(R.id.instd_remain_count);
        payedAmountTextView = (TextView) findViewById(R.id.instd_payed_amount);
        payedCountTextView = (TextView) findViewById(R.id.instd_payed_count);
    }

    /**
     * Returns to InstallmentActivity. FLAG_ACTIVITY_CLEAR_TOP removes the activities above it when
     * it is already in the task.
     */
    public void goHome(View view) {
        Intent intent = new Intent(InstDetailsActivity.this,
                InstallmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Back always goes through goHome rather than the default finish.
        goHome(null);
    }

    /**
     * Results for request codes 2000 and 5000 are handled the same way: totals are recomputed and
     * the shared row list is refilled in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            refresh();
            objects.clear();
            objects.addAll(db.getInstallmentsDetails((int) masterID));
            adapter.notifyDataSetChanged();
        } else if (requestCode == 5000 && resultCode == RESULT_OK) {
            refresh();
            objects.clear();
            objects.addAll(db.getInstallmentsDetails((int) masterID));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the four summary values from the database. DecimalFormat groups thousands and
     * keeps up to two decimals between spaces, so 1234567.5 shows as " 1,234,567.5 " with the
     * default locale's symbols.
     */
    public void refresh() {
        remainCountTextView.setText(Integer.toString(db
                .getInstRemainCount((int) masterID)));
        remainAmountTextView.setText(new DecimalFormat(" ###,###.## ").format(db
                .getInstRemainAmount((int) masterID)));
        payedAmountTextView.setText(new DecimalFormat(" ###,###.## ").format(db
                .getInstPayedAmount((int) masterID)));

        payedCountTextView.setText(Integer.toString(db
                .getInstPayedCount((int) masterID)));

        // spinnerType is null during the first call from onCreate. Afterwards the spinner is
        // locked whenever rows exist.
        if (spinnerType != null) {
            int icount = db.getInstallmentDetailCount((int) masterID);
            if (icount > 0) {
                spinnerType.setEnabled(false);
            } else {
                spinnerType.setEnabled(true);
            }
        }
    }

    /**
     * Refills the existing list object so the adapter already attached to the ListView shows the
     * new data.
     */
    public void reloadList() {
        objects.clear();
        objects.addAll(db.getInstallmentsDetails((int) masterID));
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the spinner position as inst_profit_type on this master and mirrors it into instm, so
     * later reads of instm agree with the database.
     */
    private void UpdateInstallmentType(int typeSelectedItemPosition) {
        DBContext db = new DBContext(InstDetailsActivity.this);
        ContentValues cv = new ContentValues();
        cv.put("inst_profit_type", typeSelectedItemPosition);
        db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{masterID + ""});
        instm.setProiftType(typeSelectedItemPosition);
    }

    /**
     * Re-reads the master and acts only for profit type 1. If the master is not spent, it sets the
     * loan transaction's act_amount to the rows' total without profit. If it is spent, it stores
     * the negated total as the pay account's Ac_balance.
     */
    public static void aslAmountCheck(long masterID, Context c) {
        DBContext db = new DBContext(c);
        InstallmentMaster instm = db.getInstallmentByID((int) masterID);
        if (instm.getIsSpent() == 0) {
            if (instm.getProiftType() == 1) {
                //update cost amount
                ContentValues cv = new ContentValues();
                cv.put("act_amount", db.getInstallmentAmountWithoutProfit(masterID));
                db.Update(DBContext.transaction_table, cv, "act_id=?", new String[]{"" + instm.getTransactionIdLoan()});
            }
        } else {
            if (instm.getProiftType() == 1) {
                double amount = (-1) * db.getInstallmentAmountWithoutProfit(masterID);
                ContentValues cv = new ContentValues();
                cv.put("Ac_balance", amount);
                db.Update("accounts", cv, "ac_id=?", new String[]{"" + instm.getPayAccSubChildId()});
            }
        }
    }

    /**
     * Recomputes the master's profit and keeps its one profit transaction in step. A positive
     * amount updates the linked transaction, or adds one and saves its id on the master. Zero or
     * less deletes it and resets the stored id to 0.
     */
    public static void profitCheck(long masterID, final Context c) {

        double amount = 0;

        DBContext db = new DBContext(c);
        InstallmentMaster instm = db.getInstallmentByID((int) masterID);
        aslAmountCheck(masterID, c);
        switch (instm.getProiftType()) {
            case 0:

                // Simple type: profit is the rows' total minus the master amount. For example,
                // rows totalling 12,000,000 against a master amount of 10,000,000 give 2,000,000.
                amount = db.getInstallmentAmount(masterID) - instm.getAmount();
                if (amount > 0) {
                    ContentValues cv = new ContentValues();
                    db.getInstallmentProfitAccount(instm.getTitle());
                    // Simple profit is booked under parent account 1 with the income
                    // installment-profit child account.
                    cv.put("inst_profit_accparentid", 1);
                    cv.put("inst_profit_accChildId", db.getIncomeInstProfitAcc_new().getId());
                    cv.put("inst_profit_accSubChildId", db.getInstallmentProfitAccount(instm.getTitle()));
                    db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                    // A stored profit transaction id above 0 means a transaction already exists
                    // and is updated in place.
                    if (instm.getTransactionIdprofit() > 0) {
                        db.updateTransaction(instm.getTransactionIdprofit(), 1,
                                cv.getAsInteger("inst_profit_accSubChildId"),
                                cv.getAsInteger("inst_profit_accChildId"),
                                cv.getAsInteger("inst_profit_accparentid"),
                                instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(), -1,
                                amount, instm.getDateRecive(),
                                c.getString(R.string.by_profit), "", "",
                                cv.getAsInteger("inst_profit_accparentid") + "," +
                                        cv.getAsInteger("inst_profit_accChildId") + "," +
                                        cv.getAsInteger("inst_profit_accSubChildId"),
                                instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), "00:00");
                    } else {
                        // A new transaction gets a fresh serial, and its id is saved on the master
                        // so later calls update it instead of adding another.
                        long tid = db.addTransaction(db.setTransactionSerial(), 1, 1, cv.getAsInteger("inst_profit_accSubChildId"), cv.getAsInteger("inst_profit_accChildId"), cv.getAsInteger("inst_profit_accparentid"), instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(), -1, amount, instm.getDateRecive(),
                                c.getString(R.string.by_profit), "", "", cv.getAsInteger("inst_profit_accparentid") + "," + cv.getAsInteger("inst_profit_accChildId") + "," + cv.getAsInteger("inst_profit_accSubChildId"), instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), "00:00");
                        //update
                        cv = new ContentValues();
                        cv.put("inst_transactionid_profit", tid);
                        db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                        db.setTranactionAttribute(tid, 1);
                    }
                } else {
                    db.deleteTransaction(instm.getTransactionIdprofit());
                    ContentValues cv = new ContentValues();
                    cv.put("inst_transactionid_profit", 0);
                    db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                }
                break;
            case 1:
                // Professional type: profit is the sum of the profit stored on each row.
                amount = db.getInstallmentProfitSum((int) masterID);
                if (amount > 0) {
                    long id = db.getInstallmentProfitAccount(instm.getTitle());
                    ContentValues cv = new ContentValues();
                    long idBahre = db.createBahreAccountIfNotExist(instm.getTitle());
                    // Professional profit is booked under parent 8 with the temporary income
                    // profit child. The sub-child comes from createBahreAccountIfNotExist, and the
                    // installment profit account is kept as the cost sub-child.
                    cv.put("inst_profit_accparentid", 8);
                    cv.put("inst_profit_accChildId", db.getIncomeInstTempProfitAcc().getId());
                    cv.put("inst_profit_accSubChildId", idBahre);
                    cv.put("inst_profit_cost_accsubchildId", id);
                    db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                    if (instm.getTransactionIdprofit() > 0) {
                        db.updateTransaction(instm.getTransactionIdprofit(), 1, cv.getAsInteger("inst_profit_accSubChildId"), cv.getAsInteger("inst_profit_accChildId"), cv.getAsInteger("inst_profit_accparentid"), instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(), -1, amount, instm.getDateRecive(), c.getString(R.string.by_profit_future), "", "", cv.getAsInteger("inst_profit_accparentid") + "," + cv.getAsInteger("inst_profit_accChildId") + "," + cv.getAsInteger("inst_profit_accSubChildId"), instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), "00:00");
                    } else {
                        // Same add path as the simple type, except for its third argument and its
                        // description string.
                        long tid = db.addTransaction(db.setTransactionSerial(), 1, 2, cv.getAsInteger("inst_profit_accSubChildId"), cv.getAsInteger("inst_profit_accChildId"), cv.getAsInteger("inst_profit_accparentid"), instm.getPayAccSubChildId(), instm.getPayAccChildId(), instm.getPayAccParentId(), -1, amount, instm.getDateRecive(), c.getString(R.string.by_profit_future), "", "", cv.getAsInteger("inst_profit_accparentid") + "," + cv.getAsInteger("inst_profit_accChildId") + "," + cv.getAsInteger("inst_profit_accSubChildId"), instm.getPayAccParentId() + "," + instm.getPayAccChildId() + "," + instm.getPayAccSubChildId(), "00:00");
                        //update
                        cv = new ContentValues();
                        cv.put("inst_transactionid_profit", tid);
                        db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                        db.setTranactionAttribute(tid, 1);
                    }
                } else {
                    // In this branch the transaction is deleted and inst_transactionid_profit
                    // is reset to 0.
                    db.deleteTransaction(instm.getTransactionIdprofit());
                    ContentValues cv = new ContentValues();
                    cv.put("inst_transactionid_profit", 0);
                    db.Update(InstallmentMaster.tableName, cv, "inst_id=?", new String[]{instm.getID() + ""});
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload the rows and totals, so changes made on other screens show up here.
        if (!isFirst) {
            reloadList();
            refresh();
        } else {
            isFirst = false;
        }
    }
}
