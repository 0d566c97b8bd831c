/*
 * Builds the asset-management menu screen: a RecyclerView of eight icon-and-label entries, plus a
 * back button. onCreate builds the entries and hands them to a SettingsAdapter along with an
 * ActionHandler bound to this activity. The back button gets a SwitchClickListener bound to this
 * activity. restoreLocaleSettings on AppHelper runs on create, after every configuration change
 * and on every resume. onResume also recolors the status bar from the current theme.
 */
package com.milazo.parmismobile.assetmanagement.view;

import app.notify.AppHelper;

import theme.ThemeUtils;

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
import com.milazo.parmismobile.fragments.SwitchClickListener;
import app.menu.ActionHandler;

import java.util.ArrayList;

public class AssetsManagementMenu extends BaseActivity {

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Runs after the superclass has taken in the new configuration, so the locale call sees
        // the updated state.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppHelper(4, this).restoreLocaleSettings();
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_asset_management_menu);

        // Entries are added in display order. Their labels come from getString, which runs only
        // after the locale call above.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ModelItem(R.drawable.ic_commidity_assets, getString(R.string.list_of_goods), false));
        arrayList.add(new ModelItem(R.drawable.ic_list_of_assets_categories, getString(R.string.list_of_assets_categories), false));
        arrayList.add(new ModelItem(R.drawable.ic_list_of_counting_units, getString(R.string.list_of_counting_units), false));
        arrayList.add(new ModelItem(R.drawable.ic_warehouse_list, getString(R.string.warehouse_list), false));
        arrayList.add(new ModelItem(R.drawable.ic_assets_report_cash, getString(R.string.assets_report_cash), false));
        arrayList.add(new ModelItem(R.drawable.ic_assets_turnover_report, getString(R.string.assets_turnover_report), false));
        arrayList.add(new ModelItem(R.drawable.ic_assets_transaction_list, getString(R.string.assets_transaction_list), false));
        arrayList.add(new ModelItem(R.drawable.ic_base_setting_square, getString(R.string.setting), false));

        SettingsAdapter settingsAdapter = new SettingsAdapter(arrayList, new ActionHandler(this, 3));

        ((RecyclerView) findViewById(R.id.recyclerview)).setAdapter(settingsAdapter);
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new SwitchClickListener(this, 13));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        // Drop translucent status bar and let the window draw the status bar background itself
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The color takes effect only with the flags just set. Because this runs on every resume,
        // the color is reapplied whenever the screen returns to the foreground.
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }
}
