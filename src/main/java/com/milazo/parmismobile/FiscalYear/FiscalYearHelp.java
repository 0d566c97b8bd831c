/*
 * Help screen: after restoring locale settings, it loads the bundled asset fiscal.html into a
 * WebView and wires the back button to ActionClickListener 16.
 */
package com.milazo.parmismobile.FiscalYear;

import app.clicks.ActionClickListener;

import app.notify.AppHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

public class FiscalYearHelp extends BaseActivity {
    public static final int DEFAULT_VALUE=0;
    /**
     * Starts the FiscalYears list as a new activity without finishing this one.
     */
    public void goHome(View view) {
        Intent intent = new Intent(FiscalYearHelp.this, FiscalYears.class);
        startActivity(intent);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        this.setContentView(R.layout.fiscalyearhelp);
        WebView myWebView = findViewById(R.id.helpwebview);
        myWebView.loadUrl("file:///android_asset/fiscal.html");
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener(16, FiscalYearHelp.this, back));
    }
}
