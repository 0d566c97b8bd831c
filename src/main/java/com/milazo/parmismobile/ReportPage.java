/*
 * Hosts the reports menu: a six-tile grid whose tiles open report screens directly or through a
 * dialog that first picks a date range or a member. Range reports go through timeFilter, which
 * fills firstDate and secDate for all time, the current year, month, week or day, or passes the
 * choice on to customDate for two picker-chosen dates. The range is sent as intent extras to
 * BalanceReportPage when the mode is 0 and to ChartBalancePage otherwise. Member reports load
 * accounts from MyDatabaseHelper into a list field; the member dialog's adapter reads that list,
 * and a row tap launches MemberReport with the member id. The back key and home button both reopen
 * MainActivity with the splash suppressed.
 */
package com.milazo.parmismobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Extends SideView, whose sliding menu sidemenu toggles and whose setIsChildClass onCreate calls.
 */
public class ReportPage extends SideView {

	// firstDate and secDate hold the date interval passed to the report pages
	String firstDate;
	String secDate;

	/**
	 * Created in onCreate and read by the year, month, week and today handlers, which can only run
	 * after onCreate has set it.
	 */
	JavaDateFormatter jdf;

	/**
	 * Assigned each time customDate builds its dialog; the listeners in that dialog read the
	 * pickers through these fields, so opening another custom dialog rebinds them to the newest
	 * dialog's pickers.
	 */
	private NumberPicker startnpYear, startnpMonth, startnpDay, endnpYear,
			endnpMonth, endnpDay;

	/**
	 * Opened in onCreate; memberReport queries it on every tap, so the selector shows the members
	 * stored at that moment.
	 */
	MyDatabaseHelper db;

	/**
	 * Kept as a field so rows built by MemberAdapter, outside memberReport, can dismiss the
	 * selector when a member is chosen.
	 */
	Dialog memDialog;

	int size;

	/**
	 * Replaced on each memberReport call; the same list object is handed to MemberAdapter, which
	 * indexes it by row position.
	 */
	List<Account> acc_list_memSelector;

	public void moreInfo(View view) {

		Intent in = new Intent(this, GetInformation.class);
		// Marks the launch with "From" = "ReportPage" so the opened screen can read where it came
		// from.
		in.putExtra("From", "ReportPage");
		startActivity(in);

	}

	public void goHome(View view) {

		Intent in = new Intent(this, MainActivity.class);
		// Same extra pair as onKeyDown, so the home button and the back key open MainActivity the
		// same way.
		in.putExtra("Show splash", "dont show");
		startActivity(in);

	}

