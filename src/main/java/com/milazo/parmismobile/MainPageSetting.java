/*
 * Lists a title for every known home-page module in settings, keeping the stored order and
 * appending any module names the stored value lacks. The names come from the comma-separated
 * modules preference and are completed by addInActiveModules. getTitleModule then maps them to
 * localized titles before they go to MainSettingAdapter.
 */
package com.milazo.parmismobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.milazo.parmismobile.Adapter.MainSettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPageSetting extends SideView  {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpagesettings);

		ListView module_list = (ListView) findViewById(R.id.main_module_list);
		String defModules = getSharedPreferences("parmisPreference", MODE_PRIVATE).getString("modules", "");
		defModules = addInActiveModules(defModules);
		String[] modules = defModules.split(",");
		List<String> items = new ArrayList<String>();
		// Starts at 1 so the first comma-separated piece is skipped. For an empty stored value,
		// that piece is the empty string before the leading comma.
		for(int i=1;i<modules.length;i++){
			String moduleName = getTitleModule(modules[i]);
			items.add(moduleName);
		}

		MainSettingAdapter adapter = new MainSettingAdapter(this,0,items);
		module_list.setAdapter(adapter);

	}
	private String getTitleModule(String name){
		// Applies substring checks in a fixed order and the first match wins, so an unrecognised
		// name yields an empty title.
		return (name.contains("patterns") ? getString(R.string.patterns) :
					name.contains("balance")? getString(R.string.selected_account_main_balance) :
						name.contains("costTransaction")? getString(R.string.transaction_cost):
							name.contains("incomeTransaction")?getString(R.string.transaction_income) :
								name.contains("funds")? getString(R.string.account_funds) :
									name.contains("banks")? getString(R.string.account_banks) :
										name.contains("budgets")? getResources().getString(R.string.budgets) : "");
	}
	/**
	 * Appends each missing name with a leading comma, so an empty input becomes
	 * ",patterns,balance,costTransaction,...". Each presence check is a substring match, not an
	 * exact name match.
	 */
	private String addInActiveModules(String defModules){
		String temp = "";
		temp = defModules;
		if(!defModules.contains("patterns"))
			temp+= ",patterns";
		if(!defModules.contains("balance"))
			temp+= ",balance";
		if(!defModules.contains("costTransaction"))
			temp+= ",costTransaction";
		if(!defModules.contains("incomeTransaction"))
			temp+= ",incomeTransaction";
		if(!defModules.contains("funds"))
			temp+= ",funds";
		if(!defModules.contains("banks"))
			temp+= ",banks";
		if(!defModules.contains("budgets"))
			temp+= ",budgets";
		return temp;
	}
	public void sidemenu(View view) {
		this.getSlidingMenu().toggle(true);
	}

	public void goBack(View view) {
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
	}
}
