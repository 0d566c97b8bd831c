/*
 * Lists persons from DBContext.getPersons through an AdapterPersonList. A fresh adapter is built
 * in onCreate, onResume and onActivityResult, so the list reloads from the database whenever the
 * screen returns, for example after AddPersonActivity.
 */
package com.milazo.parmismobile;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.milazo.parmismobile.Adapter.AdapterPersonList;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Localize.Localize;

public class PersonsActivity extends ListActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Localize(PersonsActivity.this).setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_persons);

		DBContext db = new DBContext(this);

		// add an empty footer as bottom margin for the list view
		if (getListView().getFooterViewsCount() == 0) {
			View footer = getLayoutInflater().inflate(
					R.layout.list_footer_empty, null, false);
			getListView().addFooterView(footer, null, false);
		}

		setListAdapter(new AdapterPersonList(this, db.getPersons()));
	}


	// region onHomeClick
	public void goHome(View view) {
		PersonsActivity.this.finish();
	}
	// endregion

	public void addNew_Person(View view) {
		Intent intent = new Intent(this, AddPersonActivity.class);
		startActivity(intent);
	}

	// region moreInfo
	@SuppressWarnings("ConstantConditions")
	public void moreInfo(View view) {
		Intent i = new Intent(this, GetInformation.class);
		// GetInformation receives "personsActivity" under the "From" key.
		i.putExtra("From", "personsActivity");
		startActivity(i);
	}

	// endregion

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		DBContext db = new DBContext(this);
		setListAdapter(new AdapterPersonList(this, db.getPersons()));
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the adapter is built twice on first launch.
		super.onResume();
		DBContext db = new DBContext(this);
		setListAdapter(new AdapterPersonList(this, db.getPersons()));
	}
}
