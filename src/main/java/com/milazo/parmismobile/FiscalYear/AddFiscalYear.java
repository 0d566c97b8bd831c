/*
 * Screen for creating a fiscal year, or editing the one passed as the "editFiscalYear" extra.
 * onCreate fills the name and the two date buttons: today's date by default, then the edited year,
 * the first transaction date on first setup, or the "endDateOfPrevious" extra, with later sources
 * overriding earlier ones. Tapping a date button calls timePickerDialog, which writes the chosen
 * date back into that button. submit converts the shown dates back, validates them through
 * FiscalYearsTableModule, updates or adds the year, sets the preference flags and moves to the
 * next screen.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacade;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import net.simonvt.numberpicker.NumberPicker;

public class AddFiscalYear extends Activity {

    private Button beginDate;
    private Button endDate;
    private TextView link;

    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private EditText fiscalYearName;
    private TextView page_title;
    /**
     * Read once in onCreate; it decides whether the help button shows and, after adding, whether
     * the user goes to the year list or the main screen.
     */
    boolean fiscalYearDefined;
    /**
     * Also read once in onCreate; the help button is hidden unless this is true, and it is set to
     * true after an add.
     */
    boolean noFiscalYear;
    DateTimeData todayDate;

    FiscalYearsTableModule _fiscalYearTableModule;
    ActivityTableModule _activityTableModule;
    SharedPreferences sharedPreferences;
    FiscalYearFacade _fiscalYearFacade;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the locale before setContentView makes the layout's strings and the converted
        // dates use it.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addfiscalyear);
        sharedPreferences = this.getSharedPreferences("parmisPreference", MODE_PRIVATE);

        beginDate = (Button) findViewById(R.id.begindateinput);
        endDate = (Button) findViewById(R.id.enddate);
        link = (TextView) findViewById(R.id.helpLinkText);
        fiscalYearName = (EditText) findViewById(R.id.fiscalyearnameinput);
        todayDate = new JavaDateFormatter().getIranianDateData();
        page_title = (TextView) findViewById(R.id.page_title);
        // Both dates start as today's date in display form; the branches below may overwrite them.
        beginDate.setText(DateFormatter.convertLocaleDate(todayDate.toString()));
        endDate.setText(DateFormatter.convertLocaleDate(todayDate.toString()));

        ImageButton helpFiscal = (ImageButton) findViewById(R.id.imageButton1);


        // The help text and its link are joined and rendered as HTML, and LinkMovementMethod makes
        // the link clickable.
        String helperText = getString(R.string.helper_add_fiscal) + getString(R.string.link_helper_fiscal);
        link.setText(Html.fromHtml(helperText));
        link.setMovementMethod(LinkMovementMethod.getInstance());

        fiscalYearDefined = sharedPreferences.getBoolean("fiscalYearDefined", false);

        _activityTableModule = new ActivityTableModule(new ActivityGateway(this));


        if (getIntent().getSerializableExtra("editFiscalYear") != null) {
            FiscalYearObject fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("editFiscalYear");
            beginDate.setText(DateFormatter.convertLocaleDate(fiscalYear.getBeginDate()));
            endDate.setText(DateFormatter.convertLocaleDate(fiscalYear.getEndDate()));
            fiscalYearName.setText(fiscalYear.getName());
            page_title.setText(R.string.update_fiscal);

        }
        noFiscalYear = sharedPreferences.getBoolean("noFiscalYear", false);
        // On first setup the begin date moves back to the first recorded transaction, when one
        // exists.
        if (!fiscalYearDefined) {
            helpFiscal.setVisibility(View.GONE);
            String firstTransactionDate = _activityTableModule.firstTransactionDate();
            if (!(firstTransactionDate == null) && !(firstTransactionDate.equals(null))) {
                beginDate.setText(DateFormatter.convertLocaleDate(firstTransactionDate));
            }
        }
        if (!noFiscalYear) {
            helpFiscal.setVisibility(View.GONE);
        }

        // Checked last, so this extra overrides every earlier date and sets both begin and end to
        // the previous year's end.
        if (!(getIntent().getStringExtra("endDateOfPrevious") == null)) {
            helpFiscal.setVisibility(View.GONE);
            beginDate.setText(DateFormatter.convertLocaleDate(getIntent().getStringExtra("endDateOfPrevious")));
            endDate.setText(DateFormatter.convertLocaleDate(getIntent().getStringExtra("endDateOfPrevious")));

        }

    }

    /**
     * Click handler for both date buttons; in edit mode the check below stops the picker from
     * opening for any year other than the open one.
     */
    public void timePickerDialog(View v) {
        if (getIntent().getSerializableExtra("editFiscalYear") != null) {
            _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
            FiscalYearObject fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("editFiscalYear");
            // only the open fiscal year may have its dates edited
            if(fiscalYear.getId() != _fiscalYearTableModule.returnOpenFiscalYearId())
            {
                CustomDialog.makeErrorDialog(this, this.getString(R.string.error),
                        this.getString(R.string.current_fiscal_edit_date));
                return;
            }
        }
        final Button date = (Button) v;
        final Dialog pickerDialog;

        // The picker starts from the text of the tapped button, and its submit writes the result
        // back to that same button.
        pickerDialog = CustomDialog.datePicker(AddFiscalYear.this, date.getText().toString());


        npYear = (NumberPicker) pickerDialog.findViewById(R.id.yearpicker);
        npMonth = (NumberPicker) pickerDialog.findViewById(R.id.monthpicker);
        npDay = (NumberPicker) pickerDialog.findViewById(R.id.daypicker);

        Button submit = (Button) pickerDialog.findViewById(R.id.submitDate);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and day are padded to two digits, e.g. month 3 and day 7 give ".../03/07".
                final String selectedDate = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());
                date.setText(selectedDate);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.show();
    }

    /**
     * Builds a new year object from the form, converting the displayed dates back to Shamsi text
     * first.
     */
    public void submit(View v) {

        _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
        _fiscalYearFacade = new FiscalYearFacade(this);
        FiscalYearObject fiscalYearObject = new FiscalYearObject();
        fiscalYearObject.setName(fiscalYearName.getText().toString());
        fiscalYearObject.setBeginDate(DateFormatter.convertLocaleDateToShamsi(beginDate.getText().toString()));
        fiscalYearObject.setEndDate(DateFormatter.convertLocaleDateToShamsi(endDate.getText().toString()));

        if (getIntent().getSerializableExtra("editFiscalYear") != null) {
            // The object from the intent is changed in place; each validator returns "" when valid
            // and an error message otherwise, and the date error is shown before the name error.
            FiscalYearObject fiscalYear = (FiscalYearObject) getIntent().getSerializableExtra("editFiscalYear");
            fiscalYear.setName(fiscalYearName.getText().toString());
            fiscalYear.setBeginDate(DateFormatter.convertLocaleDateToShamsi(beginDate.getText().toString()));
            fiscalYear.setEndDate(DateFormatter.convertLocaleDateToShamsi(endDate.getText().toString()));
            String closeDate = _fiscalYearTableModule.closingDateValidation(fiscalYear);
            boolean isCloseDate = closeDate.equals("");
            String closeName = _fiscalYearTableModule.closeNameValidation(fiscalYear);
            boolean isCloseName = closeName.equals("");

            if (isCloseDate) {
                if (isCloseName) {
                    _fiscalYearTableModule.update(fiscalYear);
                    startActivity(new Intent(AddFiscalYear.this, FiscalYears.class));
                } else
                    CustomDialog.makeErrorDialog(this, this.getString(R.string.error),
                            closeName);
            } else
                CustomDialog.makeErrorDialog(this, this.getString(R.string.error),
                        closeDate);

        } else {

            // Both validations run before the branch below, but a date error is shown in place of
            // a name error.
            String saveDate = _fiscalYearTableModule.dateValidation(fiscalYearObject.getBeginDate(), fiscalYearObject.getEndDate());
            boolean isSaveDate = saveDate.equals("");

            String saveName = _fiscalYearTableModule.nameValidation(fiscalYearObject.getName());
            boolean isSaveName = saveName.equals("");

            // New years are stored with status 1.
            fiscalYearObject.setStatus(1);

            if (isSaveDate) {
                if (isSaveName) {
                    FiscalYearObject fiscal = _fiscalYearTableModule.add(fiscalYearObject);

                    // The id returned by add becomes the current "fiscalId".
                    sharedPreferences.edit().putInt("fiscalId", fiscal.getId()).commit();
                    sharedPreferences.edit().putBoolean("fiscalYearDefined", true);
                    sharedPreferences.edit().putBoolean("noFiscalYear", true).commit();
                    // When a year already existed the user goes back to the list; otherwise the
                    // first year is flagged as defined and the app continues to the main screen.
                    if (fiscalYearDefined)
                        startActivity(new Intent(AddFiscalYear.this, FiscalYears.class));
                    else{
                        sharedPreferences.edit().putBoolean("fiscalYearDefined", true).commit();
                        startActivity(new Intent(AddFiscalYear.this, MainActivity.class));
                    }



                } else
                    CustomDialog.makeErrorDialog(this, AddFiscalYear.this.getString(R.string.error), saveName);
            } else {
                CustomDialog.makeErrorDialog(this, AddFiscalYear.this.getString(R.string.error), saveDate);

            }

        }

    }

    /**
     * Goes to the year list whatever mode the screen was opened in.
     */
    public void goHome(View v) {
        startActivity(new Intent(AddFiscalYear.this, FiscalYears.class));
    }


    /**
     * Uses the flags read in onCreate; submit does not change these fields, so an add made on this
     * screen does not change how back behaves.
     */
    @Override
    public void onBackPressed() {

        // back is blocked while no fiscal year exists and a follow-up year is being created
        if (!(fiscalYearDefined || noFiscalYear)) {

            if (!(getIntent().getStringExtra("endDateOfPrevious") == null)) {
                return;
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

}
