/*
 * Shows the transaction report for one account over a date range and can export it to an Excel
 * file. The dates, account ids and flags arrive as intent extras. MyBackgroundProcess reads them
 * off the UI thread, loads the report from MyDatabaseHelper and builds the account title, then
 * binds the adapter and total on the UI thread. Tapping a row opens the matching editor, chosen by
 * the transaction's getSet value, and passes along the same ids and dates. writeExcel exports the
 * loaded transactionList through WriteExcel in a second task. Both tasks share the single
 * progressDialog field, which onDestroy dismisses.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterShowPayBills;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Transaction;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class ShowPayBills extends Activity {
	AdapterShowPayBills adapter;
	MyDatabaseHelper db;
	String endDate;
	boolean hasBalance;
	boolean hasInfo;
	/**
	 * Replaced by the intent's "ids" array during loading. Index 0, 1 and 2 are passed on in this
	 * order to the database, the editors and the exporter.
	 */
	int[] ids = new int[3];
	ProgressDialog progressDialog;
	TextView selectedAcc;
	String startDate;
	List<Transaction> transactionList;
	List<Float> totalAmountList;
	ListView transListView;
	TextView totalAmountFooter;
	/**
	 * Starts as a single space, and onPostExecute treats that exact value as meaning nothing was
	 * loaded.
	 */
	String accountTitle = " ";

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a dialog from outliving the activity if a task is still running.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void moreInfo(final View view) {
		final Intent intent = new Intent(this, GetInformation.class);

		intent.putExtra("From", "ShowPayBills");
		this.startActivity(intent);
	}

	public void goHome(final View view) {
		this.finish();
	}

	

	/**
	 * Returning false keeps the options menu from being shown on this screen.
	 */
	public boolean onCreateOptionsMenu(final Menu menu) {

		return false;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Localize localize = new Localize(ShowPayBills.this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.showpaybills);
		db = new MyDatabaseHelper(this);

		selectedAcc = (TextView) findViewById(R.id.selected_acc_paybillshow);
		transListView = (ListView) findViewById(R.id.rep_showpaybill);
		totalAmountFooter =(TextView) findViewById(R.id.showpaybill_total_amount_footer);
		transListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final int pos = position;

				// getSet picks the editor: 0 opens AddTransaction, 1 opens AddOutcomeTransaction,
				// 2 opens addTransfer, and any other value does nothing. Each editor gets the same
				// caller, ids and dates.
				if (transactionList.get(pos).getSet() == 0) {
					final Intent intent = new Intent(ShowPayBills.this, AddTransaction.class);

					intent.putExtra("caller", "ShowPayBills");
					intent.putExtra("ids", ids);
					intent.putExtra("StartDate", startDate);
					intent.putExtra("EndDate", endDate);
					intent.putExtra("Edit Transaction", transactionList.get(pos));
					startActivity(intent);
				} else if (transactionList.get(pos).getSet() == 1) {
					final Intent intent = new Intent(ShowPayBills.this, AddOutcomeTransaction.class);
					// For set 1 the transaction is read again from the database by serial, and
					// that copy is what gets passed on, not the list row.
					final MyDatabaseHelper db = new MyDatabaseHelper(ShowPayBills.this);
					final Transaction transaction = db.getTransaction(transactionList.get(pos).getSerial());

					intent.putExtra("caller", "ShowPayBills");
					intent.putExtra("ids", ids);
					intent.putExtra("StartDate", startDate);
					intent.putExtra("EndDate", endDate);
					intent.putExtra("Edit Outcome Transaction", transaction);
					startActivity(intent);
				} else if (transactionList.get(pos).getSet() == 2) {
					final Intent intent = new Intent(ShowPayBills.this, addTransfer.class);

					intent.putExtra("caller", "ShowPayBills");
					intent.putExtra("ids", ids);
					intent.putExtra("StartDate", startDate);
					intent.putExtra("EndDate", endDate);
					intent.putExtra("Edit Transaction", transactionList.get(pos));
					intent.putExtra("transfer_edit", true);
					startActivity(intent);
				}
			}
		});
		prepareDate();
	}

	public void prepareDate() {
		MyBackgroundProcess bgProcess = new MyBackgroundProcess();
		bgProcess.execute();
	}

	private void showProgressDialog() {
		// Each call creates a new dialog and overwrites the field, so only the most recent one can
		// be dismissed through it.
		progressDialog = new ProgressDialog(ShowPayBills.this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void getExcelExport(final View view) {

		final Dialog dialog = new Dialog(ShowPayBills.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);

		final Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
		final Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
		final TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
		final TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);

		title.setText(R.string.save_excel_file);
		body.setText(R.string.enter_excel_file_name);

		final EditText pathName = (EditText) dialog.findViewById(R.id.backup_path_input);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {

				// An empty name shows a toast and skips the export. The dialog is dismissed either
				// way.
				if (!pathName.getText().toString().equals("")) {
					writeExcel(pathName.getText().toString());
				} else {
					Toast.makeText(ShowPayBills.this, R.string.enter_export_file_name, Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});

		canelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void writeExcel(final String filePath) {
		// The export runs off the UI thread, and a progress dialog is shown from pre- to
		// post-execute.
		final AsyncTask<String, Void, Boolean> at = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(final String... params) {
				Boolean flag = false;

				// With no file name the flag stays false, and onPostExecute reports a failed
				// operation.
				if (params != null) {
					if (params[0] != null) {
						WriteExcel write = new WriteExcel(ShowPayBills.this);
						// Uses the list as loaded and reversed by MyBackgroundProcess, plus the
						// title built there.
						flag = write.writePayBill(params[0], transactionList, ids,accountTitle );
					}
				}

				return flag;
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				if (result) {

					Toast.makeText(ShowPayBills.this, getString(R.string.successfully_expor_file_in_excel) + "\n" + getString(R.string.saved_file_in_sd), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ShowPayBills.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

		};

		at.execute(filePath);
	}

	private class MyBackgroundProcess extends AsyncTask<Void, Transaction, String> {
		@Override
		protected String doInBackground(final Void... params) {
			if (getIntent() != null) {
				startDate = getIntent().getStringExtra("StartDate");
				endDate = getIntent().getStringExtra("EndDate");
				ids = getIntent().getIntArrayExtra("ids");
				// Both flags default to true when the extra is missing.
				hasBalance = getIntent().getBooleanExtra("balance", true);
				hasInfo = getIntent().getBooleanExtra("Info", true);
				Log.d("in Show pay bill root is ", (ids[0] + ""));
				Log.d("in Show pay bill subacc is ", (ids[1] + ""));
				Log.d("in Show pay bill leaf is ", (ids[2] + ""));

				transactionList = db.getPayBillReport(ids, startDate, endDate, hasBalance);

				// Without balance, the first row returned by the database is dropped before the
				// list is reversed.
				if (!hasBalance) {
					transactionList.remove(0);
				}
				
				// Titles are joined from ids[2] back to ids[0]. For titles A, B and C this gives "
				// A - B - C": the initial space, then one more space before A.
				accountTitle += " "+db.id_c_title(ids[2]);
	    		accountTitle += " - "+db.id_c_title(ids[1]);
	    		accountTitle += " - "+db.id_c_title(ids[0]);
	    		
				// After reversing, the database's last row comes first, and that row supplies the
				// total in onPostExecute.
				Collections.reverse(transactionList);
			}
			return accountTitle;
		}

		@Override
		protected void onPostExecute(final String result) {

			// A result of exactly " " means the intent was missing and nothing was loaded, so the
			// views are left alone.
			if(!result.equals(" ")){
				
				selectedAcc.setText(result);
				if (transactionList.size() != 0) {
					double totalAmount = 0;
					if(transactionList.size()>0){
						
						// The footer total comes from the first row after reversing, not from
						// summing all rows.
						totalAmount = transactionList.get(0).getTotalAmount();
					}
					
					Log.d("total amount is", totalAmount+" | "+ new DecimalFormat(" ###,###.## ").format(totalAmount));
					// The pattern groups by thousands with up to two decimals and literal spaces
					// around the number. For example, 1234567.5 becomes " 1,234,567.5 ".
					totalAmountFooter.setText(""+ new DecimalFormat(" ###,###.## ").format(totalAmount));

					adapter = new AdapterShowPayBills(ShowPayBills.this, android.R.layout.simple_list_item_1, transactionList, ids, hasInfo, 1);
					// The empty footer is added only once, even if the report is reloaded, and
					// before setAdapter, because older platform versions require footers to be
					// added before an adapter is set.
					if(transListView.getFooterViewsCount()==0){
						 LayoutInflater layoutInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				         View view = layoutInflater.inflate(R.layout.list_footer_empty, null, false);
				         transListView.addFooterView(view, null, false);
					}
				
					transListView.setAdapter(adapter);
				} else {
					totalAmountFooter.setText(""+ new DecimalFormat(" ###,###.## ").format(0.0));
				}
			}

			// The progress dialog is dismissed even when nothing was loaded, so it never stays
			// open after the task ends.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
	}
}
