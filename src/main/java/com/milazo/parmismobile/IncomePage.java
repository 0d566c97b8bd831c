/*
 * Lists transactions of kind 0 in a pull-to-refresh list and loads them one week at a time, moving
 * backwards from the latest transaction date. onCreate shows a one-time info dialog, wires the
 * list to an adapter over the static transList, and calls prepareList to start the first
 * background load. Each pull from the bottom starts another load that continues from the startDate
 * and endDate fields left by the previous one, and appends the new rows. The adapter's selected
 * index, set by tapping a row, is what deleteTransactions and editTransaction act on.
 */
package com.milazo.parmismobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milazo.parmismobile.Adapter.AdapterIncomePage;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.cheqStates;

import java.util.ArrayList;
import java.util.List;

public class IncomePage extends SideView {
	/**
	 * Static and shared with the click listener, which sets its selected index; deleteTransactions
	 * and editTransaction read that index back.
	 */
	public static AdapterIncomePage adapter;
	public static ImageButton filter;

	boolean isFiltered = false;
	TransactionFilterDialog trfdialod;

	MyDatabaseHelper db;
	Button seeMoreBtn;
	static PullToRefreshListView incomeListView;
	/**
	 * Backing list of the adapter; rows are added or removed here and then notifyDataSetChanged
	 * refreshes the view.
	 */
	static List<Transaction> transList;
	ProgressDialog progressDialog;
	/**
	 * Start of the oldest week loaded so far, as year/month/day; null until the first load, after
	 * which each load steps back from it.
	 */
	String startDate;
	MyBackgroundProcess bgProcess;
	int REFRESHING = 1;
	int RELEASE_TO_REFRESH = 2;
	int mRefreshState;
	/**
	 * End of the week being loaded; null until the first load seeds it from the database, then
	 * moved back on every round.
	 */
	JavaDateFormatter endDate = null;

	int offset = 0;
	int startFrom = 0;

	/**
	 * Only the task held in bgProcess is cancelled here; tasks started by pull-to-refresh are
	 * local to the listener.
	 */
	@Override
	protected void onDestroy() {
		if (!bgProcess.isCancelled())
			bgProcess.cancel(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();

	}

	public void moreInfo(View V) {
		Intent intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "IncomePage");
		startActivity(intent);
	}

	public void goHome(View V) {
		finish();
	}

