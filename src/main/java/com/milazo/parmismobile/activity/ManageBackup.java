/*
 * Runs the backup screen: it writes database backups into documents the user picks, restores them,
 * and shows when the last offline and online backups were made. onCreate also handles a launch
 * that carries a data Uri: it first saves a safety backup, then opens the Uri and asks before
 * restoring it. Results from the document pickers arrive in onActivityResult. Reads go through
 * confirmRestoreBackup to a RestoreBackupClickListener, and writes go to databaseHelper.
 * restoreBackup does the restore itself, then repairs the database, sets up the fiscal year,
 * password flag, user info and reminders, and relaunches the app. settingsHolder.prefs holds the
 * last-backup timestamps that refreshLastBackupTexts displays.
 */
package com.milazo.parmismobile.activity;

import app.notify.AppHelper;

import app.cheq.listeners.ReminderSettings;

import theme.ThemeUtils;

import app.listeners.DateHelper;

import singleton.MessageUtils;

import app.menu.ManageBackupClickListener;

import app.menu.RestoreBackupClickListener;

import app.transactions.listeners.MultiActionClickListener;

import app.reminder.TaskReminder;

import digits.DigitConverter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.google.gson.Gson;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suppresses the lint warning about setText with concatenated strings, which
 * refreshLastBackupTexts uses to build its labels.
 */
@SuppressLint("SetTextI18n")
public class ManageBackup extends BaseActivity {
    public Dialog progressDialog;

    public ImageView offlineAddButton, onlineAddButton;
    public ConstraintLayout offlineGetLayout, onlineBackupLayout, clearBackupLayout;
    public TextView lastBackupText, lastOnlineBackupText;
    /**
     * Assigned in onCreate, so it is null before then. Both refreshLastBackupTexts and the write
     * branch of onActivityResult read its prefs, so they depend on onCreate having run.
     */
    public ReminderSettings settingsHolder;

    public int consumerId;

    /**
     * The two request codes tell onActivityResult which picker result it received: reading leads
     * to a restore and writing leads to a backup, so the values must differ.
     */
    public final int writeBackupRequestCode = 1322;
    public final int readBackupRequestCode = 153;
    public MixedUtilityHelper pendingTask;
    /**
     * Created in onCreate and used for the safety backup and for writing backups; restoreBackup
     * creates its own MyDatabaseHelper instead.
     */
    public MyDatabaseHelper databaseHelper;

    /**
     * Before asking, tracks the ad event whose name matches the literal below, but only when
     * EnableAdTrace is on (default true) and the comma-separated AdTraceEvents preference lists
     * it.
     */
    public void clearBackup(View v) {
        SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        boolean adTraceEnabled = prefs.getBoolean("EnableAdTrace", true);
        String adTraceEventsStr = prefs.getString("AdTraceEvents", "");
        // An absent preference yields "" and splits to one empty entry, so the loop runs once and
        // matches nothing. "x,ADTRACE_EVENT_TOKEN" gives two entries, and one of them is tracked.
        List<String> adTraceEvents = new ArrayList<>(Arrays.asList(adTraceEventsStr.split(",")));
        if (adTraceEnabled) {
            for (String eventName : adTraceEvents) {
                if (eventName.equals("ADTRACE_EVENT_TOKEN")) {
                    TextSteps.trackEvent(eventName, true);
                }
            }
        }
        // Nothing is cleared in this method; any work after the timed question is left to the two
        // listeners it receives.
        DialogHelper.askTimedQuestion(this, getString(R.string.clear_data_), getString(R.string.clear_all_data), new ManageBackupClickListener(this, 1),
                new MultiActionClickListener(12));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        if (resultCode == RESULT_OK) {

            if (requestCode == readBackupRequestCode) {
                try {
                    AssetFileDescriptor f = getContentResolver().openAssetFileDescriptor(intentData.getData(), "r");
                    // The stream is not closed here, because it is passed through
                    // confirmRestoreBackup to the restore listener; hence the Recycle suppression.
                    @SuppressLint("Recycle") FileInputStream inputStream = new FileInputStream(f.getFileDescriptor());
                    MixedUtilityHelper folder = MixedUtilityHelper.fromUri(intentData.getData(), this);
                    String FileName = folder.getDisplayName();
                    // A missing document shows the not-found message and returns before any
                    // confirmation is asked.
                    if (!folder.documentExists()) {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.no_found_backup));
                        return;
                    }
                    confirmRestoreBackup(FileName, inputStream);

                } catch (Exception exc) {
                    // In this read branch a failure is only printed, and unlike the write branch
                    // no message is shown.
                    exc.printStackTrace();
                }
            } else if (requestCode == writeBackupRequestCode) {

                try {
                    // Opens the picked document in write mode so the backup can stream straight
                    // into it.
                    AssetFileDescriptor f = getContentResolver().openAssetFileDescriptor(intentData.getData(), "w");
                    FileOutputStream fileOutputStream = new FileOutputStream(f.getFileDescriptor());
                    MixedUtilityHelper folder = MixedUtilityHelper.fromUri(intentData.getData(), this);

                    String FileName = folder.getDisplayName();
                    if (!folder.documentExists()) {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.no_found_backup));
                        return;
                    }
                    // The backup is written into the document the user picked. If it fails, the
                    // success message and the timestamp below are skipped.
                    if (!databaseHelper.createBackupWithOutputStream(FileName, fileOutputStream)) {
                        MessageUtils.showMessage(this, getString(R.string.failed_operation));
                        return;
                    }


