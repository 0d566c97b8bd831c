/*
 * Screen for reordering the main page modules. onCreate reads the comma-separated "modules"
 * preference and appends each known key that is missing. It removes shop, setting and points, and
 * also bills while BillCustomerService is "0". It turns the remaining keys into localized titles
 * through moduleTitle and gives them to a MainPageAdapter on a RecyclerView with drag support.
 * moduleKey maps a title back to its key. startDrag, from TaskListListener, passes a row to the
 * ItemTouchHelper. Going back opens NewMainActivity unless the screen was started with
 * from=BaseSetting.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;

import dragdrop.TaskListListener;
import dragdrop.TaskTouchCallback;

import theme.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.MainPageAdapter;
import com.milazo.parmismobile.fragments.SwitchClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainPageSetting extends BaseActivity implements TaskListListener {
    public static final int NO_VALUE = 0;
    public MainPageAdapter moduleAdapter;
    public RecyclerView moduleList;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set to true in onCreate only when the "from" extra is exactly "BaseSetting". It decides
     * where back navigation goes.
     */
    public Boolean fromBaseSetting = false;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // From the base settings screen the activity just closes. From anywhere else it opens
        // NewMainActivity first.
        if (this.fromBaseSetting) {
            finish();
        } else {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainpagesettings);
        // The containsKey check covers a missing extras bundle. Only the exact string
        // "BaseSetting" sets the flag.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("from"))
            if (getIntent().getStringExtra("from").equals("BaseSetting"))
                this.fromBaseSetting = true;

        ImageButton buttonBack = findViewById(R.id.back);
        buttonBack.setOnClickListener(new SwitchClickListener(this, 5));
        BaseActivity.s(buttonBack);

        SharedPreferences serviceSharedPreferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Unset gives "". Each check below is a substring test, so a key is appended only when its
        // text appears nowhere in the string. Starting from "", the result begins with a comma:
        // ",costTransaction,incomeTransaction,...,setting".
        String str = serviceSharedPreferences.getString("modules", "");
        if (!str.contains("costTransaction")) {
            str = str.concat(",costTransaction");
        }
        if (!str.contains("incomeTransaction")) {
            str = TextSteps.concat(str, ",incomeTransaction");
        }
        if (!str.contains("patterns")) {
            str = TextSteps.concat(str, ",patterns");
        }
        if (!str.contains("balance")) {
            str = TextSteps.concat(str, ",balance");
        }
        if (!str.contains("funds")){
            str = TextSteps.concat(str,",funds");
        }
        if (!str.contains("banks")) {
            str = TextSteps.concat(str, ",banks");
        }
        if (!str.contains("budgets")) {
            str = TextSteps.concat(str, ",budgets");
        }
        if (!str.contains("tools")) {
            str = TextSteps.concat(str, ",tools");
        }
        if (!str.contains("tasks")) {
            str = TextSteps.concat(str, ",tasks");
        }
        if (!str.contains("points")) {
            str = TextSteps.concat(str, ",points");
        }
        if (!str.contains("bills")) {
            str = TextSteps.concat(str, ",bills");
        }
        if (!str.contains("news")) {
            str = TextSteps.concat(str, ",news");
        }
        if (!str.contains("sms")) {
            str = TextSteps.concat(str, ",sms");
        }
        if (!str.contains("setting")) {
            str = TextSteps.concat(str, ",setting");
        }
        // The list is copied into an ArrayList because Arrays.asList has a fixed size and cannot
        // remove. split drops trailing empty strings but keeps a leading "" when the string starts
        // with a comma.
        ArrayList<String> oldModules = new ArrayList<>(Arrays.asList(str.split(",")));
        // remove(Object) deletes only the first occurrence of each key.
        oldModules.remove("shop");
        oldModules.remove("setting");
        oldModules.remove("points");
        // BillCustomerService defaults to "0", so bills is dropped unless that preference holds
        // another value.
        if (getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getString("BillCustomerService", "0").equals("0")) {
            oldModules.remove("bills");
        }
        // The first module in the list is skipped.
        int flag = 1;
        // Only the first empty entry is removed here. For a stored "" the list then starts
        // [costTransaction, incomeTransaction, ...], and the loop starting at index 1 leaves
        // costTransaction out of newModules.
        oldModules.remove("");

        List<String> newModules = new ArrayList<>();
        while (flag < oldModules.size()) {
            // Empty entries, for example from ",," in the stored string, are passed over. A key
            // that matches none of moduleTitle's checks throws RuntimeException instead of
            // returning.
            if (!oldModules.get(flag).equals("")) {
                String moduleTitle = moduleTitle(oldModules.get(flag));
                if (!moduleTitle.equals("")) {
                    newModules.add(moduleTitle);
                }
            }
            flag++;
        }
        // tools remains a key but its title is removed here, so it never reaches the adapter. Each
        // remove drops the first matching title only.
        newModules.remove(moduleTitle("shop"));
        newModules.remove(moduleTitle("points"));
        newModules.remove(moduleTitle("tools"));

        moduleList = findViewById(R.id.main_module_list);
        moduleList.setLayoutManager(new LinearLayoutManager(this));
        moduleList.setItemAnimator(new DefaultItemAnimator());
        // This activity serves as all four of the adapter's settings callbacks. enabledModuleKeys
        // gets the raw stored "modules" string, not the expanded str built above.
        MainPageAdapter o3AppQualityAdapter =  new MainPageAdapter();
        o3AppQualityAdapter.moduleNames = new ArrayList<>();
        o3AppQualityAdapter.labelSettings = this;
        o3AppQualityAdapter.swapSettings = this;
        o3AppQualityAdapter.moveSettings = this;
        o3AppQualityAdapter.orderSettings = this;
        o3AppQualityAdapter.preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        o3AppQualityAdapter.enabledModuleKeys = o3AppQualityAdapter.preferences.getString("modules", "");
        moduleAdapter = o3AppQualityAdapter;
        moduleAdapter.moduleNames.addAll(newModules);
        // TaskTouchCallback wraps the adapter so the ItemTouchHelper can move rows. startDrag
        // below relies on this helper.
        itemTouchHelper = new ItemTouchHelper(new TaskTouchCallback(moduleAdapter));
        itemTouchHelper.attachToRecyclerView(moduleList);
        moduleList.setAdapter(moduleAdapter);
        moduleAdapter.notifyDataSetChanged();
        for (int i = 0; i < newModules.size(); i++) {
            Log.i("taaaaa", newModules.get(i));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flags are adjusted first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The stored locale settings are reapplied after each configuration change the activity
        // receives here.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * Checks run in this order and the first substring match wins. A key containing several names,
     * such as "banksms", returns the banks title.
     */
    public final String moduleTitle(String str) {
        if (str.contains("costTransaction")) {
            return getString(R.string.transaction_cost);
        }
        if (str.contains("incomeTransaction")) {
            return getString(R.string.transaction_income);
        }
        if (str.contains("bills")) {
            return getString(R.string.digital_bill);
        }
        if (str.contains("points")) {
            return getResources().getString(R.string.points);
        }
        if (str.contains("shop")) {
            return getString(R.string.shop);
        }
        if (str.contains("patterns")) {
            return getString(R.string.patterns);
        }
        if (str.contains("balance")) {
            return getString(R.string.selected_account_main_balance);
        }
        if (str.contains("funds")) {
            return getString(R.string.account_funds);
        }
        if (str.contains("banks")) {
            return getString(R.string.account_banks);
        }
        if (str.contains("budgets")) {
            return getResources().getString(R.string.budgets);
        }
        if (str.contains("tools")) {
            return getResources().getString(R.string.tools);
        }
        if (str.contains("tasks")) {
            return getResources().getString(R.string.tasks);
        }
        if (str.contains("news")) {
            return getResources().getString(R.string.news);
        }
        if (str.contains("sms")) {
            return getResources().getString(R.string.sms_bank);
        }
        if (str.contains("setting")) {
            return getResources().getString(R.string.mainPageSetting);
        }
        throw new RuntimeException("view title not found");
    }

    /**
     * This is the reverse of moduleTitle. It matches when the title contains a localized string,
     * checked in this order, so a title containing two strings maps to the earlier key.
     */
    public final String moduleKey(String str) {
        if (str.contains(getString(R.string.transaction_cost))) {
            return "costTransaction";
        }
        if (str.contains(getString(R.string.transaction_income))) {
            return "incomeTransaction";
        }
        if (str.contains(getString(R.string.digital_bill))) {
            return "bills";
        }
        if (str.contains(getString(R.string.shop))) {
            return "shop";
        }
        if (str.contains(getString(R.string.patterns))) {
            return "patterns";
        }
        if (str.contains(getString(R.string.selected_account_main_balance))) {
            return "balance";
        }
        if (str.contains(getString(R.string.account_funds))){
            return "funds";
        }
        if (str.contains(getString(R.string.account_banks))) {
            return "banks";
        }
        if (str.contains(getString(R.string.budgets))) {
            return "budgets";
        }
        if (str.contains(getString(R.string.tools))) {
            return "tools";
        }
        if (str.contains(getString(R.string.tasks))) {
            return "tasks";
        }
        if (str.contains(getString(R.string.news))) {
            return "news";
        }
        if (str.contains(getString(R.string.sms_bank))) {
            return "sms";
        }
        if (str.contains(getString(R.string.mainPageSetting))) {
            return "setting";
        }
        throw new RuntimeException("module title not found");
    }

    /**
     * The view holder is handed to the ItemTouchHelper, which the adapter reaches through its
     * TaskListListener.
     */
    public final void startDrag(RecyclerView.ViewHolder taskViewHolder) {
        itemTouchHelper.startDrag(taskViewHolder);
    }
}
