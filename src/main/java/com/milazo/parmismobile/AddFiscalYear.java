/*
 * Lets the user create a fiscal year, or edit one passed in as the "editFiscalYear" extra, by
 * picking begin and end dates and a name. onCreate fills the two date buttons from a chain of
 * sources, where each later source overrides the earlier ones: today's date, then the edited year,
 * then the first transaction date, then the "endDateOfPrevious" extra. timePickerDialog writes a
 * picked date back onto whichever button was tapped. submit reads the buttons back, validates
 * through FiscalYearsTableModule, and then either updates the year or adds it. After a new year is
 * saved, it records the year in shared preferences and moves on to FiscalYears or MainActivity.
 */
package com.milazo.parmismobile;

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

import com.milazo.parmismobile.Gateways.ActivityGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacade;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import net.simonvt.numberpicker.NumberPicker;

public class AddFiscalYear extends Activity {

    private Button beginDate, endDate;
     private NumberPicker npYear, npMonth, npDay;
     private EditText fiscalYearName;
     /**
      * Today's date as returned by getIranianDateData, used as the default for both date buttons.
      */
     DateTimeData todayDate;
    /**
     * Snapshot of the "fiscalYearDefined" preference taken in onCreate; submit uses this snapshot,
     * not a fresh read, to choose the next screen.
     */
    boolean fiscalYearDefined;
     SharedPreferences sharedPreferences;
     ActivityTableModule _activityTableModule;
     FiscalYearsTableModule _fiscalYearTableModule;
     FiscalYearFacade _fiscalYearFacade;
     private TextView link,page_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated, so localized strings and date
        // formats in the views pick it up.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_addfiscalyear);
        sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        beginDate = (Button) findViewById(R.id.begindateinput);
        endDate = (Button) findViewById(R.id.enddate);
        link = (TextView) findViewById(R.id.helpLinkText);
        fiscalYearName = (EditText) findViewById(R.id.fiscalyearnameinput);
        JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
        todayDate = javaDateFormatter.getIranianDateData();

        page_title = (TextView) findViewById(R.id.page_title);
        // Both buttons show the date in locale form; submit converts the text back with
        // convertLocaleDateToShamsi, so button text must always stay in that locale format.
        beginDate.setText(dateFormatter.convertLocaleDate(this,todayDate.toString()));
        endDate.setText(dateFormatter.convertLocaleDate(this,todayDate.toString()));

        ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
        String linkText = getString(R.string.helper_add_fiscal);
        linkText = linkText + getString(R.string.link_helper_fiscal);
        link.setText(Html.fromHtml(linkText));
        link.setMovementMethod(LinkMovementMethod.getInstance());

        fiscalYearDefined = sharedPreferences.getBoolean("fiscalYearDefined", false);
        _activityTableModule = new ActivityTableModule(new ActivityGateway(this));
        // Edit mode: the form is prefilled from the serialized fiscal year and the title switches
        // to the update string.
        if (this.getIntent().getSerializableExtra("editFiscalYear") != null) {
            FiscalYearObject fiscalYear = (FiscalYearObject) this.getIntent().getSerializableExtra("editFiscalYear");
            beginDate.setText(dateFormatter.convertLocaleDate(this,fiscalYear.getBeginDate()));
            endDate.setText(dateFormatter.convertLocaleDate(this,fiscalYear.getEndDate()));
            fiscalYearName.setText(fiscalYear.getName());
            page_title.setText(R.string.update_fiscal);
        }
        // While no fiscal year exists yet, the back button is hidden, and the begin date moves
        // back to the first recorded transaction when there is one.
        if (!fiscalYearDefined) {
            back.setVisibility(View.GONE);
            String firstTransactionDate =_activityTableModule.firstTransactionDate();


            if(
                            firstTransactionDate != null &&
                            !firstTransactionDate.equals(null)
                    )
            {     beginDate.setText(dateFormatter.convertLocaleDate(this,firstTransactionDate));
            }

        }

