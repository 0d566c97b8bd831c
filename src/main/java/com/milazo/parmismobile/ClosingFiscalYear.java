/*
 * Lets the user close a fiscal year. The screen shows begin and end date buttons and a name field.
 * They are filled from a FiscalYearObject passed in the intent under "fiscalYear", or from today's
 * Iranian date when none is passed. Tapping a date button opens a picker dialog that writes the
 * chosen date back onto that button. The account button opens MultilevelTreeListView for a result
 * that sets costBenefit. On submit the button texts are converted back to Shamsi form and checked
 * for an account, valid dates, a valid name and transaction conflicts, in that order; only then
 * are they passed with costBenefit to FiscalYearFacade.closeFiscalYear.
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
import android.widget.TextView;

import com.milazo.parmismobile.Gateways.AccountsGateway;
import com.milazo.parmismobile.Gateways.ActivityGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.ServiceLayer.FiscalYearFacade;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.dt.Account;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ClosingFiscalYear extends Activity {

	private EditText fiscalYearName;
	private TextView link;
	private Button beginDate, endDate, costBenefitAccount;
	/**
	 * These picker handles are overwritten each time a date dialog opens, and that dialog's submit
	 * listener reads them.
	 */
	private NumberPicker npDay, npMonth, npYear ; 

	AccountsTableModule _accountsTableModule;
	FiscalYearsTableModule _fiscalYearTableModule;
	ActivityTableModule _activityTableModule;
	SharedPreferences sharedPreferences;
	DateTimeData todayDate;
	FiscalYearFacade _fiscalYearFacade;
	FiscalYearObject fiscalYear;
	/**
	 * Set only in onActivityResult after the account chooser returns; submit passes it to the
	 * facade.
	 */
	Account costBenefit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Localize localize = new Localize(this);
		localize.setCurrentLocale();
		// The title-less, fullscreen window features are requested before setContentView, which
		// Android requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.closingfiscalyear);

		sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);

		beginDate      = (Button) findViewById(R.id.begindateinput);
		endDate        = (Button) findViewById(R.id.enddate);
		fiscalYearName = (EditText) findViewById(R.id.fiscalyearnameinput);
		link = (TextView)findViewById(R.id.helpLinkText);
		costBenefitAccount = (Button)findViewById(R.id.costbenefitAccount);

		// The help text joins two string resources and is rendered as HTML so its anchors become
		// clickable.
		String linkText = getString(R.string.helper_add_fiscal);
		linkText+=getString(R.string.link_helper_fiscal);

		link.setText(Html.fromHtml(linkText));//educate user link
		link.setMovementMethod(LinkMovementMethod.getInstance());//educate user link

		JavaDateFormatter javaDateFormatter = new JavaDateFormatter();
		todayDate  = javaDateFormatter.getIranianDateData();

		fiscalYear  = (FiscalYearObject) getIntent().getSerializableExtra("fiscalYear");

		// An existing fiscal year fills all three fields; otherwise both dates default to today
		// and the name starts empty.
		if ( fiscalYear != null ) {


			beginDate.setText(dateFormatter.convertLocaleDate(this, fiscalYear.getBeginDate()));
			endDate.setText(dateFormatter.convertLocaleDate(this, fiscalYear.getEndDate()));
			fiscalYearName.setText(fiscalYear.getName());

		} else {
			beginDate.setText(dateFormatter.convertLocaleDate(this, todayDate.toString()));
			endDate.setText(dateFormatter.convertLocaleDate(this, todayDate.toString()));//today date
			fiscalYearName.setText("");

		}

		_accountsTableModule = new AccountsTableModule(new AccountsGateway(this));
		_fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(this),this);
		_activityTableModule = new ActivityTableModule(new ActivityGateway(this));

	}


	/**
	 * Opens a date dialog seeded with the tapped button's current text; confirming writes the
	 * picked date back onto the same button, so one method serves both the begin and end buttons.
	 */
	public void timePickerDialog(View v) {

		final Button date = (Button) v;

		final Dialog dialog = CustomDialog.datePicker(this,date.getText().toString());

		npYear  = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		npDay   = (NumberPicker) dialog.findViewById(R.id.daypicker);

		Button submitDate = (Button)dialog.findViewById(R.id.submitDate);
		submitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Month and day are zero-padded to two digits, e.g. year Y, month 3, day 7 gives
				// "Y/03/07".
				String selectedDate = npYear.getValue() + "/" + String.format("%02d", npMonth.getValue())+ "/" + String.format("%02d", npDay.getValue());


				date.setText(selectedDate);

				dialog.dismiss();
			}
		});
		dialog.show();

	}


	/**
	 * Copies the form into the fiscalYear from the intent before validating, so the object holds
	 * the edited values even when validation fails.
	 */
	public void submit(View view) {

		// Button texts are in the display locale's format and are converted back to Shamsi form
		// for the table module.
		fiscalYear.setBeginDate(dateFormatter.convertLocaleDateToShamsi(this, beginDate.getText().toString()));
		fiscalYear.setEndDate(dateFormatter.convertLocaleDateToShamsi(this, endDate.getText().toString()));
		fiscalYear.setName(fiscalYearName.getText().toString());

		String dateValidationMessage = _fiscalYearTableModule.closingDateValidation(fiscalYear);

		// The validators report success with an empty message and failure with the text shown to
		// the user.
		boolean dateIsValid = dateValidationMessage.equals("");

		String nameValidationMessage = _fiscalYearTableModule.closeNameValidation(fiscalYear);

		boolean nameIsValid = nameValidationMessage.equals("");

		List<Integer> transactionConflicts = _activityTableModule.transactionsWithFiscalYearConflicts(fiscalYear);

		// A non-empty account button text is taken as proof that the chooser returned an account;
		// errors are shown one at a time, account first, then dates, then name, then conflicts.
		if(!costBenefitAccount.getText().toString().equals("")){


			if (dateIsValid) {
				if (nameIsValid) {


					// Closing goes ahead only when the list is exactly one element equal to 0; any
					// other list is shown to the user as conflicting transaction numbers.
					if (transactionConflicts.size() == 1 && transactionConflicts.get(0) == 0) {


						new FiscalYearFacade(this).closeFiscalYear(fiscalYear, costBenefit);


					} else {
						String alertString = getString(R.string.transactions_number_serial);
						// Each number gets a trailing comma, e.g. [4, 9] yields the prefix text,
						// then "4, 9, ", then the closing alert text.
						for (Integer transactionIndex : transactionConflicts) {

							alertString += transactionIndex + ", ";
						}
						alertString += getString(R.string.alert_transaction_date_fiscal);

						CustomDialog.makeErrorDialog(this, getString(R.string.error), alertString);

					}

				} else {
					CustomDialog.makeErrorDialog(this,getString(R.string.error),nameValidationMessage);
				}

			} else {

				CustomDialog.makeErrorDialog(this,getString(R.string.error),dateValidationMessage);

			}

		}	else {

			CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.select_capital_account));

		}

	}

	public void goHome(View view)
	{
		Intent i=new Intent(this,FiscalYears.class);
		startActivity(i);
	}

	public void accountChooser(View view) {
		Intent intent = new Intent(this,MultilevelTreeListView.class);
		intent.putExtra("fromFiscalYear", 1);
		startActivityForResult(intent, 100);

	}
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// -1 is Activity.RESULT_OK, and request code 100 matches accountChooser.
		if (reqCode == 100 && resCode == -1 ) {
			int[] account_ids= data.getIntArrayExtra("data");
			String[] accountName=data.getStringArrayExtra("data2");

			// Both arrays are read at indices 0 to 2 as the levels of the chosen account path.
			costBenefitAccount.setText(accountName[0] + " - " + accountName[1] + " - " + accountName[2]);

			// A third-level id of -1 means the pick stopped at the second level, so that id is
			// loaded instead; e.g. ids {5, 12, -1} load account 12.
			if (account_ids[2] == -1)
				costBenefit = _accountsTableModule.getById(account_ids[1]);
			else
				costBenefit = _accountsTableModule.getById(account_ids[2]);

		}

	}
}
