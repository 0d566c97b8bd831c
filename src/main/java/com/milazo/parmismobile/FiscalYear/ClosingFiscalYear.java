/*
 * Lets the user close a fiscal year. onCreate fills the begin date, end date and name from a
 * FiscalYearObject passed in the intent under "fiscalYear", or uses today's Iranian date and an
 * empty name when none is passed. Each date button opens a number-picker dialog that writes the
 * picked date back as the button's text, and accountChooser opens an account tree whose result
 * sets costBenefit. submit copies the form back into fiscalYear, runs the date, name and
 * transaction-conflict checks, and passes the year and account to FiscalYearFacade only when all
 * of them pass; otherwise it shows one error dialog.
 */
package com.milazo.parmismobile.FiscalYear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacade;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ClosingFiscalYear extends Activity {

    private Button beginDate, endDate, costBenefitAccount;
    private EditText fiscalYearName;
    private NumberPicker npYear, npMonth, npDay;
    private TextView link;
    /**
     * Today's date, used as the default for both date buttons when the intent carries no fiscal
     * year.
     */
    DateTimeData todayDate;
    /**
     * The chosen account; it stays null until onActivityResult receives a result from the account
     * chooser.
     */
    Account costBenefit;
    SharedPreferences sharedPreferences;
    /**
     * The year being closed; submit overwrites its begin date, end date and name with the form
     * values before validating it.
     */
    FiscalYearObject fiscalYear;
    FiscalYearFacade _fiscalYearFacade;
    AccountsTableModule _accountsTableModule;
    FiscalYearsTableModule _fiscalYearTableModule;
    ActivityTableModule _activityTableModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set current locale
        new Localize(this).setCurrentLocale();
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.closingfiscalyear);
        sharedPreferences = getSharedPreferences("parmisPreference", 0);
        this.beginDate = findViewById(R.id.begindateinput);
        this.endDate = findViewById(R.id.enddate);
        this.fiscalYearName = findViewById(R.id.fiscalyearnameinput);
        this.link = findViewById(R.id.helpLinkText);
        this.costBenefitAccount = findViewById(R.id.costbenefitAccount);
        // The help text and the link string are joined and parsed as HTML, and LinkMovementMethod
        // makes the links in the result clickable.
        String text = getString(R.string.helper_add_fiscal) + getString(R.string.link_helper_fiscal);
        this.link.setText(Html.fromHtml(text));
        this.link.setMovementMethod(LinkMovementMethod.getInstance());

        todayDate = new JavaDateFormatter().getIranianDateData();

        fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("fiscalYear");
        if (fiscalYear != null) {
            this.beginDate.setText(DateFormatter.convertLocaleDate(fiscalYear.getBeginDate()));
            this.endDate.setText(DateFormatter.convertLocaleDate(fiscalYear.getEndDate()));
            this.fiscalYearName.setText(fiscalYear.getName());
        } else {

            // With no fiscal year passed in, both buttons show the same date, so begin equals end
            // until the user changes one of them.
            this.beginDate.setText(DateFormatter.convertLocaleDate(todayDate.toString()));
            this.endDate.setText(DateFormatter.convertLocaleDate(todayDate.toString()));
            fiscalYearName.setText("");
        }

        // Each gateway takes this activity as its context; only submit and onActivityResult use
        // these modules.
        _accountsTableModule = new AccountsTableModule(new AccountsGateway(this));
        _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
        _activityTableModule = new ActivityTableModule(new ActivityGateway(this));
    }

    //    get date by manual use from time picker
    public void timePickerDialog(View view) {
        // The view is the date button that was tapped, and its current text seeds the picker, so
        // one handler serves both the begin and the end date.
        final Button date = (Button) view;
        final Dialog dialog = CustomDialog.datePicker(this, date.getText().toString());
        npYear = dialog.findViewById(R.id.yearpicker);
        npMonth = dialog.findViewById(R.id.monthpicker);
        npDay = dialog.findViewById(R.id.daypicker);
        Button submitTime = dialog.findViewById(R.id.submitDate);
        submitTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Month and day are zero-padded; for example, year 1402, month 3 and day 7 give
                // "1402/03/07".
                String s = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue())
                        + "/" + String.format("%02d", npDay.getValue()) + "";
                date.setText(s);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void submit(View view) {

        // The buttons hold the display form of each date, so the text is converted back to Shamsi
        // before it is stored on the fiscal year.
        fiscalYear.setBeginDate(DateFormatter.convertLocaleDateToShamsi(beginDate.getText().toString()));
        fiscalYear.setEndDate(DateFormatter.convertLocaleDateToShamsi(endDate.getText().toString()));
        fiscalYear.setName(fiscalYearName.getText().toString());
        // Each validator returns an empty string when the value is valid; any other string is the
        // message shown to the user.
        String err = _fiscalYearTableModule.closingDateValidation(fiscalYear);
        boolean validDate = err.equals("");


        String errName = _fiscalYearTableModule.closeNameValidation(fiscalYear);
        boolean validName = errName.equals("");

        _activityTableModule.resolveBugBahreAtiChangeFiscalID();
        List<Integer> transactions = _activityTableModule.transactionsWithFiscalYearConflicts(fiscalYear);

        // The checks are reported in a fixed order and only the first failure is shown: an account
        // must be chosen (the button text is non-empty), then the date, then the name, then
        // transaction conflicts.
        if (!costBenefitAccount.getText().toString().equals("")) {

            if (validDate) {
                if (validName) {
                    // A list holding only 0 means there are no conflicts. Any other list is read
                    // as serial numbers; for example, [12, 15] produces the prefix text, then "12,
                    // 15, ", then the alert text.
                    if (transactions.size() == 1 && (transactions.get(0) == 0)) {
                        new FiscalYearFacade(this).closeFiscalYear(fiscalYear, costBenefit);
                        }else {
                            String message = getString(R.string.transactions_number_serial);
                            for (Integer i : transactions) {
                                message += i + ", ";
                            }
                            message += getString(R.string.alert_transaction_date_fiscal);
                            CustomDialog.makeErrorDialog(this, getString(R.string.error), message);
                            }
                        } else {
                            CustomDialog.makeErrorDialog(this, getString(R.string.error), errName);
                }
            } else {
                CustomDialog.makeErrorDialog(this, getString(R.string.error), err);
            }
        } else {
            CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.select_capital_account));
        }
    }


    /**
     * Starts FiscalYears without finishing this activity, so this screen stays on the back stack.
     */
    public void goHome(View view) {
        startActivity(new Intent(this, FiscalYears.class));
    }

    /**
     * onActivityResult matches request code 100, and the tree screen receives the extra
     * "fromFiscalYear" with the value 1.
     */
    public void accountChooser(View view) {
        int code = 100;
        Intent intent = new Intent(this, MultilevelTreeListView.class);
        intent.putExtra("fromFiscalYear", 1);
        startActivityForResult(intent, code);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode) == (100)) {
            if (resultCode == Activity.RESULT_OK) {
                // "data2" supplies three labels that are joined into the button text. From the id
                // array "data", result[2] is looked up unless it is -1, in which case result[1] is
                // used instead.
                int[] result = data.getIntArrayExtra("data");
                String[] result2 = data.getStringArrayExtra("data2");
                costBenefitAccount.setText(result2[0] + " - " + result2[1] + " - " + result2[2]);
                if (result[2] != -1) {
                    costBenefit = _accountsTableModule.getById(result[2]);
                } else {
                    costBenefit = _accountsTableModule.getById(result[1]);
                }

            }
        }
    }
}
