/*
 * Screen for closing a fiscal year. onCreate takes a FiscalYearObject from the launching intent
 * and shows its name and dates, or today's date for both ends when none was passed, then builds
 * the gateway holders that the later steps use. accountChooser opens the account tree for a
 * result, and onActivityResult fills costBenefitAccountInput and selectedAccount from it. submit
 * writes the form back into fiscalYear, runs the checks in a fixed order and starts
 * CloseFiscalYearTask only when every check passes; otherwise it shows the first error found.
 */
package com.milazo.parmismobile.FiscalYear;

import app.clicks.ActionClickListener;

import app.fiscalyear.listeners.ClosingFiscalYearClickListener;

import app.listeners.DateHelper;

import app.notify.AppHelper;

import calculator.PersianDate;

import fiscal.CloseFiscalYearTask;

import theme.ThemeUtils;


import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ClosingFiscalYearActivity extends BaseActivity {
    /**
     * Passed to TextSteps.findDialogView in submit when the error dialog's title view is looked
     * up.
     */
    public static final int DEFAULT_VALUE=0;
    /**
     * Read from the "fiscalYear" intent extra in onCreate; submit changes this same object in
     * place and hands it to the validator, the conflict query and CloseFiscalYearTask.
     */
    public FiscalYearObject fiscalYear;
    /**
     * Assigned only in onActivityResult from the chosen account ids, and passed to
     * CloseFiscalYearTask on submit.
     */
    public Account selectedAccount;
    public PersianDate today;
    public EditText fiscalYearNameInput;
    /**
     * Locale-formatted date strings; submit converts them back with convertLocaleDateToShamsi
     * before storing them on fiscalYear.
     */
    public String beginDateText, endDateText;
    public NumberPicker dayPicker, monthPicker, yearPicker;
    public NumberPicker startDayPicker, startMonthPicker, startYearPicker;
    public EditText costBenefitAccountInput;
    public TextView helpLinkTextView;
    /**
     * Its target is cast to AccountsGateway in onActivityResult, so it must be built with an
     * AccountsGateway, as onCreate does.
     */
    public com.google.gson.internal.RoleHolder accountsHolder;
    public MultiRoleDelegate delegate;
    public app.color.AppHelper validator;
    public TextView timeTextView;
    /**
     * Request code 100 is the one onActivityResult matches; the extra fromFiscalYear=1 goes to
     * MultilevelTreeListView in the bundle.
     */
    public void accountChooser(View view) {
        Intent i = new Intent(ClosingFiscalYearActivity.this, MultilevelTreeListView.class);
        Bundle b = new Bundle();
        b.putInt("fromFiscalYear", 1);
        i.putExtras(b);
        startActivityForResult(i, 100);
    }
    public void goHome(View view) {
        Intent intent = new Intent(ClosingFiscalYearActivity.this, FiscalYears.class);
        startActivity(intent);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries an int array "data" and a string array "data2", each read up to index
        // 2. The first two strings are joined with " - ", and the third is passed separately to
        // TextSteps.showJoined along with the input field. Index 2 of the id array is used unless
        // it is -1, in which case index 1 is used: {x, 12, -1} selects account 12, and {x, 12, 40}
        // selects account 40.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int[] account_ID = data.getIntArrayExtra("data");
            String[] spinner_Show_Value = data.getStringArrayExtra("data2");
            TextSteps.showJoined(new StringBuilder().append(spinner_Show_Value[0]).append(" - ").append(spinner_Show_Value[1])
                    .append(" - "), spinner_Show_Value[2], costBenefitAccountInput);
            int id = account_ID[2];
            if (id == -1) {
                selectedAccount = ((AccountsGateway) accountsHolder.target).getByID(account_ID[1]);
            } else
                selectedAccount = ((AccountsGateway) accountsHolder.target).getByID(id);
        }
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale settings are reapplied after every configuration change, as onCreate and onResume
        // also do.
        new AppHelper(4, this).restoreLocaleSettings();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // Window features must be requested before setContentView, or Android throws, so these two
        // calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.closingfiscalyear);


        ConstraintLayout custom_date = findViewById(R.id.custom_date);
        // Each clickable view gets its own ClosingFiscalYearClickListener with a distinct index: 0
        // for the date box, 1 for back, 2 for the footer, and 3 for the help link.
        custom_date.setOnClickListener(new ClosingFiscalYearClickListener(ClosingFiscalYearActivity.this, 0));

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ClosingFiscalYearClickListener(ClosingFiscalYearActivity.this, 1));
        styleBackButton(back);

        getSharedPreferences("parmisPreference", MODE_PRIVATE);

        timeTextView = findViewById(R.id.time);

        fiscalYearNameInput = findViewById(R.id.fiscalyearnameinput);
        helpLinkTextView = findViewById(R.id.helpLinkText);
        costBenefitAccountInput = findViewById(R.id.costbenefitAccount);

        LinearLayout footer = findViewById(R.id.footer);
        footer.setOnClickListener(new ClosingFiscalYearClickListener(ClosingFiscalYearActivity.this, 2));

        String linkText = getString(R.string.helper_add_fiscal);
        helpLinkTextView.setText(Html
                .fromHtml(linkText));

        helpLinkTextView.setOnClickListener(new ClosingFiscalYearClickListener(ClosingFiscalYearActivity.this, 3));

        today = new DateHelper().getToday();

        fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("fiscalYear");

        // With no fiscal year in the intent, both dates fall back to today and the name is left
        // empty.
        if (fiscalYear != null){
            beginDateText = DateConversions.toLocaleDate(fiscalYear.getBeginDate());
            endDateText = DateConversions.toLocaleDate(fiscalYear.getEndDate());
            fiscalYearNameInput.setText(fiscalYear.getName());
        }else{
            beginDateText =  DateConversions.toLocaleDate(today.toString());
            endDateText = DateConversions.toLocaleDate(today.toString());
            fiscalYearNameInput.setText("");
        }
        // The holders are built here, after the views and dates, because onActivityResult and
        // submit read from them.
        accountsHolder  = new com.google.gson.internal.RoleHolder(new AccountsGateway(ClosingFiscalYearActivity.this), 8);
        validator = new app.color.AppHelper(27, new FiscalYearsGateway(ClosingFiscalYearActivity.this), ClosingFiscalYearActivity.this);
        delegate = new MultiRoleDelegate(new ActivityGateway(ClosingFiscalYearActivity.this), 7);
        // The time label shows the begin date, two spaces, then the end date.
        SharedSteps.appendAndShow(new StringBuilder().append(beginDateText).append("  "), endDateText, timeTextView);
    }
    @Override
    public final void onResume() {
        super.onResume();
        Window window = this.getWindow();
        // Android needs the translucent flag cleared and the system-bar-background flag set before
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }
    /**
     * The form is written into fiscalYear first because the validator and the conflict query read
     * from that object. The checks then run in order: an account must be entered, then the dates
     * must be valid, then the name, then there must be no conflicting transactions. The first
     * check that fails decides which error message is shown.
     */
    public void submit(View view) {
        fiscalYear.setBeginDate(DateConversions.convertLocaleDateToShamsi(beginDateText));
        fiscalYear.setEndDate(DateConversions.convertLocaleDateToShamsi(endDateText));
        fiscalYear.setName(fiscalYearNameInput.getText().toString());
        String error_dates = validator.validateFiscalDates(fiscalYear);
        // A validator result of "" means valid; any other string is the message shown to the user.
        boolean valid_dates = error_dates.equals("");
        String error_name = validator.validateFiscalTitle(fiscalYear);
        boolean valid_name = error_name.equals("");
        ((ActivityGateway) delegate.target).resolveBugBahreAtiChangeFiscalID();

        List<Integer> transactionsWithFiscalYear = ((ActivityGateway) delegate.target).transactionsWithFiscalYearConflicts(fiscalYear);
        if (!costBenefitAccountInput.getText().toString().equals("")) {
            if (valid_dates) {
                if (valid_name) {
                    // The close goes ahead only when the list is exactly [0]. A list of [3] or [5,
                    // 9], or an empty list, leads to the dialog, whose text starts with the list
                    // size: 1, 2 or 0 in those cases.
                    if (transactionsWithFiscalYear.size() == 1 &&
                            transactionsWithFiscalYear.get(0) == 0) {
                        // The controller is bound to this activity and given to the task together
                        // with the edited year and the chosen account.
                        FiscalYearController controller = new FiscalYearController(ClosingFiscalYearActivity.this);
                        new CloseFiscalYearTask(controller, fiscalYear, selectedAccount).execute();
                    } else {
                        getString(R.string.transactions_number_serial);
                        String transactionsWithFiscalYearError = SharedSteps.newBuilder(" " + transactionsWithFiscalYear.size() + getString(R.string.close_fiscal_year_transaction_title))
                                .append(getString(R.string.alert_transaction_date_fiscal)).toString();
                        Dialog dialog = new Dialog(ClosingFiscalYearActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.error_dialog);
                        // The title view is found through TextSteps, while the body and button
                        // views are found directly on the dialog.
                        TextView dialogTitle = (TextView) TextSteps.findDialogView(DEFAULT_VALUE, dialog.getWindow(), dialog, R.id.error_dialog_title);
                        TextView dialogBody = dialog.findViewById(R.id.error_dialog_textbody);
                        Button dialogOkButton = dialog.findViewById(R.id.error_dialog_ok_btn);
                        dialogTitle.setText(getString(R.string.error));
                        dialogBody.setText(transactionsWithFiscalYearError);
                        dialogOkButton.setText(getString(R.string.show_transactions));
                        // The OK button is relabelled "show transactions" and given
                        // ActionClickListener 14 along with this dialog.
                        dialogOkButton.setOnClickListener(new ActionClickListener(14, ClosingFiscalYearActivity.this, dialog));
                        dialog.show();
                    }
                } else
                    DialogHelper.showMessage(ClosingFiscalYearActivity.this, getString(R.string.error), error_name);
            } else
                DialogHelper.showMessage(ClosingFiscalYearActivity.this, getString(R.string.error), error_dates);
        } else
            DialogHelper.showMessage(ClosingFiscalYearActivity.this, getString(R.string.error), getString(R.string.select_capital_account));
    }
}
