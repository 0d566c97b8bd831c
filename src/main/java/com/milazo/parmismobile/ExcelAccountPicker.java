/*
 * Lets the user pick an account path, a date range and a file name, then exports the matching
 * pay-bill transactions to an Excel file in the background and returns the outcome to the caller.
 * Account choice runs in one dialog whose content is swapped in place. A root list leads either to
 * a bank list or to an expandable group/child list. Picks are staged in the *_temp arrays and
 * copied into direcory and directory_ids only when a level is confirmed. submit() checks those
 * committed arrays and the two date strings, runs a database query and WriteExcel on an AsyncTask,
 * then finishes with result code 1200 plus the file name on success, or 1400 on failure.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class ExcelAccountPicker extends Activity {
	EditText fileName;
	String startDate, endDate;
	Button startDateBtn, endDateBtn;
	Dialog accselectorDialog;
	Button accSelectorBtn;
	String Date;
	/**
	 * Committed account titles: index 0 root, 1 level 1, 2 level 2; an empty string means that
	 * level is unset. submit() reads these together with directory_ids.
	 */
	String direcory[] = { "", "", "" };// 0 root , 1 level 1 , 2 level 2
	/**
	 * Committed database ids matching direcory by index; -1 means no id at that level.
	 */
	int directory_ids[] = { -1, -1, -1 };
	/**
	 * Staging copies filled while the selector dialog is open; they reach direcory and
	 * directory_ids only when a row or submit button commits them, so closing the dialog early
	 * keeps the previous selection.
	 */
	String directory_temp[] = { "", "", "" };// 0 root , 1 level 1 , 2 level 2
	int directory_ids_temp[] = { -1, -1, -1 };
	/**
	 * Root account titles and their ids as strings, parallel by position, loaded by accSelector()
	 * and read by MyAdapter rows.
	 */
	String[] accounts;
	String[] ids;
	/**
	 * Chosen start date parts, seeded with today's values from JavaDateFormatter and updated only
	 * when the start picker's submit is pressed.
	 */
	int startIrDay, startIrMonth, startIrYear;
	int endIrDay, endIrMonth, endIrYear;
	private NumberPicker startnpYear, startnpMonth, startnpDay;
	private NumberPicker endnpYear, endnpMonth, endnpDay;
	MyDatabaseHelper db;
	ListView mainListView, bankListView;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	ExpandableListView mainExplistView;
	private String monthNames[];
	ExpandableListAdapters expandableListAdapters;
	/**
	 * Bank accounts under the banks root, loaded by prepareBankDialog() and read by position in
	 * MyBankAdapter.
	 */
	List<Account> bankAcc;
	/**
	 * Kept as a field so onPostExecute and onDestroy can dismiss the dialog shown in onPreExecute.
	 */
	ProgressDialog progressDialog;
	
	@Override
	protected void onStart() {

		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Pairs with activityStart in onStart so analytics sees matching start and stop calls.
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void goHome(View view) {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the settings screen, whichever one was tapped.
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Dismisses a progress dialog that is still showing when the activity is destroyed
		// mid-export, so it is not left on a dead window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	public void moreInfo(View view) {
		Intent intent = new Intent(ExcelAccountPicker.this,
				GetInformation.class);
		// Tells the opened screen which page launched it.
		intent.putExtra("From", "PayBillPage");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView so the inflated layout and the month names
		// below load in the chosen language.
		Localize localize=new Localize(this);
		localize.setCurrentLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.excel_account_picker);
		// Twelve display names for the month pickers, in month order 1 to 12.
		monthNames = new String[] { getString(R.string.m1),
				getString(R.string.m2), getString(R.string.m3),
				getString(R.string.m4), getString(R.string.m5),
				getString(R.string.m6), getString(R.string.m7),
				getString(R.string.m8), getString(R.string.m9),
				getString(R.string.m10), getString(R.string.m11),
				getString(R.string.m12) };
		this.db = new MyDatabaseHelper(this);

		fileName = (EditText) findViewById(R.id.excel_filname_rep);
		startDateBtn = (Button) findViewById(R.id.excel_start_date_report);
		endDateBtn = (Button) findViewById(R.id.excel_end_date_report);
		accSelectorBtn = (Button) this
				.findViewById(R.id.excel_report_accselector_btn);

		JavaDateFormatter jdf = new JavaDateFormatter();
		startIrDay = jdf.getIranianDay();
		startIrMonth = jdf.getIranianMonth();
		startIrYear = jdf.getIranianYear();

		endIrDay = jdf.getIranianDay();
		endIrMonth = jdf.getIranianMonth();
		endIrYear = jdf.getIranianYear();
		// The start date starts empty, so the button shows no text until the user picks one;
		// dateChecking() compares against this empty string in that case.
		startDate = "";
		startDateBtn.setText(startDate);
		// End date defaults to today, zero-padded as year/MM/dd; for example year 1402, month 3,
		// day 5 gives "1402/03/05". The fixed width is what lets dateChecking() compare dates as
		// plain strings.
		endDate = endIrYear + "/" + String.format("%02d", endIrMonth) + "/"
				+ String.format("%02d", endIrDay);
		endDateBtn.setText(endDate);
	}

	public void accSelector(View view) {
		// All three buttons stay disabled while the dialog is open; the dismiss listener below
		// re-enables them, however the dialog closes.
		startDateBtn.setEnabled(false);
		endDateBtn.setEnabled(false);
		accSelectorBtn.setEnabled(false);
		List<String> temp = new ArrayList<String>();
		// Parent 0 loads the root level; the result holds titles at index 0 and ids at index 1,
		// with matching positions.
		List<String[]> acc_list = db.selectParentAccSelector(0);
		accounts = acc_list.get(0);
		ids = acc_list.get(1);

		// Staging is reset on each opening so leftovers from an abandoned browse cannot be
		// committed, while the committed arrays keep the last confirmed choice.
		directory_ids_temp[0] = -1;
		directory_ids_temp[1] = -1;
		directory_ids_temp[2] = -1;

		directory_temp[0] = "";
		directory_temp[1] = "";
		directory_temp[2] = "";

		accselectorDialog = new Dialog(ExcelAccountPicker.this);
		accselectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		accselectorDialog.setContentView(R.layout.accountselector_dialog);

		mainListView = (ListView) accselectorDialog
				.findViewById(R.id.accountselector_firstlistView);
		mainListView
				.setAdapter(new MyAdapter(ExcelAccountPicker.this,
						android.R.layout.simple_list_item_1, accounts));
		accselectorDialog.show();
		// The listener is attached after show(), which still works because dismissal can only
		// happen later.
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

	public void startingDate(View view) {
		final Dialog dialog = new Dialog(ExcelAccountPicker.this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.select_begin_date);
		startnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		startnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		startnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// Months 1 to 6 allow 31 days and months 7 to 12 allow 30; the limit changes only
				// when the month wheel moves. If the day was 31 and the month changes to 8, the
				// picker clamps the day to the new maximum.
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
		// Years run from 1380 up to 1400 or the current year, whichever is larger, so the range
		// never shrinks below 1380–1400.
		startnpYear.setMinValue(1380);
		startnpYear.setMaxValue(Math.max(1400,
				new JavaDateFormatter().getIranianYear()));
		startnpYear.setWrapSelectorWheel(true);
		startnpMonth.setMinValue(1);
		startnpMonth.setMaxValue(12);
		startnpMonth.setDisplayedValues(monthNames);
		startnpDay.setMinValue(1);
		startnpDay.setMaxValue(31);
		// The pickers open on the last confirmed start date, or today on first use.
		startnpYear.setValue(startIrYear);
		startnpMonth.setValue(startIrMonth);
		startnpDay.setValue(startIrDay);

		submitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is stored until submit is pressed; closing the dialog another way drops
				// the wheel changes.
				startIrYear = startnpYear.getValue();
				startIrMonth = startnpMonth.getValue();
				startIrDay = startnpDay.getValue();
				startDate = startIrYear + "/"
						+ String.format("%02d", startIrMonth) + "/"
						+ String.format("%02d", startIrDay);
				startDateBtn.setText(startDate);
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	public void endingDate(View view) {
		final Dialog dialog = new Dialog(ExcelAccountPicker.this);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.select_end_date);
		endnpYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		endnpMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		endnpDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);
		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// Same month-length rule as the start picker, applied to the end picker's day
				// wheel.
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
		endnpYear.setMinValue(1380);
		endnpYear.setMaxValue(Math.max(1400,
				new JavaDateFormatter().getIranianYear()));
		endnpYear.setWrapSelectorWheel(true);
		endnpMonth.setMinValue(1);
		endnpMonth.setMaxValue(12);
		endnpMonth.setDisplayedValues(monthNames);
		endnpDay.setMinValue(1);
		endnpDay.setMaxValue(31);
		// Opens on the last confirmed end date, which defaults to today from onCreate.
		endnpYear.setValue(endIrYear);
		endnpMonth.setValue(endIrMonth);
		endnpDay.setValue(endIrDay);

		submitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stores the chosen end date and rebuilds the zero-padded string used for
				// comparison and for the report query.
				endIrYear = endnpYear.getValue();
				endIrMonth = endnpMonth.getValue();
				endIrDay = endnpDay.getValue();
				endDate = endIrYear + "/" + String.format("%02d", endIrMonth)
						+ "/" + String.format("%02d", endIrDay);
				endDateBtn.setText(endDate);
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Returns true when the end date is earlier than the start date, which submit() treats as an
	 * error. Strings are compared character by character. This orders correctly because both are
	 * four-digit year/MM/dd: "1402/03/05" against start "1402/11/01" differs first at '0' versus
	 * '1', so it is negative and flagged. An empty startDate always compares lower, so no error is
	 * raised.
	 */
	public boolean dateChecking() {
		Log.d("Starting Date ", startDate);
		Log.d("Starting Date ", endDate);
		boolean checked = false;
		if (endDate.compareTo(startDate) < 0)
			checked = true;
		return checked;
	}

	public void submit(View view) {
		// Checks run in order, and the first failing one shows its toast and stops: no root
		// chosen, then neither sub-level chosen, then end before start, then an empty file name.
		if (direcory[0].equals("")) {
			Toast.makeText(ExcelAccountPicker.this,
					R.string.select_account, Toast.LENGTH_SHORT).show();

		} else if (directory_ids[1] == -1 && directory_ids[2] == -1) {
			Toast.makeText(ExcelAccountPicker.this,
					R.string.select_subAccount, Toast.LENGTH_SHORT).show();

		} else if (dateChecking()) {
			Toast.makeText(ExcelAccountPicker.this,
					R.string.alert_endDate_lower_beginDate, Toast.LENGTH_SHORT)
					.show();

		} else if (fileName.getText().toString().equals("")) {
			Toast.makeText(ExcelAccountPicker.this,
					R.string.enter_export_file_name, Toast.LENGTH_SHORT)
					.show();

		} else {

			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					boolean flag;
					MyDatabaseHelper db = new MyDatabaseHelper(
							ExcelAccountPicker.this);
					WriteExcel excel = new WriteExcel(ExcelAccountPicker.this);

					// directory_ids and the two date strings are read from activity fields at run
					// time; the final true flag is passed through to getPayBillReport unchanged.
					List<Transaction> transactionList = db.getPayBillReport(
							directory_ids, startDate, endDate, true);
					String accountTitle = "";

					// Builds the report heading from deepest level to root, each part looked up by
					// its committed id, e.g. " child - group - root".
					accountTitle += " " + db.id_c_title(directory_ids[2]);
					accountTitle += " - " + db.id_c_title(directory_ids[1]);
					accountTitle += " - " + db.id_c_title(directory_ids[0]);

					flag = excel.writePayBill(fileName.getText().toString(),
							transactionList, directory_ids, accountTitle);
					return flag;
				}

				@Override
				protected void onPreExecute() {
					// Shown before the background work starts, and not cancelable, so the user
					// cannot leave the activity while the file is being written.
					showProgressDialog();
					super.onPreExecute();
				};

				@Override
				protected void onPostExecute(Boolean result) {
					// Both outcomes end the activity, so the dialog is closed first.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (result) {

						Intent intent = new Intent();
						intent.putExtra("fileName", fileName.getText()
								.toString());
						// The caller receives the export file name only on success; failure
						// returns 1400 with an empty intent.
						setResult(1200, intent);
						finish();

					} else {
						Intent intent = new Intent();
						setResult(1400, intent);
						finish();

					}
					super.onPostExecute(result);
				};

			}.execute();
		}

	}
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(ExcelAccountPicker.this);
		progressDialog.setMessage(getString(R.string.loading));
		// Not cancelable, so the spinner stays until onPostExecute or onDestroy dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	public void cancelExcelExport(View view) {
		// Sends a full back key press, down then up, so cancel goes through the same path as the
		// hardware back button.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// subAccount
	private void prepareSubAccDialog(int id) {
		listDataChild = new HashMap<String, List<String>>();

		MyDatabaseHelper dataHelper = new MyDatabaseHelper(
				ExcelAccountPicker.this);
		// The returned map goes from each level-1 title to its level-2 titles; an empty list marks
		// a group that is selected directly.
		listDataChild = dataHelper.selectSubAccount(id);

		listDataHeader = new ArrayList<String>();

		// Group order follows the iteration order of the returned map, and listDataHeader
		// positions are the group positions the adapter uses.
		for (String key : listDataChild.keySet()) {
			Log.d("subAccount names ", key);
			listDataHeader.add(key);
		}

	}
	private void prepareBankDialog(int id) {
		MyDatabaseHelper db = new MyDatabaseHelper(ExcelAccountPicker.this);
		bankAcc = new ArrayList<Account>();
		// Banks under the given root id; an empty list makes the caller show the no-bank error
		// instead of the list.
		bankAcc = db.accSelectorBank(id);
	}
	
	/**
	 * Adapter for the two-level sub-account list: groups are listDataHeader entries and children
	 * are the lists mapped to them. Tapping a child commits three levels; tapping a childless
	 * group commits two.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {
		private ExpandableListView elv;
		
		/**
		 * This constructor sets only elv, leaving context and data unset, so views can be built
		 * only by an adapter made with the four-argument constructor.
		 */
		public ExpandableListAdapters(){
			 elv=mainExplistView;
		}

		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;

		public ExpandableListAdapters(Context context,
				List<String> listDataHeader,
				HashMap<String, List<String>> listChildData,
				ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this.elv=elv;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			// Finds the child by group title, so header titles must be keys of the child map.
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// convertView is reused when supplied, and the click listener is attached again each
			// time so it always refers to the current group and child positions.
			final String childText = (String) getChild(groupPosition,
					childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.accountselector_subacc_itemrow, null);
			}
			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.accselector_itemtext);

			txtListChild.setText(childText);
			final View convert=convertView;
			
			
			
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					convert.setBackgroundResource(R.color.Parmis);
					directory_temp[1] = listDataHeader.get(groupPosition);

					// Level-1 and level-2 ids are resolved by title under the parent id in
					// staging, so the root id must already be staged, as MyAdapter does before
					// opening this list.
					directory_ids_temp[1] = db.title_c_id(
							listDataHeader.get(groupPosition),
							directory_ids_temp[0]);
					Log.d(" listheader is ", directory_temp[1]);
					directory_temp[2] = listDataChild
							.get(listDataHeader.get(groupPosition)).get(
									childPosition);
					directory_ids_temp[2] = db.title_c_id(
							listDataChild.get(
									listDataHeader.get(groupPosition)).get(
									childPosition), directory_ids_temp[1]);

					// Commits all three staged levels at once, then closes the dialog, which
					// re-enables the main buttons.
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

		@Override
		public int getChildrenCount(int groupPosition) {
			// Throws if a header title has no entry in the child map; both lists come from the
			// same prepareSubAccDialog() call, which keeps them consistent.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, ViewGroup parent) {

			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.accountselector_subacc_grouprow, null);

			}
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.accselector_grouptext);

			lblListHeader.setText(headerTitle);

			// The background is set on every bind because a reused row could carry another colour.
			convertView.setBackgroundResource(R.color.LightGrey);
			convertView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A group with children only expands or collapses; a group without
							// children is itself the selection. isExpanded is the state captured
							// when the row was bound.
							if (listDataChild.get(
									listDataHeader.get(groupPosition)).size() != 0) {
								if (isExpanded) {
									elv.collapseGroup(groupPosition);
								}
								else if (!isExpanded) {
									elv.expandGroup(groupPosition);
								}

							} else {
								// Commits the group as level 1 with no level 2; its id is looked
								// up by title under the staged root id.
								directory_temp[1] = listDataHeader
										.get(groupPosition);
								directory_ids_temp[1] = db
										.title_c_id(
												listDataHeader.get(groupPosition),
												directory_ids_temp[0]);
								directory_ids_temp[2] = -1;

								directory_temp[2] = "";

								direcory[0] = directory_temp[0];
								direcory[1] = directory_temp[1];
								direcory[2] = directory_temp[2];

								directory_ids[0] = directory_ids_temp[0];
								directory_ids[1] = directory_ids_temp[1];
								directory_ids[2] = directory_ids_temp[2];

								accSelectorBtn.setText(direcory[2] + " - "
										+ direcory[1] + " - " + direcory[0]);

								accselectorDialog.dismiss();

							}
						}
					});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	/**
	 * Row count comes from the array given to the constructor, while each row's title and id are
	 * read from bankAcc at the same position.
	 */
	class MyBankAdapter extends ArrayAdapter<String> {

		public MyBankAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accselector_bank_selectionrow,
					parent, false);

			TextView bankname = (TextView) row
					.findViewById(R.id.accselector_bank_row_banktitle);

			// Each row is inflated fresh; no recycled view is used.
			bankname.setText(bankAcc.get(position).getTitle());

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A bank sets only level 1; level 2 is cleared so submit() sees
					// directory_ids[1] set and passes its sub-account check.
					directory_temp[1] = bankAcc.get(position).getTitle();
					directory_ids_temp[1] = bankAcc.get(position).getId();
					directory_ids_temp[2] = -1;

					directory_temp[2] = "";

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

			return (row);
		}
	}

	/**
	 * Root-level rows. Tapping one stages the root and swaps the same dialog's content to the next
	 * level, instead of opening a new dialog.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accountselector_dialog_root_rows,
					parent, false);
			ImageView img_row = (ImageView) row
					.findViewById(R.id.accSelector_root_pic);
			TextView rowTv = (TextView) row
					.findViewById(R.id.accSelector_root_row);

			String acc_name = accounts[position];

			rowTv.setText(acc_name);

			PicAccounts pa = new PicAccounts(getContext());
			// The icon is chosen by the account's title text.
			img_row.setBackgroundResource(pa.getIconAccount(acc_name));

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Ids arrive as strings from the database and are parsed per tap; a
					// non-numeric id would throw NumberFormatException here.
					int rootId = Integer.parseInt(ids[position]);
					// The banks root is recognised by comparing its title with the localized banks
					// string, so the two must match exactly.
					if (accounts[position].equals(getString(R.string.banks))) {
						directory_ids_temp[0] = rootId;
						directory_temp[0] = accounts[position];
						prepareBankDialog(rootId);
						int size = bankAcc.size();
						if (size != 0) {
							// Left full of nulls; it only sets how many rows MyBankAdapter shows,
							// since that adapter reads titles from bankAcc.
							String[] object = new String[size];
							accselectorDialog
									.setContentView(R.layout.rep_accselector_bank_selection);
							MyBankAdapter mybankAdapter = new MyBankAdapter(
									ExcelAccountPicker.this,
									android.R.layout.simple_list_item_1, object);
							bankListView = (ListView) accselectorDialog
									.findViewById(R.id.rep_accselector_banklist);
							Button submit = (Button) accselectorDialog
									.findViewById(R.id.rep_accselector_bank_submit);
							submit.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Commits root and whatever level 1 is staged, with no level
									// 2. Unlike the other commits, the button text puts the root
									// first.
									direcory[0] = directory_temp[0];
									direcory[1] = directory_temp[1];

									directory_ids[0] = directory_ids_temp[0];
									directory_ids[1] = directory_ids_temp[1];
									directory_ids[2] = -1;

									direcory[2] = "";

									accSelectorBtn.setText(direcory[0] + " - "
											+ direcory[1]);

									accselectorDialog.dismiss();

								}
							});

							bankListView.setAdapter(mybankAdapter);

						} else {
							// With no banks the dialog keeps the root list, and the error dialog
							// is shown on top.
							CustomDialog.makeErrorDialog(ExcelAccountPicker.this, getString(R.string.parmis),
									getString(R.string.not_found_bank));

						}

					} else {
						directory_temp[0] = accounts[position];
						directory_ids_temp[0] = rootId;
						prepareSubAccDialog(rootId);

						// With no sub-accounts nothing is staged beyond the root, and only the
						// error is shown.
						if (listDataHeader.size() != 0) {

							accselectorDialog
									.setContentView(R.layout.rep_accselector_subacc_dialog);
							mainExplistView = (ExpandableListView) accselectorDialog
									.findViewById(R.id.rep_accselector_subacc_list);
							// The four-argument constructor is needed so the adapter has a context
							// for inflation and the list view for expanding groups.
							expandableListAdapters = new ExpandableListAdapters(
									ExcelAccountPicker.this, listDataHeader,
									listDataChild, mainExplistView);
							mainExplistView.setAdapter(expandableListAdapters);

							TextView tv = (TextView) accselectorDialog
									.findViewById(R.id.rep_accselector_subacc_title);
							tv.setText(accounts[position]);
							Button submit = (Button) accselectorDialog
									.findViewById(R.id.rep_accselector_subacc_submit);
							submit.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Commits whatever is staged; if no group or child was tapped
									// yet, the levels below the root stay empty or -1, and
									// submit() rejects that.
									direcory[0] = directory_temp[0];
									direcory[1] = directory_temp[1];
									direcory[2] = directory_temp[2];

									directory_ids[0] = directory_ids_temp[0];
									directory_ids[1] = directory_ids_temp[1];
									directory_ids[2] = directory_ids_temp[2];

									accSelectorBtn.setText(direcory[2] + " - "
											+ direcory[1] + " - " + direcory[0]);

									accselectorDialog.dismiss();

								}
							});

						}

						else {
							CustomDialog
									.makeErrorDialog(
											ExcelAccountPicker.this,
											getString(R.string.parmis),
											getString(R.string.not_exisits_account_for_select));

						}

					}

				}

			});

			return (row);
		}
	}
}
