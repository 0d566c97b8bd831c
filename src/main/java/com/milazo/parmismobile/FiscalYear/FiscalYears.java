/*
 * Lists fiscal years. onCreate loads every year from FiscalYearsGateway into fiscalYears and hands
 * that same list to a FiscalYearAdapter in selection mode. onActivityResult refills the list in
 * place so the adapter shows the change. addNewFiscalYear opens AddFiscalYearActivity only when
 * the gateway finds no record for the open-year id. goHome and back return to NewMainActivity only
 * when the screen was opened from the "Operation" tab, and both then finish this screen.
 */
package com.milazo.parmismobile.FiscalYear;

import app.clicks.ActionClickListener;

import app.notify.AppHelper;

import app.fiscalyear.listeners.FiscalYearsClickListener;

import theme.ThemeUtils;


import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.FiscalYearAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FiscalYears extends BaseActivity {
    public static final int DEFAULT_VALUE=0;
    public FiscalYearAdapter adapter;
    public FiscalYearController controller;
    /**
     * The adapter holds this same list object, so after onCreate it must be changed with clear and
     * addAll rather than reassigned, or the adapter would keep showing the old list.
     */
    public List fiscalYears;
    /**
     * Set from the "FromTab" extra at the end of onCreate; only the value "Operation" sends goHome
     * and back to NewMainActivity.
     */
    public String fromTab = "";
    /**
     * When the gateway returns a record for the open id, the add screen never opens: a status
     * other than 2 shows the close-active-year error, and status 2 just returns. Only a null
     * lookup reaches AddFiscalYearActivity.
     */
    public void addNewFiscalYear(View view) {
        FiscalYearsGateway stagesOfAccountsGateway = new FiscalYearsGateway(this);
        int openId = stagesOfAccountsGateway.returnOpenFiscalYearId();
        if (stagesOfAccountsGateway.getByID(openId) != null) {
            if (stagesOfAccountsGateway.getByID(openId).getStatus() != 2) {
                DialogHelper.showMessage(FiscalYears.this, getString(R.string.error), getString(R.string.close_active_fiscal));
            }
            return;
        }
        Intent intent = new Intent(FiscalYears.this, AddFiscalYearActivity.class);
        startActivity(intent);
    }
    public void goHome(View view) {
        if (fromTab.equals("Operation")) {
            Intent intent = new Intent(FiscalYears.this, NewMainActivity.class);
            intent.putExtra("Show splash", "dont show");
            intent.putExtra("FromTab", fromTab);
            startActivity(intent);
        }
        finish();
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 with RESULT_OK reloads the list, followed by
        // notifyDataSetChanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            fiscalYears.clear();
            FiscalYearsGateway gateway = new FiscalYearsGateway(FiscalYears.this);
            fiscalYears.addAll(gateway.getAll());
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (fromTab.equals("Operation")) {
            Intent intent = new Intent(FiscalYears.this, NewMainActivity.class);
            intent.putExtra("Show splash", "dont show");
            intent.putExtra("FromTab", fromTab);
            startActivity(intent);
        }
        finish();
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fiscalyear);
        ListView listView = findViewById(R.id.currentpending_list);
        LinearLayout footer = findViewById(R.id.footer);


        controller = new FiscalYearController(FiscalYears.this);

        footer.setOnClickListener(new FiscalYearsClickListener(FiscalYears.this, 0));

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener(17, FiscalYears.this, back));
        styleBackButton(back);

        ImageButtonTheme imageButtonTheme = findViewById(R.id.imageButtonTheme);
        imageButtonTheme.setOnClickListener(new ActionClickListener(18, FiscalYears.this, imageButtonTheme));

        FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(FiscalYears.this);
        fiscalYears =  fiscalYearsGateway.getAll();
       // The footer shows only when there is more than one year: 2 years show it, while 0 or 1
       // hide it.
       if (fiscalYears.size() > 1) {
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }
        FiscalYearAdapter fiscalYearAdapter =
                new FiscalYearAdapter(FiscalYears.this, 0, fiscalYears);
        new ArrayList<>();
        fiscalYearAdapter.selectionMode = true;
        // -1: no old or new year is picked yet; getView sets both.
        fiscalYearAdapter.oldFiscalId = -1;
        fiscalYearAdapter.newFiscalId = -1;
        fiscalYearAdapter.fiscalYearsActivity = this;
        fiscalYearAdapter.fiscalYears = fiscalYears;
        // The reversed copy is discarded, so the list keeps its order
        Collections.reverse(new ArrayList<>(fiscalYears));
        new DBContext(fiscalYearAdapter.getContext());
        // The adapter gets its own validator (AppHelper 27) and a FiscalYearController bound to
        // this activity.
        fiscalYearAdapter.host = new app.color.AppHelper(27, new FiscalYearsGateway(this), this);
        fiscalYearAdapter.dialog = new FiscalYearController(this);
        adapter = fiscalYearAdapter;
        listView.setAdapter(fiscalYearAdapter);
        // fromTab is read last in onCreate, and goHome and onBackPressed compare against it.
        if (getIntent() != null) {
            if (getIntent().hasExtra("FromTab")) {
                fromTab = getIntent().getStringExtra("FromTab");
            }
        }
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onResume() {
        super.onResume();
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();

    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
