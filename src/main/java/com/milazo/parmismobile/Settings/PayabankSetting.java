/*
 * Shows two checkboxes whose checked states mirror two integer flags in the "parmisPreference"
 * shared preferences. onCreate builds the view, gives each box a PayabankClickListener with its
 * own index, and sets each box from its stored flag. checkBoxListener and sendNotiCheckBoxListener
 * write the current checked state back as 1 or 0. onResume and onConfigurationChanged reapply
 * locale settings, and onResume also colors the status bar with the current theme color.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import theme.ThemeUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Components.ParmisCheckbox;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import app.settings.PayabankClickListener;

public class PayabankSetting extends BaseActivity {

    public ParmisCheckbox activationCheckBox;
    public ParmisCheckbox sendNotiCheckBox;
    public SharedPreferences preferences;

    public static final int DEFAULT_INDEX= 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // A window feature request has to come before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_payabanksetting);
        ImageButton btn = findViewById(R.id.back);

        btn.setOnClickListener(new ClickDispatcher(23, this,btn));
        BaseActivity.setupBackButton(btn);
        activationCheckBox = findViewById(R.id.activationBox);
        sendNotiCheckBox = findViewById(R.id.sendnoti);

        activationCheckBox.setOnClickListener(new PayabankClickListener(this, 0));
        sendNotiCheckBox.setOnClickListener(new PayabankClickListener(this, 1));

        // Missing keys read as 0, so on first launch both boxes start unchecked; only the exact
        // stored value 1 checks a box, and any other number leaves it unchecked.
        preferences =  getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int status = preferences.getInt("payabanknotactivated", 0);
        int status2 = preferences.getInt("payabankdontsendnoti",0);
        if(status == 1){
            activationCheckBox.setChecked(true);
        } else {
            activationCheckBox.setChecked(false);
        }

        if(status2 == 1){
            sendNotiCheckBox.setChecked(true);
        } else {
            sendNotiCheckBox.setChecked(false);
        }
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public final void onResume(){
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the translucent-status flag is cleared and the
        // window draws its own system bar backgrounds, so both flag changes must come before the
        // color call.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getThemeColor(this));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();

    }

    public void checkBoxListener(View view){
        // Stores 1 when checked and 0 otherwise, the same encoding onCreate reads back; apply()
        // updates the in-memory preferences at once and writes to disk in the background.
        if(activationCheckBox.isChecked()){
            preferences.edit().putInt("payabanknotactivated", 1).apply();
        } else {
            preferences.edit().putInt("payabanknotactivated", 0).apply();
        }
    }

    public void sendNotiCheckBoxListener(View view) {
        // Same 1/0 encoding as the activation box, kept under its own key so the two flags change
        // independently.
        if (sendNotiCheckBox.isChecked()) {
            preferences.edit().putInt("payabankdontsendnoti", 1).apply();
        } else {
            preferences.edit().putInt("payabankdontsendnoti", 0).apply();
        }
    }

}
