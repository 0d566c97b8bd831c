/*
 * Shows the SMS recycle bin. onCreate restores the locale, inflates the layout, colours the status
 * bar, creates the database context and may send a tracking event. It then places an SMSFragment
 * with type DEFAULT_TYPE in the frame and wires the back and trash buttons to
 * RecycleBinClickListener instances, told apart by codes 0 and 1. Back navigation returns to
 * NewSMSActivity.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import app.notify.AppHelper;
import theme.ThemeUtils;

import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.SMSFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts SMSFragment in the frame, configured through its type before it is attached.
 */
public class RecycleBinSmsActivity extends BaseActivity {
    public DBContext db;

    @Override
    public final void onBackPressed() {
        // Unlike the settings screen, this return intent carries no flags or extras.
        Intent b = new Intent(RecycleBinSmsActivity.this, NewSMSActivity.class);
        startActivity(b);
        finish();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }
    @Override
    public final void onResume() {

        super.onResume();

        // The locale is reapplied on every resume, as well as in onCreate and after configuration
        // changes.
        AppHelper _helper = new AppHelper(4, this);
        _helper.restoreLocaleSettings();
    }
    /**
     * Passed to the fragment as its type in onCreate.
     */
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before setContentView so the layout inflates in that locale.
        AppHelper _helper = new AppHelper(4, this);
        _helper.restoreLocaleSettings();
        setContentView(R.layout.activity_recyclebin_sms);

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        w.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

        db = new DBContext(this);


        // AdTraceCode
        SharedPreferences prefs = this.getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        // Same tracking scheme as the settings screen: this event id is sent once for each
        // occurrence in AdTraceEvents, unless EnableAdTrace is false.
        boolean active = prefs.getBoolean("EnableAdTrace", true);
        String str = prefs.getString("AdTraceEvents", "");
        String[] separated = str.split(",");
        List<String> listOfString = new ArrayList<String>(Arrays.asList(separated));

        if (active) {
            for (String evc : listOfString) {
                if (evc.equals("dnhs3z"))
                    TextSteps.trackEvent("dnhs3z", true);
            }
        }

        SMSFragment SForm = new SMSFragment();
        SForm.type = DEFAULT_TYPE;
        // replace removes any fragment already in the frame before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, SForm).commit();

        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener(new RecycleBinClickListener(this, 0));

        FontAwesome clearTrash = findViewById(R.id.trash);

        clearTrash.setOnClickListener(new RecycleBinClickListener(this, 1));
    }
}
