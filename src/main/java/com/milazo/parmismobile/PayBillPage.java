/*
 * Collects a date range and an account path from the user and passes them to ShowPayBills as
 * intent extras. Choosing an account happens in one reused dialog that has up to three levels. The
 * first is a root list built by MyAdapter. The root row's label then decides whether the next
 * level is a bank list (MyBankAdapter) or an expandable sub-account list (ExpandableListAdapters).
 * While the user browses, clicks write into directory_temp and directory_ids_temp. Only submit
 * buttons, child rows and bank rows copy those values into direcory and directory_ids, which
 * submit then reads. All three adapters share lastSelectRadioBtn so that one radio button stays
 * checked at a time.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * its an activity which get some informariotn from user to create a payBill page
 */
public class PayBillPage extends Activity {
	/*
	 * Activity Buttons
	 */
	Button startDateBtn, endDateBtn, accSelectorBtn, deleteSartDateButton,
			deleteEndDateButton;
	/**
	 * Holds the radio button that is currently checked, across all three adapters. The rows are
	 * inflated separately rather than inside one RadioGroup, so every click handler unchecks this
	 * button by hand before taking the new one.
	 */
	public RadioButton lastSelectRadioBtn;
	/*
	 * Check BOxes
	 */
	CheckBox dontShowInfo, dontShowBalance;
	/* Account selector Declaration */

	/*
	 * direcory keeps the selected directory path to the account
	 * 
	 * directory_temp keeps the selected directory path to the account in the
	 * dialog
	 * 
	 * directory_ids and directory_ids_temp keep the path of ids of the
	 * selected account
	 */
	int[] directory_ids = { -1, -1, -1 };
	/**
	 * A level holds -1 or "" when it has not been chosen. accSelector resets all three levels each
	 * time the dialog opens. submitDialog labels the button with the deepest level that is not
	 * empty.
	 */
	String[] directory_temp = { "", "", "" };
	int[] directory_ids_temp = { -1, -1, -1 };

	/*
	 * The index 0 in every strin[] is root of the directory and the index 1 is
	 * sub and index 2 is leaf
	 */
	String[] direcory,	accounts,	ids;
	
	{
		// direcory holds the committed path names, and submit refuses to continue while
		// direcory[0] is empty. accounts and ids stay null until accSelector loads the root level,
		// so MyAdapter rows can only be built after that call.
		direcory	=	new	String[]{"","",""};
		 accounts	=	null;
		 ids	=	null;
	};
	
	/* end of account selector Declrations */

	/* Knowing time and date of the device */
	/* For Start date */

	int startIrYear, startIrMonth, startIrDay;
	/**
	 * These pickers are looked up again each time startingDate builds a dialog.
	 * startIrYear/Month/Day keep the last confirmed values, so reopening the dialog shows the
	 * previous choice.
	 */
	private NumberPicker startnpYear, startnpMonth, startnpDay;

	/* For End Date */
	int endIrYear, endIrMonth, endIrDay;
	private NumberPicker endnpYear, endnpMonth, endnpDay;
	/* Date filter */
	String startDate,endDate;
	/**
	 * Created in onCreate and used by accSelector and by the title_c_id lookups in the group and
	 * child click handlers. prepareSubAccDialog and prepareBankDialog create their own helpers.
	 */
	MyDatabaseHelper db;
	/**
	 * One dialog serves every level of the account browse: setContentView swaps in the bank or
	 * sub-account layout in place. backDialog dismisses it and builds a fresh one.
	 */
	Dialog accselectorDialog;
	ExpandableListAdapters expandableListAdapters;
	/**
	 * Filled from the keys of listDataChild by prepareSubAccDialog, so group positions in the
	 * expandable list index into this list and then into the map.
	 */
	List<String> listDataHeader;

	HashMap<String, List<String>> listDataChild;
	
	ExpandableListView mainExplistView;
	ListView mainListView,bankListView;
	
	String	Date;
	
	ImageButton submitBtn;

	/**
	 * Set by prepareBankDialog. MyBankAdapter reads each row's title and id from this list by
	 * position.
	 */
	List<Account> bankAcc;

	@Override
	protected void onStart() {
		super.onStart();
		// Each start reported to the tracker here is paired with the stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void goHome(View v) {
		finish();
	}