	/**
	 * The back key opens MainActivity and then still reaches super, so the default back handling
	 * also runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("Show splash", "dont show");
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every menu item opens Setting, whatever item was chosen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();

		setContentView(R.layout.income_transaction);
		filter = (ImageButton) findViewById(R.id.imageButton6);

		db = new MyDatabaseHelper(this);
		SharedPreferences pref = getSharedPreferences("parmisPreference", 0);
		// The stored flag is 0 until the dialog has been shown once; it is then set to 1 and
		// written with commit, so the dialog appears only on the first visit.
		int mInfoDialgoVer3 = pref.getInt("transaction_info_v3", 0);
		
		if (mInfoDialgoVer3 == 0) {
			CustomDialog.makeErrorDialog(IncomePage.this,
					"اطلاعات",
					getResources().getString(R.string.transactions_info_ver3));
			
			pref.edit().putInt("transaction_info_v3", 1).commit();

		}

		transList = new ArrayList<Transaction>();
		incomeListView = (PullToRefreshListView) findViewById(R.id.income_trans_list);
		incomeListView.setEmptyView(findViewById(R.id.income_trans_emptylist));
		incomeListView.setLastUpdatedLabel("برای دیدن بقیه به سمت بالا بکشید");
		incomeListView.getLoadingLayoutProxy().setReleaseLabel("رها کنید");
		incomeListView.getLoadingLayoutProxy().setRefreshingLabel("بارگزاری");
		adapter = new AdapterIncomePage(IncomePage.this,
				android.R.layout.simple_list_item_1, transList);
		incomeListView.setAdapter(adapter);
		// Refresh is only triggered by pulling past the end of the list, which loads the next
		// older week.
		incomeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		incomeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						MyBackgroundProcess mb = new MyBackgroundProcess();

						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"برای دیدن بقیه به سمت بالا بکشید");

						// The release label shows startDate, the start of the oldest week already
						// loaded.
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								startDate);

						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"در حال بارگزاری");

						mb.execute();

					}

				});

		incomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// The click position is reduced by one before it becomes the adapter's selection,
				// so a click at pos 1 selects transList index 0.
				adapter.setSelectedIndex(pos - 1);

			}
		});
		// Starts the first weekly load; later loads come only from pull-to-refresh.
		prepareList();

	}

	int[] selectedIndex;
	int numberOfSelected = 0;

	int lastSelectedPos = -1;

	/**
	 * The index is captured when the dialog opens and used as-is when OK is pressed; out-of-range
	 * or -1 selections only show a toast.
	 */
	public void deleteTransactions(View V) {

		final int selectedItem = adapter.getSelectedIndex();
		if (selectedItem != -1 && selectedItem < transList.size()) {
			if (transList.size() == 0) {
				Toast.makeText(IncomePage.this, "هیچ تراکنشی موجود نیست",
						Toast.LENGTH_SHORT).show();
			} else {
				final Dialog dialog = new Dialog(IncomePage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.warning_dialog);

				TextView title = (TextView) dialog
						.findViewById(R.id.select_dialog_title);
				TextView bodyText = (TextView) dialog
						.findViewById(R.id.select_dialog_bodytext);
				Button okBtn = (Button) dialog
						.findViewById(R.id.select_dialog_ok_btn);
				Button cancelBtn = (Button) dialog
						.findViewById(R.id.select_dialog_cancel_btn);

				title.setText("حذف ");
				bodyText.setText("آیا می خواهید این دریافت را حذف کنید؟");

				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The database row and the list row are deleted together, and only when
						// the conditions below allow it.

						if (transList.get(selectedItem).getIsChash() == 1) {

							// Kind 1 rows are deleted from the database by id, then removed from
							// the list by index.
							db.deleteTransaction(transList.get(selectedItem)
									.getId());
							transList.remove(selectedItem);
							adapter.notifyDataSetChanged();
						}

						// Cheq recieved is "nazde sndog"and not moved
						else if (transList.get(selectedItem).getIsChash() == 11
								&& db.getCheqIncomBySerail(
										transList.get(selectedItem)
												.getCheqSerial())
										.getCheqState() == cheqStates.nazde_sandogh
										.getStatusNo()) {

							// Kind 11 rows are deleted only when the state stored for their cheque
							// serial equals cheqStates.nazde_sandogh.
							db.deleteTransaction(transList.get(selectedItem)
									.getId());
							transList.remove(selectedItem);
							adapter.notifyDataSetChanged();

						} else {
							// Any other kind, or a cheque in another state, is kept and only a
							// toast is shown.
							Toast.makeText(
									IncomePage.this,
									"باید تراکنش های بعدی این چک را ابتدا حذف کنید",
									2).show();
						}

						// The dialog closes in every branch, whether or not a row was deleted.
						dialog.dismiss();
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

				dialog.show();

			}
		} else {
			Toast.makeText(IncomePage.this,
					"باید یکی از تراکنش ها را انتخاب کنید", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void editTransaction(View V) {

		int slectedPosition = adapter.getSelectedIndex();
		if (slectedPosition != -1 && slectedPosition < transList.size()) {
			if (transList.size() == 0) {
				Toast.makeText(IncomePage.this, "هیچ تراکنشی موجود نیست",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						AddTransaction.class);
				Transaction trans = transList.get(slectedPosition);
				// The whole Transaction goes to AddTransaction as an extra; the flag below is true
				// only for kind 11 cheques whose stored state is nazde_sandogh.
				intent.putExtra("Edit Transaction", trans);

				if (trans.getIsChash() == 11
						&& db.getCheqIncomBySerail(trans.getCheqSerial())
								.getCheqState() == cheqStates.nazde_sandogh
								.getStatusNo()) {
					intent.putExtra("IncomeCheqNazdeSandogh", true);
				} else
					intent.putExtra("IncomeCheqNazdeSandogh", false);

				startActivity(intent);
			}

		} else {
			Toast.makeText(IncomePage.this,
					"باید یکی از تراکنش ها را انتخاب کنید", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void prepareList() {
		// Kept in bgProcess so onDestroy can cancel this first load.
		bgProcess = new MyBackgroundProcess();
		bgProcess.execute();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("در حال بارگذاری");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void addNewTransaction(View V) {
		Intent intent = new Intent(this, AddTransaction.class);
		startActivity(intent);
	}

	public void setFilteredList() {

	}

	/**
	 * doInBackground searches for a week that has rows and publishes them; onProgressUpdate
	 * appends them on the UI thread; onPostExecute ends the pull-to-refresh spinner.
	 */
	private class MyBackgroundProcess extends
			AsyncTask<Void, Object, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			incomeListView.onRefreshComplete();
		}

		@Override
		protected void onProgressUpdate(Object... values) {

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// values[0] is the list passed to publishProgress; it is added at the end, so older
			// weeks follow newer ones.
			if (values[0] != null) {
				@SuppressWarnings("unchecked")
				List<Transaction> Transactions = (List<Transaction>) values[0];
				transList.addAll(Transactions);

				adapter.notifyDataSetChanged();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			List<Transaction> tempTrasactionList;
			// A separate helper instance is created for use on the background thread.
			MyDatabaseHelper db = new MyDatabaseHelper(IncomePage.this);

			tempTrasactionList = new ArrayList<Transaction>();
			String dd;
			String md;
			String finalStartDate;

			// step back one week at a time until a week with transactions is found
			do {

				// On the first round, endDate becomes the latest transaction date for kind 0.
				if (endDate == null)
					endDate = db.getLastTransactionDate(0);
				// On later rounds, endDate moves to the date getyesterdayDate returns for the
				// previous startDate, so the new week starts before the last range.
				if (startDate != null) {
					String[] d = new JavaDateFormatter().getyesterdayDate(
							startDate.split("/")[0],startDate.split("/")[1],
							startDate.split("/")[2]).split("/");
					endDate.setIranianDate(Integer.parseInt(d[0]),
							Integer.parseInt(d[1]), Integer.parseInt(d[2]));

				}
				startDate = endDate.getWeeksAgo(endDate.getIranianYear(),
						endDate.getIranianMonth(), endDate.getIranianDay());

				dd = "" + endDate.getIranianDay();
				md = "" + endDate.getIranianMonth();

				// Day and month are padded to two digits, so year 1392, month 3, day 5 gives
				// 1392/03/05.
				if (endDate.getIranianDay() <= 9) {
					dd = "0" + endDate.getIranianDay();
				}
				if (endDate.getIranianMonth() <= 9) {
					md = "0" + endDate.getIranianMonth();
				}

				String finalEndDate = "" + endDate.getIranianYear() + "/" + md
						+ "/" + dd;

				// startDate is padded the same way, but only in the copy used for the query; the
				// field itself keeps its unpadded form.
				dd = startDate.split("/")[2];
				if (dd.length() == 1) {
					dd = "0" + dd;
				}
				md = startDate.split("/")[1];
				if (md.length() == 1) {
					md = "0" + md;
				}
				String dateee = startDate.split("/")[0] + "/" + md + "/" + dd;
				finalStartDate = dateee;

				tempTrasactionList = db.getTransactions(0, finalStartDate,
						finalEndDate);

			} while (tempTrasactionList.size() <= 0
					&& db.getTransactionCountByDate(finalStartDate, 0) > 0);

			// The list is published even when it is empty, and onProgressUpdate also dismisses any
			// showing progress dialog.
			publishProgress(tempTrasactionList);
			return true;
		}

	}

}
