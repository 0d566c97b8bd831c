/*
 * Lists backup files from the ParmisData/database folder on external storage and lets the user
 * share, delete or restore each one, or create a new backup. In onCreate, GetBackUpFiles fills the
 * shared files list off the UI thread and then attaches an adapter and a click listener. Each
 * click opens a dialog whose handlers index into files by the clicked position. Restoring calls
 * MyDatabaseHelper.dataBackUp with mode 0 and the file name, and creating a backup calls it with
 * mode 1. After a restore the code rebuilds the fiscal-year and password preferences, re-registers
 * reminders and relaunches the app.
 */
package com.milazo.parmismobile.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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

import com.milazo.parmismobile.Adapter.AdapterRestorePage;
import com.milazo.parmismobile.Cheq.CheqReminder;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.InstallmentReminder;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.Task.TaskReminder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestorePage extends Activity {

	/**
	 * Backs the adapter. onPreExecute replaces it with a new empty list on each scan and
	 * doInBackground fills it. Deleting removes entries from it so that list positions keep
	 * matching adapter rows.
	 */
	List<File> files;
	ListView fileListView;
	AdapterRestorePage myAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize localize = new Localize(this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.restore_page);
		// Started after setContentView, because onPreExecute looks up the list view in that
		// layout.
		GetBackUpFiles backUpFiles = new GetBackUpFiles();
		backUpFiles.execute();
	}

	/**
	 * The task's result is always null. onPreExecute runs on the UI thread to reset files and find
	 * the list view. doInBackground scans the folder, and onPostExecute builds a fresh adapter and
	 * listener on the UI thread.
	 */
	private class GetBackUpFiles extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/ParmisData/database/");
			// If the folder is missing it is created. files then stays the empty list from
			// onPreExecute, so the screen shows no rows.
			if(file.exists())
				files = getListFiles(file);
			else
			{
				file.mkdirs();
				Log.d("in resore page "," there is no file database");
			}
			return null;
		}
		 @Override
		 protected void onPostExecute(Boolean result) {
		 // A new adapter is built on every run, so a rescan after addBackUp replaces the old rows
		 // with the current folder contents.
		 myAdapter =  new AdapterRestorePage(RestorePage.this,	
					android.R.layout.simple_list_item_1, files);
			fileListView.setAdapter(myAdapter);
			fileListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long id) {
					// Captured as final so the nested button listeners can index files with the
					// row that was clicked.
					final int position = pos;
					final Dialog dialog = new Dialog(RestorePage.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.select_excel_dialog);
					dialog.getWindow().setBackgroundDrawable(
				            new ColorDrawable(Color.TRANSPARENT));
					final Button share = (Button) dialog
							.findViewById(R.id.select_dialog_share);
					final Button restore = (Button) dialog
							.findViewById(R.id.select_dialog_restore);
					final Button delete = (Button) dialog
							.findViewById(R.id.select_dialog_delete);
					final Button open = (Button) dialog
							.findViewById(R.id.select_dialog_open);
					// The dialog layout is shared with other screens, so this hides the open
					// button and makes restore visible below.
					open.setVisibility(View.GONE);
					delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog warninngDialog = new Dialog(
									RestorePage.this);
							warninngDialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							warninngDialog.setContentView(R.layout.warning_dialog);
							Button submit = (Button) warninngDialog
									.findViewById(R.id.select_dialog_ok_btn);
							Button cancel = (Button) warninngDialog
									.findViewById(R.id.select_dialog_cancel_btn);
							TextView title = (TextView) warninngDialog
									.findViewById(R.id.select_dialog_title);
							TextView body = (TextView) warninngDialog
									.findViewById(R.id.select_dialog_bodytext);
							title.setText(R.string.parmis);
							body.setText(R.string.are_you_sure);
							submit.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The file is deleted from disk first. Only if that succeeds
									// is it removed from files and the adapter refreshed, so the
									// list never drops a file that still exists. Both dialogs
									// close whether or not the delete worked.
									boolean flag = files.get(position).delete();
									if (flag) {
										files.remove(position);
										myAdapter.notifyDataSetChanged();
										Toast.makeText(RestorePage.this,
												R.string.operation_done,
												Toast.LENGTH_SHORT).show();
									} else
										Toast.makeText(RestorePage.this,
												R.string.failed_operation,
												Toast.LENGTH_SHORT).show();
									warninngDialog.dismiss();
									dialog.dismiss();
								}
							});
							cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									warninngDialog.dismiss();

								}
							});
							warninngDialog.show();

						}
					});
					share.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends the file as a generic binary stream through the system
							// chooser, using a file Uri built from the File.
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent
									.setType("application/octet-stream");
							sendIntent.putExtra(Intent.EXTRA_TEXT,
									"mobile accounting");
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
									.fromFile(files.get(position)));
							startActivity(Intent.createChooser(sendIntent,
									getString(R.string.share)));
							dialog.dismiss();
						}
					});
					restore.setVisibility(View.VISIBLE);

					restore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							restoreFile(files.get(position));
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			});
		 super.onPostExecute(result);
		 }
		 
		 @Override
		protected void onPreExecute() {
		files = new ArrayList<File>();
		fileListView = (ListView) findViewById(R.id.backupfile_list); 
		super.onPreExecute();
		}
	}
	
	
	/**
	 * Scans only the given folder, without descending into subfolders. It keeps names ending in
	 * ".par" or ".sqlite", and the match is case-sensitive, so "a.PAR" is skipped. Entries keep
	 * the order listFiles returns.
	 */
	private List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		// listFiles returns null when the directory can't be read
		if (files == null)
			return inFiles;
		for (File file : files) {
			if (file.getName().endsWith(".par")
					|| file.getName().endsWith(".sqlite")) {
				inFiles.add(file);
			}
		}
		return inFiles;
	}

	/**
	 * Checks again that the file exists, since it may have gone after the list was built. Only
	 * after the user confirms does the restore run.
	 */
	private void restoreFile(File file) {
		if (!file.exists()) {
			CustomDialog.makeErrorDialog(RestorePage.this,
					getString(R.string.parmis),
					getString(R.string.no_found_backup));
		} else {
			final String fileName = file.getName();
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.warning_dialog);
			TextView titleTv = (TextView) dialog
					.findViewById(R.id.select_dialog_title);
			TextView bodyTv = (TextView) dialog
					.findViewById(R.id.select_dialog_bodytext);
			Button okBtn = (Button) dialog
					.findViewById(R.id.select_dialog_ok_btn);
			Button cancelBtn = (Button) dialog
					.findViewById(R.id.select_dialog_cancel_btn);

			titleTv.setText(R.string.restore_backup);
			bodyTv.setText(getString(R.string.alert_progress_restore)
					+ "\n"
					+ getString(R.string.alert_continue_progress));
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDatabaseHelper db = new MyDatabaseHelper(
							RestorePage.this);
					// On failure the code returns at once, so no repair, preference change or
					// relaunch happens.
					if (!db.dataBackUp(RestorePage.this, 0, fileName)) {
						dialog.dismiss();
						CustomDialog.makeErrorDialog(RestorePage.this,
								getString(R.string.parmis),
								getString(R.string.failed_operation));
						return;
					}
					db.repairDataBase();

					Toast.makeText(
							RestorePage.this,
							R.string.restore_succed,
							Toast.LENGTH_SHORT).show();
					
					//we should set open fiscal year id
					int fiscalId = new FiscalYearsTableModule(new FiscalYearsGateway(
							RestorePage.this.getBaseContext()), RestorePage.this.getBaseContext())
							.returnOpenFiscalYearId();
					// These preferences also hold the password flag set below. A stored password
					// that is null, empty or "0" sets "requre password" to false, and one exactly
					// 32 characters long sets it to true. Any other length leaves the flag as it
					// was.
					SharedPreferences preferences = getSharedPreferences(
							"parmisPreference", MODE_PRIVATE);
					// A fiscal id of 0 is taken to mean the restored data has no open fiscal year.
					// A nonzero id is stored, and both fiscal flags are set to true.
					if(fiscalId != 0)
					{
						preferences.edit()
						.putInt("fiscalId", fiscalId).commit();
						preferences.edit()
							.putBoolean("fiscalYearDefined", true)
							.commit();
						
						preferences.edit()
						.putBoolean("noFiscalYear",
								true).commit();	
					}else{
						// A default fiscal year is created only when the restored data holds at
						// least one transaction. With no transactions, the fiscal preferences keep
						// their previous values.
						if(new ActivityTableModule(new ActivityGateway(RestorePage.this)).firstTransactionDate() != null){
							FiscalYearsTableModule _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(
									RestorePage.this.getBaseContext()), RestorePage.this.getBaseContext());
						FiscalYearObject object = new FiscalYearObject();
						object.setName(RestorePage.this.getString(R.string.def));
						object.setBeginDate(new ActivityTableModule(new ActivityGateway(RestorePage.this.getBaseContext())).firstTransactionDate());
						// The range runs from the first transaction date to the current Iranian
						// date, and status 1 is set on the new year. The id stored below is the
						// one on the object returned by add.
						object.setEndDate(new JavaDateFormatter().getIranianDateData().toString());
						object.setStatus(1);
						
						object = _fiscalYearTableModule.add(object);
						
						preferences.edit()
						.putInt("fiscalId", object.getId()).commit();
						preferences.edit()
							.putBoolean("fiscalYearDefined", true)
							.commit();
						
						preferences.edit()
						.putBoolean("noFiscalYear",
								true).commit();
						}
					}
					// check pass is set or not in when
					// app has installed
					if (db.getUserPassword() == null)
						preferences.edit()
								.putBoolean("requre password", false)
								.commit();
					else if (db.getUserPassword().equalsIgnoreCase("")
							|| db.getUserPassword().equals("0"))
						preferences.edit()
								.putBoolean("requre password", false)
								.commit();
					else if (db.getUserPassword().length() == 32)
						preferences.edit()
								.putBoolean("requre password", true)
								.commit();

					// Task, cheque and installment reminders
					TaskReminder reminder = new TaskReminder(
							RestorePage.this);
					// Re-registers task, cheque and installment reminders, in that order, from the
					// restored data.
					reminder.setAllReminder();
					CheqReminder cheqReminder = new CheqReminder(
							RestorePage.this);
					cheqReminder.setAllReminder();
					InstallmentReminder installmentReminder = new InstallmentReminder(
							RestorePage.this);
					installmentReminder.setAllReminder();
					dialog.dismiss();
					// Relaunches the app's launch activity with CLEAR_TOP so its screens reload
					// from the restored database. This activity does not call finish itself.
					Intent i = new Intent(getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName()));
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	/**
	 * Its signature fits a View click handler. It asks for a name and builds the backup file name
	 * from it: an empty input gives "parmis - " plus the Iranian date with "/" replaced by "-", so
	 * a date "Y/M/D" becomes "parmis - Y-M-D". An input "x" gives "x - Y-M-D".
	 */
	public void addBackUp(View view) {
		// Create Dialog for add name
		final Dialog dialog = new Dialog(RestorePage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);

		Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
		Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
		TextView title = (TextView) dialog
				.findViewById(R.id.backup_dialog_title);
		TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);

		title.setText(R.string.alert_save_name_backup);
		body.setText(R.string.enter_backup_name);

		final EditText pathName = (EditText) dialog
				.findViewById(R.id.backup_path_input);
		okBtn.setOnClickListener(new OnClickListener() {
			// Created once when the listener is built and reused on every click of OK.
			MyDatabaseHelper db = new MyDatabaseHelper(RestorePage.this);

			@Override
			public void onClick(View v) {
				String path = pathName.getText().toString();
				JavaDateFormatter jdf = new JavaDateFormatter();
				if (path.equals(""))
					path = "parmis - " + jdf.getIranianDate().replace("/", "-");
				else
					path = path + " - "
							+ jdf.getIranianDate().replace("/", "-");
				if (db.dataBackUp(RestorePage.this, 1, path))
					Toast.makeText(RestorePage.this,
							R.string.success_build_backup,
							Toast.LENGTH_SHORT).show();
				else
					CustomDialog.makeErrorDialog(RestorePage.this,
							getString(R.string.parmis),
							getString(R.string.unavailable_storage));
				dialog.dismiss();
				// Rescans the folder whether the backup succeeded or not, rebuilding the adapter
				// so a new file appears.
				GetBackUpFiles backUpFiles = new GetBackUpFiles();
			backUpFiles.execute();
				
			}
		});
		canelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only closes this screen and returns to whatever activity lies beneath it.
	 */
	public void goHome(View view) {
		finish();
	}

}
