/*
 * Shows SMS messages read from the device inbox. onCreate checks READ_SMS, loads the excluded
 * senders, then queries the SMS provider for messages in a fixed recent window, newest first. It
 * hands a non-empty cursor to GenericAsyncTask mode 3 on the thread pool. Back navigation returns
 * to NewSMSSettingActivity instead of the previous screen.
 */
package com.milazo.parmismobile.SMS;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.Window;
import android.widget.ImageButton;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Budget.GenericAsyncTask;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.notify.AppHelper;

public class SMSListActivity extends BaseActivity {

    public ArrayList smsItems;
    public RecyclerView recyclerView;
    public DilatingDotsProgressBar progressBar;
    /**
     * Built once in onCreate from the sms_excluded_senders resource array; as a set, duplicate
     * entries collapse and lookups match whole strings exactly.
     */
    public HashSet<String> excludedSenders;
    public MixedUtilityHelper smsUtility;
    public int consumerId;
    public String filterText = "";
    public String smsCode;

    public final static int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms_list);
        getSupportFragmentManager();

        // Without READ_SMS only a settings dialog is shown and no request is made. The query below
        // still runs, and its failure is swallowed by the catch, so the list stays unloaded.
        if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            DialogHelper.showActionMessage(SMSListActivity.this, getString(R.string.title_permission_sms),
                    getString(R.string.details_permission_sms), getString(R.string.setting_app),
                    new SmsListClickListener(SMSListActivity.this, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestSmsPermissions();

        excludedSenders = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.sms_excluded_senders)));

        recyclerView = findViewById(R.id.smsList);
        progressBar = findViewById(R.id.progress);

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new SmsListClickListener(SMSListActivity.this, 1));
        BaseActivity.styleBackButton(back);

        smsUtility = new MixedUtilityHelper(25, this);
        // Read once here from UserInfoGateway and kept for later use by the activity.
        consumerId = new UserInfoGateway(SMSListActivity.this).getConsumerID();

        // Start loading SMS async
        try {
            long currentTime = System.currentTimeMillis();
            // Subtracts 1,249,920,000 ms, about 14.5 days (347.2 hours), from the current time to
            // get the window start.
            long fromDate = currentTime - 1249920000L;
            // Built from two long values only, so the selection contains numbers and column names
            // and no user text.
            String whereString = Telephony.Sms.DATE + " >= " + fromDate +
                    " AND " + Telephony.Sms.DATE + " <= " + currentTime;

            Cursor cur = getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    new String[]{"address", "body", "date"}, whereString, null, "date DESC");

            // A non-empty cursor is handed to the task while positioned on its first row; an empty
            // one is closed here instead.
            if (cur != null && cur.moveToFirst())
                new GenericAsyncTask(3, this, cur).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else if (cur != null)
                cur.close();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing NewSMSSettingActivity and drops the
        // activities above it, rather than stacking a new copy; this screen then finishes.
        Intent intent = new Intent(SMSListActivity.this, NewSMSSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 123 and 1001 from requestSmsPermissions are consumed without being passed to
        // super.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0) {
                    int readSmsPermission = grantResults[0];
                }
                break;
            case 1001:
                if (grantResults.length > 0) {
                    int readSmsPermission1 = grantResults[0];
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Same request as in SMSActivity: code 1001, with POST_NOTIFICATIONS, on API 33 and above;
     * code 123 below that.
     */
    public final void requestSmsPermissions() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.POST_NOTIFICATIONS
                }, 1001);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS
                }, 123);
            }
        } catch (Exception e) {

        }
    }
}
