/*
 * Settings screen with two checkboxes kept as 0/1 ints in "parmisPreference" under
 * "payabanknotactivated" and "payabankdontsendnoti". onCreate reads both values to set the boxes,
 * and each handler writes its box back on every call.
 */
package com.milazo.parmismobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class PayabankSetting extends SideView {

	CheckBox activationCheckBox, dontSendNoti;
	TextView timePicker;
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.payabanksetting);
		timePicker = (TextView) findViewById(R.id.time);
		activationCheckBox = (CheckBox) findViewById(R.id.activeOrNot);
		dontSendNoti = (CheckBox) findViewById(R.id.sendnoti);

		preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		// A missing key reads as 0. Any value other than 1 leaves the box unchecked.
		int notActivate = preferences.getInt("payabanknotactivated", 0);
		int dontSendNotiPaya = preferences.getInt("payabankdontsendnoti", 0);

		// check box status setup
		if (notActivate == 1)
			activationCheckBox.setChecked(true);
		else
			activationCheckBox.setChecked(false);

		if (dontSendNotiPaya == 1)
			dontSendNoti.setChecked(true);
		else
			dontSendNoti.setChecked(false);

	}

	@SuppressLint("CommitPrefEdits")
	public void checkBoxListener(View v) {
		// commit() writes synchronously. The handler stores 1 when checked and 0 otherwise, so the
		// preference matches the box after each call.
		if (activationCheckBox.isChecked()) {
			preferences.edit().putInt("payabanknotactivated", 1).commit();
		} else {
			preferences.edit().putInt("payabanknotactivated", 0).commit();

		}
	}

	@SuppressLint("CommitPrefEdits")
	public void sendNotiCheckBoxListener(View v) {
		if (dontSendNoti.isChecked()) {
			preferences.edit().putInt("payabankdontsendnoti", 1).commit();
		} else {
			preferences.edit().putInt("payabankdontsendnoti", 0).commit();

		}
	}

	public void sidemenu(View view) {
		getSlidingMenu().toggle(true);
	}

	/**
	 * Starts Setting without finishing this screen, so this screen stays in the back stack.
	 */
	public void goBack(View view) {
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
	}

}
