/*
 * Shows the sub-accounts of the account whose id arrives as the "ParentId" extra, as an expandable
 * list: each group is a sub-account title and its children are the leaf-account titles beneath it,
 * loaded by MyDatabaseHelper.selectSubAccount. Taps record a {group, child} position in selector,
 * which the footer buttons footerEdit and footerDelete read, while long presses open dialogs that
 * add, edit or delete the pressed row. Edits run in other activities, and the list is rebuilt by
 * listRefresh in onResume and after any RESULT_OK result. For parent ids 5 and 6, transmitt moves
 * their accounts and activity rows under the account from GetPersonsAccount and records a per-root
 * flag in this activity's preferences.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.utility.logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SubAccounts extends Activity {

	ExpandableListAdapters listAdapter;
	ExpandableListView listView;
	/**
	 * Maps each group title to its child titles; its key order fixes the group order, and the
	 * adapter keeps this same map object, so removals made by the adapter change it too.
	 */
	LinkedHashMap<String, List<String>> listDataChild;
	/**
	 * Group titles in key order of listDataChild; selector indexes into this list.
	 */
	List<String> listDataHeader;
	String rootname;
	TextView rootTitle;
	int rootId;
	int checkedCounter = 0;
	/**
	 * Current selection as {groupIndex, childIndex}: {-1, -1} means nothing selected and {g, -1}
	 * means group g itself, for example {2, -1} picks the third group title.
	 */
	int[] selector = new int[]{-1, -1};
	String subaccounts;
	String leafs;
	String header_title;
	String lastPosition;
	ImageButton editButton;
	ImageButton deleteButton;
	MyDatabaseHelper db;
	View oldView;
	/**
	 * True when the intent carries fromTransaction=true; it is forwarded to the edit and add
	 * screens and stops the back key from finishing this activity.
	 */
	boolean hasResult = false;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void goHome(View view)
	{
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every options item, whatever its id, opens the Setting screen.
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	public void moreInfo(View view)
	{
		Intent intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "SubAccounts");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only when hasResult is false; in every case the key is reported as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!hasResult) {
				finish();
			}
		}
		return false;
	}

	/**
	 * Rebuilds both data lists from the database and attaches a fresh adapter, which also drops
	 * the expanded state of the groups.
	 */
	private void listRefresh() {
		prepareListData();
		// The rebuilt list may hold other rows at the selected positions.
		selector = new int[]{-1, -1};
		listAdapter = new ExpandableListAdapters(this, listDataHeader,
				listDataChild, listView);
		listView.setAdapter(listAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setup localize
		Localize localize = new Localize(this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subaccount_layout);
		db = new MyDatabaseHelper(this);
		listView = (ExpandableListView) findViewById(R.id.expandedList);

		try {

			// With no extras at all, getExtras returns null and getBoolean throws; the catch then
			// leaves hasResult false.
			Bundle extras = getIntent().getExtras();
			hasResult = extras.getBoolean("fromTransaction", false);
		} catch (Exception e) {
			Log.d("sub account", "from main");
		}

		// ParentId must be present as a decimal string; a missing or non-numeric value throws here
		// and the activity fails to start.
		rootId = Integer.parseInt(getIntent().getStringExtra("ParentId"));

		// getPreferences gives the preferences file private to this activity, the same one
		// transmitt writes its flags to.
		SharedPreferences shp = getPreferences(Context.MODE_PRIVATE);
		boolean transmitted5 = shp.getBoolean("transmitted5", false);
		boolean transmitted6 = shp.getBoolean("transmitted6", false);

		if(rootId == 5 || rootId == 6)
			findViewById(R.id.imageButton3).setVisibility(View.VISIBLE);

		// The prompt appears while either root is still unmarked, for example transmitted5 true
		// and transmitted6 false still shows it.
		if((rootId == 5 || rootId == 6) && (!transmitted5 || !transmitted6)) {

			AlertDialog d = new AlertDialog.Builder(this)
				.setTitle("پیام")
				.setMessage(R.string.persons_added_message)
				.setPositiveButton(R.string.transfer_all, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Both roots are always moved together; restarting with the same intent
						// and finishing this instance makes the new screen load the moved data.
						transmitt(5);
						transmitt(6);
						startActivity(getIntent());
						finish();
						arg0.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).create();
			d.show();
		}


		prepareListData();
		listAdapter = new ExpandableListAdapters(this, listDataHeader, listDataChild, listView);

		listView.setAdapter(listAdapter);

		rootTitle = (TextView)findViewById(R.id.subaccount_header);
		// The header text is the accounts label followed by the title that id_c_title returns for
		// rootId.
		rootTitle.setText(getString(R.string.accounts) + " " + db.id_c_title(rootId));



	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this rebuilds the list that onCreate just built; any exception during
		// the rebuild is swallowed and the old adapter stays.
		try {
			listRefresh();
		} catch (Exception ex) {

		}
	}

	/**
	 * Same confirmation as the one in onCreate, but shown on every call regardless of the stored
	 * flags.
	 */
	public void transmittAccounts(View view) {
		AlertDialog d = new AlertDialog.Builder(this)
				.setTitle("پیام")
				.setMessage(R.string.persons_added_message)
				.setPositiveButton(R.string.transfer_all, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						transmitt(5);
						transmitt(6);
						startActivity(getIntent());
						finish();
						arg0.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).create();
		d.show();
	}

	/**
	 * Uses its own DBContext, and its rootId parameter hides the field, so it can move either root
	 * while the screen shows another.
	 */
	private void transmitt(int rootId) {

		DBContext db = new DBContext(this);

		try {
			// Direct children of the root; rootId + "" turns the id into the string form that the
			// bind arguments need.
			Cursor cur = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_parent_id=?", new String[]{rootId + ""});

			if(cur.moveToFirst()) {
				do {
					// create the person account
					db.CreatePersonOfAccount(db.getAccount(cur.getInt(0)), false);

					// Second level: the children of the current direct child.
					Cursor cur2 = db.rawQuery("SELECT ac_id FROM accounts WHERE ac_parent_id=? ", new String[]{cur.getInt(0) + ""});

					if(cur2.moveToFirst()) {
						do{
							db.CreatePersonOfAccount(db.getAccount(cur2.getInt(0)), false);
							// Each grandchild also gets a person record, and the accounts under it
							// are moved to the account from GetPersonsAccount.
							db.execSQL("UPDATE accounts SET ac_parent_id=? WHERE ac_parent_id=?", new String[]{db.GetPersonsAccount() + "", cur2.getInt(0) + ""});
						}
						while(cur2.moveToNext());
					}
					cur2.close();
				}
				while(cur.moveToNext());
			}

			cur.close();

			// Only after the nested loops are the root's direct children moved to the account from
			// GetPersonsAccount, so the queries above still find them under rootId.
			db.execSQL("UPDATE accounts SET ac_parent_id=? WHERE ac_parent_id=?", new String[]{db.GetPersonsAccount() + "", rootId + ""});

			ContentValues cv = new ContentValues();
			cv.put("act_pay_root_id", db.GetPersonsAccount());
			// Pay-side rows whose root is the old root now point at the account from
			// GetPersonsAccount.
			db.Update(DBContext.transaction_table, cv, "act_pay_root_id=?", new String[]{rootId + ""});
			// paypath is rebuilt as root, sub-account and account ids joined by commas, for
			// example 7, 12 and 40 give "7,12,40"; rows already under the new root are rebuilt as
			// well.
			db.execSQL("UPDATE activity SET paypath=act_pay_root_id || ',' || act_pay_subacc_id || ',' || act_accpay_id WHERE act_pay_root_id=? ", new String[]{(db.GetPersonsAccount() + "")});

			ContentValues cv1 = new ContentValues();
			cv1.put("act_rec_root_id", db.GetPersonsAccount());
			db.Update("activity", cv1, "act_rec_root_id=?", new String[]{rootId + ""});
			// Receive-side counterpart of the paypath rebuild, writing recivepath from the three
			// receive ids.
			db.execSQL("UPDATE activity SET recivepath=act_rec_root_id || ',' || act_rec_subacc_id || ',' || act_accRecive_id WHERE act_rec_root_id=? ", new String[]{(db.GetPersonsAccount() + "")});

			SharedPreferences shp = getPreferences(Context.MODE_PRIVATE);
			// The flag is written only when every step above succeeded; after any exception it
			// stays false, so the prompt in onCreate shows again.
			shp.edit().putBoolean("transmitted" + rootId, true).commit();
		} catch(Exception e) {
			Log.d("transmit people failed", e.getMessage() == null ? "" : e.getMessage());
			logger.g().w(e.getMessage(), "transmit");
		}
	}

	public void UpdatePayTransactionsOfAshkhas(int ID, SQLiteDatabase dbc) {
		dbc.close();
	}

	public void UpdateRecTransactionsOfAshkhas(int ID, SQLiteDatabase dbc) {
		dbc.close();
	}

	/**
	 * Binds the group and child title lists to rows; it holds the same list and map objects as the
	 * activity, so in-place removals here are what footerEdit and footerDelete later read.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {

		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;
		/**
		 * Starts as the activity's list view; the four-argument constructor replaces it with the
		 * view passed in.
		 */
		private ExpandableListView elv = listView;

		public ExpandableListAdapters() {
		}

		public ExpandableListAdapters(Context context,
									  List<String> listDataHeader,
									  HashMap<String, List<String>> listChildData, ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this.elv = elv;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, and hasStableIds returns false, so ids change whenever rows
			// move.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final int grouppos = groupPosition;

			final String childText = (String) getChild(groupPosition, childPosition);

			// Recycled rows are reused, but text and listeners are set again on every bind so they
			// always capture the current positions.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_item, null);
			}
			Button btnListChild = (Button) convertView
					.findViewById(R.id.exl_itembtn);

			btnListChild.setText(childText);
			btnListChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only records the selection for the footer buttons; it does not open
					// anything.
					selector = new int[]{groupPosition, childPosition};
				}
			});

			btnListChild.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final Dialog dialog = new Dialog(SubAccounts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.itemlongpress);
					Button delete = (Button) dialog.findViewById(R.id.long_i_delete);
					Button edit = (Button) dialog.findViewById(R.id.long_i_edit);
					Button disable = (Button) dialog.findViewById(R.id.long_i_disable);
					edit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The leaf's parent id is found by looking up the group title under
							// rootId, since the lists hold only titles.
							int leaf_parentId = db.title_c_id(_listDataHeader.get(grouppos), rootId);
							Intent intent= new Intent(SubAccounts.this, EditSubaccounts.class);
							intent.putExtra("SubAccountName", _listDataChild.get(_listDataHeader.get(grouppos)).get(childPosition));
							intent.putExtra("parentID", leaf_parentId);
							intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
							intent.putExtra("fromTransaction", hasResult);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Request code 1000; onActivityResult refreshes on RESULT_OK whatever
							// the code.
							startActivityForResult(intent, 1000);
							dialog.dismiss();
						}
					});
					disable.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}

					});
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog innerdialog = new Dialog(SubAccounts.this);
							innerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							innerdialog.setContentView(R.layout.warning_dialog);
							TextView titleTv = (TextView) innerdialog.findViewById(R.id.select_dialog_title);
							TextView bodyTv = (TextView) innerdialog.findViewById(R.id.select_dialog_bodytext);
							Button okBtn = (Button) innerdialog.findViewById(R.id.select_dialog_ok_btn);
							Button cancelBtn = (Button) innerdialog.findViewById(R.id.select_dialog_cancel_btn);
							titleTv.setText(R.string.parmis);
							bodyTv.setText(R.string.are_you_sure);

							okBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyDatabaseHelper db = new MyDatabaseHelper(SubAccounts.this);
									MyDatabaseHelper db2 = new MyDatabaseHelper(SubAccounts.this);
									int leaf_parentId = db.title_c_id(_listDataHeader.get(grouppos), rootId);
									int currentId = db.title_c_id(_listDataChild.get(_listDataHeader.get(grouppos)).get(childPosition), leaf_parentId);

									Log.d("SubAccount Delete SubAccount", "id is : " + currentId);

									// A leaf is deleted only when systematicCheck passes for the
									// leaf under its header and the leaf has no transactions.
									if (db.systematicCheck(_listDataChild.get(_listDataHeader.get(grouppos)).get(childPosition), leaf_parentId)) {
										if (!db.hasTransaction(currentId)) {
											db.deleteAccount(leaf_parentId, _listDataChild.get(_listDataHeader.get(grouppos)).get(childPosition));
											// After the leaf is gone, the group account is marked
											// with updateIsleaf(1, ...) and its balance is
											// recalculated from its remaining leaves.
											db2.updateIsleaf(1, leaf_parentId);
											MyDatabaseHelper db3 = new MyDatabaseHelper(SubAccounts.this);
											db3.recalculateSubaccountBalance(leaf_parentId);

											// Removing by position from the shared child list
											// updates both the adapter and the activity's map
											// without reloading from the database.
											_listDataChild.get(_listDataHeader.get(grouppos)).remove(childPosition);
											selector = new int[]{-1, -1};
											ExpandableListAdapters.this.notifyDataSetChanged();

											innerdialog.dismiss();
											dialog.dismiss();
										} else {
											// On failure only the confirmation closes; the
											// long-press dialog stays open.
											CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.This_account_has_transactions));
											innerdialog.dismiss();
										}
									} else {
										CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.this_account_original));
										innerdialog.dismiss();
									}

								}
							});

							cancelBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									innerdialog.dismiss();
								}
							});
							innerdialog.show();
						}
					});

					dialog.show();
					return false;
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Counts come from the group title, so a title missing from the map throws here.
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
		public View getGroupView(final int groupPosition, final boolean isExp,
				View convertView, ViewGroup parent) {

			final int grouppos = groupPosition;
			// Captures the expanded state at bind time for the click handler below.
			final boolean isExpanded = isExp;
			String headerTitle = (String) getGroup(groupPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
			}

			final Button headerBtn = (Button) convertView
					.findViewById(R.id.exl_headerbtn);

			headerBtn.setText(headerTitle);
			headerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped header becomes the footer buttons' selection. isExpanded is the
					// state at bind time; the click toggles from that captured state.
					selector = new int[]{groupPosition, -1};
					if (isExpanded == true) elv.collapseGroup(groupPosition);
					else if (isExpanded == false) elv.expandGroup(groupPosition);
				}
			});
			headerBtn.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Log.d("position is ", grouppos + "");
					// The group's id is resolved once when the dialog opens, and the add and
					// delete handlers reuse it.
					final int rowId = db.title_c_id(_listDataHeader.get(grouppos), rootId);
					final Dialog dialog = new Dialog(SubAccounts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.headerlongpress);
					Button add = (Button) dialog.findViewById(R.id.long_h_add);
					Button delete = (Button) dialog.findViewById(R.id.long_h_delete);
					Button disable = (Button) dialog.findViewById(R.id.long_h_disable);
					Button edit = (Button) dialog.findViewById(R.id.long_h_edit);

					add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A group with no children may receive its first leaf only if
							// checkToAddLeafAcc allows it; a group that already has children opens
							// the add screen directly.
							if (!db.hasChild(rowId)) {
								if (db.checkToAddLeafAcc(rowId)) {
									Intent intent = new Intent(SubAccounts.this, AddLeafaccounts.class);
									intent.putExtra("parentName", _listDataHeader.get(grouppos));
									intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
									// Request codes 1004 and 1003 differ only by case, since
									// onActivityResult ignores the code.
									startActivityForResult(intent, 1004);
								} else {
									CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.alert_build_subAccount));
								}
							} else {
								Intent intent = new Intent(SubAccounts.this, AddLeafaccounts.class);
								intent.putExtra("parentName", _listDataHeader.get(grouppos));
								intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
								startActivityForResult(intent, 1003);
							}
						}
					});
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							final Dialog innerDialog = new Dialog(SubAccounts.this);
							innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							innerDialog.setContentView(R.layout.warning_dialog);
							TextView titleTv = (TextView) innerDialog.findViewById(R.id.select_dialog_title);
							TextView bodyTv = (TextView) innerDialog.findViewById(R.id.select_dialog_bodytext);
							Button okBtn = (Button) innerDialog.findViewById(R.id.select_dialog_ok_btn);
							Button cancelBtn = (Button) innerDialog.findViewById(R.id.select_dialog_cancel_btn);
							titleTv.setText(R.string.parmis);
							bodyTv.setText(R.string.are_you_sure);

							okBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyDatabaseHelper db = new MyDatabaseHelper(SubAccounts.this);
									// Three checks in order: systematicCheck, no transactions, no
									// children; the first one that fails shows its own error and
									// closes just the confirmation.
									if (db.systematicCheck(_listDataHeader.get(grouppos), rootId)) {
										if (!db.hasTransaction(rowId)) {
											if (!db.hasChild(rowId)) {
												db.deleteAccount(rootId, _listDataHeader.get(grouppos));
												// Only the title is removed from the group list; its
												// entry stays in the map, but nothing reaches it
												// because every lookup starts from the group list.
												_listDataHeader.remove(grouppos);
												selector = new int[]{-1, -1};
												ExpandableListAdapters.this.notifyDataSetChanged();

												innerDialog.dismiss();
												dialog.dismiss();
											} else {
												CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.alert_has_subaccount));

												innerDialog.dismiss();
											}
										} else {
											CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.This_account_has_transactions));

											innerDialog.dismiss();
										}
									} else {
										CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.this_account_original));

										innerDialog.dismiss();
									}

								}
							});

							cancelBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									innerDialog.dismiss();
								}
							});

							innerDialog.show();
						}
					});
					edit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SubAccounts.this, EditSubaccounts.class);
							intent.putExtra("SubAccountName", _listDataHeader.get(grouppos));
							// A group's parent is the root itself, unlike a leaf, whose parent is
							// found by title lookup.
							intent.putExtra("parentID", rootId);
							intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
							startActivityForResult(intent, 1001);
						}
					});
					disable.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}

					});
					dialog.show();
					return false;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a rebuild; a cancel or any other result leaves the list as it
		// is.
		if (resultCode == RESULT_OK) {
			listRefresh();
		}
	}

	public void addSubAccount(View view) {
		// Started without a result, so the new sub-account appears through the rebuild in onResume
		// on return.
		Intent intent = new Intent(this, AddSubaccounts.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
		intent.putExtra("fromTransaction", hasResult);
		startActivity(intent);
	}

	static class ViewHolder {
	}

	public void footerEdit(View view) {
		Intent intent = new Intent(this, EditSubaccounts.class);
		// Nothing selected when both slots are -1, which holds after every refresh and delete.
		if (selector[0] == -1 && selector[1] == -1) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),	getString(R.string.alert_select_one_account));
		} else {
			// A child index of -1 means a group is selected; its parent is rootId, while a leaf's
			// parent is the id of its group.
			if (selector[1] == -1) {
				String subName = listDataHeader.get(selector[0]);
				intent.putExtra("SubAccountName", subName);
				intent.putExtra("parentID", rootId);
			} else {
				String subName = listDataChild.get(listDataHeader.get(selector[0])).get(selector[1]);
				intent.putExtra("SubAccountName", subName);
				int leaf_parentId = db.title_c_id(listDataHeader.get(selector[0]), rootId);
				intent.putExtra("parentID", leaf_parentId);
			}
			intent.putExtra("MustReturn", getIntent().getStringExtra("ParentId"));
			// Launched without a result, and without the fromTransaction extra that the long-press
			// edit passes; the list is rebuilt through onResume.
			startActivity(intent);
		}
	}

	public void footerDelete(View view) {
		if (selector[0] == -1 && selector[1] == -1) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),	getString(R.string.alert_select_one_account));
		} else {
			final Dialog dialog = new Dialog(SubAccounts.this);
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
			titleTv.setText(R.string.parmis);
			bodyTv.setText(R.string.are_you_sure);

			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Unlike the long-press deletes, only systematicCheck guards these deletes;
					// success rebuilds from the database, which also resets selector.
					if (selector[1] == -1) {
						String subName = listDataHeader.get(selector[0]);
						if (db.systematicCheck(subName, rootId)) {
							db.deleteAccount(rootId, subName);
							dialog.dismiss();
							listRefresh();
						} else {
							// On failure the error is shown and this confirmation stays open.
							CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.this_account_original));
						}
					} else {
						final String subName = listDataChild.get(listDataHeader.get(selector[0])).get(selector[1]);
						int leaf_parentId = db.title_c_id(listDataHeader.get(selector[0]), rootId);
						if (db.systematicCheck(subName, leaf_parentId)) {
							db.deleteAccount(leaf_parentId, subName);
							dialog.dismiss();
							listRefresh();
						} else {
							CustomDialog.makeErrorDialog(SubAccounts.this, getString(R.string.parmis), getString(R.string.this_account_original));
						}
					}
				}
			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			dialog.show();
		}
	}

	private void prepareListData() {
		Log.d("preparing data", "works !!");
		listDataChild = new LinkedHashMap<String, List<String>>();

		// ParentId is parsed again from the intent rather than read from rootId.
		int id = Integer.parseInt(getIntent().getStringExtra("ParentId"));

		// Replaces the empty map allocated just above with the database result.
		listDataChild = db.selectSubAccount(id);
		listDataHeader = new ArrayList<String>();

		Log.d("listdatachild", listDataChild.get("رفت امد") + "");

		// Group order follows the map's key iteration order.
		for (String key : listDataChild.keySet()) {
			Log.d("subAccount names ", key);
			listDataHeader.add(key);
		}
	}

}
