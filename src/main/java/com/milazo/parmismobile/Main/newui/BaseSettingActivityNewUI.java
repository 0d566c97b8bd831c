/*
 * Shows the settings menu: onCreate fills a recycler view with thirteen icon-and-title rows and
 * hands row selection to ItemSelectListener with code 19, while the back button goes to
 * ClickDispatcher with code 18. It also prepares zero-padded hour and minute labels and loads the
 * "parmisPreference" file into public fields for code that receives this activity. The saved
 * locale is restored at creation, on configuration change and on resume, and in onCreate this
 * happens before any getString call, so the row titles are read in the chosen language.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Objects.ModelItem;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.clicklisteners.ClickDispatcher;
import app.notify.AppHelper;
import app.tasks.ItemSelectListener;
import theme.ThemeUtils;

public class BaseSettingActivityNewUI extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public String[] minutes;
    public String[] hours;
    public SharedPreferences preferences;


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the saved locale after the framework has handled the new configuration.
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_new_ui);
        preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // One loop fills both arrays: minutes gets indexes 0 to 59 and hours 0 to 23, and for
        // example i = 7 gives "07". String.format uses the default locale restored just above, so
        // the digits follow that locale.
        minutes = new String[60];
        hours = new String[24];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.format("%02d", i);
            if (i < 24)
                hours[i] = String.format("%02d", i);
        }

        // Rows appear in this list's order, so each entry's index is its row position; inserting
        // or reordering entries shifts the positions of all entries after it.
        ArrayList<ModelItem> items = new ArrayList<>();
        items.add(new ModelItem(R.drawable.ic_main_page_settings, getString(R.string.home_fragment_setting), false));
        items.add(new ModelItem(R.drawable.ic_finger_print_square, getString(R.string.password_app), false));
        items.add(new ModelItem(R.drawable.ic_dark_theme_square, getString(R.string.dark_theme), false));
        items.add(new ModelItem(R.drawable.ic_reminder_square, getString(R.string.remaid), false));
        items.add(new ModelItem(R.drawable.ic_cheq_notif_square, getString(R.string.alert_cheq), false));
        items.add(new ModelItem(R.drawable.ic_sms_notification_square, getString(R.string.paya_bank_notif), false));
        items.add(new ModelItem(R.drawable.ic_font_square, getString(R.string.change_font_size), false));
        items.add(new ModelItem(R.drawable.ic_theme_square, getString(R.string.select_theme), false));
        items.add(new ModelItem(R.drawable.ic_language_square, getString(R.string.manage_language), false));
        items.add(new ModelItem(R.drawable.ic_cal_square, getString(R.string.set_a_calander), false));
        items.add(new ModelItem(R.drawable.ic_currency_square, getString(R.string.currency), false));
        items.add(new ModelItem(R.drawable.ic_account_translate_square, getString(R.string.translate_accounts), false));
        items.add(new ModelItem(R.drawable.ic_repair_database_square, getString(R.string.repair_database), false));
        SettingsAdapter adapter = new SettingsAdapter(items, new ItemSelectListener(this, 19));

        RecyclerView rcvItem = findViewById(R.id.profileItemRecyclerview);
        rcvItem.setAdapter(adapter);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ClickDispatcher(this, 18));
        BaseActivity.setupBackButton(back);

    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled for
        // setStatusBarColor to take effect; the color is read again from ThemeUtils on every
        // resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }
}
