/*
 * Lists outgoing transactions in a pull-to-refresh list and lets the user add, edit or delete one.
 * onCreate builds the screen, binds an OutcomeListAdapter to a static, initially empty list, and
 * then starts a MainAsyncTask; pulling up from the bottom fires an ItemSelectListener. Delete and
 * edit both read the adapter's selectedPosition, so an item must be selected before either does
 * anything. Locale settings are applied again on create, on configuration change, on resume and
 * before the delete dialog is built.
 */
package com.milazo.parmismobile.Transactions;

import app.tasks.ItemSelectListener;

import app.listeners.DateHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.clicklisteners.DialogDismissListener;
import app.transactions.listeners.OutcomeItemClickListener;
import app.notify.AppHelper;
import app.reminder.ClickDispatcher;
import singleton.MessageUtils;
import theme.ThemeUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AdapterClickListener;
import com.milazo.parmismobile.adapter.OutcomeListAdapter;

import java.util.ArrayList;

public class OutcomePageActivity extends BaseActivity {
    /** The loaded window: its start (yyyy/M/d) and its end, walked back a week per pull. */
    public String startDate;
    public DateHelper endDate = null;
    /**
     * These three are static, so every onCreate replaces them and code holding the class rather
     * than an instance sees the latest list, adapter and view.
     */
    public static OutcomeListAdapter adapter;
    public static ArrayList transactions;
    public static PullToRefreshListView transactionList;

    public void goHome(View v) {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale is restored before the layout is inflated so the inflated views pick up the
        // restored language.
        new AppHelper(4, this).restoreLocaleSettings();
        Log.i("tesrsaa",getClass().getName());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outcome_transaction);

        ImageView filter = findViewById(R.id.filter);

        transactionList = findViewById(R.id.outcome_trans_list);


        transactionList.setEmptyView(findViewById(R.id.outcome_trans_emptylist));
        // Labels the list shows while it is pulled past its end and while it refreshes.
        transactionList.setReleaseLabel("رها کنید");
        transactionList.setRefreshingLabel("بارگزاری");
        ImageButton btn1 =  findViewById(R.id.back);
        btn1.setOnClickListener(new ClickDispatcher(11, this, btn1));

        transactions = new ArrayList();
        SharedPreferences spref = getSharedPreferences(
                "parmisPreference", Context.MODE_PRIVATE);
        // A stored 0, which is also the default when the key is missing, means the info message
        // has not been shown; after showing it, 1 is written with commit so it appears only once.
        final int versionTag = spref.getInt("transaction_info_v3",0);
        if (versionTag == 0) {
            DialogHelper.showMessage(this, "اطلاعات", getResources().getString(R.string.transactions_info_ver3));
            spref.edit().putInt("transaction_info_v3", 1).commit();
        }


        //set adapter
        adapter = new OutcomeListAdapter(OutcomePageActivity.this, transactions);
        transactionList.setAdapter(adapter);

        // Refresh is started only by pulling past the bottom of the list, not the top.
        transactionList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        transactionList.setOnRefreshListener(new ItemSelectListener( OutcomePageActivity.this, 29));
        transactionList.setOnItemClickListener(new OutcomeItemClickListener());
        // Started last so the adapter and listeners are already in place when it runs.
        new MainAsyncTask(this, 15).execute();


    }

    public void addOutcomeTransactoin(View v) {
        Intent intent = new Intent(this, AddOutcomeTransaction.class);
        this.startActivity(intent);
    }

    public void deleteOutcomeTransactions(View v) {

        // A selectedPosition of -1 means nothing is selected; the size check also rejects a
        // position left over from a longer list, for example 5 after the list shrank to 3 items.
        int position = adapter.selectedPosition;

        if (position != -1 && position < transactions.size()) {

            if (transactions.size() == 0) {
                MessageUtils.showMessage(this, "هیچ تراکنشی موجود نیست");
                return;
            }

            final int a=position;
            final Dialog dialog = new Dialog(this);
            // Locale is restored again before the dialog layout is inflated.
            new AppHelper(4,this).restoreLocaleSettings();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.warning_dialog);

            TextView title = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                    dialog.getWindow(), dialog, R.id.select_dialog_title);
            TextView body = dialog.findViewById(R.id.select_dialog_bodytext);

            Button ok = dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);

            title.setText("حذف ");
            body.setText("آیا می خواهید این پرداخت را حذف کنید؟");
            // The ok button gets the selected position and the dialog, so the dialog itself asks
            // only for confirmation and does not change the list.
            ok.setOnClickListener(new AdapterClickListener(this, a, dialog, 4));
            cancel.setOnClickListener(new DialogDismissListener(dialog, 24));

            dialog.show();

        } else {
            MessageUtils.showMessage(this,
                    "باید یکی از تراکنش ها را انتخاب کنید");
        }
    }

    public void editOutcomeTransaction(View v) {
        // Uses the same selection rules as deleteOutcomeTransactions.
        int position = adapter.selectedPosition;
        if (position != -1 && position < transactions.size()) {
            if (transactions.size() == 0) {
                MessageUtils.showMessage(this, "هیچ تراکنشی موجود نیست");
                return;
            }

            Intent intent = new Intent(this, AddOutcomeTransaction.class);
            // The add screen is reused, here with the selected Transaction attached under this
            // key; putExtra with a Transaction requires it to be Serializable or Parcelable.
            intent.putExtra("Edit Outcome Transaction", (Transaction) transactions.get(position));
            this.startActivity(intent);
        } else {
            MessageUtils.showMessage(this,
                    "باید یکی از تراکنش ها را انتخاب کنید");
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the main screen with the extra set, and the event is still passed to super so
        // the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("Show splash", "dont show");
            this.startActivity(intent);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // A configuration change can reset the locale, so it is restored here.
        super.onConfigurationChanged(newConfig);

        AppHelper helper = new AppHelper(4,this);
        helper.restoreLocaleSettings();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens Setting, whichever item was chosen.
        Intent intent = new Intent(OutcomePageActivity.this, Setting.class);
        startActivity(intent);

        return true;
    }

    @Override
    public final void onResume(){
        super.onResume();
        Window w = getWindow();
        // The translucent flag is cleared and the system-bar-background flag added because the
        // status bar color set on the next line takes effect only with both.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ThemeUtils.getStatusBarColor(OutcomePageActivity.this));

        // Locale is restored each time the screen returns to the front.
        AppHelper helper = new AppHelper(4,this);
        helper.restoreLocaleSettings();
    }


}
