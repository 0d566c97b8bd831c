/*
 * Builds the screen for adding or editing a fiscal year. onCreate fills beginDate and endDate from
 * up to three sources in this order: the edited year, the first recorded transaction when no year
 * is defined yet, and the "endDateOfPrevious" extra. A later source overrides an earlier one, and
 * the result is shown in the date box. Clicks go to AddFiscalYearClickListener objects, each given
 * this activity and an action number. submit validates through a helper built on
 * FiscalYearsGateway, then updates or inserts. The "fiscalYearDefined" and "noFiscalYear"
 * preferences read at creation decide whether help shows, where submit leads and whether back
 * works.
 */
package com.milazo.parmismobile.FiscalYear;

import app.fiscalyear.listeners.AddFiscalYearClickListener;
import app.notify.AppHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.activity.BaseActivity;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Adds a fiscal year, or edits the one in the "editFiscalYear" extra. The "endDateOfPrevious"
 * extra seeds a year that follows a closed one. The date range is picked in one dialog
 * (AddFiscalYearClickListener action 0); beginDate and endDate hold the stored form of its ends.
 */
public class AddFiscalYearActivity extends BaseActivity {

    /**
     * Never assigned in this class, so these stay null unless code outside it sets them.
     */
    public NumberPicker startYearPicker, startMonthPicker, startDayPicker;
    public NumberPicker endYearPicker, endMonthPicker, endDayPicker;
    /**
     * Both start empty. onCreate shows the range only when each is longer than one character, and
     * submit passes them to the validators whatever they hold.
     */
    public String beginDate = "";
    public String endDate = "";
    public TextView fiscalYearDateBox;
    public EditText fiscalYearName;
    /**
     * Read once in onCreate. submit stores true for both in preferences but leaves these fields as
     * they were, so its choice of next screen uses the values from when the screen opened.
     */
    boolean fiscalYearDefined;
    boolean noFiscalYear;
    SharedPreferences sharedPreferences;
    /**
     * Created in onCreate with action number 27 and a FiscalYearsGateway. submit uses it to
     * validate, update and insert.
     */
    app.color.AppHelper fiscalYearHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // Android accepts window features only before setContentView, so this call must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addfiscalyear);
        sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        fiscalYearHelper = new app.color.AppHelper(27, new FiscalYearsGateway(this), this);

        fiscalYearDateBox = findViewById(R.id.fiscal_year_date);
        fiscalYearName = findViewById(R.id.fiscalyearnameinput);
        TextView pageTitle = findViewById(R.id.page_title);
        TextView link = findViewById(R.id.helpLinkText);
        ImageButton helpFiscal = findViewById(R.id.imageButton1);
        Button submit = findViewById(R.id.submit);
        ImageButton back = findViewById(R.id.back);
        // Actions: 0 opens the range picker, 1 submits, 2 goes back, 3 opens the help link.
        fiscalYearDateBox.setOnClickListener(new AddFiscalYearClickListener(this, 0));
        submit.setOnClickListener(new AddFiscalYearClickListener(this, 1));
        back.setOnClickListener(new AddFiscalYearClickListener(this, 2));
        helpFiscal.setOnClickListener(v -> startActivity(new Intent(this, FiscalYearHelp.class)));
        link.setText(Html.fromHtml(getString(R.string.helper_add_fiscal) + getString(R.string.link_helper_fiscal)));
        link.setOnClickListener(new AddFiscalYearClickListener(this, 3));

        // A flag that was never stored reads as false.
        fiscalYearDefined = sharedPreferences.getBoolean("fiscalYearDefined", false);
        noFiscalYear = sharedPreferences.getBoolean("noFiscalYear", false);
        FiscalYearObject editing = (FiscalYearObject) getIntent().getSerializableExtra("editFiscalYear");
        // In edit mode these dates can still be replaced by the first-transaction date or the
        // endDateOfPrevious extra below.
        if (editing != null) {
            beginDate = editing.getBeginDate();
            endDate = editing.getEndDate();
            fiscalYearName.setText(editing.getName());
            pageTitle.setText(R.string.update_fiscal);
        }
        // Before any fiscal year exists, the year starts at the first recorded transaction.
        if (!fiscalYearDefined) {
            helpFiscal.setVisibility(View.GONE);
            String first = new ActivityTableModule(new ActivityGateway(this)).firstTransactionDate();
            if (first != null) {
                beginDate = first;
            }
        }
        // Taken with the checks around it, the help button stays visible only when a fiscal year
        // is defined, noFiscalYear is true and no endDateOfPrevious extra came.
        if (!noFiscalYear) {
            helpFiscal.setVisibility(View.GONE);
        }
        String endOfPrevious = getIntent().getStringExtra("endDateOfPrevious");
        if (endOfPrevious != null) {
            helpFiscal.setVisibility(View.GONE);
            // Both ends start on the previous year's end date, so the box shows a one-day range
            // until a new range is picked.
            beginDate = endOfPrevious;
            endDate = endOfPrevious;
        }
        if (beginDate.length() > 1 && endDate.length() > 1) {
            fiscalYearDateBox.setText(DateConversions.toLocaleDate(beginDate) + " - " + DateConversions.toLocaleDate(endDate));
        }
    }

    /**
     * The date check is reported before the name check. A new year becomes the open year and
     * the stored "fiscalId".
     */
    public void submit(View v) {
        // Reads the extra again instead of keeping the object from onCreate. A new year gets
        // status 1.
        FiscalYearObject fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("editFiscalYear");
        boolean editing = fiscalYear != null;
        if (!editing) {
            fiscalYear = new FiscalYearObject();
            fiscalYear.setStatus(1);
        }
        fiscalYear.setName(fiscalYearName.getText().toString());
        fiscalYear.setBeginDate(beginDate);
        fiscalYear.setEndDate(endDate);
        // Both checks run before either result is looked at. When both fail, only the date message
        // is shown. An empty string means the check passed.
        String dateError = fiscalYearHelper.validateFiscalDates(fiscalYear);
        String nameError = fiscalYearHelper.validateFiscalTitle(fiscalYear);
        if (!dateError.equals("")) {
            DialogHelper.showMessage(this, getString(R.string.error), dateError);
            return;
        }
        if (!nameError.equals("")) {
            DialogHelper.showMessage(this, getString(R.string.error), nameError);
            return;
        }
        if (editing) {
            // The update's outcome is not checked; the list screen opens either way.
            fiscalYearHelper.updateFiscalYear(fiscalYear);
            startActivity(new Intent(this, FiscalYears.class));
            return;
        }
        FiscalYearObject added = fiscalYearHelper.insertFiscalYear(fiscalYear);
        // A null result means the insert failed, and the preferences are left unchanged.
        if (added == null) {
            DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.failed_operation));
            return;
        }
        // commit writes synchronously, so the values are stored before the next screen starts.
        sharedPreferences.edit().putInt("fiscalId", added.getId())
                .putBoolean("noFiscalYear", true).putBoolean("fiscalYearDefined", true).commit();
        // The first fiscal year leads to the home screen, a later one back to the list.
        startActivity(new Intent(this, fiscalYearDefined ? FiscalYears.class : NewMainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while no fiscal year exists and a follow-up year is being created.
        if (!(fiscalYearDefined || noFiscalYear) && getIntent().getStringExtra("endDateOfPrevious") != null) {
            return;
        }
        super.onBackPressed();
    }
}
