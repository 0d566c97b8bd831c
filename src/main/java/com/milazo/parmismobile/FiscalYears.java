/*
 * Lists fiscal years, read through FiscalYearsTableModule and its gateway, in an adapter that
 * wraps the objects list. Adding a new year is refused while an open fiscal year exists. A result
 * for request code NEW_FISCALYEAR_ADDED reloads that same list in place. The help button, which
 * opens FiscalYearHelp, is shown only for the Persian locale.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.milazo.parmismobile.Adapter.AdapterFiscalYears;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.util.List;

public class FiscalYears extends SideView {
	List<FiscalYearObject> objects;  
	AdapterFiscalYears adapter;
	private final int NEW_FISCALYEAR_ADDED = 1000 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize l = new Localize(this);
		l.setCurrentLocale();
		setContentView(R.layout.activity_fiscalyear);
		ListView lv = (ListView) findViewById(R.id.currentpending_list);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// Other locales get INVISIBLE, so the button keeps its space in the layout.
		if(Localize.getLocale()!=LocaleTypes.PersianIR){
			btnHelp.setVisibility(View.INVISIBLE);
		}
		objects = new FiscalYearsTableModule(new FiscalYearsGateway(this),this).getAll();
		adapter = new AdapterFiscalYears(this,0,objects);
		lv.setAdapter(adapter);
	}

	public void goHome(View v){
		Intent intent = new Intent(this,MainActivity.class);
		intent.putExtra("Show splash", "dont show");
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == NEW_FISCALYEAR_ADDED && resultCode == Activity.RESULT_OK){
			// The list is cleared and refilled rather than replaced, because the adapter holds
			// this same list instance.
			objects.clear();
			objects.addAll(new FiscalYearsGateway(this).getAll());
			adapter.notifyDataSetChanged();
		}
	}
	public void sidemenu(View v) {
		this.getSlidingMenu().toggle(true);
	}
	
	
	public void addNewFiscalYear(View v) {
		FiscalYearsTableModule fiscalyearstablemodule = new FiscalYearsTableModule(new FiscalYearsGateway(this),this);
		long fy = fiscalyearstablemodule.returnOpenFiscalYearId();
		
		// An id of 1 or more means an open fiscal year exists, and an error dialog is shown
		// instead. An id of 0 or below lets AddFiscalYear open.
		if(fy>=1){
			CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.close_active_fiscal));
		}
		else{
		Intent intent = new Intent(this,AddFiscalYear.class);
		startActivity(intent);}
	}
	
	public void help(View v) {
		Intent intent = new Intent(this,FiscalYearHelp.class);
		startActivity(intent);
	}
}
