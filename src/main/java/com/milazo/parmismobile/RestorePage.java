/*
 * Lists the backup files ending in .par found in the ParmisData/database folder on external
 * storage, and lets the user share, delete or restore each one, or make a new backup.
 * GetBackUpFiles scans that folder off the UI thread. It then fills the list and attaches a
 * per-item dialog whose actions reach the shared files list by position. Restoring goes through
 * restoreFile: after the user confirms, it passes the file name to MyDatabaseHelper.dataBackUp
 * with mode 0, rebuilds the fiscal-year and password preferences, and relaunches the app.
 * addBackUp calls dataBackUp with mode 1 and then reruns the scan so the new file appears.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Adapter.AdapterRestorePage;
import com.milazo.parmismobile.Gateways.ActivityGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestorePage extends Activity {
	
	ListView fileListView;
	AdapterRestorePage myAdapter;
	/**
	 * Backup files shown in the list. onPreExecute replaces this with a fresh empty list and
	 * doInBackground fills it. Adapter positions index straight into it, so a deletion must also
	 * remove the entry here.
	 */
	List<File> files;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the layout inflates with the localized
        // strings.
        new Localize(this).setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.restore_page);
		// The folder scan runs on a background thread, and its onPreExecute binds the list view,
		// so no view setup is needed here.
		GetBackUpFiles backUpFiles=new GetBackUpFiles();
		backUpFiles.execute();
	}

	
	/**
	 * Returns the direct children of parentDir whose names end in .par, in the order listFiles
	 * gives them; subfolders are not searched. listFiles returns null when the path is not a
	 * readable directory, and an empty list is returned in that case.
	 */
	private List<File> getListFiles(File parentDir) {
	    ArrayList<File> inFiles = new ArrayList<File>();
	    File[] files = parentDir.listFiles();
	    if (files == null) {
	        return inFiles;
	    }
	    for (File file : files) {
	    
	        if (file.getName().endsWith(".par")) {
	            inFiles.add(file);
	        }
	    }
	    return inFiles;
	}	
	/**
	 * Reloads the backup list: onPreExecute resets files and finds the list view on the UI thread,
	 * doInBackground scans storage, and onPostExecute builds a new adapter over files.
	 */
	private class GetBackUpFiles extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			File file = new File(Environment.getExternalStorageDirectory() + "/ParmisData/database/");
			// When the folder is missing it is created and files stays the empty list from
			// onPreExecute, so the list shows nothing.
			if(file.exists()){
				files = getListFiles(file);
			}else{
				file.mkdirs();
				Log.d("in resore page "	, " there is no file database");
			}
			// The Boolean result is never used; onPostExecute receives null.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Each scan builds a new adapter over the files list and replaces the old one.
			myAdapter = new AdapterRestorePage(RestorePage.this, android.R.layout.simple_list_item_1, files);
			
		    fileListView.setAdapter(myAdapter);
		    
		    fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int pos,
						long id) {
					// The tapped position is kept in a final local so the share, delete and
					// restore listeners below can index files with it.
					final int position=pos;
					final Dialog dialog=new Dialog(RestorePage.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.select_excel_dialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
					Button share=(Button)dialog.findViewById(R.id.select_dialog_share);
					Button restore=(Button)dialog.findViewById(R.id.select_dialog_restore);
					Button delete=(Button)dialog.findViewById(R.id.select_dialog_delete);
					Button open=(Button)dialog.findViewById(R.id.select_dialog_open);
					// Open is hidden and restore is shown, so the dialog offers only share, delete
					// and restore for a backup.
					open.setVisibility(View.GONE);
					
					delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final Dialog warninngDialog=new Dialog(RestorePage.this);
							warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							warninngDialog.setContentView(R.layout.warning_dialog);
							Button submit=(Button)warninngDialog.findViewById(R.id.select_dialog_ok_btn);
							Button cancel=(Button)warninngDialog.findViewById(R.id.select_dialog_cancel_btn);
							TextView title=(TextView)warninngDialog.findViewById(R.id.select_dialog_title);
							TextView body=(TextView)warninngDialog.findViewById(R.id.select_dialog_bodytext);
							title.setText(R.string.parmis);
							body.setText(R.string.are_you_sure);
							submit.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// delete() returns false when the file could not be removed,
									// and then the list is left unchanged. On success the entry at
									// the same position is dropped so the list and the adapter
									// stay in step.
									boolean flag=files.get(position).delete();
									if(flag){
										files.remove(position);
										myAdapter.notifyDataSetChanged();
										Toast.makeText(RestorePage.this, R.string.operation_done, Toast.LENGTH_SHORT).show();
										
									}else{
										Toast.makeText(RestorePage.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
									}
									
									// Both the confirmation dialog and the item dialog close,
									// whatever the outcome.
									warninngDialog.dismiss();
									dialog.dismiss();
								}
							});
							cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									warninngDialog.dismiss();
									
								}
							});
							warninngDialog.show();
							
						}
					});
					share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); //the type of file.
							sendIntent.putExtra(Intent.EXTRA_TEXT, "mobile accounting");
							// The backup is attached through a file URI built from its path.
							sendIntent.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(files.get(position)));
							startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
							dialog.dismiss();
						}
					});
					restore.setVisibility(View.VISIBLE);
					restore.setOnClickListener(new View.OnClickListener() {
						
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
			files=new ArrayList<File>();
			fileListView=(ListView)findViewById(R.id.backupfile_list);
			super.onPreExecute();
		}
		
	}
	
	
	/**
	 * Restores the database from file once the user confirms in a warning dialog. If the file no
	 * longer exists, only an error dialog is shown.
	 */
	private void restoreFile(final File file) {
		
		if(!file.exists()){
			CustomDialog.makeErrorDialog(RestorePage.this, getString(R.string.parmis), getString(R.string.no_found_backup));
		}else{
			final String fileName=file.getName();
			final Dialog dialog=new Dialog(RestorePage.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.warning_dialog);
			TextView titleTv=(TextView)dialog.findViewById(R.id.select_dialog_title);
			TextView bodyTv=(TextView)dialog.findViewById(R.id.select_dialog_bodytext);
			Button okBtn=(Button)dialog.findViewById(R.id.select_dialog_ok_btn);
			Button cancelBtn=(Button)dialog.findViewById(R.id.select_dialog_cancel_btn);
			titleTv.setText(R.string.restore_backup);
			bodyTv.setText(getString(R.string.alert_progress_restore)+"\n"+getString(R.string.alert_continue_progress));
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyDatabaseHelper db = new MyDatabaseHelper(RestorePage.this);
					// addBackUp calls the same helper with 1 and a new name; here it gets 0 and
					// the chosen file's name. If it fails, nothing after it runs and no success
					// toast is shown.
					if (!db.dataBackUp(RestorePage.this, 0, fileName)) {
						Toast.makeText(RestorePage.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					db.repairDataBase();
					
					Toast.makeText(RestorePage.this, R.string.restore_succed, Toast.LENGTH_SHORT).show();
					// A result of 0 is treated as no open fiscal year; any other id becomes the
					// current fiscal year in preferences.
					int fiscalId = new FiscalYearsTableModule(new FiscalYearsGateway(getBaseContext())
					, getBaseContext()).returnOpenFiscalYearId();
					SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
					if (fiscalId != 0) {
						// The three preferences are written with separate commits. The else branch
						// writes the same three keys when it creates a default year.
						preferences.edit().putInt("fiscalId", fiscalId).commit();
						preferences.edit().putBoolean("fiscalYearDefined", true).commit();						
						preferences.edit().putBoolean("noFiscalYear", true).commit();						
					}
					else {
						//no open fiscal year: if there are transactions, create a default one starting at the first of them
						ActivityTableModule activityTable = new ActivityTableModule(
								new ActivityGateway(RestorePage.this));
						// When there are no transactions either, the fiscal preferences keep
						// whatever values they already had.
						if(activityTable.firstTransactionDate() != null) {
						
							FiscalYearsTableModule _fiscalYearTableModule = new FiscalYearsTableModule(new FiscalYearsGateway(getBaseContext())
									, getBaseContext());
							FiscalYearObject object = new FiscalYearObject();
							object.setName(getString(R.string.def));
							object.setBeginDate(
									(new ActivityTableModule(
											new ActivityGateway(
													getBaseContext())))
									.firstTransactionDate());
							object.setEndDate(new JavaDateFormatter().getIranianDateData().toString()); // current date
							object.setStatus(1); // Open!						
							object = _fiscalYearTableModule.add(object); // add to database and returns an object with its ID set
							preferences.edit().putInt("fiscalId", object.getId())
									.commit(); // set to the latest added fiscal year
							preferences.edit()
									.putBoolean("fiscalYearDefined", true)
									.commit(); // set default fiscal year defined to true														
							preferences.edit().putBoolean("noFiscalYear", true)
									.commit();														
						}
					}
					
					// Sets the password flag from the password stored in the restored database.
					// Null, empty or "0" turns it off, a 32-character value turns it on, and any
					// other value leaves the stored flag unchanged. For example, "0" gives false
					// and a value of length 32 gives true.
					if (db.getUserPassword() == null) {
						preferences.edit().putBoolean("requre password", false).commit();
					}
					else if (db.getUserPassword().equalsIgnoreCase("") || db.getUserPassword().equals("0"))
						preferences.edit().putBoolean("requre password", false).commit();
					else if (db.getUserPassword().length() == 32) {
						preferences.edit().putBoolean("requre password", true).commit();
					}
								
					dialog.dismiss();
					Intent i;
					// Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. If that
					// activity is already in the task, the activities above it, this page
					// included, are closed.
					i = new Intent(getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName()));
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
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
		
	}

	

		/**
		 * Asks for a name and saves a backup called "<name> - <date>", with the slashes in the
		 * Iranian date replaced by dashes. An empty name gives "parmis - <date>", so no file name
		 * contains a slash from the date.
		 */
		public void addBackUp(View view) {
			final Dialog dialog=new Dialog(RestorePage.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.save_backup);
			Button okBtn=(Button)dialog.findViewById(R.id.backup_submit);
			Button canelBtn=(Button)dialog.findViewById(R.id.backup_cancel);
			TextView title=(TextView)dialog.findViewById(R.id.backup_dialog_title);
			TextView body=(TextView)dialog.findViewById(R.id.backup_dialog_body);
			title.setText(R.string.alert_save_name_backup);
			body.setText(R.string.enter_backup_name);
			final EditText pathName=(EditText)dialog.findViewById(R.id.backup_path_input);
			okBtn.setOnClickListener(new View.OnClickListener() {
				// One helper is created with the listener and reused on every OK click.
				MyDatabaseHelper db=new MyDatabaseHelper(RestorePage.this);
				@Override
				public void onClick(View v) {
					String path=pathName.getText().toString();
				    JavaDateFormatter jdf=new JavaDateFormatter();
				    if(path.equals("")){
				    	path="parmis - "+jdf.getIranianDate().replace("/", "-");
				    }else{
				    	path=path+" - "+jdf.getIranianDate().replace("/", "-");
				    }
				    // Mode 1 writes a backup under the built name. On failure, the
				    // storage-unavailable error dialog is shown instead of a toast.
				    if(db.dataBackUp(RestorePage.this, 1, path)){
				    	Toast.makeText(RestorePage.this, R.string.success_build_backup, Toast.LENGTH_SHORT).show();
				    }else{
				    	CustomDialog.makeErrorDialog(RestorePage.this, getString(R.string.parmis), getString(R.string.unavailable_storage));
				    }
				    dialog.dismiss();
				    // The list is rescanned whatever the outcome, so a newly written file appears.
				    GetBackUpFiles backUpFiles=new GetBackUpFiles();
				    backUpFiles.execute();
				}
			});
			canelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			dialog.show();
		}

		public void goHome(View view) {
			// Closing this activity returns to whatever screen opened it.
			finish();
		}

		
}
