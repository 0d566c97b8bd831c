/*
 * Storage settings screen that creates local backups and uploads the database to an online store.
 * Permission, network and password checks run first: addOfflineBackup either prompts for storage
 * permission or opens a bottom sheet wired to a BackupSendCallback, and addOnlineBackup builds a
 * confirmation dialog whose send button zips and uploads the database. onCreate fills the shared
 * fields that the listeners and callbacks read (host activity, consumer id, loading dialog
 * helper). If the password preference is on and the launch intent lacks the Authentication flag,
 * onCreate sends the user to the password screen and finishes. clearEverything asks for
 * confirmation before app data is wiped.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;

import app.listeners.ActionCallback;
import app.listeners.CheckedChangeDispatcher;
import app.listeners.DateHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BottomSheetAddOfflineBackup;
import com.milazo.parmismobile.password.PasswordActivity;

import digits.DigitConverter;

import singleton.MessageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ManageStorageActivity extends BaseActivity {



    /**
     * Set to this in onCreate; createBackup depends on it, so onCreate must run first.
     */
    public ManageStorageActivity hostActivity;
    /**
     * Read once in onCreate and copied into each upload request by StorageOptionClickListener mode
     * 1.
     */
    public int consumerId;
    /**
     * Shared with StorageOptionClickListener, which shows its loading dialog before an upload, and
     * with BackupSendCallback, which dismisses it when the reply arrives.
     */
    public MixedUtilityHelper loadingHelper;
    public final static int idleCode = 0;

    public void addOfflineBackup(View view) {
        Context activityContext = getApplicationContext();
        BackupRestoreHelper backupHelper = new BackupRestoreHelper(4, activityContext);
        if (!backupHelper.hasStoragePermission()) {
            DialogHelper.showActionMessage(this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), new StorageOptionClickListener(this, backupHelper));
        }
        else {
            BackupSendCallback callback = new BackupSendCallback(this);
            BottomSheetAddOfflineBackup sheet = new BottomSheetAddOfflineBackup();
            // Handing the sheet a BackupSendCallback ties any reply routed there to this
            // activity's loading dialog and messages.
            sheet.backupManager = callback;
            sheet.show(getSupportFragmentManager(), "");
        }
    }


    /**
     * The description must not be null, since it is compared with equals.
     */
    public final void createBackup(String description) {
        MyDatabaseHelper databaseHelper = new MyDatabaseHelper(hostActivity);
        String dataTime = DateConversions.toLocaleDate(new DateHelper().getCurrentDate()).replace("/", "-") + " " + DateHelper.getTimeNow().replace(":", "-");
        String backUpName = "";
        // An empty description falls back to "parmis"; a description "X" gives "X - <date>
        // <time>", with slashes and colons turned into dashes.
        if (description.equals("")) {
            backUpName = "parmis" + " - " + dataTime;
        } else {
            backUpName = description + " - " + dataTime;
        }
        // A false return is reported to the user as unavailable storage.
        boolean done = databaseHelper.dataBackUp(hostActivity, 1, backUpName);
        if (done) {

            MessageUtils.showNotice(hostActivity, hostActivity.getResources().getString(R.string.success_build_backup));

        } else {

            DialogHelper.showMessage(hostActivity, getString(R.string.parmis), getString(R.string.unavailable_storage));

        }
    }

    public void addOnlineBackup(View view) {

        boolean isNetConnect = DigitConverter.isNetworkAvailable(this);
        if (!isNetConnect) {

            // Without a network, only a message is shown and no dialog is built.
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.check_net));

        } else {
            String titleDialog = getString(R.string.backup_online);
            String content = getString(R.string.details_backup_online);
            String sendText = getString(R.string.send);
            String cancelText = getString(R.string.cancel);
            StorageOptionClickListener sendListener = new StorageOptionClickListener(this,1);
            ActionCallback cancelListener = new ActionCallback(15);

            // build the confirmation dialog for the online backup
            DialogHelper.dialog = new Dialog(this);
            new AppHelper(4, this).restoreLocaleSettings();
            DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogHelper.dialog.setContentView(R.layout.warning_dialog_nwui);
            // A transparent window background leaves only the layout's own drawing visible.
            DialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleView = DialogHelper.dialog.findViewById(R.id.select_dialog_title);
            TextView bodyView = DialogHelper.dialog.findViewById(R.id.select_dialog_bodytext);
            Button okButton = DialogHelper.dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancelButton = DialogHelper.dialog.findViewById(R.id.select_dialog_cancel_btn);
            okButton.setText(sendText);
            cancelButton.setText(cancelText);
            okButton.setOnClickListener(sendListener);
            cancelButton.setOnClickListener(cancelListener);
            titleView.setText(titleDialog);
            bodyView.setText(content);
            DialogHelper.dialog.show();
            Window window = DialogHelper.dialog.getWindow();
            if (window != null) {
                // The width is 92% of the screen, truncated to int (1080 px gives 993), and -2 is
                // WRAP_CONTENT for the height; the layout is set only when the window is non-null.
                window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.92F), -2);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppHelper appSetting = new AppHelper(4, this);
        appSetting.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar

        this.setContentView(R.layout.activity_manage_storage);

        hostActivity = this;

        consumerId = new UserInfoGateway(this).getConsumerID();
        loadingHelper = new MixedUtilityHelper(25,this);

        ImageButton goBack = this.findViewById(R.id.back);
        goBack.setOnClickListener(new StorageOptionClickListener(this,2));

        SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        boolean requreAuthentication = preferences.getBoolean("requre password", false);
        boolean hasAuthenticated = getIntent().getBooleanExtra("Authentication", false);

        // The Redirect extra is an intent back to this screen with Authentication set to true, so
        // reopening through it skips this branch.
        if (requreAuthentication && !hasAuthenticated) {
            Intent intent = new Intent(this, PasswordActivity.class);

            // CLEAR_TASK together with NEW_TASK clears the existing task, and finish() below also
            // removes this screen, so it is not left beneath the password screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent i = new Intent(this, ManageStorageActivity.class);
            i.putExtra("Authentication",true);

            intent.putExtra("Redirect", i);
            startActivity(intent);
            finish();
        }
    }

    // wipes all app data except the backup files
    public void clearEverything(View v) {
        // The same AtomicBoolean, starting false, goes to both the checkbox listener and the
        // confirm listener, so they share one mutable flag.
        final AtomicBoolean checkboxState = new AtomicBoolean(false);
        DialogHelper.askQuestionWithCheck(this,"خام کردن اطلاعات اپلیکیشن", "حذف تمامی تراکنش و اطلاعات شما به جز فایل های پشتیبان",
                "پشتیبان گیری قبل از خام کردن", new ItemClickListener(13, this, checkboxState), new ActionCallback(16), new CheckedChangeDispatcher(checkboxState, 6));

    }
}
