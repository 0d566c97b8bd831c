/*
 * List screen of bank accounts read through MyDatabaseHelper.selectBankAccount and drawn by
 * AdapterBankAccountPage. onCreate applies the saved locale before inflating the layout, reads the
 * "fromTransaction" flag, loads the list, adds an empty-state footer and binds the adapter. Adding
 * an account launches AddBankAccounts for a result; any result coming back reloads the list and
 * replaces the adapter.
 */
package com.milazo.parmismobile;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterBankAccountPage;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;

import java.util.List;

public class BankAccountsPage extends ListActivity {

    List<BankAccount> bankList;
    TextView bank_cart_number, bank_ac_code, bank_title;
    ImageButton addnew;
    /**
     * True only when launched with "fromTransaction"; it stops the back key from finishing the
     * screen in onKeyDown.
     */
    boolean hasResult = false;

    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void goHome(View v) {
        finish();
    }

    /**
     * Every menu item opens Setting; the selected item is never inspected.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i = new Intent(this, Setting.class);
        startActivity(i);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    public void moreInfo(View v) {
        Intent i = new Intent(this, GetInformation.class);
        i.putExtra("From", "BankAccountsPage");
        startActivity(i);
    }

    /**
     * Back finishes only when hasResult is false, and every key returns false, so no event is
     * reported as consumed here.
     */
    public boolean onKeyDown(int keycode, KeyEvent ev) {

        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (!hasResult)
                finish();
        }

        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize l = new Localize(this);
        l.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bankaccountspage);

        try {
            // getExtras() is null when the launching intent has no extras; the resulting exception
            // is caught and hasResult stays false.
            hasResult = getIntent().getExtras().getBoolean("fromTransaction", false);
        } catch (Exception e) {
            Log.d("bank account page", "from main");
        }
        addnew = (ImageButton) findViewById(R.id.addnew_BAc);

        prepareData();

        // to fix empty data view
        if (getListView().getFooterViewsCount() == 0) {
            View footerView = getLayoutInflater().inflate(
                    R.layout.list_footer_empty, null, false);
            // Added unselectable and before setListAdapter, which older ListView versions require
            // for footers; the count check above keeps a second footer from being stacked.
            getListView().addFooterView(footerView, null, false);
        }

        setListAdapter(new AdapterBankAccountPage(this, android.R.layout.simple_list_item_1, bankList));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Reloads for every request and result code, including a cancelled add.
        listRefresh();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fresh adapter instead of notifying the old one, because prepareData swaps bankList
     * for a new list object.
     */
    public void listRefresh() {
        prepareData();
        setListAdapter(new AdapterBankAccountPage(this, android.R.layout.simple_list_item_1, bankList));
    }

    public void addNew_BAc(View v) {
        Intent i1 = new Intent(this, AddBankAccounts.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1000; onActivityResult ignores it and refreshes anyway.
        startActivityForResult(i1, 1000);
    }

    public void prepareData() {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        bankList = db.selectBankAccount();
    }


}