        // When opened to start the year after a previous one, back is hidden and both dates start
        // at the previous year's end date, overriding every value set above.
        if (this.getIntent().getStringExtra("endDateOfPrevious") != null) {
            back.setVisibility(View.GONE);
            beginDate.setText(dateFormatter.convertLocaleDate(this,this.getIntent().getStringExtra("endDateOfPrevious")));
            endDate.setText(dateFormatter.convertLocaleDate(this,this.getIntent().getStringExtra("endDateOfPrevious")));
        }

    }

    /**
     * Shared click handler for both date buttons; the tapped button is both the seed for the
     * dialog and the target for the result.
     */
    public void timePickerDialog(View v) {
        if (this.getIntent().getSerializableExtra("editFiscalYear") != null) {
            _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);

            FiscalYearObject object = (FiscalYearObject) this.getIntent().getSerializableExtra("editFiscalYear");

            // In edit mode, dates can only be changed for the fiscal year whose id matches the
            // open fiscal year id; any other year gets an error and no picker.
            if (object.getId() != _fiscalYearTableModule.returnOpenFiscalYearId()) {
                CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.current_fiscal_edit_date));
                return;
            }

        }

        final Button date = (Button) v;
        final Dialog dialog = CustomDialog.datePicker(this,date.getText().toString());
        // The picker views are kept in fields and replaced on every call, so the submit listener
        // reads whichever dialog was opened last.
        npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
        npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
        npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
        Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
        submitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Builds year/month/day with the month and day zero-padded to two digits; for
                // example 1402, 3 and 7 become "1402/03/07".
                String selectedDate = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue()) + "/" + String.format("%02d", npDay.getValue());
                date.setText(selectedDate);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void submit(View v) {

        _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this), this);
        _fiscalYearFacade = new FiscalYearFacade(this);

        // This fresh object is only used when adding; in edit mode the serialized extra is changed
        // instead, so it keeps its id for update.
        FiscalYearObject object = new FiscalYearObject();
        object.setName(fiscalYearName.getText().toString());
        object.setBeginDate(dateFormatter.convertLocaleDateToShamsi(this,beginDate.getText().toString()));
        object.setEndDate(dateFormatter.convertLocaleDateToShamsi(this,endDate.getText().toString()));
        if (this.getIntent().getSerializableExtra("editFiscalYear") != null) {
            FiscalYearObject fiscalTemp = (FiscalYearObject) this.getIntent().getSerializableExtra("editFiscalYear");
            fiscalTemp.setName((fiscalYearName.getText().toString()));
            fiscalTemp.setBeginDate(dateFormatter.convertLocaleDateToShamsi(this,beginDate.getText().toString()));
            fiscalTemp.setEndDate(dateFormatter.convertLocaleDateToShamsi(this,endDate.getText().toString()));

            // Each validator returns an empty string when the value passes, or otherwise the
            // message to show. A date error is reported before a name error.
            String dateValidationMessage = _fiscalYearTableModule.closingDateValidation(fiscalTemp);
            boolean dateIsValid = dateValidationMessage .equals("");

            String nameValidationMessage = _fiscalYearTableModule.closeNameValidation(fiscalTemp);
            boolean nameIsValid =  nameValidationMessage.equals("");

            if(dateIsValid) {
                if(nameIsValid) {

                    _fiscalYearTableModule.update(fiscalTemp);
                    Intent intent = new Intent(this, FiscalYears.class);
                    startActivity(intent);
                }
                else
                {
                    CustomDialog.makeErrorDialog(this, getString(R.string.error), nameValidationMessage);
                }
            }
            else
            {
                CustomDialog.makeErrorDialog(this, getString(R.string.error), dateValidationMessage);
            }

        } else {
            // New years are checked with the plain date and name validators rather than the
            // closing variants used for edits.
            String dateValidationMessage = _fiscalYearTableModule.dateValidation(object.getBeginDate(),object.getEndDate());
            boolean dateIsValid = dateValidationMessage .equals("");

            String nameValidationMessage = _fiscalYearTableModule.nameValidation(object.getName());
            boolean nameIsValid =  nameValidationMessage.equals("");

            // A new year is saved with status 1.
            object.setStatus(1);
            if(dateIsValid) {

                if (nameIsValid) {
                    // add returns the stored object, whose id becomes the "fiscalId" preference.
                    object = _fiscalYearTableModule.add(object);
                    sharedPreferences.edit().putInt("fiscalId", object.getId()).commit();
                    sharedPreferences.edit().putBoolean("fiscalYearDefined", true);
                    sharedPreferences.edit().putBoolean("noFiscalYear", true).commit();

                    // A year already existed before this screen opened, so the user goes back to
                    // the list. Otherwise this was the first year, so the flag is committed and
                    // the user goes to the main screen.
                    if (fiscalYearDefined) {
                        Intent intent = new Intent(this, FiscalYears.class);
                        startActivity(intent);
                    } else {
                        sharedPreferences.edit().putBoolean("fiscalYearDefined", true).commit();
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    CustomDialog.makeErrorDialog(this, getString(R.string.error), nameValidationMessage);
                }
            }
            else
            {
                CustomDialog.makeErrorDialog(this, getString(R.string.error), dateValidationMessage);
            }
        }
    }

    /**
     * Always navigates to the fiscal year list, whatever screen opened this one.
     */
    public void goHome(View v) {
        Intent intent = new Intent(this, FiscalYears.class);
        startActivity(intent);
    }


}
