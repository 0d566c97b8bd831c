/*
 * Shows the bundled fiscal.html help page in a WebView on a screen with a sliding side menu. The
 * home button opens the fiscal year list and the menu button toggles the side menu.
 */
package com.milazo.parmismobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.milazo.parmismobile.Localize.Localize;

public class FiscalYearHelp extends SideView {
	WebView helpView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize l = new Localize(this);
		l.setCurrentLocale();
		setContentView(R.layout.fiscalyearhelp);
		helpView = (WebView) findViewById(R.id.helpwebview);
		helpView.loadUrl("file:///android_asset/fiscal.html");
	}
	public void goHome(View v) {
        Intent i = new Intent(this,FiscalYears.class);
        startActivity(i);
    }
	public void sidemenu(View v) {
		this.getSlidingMenu().toggle(true);
	}
}