	// go to main page with back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on; super.onKeyDown is never called and false is returned for
		// every key, back included.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent in = new Intent(this, MainActivity.class);
			in.putExtra("Show splash", "dont show");
			startActivity(in);
			break;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, opens Setting; returning true marks the selection
		// handled.
		Intent in = new Intent(this, Setting.class);
		startActivity(in);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportpage);
		this.setIsChildClass(this.getClass());

		db = new MyDatabaseHelper(this);

		jdf = new JavaDateFormatter();

		/*
		 * Create directory here and refer excel output files directory to it !
		 */

		String excelParmisFilePath = "/ParmisData/Report/";

		// The folder is prepared only while external storage is mounted; otherwise nothing is
		// created here and excelOutput later shows the storage error instead.
		boolean isSdPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSdPresent) {
			File local_folder = new File(android.os.Environment
					.getExternalStorageDirectory() + excelParmisFilePath);
			// mkdir creates only the final path level, so the Report folder appears only when
			// ParmisData already exists; the exists check skips the call on later launches.
			if (!local_folder.exists())
				local_folder.mkdir();
		}
		GridView reportGridview = (GridView) findViewById(R.id.reports_gridview);
		// The count 6 must match the six cases in ReportsAdapter.getView; a larger count would add
		// test_logo tiles whose click does nothing.
		reportGridview.setAdapter(new ReportsAdapter(this, 6));

		Cacher.goHomeLong(this, R.id.imageButton1);

		// show help button only if locale is persian
		ImageButton helpBtn = (ImageButton) findViewById(R.id.help);
		if (Localize.getLocale() != LocaleTypes.PersianIR)
			helpBtn.setVisibility(View.INVISIBLE);

	}

	/*
	 * This function for gave a intent to payBillPage activity and start it.
	 */
	public void goPayBill(View view) {

		Intent in = new Intent(this, PayBillPage.class);
		startActivity(in);

	}

	/*
	 * This function for gave a intent to BalanceSheet activity and start it.
	 */
	public void balanceSheet(View view) {

		Intent in = new Intent(this, BalanceSheet.class);
		startActivity(in);

	}

	/*
	 * Opens the time filter dialog; the parameter 1 means the selected range
	 * is shown in ChartBalancePage.
	 */
	public void chartBalanceReport(View view) {

		timeFilter(1);

	}

	/*
	 * Opens the excel report page if external storage is available, otherwise
	 * shows an error dialog.
	 */
	public void excelOutput(View view) {

		// Storage state is checked again at tap time, since it may have changed since onCreate.
		boolean isSdPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSdPresent) {
			Intent in = new Intent(this, ShowExcelReport.class);
			startActivity(in);
		} else
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
					getString(R.string.unavailable_storage));

	}

	/*
	 * Opens the time filter dialog; the parameter 0 means the selected range
	 * is shown in BalanceReportPage.
	 */
	public void balanceReport(View view) {

		timeFilter(0);

	}

	/*
	 * Shows a placeholder dialog.
	 */

	public void sumOutcomeIncom(View view) {

		// Local and final so the OK listener can close this same dialog.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tempdialog);
		Button ok = (Button) dialog.findViewById(R.id.temp_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/*
	 * Shows a dialog listing the members; selecting one opens MemberReport.
	 * If there are no members, an error dialog is shown.
	 */
	public void memberReport(View view) {

		// Fetched fresh on every tap and stored in the field MemberAdapter reads.
		acc_list_memSelector = db.getMembers();

		// An empty member list shows an error dialog rather than an empty selector.
		if (acc_list_memSelector.size() != 0) {
			memDialog = new Dialog(this);
			memDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			memDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(
							android.R.color.transparent));
			memDialog.setContentView(R.layout.memberselector);

			ListView memlv = (ListView) memDialog
					.findViewById(R.id.memberselector_List);
			MemberAdapter memberAdapter = new MemberAdapter(this,
					android.R.layout.simple_list_item_1, acc_list_memSelector);
			memlv.setAdapter(memberAdapter);
			memDialog.show();
		} else
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
					getString(R.string.no_found_member));
	}

	/*
	 * Shows a placeholder dialog.
	 */

	public void instalmentReport(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tempdialog);
		Button ok = (Button) dialog.findViewById(R.id.temp_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// Toggles the side menu.
	public void sidemenu(View view) {

		super.getSlidingMenu().toggle();

	}

	/*
	 * This function for implement a dialog for determine that user want see a
	 * reports with arise of which date? that (0 or 1) defines that goes to
	 * balance report or chart balance report. user can see reports with six
	 * option, that they showing below : 1- All of period to continue always 2-
	 * All of records in one year 3- All of records in one month 4- All of
	 * records in one week 5- All of records in one day and finally 6- All of
	 * records in custom date
	 */

	public void timeFilter(final int n) {

		// Each option closes this dialog first, then fills firstDate and secDate and launches; n
		// of 0 targets BalanceReportPage with fromDashboard false, and any other n targets
		// ChartBalancePage without that extra.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_filter_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));

		Button all = (Button) dialog.findViewById(R.id.timefilter_all);

		Button year = (Button) dialog.findViewById(R.id.timefilter_year);

		Button month = (Button) dialog.findViewById(R.id.timefilter_month);

		Button week = (Button) dialog.findViewById(R.id.timefilter_week);

		Button custom = (Button) dialog.findViewById(R.id.timefilter_custom);

		Button today = (Button) dialog.findViewById(R.id.timefilter_day);

		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Under String comparison the empty string sorts before any text and "9999/99/99"
				// after any zero-padded yyyy/mm/dd date of digits, so this pair spans every such
				// date.
				firstDate = "";
				secDate = "9999/99/99";

				if (n == 0) {

					Intent in = new Intent(ReportPage.this,
							BalanceReportPage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					in.putExtra("fromDashboard", false);
					startActivity(in);
				} else {

					Intent in = new Intent(ReportPage.this,
							ChartBalancePage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					startActivity(in);

				}
			}
		});

		year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// set first date to the beginning of the current year

				String date = dateFormatter.convertLocaleDate(ReportPage.this,
						jdf.getIranianDateFormatted());
				// The year is the text before the first slash: locale date 1392/05/10 gives
				// yearStr "1392", first bound 1392/01/01 and second bound 1393/01/01, both
				// converted back with convertLocaleDateToShamsi.
				int indexFirst = date.indexOf("/");
				String yearStr = date.substring(0, indexFirst);
				date = yearStr + "/01/01";

				firstDate = dateFormatter.convertLocaleDateToShamsi(
						ReportPage.this, date);
				// Integer.valueOf throws NumberFormatException if the text before the slash is not
				// a plain number.
				Integer yearInt = Integer.valueOf(yearStr) + 1;
				date = yearInt + "/01/01";
				secDate = dateFormatter.convertLocaleDateToShamsi(
						ReportPage.this, date);

				if (n == 0) {

					Intent in = new Intent(ReportPage.this,
							BalanceReportPage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					in.putExtra("fromDashboard", false);
					startActivity(in);
				} else {

					Intent in = new Intent(ReportPage.this,
							ChartBalancePage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					startActivity(in);
				}
			}
		});

		month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				String date = dateFormatter.convertLocaleDate(ReportPage.this,
						jdf.getIranianDateFormatted());

				int month = dateFormatter.getMonth(date);
				int year = dateFormatter.getYear(date);

				// set first date to the beginning of the current month

				String tempFirstDate;
				String tempSecDate;
				// Month 7 of 1392 gives 1392/07/01 to 1392/08/01; month 12 rolls to the next year,
				// 1392/12/01 to 1393/01/01. %02d keeps months two digits wide so the strings stay
				// fixed width.
				if (month != 12) {

					tempFirstDate = "" + year + "/"
							+ String.format("%02d", month) + "/01";
					tempSecDate = "" + year + "/"
							+ String.format("%02d", month + 1) + "/01";

				} else {
					tempFirstDate = "" + year + "/"
							+ String.format("%02d", month) + "/01";
					tempSecDate = "" + (year + 1) + "/"
							+ String.format("%02d", 1) + "/01";
				}

				firstDate = dateFormatter.convertLocaleDateToShamsi(
						ReportPage.this, tempFirstDate);
				secDate = dateFormatter.convertLocaleDateToShamsi(
						ReportPage.this, tempSecDate);

				if (n == 0) {

					Intent in = new Intent(ReportPage.this,
							BalanceReportPage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					in.putExtra("fromDashboard", false);
					startActivity(in);
				} else {

					Intent in = new Intent(ReportPage.this,
							ChartBalancePage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					startActivity(in);
				}
			}
		});

		week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				JavaDateFormatter jDf = new JavaDateFormatter();
				DateTimeData currentDate = jDf.getIranianDateData();

				// The week's start comes back as text and is split at the first and last slash,
				// e.g. "1392/05/06" into 1392, 5 and 6, to build the DateTimeData that
				// getEndOfWeek needs.
				String startOfWeekDate = jdf.getStartOfWeek(currentDate);
				int index = startOfWeekDate.indexOf("/");
				int index2 = startOfWeekDate.lastIndexOf("/");
				DateTimeData startOfWeek = new DateTimeData(Integer
						.parseInt(startOfWeekDate.substring(0, index)), Integer
						.parseInt(startOfWeekDate.substring(index + 1, index2)),
						Integer.parseInt(startOfWeekDate.substring(index2 + 1,
								startOfWeekDate.length())));

				String stopWeekDate = jdf.getEndOfWeek(startOfWeek);
				// Unlike the other options, the week bounds are sent as JavaDateFormatter returns
				// them, with no convertLocaleDateToShamsi step.
				firstDate = startOfWeekDate;
				secDate = stopWeekDate;

				if (n == 0) {

					Intent in = new Intent(ReportPage.this,
							BalanceReportPage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					in.putExtra("fromDashboard", false);
					startActivity(in);
				} else {

					Intent in = new Intent(ReportPage.this,
							ChartBalancePage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					startActivity(in);
				}
			}
		});

		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				String date = dateFormatter.convertLocaleDate(ReportPage.this,
						jdf.getIranianDateFormatted());
				int year = dateFormatter.getYear(date);
				int month = dateFormatter.getMonth(date);
				int day = dateFormatter.getDay(date);

				// Today is zero-padded, converted once, and used as both bounds, giving a one-day
				// range.
				String tempDate = "" + year + "/"
						+ String.format("%02d", month) + "/"
						+ String.format("%02d", day);

				firstDate = dateFormatter.convertLocaleDateToShamsi(
						ReportPage.this, tempDate);
				secDate = firstDate;

				if (n == 0) {

					Intent in = new Intent(ReportPage.this,
							BalanceReportPage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					in.putExtra("fromDashboard", false);
					startActivity(in);
				} else {

					Intent in = new Intent(ReportPage.this,
							ChartBalancePage.class);
					in.putExtra("firstDate", firstDate);
					in.putExtra("secDate", secDate);
					startActivity(in);
				}
			}
		});

		custom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// customDate is opened before this dialog closes, and n is passed on as num so the
				// chosen target page carries over.
				customDate(n);
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/*
	 * Shows a dialog with start and end date pickers, initialized to today and
	 * to 30 days later. On submit, the chosen range is sent to
	 * BalanceReportPage if num is 0, otherwise to ChartBalancePage.
	 */
	public void customDate(final int num) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timepicker_dialog);

		// Only landscape widens the dialog to full width; portrait keeps the default dialog size.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}

		startnpYear = (NumberPicker) dialog.findViewById(R.id.start_yearpicker);
		startnpMonth = (NumberPicker) dialog
				.findViewById(R.id.start_monthpicker);
		startnpDay = (NumberPicker) dialog.findViewById(R.id.start_daypicker);

		endnpDay = (NumberPicker) dialog.findViewById(R.id.end_daypicker);
		endnpMonth = (NumberPicker) dialog.findViewById(R.id.end_monthpicker);
		endnpYear = (NumberPicker) dialog.findViewById(R.id.end_yearpicker);

		Button submitDate = (Button) dialog
				.findViewById(R.id.timepicker_dialog_ok);
		Button cancelDate = (Button) dialog
				.findViewById(R.id.timepicker_dialog_cancel);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// Months 1 to 6 allow day 31 and months 7 to 12 cap the day at 30; the listener
				// fires only on changes, so the starting maximum is the 31 set below whatever
				// month is shown first.
				if (picker == startnpMonth) {
					if (newVal <= 6)
						startnpDay.setMaxValue(31);
					else
						startnpDay.setMaxValue(30);
				}
			}
		};

		NumberPicker.OnValueChangeListener onChangeListenerEnd = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				if (picker == endnpMonth) {
					if (newVal <= 6)
						endnpDay.setMaxValue(31);
					else
						endnpDay.setMaxValue(30);
				}
			}
		};
		startnpMonth.setOnValueChangedListener(onChangeListener);

		// year range depends on the calendar type
		int minYear, maxYear;

		// Each calendar gets a fixed twenty-year window, widened below if the current year lies
		// beyond its maximum.
		if (Localize.getCalendar() == CalendarTypes.Gregorian) {
			minYear = 2010;
			maxYear = 2030;
		} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
			minYear = 1430;
			maxYear = 1450;
		}
		// if none of above parameter,calendar type is persian
		else {
			minYear = 1380;
			maxYear = 1400;
		}

		startnpYear.setMinValue(minYear);
		startnpYear.setMaxValue(maxYear);
		startnpYear.setWrapSelectorWheel(true);

		startnpMonth.setMinValue(1);
		startnpMonth.setMaxValue(12);
		startnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		startnpDay.setMinValue(1);
		startnpDay.setMaxValue(31);

		String date = dateFormatter.convertLocaleDate(this,
				new JavaDateFormatter().getIranianDateFormatted());
		int year = dateFormatter.getYear(date);
		int month = dateFormatter.getMonth(date); // returns 1-12 for months
		int day = dateFormatter.getDay(date);

		// If today's year exceeds the window, e.g. Gregorian 2031 against a maximum of 2030, the
		// maximum becomes 2031 so setValue(year) stays inside the picker's range.
		maxYear = Math.max(maxYear, year);
		startnpYear.setMaxValue(maxYear);
		startnpYear.setValue(year);
		startnpMonth.setValue(month);
		startnpDay.setValue(day);

		// end date ///////////////////
		endnpMonth.setOnValueChangedListener(onChangeListenerEnd);

		endnpYear.setMinValue(minYear);
		endnpYear.setMaxValue(maxYear);
		endnpYear.setWrapSelectorWheel(true);

		// Set values between 1 - 12
		endnpMonth.setMinValue(1);
		endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(dateFormatter.getMonthNames(this));

		// Set values between 1 - 31
		endnpDay.setMinValue(1);
		endnpDay.setMaxValue(31);

		// The end pickers reuse the start window; the date 30 days ahead can land in the next
		// year, so the end maximum is widened again for year_sec.
		JavaDateFormatter jd2 = new JavaDateFormatter();
		jd2.nextDay(30);

		String secoundDate = dateFormatter.convertLocaleDate(this,
				jd2.getIranianDateFormatted());
		int year_sec = dateFormatter.getYear(secoundDate);
		int month_sec = dateFormatter.getMonth(secoundDate); // returns 1-12 for
																// months
		int day_sec = dateFormatter.getDay(secoundDate);

		endnpYear.setMaxValue(Math.max(maxYear, year_sec));
		endnpYear.setValue(year_sec);
		endnpMonth.setValue(month_sec);
		endnpDay.setValue(day_sec);

		submitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both dates are zero-padded so text order matches date order: "1392/03/05" sorts
				// before "1392/11/01", while the unpadded "1392/3/5" would sort after "1392/11/1".
				String tempSecDate = "" + (endnpYear.getValue()) + "/"
						+ String.format("%02d", endnpMonth.getValue()) + "/"
						+ String.format("%02d", endnpDay.getValue());

				String tempFirstDate = "" + (startnpYear.getValue()) + "/"
						+ String.format("%02d", startnpMonth.getValue()) + "/"
						+ String.format("%02d", startnpDay.getValue());

				// The end date is passed as dateChecking's start and the start date as its end, so
				// the check passes when the chosen start is not after the chosen end; equal dates
				// pass as a one-day range, and a failure leaves the dialog open for correction.
				if (dateChecking(tempSecDate, tempFirstDate)) {
					dialog.dismiss();

					firstDate = dateFormatter.convertLocaleDateToShamsi(
							ReportPage.this, tempFirstDate);
					secDate = dateFormatter.convertLocaleDateToShamsi(
							ReportPage.this, tempSecDate);

					if (num == 0) {

						Intent in = new Intent(ReportPage.this,
								BalanceReportPage.class);
						in.putExtra("firstDate", firstDate);
						in.putExtra("secDate", secDate);
						in.putExtra("fromDashboard", false);
						startActivity(in);
					} else {

						Intent in = new Intent(ReportPage.this,
								ChartBalancePage.class);
						in.putExtra("firstDate", firstDate);
						in.putExtra("secDate", secDate);
						startActivity(in);
					}
				} else {
					CustomDialog.makeErrorDialog(ReportPage.this,
							getString(R.string.parmis),
							getString(R.string.alert_endDate_lower_beginDate));
				}
			}
		});

		cancelDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; firstDate and secDate keep whatever values they
				// held before.
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/*
	 * Grid adapter for the six report types:
	 * 
	 * 1- pay bill page 2- balance report 3- member reports 4- chart balance
	 * 5- balance sheet and finally 6- excel output
	 */

	private class ReportsAdapter extends ArrayAdapter<Integer> {

		/**
		 * The list given to super is empty, since ArrayList(count) sets capacity and not size, so
		 * this count and the getCount override are what give the grid its tiles.
		 */
		int count = 0;

		public ReportsAdapter(Context context, int count) {
			super(context, 0, new ArrayList<Integer>(count));

			this.count = count;
		}

		@Override
		public int getCount() {

			return count;
		}

		@Override
		public Integer getItem(int position) {

			// Every position returns 0; tiles are told apart only by position in getView.
			return 0;
		}

		private class ViewHolder {
			ImageView itemImage;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new holder is made on each call but is replaced by the stored tag when a view is
			// reused, so only first-time inflation fills it.
			ViewHolder vh = new ViewHolder();

			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(ReportPage.this).inflate(
						R.layout.setting_row_new, null, false);

				vh.itemImage = (ImageView) v.findViewById(R.id.bg_image);

				v.setTag(vh);
			} else
				vh = (ViewHolder) v.getTag();

			// Position fixes each tile's image; the click switch below must keep the same order, 0
			// pay bill through 5 excel.
			switch (position) {
			case 0:
				vh.itemImage.setBackgroundResource(R.drawable.soorathesab);
				break;
			case 1:
				vh.itemImage.setBackgroundResource(R.drawable.mandehesab);
				break;
			case 2:
				vh.itemImage.setBackgroundResource(R.drawable.members);
				break;
			case 3:
				vh.itemImage.setBackgroundResource(R.drawable.nemoodar);
				break;
			case 4:
				vh.itemImage.setBackgroundResource(R.drawable.tarazname);
				break;
			case 5:
				vh.itemImage.setBackgroundResource(R.drawable.excelfiles);
				break;

			default:
				vh.itemImage.setBackgroundResource(R.drawable.test_logo);
				break;
			}

			// The listener is set again on every bind so a recycled tile runs the action for its
			// current position, not the one it showed before.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					switch (position) {
					case 0:
						// The handlers take a View parameter they do not read, so null is passed.
						goPayBill(null);
						break;
					case 1:
						balanceReport(null);

						break;
					case 2:

						memberReport(null);

						break;
					case 3:

						chartBalanceReport(null);

						break;

					case 4:
						balanceSheet(null);
						break;
					case 5:
						excelOutput(null);
						break;

					default:
						break;
					}

				}
			});
			return v;
		}

	}

	// returns true when end is not later than start
	public boolean dateChecking(String start, String end) {

		// Plain String comparison, so it orders dates correctly only when both are fixed-width and
		// zero-padded; with start "1392/05/01" and end "1392/04/30", end.compareTo(start) is
		// negative and the result is true.
		if (end.compareTo(start) > 0)
			return false;
		else
			return true;

	}

	/* ///////////////////start member selector dialog ///////////////////// */

	class MemberAdapter extends ArrayAdapter<Account> {

		public MemberAdapter(Context context, int textViewResourceId,
				List<Account> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated for each position; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.memberselctorrow, null, false);

			TextView tv = (TextView) row.findViewById(R.id.memberselector_name);
			// Reads the shared field instead of getItem; they agree while the field still holds
			// the list passed to this adapter in memberReport.
			tv.setText(acc_list_memSelector.get(position).getTitle());

			final int pos = position;

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The id comes from the entry at the bound position; the selector is closed
					// before MemberReport starts with it as the int extra "memberId".
					int selectedMemId = acc_list_memSelector.get(pos).getId();

					Log.d("mem id is ", "" + selectedMemId);
					memDialog.dismiss();
					Intent in = new Intent(ReportPage.this, MemberReport.class);
					in.putExtra("memberId", selectedMemId);
					startActivity(in);

				}
			});
			return row;
		}

	}

	/* ///////////////////end member selector dialog ///////////////////// */

}
