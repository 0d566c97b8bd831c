/*
 * Builds the main settings screen. onCreate inflates the layout, prepares zero-padded minute and
 * hour labels, opens the "parmisPreference" store and gives each entry its click listener:
 * SettingClickListener receives a numeric code, and SettingTextClickListener also receives the
 * TextView it is attached to. Leaving the screen through goBack or the back key starts
 * NewMainActivity with a "Show splash" extra rather than only finishing. onResume recolors the
 * status bar, navigation bar and header with the theme color each time the screen returns. A
 * denied result for permission request code 123 leads to a dialog that points to app settings.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import app.settings.SettingClickListener;

import app.settings.SettingTextClickListener;

import digits.DigitConverter;

import theme.ThemeUtils;

public class Setting extends BaseActivity {
    public String[] minutes ;
    public String[] hours ;
    public SharedPreferences preferences;
    public static final int DEFAULT_INDEX= 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // Has to run before setContentView, since Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);

        ImageButton btn = findViewById(R.id.back);

        btn.setOnClickListener(new ClickDispatcher(24, this, btn));

        minutes = new String[60];
        hours = new String[24];

        // One loop fills both arrays: every index gives a two-digit label, e.g. 7 becomes "07" and
        // 45 stays "45", and only indices below 24 also go into hours, so hours runs "00" to "23"
        // and minutes "00" to "59".
        for(int i=0; i<60; i++){
            minutes[i]= String.format("%02d" ,i);
            if(i<24){
                hours[i] = String.format("%02d",i);
            }
        }
        preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        App.bindMainLongClick(this, R.id.back);
        TextView sendApp = findViewById(R.id.sendApp);
        TextView goRate = findViewById(R.id.goRate);
        ConstraintLayout backup = findViewById(R.id.backup);
        TextView goCurrency = findViewById(R.id.goCurrency);
        TextView goUserInfo = findViewById(R.id.goUserInfo);
        TextView goPoints = findViewById(R.id.goPoints);
        TextView goPassword = findViewById(R.id.goPassword);
        TextView goSupport = findViewById(R.id.goSupport);
        TextView goSettingHomePage = findViewById(R.id.goSettingHomePage);
        TextView goCheqAlarm  = findViewById(R.id.goCheqAlarm);
        TextView goSettingSMS  = findViewById(R.id.goSettingSMS);
        TextView goSettingReminder  = findViewById(R.id.goSettingReminder);
        TextView goChangeFont  = findViewById(R.id.goChangeFont);
        TextView goChangeFontSize  = findViewById(R.id.goChangeFontSize);
        TextView goCalendar  = findViewById(R.id.goCalendar);
        TextView goLanguage  = findViewById(R.id.goLanguage);
        TextView goTranslate  = findViewById(R.id.goTranslate);
        TextView goPermission  = findViewById(R.id.goPermission);
        TextView selectTheme  = findViewById(R.id.selectTheme);
        TextView repaireDatabase = findViewById(R.id.repaireDatabase);
        RelativeLayout relFont = findViewById(R.id.rlFont);

        // The rlFont row stays visible only when the locale type is PersianIR; for any other
        // locale it is set to GONE, which also removes the space it takes in the layout.
        if (AppHelper.getLocaleType() != LocaleTypes.PersianIR)
            relFont.setVisibility(View.GONE);

        // Each SettingClickListener gets the activity and an integer code; codes 2 through 16 go
        // to distinct entries here, code 1 goes to goPermission below and code 0 is used for the
        // permission dialog's action.
        sendApp.setOnClickListener(new SettingClickListener(this, 11));
        goRate.setOnClickListener(new SettingClickListener(this, 2));
        backup.setOnClickListener(new SettingClickListener(this, 3));
        goUserInfo.setOnClickListener(new SettingClickListener(this, 4));
        goPoints.setOnClickListener(new SettingClickListener(this, 5));
        goPassword.setOnClickListener(new SettingClickListener(this, 6));
        goSupport.setOnClickListener(new SettingClickListener(this, 7));
        goSettingHomePage.setOnClickListener(new SettingClickListener(this, 8));
        goCheqAlarm.setOnClickListener(new SettingClickListener(this, 9));
        goSettingSMS.setOnClickListener(new SettingClickListener(this, 10));
        goSettingReminder.setOnClickListener(new SettingClickListener(this, 12));
        goChangeFont.setOnClickListener(new SettingClickListener(this, 13));
        goChangeFontSize.setOnClickListener(new SettingClickListener(this, 14));
        selectTheme.setOnClickListener(new SettingClickListener(this, 15));
        repaireDatabase.setOnClickListener(new SettingClickListener(this, 16));

        // SettingTextClickListener also receives the TextView it is attached to, with its own
        // codes 0 to 3, counted separately from the SettingClickListener codes.
        goCurrency.setOnClickListener(new SettingTextClickListener(this, goCurrency, 2));
        goCalendar.setOnClickListener(new SettingTextClickListener(this, goCalendar, 3));
        goLanguage.setOnClickListener(new SettingTextClickListener(this, goLanguage, 0));
        goTranslate.setOnClickListener(new SettingTextClickListener(this, goTranslate, 1));
        goPermission.setOnClickListener(new SettingClickListener(this, 1));

    }



    public void goBack(View view) {
        // The "Show splash" extra carries the value "dont show"; onKeyDown sets the same extra, so
        // both ways out open NewMainActivity the same way.
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.putExtra("Show splash", "dont show");
        startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled here, and every other code goes to the superclass. If
        // there is no result or the first result is granted, nothing more happens. Otherwise a
        // dialog with the storage-unavailable message offers the app-settings action.
        switch (requestCode) {
            case 123:
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    return;
                SettingClickListener listener = new SettingClickListener(this, 0);
                DialogHelper.showActionMessage(this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), listener);
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Colors are set on every resume, not only in onCreate, so the bars and header follow the
        // theme color as it stands each time the screen comes back.
        Window window = this.getWindow();
        window.setStatusBarColor(ThemeUtils.getThemeColor(this));
        window.setNavigationBarColor(ThemeUtils.getThemeColor(this));
        RelativeLayout header = findViewById(R.id.relHeader);
        header.setBackgroundColor(ThemeUtils.getThemeColor(this));

        DigitConverter.convert(10, this);

        new AppHelper(4, this).restoreLocaleSettings();

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();

    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts NewMainActivity with the same extra as goBack; every key, back or not,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("Show splash","dont show");
            startActivity(intent);
            return false;
        }
        return false;
    }
}
