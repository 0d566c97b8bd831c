/*
 * Lists the .xls files in the ParmisData/Report/Excel folder on external storage and lets the user
 * share, open or delete each one. onCreate starts GetExcelFiles. Its onPreExecute resets the
 * shared files list and binds the list view, its doInBackground creates the folder if needed and
 * fills the list through getListFiles, and its onPostExecute attaches the adapter and a click
 * handler that opens a per-file action dialog. Adding a report opens ExcelAccountPicker for a
 * result, and a returned file name triggers a rescan. The files list is shared by the task, the
 * adapter and every dialog handler, which index it by the clicked row position.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterShowExcelPage;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowExcelReport extends Activity {
	/**
	 * Looked up in GetExcelFiles.onPreExecute, so it stays null until the first scan starts.
	 */
	ListView excelListView;
	/**
	 * Replaced with an empty list before each scan and filled on the background thread; click
	 * handlers index it by row, so it must stay in step with the adapter.
	 */
	List<File> files;
	AdapterShowExcelPage myAdapter;

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStop so the tracker sees each visible session
		// of this screen.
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

	public void goHome(final View view) {
		this.finish();
	}

	/**
	 * Every menu item opens Setting, whichever item was picked.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final Intent intent = new Intent(this, Setting.class);

		this.startActivity(intent);

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		final MenuInflater blowup = this.getMenuInflater();

		blowup.inflate(R.menu.activity_menu, menu);

		return true;
	}

	/**
	 * The "From" extra tells GetInformation which screen asked for help.
	 */
	public void moreInfo(final View view) {
		final Intent intent = new Intent(this, GetInformation.class);

		intent.putExtra("From", "ShowExcelReport");
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only request 120 from addNewExcelRep is handled here. Result 1200 with a fileName extra
		// rescans the folder so the new file shows up, and result 1400 shows a failure toast.
		if (requestCode == 120) {
			if (resultCode == 1200) {
				if (data.getStringExtra("fileName") != null) {
					new GetExcelFiles().execute();
				}
			} else if (resultCode == 1400) {
				Toast.makeText(this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Localize localize = new Localize(ShowExcelReport.this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.show_excel_activity);
		// The task must start after setContentView, because its onPreExecute looks up the list
		// view in this layout.
		final GetExcelFiles getEF = new GetExcelFiles();

		getEF.execute();
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
        LocaleTypes llang = Localize.getLocale();
        // The help button keeps its layout space but is hidden for every locale except PersianIR.
        if (llang != LocaleTypes.PersianIR) {
            btnHelp.setVisibility(View.INVISIBLE);
        }


	}

	public void addNewExcelRep(final View view) {
		// Only the MEDIA_MOUNTED state counts as usable storage. Any other state, such as
		// read-only, shows an error dialog instead.
		final Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {
			final Intent intent = new Intent(ShowExcelReport.this, ExcelAccountPicker.class);

			intent.putExtra("dialogMode", "true");
			// The reply comes back through onActivityResult with request code 120.
			startActivityForResult(intent, 120);
		} else {
			CustomDialog.makeErrorDialog(ShowExcelReport.this, getString(R.string.parmis), getString(R.string.unavailable_storage));
		}
	}

	/**
	 * Scans only the direct children of parentDir and keeps names ending in ".xls" with
	 * case-sensitive matching. For example, "a.xls" is kept, while "a.XLS" and "a.xlsx" are
	 * skipped.
	 */
	private List<File> getListFiles(final File parentDir) {
		final ArrayList<File> inFiles = new ArrayList<File>();
		final File[] files = parentDir.listFiles();

		// listFiles returns null when the path is not a readable directory, so an empty list is
		// returned instead.
		if (files == null) {
			return inFiles;
		}

		for (final File file : files) {
			if (file.getName().endsWith(".xls")) {
				inFiles.add(file);
			}
		}

		return inFiles;
	}

	/**
	 * The Boolean result is always null and unused; the outcome is carried by the shared files
	 * field.
	 */
	private class GetExcelFiles extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(final Void... params) {
			boolean dirFlag = false;
			// mkdirs creates any missing parent folders as well as the last one.
			final File dirCreatefp = new File(Environment.getExternalStorageDirectory() + "/ParmisData/Report/Excel/");

			// dirFlag ends up true if the folder already exists or mkdirs succeeded. If it is
			// false, files stays the empty list set in onPreExecute.
			if (dirCreatefp.exists()) {
				Log.d("in database method", "File is exsist before");
				dirFlag = true;
			} else {
				Log.d("in database method", "File made in runtime");
				dirFlag = dirCreatefp.mkdirs();
			}

			if (dirFlag) {
				files = getListFiles(dirCreatefp);
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Runs on the UI thread after the scan, so the adapter is rebuilt over the freshly
			// filled list on every rescan.
			myAdapter = new AdapterShowExcelPage(ShowExcelReport.this, android.R.layout.simple_list_item_1, files);
			excelListView.setAdapter(myAdapter);
			excelListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
					// The clicked position is captured so the share, open and delete handlers all
					// act on the same list entry.
					final int position = pos;
					final Dialog dialog = new Dialog(ShowExcelReport.this);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.select_excel_dialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

					final Button share = (Button) dialog.findViewById(R.id.select_dialog_share);
					final Button open = (Button) dialog.findViewById(R.id.select_dialog_open);
					final Button delete = (Button) dialog.findViewById(R.id.select_dialog_delete);

					// Delete asks for confirmation in a second dialog before removing anything.
					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							final Dialog warninngDialog = new Dialog(ShowExcelReport.this);

							warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							warninngDialog.setContentView(R.layout.warning_dialog);

							final Button submit = (Button) warninngDialog.findViewById(R.id.select_dialog_ok_btn);
							final Button cancel = (Button) warninngDialog.findViewById(R.id.select_dialog_cancel_btn);
							final TextView title = (TextView) warninngDialog.findViewById(R.id.select_dialog_title);
							final TextView body = (TextView) warninngDialog.findViewById(R.id.select_dialog_bodytext);

							title.setText(R.string.parmis);
							body.setText(R.string.are_you_sure);
							submit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
									boolean flag = false;

									// The list entry is removed only if the file was actually
									// deleted, so the list keeps matching what is on storage.
									flag = files.get(position).delete();
									if (flag) {
										files.remove(position);
										myAdapter.notifyDataSetChanged();
										Toast.makeText(ShowExcelReport.this, R.string.operation_done, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(ShowExcelReport.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
									}

									// Both dialogs close whether or not the delete worked.
									warninngDialog.dismiss();
									dialog.dismiss();
								}
							});
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
									warninngDialog.dismiss();
								}
							});
							warninngDialog.show();
						}
					});

					share.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							final Intent sendIntent = new Intent();

							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("application/vnd.ms-excel");
							sendIntent.putExtra(Intent.EXTRA_TEXT, "mobile accounting");
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
							startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
							dialog.dismiss();
						}
					});
					// Open asks the system to view the file with the Excel MIME type.
					open.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							final Intent intent = new Intent(Intent.ACTION_VIEW);

							intent.setDataAndType(Uri.fromFile(files.get(position)), "application/vnd.ms-excel");
							try {
								// If no app can open the file, a toast is shown instead of
								// crashing.
								startActivity(intent);
							} catch (final ActivityNotFoundException e) {
								Toast.makeText(ShowExcelReport.this, R.string.dont_app_open_excel, Toast.LENGTH_SHORT).show();
							}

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
			// Runs on the UI thread before the scan, so a failed scan still leaves an empty,
			// non-null list for the adapter.
			files = new ArrayList<File>();
			excelListView = (ListView) findViewById(R.id.excel_show_page_list);
			// With no files, the list view shows the exl_rep_emptylist view instead of rows.
			excelListView.setEmptyView(findViewById(R.id.exl_rep_emptylist));
			super.onPreExecute();
		}
	}
}
