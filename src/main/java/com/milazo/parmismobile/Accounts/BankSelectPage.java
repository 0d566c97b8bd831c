/*
 * Shows the banks returned by the database in a grid, lets the user pick one to send back to the
 * calling screen, and lets the user add, rename or delete banks. prepareData loads two parallel
 * lists from db.selectbanks(): bank names and a per-bank flag string. Every handler indexes both
 * lists by grid position, so they must stay aligned. A tap returns the bank name and its id, as a
 * string, through setResult; the result code depends on Sendfrom, which onCreate derives from the
 * "Sendfrom" extra. A long press opens a delete confirmation when the flag is "1", and an
 * edit/delete menu otherwise.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.adapter.AdapterBankSelectPage;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

public class BankSelectPage extends Activity {
	
	MyDatabaseHelper db;
	GridView bankselectlist;
	ArrayAdapter<String> bankAdapter ;
	/**
	 * Set in onCreate: 2 when the caller sent "AddTransaction", 1 for "Edit", 0 otherwise. A tap
	 * uses it to choose the result code and extras.
	 */
	int Sendfrom;
	/**
	 * Parallel to systematicList: entry i of each list describes the same grid cell, and the
	 * adapter displays this list directly.
	 */
	List<String> bank_list;
	/**
	 * Holds one numeric flag string per bank. A long press parses it, and "1" limits the choice to
	 * deletion. Banks added through addnewbank get "0".
	 */
	List<String> systematicList;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize localize = new Localize(this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bankspage_layout);
		
		db = new MyDatabaseHelper(BankSelectPage.this);
		bankselectlist = (GridView) findViewById(R.id.bankselectlist);
		bankselectlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				
				MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
				// The id is looked up by name. The add and rename dialogs reject names that
				// isBankNameDuplicate reports, which keeps this lookup unambiguous.
				int bankId = db.bankname_c_id(bank_list.get(position));
			
				// For the Edit caller, the BankAccount it sent under "bank object" is passed back
				// too, so EditBankAccount can rebuild its form from it after merging these extras.
				if (Sendfrom == 1){
					
					BankAccount bankAccount = new BankAccount();
					bankAccount = (BankAccount) getIntent().getSerializableExtra("bank object");
					Intent intent = new Intent();
					
					intent.putExtra("Bankid", ""+bankId);
					intent.putExtra("Bankname", bank_list.get(position));
					intent.putExtra("bank object", bankAccount);
					// 1000 is the result code EditBankAccount.onActivityResult checks for.
					setResult(1000,intent);
					finish();

										
				} else if (Sendfrom == 0){

					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					intent.putExtra("Bankname", bank_list.get(position));
					intent.putExtra("Bankid", ""+bankId);
					setResult(1000,intent);
					finish();
					
				} else if (Sendfrom == 2){


					Intent intent = new Intent();

					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					intent.putExtra("Bankid", ""+bankId);
					intent.putExtra("Bankname", bank_list.get(position));
					// The AddTransaction caller gets result code 2200 and no bank object.
					setResult(2200,intent);
					finish();
					
				}
			}
			
		
		});

		bankselectlist.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int positoin, long arg3) {

				int deleteable;
				// parseInt throws NumberFormatException if the flag string is not an integer.
				deleteable = Integer.parseInt(systematicList.get(positoin));

				// Flag 1 offers only the delete confirmation; any other value opens the
				// edit/delete menu.
				if (deleteable == 1){
					final Dialog dialog = new Dialog(BankSelectPage.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.warning_dialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
					TextView bodytext = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
					Button ok = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
					Button cancel = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

					//set text
					title.setText(R.string.parmis);
					bodytext.setText(R.string.do_you_want_to_delete_this_bank);

					//bttn click
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
							// The row is deleted by name. The same index is then removed from both
							// lists so they stay aligned, and notifyDataSetChanged redraws the
							// grid without reloading. positoin is captured at long-press time, so
							// it relies on the lists not changing while the dialog is open.
							db.deleteBankFromBankTable(bank_list.get(positoin));
							systematicList.remove(positoin);
							bank_list.remove(positoin);
							bankAdapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}else {

					final Dialog mainDialog = new Dialog(BankSelectPage.this);
					mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					mainDialog.setContentView(R.layout.itemlongpress);
					
					Button delete = (Button) mainDialog.findViewById(R.id.long_i_delete);
					Button edit = (Button) mainDialog.findViewById(R.id.long_i_edit);
					
					edit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							final Dialog dialog = new Dialog(BankSelectPage.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.save_backup);
							
							Button submit = (Button) dialog.findViewById(R.id.backup_submit);
							Button cancel = (Button) dialog.findViewById(R.id.backup_cancel);
							TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
							TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
							
							title.setText(R.string.parmis);
							body.setText(R.string.enter_bank_name);
							
							//about edittext
							final EditText bankName = (EditText) dialog.findViewById(R.id.backup_path_input);

							submit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);

									String bankTitle = bankName.getText().toString();

									// An empty name only shows a toast, and the dialog stays open
									// for another try.
									if (!bankTitle.equals("")) {
										boolean duplicate = db.isBankNameDuplicate(bankTitle);
										if (!duplicate) {
											MyDatabaseHelper db2 = new MyDatabaseHelper(BankSelectPage.this);
											// The rename goes by the old name. prepareData then
											// reloads both lists and builds a new adapter instead
											// of patching the existing ones.
											db2.updateBankFromBankTable(bank_list.get(positoin), bankTitle);
											dialog.dismiss();

											mainDialog.dismiss();
											prepareData();
										} else {
											toast = Toast.makeText(BankSelectPage.this, R.string.duplicate_bank_name, Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									} else {
										toast = Toast.makeText(BankSelectPage.this, R.string.enter_bank_name, Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								}
							});

							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
					
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							final Dialog dialog = new Dialog(BankSelectPage.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.warning_dialog);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

							TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
							TextView bodytext = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
							Button ok = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
							Button cancel = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);

							//set text
							title.setText(R.string.parmis);
							bodytext.setText(R.string.do_you_want_to_delete_this_bank);

							//bttn click
							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
									// This path matches the direct-delete path above, and it also
									// closes the edit/delete menu behind the confirmation.
									db.deleteBankFromBankTable(bank_list.get(positoin));
									systematicList.remove(positoin);
									bank_list.remove(positoin);
									bankAdapter.notifyDataSetChanged();
									dialog.dismiss();
									mainDialog.dismiss();
								}
							});

							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});

							dialog.show();
						}
					});
					
					mainDialog.show();
				}


				// Returning true reports the long press as consumed.
				return true;
			}

			
		});

		// The lists must exist before any click can index them. Sendfrom is read afterwards and
		// stays 0 until then.
		prepareData();

		
		if(getIntent() != null){

			// getStringExtra returns null when the extra is missing, and send.matches would then
			// throw NullPointerException, so callers must supply "Sendfrom".
			String send = getIntent().getStringExtra("Sendfrom");

			// matches tests the whole string against a regex. These literals have no special
			// characters, so it works as equality here.
			if (send.matches("AddTransaction")){
				Sendfrom = 2;
				
			} else if (send.matches("Edit")){
				Sendfrom = 1;
				
			}else {
				Sendfrom = 0;
			}
				
		}
	}


	public void prepareData(){

		List<String> bankPrepareList = new ArrayList<String>();
		MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
		ArrayList<List<String>> listOfLists = db.selectbanks();
		// Index 1 holds the flags and index 0 holds the names, the same order the click handlers
		// assume.
		systematicList = listOfLists.get(1);
		bank_list = listOfLists.get(0);
		// The adapter wraps bank_list itself, so later add and remove calls on that list appear
		// after notifyDataSetChanged.
		bankAdapter = new AdapterBankSelectPage(BankSelectPage.this,android.R.layout.simple_list_item_1, bank_list);
		bankselectlist.setAdapter(bankAdapter);
	}

	/**
	 * Takes a View so it can serve as a click handler. The save_backup dialog layout is reused for
	 * the name input.
	 */
	public void addnewbank(View arg0) {
		final Dialog dialog = new Dialog(BankSelectPage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);
		
		Button submit = (Button) dialog.findViewById(R.id.backup_submit);
		Button cancel = (Button) dialog.findViewById(R.id.backup_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.backup_dialog_title);
		TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
		
		title.setText(R.string.parmis);
		body.setText(R.string.enter_bank_name);
		
		//about edittext
		final EditText bankName = (EditText) dialog.findViewById(R.id.backup_path_input);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//check for duplication
				
				MyDatabaseHelper db = new MyDatabaseHelper(BankSelectPage.this);
				String bankTitle = bankName.getText().toString();
				// An empty name and a duplicate name each show a centred toast and keep the dialog
				// open.
				if (!bankTitle.equals("")){
					
					boolean dublicate = db.isBankNameDuplicate(bankTitle);
					
					if (!dublicate){
						
						MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(BankSelectPage.this);
						// The new bank is appended to both lists in step, with flag "0", and
						// written to the database. The grid shows it last until the next
						// prepareData reload.
						systematicList.add("0");
						bank_list.add(bankTitle);
						myDatabaseHelper.addBankToBankList(bankTitle);
						bankAdapter.notifyDataSetChanged();
						dialog.dismiss();
						
					} else {

						toast = Toast.makeText(BankSelectPage.this, R.string.duplicate_bank_name, Toast.LENGTH_SHORT);
			        	toast.setGravity(Gravity.CENTER, 0, 0);
			        	toast.show();
			        	
					}
					
				} else {

					toast = Toast.makeText(BankSelectPage.this, R.string.enter_bank_name, Toast.LENGTH_SHORT);
		        	toast.setGravity(Gravity.CENTER, 0, 0);
		        	toast.show();		        	
				}
				
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
		
		
	}

	/**
	 * Inflates R.menu.main; returning true makes the menu shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
