/*
 * Shows a member's account balances for a chosen date range, first as a list of parent accounts
 * and then, after a row is tapped, as an expandable list of that account's sub-accounts on the
 * second view of a ViewSwitcher. The range lives in firstDate and secDate. Every filter choice
 * rewrites both and then reloads whichever page is showing: the parent list directly through
 * prepareDateList, or the sub-account page through MyBackGroundExpandedPrepare using
 * currentParentId. secondPageFlag records which page is visible; the first finished background
 * load sets it, and a key press clears it and returns to the parent list. The same range and
 * loaded lists feed the Excel export, whose mode depends on the page on display.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.milazo.parmismobile.Adapter.AdapterMemberReport;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Helper.dateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * All report state lives in fields shared by the UI handlers, the dialogs and the two background
 * tasks.
 */
public class MemberReport extends Activity
{

	// spinner flag to avoid unwanted initialization for first time
	boolean spinnerInitializeMode = true;
	/**
	 * True while the switcher shows the sub-account page; it decides whether a filter reloads the
	 * parent list or the expanded list, and which mode the export uses.
	 */
	boolean secondPageFlag = false;

	// in this case dialog use progress bar too
	ProgressDialog progressDialog;

	/**
	 * Shared formatter that the week, today, month and year filters use to read the current date.
	 */
	JavaDateFormatter jdf;
	String toDay; // this is from today
	/**
	 * Range start passed to every database query; onCreate and the all button set it empty, paired
	 * with secDate 9999/99/99.
	 */
	String firstDate;
	/**
	 * Range end; the query methods receive it before firstDate.
	 */
	String secDate;// second time

	TextView startDateTv;
	TextView endDateTv;
	Spinner spinner;
	ListView rootListView;
	ExpandableListView expListView;

	MyDatabaseHelper db;
	RelativeLayout footer;
	ViewSwitcher switcher;

	// This is expandableList data for adapter
	List<Account> listAccHeader; // header for expandablelist
	/**
	 * Sub-accounts of the opened parent, keyed by their header account; prepareDateExpList
	 * replaces it on a background thread.
	 */
	LinkedHashMap<Account, List<Account>> accHashMap;
	/**
	 * Rebuilt by prepareDateList on each reload; the adapter keeps a reference to the exact list
	 * it was given.
	 */
	List<Account> rootList;// main activity list for starting app
	
	// member id taken from the "memberId" intent extra; left at its default when the extra is missing
	int memberId;

	@Override
	protected void onDestroy()
	{
		// Closes a progress dialog that is still showing when the activity is destroyed, so it is
		// not left attached to a window that is gone.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Opens the information page, telling it through the From extra which screen it came from.
	 */
	public void moreInfo(View view)
	{
		Intent intent = new Intent(this, GetInformationActivity.class);
		intent.putExtra("From", "MemberReport");
		startActivity(intent);
	}
	
	/**
	 * Closes this report and returns to whatever activity started it.
	 */
	public void goHome(View view)
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the sub-account page is shown, any key goes back to the parent list instead of
		// reaching default handling, and the method returns false. The list is reloaded so it
		// reflects a date range chosen on the second page.
		boolean result = false;
		if (secondPageFlag)
		{
			switcher.showPrevious();
			prepareDateList();
			secondPageFlag = false;
		}
		else
		{
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// settings view
		Intent intent = new Intent(MemberReport.this, Setting.class);
		// Every menu item opens the settings screen, whichever item was picked.
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	@SuppressWarnings ("deprecation") protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The locale is applied and the title bar removed before setContentView, because a window
		// feature must be requested before content is set.
		new Localize(this).setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.member_report_page);

		rootList = new ArrayList<Account>();
		accHashMap = new LinkedHashMap<Account, List<Account>>();
		startDateTv = (TextView) this.findViewById(R.id.rep_member_footer_startdate);
		endDateTv = (TextView) this.findViewById(R.id.rep_member_footer_enddate);
		switcher = (ViewSwitcher) this.findViewById(R.id.mem_report_switcher);
		rootListView = (ListView) switcher.findViewById(R.id.mem_report_List);
		expListView = (ExpandableListView) switcher.findViewById(R.id.mem_report_expandableList);
		footer = (RelativeLayout) this.findViewById(R.id.mem_report_footer);
		ImageButton btnHelp = (ImageButton)findViewById(R.id.help);
		// The help button stays visible only for the Persian locale.
		if (Localize.getLocale() != LocaleTypes.PersianIR)
			btnHelp.setVisibility(View.INVISIBLE);
		
		db = new MyDatabaseHelper(this);
		jdf = new JavaDateFormatter();

		// Starts with the same range the all button sets.
		secDate = "9999/99/99";
		firstDate = "";

		// -2 marks a missing extra, so memberId is written only when one is passed.
		if (this.getIntent().getIntExtra("memberId", -2) != -2)
		{
			memberId = this.getIntent().getIntExtra("memberId", -2);
		}
		// Loads the parent list on the UI thread while the activity is created.
		this.prepareDateList();
	}