	/**
	 * "0000/00/00" compares lower than any date that begins with a year, so dateChecking cannot
	 * fail because of the start date once it has been cleared.
	 */
	public void deleteSatrtDate(View v) {
		startDate = "0000/00/00";
		startDateBtn.setText("");
		this.deleteSartDateButton.setVisibility(View.GONE);
	}

	public void deleteEndDate(View v) {
		// Compares higher than any date whose year starts with 1 or 2: for "1402/05/10", the first
		// characters compare as '9' > '1'. Clearing the end date therefore removes the upper bound
		// from the check.
		endDate = "9999/99/99";
		endDateBtn.setText("");
		this.deleteEndDateButton.setVisibility(View.GONE);
	}

	/* The back key opens the report page */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key starts ReportPage. The method returns false for every key, so it reports
		// the event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(PayBillPage.this, ReportPage.class);
			PayBillPage.this.startActivity(intent);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens Setting, whatever item was picked.
		Intent Setting = new Intent(PayBillPage.this, Setting.class);
		PayBillPage.this.startActivity(Setting);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;

	}

	/* For more information about the activity */
	public void moreInfo(View v) {
		// Tags the launch with From=PayBillPage.
		Intent intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "PayBillPage");
		startActivity(intent);
	}

	/* for creating the activity first point */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView, so the layout is inflated after the change.
		Localize localize = new Localize(PayBillPage.this);
		localize.setCurrentLocale();

		// Android requires requestWindowFeature to be called before setContentView; calling it
		// later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paybillpage);
		/*
		 * Declarations
		 */
		db = new MyDatabaseHelper(this);

		/* Buttons' declrations */
		startDateBtn = ((Button) findViewById(R.id.start_date_report));
		endDateBtn = ((Button) findViewById(R.id.end_date_report));
		accSelectorBtn = ((Button) findViewById(R.id.report_accselector_btn));
		deleteSartDateButton = ((Button) findViewById(R.id.delete_selected_start_date));
		deleteEndDateButton = ((Button) findViewById(R.id.delete_selected_end_date));

		/** check boxes declarations */
		dontShowBalance = (CheckBox) findViewById(R.id.dont_show_balance);
		dontShowInfo = (CheckBox) findViewById(R.id.dont_show_info);

		// Today's date is passed through convertLocaleDate and split into year, month and day.
		// Those parts seed both the start and end pickers, so both dialogs first open on the same
		// day.
		String date = new JavaDateFormatter().getIranianDateFormatted();
		date = dateFormatter.convertLocaleDate(this, date);
		startIrYear = dateFormatter.getYear(date);
		startIrMonth = dateFormatter.getMonth(date);
		startIrDay = dateFormatter.getDay(date);

		endIrYear = dateFormatter.getYear(date);
		endIrMonth = dateFormatter.getMonth(date);
		endIrDay = dateFormatter.getDay(date);

		// An empty start date compares lower than any non-empty end date, so dateChecking passes
		// until a start date is picked.
		startDate = "";
		startDateBtn.setText(startDate);

		// The default end bound compares above real dates: against "1402/01/01", the first
		// characters give '9' > '1'. With no end date picked, any start date is accepted.
		endDate = "99999/99/99";
		endDateBtn.setText("");

		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// INVISIBLE hides the help button but keeps its space in the layout.
		if(Localize.getLocale() != LocaleTypes.PersianIR){
			btnHelp.setVisibility(View.INVISIBLE);
		}
	}

	/* For choosing the account */
	public void accSelector(View v) {
		// Disabling the btns
		startDateBtn.setEnabled(false);
		// The date and account buttons stay disabled while the dialog is open, so a second picker
		// or dialog cannot be opened over it. The dismiss listener turns them back on.
		endDateBtn.setEnabled(false);
		accSelectorBtn.setEnabled(false);
		List<String> names = new ArrayList<String>();
		// selectParentAccSelector(0) returns two parallel arrays: names at index 0 and ids as
		// strings at index 1. A root row at position p shows accounts[p] and parses ids[p].
		List<String[]> acc_list = db.selectParentAccSelector(0);
		accounts = acc_list.get(0);
		ids = acc_list.get(1);
		// Clearing the temporary path keeps an earlier browse that was abandoned from leaking into
		// this one. The committed direcory and directory_ids stay as they are until something
		// submits.
		directory_ids_temp[0] = directory_ids_temp[1]	=	directory_ids_temp[2]	=	-1;
		directory_temp[0] = directory_temp[1]	=	directory_temp[2]	=	"";

	
		/* creating the dialog */
		accselectorDialog = new Dialog(PayBillPage.this);
		accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		accselectorDialog.setContentView(R.layout.accountselector_dialog);
		
		((ImageButton) accselectorDialog.findViewById(R.id.add_account_imageButton)).setVisibility(View.INVISIBLE);
		
		/* preparing the layout and its parts */
		submitBtn = ((ImageButton) accselectorDialog
				.findViewById(R.id.imageButton1));
		submitBtn.setVisibility(View.VISIBLE);
		// At the root level, submitDialog commits only what a root radio click has put into the
		// temporary path.
		submitBtn.setOnClickListener(new submitDialog());
			mainListView = ((ListView) accselectorDialog.findViewById(R.id.accountselector_firstlistView));
		mainListView.setAdapter(new MyAdapter(this,
				android.R.layout.simple_list_item_1,
				accounts));

		// The dismiss listener covers every way the dialog closes, including backDialog and the
		// row handlers that dismiss after committing.
		accselectorDialog.show();

		/* when dialog rebirth btns enable back */
		accselectorDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						startDateBtn.setEnabled(true);
						endDateBtn.setEnabled(true);
						accSelectorBtn.setEnabled(true);

					}
				});

	}

	/* For choosing the account */
	public void accSelector() {
		// Disabling the btns
		startDateBtn.setEnabled(false);
		// This no-argument copy is what backDialog calls to rebuild the root level. Unlike the
		// View handler, it does not hide the add-account button.
		endDateBtn.setEnabled(false);
		accSelectorBtn.setEnabled(false);
		List<String> names = new ArrayList<String>();
		List<String[]> acc_list = db.selectParentAccSelector(0);
		accounts = acc_list.get(0);
		ids = acc_list.get(1);
		directory_ids_temp[0] = directory_ids_temp[1]	=	directory_ids_temp[2]	=	-1;
		directory_temp[0] = directory_temp[1]	=	directory_temp[2]	=	"";
	
		/* creating the dialog */
		accselectorDialog = new Dialog(PayBillPage.this);
		accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		accselectorDialog.setContentView(R.layout.accountselector_dialog);
		
		/* preparing the layout and its parts */
		submitBtn = ((ImageButton) accselectorDialog
				.findViewById(R.id.imageButton1));
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(new submitDialog());
			mainListView = ((ListView) accselectorDialog.findViewById(R.id.accountselector_firstlistView));
		mainListView.setAdapter(new MyAdapter(this,
				android.R.layout.simple_list_item_1,
				accounts));

		accselectorDialog.show();

		/* when dialog rebirth btns enable back */
		accselectorDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						startDateBtn.setEnabled(true);
						endDateBtn.setEnabled(true);
						accSelectorBtn.setEnabled(true);

					}
				});

	}

	/* For choosing start Date */
	public void startingDate(View v) {
		// A new dialog is built on every call. Only the startIr values persist between openings.
		final Dialog dialog = new Dialog(PayBillPage.this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.select_begin_date);

		startnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		startnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		startnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Months 1 to 6 allow 31 days and months 7 to 12 allow 30. For example, scrolling
				// to month 7 lowers the day maximum to 30, and scrolling back to 6 raises it to
				// 31. The rule only runs on changes made through the month picker.
				if (picker == startnpMonth) {
					if (newVal <= 6) {

						startnpDay.setMaxValue(31);
					} else {
						startnpDay.setMaxValue(30);
					}
				}
			}
		};
		startnpMonth.setOnValueChangedListener(onChangeListener);

		// The year range follows the active calendar: 2010–2030 for Gregorian, 1430–1450 for
		// Hijri, and 1380–1400 otherwise.
		if (Localize.getCalendar() == CalendarTypes.Gregorian) {
			startnpYear.setMinValue(2010);
			startnpYear.setMaxValue(2030);
		} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
			startnpYear.setMinValue(1430);
			startnpYear.setMaxValue(1450);
		} else {
			startnpYear.setMinValue(1380);
			startnpYear.setMaxValue(1400);
		}
		startnpYear.setWrapSelectorWheel(true);

		startnpMonth.setMinValue(1);
		startnpMonth.setMaxValue(12);
		// The picker shows month names, but getValue still returns 1 to 12.
		startnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		startnpDay.setMinValue(1);
		startnpDay.setMaxValue(31);
		
		
		// The maximum is raised to the seeded year when that year lies past the range. For a seed
		// of 1402 with a range ending at 1400, the maximum becomes 1402, so setValue can show it.
		startnpYear.setMaxValue(Math.max(startnpYear.getMaxValue(), startIrYear));
		startnpYear.setValue(startIrYear);
		startnpMonth.setValue(startIrMonth);
		startnpDay.setValue(startIrDay);

		submitDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Month and day are zero-padded so that dateChecking's string comparison follows
				// calendar order. For example, 1399, 3, 7 becomes "1399/03/07". Without padding,
				// "1399/9/01" would compare above "1399/10/01".
				startIrYear = startnpYear.getValue();
				startIrMonth = startnpMonth.getValue();
				startIrDay = startnpDay.getValue();

				// convert date to shamsi
				String tempStartDate = "" + startIrYear + "/"
						+ String.format("%02d", startIrMonth) + "/"
						+ String.format("%02d", startIrDay);
				// startDate takes the value returned by convertLocaleDateToShamsi, while the
				// button shows the text as picked.
				startDate = dateFormatter.convertLocaleDateToShamsi(
						PayBillPage.this, tempStartDate);
				startDateBtn.setText(tempStartDate);
				deleteSartDateButton.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* For Choosing the end Date */
	public void endingDate(View v) {
		// Mirrors startingDate using the end fields, so the two dialogs keep separate
		// last-confirmed values.
		final Dialog dialog = new Dialog(PayBillPage.this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.select_end_date);

		endnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		endnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		endnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (picker == endnpMonth) {
					if (newVal <= 6) {

						endnpDay.setMaxValue(31);
					} else {
						endnpDay.setMaxValue(30);
					}
				}

			}
		};
		endnpMonth.setOnValueChangedListener(onChangeListener);

		if (Localize.getCalendar() == CalendarTypes.Gregorian) {
			endnpYear.setMinValue(2010);
			endnpYear.setMaxValue(2030);
		} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
			endnpYear.setMinValue(1430);
			endnpYear.setMaxValue(1450);
		} else {
			endnpYear.setMinValue(1380);
			endnpYear.setMaxValue(1400);
		}
		endnpYear.setWrapSelectorWheel(true);

		endnpMonth.setMinValue(1);
		endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		endnpDay.setMinValue(1);
		endnpDay.setMaxValue(31);

		// The same widening rule as the start picker applies: the maximum becomes the seeded year
		// whenever that year is larger.
		endnpYear.setMaxValue(Math.max(endnpYear.getMaxValue(), endIrYear));
		endnpYear.setValue(endIrYear);
		endnpMonth.setValue(endIrMonth);
		endnpDay.setValue(endIrDay);

		submitDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				endIrYear = endnpYear.getValue();
				endIrMonth = endnpMonth.getValue();
				endIrDay = endnpDay.getValue();
				String tempEndDate = "" + endIrYear + "/"
						+ String.format("%02d", endIrMonth) + "/"
						+ String.format("%02d", endIrDay);
				// endDate takes the converted value that dateChecking compares, while the button
				// shows the picked text.
				endDate = dateFormatter.convertLocaleDateToShamsi(
						PayBillPage.this, tempEndDate);
				endDateBtn.setText(tempEndDate);
				deleteEndDateButton.setVisibility(View.VISIBLE);

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* Returns true when the end date is before the start date */
	public boolean dateChecking() {
		boolean ans = false;
		Log.d("Starting Date ", startDate);
		Log.d("Starting Date ", endDate);
		if (this.endDate.compareTo(startDate) < 0) {
			ans = true;
		}
		return ans;
	}

	/*
	 * Validates the selected account and dates and opens the pay bill list
	 */
	public void submit(View view) {

		// The account check runs first, so a missing account is reported even when the dates are
		// also out of order.
		if (direcory[0].equals("")) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
					getString(R.string.select_account));
		} else {
			if (dateChecking()) {
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
						getString(R.string.alert_endDate_lower_beginDate));
			} else { // All the checking situations finish.
				Intent intent = new Intent(this, ShowPayBills.class);
				intent.putExtra("StartDate", startDate);
				intent.putExtra("EndDate", endDate);

				// Unchosen levels go out as -1. The balance and Info extras carry the opposite of
				// their "don't show" checkboxes.
				intent.putExtra("ids", directory_ids);
				intent.putExtra("balance", !dontShowBalance.isChecked());
				intent.putExtra("Info", !dontShowInfo.isChecked());
				startActivity(intent);

			}
		}
	}

	/*
	 * This method returns us to the report page
	 * 
	 * */
	public void cancelPayBill(View v) { // For going back
		// Goes to the same page that the back key opens.
		Intent intent = new Intent(PayBillPage.this, ReportPage.class);
		startActivity(intent);
	}

	/*
	 * Account selector Methods and classes This is for first childern
	 */
	class MyAdapter extends ArrayAdapter<String> {
		// Class to creat listView

		public MyAdapter(Context context, int textViewResourceId,
				String[] objects) {
			// The count of rows comes from the array passed in, and getView reads the same array
			// through the outer accounts field.
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// A new row is inflated on every call rather than reusing convertView, so each row's
			// listeners are attached to a fresh view.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(
					R.layout.paybill_accselector_dialog_root_row, parent, false);
			
			RadioButton radioBtn = ((RadioButton) row
					.findViewById(R.id.radioButton1));
			TextView rowTv = (TextView) row
					.findViewById(R.id.paybill_accSelector_root_row);
			
			final String acc_name = accounts[position];
			rowTv.setText(acc_name);
			final	int	pos	=	position;
			radioBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the checked radio button again unchecks it and clears the whole
					// temporary path. The early return skips the root assignment below.
					if (lastSelectRadioBtn == (RadioButton) v) {
						lastSelectRadioBtn.setChecked(false);
						lastSelectRadioBtn = null;
						directory_ids_temp[0] = directory_ids_temp[1] = directory_ids_temp[2] = -1;
						directory_temp[0] = directory_temp[1] = directory_temp[2] = "";
						return;
					} else {
						if (lastSelectRadioBtn != null) {
							lastSelectRadioBtn.setChecked(false);
						}
						lastSelectRadioBtn = (RadioButton) v;
					}
					// Choosing a root clears the sub and leaf levels, so a path chosen earlier
					// under another root cannot carry over.
					int rootId = Integer.parseInt(ids[pos]);
					directory_ids_temp[0] = rootId;
					directory_ids_temp[1] = -1;
					directory_ids_temp[2] = -1;
					directory_temp[0] = accounts[pos];
					directory_temp[1] = "";
					directory_temp[2] = "";
				}
			});
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
							int rootId = Integer.parseInt(ids[pos]);
						
						
							// A root is treated as the bank root only when its label equals the
							// localized banks string.
							if (accounts[pos].equals(getString(R.string.banks))) {
						
								directory_ids_temp[0] = rootId;
								directory_temp[0] = accounts[pos];
								// prepareBankDialog must run before bankAcc.size() is read,
								// because it replaces the list.
								prepareBankDialog(rootId);
						
								int size = bankAcc.size();
						
								if (size != 0) {
						
									// The array entries are left null. The array only sets the row
									// count, because MyBankAdapter reads each title from bankAcc.
									String[] object = new String[size];
						
									/* preparing bank accounts dialog */
									accselectorDialog
											.setContentView(R.layout.rep_accselector_bank_selection);
									// After setContentView replaces the dialog's content, the
									// submit button is looked up again so that it belongs to the
									// bank layout.
									submitBtn = ((ImageButton) accselectorDialog
											.findViewById(R.id.imageButton1));
									submitBtn.setVisibility(View.VISIBLE);
									submitBtn
											.setOnClickListener(new submitDialog());
						
									ImageButton backDialog = (ImageButton) accselectorDialog
											.findViewById(R.id.imageButton2);
									// Back discards this level and returns to a freshly built root
									// list.
									backDialog.setOnClickListener(new backDialog());
						
									ListAdapter mybankAdapter = new MyBankAdapter(
											PayBillPage.this,
											android.R.layout.simple_list_item_1,
											object);
						
									bankListView = ((ListView) accselectorDialog
											.findViewById(R.id.rep_accselector_banklist));
									Button submit = (Button) accselectorDialog
											.findViewById(R.id.rep_accselector_bank_submit);
									submit.setOnClickListener(new OnClickListener() {
						
										@Override
										public void onClick(View v) {
											// Commits the root and the chosen bank. The leaf level
											// is forced empty because banks have no third level.
											direcory[0] = directory_temp[0];
											direcory[1] = directory_temp[1];
											direcory[2] = "";
						
											directory_ids[0] = directory_ids_temp[0];
											directory_ids[1] = directory_ids_temp[1];
											directory_ids[2] = -1;
						
											accSelectorBtn.setText(direcory[0]
													+ " - " + direcory[1]);
											accselectorDialog.dismiss();
						
										}
									});
									bankListView.setAdapter(mybankAdapter);
						
								} else {
						
									CustomDialog
											.makeErrorDialog(
													PayBillPage.this,
													getString(R.string.parmis),
													getString(R.string.not_found_bank));
								}
						
							} else {
						
								directory_temp[0] = accounts[pos];
								directory_ids_temp[0] = rootId;
						
								// prepareSubAccDialog fills listDataHeader and listDataChild,
								// which the size check and the adapter read next.
								prepareSubAccDialog(rootId);
								int numberOfSubAccount = listDataHeader.size();
						
								if (numberOfSubAccount != 0) {
									/* preparing subaccounts dialog */
									accselectorDialog
											.setContentView(R.layout.rep_accselector_subacc_dialog);
									submitBtn = ((ImageButton) accselectorDialog
											.findViewById(R.id.imageButton1));
									submitBtn.setVisibility(View.VISIBLE);
									submitBtn
											.setOnClickListener(new submitDialog());
						
									ImageButton backDialog = (ImageButton) accselectorDialog
											.findViewById(R.id.imageButton2);
									backDialog.setOnClickListener(new backDialog());
						
									mainExplistView = ((ExpandableListView) accselectorDialog
											.findViewById(R.id.rep_accselector_subacc_list));
									// The adapter receives the sub-account list view so that
									// clicks on group rows can expand or collapse it.
									expandableListAdapters = new ExpandableListAdapters(
											PayBillPage.this,
											listDataHeader, listDataChild,
											mainExplistView);
									// Setting the adapter to the ExpandableListView
									mainExplistView
											.setAdapter(expandableListAdapters);
									TextView tv = (TextView) accselectorDialog
											.findViewById(R.id.rep_accselector_subacc_title);
									tv.setText(accounts[pos]);
									Button submit = (Button) accselectorDialog
											.findViewById(R.id.rep_accselector_subacc_submit);
						
									submit.setOnClickListener(new OnClickListener() {
						
										@Override
										public void onClick(View v) {
											// Commits the whole temporary path, which a group
											// radio click fills up to the sub level.
											direcory[0] = directory_temp[0];
											direcory[1] = directory_temp[1];
											direcory[2] = directory_temp[2];
						
											directory_ids[0] = directory_ids_temp[0];
											directory_ids[1] = directory_ids_temp[1];
											directory_ids[2] = directory_ids_temp[2];
						
											// The label lists the levels from leaf to root.
											accSelectorBtn.setText(direcory[2] + " - "
													+ direcory[1] + " - " + direcory[0]);
											accselectorDialog.dismiss();
										}
						
									});
								} else {
									// With no sub-accounts, the dialog stays on the root list.
									CustomDialog.makeErrorDialog(PayBillPage.this,
											getString(R.string.parmis),
											getString(R.string.noAccountToChoose));
						
								}
							}
				}
			});
			return row;
		}
	}

	/**
	 * Caches one child row's views in its tag, so recycled rows skip findViewById.
	 */
	public static class ChildHolder {
		TextView childTv;
		RadioButton childRadioBtn;
	}

	/**
	 * groupSelectedPos and childSelectedPos record which group radio button is checked.
	 * getGroupView uses them to restore the checked state when rows are rebound or recycled.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {

		private Context _context;
		private List<String> _listDataHeader; // header titles
		private HashMap<String, List<String>> _listDataChild;

		private int groupSelectedPos = -1, childSelectedPos = -1;
		/**
		 * The constructor overwrites this with the list view passed in.
		 */
		private ExpandableListView elv = mainExplistView;

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		/**
		 * Leaves the data lists null, so the adapter's data methods need the four-argument
		 * constructor first.
		 */
		public ExpandableListAdapters() {

		}

		public ExpandableListAdapters(Context context,
				List<String> listDataHeader,
				HashMap<String, List<String>> listChildData,
				ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this.elv = elv;
			this._listDataChild = listChildData;
		}

		/**
		 * Looks up the header at groupPosition, then takes that header's child list at
		 * childPosititon.
		 */
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		/**
		 * Ids are plain positions, which matches hasStableIds returning false.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final String childText = (String) getChild(groupPosition,
					childPosition);

			final int groupPos = groupPosition;
			final int childPos = childPosition;
			ChildHolder childHolder;
			// Inflates and tags a holder only for a new row. A recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				childHolder = new ChildHolder();
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.paybill_accselector_dialog_itmesubacc_row,
						null);

				childHolder.childRadioBtn = (RadioButton) convertView
						.findViewById(R.id.radioButton1);
				childHolder.childTv = (TextView) convertView
						.findViewById(R.id.paybill_accselector_itemtext);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
		
			childHolder.childTv.setText(childText);

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					directory_temp[1] = listDataHeader.get(groupPos);
					// The sub id is looked up by group title under the root id, and the leaf id by
					// child title under that sub id. The sub lookup must happen first because the
					// leaf lookup uses its result.
					directory_ids_temp[1] = db.title_c_id(
							listDataHeader.get(groupPos), directory_ids_temp[0]);
					directory_temp[2] = listDataChild
							.get(listDataHeader.get(groupPos)).get(childPos);
					directory_ids_temp[2] = db
							.title_c_id(
									listDataChild
											.get(listDataHeader.get(groupPos))
											.get(childPos),
									directory_ids_temp[1]);

					// A child click commits the full path and closes the dialog straight away,
					// with no submit needed.
					direcory[0] = directory_temp[0];
					direcory[1] = directory_temp[1];
					direcory[2] = directory_temp[2];

					directory_ids[0] = directory_ids_temp[0];
					directory_ids[1] = directory_ids_temp[1];
					directory_ids[2] = directory_ids_temp[2];

					accSelectorBtn.setText(direcory[2] + " - " + direcory[1]
							+ " - " + direcory[0]);
					accselectorDialog.dismiss();
				}
			});

			return convertView;
		}

		/**
		 * Assumes every header has a child list in the map, which holds because the headers are
		 * the map's own keys.
		 */
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, View convertView, ViewGroup parent) {
			final String headerTitle = (String) getGroup(groupPosition);
			final int groupPos = groupPosition;
			final boolean isExp = isExpanded;
			GroupHolder groupHolder;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.paybill_accselector_dialog_headersubacc_row,
						null);

				groupHolder.groupradioBtn = (RadioButton) convertView
						.findViewById(R.id.radioButton1);
				groupHolder.grouptv = (TextView) convertView
						.findViewById(R.id.paybill_accselector_grouptext);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			groupHolder.grouptv.setText(headerTitle);
			final int grouppos = groupPosition;

			convertView
					.setBackgroundResource(R.color.LightGrey);
			// Unchecks the previous radio button unless this same group was already selected with
			// no child. After that, this group becomes the selection.
			groupHolder.groupradioBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (groupSelectedPos != groupPos || childSelectedPos != -1) {
						if (lastSelectRadioBtn != null) {
							lastSelectRadioBtn.setChecked(false);
						}
					}
					groupSelectedPos = groupPos;
					childSelectedPos = -1;
					lastSelectRadioBtn = (RadioButton) v;
					
					// Choosing a group sets the sub level from its title and clears any leaf
					// chosen before.
					directory_temp[1] = listDataHeader.get(grouppos);
					directory_ids_temp[1] = db.title_c_id(
							listDataHeader.get(grouppos), directory_ids_temp[0]);
					directory_ids_temp[2] = -1;
					directory_temp[2] = "";

				}
			});

			// Restores the checked state on rebind. When a recycled view now shows the selected
			// group, lastSelectRadioBtn is pointed at it so the next click unchecks the button
			// that is actually visible.
			if (groupSelectedPos == groupPos && childSelectedPos == -1) {

				groupHolder.groupradioBtn.setChecked(true);
				if (lastSelectRadioBtn != null
						&& groupHolder.groupradioBtn != lastSelectRadioBtn) {
					lastSelectRadioBtn = groupHolder.groupradioBtn;
				}

			} else {
				groupHolder.groupradioBtn.setChecked(false);
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the group using the isExpanded value captured when this view was
					// bound.
					if (isExp) {
						elv.collapseGroup(grouppos);
					} else if (!isExp) {
						elv.expandGroup(grouppos);
					}
				}
			});

			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	public static class GroupHolder {
		TextView grouptv;
		RadioButton groupradioBtn;
	}

	/**
	 * The sub-account map is replaced with the result of selectSubAccount. The headers are its
	 * keys, in the map's iteration order.
	 */
	private void prepareSubAccDialog(int id) {
		listDataChild = new HashMap<String, List<String>>();
		MyDatabaseHelper dataHelper = new MyDatabaseHelper(PayBillPage.this);
		listDataChild = dataHelper.selectSubAccount(id);
		// Adding header data
		listDataHeader = new ArrayList<String>();
		for (String key : listDataChild.keySet()) {
			Log.d("subAccount names ",key);
			listDataHeader.add(key);
		}

	}

	/**
	 * Copies the temporary path into the committed one, then labels the button with the deepest
	 * non-empty level. For example, {"Cash","",""} gives "Cash", and {"A","B","C"} gives "C".
	 */
	public class submitDialog implements OnClickListener {

		@Override
		public void onClick(View v) {
			direcory[0] = directory_temp[0];
			direcory[1] = directory_temp[1];
			direcory[2] = directory_temp[2];
			//Coping temp id to general Ones
			directory_ids[0] = directory_ids_temp[0];
			directory_ids[1] = directory_ids_temp[1];
			directory_ids[2] = directory_ids_temp[2];
			
			String tag = "";
			if (!direcory[2].equals("")) {
				tag += direcory[2];
			} else {
				if (!direcory[1].equals("")) {
					tag += direcory[1];
				} else {
					if (!direcory[0].equals("")) {
						tag += direcory[0];
					}
				}}
			Log.d("paybill page","diectories_id is :"+" root "+directory_ids[0]+" sub is"+directory_ids[1]+" leaf is"+directory_ids[2]);
			accSelectorBtn.setText(tag);
			accselectorDialog.dismiss();

		}
	}

	/**
	 * Dismissing first triggers the listener that re-enables the page buttons. accSelector then
	 * disables them again, resets the temporary path and shows a new root dialog.
	 */
	public class backDialog implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			accselectorDialog.dismiss();
			accSelector();
		}
	}

	private void prepareBankDialog(int id) {
		bankAcc = new ArrayList<Account>();
		// A local helper that shadows the db field.
		MyDatabaseHelper db = new MyDatabaseHelper(PayBillPage.this);
		bankAcc = db.accSelectorBank(id);
	}

	class MyBankAdapter extends ArrayAdapter<String> {

		// Class to creat list View
		public MyBankAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View row = inflater
					.inflate(R.layout.paybill_accselector_dialog_bank_row,
							parent, false);
			TextView bankname = (TextView) row
					.findViewById(R.id.paybill_accselector_bank_row_banktitle);
			RadioButton radioBtn = ((RadioButton) row
					.findViewById(R.id.radioButton1));

			// The title comes from bankAcc at this position, not from the adapter's own items.
			bankname.setText(bankAcc.get(position).getTitle());
			final	int	pos	=	position;
			radioBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the shared radio button state, but both branches then go on to
					// commit the bank and close the dialog.
					if (lastSelectRadioBtn == (RadioButton) v) {
						lastSelectRadioBtn.setChecked(false);
						lastSelectRadioBtn = null;
					} else {
						if (lastSelectRadioBtn != null) {
							lastSelectRadioBtn.setChecked(false);
						}
						lastSelectRadioBtn = (RadioButton) v;
					}
					directory_temp[1] = bankAcc.get(pos).getTitle();
					directory_ids_temp[1] = bankAcc.get(pos).getId();
					directory_ids_temp[2] = -1;
					directory_temp[2] = "";

					direcory[0] = directory_temp[0];
					direcory[1] = directory_temp[1];
					direcory[2] = directory_temp[2];

					directory_ids[0] = directory_ids_temp[0];
					directory_ids[1] = directory_ids_temp[1];
					directory_ids[2] = directory_ids_temp[2];

					// The label reads bank, then root.
					accSelectorBtn.setText(direcory[1] + " - " + direcory[0]);
					accselectorDialog.dismiss();

				}
			});

			// A row click commits the same way as the radio button, without touching any radio
			// state.
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					directory_temp[1] = bankAcc.get(pos).getTitle();
					directory_ids_temp[1] = bankAcc.get(pos).getId();
					directory_ids_temp[2] = -1;
					directory_temp[2] = "";

					direcory[0] = directory_temp[0];
					direcory[1] = directory_temp[1];
					direcory[2] = directory_temp[2];

					directory_ids[0] = directory_ids_temp[0];
					directory_ids[1] = directory_ids_temp[1];
					directory_ids[2] = directory_ids_temp[2];

					accSelectorBtn.setText(direcory[1] + " - " + direcory[0]);
					accselectorDialog.dismiss();
				}
			});

			return row;
		}
	}

}
