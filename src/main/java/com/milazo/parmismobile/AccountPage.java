/*
 * Lists the top-level accounts read from the database and opens a page for the account that is
 * tapped. onCreate reads an optional "fromTransaction" extra into hasResult, loads the parent
 * names and ids through MyDatabaseHelper.selectParent, and gives the names to MyAdapter. Each
 * row's click handler picks the next activity by the account name and passes hasResult on. When
 * hasResult is false, the back key returns to MainActivity with the splash turned off. Analytics
 * tracking starts and stops with the activity.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.components.ParmisTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountPage extends SideView {
	MyDatabaseHelper db;
	/**
	 * Holds the two arrays from selectParent: index 0 holds the names and index 1 holds the ids,
	 * paired by position.
	 */
	List<String[]> acc_list;
	/**
	 * Taken from the "fromTransaction" extra; it is forwarded to every page opened from a row and
	 * decides what the back key does.
	 */
	boolean hasResult = false;
	/**
	 * The size of 8 does not limit the list, because onCreate replaces both arrays with the ones
	 * from the database; accounts and ids must stay the same length and order, since a row
	 * position indexes both.
	 */
	String[] accounts = new String[8];
	String[] ids = new String[8];
	ListView list;
	ImageView img_row;
	RelativeLayout layout;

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

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Only when not opened from a transaction does back start MainActivity with the splash
			// suppressed; otherwise back goes to the base handling. Other keys return false.
			if (!hasResult) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("Show splash", "dont show");
				startActivity(intent);
			} else {
				return super.onKeyDown(keycode, e);
			}
			break;

		}
		return false;

	}

	/**
	 * Opens MainActivity with the splash turned off whatever hasResult is, unlike the back key.
	 */
	public void goHome(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("Show splash", "dont show");
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	/**
	 * The "From" extra tells GetInformation which page opened it.
	 */
	public void moreInfo(View v) {
		Intent intent = new Intent(this, GetInformation.class);
		intent.putExtra("From", "AccountPage");
		startActivity(intent);
	}

	ParmisTextView listText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accounts_layout);
		setIsChildClass(this.getClass());

		// getExtras returns null when the intent carries no extras, so getBoolean throws; the
		// catch then leaves hasResult false.
		try {
			Bundle extras = getIntent().getExtras();
			hasResult = extras.getBoolean("fromTransaction", false);

		} catch (Exception e) {
			Log.d("account page", "it called from mainactivity");
		}
		db = new MyDatabaseHelper(this);
		acc_list = new ArrayList<String[]>();
		// Expects at least two arrays in the result; get(0) and get(1) fail on a shorter list.
		acc_list = db.selectParent();
		accounts = acc_list.get(0);
		ids = acc_list.get(1);

		list = (ListView) findViewById(R.id.list);
		// getView reads the accounts field directly, so the adapter and the field must hold the
		// same array.
		list.setAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, accounts));
		Cacher.goHomeLong(this, R.id.rep_balance_acc_image_row);

	}

	/**
	 * Each call inflates a new row, shows the account name, and sets an icon chosen by PicAccounts
	 * from that name.
	 */
	class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accountpage_listrow, parent, false);
			if (pos % 2 == 0) {
			}
			// listText and img_row are activity fields, so each new row overwrites them and they
			// end up holding the last row built.
			listText = (ParmisTextView) row.findViewById(R.id.account_listrow_txt);
			img_row = (ImageView) row.findViewById(R.id.account_listrow_pic);
			String acc_name = accounts[pos];
			listText.setText(acc_name);

			PicAccounts pa = new PicAccounts(getContext());
			img_row.setBackgroundResource(pa.getIconAccount(acc_name));
			// The listener uses this captured copy of the row position to index both accounts and
			// ids.
			final int position = pos;

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Banks, family members and people have their own pages; other parents open their sub-accounts
					if (accounts[position].equals(getContext().getString(R.string.banks))
							|| accounts[position].equals(getContext().getString(R.string.family_members))
							|| accounts[position].equals(getContext().getString(R.string.people))) {
						Intent intent;
						// Of the three special names, banks and people are tested here, so family
						// members fall through to MemberAccPage.
						if (accounts[position].equals(getContext().getString(R.string.banks))) {
							intent = new Intent(AccountPage.this, BankAccountsPage.class);
							intent.putExtra("fromTransaction", hasResult);
							startActivity(intent);
						} else if (accounts[position].equals(getContext().getString(R.string.people))) {
							intent = new Intent(AccountPage.this, PersonsActivity.class);
							intent.putExtra("fromTransaction", hasResult);
							startActivity(intent);
						} else {
							intent = new Intent(AccountPage.this, MemberAccPage.class);
							intent.putExtra("fromTransaction", hasResult);
							startActivity(intent);
						}
					} else {
						// SubAccounts gets the parent name and the id at the same index as its
						// filter.
						Intent intent = new Intent(AccountPage.this, SubAccounts.class);
						intent.putExtra("SubName", accounts[position]);
						Log.d("parentname", " is " + accounts[position]);
						Log.d("parentId", " is " + ids[position]);
						intent.putExtra("ParentId", ids[position]);
						intent.putExtra("fromTransaction", hasResult);
						// Only this branch closes the database helper before it leaves the page.
						db.close();
						startActivity(intent);
					}
				}
			});

			return row;
		}
	}

	/**
	 * Opens the sliding side menu.
	 */
	public void sidemenu(View V) {
		getSlidingMenu().showMenu(true);
	}

}