                    MessageUtils.showMessage(this, getResources().getString(R.string.success_build_backup));
                    // Writes the timestamp synchronously with commit before refreshLastBackupTexts
                    // reads it back for the label.
                    settingsHolder.prefs.edit().putString("saveLastBackupOffline", new DateHelper().getDateString()).commit();

                    refreshLastBackupTexts();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    MessageUtils.showMessage(this, getString(R.string.failed_operation));
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the app's locale again after a configuration change.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        setContentView(R.layout.activity_manage_backup2);
        pendingTask = new MixedUtilityHelper(25, this);
        // Must be created before the direct-restore block below, which calls it for the safety
        // backup.
        databaseHelper = new MyDatabaseHelper(this);
        // A launch intent that carries data is treated as a direct restore of that document.
        if (getIntent().getData() != null) {
            Uri tempUri = getIntent().getData();
            DateHelper date = new DateHelper();
            String s = date.getDateString();
            // Slashes and colons become dashes so the backup name contains no separators. Date
            // parts a/b/c and time h:m give "a-b-c-" + "h-m", and DigitConverter.convert is
            // applied to both halves.
            String rightNow = DigitConverter.convert(s.replace("/", "-").replace(":", "-") + "-");
            s = DateHelper.getTimeString();
            rightNow += DigitConverter.convert(s.replace("/", "-").replace(":", "-"));
            String name = getString(R.string.before_direct_restore) + rightNow;

            // The safety backup runs with mode 1 and this name before the incoming file is
            // checked, so it happens even if the file is later found missing or not .par.
            databaseHelper.dataBackUp(this, 1, name);
            FileInputStream inputStream = null;
            AssetFileDescriptor f = null;
            try {
                // A FileNotFoundException leaves f null, and the check below then turns that into
                // the not-found message.
                f = getContentResolver().openAssetFileDescriptor(tempUri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (f != null) inputStream = new FileInputStream(f.getFileDescriptor());
            MixedUtilityHelper folder = MixedUtilityHelper.fromUri(tempUri, this);
            String fileName = folder.getDisplayName();
            if (f == null || !folder.documentExists()) {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.no_found_backup));
            } else {
                ContentResolver resolver = getContentResolver();
                resolver.getType(tempUri);
                // Only the display name is checked, and the check is case-sensitive: "data.par" is
                // accepted but "data.PAR" is rejected.
                if (fileName.endsWith(".par")) {
                    String advice = getString(R.string.alert_progress_restore);
                    advice += getString(R.string.alert_progress_restore1);
                    advice += "\n";
                    advice += getString(R.string.direct_restore_warn);
                    advice += "\n";
                    advice += getString(R.string.alert_continue_progress);
                    // Unlike confirmRestoreBackup, this uses a timed question, adds the
                    // direct_restore_warn line, and passes mode 1 to the listener together with
                    // the already opened stream.
                    DialogHelper.askTimedQuestion(this,
                            getString(R.string.restore_backup),
                            advice,
                            new RestoreBackupClickListener(this, fileName, inputStream, 1),
                            new MultiActionClickListener(10));
                } else {
                    MessageUtils.showMessage(this, getString(R.string.backup_format_not_supported));
                }
            }
        }
        consumerId = new UserInfoGateway(this).getConsumerID();
        offlineAddButton = findViewById(R.id.cons_backup_offline_add);
        offlineGetLayout = findViewById(R.id.cons_backup_offline_get);
        onlineAddButton = findViewById(R.id.cons_backup_online_add);
        onlineBackupLayout = findViewById(R.id.viewOnlineBackup);
        lastBackupText = findViewById(R.id.last_backup);
        lastOnlineBackupText = findViewById(R.id.last_online_backup);
        // Must be assigned before refreshLastBackupTexts is called a few lines below, which reads
        // its prefs.
        settingsHolder = new ReminderSettings(1, this);
        clearBackupLayout = findViewById(R.id.cons_backup_clear);
        ImageButton imageButton = findViewById(R.id.back);
        imageButton.setOnClickListener(new ManageBackupClickListener(this, 2));
        BaseActivity.setupBackButton(imageButton);
        ImageView imageView = findViewById(R.id.arrow);
        ImageView imageView1 = findViewById(R.id.arrow1);
        BaseActivity.setupIcon(imageView);
        BaseActivity.setupIcon(imageView1);
        refreshLastBackupTexts();
        offlineAddButton.setOnClickListener(new ManageBackupClickListener(this, 3));
        offlineGetLayout.setOnClickListener(new ManageBackupClickListener(this, 4));
        onlineAddButton.setOnClickListener(new ManageBackupClickListener(this, 5));
        onlineBackupLayout.setOnClickListener(new ManageBackupClickListener(this, 6));
        clearBackupLayout.setOnClickListener(new ManageBackupClickListener(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = this.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * A missing or empty stored value hides the label with INVISIBLE, so its layout space is kept.
     * Otherwise the stored string goes through DateConversions.toLocaleDate and then
     * DigitConverter before it is appended to the label text.
     */
    public final void refreshLastBackupTexts() {
        if (settingsHolder.prefs.getString("saveLastBackupOffline", "").isEmpty()) {
            lastBackupText.setVisibility(View.INVISIBLE);
        } else {
            lastBackupText.setVisibility(View.VISIBLE);
            String date = DigitConverter.convert(DateConversions.toLocaleDate((settingsHolder.prefs.getString("saveLastBackupOffline", ""))));
            lastBackupText.setText(getString(R.string.last_backup) + date);
        }
        if (settingsHolder.prefs.getString("saveLastBackupOnline", "").isEmpty()) {
            lastOnlineBackupText.setVisibility(View.INVISIBLE);
        } else {
            String lastOnlineDate = DigitConverter.convert(DateConversions.toLocaleDate(settingsHolder.prefs.getString("saveLastBackupOnline", "")));
            lastOnlineBackupText.setVisibility(View.VISIBLE);
            lastOnlineBackupText.setText(getString(R.string.last_backup) + lastOnlineDate);
        }
    }

    /**
     * The order matters: restore from the stream, then repair. A false repair result or an
     * exception shows the failure message and returns before any fiscal year, password, user info
     * or reminder changes are made.
     */
    public final void restoreBackup(String fileName, FileInputStream input) {
        SharedPreferences prefs = this.getSharedPreferences("parmisPreference", MODE_PRIVATE);
        // lastCheckDateTime is overwritten with a fixed timestamp string before the restore
        // starts.
        prefs.edit().putString("lastCheckDateTime", "2023-09-10 01:02:03").apply();
        MyDatabaseHelper database = new MyDatabaseHelper(this);
        database.dataBackUp(this, 0, fileName, input);

        try {
            if (!database.repairDataBase()) {
                MessageUtils.showMessage(this, getString(R.string.failed_operation));
                return;
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
            MessageUtils.showMessage(this, getString(R.string.failed_operation));
            return;
        }
        MessageUtils.showMessage(this, getResources().getString(R.string.restore_succed));

        // An open fiscal year (nonzero id) is stored directly. Otherwise, if the restored data has
        // transactions, a default year is created from the first transaction date to today. If no
        // transactions exist, or the insert throws or returns null, the fiscal preferences stay as
        // they were.
        FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this);
        int id = fiscalYearsGateway.returnOpenFiscalYearId();
        if (id != 0) {
            prefs.edit().putInt("fiscalId", id).apply();
            prefs.edit().putBoolean("fiscalYearDefined", true).apply();
            prefs.edit().putBoolean("noFiscalYear", true).apply();
        } else {
            ActivityGateway gateway = new ActivityGateway(this);
            if (gateway.firstTransactionDate() != null) {
                IBaseGateWay<FiscalYearObject> fiscalGateway = new FiscalYearsGateway(this);
                FiscalYearObject fiscalYear = new FiscalYearObject();
                fiscalYear.setName(getString(R.string.def));
                fiscalYear.setBeginDate(new ActivityGateway(this).firstTransactionDate());
                fiscalYear.setEndDate(new DateHelper().getDate().toString());
                fiscalYear.setStatus(1);
                FiscalYearObject res = null;
                try {
                    // Both dates go through DigitConverter before the insert.
                    String newBeginDate = DigitConverter.convert(fiscalYear.getBeginDate());
                    fiscalYear.setBeginDate(newBeginDate);
                    String newEndDate = DigitConverter.convert(fiscalYear.getEndDate());
                    fiscalYear.setEndDate(newEndDate);
                    res = fiscalGateway.insert(fiscalYear);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res != null) {
                    prefs.edit().putInt("fiscalId", res.getId()).apply();
                    prefs.edit().putBoolean("fiscalYearDefined", true).apply();
                    prefs.edit().putBoolean("noFiscalYear", true).apply();
                }
            }
        }


        // A null, empty or "0" password turns the flag off, and a 32-character password turns it
        // on. Any other length, such as 10 characters, leaves the previous flag value unchanged.
        UserInfoGateway userDb = new UserInfoGateway(this);
        String pass = userDb.getUserPassword();
        if (pass == null) {
            SharedSteps.putBoolean(prefs, "requre password", false);
        } else {
            if (pass.equalsIgnoreCase("") || pass.equals("0")) {
                SharedSteps.putBoolean(prefs, "requre password", false);
            } else if (pass.length() == 32)
                SharedSteps.putBoolean(prefs, "requre password", true);
        }

        // Copies the cached userData JSON from preferences into the restored database, updating an
        // existing row or saving a new one. Parse and database errors are silently ignored.
        try {
            String userDataStr = prefs.getString("userData", null);
            if (userDataStr != null && !userDataStr.equals("")) {
                ConsumerDataDto data = new com.google.gson.Gson().fromJson(userDataStr, ConsumerDataDto.class);
                IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
                if (userInfoGateway.isExistsUserInfo()) {
                    userInfoGateway.updateUserInfo(data);
                } else {
                    userInfoGateway.saveUserInfo(data);
                }
            }
        } catch (Exception ignore) {

        }


        // Reminders go through three steps in this order: TaskReminder schedules tasks,
        // ReminderSettings cancels all reminders, and MixedUtilityHelper reschedules them.
        TaskReminder tk = new TaskReminder(this, false);
        tk.scheduleTasks();
        ReminderSettings settingsHolder = new ReminderSettings(0, this);
        settingsHolder.cancelAllReminders();
        MixedUtilityHelper pendingTask = new MixedUtilityHelper(0, this);
        pendingTask.rescheduleReminders();
        prefs.edit().putBoolean("first_time_ticket", false).apply();
        prefs.edit().putBoolean("first_time_splash", false).apply();
        // Restarts from the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP so the restored data
        // is loaded fresh.
        Intent mStartActivity = new Intent(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }

    /**
     * Used by the picker path: an untimed question that passes mode 0 and the open stream to the
     * listener, without the direct-restore warning.
     */
    public final void confirmRestoreBackup(String fileName, FileInputStream input) {
        String advice = getString(R.string.alert_progress_restore);
        advice += getString(R.string.alert_progress_restore1);
        advice += "\n";
        advice += getString(R.string.alert_continue_progress);
        DialogHelper.askQuestion(this,
                getString(R.string.restore_backup),
                advice,
                new RestoreBackupClickListener(this, fileName, input, 0),
                new MultiActionClickListener(11));
    }
}
