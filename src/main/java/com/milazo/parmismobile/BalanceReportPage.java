/*
 * Shows account balances for a date range on two pages held in a ViewSwitcher: a flat list of
 * top-level accounts, and an expandable list whose groups and children come from one chosen
 * account's sub-account map. Both pages are filled by AsyncTasks that query DBContext in the
 * background with the shared firstDate and secDate fields, show a progress dialog while they run,
 * and bind new adapters when they finish. The time-filter and custom-date dialogs rewrite those
 * two fields, then reload whichever page secondPageFlag marks as showing. Back and home step from
 * the second page to the first before closing. Long presses open ShowPayBills with a three-slot id
 * path, and the export dialog writes the loaded lists to a spreadsheet file.
 */
package com.milazo.parmismobile;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterBalanceReportPage;
import com.milazo.parmismobile.Helper.AmountTextColor;
import com.milazo.parmismobile.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.utility.logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class BalanceReportPage extends Activity {

	/**
	 * Top-level accounts with their balances. MyBackGroundPrepare replaces the whole list on each
	 * run; the row adapter and the root long-click handler both read it by position.
	 */
	List<Account> rootList;
	ListView rootListView;
	/**
	 * Id of the account whose sub-accounts fill the second page. It is set by prepareDataExpList,
	 * and every date filter reuses it to reload that same account while the second page is
	 * showing.
	 */
	int currentParentId;
	/**
	 * End of the range, kept in the form returned by convertLocaleDateToShamsi for the queries and
	 * converted back to the locale form for the footer. Together with an empty firstDate, the
	 * value "9999/99/99" means no range.
	 */
	String secDate;
	/**
	 * Start of the range. An empty string makes both loaders pass query mode 1 to DBContext; any
	 * other value passes mode 0.
	 */
	String firstDate;
	/**
	 * A single shared dialog: each task's onPreExecute replaces it with a fresh one, and
	 * onPostExecute dismisses whichever one is stored at that moment.
	 */
	ProgressDialog progressDialog;
	/**
	 * True when the screen opened straight onto the second page from the dashboard; back and home
	 * then finish the activity instead of returning to the root list.
	 */
	boolean fromDashBoard = false;
	/**
	 * Shared date source that the year, month, week and today filters read the current date from.
	 */
	JavaDateFormatter jdf;

	// for expandable listview
	ExpandableListView expListView;
	/**
	 * Group rows of the expandable list, copied in key order from accHashMap, so a group position
	 * also indexes the map's keys.
	 */
	List<Account> listAccHeader;
	/**
	 * The insertion order of the LinkedHashMap keeps the group order the same as the order in
	 * which the query filled it.
	 */
	LinkedHashMap<Account, List<Account>> accHashMap;

	ViewSwitcher switcher;
	boolean spinnerInitializeMode = true;
	/**
	 * True while the switcher shows the expandable list. It decides which task a date change
	 * reruns and which mode writeExcel passes.
	 */
	boolean secondPageFlag = false;
	RelativeLayout footer;
	TextView startDateTv;
	TextView endDateTv;

	// for time picker
	private NumberPicker startnpYear;
	/**
	 * These six pickers are reassigned each time customDate builds a new dialog, so the listeners
	 * and the submit handler always read the pickers of the dialog currently open.
	 */
	private NumberPicker startnpMonth;
	private NumberPicker startnpDay;
	private NumberPicker endnpDay;
	private NumberPicker endnpMonth;
	private NumberPicker endnpYear;

	AdapterBalanceReportPage adapterBalanceReportPage;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the analytics library sees exactly the span in
		// which this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// A progress dialog left showing by an unfinished task is dismissed here, so it is not
		// leaked when the activity's window goes away.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * On the second page, unless the screen came from the dashboard, back returns to the root list
	 * and returns false; otherwise back finishes and returns true. Keys other than back return
	 * false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (secondPageFlag && !fromDashBoard) {
				// The root list is reloaded because a date filter chosen on the second page reran
				// only the expanded task, so the root balances may still show the old range.
				switcher.showPrevious();
				MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
				backGroundPrepare.execute();
				secondPageFlag = false;
			} else {
				this.finish();
				return true;
			}
		}
		return false;
	}

	/**
	 * Same page logic as the back key, bound to the on-screen home button.
	 */
	public void goHome(View view) {
		if (secondPageFlag && !fromDashBoard) {
			switcher.showPrevious();
			MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
			backGroundPrepare.execute();
			secondPageFlag = false;
		} else
			this.finish();
	}

	public void moreInfo(View view) {
		Intent i = new Intent(this, GetInformation.class);
		i.putExtra("From", "BalanceReportPage");
		this.startActivity(i);
	}

	/**
	 * The item id is not checked, so any menu item opens Setting.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent intent = new Intent(this , Setting.class);
		startActivity(intent);
		
    	return true;
		
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_menu, menu); 
		return true;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Localize localize = new Localize(this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
		setContentView(R.layout.rep_balance_account);

		jdf = new JavaDateFormatter();
		rootList = new ArrayList<Account>();
		accHashMap = new LinkedHashMap<Account, List<Account>>();
		switcher = (ViewSwitcher) findViewById(R.id.rep_balance_viewSwitcher);
		rootListView = (ListView) switcher.findViewById(R.id.rep_balance_list);

		expListView = (ExpandableListView) switcher
				.findViewById(R.id.rep_balance_expandableList);

		footer = (RelativeLayout) findViewById(R.id.rep_balance_footer);
		startDateTv = (TextView) findViewById(R.id.rep_balance_footer_startdate);
		endDateTv = (TextView) findViewById(R.id.rep_balance_footer_enddate);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// The help button is hidden for every locale except PersianIR; INVISIBLE keeps its space
		// in the layout.
		if (Localize.getLocale() != LocaleTypes.PersianIR) {
			btnHelp.setVisibility(View.INVISIBLE);
		}
		spinnerInitializeMode = true;

		// check previous activity
		if (getIntent().getExtras().getBoolean("fromDashboard")) {
			// jump activity from Main activity : e.g Dashboard expense report
			secDate = getIntent().getExtras().getString("secDate");
			firstDate = getIntent().getExtras().getString("firstDate");
			// From the dashboard the expanded page loads directly, with account id 1 when no
			// parentId extra is given; that task's onPostExecute flips the switcher because
			// secondPageFlag starts false.
			MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
			backprocc.execute(getIntent().getExtras().getInt("parentId", 1));
			fromDashBoard = true;
		} else {
			// all account click operation expense - income - budget
			secDate = getIntent().getExtras().getString("secDate");
			firstDate = getIntent().getExtras().getString("firstDate");
			// The root list loads with whatever range the caller passed, and the footer labels are
			// filled only when that range is not the open pair of an empty start and "9999/99/99".
			MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
			backGroundPrepare.execute();
			if (!((secDate.equals("9999/99/99")) && (firstDate.equals("")))) {
				String tempDateString = firstDate;

				String tempFirstDate = dateFormatter.convertLocaleDate(this,
						tempDateString);

				tempDateString = secDate;
				String tempSecDate = dateFormatter.convertLocaleDate(this,
						tempDateString);

				startDateTv.setText(tempFirstDate);
				endDateTv.setText(tempSecDate);
			}

		}

		// The ids array is a path from the top account downward, with -1 in the levels below the
		// pressed row; here only the top slot is set.
		rootListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Account acc = new Account();
				acc = rootList.get(position);
				Intent intent = new Intent();
				intent = new Intent(BalanceReportPage.this, ShowPayBills.class);
				int[] ids = { acc.getId(), -1, -1 };
				intent.putExtra("StartDate", firstDate);
				intent.putExtra("EndDate", secDate);
				intent.putExtra("ids", ids);
				startActivity(intent);
				return false;
			}
		});

		// The rows also set their own click handler in MyAccListAdapter, and that handler runs the
		// same expanded load for the tapped account.
		rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
				backprocc.execute(rootList.get(pos).getId());

			}
		});

		expListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// The id is decoded as a packed position to tell a child row from a group
						// row and to recover their indexes.
						int itemtype = ExpandableListView
								.getPackedPositionType(id);
						if (itemtype == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
							int groupPosition = ExpandableListView
									.getPackedPositionGroup(id);
							int childPosition = ExpandableListView
									.getPackedPositionChild(id);
							Account acc = new Account();
							// The child is found through the header at the group index, which
							// gives its list in accHashMap, and then the child index within that
							// list.
							acc = (Account) accHashMap.get(
									listAccHeader.get(groupPosition)).get(
									childPosition);

							Intent intent = new Intent();
							intent = new Intent(BalanceReportPage.this,
									ShowPayBills.class);
							int[] ids = new int[3];
							// The path is built top-down: the grandparent comes from a database
							// lookup of the child's parent, then the parent, then the child
							// itself. For example, a child 12 under parent 5 under top account 1
							// gives {1, 5, 12}.
							MyDatabaseHelper db = new MyDatabaseHelper(
									BalanceReportPage.this);
							ids[0] = db.getAccount(acc.getParentId())
									.getParentId();
							ids[1] = acc.getParentId();
							ids[2] = acc.getId();
							intent.putExtra("StartDate", firstDate);
							intent.putExtra("EndDate", secDate);
							intent.putExtra("ids", ids);
							startActivity(intent);
						} else if (itemtype == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
							int groupPosition = ExpandableListView
									.getPackedPositionGroup(id);

							Account acc = new Account();
							acc = listAccHeader.get(groupPosition);
							Intent intent = new Intent();
							intent = new Intent(BalanceReportPage.this,
									ShowPayBills.class);
							// A group row fills the first two slots: its parent and itself.
							int[] ids = { acc.getParentId(), acc.getId(), -1 };
							intent.putExtra("StartDate", firstDate);
							intent.putExtra("EndDate", secDate);
							intent.putExtra("ids", ids);
							startActivity(intent);
						}

						// False is returned for both row types, so the long press is never
						// consumed here.
						return false;
					}
				});


	}

	/**
	 * It is not cancelable, so the user cannot dismiss it while a background load runs; only a
	 * task's onPostExecute or onDestroy closes it.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Takes one account id and rebuilds accHashMap and listAccHeader in the background through
	 * prepareDataExpList. It returns that id, or -1 when no id was given.
	 */
	public class MyBackGroundExpandedPrepare extends
			AsyncTask<Integer, Void, Integer> {

		protected void onPostExecute(Integer result) {
			// The parent id goes to the adapter with the freshly built map. The switcher is
			// flipped only when it is not already on the second page, because with two children a
			// second showNext would wrap back to the root list.
			if (result != -1) {
				expListView.setAdapter(new AdapterBalanceReportPage(
						BalanceReportPage.this, listAccHeader, accHashMap,
						result));
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				if (!secondPageFlag) {
					switcher.showNext();
					secondPageFlag = true;
				}
			} else {
				// With -1 nothing is rebound and the page stays where it was; only the dialog is
				// closed.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// A null array or a null first id yields -1, which onPostExecute treats as nothing to
			// show.
			if (params != null && params[0] != null) {

				int id = params[0];

				// The shared fields are written on the worker thread and read only afterwards in
				// onPostExecute.
				prepareDataExpList(id);

				return id;
			} else

				return -1;
		}

	}

	public void prepareDateList() {

	}

	/**
	 * Replaces accHashMap with the sub-account balances of the given account for the current
	 * range, records the id for later filter reloads, and rebuilds the header list from the map's
	 * key order.
	 */
	public void prepareDataExpList(int id) {

		DBContext db = new DBContext(this);
		// Same rule as the root loader: an empty start date selects query mode 1, and any other
		// start date selects mode 0.
		if (firstDate.equals("")) {
			accHashMap = db.getSubAcc_Balance(id, firstDate, secDate, 1);

		} else {
			accHashMap = db.getSubAcc_Balance(id, firstDate, secDate, 0);
		}
		currentParentId = id;
		listAccHeader = new ArrayList<Account>();
		for (Account key : accHashMap.keySet()) {
			Log.d("subAccount names ", key.getTitle());
			listAccHeader.add(key);
		}

	}

	/**
	 * Reloads the top-level account balances into rootList for the current range and rebinds the
	 * first page.
	 */
	public class MyBackGroundPrepare extends AsyncTask<Void, Void, Boolean> {

		protected void onPostExecute(Boolean result) {
			if (result) {
				// This task reruns on every filter change, so the empty footer is added only once;
				// without the check the footers would stack. Passing false for isSelectable keeps
				// taps on it away from the item listeners.
				if (rootListView.getFooterViewsCount() == 0) {
					LayoutInflater listInflater = (LayoutInflater) BalanceReportPage.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View v = listInflater.inflate(R.layout.list_footer_empty,
							null, false);
					rootListView.addFooterView(v, null, false);
				}

				// A new adapter is created over the list that doInBackground just replaced, so
				// rows never point at the previous list.
				rootListView.setAdapter(new MyAccListAdapter(
						BalanceReportPage.this,
						android.R.layout.simple_list_item_1, rootList));
				// doInBackground always returns true, so this branch runs on every completion.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			DBContext db = new DBContext(BalanceReportPage.this);
			if (firstDate.equals("")) {
				rootList = db.getParentAcc_Balance(firstDate, secDate, 1);
			} else {
				rootList = db.getParentAcc_Balance(firstDate, secDate, 0);
			}
			return true;
		}

	}

	/**
	 * Builds a dialog with two year/month/day picker sets, one for the start and one for the end.
	 * On OK it validates the order, stores both dates, reloads the page that is showing and
	 * updates the footer.
	 */
	public void customDate() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timepicker_dialog);


		int orient = this.getResources().getConfiguration().orientation;
		// In landscape the current window attributes are copied first and only the width is
		// overridden to fill the screen, so the other dialog settings are kept.
		if (orient == Configuration.ORIENTATION_LANDSCAPE){
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}

		startnpYear = (NumberPicker) dialog
				.findViewById(R.id.start_yearpicker);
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

				// first six months have 31 days, the rest 30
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

				// first six months have 31 days, the rest 30
				if (picker == endnpMonth) {
					if (newVal <= 6)
						endnpDay.setMaxValue(31);
					else
						endnpDay.setMaxValue(30);
				}

			}

		};

		// Only the start month picker gets this listener, and it is attached before the ranges and
		// values are set.
		startnpMonth.setOnValueChangedListener(onChangeListener);

		// These bounds apply to any calendar type other than Gregorian and Hijri.
		int minYear = 1380;
		int maxYear = 1400;

		if (Localize.getCalendar() == CalendarTypes.Gregorian) {
			minYear = 2010;
			maxYear = 2030;

		} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
			minYear = 1430;
			maxYear = 1450;

		}

		// start date
		startnpYear.setMinValue(minYear);
		// The year wheel wraps, so scrolling past maxYear returns to minYear.
		startnpYear.setMaxValue(maxYear);
		startnpYear.setWrapSelectorWheel(true);
		startnpMonth.setMinValue(1);
		startnpMonth.setMaxValue(12);
		// The month picker shows localized names for the values 1 to 12, so the names array must
		// hold at least twelve entries to cover that range.
		startnpMonth.setDisplayedValues(dateFormatter
				.getMonthNames(BalanceReportPage.this));
		startnpDay.setMinValue(1);
		startnpDay.setMaxValue(31);
		// Today's date is converted to the locale calendar and split into year, month and day to
		// preset the start pickers.
		String date = dateFormatter.convertLocaleDate(this,
				new JavaDateFormatter().getIranianDateFormatted());
		int iYear = dateFormatter.getYear(date);
		int iMonth = dateFormatter.getMonth(date);
		int iDay = dateFormatter.getDay(date);
		// If today's year is above the fixed range, the maximum is raised to it so that setValue
		// is not held back by the old maximum. The minimum is never lowered.
		maxYear = Math.max(maxYear, iYear);
		startnpYear.setMaxValue(maxYear);
		startnpYear.setValue(iYear);
		startnpMonth.setValue(iMonth);
		startnpDay.setValue(iDay);

		// end date
		endnpMonth.setOnValueChangedListener(onChangeListenerEnd);

		endnpYear.setMinValue(minYear);
		// The end year range reuses maxYear, which may already have been raised for today's year;
		// it is raised again below if the default end date falls in a later year.
		endnpYear.setMaxValue(maxYear);
		endnpYear.setWrapSelectorWheel(true);
		endnpMonth.setMinValue(1);
		endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(dateFormatter
				.getMonthNames(BalanceReportPage.this));
		endnpDay.setMinValue(1);
		endnpDay.setMaxValue(31);
		// The default end date is taken from a second formatter moved with nextDay(30), so jdf and
		// the start preset are left unchanged.
		JavaDateFormatter secondJdf = new JavaDateFormatter();
		secondJdf.nextDay(30);
		String secoundDate = dateFormatter.convertLocaleDate(this,
				secondJdf.getIranianDateFormatted());
		int iYear_sec = dateFormatter.getYear(secoundDate);
		int iMonth_sec = dateFormatter.getMonth(secoundDate);
		int iDay_sec = dateFormatter.getDay(secoundDate);
		endnpYear.setMaxValue(Math.max(maxYear, iYear_sec));
		endnpYear.setValue(iYear_sec);
		endnpMonth.setValue(iMonth_sec);
		endnpDay.setValue(iDay_sec);

		submitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Month and day are zero-padded so that dateChecking can compare the strings as
				// text; for example, month 7 and day 5 become "07/05". Without padding, a month 10
				// would sort before a month 9.
				String tempSecDate = endnpYear.getValue()
						+ "/"
						+ String.format("%02d", endnpMonth.getValue())
						+ "/"
						+ String.format("%02d", endnpDay.getValue());

				String tempFirstDate = startnpYear.getValue()
						+ "/"
						+ String.format("%02d", startnpMonth.getValue())
						+ "/"
						+ String.format("%02d", startnpDay.getValue());

				// The arguments go end first and then start, matching the parameter order of
				// dateChecking.
				if (dateChecking(tempSecDate, tempFirstDate)) {
					// The stored fields take the converted form used by the queries, while the
					// footer shows the values as they were picked.
					firstDate = dateFormatter.convertLocaleDateToShamsi(
							BalanceReportPage.this, tempFirstDate);
					secDate = dateFormatter.convertLocaleDateToShamsi(
							BalanceReportPage.this, tempSecDate);

					// The page currently showing is reloaded, using currentParentId when that is
					// the second page.
					if (!secondPageFlag) {
						MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
						backGroundPrepare.execute();
					} else {
						MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
						backprocc.execute(currentParentId);

					}
					startDateTv.setText(tempFirstDate);
					endDateTv.setText(tempSecDate);
					dialog.dismiss();
				} else {
					// On a reversed range an error dialog is shown and the picker dialog stays
					// open, so the user can correct the values.
					CustomDialog
							.makeErrorDialog(
									BalanceReportPage.this,
									getString(R.string.parmis),
									getString(R.string.alert_endDate_lower_beginDate));

				}
			}
		});

		cancelDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	// true when the first date is not after the second date
	public boolean dateChecking(String secDate, String firstDate) {
		// The comparison is plain string order, so equal dates pass. It orders correctly only for
		// zero-padded "year/MM/DD" strings of the same calendar, for example "…/02/10" against
		// "…/01/31" gives false.
		boolean flag = true;
		if (firstDate.compareTo(secDate) > 0) {
			flag = false;

		} else
			flag = true;
		return flag;

	}

	/**
	 * Draws the rows of the root list from the list it was given: an icon, the title and the
	 * formatted balance.
	 */
	private class MyAccListAdapter extends ArrayAdapter<Account> {
		List<Account> _accountList;

		public MyAccListAdapter(Context context, int textViewResourceId,
				List<Account> objects) {
			super(context, textViewResourceId, objects);
			_accountList = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row view is reused, and a new row is inflated only when none is offered.
			View mView = convertView;
			if (mView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = inflater.inflate(R.layout.rep_balance_accounts_row,
						parent, false);
			}
			ImageView iv = (ImageView) mView
					.findViewById(R.id.rep_balance_acc_image_row);
			TextView tvAmount = (TextView) mView
					.findViewById(R.id.rep_balance_acc_amount_row);
			TextView tvName = (TextView) mView
					.findViewById(R.id.rep_balance_acc_name_row);

			Account account = _accountList.get(position);
			// The icon resource is chosen by PicAccounts from the account title.
			iv.setBackgroundResource(new PicAccounts(getContext())
					.getIconAccount(account.getTitle()));

			tvName.setText(account.getTitle());
			// A negative balance on the account titled with the income string gets its own format:
			// DecimalFormat puts a minus before the pattern's prefix, and substring(1) removes
			// that minus. For example, -1234.5 becomes "( 1,234.5 )" with English symbols. All
			// other negative balances go through AmountTextLocalize and AmountTextColor.
			if (account.getTotalBalance() < 0) {
				if (account.getTitle().equals(getString(R.string.income))) {
					DecimalFormat formatter = new DecimalFormat(
							"( ###,###.## )");
					tvAmount.setText("" + formatter.format(account.getTotalBalance())
							.substring(1));
					tvAmount.setTextColor(Color.parseColor("#8FBC8F"));
				} else {
					tvAmount.setText(AmountTextLocalize.checkAmount(account
							.getTotalBalance()));
					tvAmount.setTextColor(new AmountTextColor(getContext())
							.getAmountColor(account.getTotalBalance()));
				}
			} else {
				// Zero and positive balances get grouping, up to two decimals and a leading space;
				// for example, 1234.5 becomes " 1,234.5" with English symbols.
				DecimalFormat formatter = new DecimalFormat(" ###,###.##");
				tvAmount.setText("" + formatter.format(account.getTotalBalance()));
				tvAmount.setTextColor(new AmountTextColor(getContext())
						.getAmountColor(account.getTotalBalance()));
			}

			// The row view carries its own click handler, with the position captured for this
			// bind. The listener is reset on every call, so reused rows never open a stale
			// account. The handler makes the row take the touch, so it is long-clickable too: its
			// long press still goes on to the list's long-click listener.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(_accountList.get(position).getId());

				}

			});
			mView.setLongClickable(true);

			return mView;
		}
	}

	/**
	 * Reuses the backup layout to ask for a file name and passes a non-empty name to writeExcel.
	 * Any exception while building the dialog is logged and not rethrown.
	 */
	public void exlReport(View view){
		try{
			 logger.g().prepare(this.getClass().getName());
			logger.g().w("exlReport clicked");
			logger.g().w("ready to create dialog for get report name");
			final Dialog dialog = new Dialog(this);
			logger.g().w("dialog objetc");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logger.g().w("dialog request window feature");
			dialog.setContentView(R.layout.save_backup);
			logger.g().w("set content view");
			final Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
			Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
			logger.g().w("buttons created");
			TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
			TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
			title.setText(R.string.save_excel_file);
			body.setText(R.string.enter_excel_file_name);
			logger.g().w("set texts");
			final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog closes in both branches, so after an empty name the user has to
					// reopen it.
					if(!pathName.getText().toString().equals("")){
						logger.g().w("ok btn for get exl report clicked");
						writeExcel(pathName.getText().toString());
					}else{
						Toast.makeText(BalanceReportPage.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			});
			logger.g().w("ok btn set onclick");
			canelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			logger.g().w("cancel btn set onclick");
			dialog.show();
			logger.g().w("dialog.show");
		}catch (Exception e) {
			logger.g().ws(e.getStackTrace(), "exception occured");
			logger.g().w(e.getMessage());
		}	
		
	}
	/**
	 * Writes the report on a worker thread: mode 0 while the root list is showing and mode 1 on
	 * the second page, with both lists, the headers and the current range. Any exception is logged
	 * and counted as failure.
	 */
	public void writeExcel(String fileName) {
		new AsyncTask<String, Void, Boolean>() {


			@Override
			protected Boolean doInBackground(String... params) {
				logger.g().w("start to create report");
				// A missing file name or an exception both leave the result false, which shows the
				// failure toast.
				if (params != null) {
					if (params[0] != null) {

						try {
							logger.g().w("file name="+params[0]);
							WriteExcel excel;
							boolean flag;
							excel = new WriteExcel(BalanceReportPage.this);

							if (!secondPageFlag) {
								flag = excel.writeBalanceRep(params[0],
										rootList, accHashMap, listAccHeader,firstDate,secDate,0);

							} else {
								flag = excel.writeBalanceRep(params[0],rootList, accHashMap,
										 listAccHeader,firstDate,secDate,1);

							}
							return flag;

						} catch (Exception e) {
							logger.g().ws(e.getStackTrace(), "exception in do in background get excel report");
							logger.g().w(e.getMessage());
						}

					}

				}
				return false;
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog();
				super.onPreExecute();
			}

			protected void onPostExecute(Boolean result) {
				// The progress dialog is closed before the result toast, on both success and
				// failure.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				if (result) {
					
					Toast.makeText(BalanceReportPage.this,
							BalanceReportPage.this.getString(R.string.scu_tag)
							+ "\n"
							+ BalanceReportPage.this
									.getString(R.string.alert_show_excel_file),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(BalanceReportPage.this,
							R.string.failed_operation,
							Toast.LENGTH_SHORT).show();

				}
				super.onPostExecute(result);

			}
		}.execute(fileName);
	}

	
	/**
	 * Each preset sets firstDate and secDate, reloads the page that is showing, updates the footer
	 * and closes the dialog; the custom button opens customDate instead.
	 */
	public void timeFilter(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_filter_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		Button all = (Button) dialog.findViewById(R.id.timefilter_all);
		Button year = (Button) dialog.findViewById(R.id.timefilter_year);
		Button month = (Button) dialog.findViewById(R.id.timefilter_month);
		Button week = (Button) dialog.findViewById(R.id.timefilter_week);
		Button custom = (Button) dialog.findViewById(R.id.timefilter_custom);
		Button today = (Button) dialog.findViewById(R.id.timefilter_day);

		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The open range: an empty start and "9999/99/99" as the end. The footer is
				// cleared to match.
				firstDate = "";
				secDate = "9999/99/99";
				if (!secondPageFlag) {
					MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
					backGroundPrepare.execute();
				} else {
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);

				}

				startDateTv.setText("");
				endDateTv.setText("");
				dialog.dismiss();
			}
		});

		year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String date = dateFormatter.convertLocaleDate(
						BalanceReportPage.this,
						jdf.getIranianDateFormatted());
				// The year is the text before the first slash of today's locale date. The range
				// runs from "Y/01/01" to "Y+1/01/01".
				int first = date.indexOf("/");
				String year = date.substring(0, first);
				String tempFirstDate = year + "/01/01";
				firstDate = dateFormatter.convertLocaleDateToShamsi(
						BalanceReportPage.this, tempFirstDate);
				// The leftmost + has two numeric operands, so Integer.valueOf(year) + 1 is added
				// as a number before "/01/01" is appended; for example, year Y gives "Y+1/01/01"
				// and not "Y1/01/01".
				String tempSecDate = Integer.valueOf(year) + 1 + "/01/01";
				secDate = dateFormatter.convertLocaleDateToShamsi(
						BalanceReportPage.this, tempSecDate);

				if (!secondPageFlag) {
					MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
					backGroundPrepare.execute();
				} else {
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);

				}

				startDateTv.setText(tempFirstDate);
				endDateTv.setText(tempSecDate);
				dialog.dismiss();
			}
		});

		month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String date = dateFormatter.convertLocaleDate(
						BalanceReportPage.this,
						jdf.getIranianDateFormatted());
				int iMonth = dateFormatter.getMonth(date);
				int iYear = dateFormatter.getYear(date);
				String tempFirstDate;
				String tempSecDate;
				// The range runs from the first day of this month to the first day of the next.
				// Month 12 rolls over to month 01 of the following year.
				if (iMonth != 12) {
					tempFirstDate = iYear + "/"
							+ String.format("%02d", iMonth) + "/01";
					tempSecDate = iYear + "/"
							+ String.format("%02d", iMonth + 1) + "/01";
				} else {
					tempFirstDate = iYear + "/"
							+ String.format("%02d", iMonth) + "/01";
					// As in the year filter, iYear + 1 is computed as a number before the
					// concatenation starts.
					tempSecDate = iYear + 1 + "/"
							+ String.format("%02d", 1) + "/01";
				}

				firstDate = dateFormatter.convertLocaleDateToShamsi(
						BalanceReportPage.this, tempFirstDate);
				secDate = dateFormatter.convertLocaleDateToShamsi(
						BalanceReportPage.this, tempSecDate);

				if (!secondPageFlag) {
					MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
					backGroundPrepare.execute();
				} else {
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);

				}

				startDateTv.setText(tempFirstDate);
				endDateTv.setText(tempSecDate);
				dialog.dismiss();
			}
		});

		week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The week bounds come straight from jdf in its own date form, so they are stored
				// without convertLocaleDateToShamsi. Only the footer text is converted to the
				// locale form.
				DateTimeData today = new JavaDateFormatter().getIranianDateData();
				String startOfWeek = jdf.getStartOfWeek(today);
				int first = startOfWeek.indexOf("/");
				int last = startOfWeek.lastIndexOf("/");
				// The start-of-week string is split at its first and last slash into year, month
				// and day, which rebuilds a DateTimeData for getEndOfWeek; this parsing expects
				// exactly the form "y/m/d".
				DateTimeData startWeekDate = new DateTimeData(
						Integer.parseInt(startOfWeek.substring(0, first)),
						Integer.parseInt(startOfWeek.substring(first + 1, last)),
						Integer.parseInt(startOfWeek.substring(last + 1,
								startOfWeek.length())));
				String endOfWeek = jdf.getEndOfWeek(startWeekDate);

				firstDate = startOfWeek;
				secDate = endOfWeek;

				if (!secondPageFlag) {
					MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
					backGroundPrepare.execute();
				} else {
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);

				}

				startDateTv.setText(dateFormatter.convertLocaleDate(
						BalanceReportPage.this, startOfWeek));
				endDateTv.setText(dateFormatter.convertLocaleDate(
						BalanceReportPage.this, endOfWeek));
				dialog.dismiss();
			}
		});

		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String date = dateFormatter.convertLocaleDate(
						BalanceReportPage.this,
						jdf.getIranianDateFormatted());
				int iYear = dateFormatter.getYear(date);
				int iMonth = dateFormatter.getMonth(date);
				int iDay = dateFormatter.getDay(date);

				// Today is rebuilt as a zero-padded locale date and used as both the start and the
				// end of the range.
				String tempDate = iYear + "/"
						+ String.format("%02d", iMonth) + "/"
						+ String.format("%02d", iDay);

				firstDate = dateFormatter.convertLocaleDateToShamsi(
						BalanceReportPage.this, tempDate);
				secDate = firstDate;

				if (!secondPageFlag) {
					MyBackGroundPrepare backGroundPrepare = new MyBackGroundPrepare();
					backGroundPrepare.execute();
				} else {
					MyBackGroundExpandedPrepare backprocc = new MyBackGroundExpandedPrepare();
					backprocc.execute(currentParentId);

				}

				startDateTv.setText(tempDate);
				endDateTv.setText(tempDate);
				dialog.dismiss();
			}
		});

		custom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The custom picker dialog opens first, and the filter dialog is then closed
				// behind it.
				customDate();

				dialog.dismiss();
			}
		});

		dialog.show();

	}

}