	public void exlReport(View view)
	{
		// Asks for an export file name in a dialog built on the backup layout. An empty name shows
		// a hint toast instead of exporting, and the dialog closes either way.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);
		Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
		Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
		TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
		title.setText(R.string.save_excel_file);
		body.setText(R.string.enter_excel_file_name);
		final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);
		okBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (!pathName.getText().toString().equals(""))
				{
					writeExcel(pathName.getText().toString());
				}
				else
					Toast.makeText(MemberReport.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		canelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void writeExcel(final String fileName)
	{

		// raise progress for this action
		new AsyncTask<String, Void, Boolean>()
		{

			@Override
			protected Boolean doInBackground(String... params)
			{
				// Writes the report off the UI thread. Mode 0 is sent while the parent list is
				// shown and 1 on the sub-account page, together with the parent list, the
				// sub-account map, the headers and the current range.
				boolean result = false;

				if (params != null && params[0] != null)
				{
					WriteExcel excel = new WriteExcel(MemberReport.this);
					if (!secondPageFlag)
						result = excel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 0);
					else
						result = excel.writeBalanceRep(params[0], rootList, accHashMap, listAccHeader, firstDate, secDate, 1);
				}
				return result;
			}

			@Override
			protected void onPreExecute()
			{
				showProgressDialog();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				// The dialog was opened in onPreExecute; the toast then reports the boolean that
				// writeBalanceRep returned.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				if (result)
				{
					Toast.makeText(MemberReport.this, getString(R.string.operation_done) + "\n" + getString(R.string.alert_show_excel_file), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(MemberReport.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			}

		}.execute(fileName);
	}

	public void prepareDateList()
	{
		// The query takes the end date, then the start date, then the member id, and a new adapter
		// replaces the old one on each call.
		rootList = db.getMeParentAcc_Balance(secDate, firstDate, memberId);
		rootListView.setAdapter(new MyAccListAdapter(MemberReport.this, android.R.layout.simple_list_item_1, rootList));
	}

	public void prepareDateExpList(int id)
	{// get id for parent id in database
		// Runs on the background thread of MyBackGroundExpandedPrepare and replaces both fields
		// that the expandable adapter and the export read.
		accHashMap = db.getMemSubAcc_Balance(id, secDate, firstDate, memberId);

		listAccHeader = new ArrayList<Account>();
		// LinkedHashMap iterates in insertion order, so the headers keep the order in which the
		// map was filled.
		for (Account key : accHashMap.keySet())
		{
			Log.d("subAccount names ", key.getTitle());
			listAccHeader.add(key);
		}
	}

	private void showProgressDialog()
	{
		// Each call creates a new non-cancelable dialog and overwrites the field, so only the
		// latest one can be dismissed through it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private NumberPicker startnpYear;
	private NumberPicker startnpMonth;
	private NumberPicker startnpDay;
	private NumberPicker endnpYear;
	private NumberPicker endnpMonth;
	private NumberPicker endnpDay;

	/**
	 * Builds a two-date picker dialog. The start defaults to today and the end to the date reached
	 * by nextDay(30), both in the locale calendar, and OK stores the chosen range converted to
	 * Shamsi.
	 */
	public void customDate()
	{
		// custom dialog
		final Dialog dialog = new Dialog(MemberReport.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timepicker_dialog);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			// This makes the dialog take up the full width
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		startnpYear = (NumberPicker) dialog.findViewById(R.id.start_yearpicker);
		startnpMonth = (NumberPicker) dialog.findViewById(R.id.start_monthpicker);
		startnpDay = (NumberPicker) dialog.findViewById(R.id.start_daypicker);

		endnpDay = (NumberPicker) dialog.findViewById(R.id.end_daypicker);
		endnpMonth = (NumberPicker) dialog.findViewById(R.id.end_monthpicker);
		endnpYear = (NumberPicker) dialog.findViewById(R.id.end_yearpicker);

		Button submitDate = (Button) dialog.findViewById(R.id.timepicker_dialog_ok);
		Button cancelDate = (Button) dialog.findViewById(R.id.timepicker_dialog_cancel);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener()
		{

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// if month changed check for day:
				if (picker == startnpMonth)
				{
					// Months 1 to 6 allow 31 days and months 7 to 12 allow 30, whatever calendar
					// is active; for example, choosing month 8 lowers the day maximum to 30.
					if (newVal <= 6)
						startnpDay.setMaxValue(31);
					else
						startnpDay.setMaxValue(30);
				}
			}
		};

		NumberPicker.OnValueChangeListener onChangeListenerEnd = new NumberPicker.OnValueChangeListener()
		{

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// if month changed check for day:
				if (picker == endnpMonth)
				{
					// Same day limit as the start picker, applied to the end picker.
					if (newVal <= 6)
						endnpDay.setMaxValue(31);
					else
						endnpDay.setMaxValue(30);
				}
			}
		};

		startnpMonth.setOnValueChangedListener(onChangeListener);

		// check these range before release:
		int minYear = 1380;
		int maxYear = 1400;
		// The year range depends on the calendar: 2010 to 2030 for Gregorian, 1430 to 1450 for
		// Hijri, otherwise 1380 to 1400.
		if (Localize.getCalendar() == CalendarTypes.Gregorian)
		{
			minYear = 2010;
			maxYear = 2030;
		}
		else if (Localize.getCalendar() == CalendarTypes.Hijri)
		{
			minYear = 1430;
			maxYear = 1450;
		}

		// prepare yearPicker property
		startnpYear.setMinValue(minYear);
		startnpYear.setMaxValue(maxYear);
		startnpYear.setWrapSelectorWheel(true);

		// prepare MonthPicker property
		startnpMonth.setMinValue(1);
		startnpMonth.setMaxValue(12);
		startnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		// prepare DayPicker property
		startnpDay.setMinValue(1);
		startnpDay.setMaxValue(31);

		// first year, month, day
		String date = dateFormatter.convertLocaleDate(this, new JavaDateFormatter().getIranianDateFormatted());
		int iYear = dateFormatter.getYear(date);
		int iMonth = dateFormatter.getMonth(date);
		int iDay = dateFormatter.getDay(date);
		// Widens the range upward when the current year is past it; for example, today in 1403
		// raises the maximum from 1400 to 1403.
		maxYear = Math.max(maxYear, iYear);
		startnpYear.setMaxValue(maxYear);
		startnpYear.setValue(iYear);
		startnpMonth.setValue(iMonth);
		startnpDay.setValue(iDay);

		endnpMonth.setOnValueChangedListener(onChangeListenerEnd);

		// prepare yearPicker property
		endnpYear.setMinValue(minYear);
		// The end pickers share the widened range, and endnpYear may be widened again below for
		// its default.
		endnpYear.setMaxValue(maxYear);
		endnpYear.setWrapSelectorWheel(true);

		// prepare MonthPicker property
		endnpMonth.setMinValue(1);
		endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		// prepare DayPicker property
		endnpDay.setMinValue(1);
		endnpDay.setMaxValue(31);

		// Second year, month, day
		JavaDateFormatter secondJdf = new JavaDateFormatter();
		secondJdf.nextDay(30);
		String secoundDate = dateFormatter.convertLocaleDate(this, secondJdf.getIranianDateFormatted());
		int iYear_sec = dateFormatter.getYear(secoundDate);
		int iMonth_sec = dateFormatter.getMonth(secoundDate);
		int iDay_sec = dateFormatter.getDay(secoundDate);

		// set default value
		endnpYear.setMaxValue(Math.max(maxYear, iYear_sec));
		endnpYear.setValue(iYear_sec);
		endnpMonth.setValue(iMonth_sec);
		endnpDay.setValue(iDay_sec);

		// Ok new dialog
		submitDate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both dates are zero padded to yyyy/MM/dd so that string comparison in
				// dateChecking orders them like dates; unpadded, 1399/2/10 would sort after
				// 1399/11/05.
				String tempSecDate = endnpYear.getValue() + "/" + String.format("%02d", endnpMonth.getValue()) + "/"
						+ String.format("%02d", endnpDay.getValue());
				String tempFirstDate = startnpYear.getValue() + "/" + String.format("%02d", startnpMonth.getValue()) + "/"
						+ String.format("%02d", startnpDay.getValue());

				// The end date is passed first here, so the check passes when the start is not
				// after the end.
				if (dateChecking(tempSecDate, tempFirstDate))
				{
					// Stored dates are converted to Shamsi for the queries, while the footer shows
					// the locale form.
					firstDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempFirstDate);
					secDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempSecDate);

					if (!secondPageFlag)
					{
						prepareDateList();
					}
					else
					{
						// On the sub-account page, the expanded list is reloaded for the parent
						// that was opened last.
						MyBackGroundExpandedPrepare backprocc = new MemberReport.MyBackGroundExpandedPrepare();
						backprocc.execute(currentParentId);
					}

					startDateTv.setText(tempFirstDate);
					endDateTv.setText(tempSecDate);
					dialog.dismiss();
				}
				else
				{// alarm dialog: start date is after end date
					CustomDialog.makeErrorDialog(MemberReport.this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate));
				}
			}
		});
		cancelDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Returns true when end sorts at or before start as a string. Called with the end date first,
	 * tempFirstDate 1399/02/10 and tempSecDate 1399/03/01 give true, equal dates also give true,
	 * and a start after the end gives false.
	 */
	public boolean dateChecking(String start, String end)
	{

		boolean result = false;
		if (end.compareTo(start) <= 0)
		{
			// good date
			result = true;
		}
		else
		{
			// bad date
		}
		return result;
	}

	public void timeFilter(View view)
	{

		// Offers preset ranges. Each choice sets firstDate and secDate, reloads the page being
		// shown, updates the footer and closes the dialog.
		final Dialog dialog = new Dialog(MemberReport.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_filter_dialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		Button all = (Button) dialog.findViewById(R.id.timefilter_all);
		Button year = (Button) dialog.findViewById(R.id.timefilter_year);
		Button month = (Button) dialog.findViewById(R.id.timefilter_month);
		Button week = (Button) dialog.findViewById(R.id.timefilter_week);
		Button custom = (Button) dialog.findViewById(R.id.timefilter_custom);

		// get today button
		Button today = (Button) dialog.findViewById(R.id.timefilter_day);
		week.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The week bounds come from jdf as y/m/d strings. The start is split at its first
				// and last slash to build the DateTimeData that getEndOfWeek needs. Both strings
				// are stored without Shamsi conversion and converted to the locale form only for
				// the footer.
				DateTimeData today = new JavaDateFormatter().getIranianDateData();
				String startOfWeek = jdf.getStartOfWeek(today);
				int first = startOfWeek.indexOf("/");
				int last = startOfWeek.lastIndexOf("/");
				DateTimeData startWeekDate = new DateTimeData(Integer.parseInt(startOfWeek.substring(0, first)), Integer.parseInt(startOfWeek
						.substring(first + 1, last)), Integer.parseInt(startOfWeek.substring(last + 1, startOfWeek.length())));
				String endOfWeek = jdf.getEndOfWeek(startWeekDate);
				firstDate = startOfWeek;
				secDate = endOfWeek;

				if (!secondPageFlag)
				{
					prepareDateList();
				}
				else
				{
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}

				startDateTv.setText(dateFormatter.convertLocaleDate(MemberReport.this, startOfWeek));
				endDateTv.setText(dateFormatter.convertLocaleDate(MemberReport.this, endOfWeek));
				dialog.dismiss();
			}
		});

		today.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Today becomes both ends of the range, rebuilt with zero padding before the
				// Shamsi conversion.
				String date = dateFormatter.convertLocaleDate(MemberReport.this, jdf.getIranianDateFormatted());
				int iYear = dateFormatter.getYear(date);
				int iMonth = dateFormatter.getMonth(date);
				int iDay = dateFormatter.getDay(date);
				String tempDate = iYear + "/" + String.format("%02d", iMonth) + "/" + String.format("%02d", iDay);

				firstDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempDate);
				secDate = firstDate;

				if (!secondPageFlag)
				{
					prepareDateList();
				}
				else
				{
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}

				startDateTv.setText(tempDate);
				endDateTv.setText(tempDate);
				dialog.dismiss();
			}
		});

		all.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Restores the range onCreate starts with and clears the footer dates.
				firstDate = "";
				secDate = "9999/99/99";

				if (!secondPageFlag)
				{
					prepareDateList();
				}
				else
				{
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				startDateTv.setText("");
				endDateTv.setText("");
				dialog.dismiss();
			}
		});

		year.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The range runs from the first day of the current locale year to the first day of
				// the next; for example, 1402 gives 1402/01/01 to 1403/01/01.
				String date = dateFormatter.convertLocaleDate(MemberReport.this, jdf.getIranianDateFormatted());
				int first = date.indexOf("/");
				String year = date.substring(0, first);
				String tempFirstDate = year + "/01/01";
				firstDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempFirstDate);

				String tempSecDate = (Integer.valueOf(year) + 1) + "/01/01";
				secDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempSecDate);

				if (!secondPageFlag)
				{
					prepareDateList();
				}
				else
				{
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}
				startDateTv.setText(tempFirstDate);
				endDateTv.setText(tempSecDate);
				dialog.dismiss();
			}
		});

		month.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				String date = dateFormatter.convertLocaleDate(MemberReport.this, jdf.getIranianDateFormatted());
				int iMonth = dateFormatter.getMonth(date);
				int iYear = dateFormatter.getYear(date);

				String tempFirstDate;
				String tempSecDate;
				// The end is the first day of the following month, and month 12 rolls into the
				// next year. For example, 1402/12 gives 1402/12/01 to 1403/01/01, while 1402/05
				// gives 1402/05/01 to 1402/06/01.
				if (iMonth != 12)
				{
					tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
					tempSecDate = iYear + "/" + String.format("%02d", (iMonth + 1)) + "/01";

				}
				else
				{
					tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
					tempSecDate = (iYear + 1) + "/" + String.format("%02d", 1) + "/01";
				}

				firstDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempFirstDate);

				secDate = dateFormatter.convertLocaleDateToShamsi(MemberReport.this, tempSecDate);

				if (!secondPageFlag)
				{
					prepareDateList();
				}
				else
				{
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);
				}

				startDateTv.setText(tempFirstDate);
				endDateTv.setText(tempSecDate);
				dialog.dismiss();
			}
		});

		custom.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// dismiss dialog :
				customDate();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Renders each parent account with its icon, title and balance, and opens its sub-accounts
	 * when the row is tapped.
	 */
	private class MyAccListAdapter extends ArrayAdapter<Account>
	{
		List<Account> _accountList;

		public MyAccListAdapter(Context context, int textViewResourceId, List<Account> objects)
		{
			super(context, textViewResourceId, objects);
			_accountList = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for every position; convertView is not reused.
			View row = inflater.inflate(R.layout.rep_balance, parent, false);
			final int pos = position;
			ImageView iv = (ImageView) row.findViewById(R.id.rep_balance_acc_image_row);
			TextView tvAmount = (TextView) row.findViewById(R.id.rep_balance_acc_amount_row);
			TextView tvName = (TextView) row.findViewById(R.id.rep_balance_acc_name_row);

			Account account = _accountList.get(position);
			iv.setBackgroundResource((new PicAccounts(getContext())).getIconAccount(account.getTitle()));

			tvName.setText(account.getTitle());

			// Negative income appears in parentheses and green, other negatives are black, and
			// every other amount takes its colour from AmountTextColor.
			if (account.getTotalBalance() < 0)
			{
				if (account.getTitle().equals(getString(R.string.income)))
				{
					// DecimalFormat puts a minus before the prefix, so -1234.5 formats as -(
					// 1,234.5 ) and substring(1) drops the minus.
					tvAmount.setText("" + (new DecimalFormat("( ###,###.## )")).format(account.getTotalBalance()).substring(1));
					tvAmount.setTextColor(Color.parseColor("#8FBC8F"));
				}
				else
				{
					tvAmount.setText("" + (new DecimalFormat(" ###,###.## ")).format(account.getTotalBalance()));
					tvAmount.setTextColor(Color.parseColor("#000000"));
				}
			}
			else
			{
				tvAmount.setText("" + (new DecimalFormat(" ###,###.## ")).format(account.getTotalBalance()));
				tvAmount.setTextColor(new AmountTextColor(MemberReport.this).getAmountColor(Double.valueOf(account.getTotalBalance())));
			}

			// set listener for rows
			row.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// get id
					int subId = _accountList.get(pos).getId();
					Log.d("Member / report - id is ", "" + subId);
					// prepare the sub accounts in background
					MyBackGroundExpandedPrepare backGroundExpandedPrepare = new MyBackGroundExpandedPrepare();
					backGroundExpandedPrepare.execute(subId);

					currentParentId = subId;
				}
			});
			return row;
		}
	}

	/**
	 * Parent account id of the last tapped row, reused when a filter reloads the sub-account page.
	 */
	int currentParentId;

	/**
	 * Loads the sub-accounts of the given parent id off the UI thread, then installs the
	 * expandable adapter and moves to the second page.
	 */
	public class MyBackGroundExpandedPrepare extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected void onPostExecute(Integer result)
		{
			// -1 comes back only when no id was passed; the dialog is then closed and the page
			// stays as it is.
			if (result != -1)
			{
				expListView.setAdapter(new AdapterMemberReport(MemberReport.this, listAccHeader, accHashMap, result));
				// dismiss dialog
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// A reload started from the second page only refreshes the adapter, because the
				// switch happens on the first load alone.
				if (!secondPageFlag)
				{
					switcher.showNext(); // switch from balance to
											// expandableDetail
					secondPageFlag = true;
				}
			}
			else
			{
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			int result = -1;
			if (params != null && params[0] != null)
			{
				// The returned id reaches onPostExecute, which passes it to the expandable
				// adapter.
				result = params[0];
				prepareDateExpList(result);
			}

			return result;
		}
	}
}
