/*
 * Runs the main screen, where a bottom navigation bar switches among four fragments that are
 * created once in onCreate, and the home fragment is where back presses lead. On a first launch,
 * when either of two first-time preference flags is still true, it sends the user to the
 * login/register screen and finishes. Otherwise onCreate runs the startup work: it starts
 * services, checks the fiscal year, schedules the review reminder, fetches the feature list and
 * may show a server message. Leaving the app goes through exit(), which shows a confirm dialog,
 * starts a backup or finishes, and startBackup() and onRequestPermissionsResult() share
 * pendingBackup so that a backup waiting on storage permission runs once the permission is
 * granted. Locale settings are restored on create, resume and configuration change, and before
 * dialogs are inflated.
 */
package com.milazo.parmismobile.Main.newui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.fragment.app.BackPressCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import playservices.PlayServicesHelper;
import device.DeviceUtils;

import app.notify.AppHelper;
import app.notify.BackupRestoreHelper;
import app.tasks.ItemSelectListener;
import app.clicklisteners.DialogDismissListener;
import ui.clicks.ActionClickListener;
import singleton.MessageUtils;
import app.listeners.DateHelper;
import app.reminder.TaskReminder;
import com.google.firebase.DateConversions;
import digits.DigitConverter;
import theme.ThemeUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.Main.Class.ActiveFeaturesManager;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Main.RateAppClickListener;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Reports.ReportPageFragmentNewUi;
import com.milazo.parmismobile.Services.SplashService;
import com.milazo.parmismobile.Services.UUIDservice;
import com.milazo.parmismobile.Services.VersionTestService;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;
import com.milazo.parmismobile.fragments.BottomSheetAddTransaction;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends BaseActivity {
    /**
     * Assigned in onCreate from the "parmisPreference" file in both the first-time and the normal
     * branch. exit() reads it, so it is null until onCreate reaches that assignment.
     */
    public SharedPreferences preferences;
    /**
     * Number of days until the next review reminder. onCreate sets it to 6 just before it computes
     * the next reminder date.
     */
    public int reminderDays = 0;
    public BottomNavigationView bottomNavigation;
    /**
     * The fragment last put in the container, as far as this class tracks it. handleBackPress,
     * onResume and onActivityResult all branch on its type, and showHomeFragment assigns it here.
     */
    public Fragment currentFragment = null;
    /**
     * The four fragments are built once in onCreate and reused on each switch, so their fields
     * keep their state between tabs.
     */
    public HomeFragment homeFragment;
    public AllTransactionFragmentNewUi transactionFragment;
    public ReportPageFragmentNewUi reportFragment;
    public OperationFragmentNewUi operationFragment;
    /**
     * Handed to the bottom navigation in onCreate and handles item selection.
     */
    public final ItemSelectListener  navListener = new ItemSelectListener(this,20);


   /**
    * Reads the stored fiscalId (0 when unset) and loads that fiscal year. A missing year is
    * replaced by an empty FiscalYearObject so that getStatus() can still be called. Status 3
    * blocks adding and shows the review-mode error; any other status opens the add-transaction
    * bottom sheet with callbacks bound to this activity.
    */
   public  void addNewTransaction(View view) {
       SharedPreferences preferences = this.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
       int fiscalId = preferences.getInt("fiscalId", 0);
       FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this);
       FiscalYearObject fiscalYearObject = fiscalYearsGateway.getByID(fiscalId);
       if (fiscalYearObject == null) {
           fiscalYearObject = new FiscalYearObject();
       }
       if (fiscalYearObject.getStatus() == 3) {
           DialogHelper.showMessage(this, "", this.getString(R.string.error_add_transaction_review_mode));
       } else {
           BottomSheetAddTransaction sharedSheet = new BottomSheetAddTransaction(new NewMainActivityCallbacks(this));
           sharedSheet.show(getSupportFragmentManager(), "");
       }
   }
    /**
     * currentFragment is set before the transaction so that handleBackPress and onResume treat
     * home as shown. commit() only schedules the replace, and the navigation item is then marked
     * as home.
     */
    public final void showHomeFragment() {
        currentFragment = homeFragment;
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, currentFragment);
        fragmentTransaction.commit();
        bottomNavigation.setSelectedItemId(R.id.home);

    }
    /**
     * Created in onCreate's normal branch, or lazily by startBackup when exit runs before that
     * branch has run.
     */
    public BackupRestoreHelper backupManager;
    /**
     * Set to true whenever a backup task is started, both from startBackup and after the
     * permission is granted. It is not reset in this class.
     */
    public boolean backupRunning = false;

    /**
     * Builds "LastAutoBackUp-" plus the locale date with "/" and ":" turned into "-", then "-"
     * plus the current time as HH-mm-ss. The time is formatted with Locale.US so its digits are
     * ASCII, so 09:05:07 gives the suffix "-09-05-07". The dashes keep separator characters out of
     * the file name.
     */
    public static String buildBackupFileName(NewMainActivity newMainActivity) {
        String backupKey = "LastAutoBackUp-" + DateConversions.toLocaleDate(new DateHelper().getDateTime()).replace("/", "-").replace(":", "-");
        java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("HH-mm-ss", java.util.Locale.US);
        String currentTime = timeFormat.format(new java.util.Date());
        String Tname = backupKey + "-" + currentTime;
        return Tname;
    }

    /**
     * From any non-home fragment, back returns to home. On home, or when nothing has been tracked
     * yet, it goes to exit(null).
     */
    public final void handleBackPress() {
        if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
            showHomeFragment();
        } else {
            exit(null);
        }
    }
    /**
     * When "exitbool" is true (the default) it shows a confirm dialog. Otherwise it skips the
     * confirm and uses "backupWhenExit" (default true) to choose between starting a backup and
     * closing at once. The backup path does not finish the activity here.
     */
    public void exit(View view) {
        if(!preferences.getBoolean("exitbool",true)) {
            if (preferences.getBoolean("backupWhenExit", true)) {
                startBackup();
            } else {

                // finishAffinity closes this task's activities, and finishAndRemoveTask also drops
                // the task from recents.
                finishAffinity();
                finishAndRemoveTask();

            }
        }
        else {

            final Dialog dialog = new Dialog(this);
            AppHelper appHelper = new AppHelper(4, this);
            // The locale is restored before setContentView, so the dialog layout is inflated under
            // the app's locale.
            appHelper.restoreLocaleSettings();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.dialog_exit);
            TextView bodytext = dialog.findViewById(R.id.select_dialog_bodytext);
            Button dialog_ok_btn = dialog.findViewById(R.id.select_dialog_ok_btn);
            Button dialog_cancel_btn = dialog.findViewById(R.id.select_dialog_cancel_btn);
            Checkbox checkbox = dialog.findViewById(R.id.select_dialog_checkbox);
            // The checkbox starts from the stored backupWhenExit value, so the dialog shows the
            // user's last choice. The OK listener receives the checkbox and the dialog.
            checkbox.setChecked(preferences.getBoolean("backupWhenExit",true));

            bodytext.setText(R.string.are_you_sure_exit_app);

                dialog_ok_btn.setOnClickListener(new ActionClickListener(this, 10,checkbox, dialog));
                dialog_cancel_btn.setOnClickListener(new DialogDismissListener(dialog,12));
                dialog.show();

        }

}
    /**
     * Same behaviour as exit, kept as a separate entry point that takes a View.
     */
    public void exitNew(View view) {
        exit(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_new);

        // Resets account balances that are NULL or text "nan" to 0 before any screen reads the
        // accounts. The CAST, TRIM and LOWER let values such as " NaN " match too. A failure is
        // only logged, startup goes on, and the helper is closed either way.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this);
        try {
            dbHelper.getWritableDatabase().execSQL(
                    "UPDATE accounts SET Ac_balance = 0 " +
                            "WHERE Ac_balance IS NULL OR LOWER(TRIM(CAST(Ac_balance AS TEXT))) = 'nan'"
            );
        } catch (Exception e) {
            android.util.Log.e("NewMainActivity", "Failed to reset invalid initial balances", e);
        } finally {
            dbHelper.close();
        }

        // Back presses are also routed through onBackPressed below. This callback is tied to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(
                this,
                new BackPressCallback(this, 1)
        );

        homeFragment = new HomeFragment();
         transactionFragment = new AllTransactionFragmentNewUi();
         reportFragment = new ReportPageFragmentNewUi();
         operationFragment = new OperationFragmentNewUi();


        this.bottomNavigation = findViewById(R.id.bottomNavigationView);
        this.bottomNavigation.setBackground( null);
        // The noAction menu slot is disabled, so it can never become the selected tab.
        bottomNavigation.getMenu().findItem(R.id.noAction).setEnabled(false);
        this.bottomNavigation.setOnNavigationItemSelectedListener(navListener);

        // The listener is attached first, so this initial home selection goes through navListener.
        this.bottomNavigation.setSelectedItemId(R.id.home);
        FloatingActionButton mainFab = findViewById(R.id.mainFab);
        mainFab.setOnClickListener(new MainActivityClickListener(this,0));



        DeviceUtils.initialize(this);

        preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        // Either flag sends the user to login. Only my_first_time is cleared here, so the activity
        // keeps redirecting while first_time_version532 stays true. Housekeeping runs on a new
        // thread with the application context, so the thread does not keep this finishing activity
        // alive.
        boolean is_first_time_5_2_4 = preferences.getBoolean("my_first_time", true);
        boolean preference = preferences.getBoolean("first_time_version532", true);

        if(is_first_time_5_2_4 || preference){

            if (is_first_time_5_2_4){
                SharedSteps.putBoolean(preferences,"my_first_time",false);
                preferences.edit().putBoolean("requre password",false).apply();
                Context context = getApplicationContext();
                new Thread(new androidx.profileinstaller.HousekeepingTask(2, context)).start();
            }
            Intent my_intent = new Intent(this, ActivityLoginRegister.class);
            my_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(my_intent);
            // finish() does not end onCreate, so the FromTab handling at the end still runs after
            // the redirect.
            finish();

        }else{

            try {

                // Both Play Services exceptions are only printed, so startup continues without
                // Play Services.
                PlayServicesHelper.checkPlayServices(this);

            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }


            MultiRoleHelper initializer = new MultiRoleHelper((FragmentActivity) this);
            initializer.addExampleTemplates();
            initializer.smsPatternFile();
            backupManager = new BackupRestoreHelper(4, NewMainActivity.this);

            // Opens AddFiscalYearActivity when the open fiscal year has a status other than 0 or 1
            // and "noFiscalYear" is not set. Any exception inside, including a null year from
            // getByID, is only printed and no screen opens.
            try {
                boolean exitFiscal = preferences.getBoolean("noFiscalYear", false);
                FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this);
                int id = fiscalYearsGateway.returnOpenFiscalYearId();
                FiscalYearObject fiscalYearObject = fiscalYearsGateway.getByID(id);
                if (fiscalYearObject.getStatus() != 0 && fiscalYearObject.getStatus() != 1 && !exitFiscal) {
                    Intent i = new Intent(this, AddFiscalYearActivity.class);
                    startActivity(i);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            startService(new Intent(this, SplashService.class));

            // The update check runs only when CheckUpdate is on and the launching intent has no
            // "Show splash" extra. The version stays 0 if the package lookup fails and is sent as
            // a string. The Handler is created on the main thread, so the receiver's callbacks are
            // posted there.
            if (preferences.getBoolean("CheckUpdate", false) && getIntent().getStringExtra("Show splash") == null) {
                int currentVersion = 0;

                try {
                    PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                    currentVersion = pInfo.versionCode;
                    Log.d("current version is ", currentVersion + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(this, VersionTestService.class);
                intent.putExtra("receiver", new com.milazo.parmismobile.Main.UpdateResultReceiver(this, new Handler(), 1));
                intent.putExtra("lastVersion", currentVersion + "");
                startService(intent);

            }


            // The UUID service starts on each launch until "needSendUniqueId" is set false (the
            // default is true).
            if (preferences.getBoolean("needSendUniqueId", true))
                startService(new Intent(this, UUIDservice.class));


            // getPreferences is the activity's own preference file, separate from
            // "parmisPreference". The reminder and splash flags live here.
            SharedPreferences preferences1 = getPreferences(Context.MODE_PRIVATE);
            DateHelper dateHelper = new DateHelper();


            String saveDate = preferences1.getString("nextRemindDate", null);

            // On first use the review reminder is set for two days ahead. Once today's date string
            // reaches or passes the stored date, the review dialog shows and the reminder moves six days on.
            if (saveDate == null) {
                dateHelper.addDays(2);
                preferences1.edit().putString("nextRemindDate", dateHelper.getDateString()).apply();
            } else {
                // This is a string comparison, so "due" follows the character order of the stored
                // text against today's date text.
                if (saveDate.compareTo(String.valueOf(dateHelper.getDate())) <= 0) {
                    com.milazo.parmismobile.Class.Dialog.PointActivationHandler pointActivationHandler = new com.milazo.parmismobile.Class.Dialog.PointActivationHandler(this, 2);
                    pointActivationHandler.showReviewDialog();

                    reminderDays = 6;
                    DateHelper nextDate = new DateHelper();
                        if (reminderDays == 0)
                            reminderDays = 30;
                        nextDate.addDays(reminderDays);
                        Log.d("days", reminderDays + "");
                        // commit() writes synchronously, unlike the apply() calls used elsewhere.
                        preferences1.edit().putString("nextRemindDate", nextDate.getDateString()).commit();

                }
            }

            // The splash table is cleared once, on the first run that finds "first_time_splash"
            // false in the activity's preferences, and the flag is then set.
            boolean shouldShowSplashAd = preferences1.getBoolean("first_time_splash", false);
            if (!shouldShowSplashAd) {
                MyDatabaseHelper myHelper = new MyDatabaseHelper(this);
                myHelper.clearSplashTable();
                preferences1.edit().putBoolean("first_time_splash", true).apply();
            }

            // Runs until "send_active_features" becomes true. Features are saved first only while
            // "check_active_features" is false, and sending happens in both cases.
            if(!preferences.getBoolean("send_active_features",false)) {
                ActiveFeaturesManager activeFeaturesManager = new ActiveFeaturesManager(this);
                if (!preferences.getBoolean("check_active_features", false))
                    activeFeaturesManager.saveActiveFeatures();
                activeFeaturesManager.sendActiveFeatures();
            }

            String savedFeatures = preferences.getString("ListFeature", null);
            // Fetched only when no feature list is stored and the device is connected. A consumer
            // id of 0 or below is sent as -1, so 0 becomes -1 in the JSON content. Results return
            // through NewMainActivityCallbacks.
            if((savedFeatures==null || savedFeatures.equals("")) && DigitConverter.isConnected(this)){
                Gson gson = new Gson();
                ConsumerIdDto dto = new ConsumerIdDto();

                int consumerId = new UserInfoGateway(this).getConsumerID();
                if (consumerId <= 0) consumerId = -1;
                dto.setContent(consumerId);
                String json = gson.toJson(dto);
                TaskReminder taskReminder = new TaskReminder(this);
                taskReminder.fetchFeatureList(json, new NewMainActivityCallbacks( this));
            }


            String saved = preferences.getString("MessageDto", null);
            List<ResponseInitializeDTO.GeneralMessgaeDTO> list = new ArrayList<>();
            if(saved!=null&&!saved.equals("")){
                Gson gson = new Gson();
                GeneralMessageListToken token = new GeneralMessageListToken();
                // Only the first stored message is considered. It shows when its creation ticks
                // map to a later date-time than "LastMessageDate" (default 0). An empty list makes
                // get(0) throw, and that exception, like any other thrown while building the
                // dialog, is swallowed.
                list = gson.fromJson(saved,token.getType());

                try {
                    ResponseInitializeDTO.GeneralMessgaeDTO dto = list.get(0);
                    if(DateConversions.localeDateTimeFromTicks(dto.CreatedDateTime).compareTo(DateConversions.localeDateTimeFromTicks(preferences.getLong("LastMessageDate",0L))) > 0 ){
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.update_dialog);
                        AppHelper appHelper3 = new AppHelper(4, this);
                        appHelper3.restoreLocaleSettings();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView bodytext = dialog.findViewById(R.id.update_bodytext);
                        TextView newChange = dialog.findViewById(R.id.update_newchange);
                        Button dialog_ok_btn = dialog.findViewById(R.id.select_dialog_ok_btn);
                        Button dialog_cancel_btn  = dialog.findViewById(R.id.select_dialog_cancel_btn);
                        // The dialog has only an OK button. Its listener receives the message's
                        // CreatedDateTime along with the dialog.
                        dialog_cancel_btn.setVisibility(View.GONE);
                        dialog_ok_btn.setText(getString(R.string.ok));
                        bodytext.setText(dto.Title);
                        newChange.setText(dto.Content);
                        dialog_ok_btn.setOnClickListener(new RateAppClickListener(this, dto.CreatedDateTime, dialog, 1));
                        dialog.show();
                    }
                } catch (Exception  ignored) {

                }

            }

        }
        // "FromTab" picks the tab to select: Home, Transactions, Reports, or Operation, which maps
        // to the tools item. Any other value leaves the current selection.
        if(getIntent() != null && getIntent().hasExtra("FromTab")){
            String from = getIntent().getStringExtra("FromTab");
            if(from != null) {
               if(from.equals("Home"))
                   bottomNavigation.setSelectedItemId(R.id.home);
               if(from.equals("Transactions"))
                   bottomNavigation.setSelectedItemId(R.id.transactions);
                if(from.equals("Reports"))
                    bottomNavigation.setSelectedItemId(R.id.reports);
                if(from.equals("Operation"))
                    bottomNavigation.setSelectedItemId(R.id.tools);
            }


        }

    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }
    public ProgressDialog progressDialog;
    /**
     * True while a backup waits on the storage permission result, and cleared when that result
     * arrives.
     */
    public boolean pendingBackup = false;
    public static final int DEFAULT_VALUE = 0;

    /**
     * With storage permission, the backup task runs on the thread pool, so it is not queued behind
     * other AsyncTasks. Without permission, the backup is marked pending and permissions are
     * requested only up to API 32 (S_V2). On newer versions no request is made and pendingBackup
     * stays true.
     */
    public final void startBackup() {
        if (backupManager == null) {
            backupManager = new BackupRestoreHelper(4, NewMainActivity.this);
        }
        if (backupManager.hasStoragePermission()) {
            backupRunning = true;
            com.milazo.parmismobile.Main.MainModules.MainAsyncTask mainAsynctask = new com.milazo.parmismobile.Main.MainModules.MainAsyncTask(this, 2);
            mainAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingBackup = true;
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                    // 123 is the storage permission request for the backup on exit
                    requestPermissions(permissions, 123);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles only request 123, from startBackup, and checks just the first result (write
     * storage). An empty results array, as on a cancelled request, counts as denial. Denial clears
     * the pending backup, shows a message, and offers a settings action through
     * MainActivityClickListener. Other codes go to super.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                if (pendingBackup) {
                    pendingBackup = false;
                    backupRunning = true;
                    MainAsyncTask mainAsynctask = new MainAsyncTask(this, 2);
                    mainAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                pendingBackup = false;
                MessageUtils.showMessage(this, "WRITE_EXTERNAL_STORAGE Denied");
                final MainActivityClickListener clickListener = new MainActivityClickListener(this, 1);
                DialogHelper.showActionMessage(this, getString(R.string.parmis), getString(R.string.unavailable_storage), getString(R.string.setting_app), clickListener);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper appHelper2 = new AppHelper(4, this);
        // Locale settings are reapplied after each configuration change.
        appHelper2.restoreLocaleSettings();
    }
    @Override
    public final void onBackPressed() {
        handleBackPress();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppHelper appHelper3 = new AppHelper(4, this);
        appHelper3.restoreLocaleSettings();
        android.view.Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ThemeUtils.getStatusBarColor(this);
        window.setStatusBarColor(color);
        // The bottom navigation is re-synced with the fragment actually shown. Home is also
        // refreshed through onResume().
        if (currentFragment != null) {

            if (currentFragment instanceof HomeFragment) {
                bottomNavigation.setSelectedItemId(R.id.home);
                homeFragment.onResume();
            }
            if (currentFragment instanceof AllTransactionFragmentNewUi) {
                bottomNavigation.setSelectedItemId(R.id.transactions);
            }
            if (currentFragment instanceof OperationFragmentNewUi) {
                bottomNavigation.setSelectedItemId(R.id.tools);
            }
             if (currentFragment instanceof ReportPageFragmentNewUi) {
                bottomNavigation.setSelectedItemId(R.id.reports);
            }

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(currentFragment != null) {
            if (currentFragment instanceof AllTransactionFragmentNewUi) {
                transactionFragment.onActivityResult(requestCode,resultCode,data);
            }
        }

    }
}
