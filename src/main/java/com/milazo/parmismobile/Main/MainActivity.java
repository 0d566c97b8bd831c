/*
 * Runs the home screen. onCreate restores the locale, reads flags from the "parmisPreference"
 * preferences and the activity's own preferences, starts background tasks and services, and may
 * hand off to the fiscal-year or login/register screens. It then wires four slide-in panels and
 * the dashboard module list, fills the badges, and may show a review dialog or a server message
 * dialog. Each icon gets a MainMenuClickListener whose integer code selects its action. A back
 * press first hides any open panel and only then reaches exit, which either asks for confirmation
 * in a dialog or needs two presses. onResume rebuilds the module list and recounts the unseen
 * notifications every time the screen returns.
 */
package com.milazo.parmismobile.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.DialogDismissListener;
import ui.clicks.ActionClickListener;
import ui.clicks.ActivationDismissListener;
import device.DeviceUtils;
import app.notify.AppHelper;
import app.notify.AppSettingsHolder;
import app.listeners.CheckedChangeDispatcher;
import app.listeners.DateHelper;
import playservices.PlayServicesHelper;
import reflect.GsonTypeToken;
import app.reminder.TaskReminder;
import singleton.MessageUtils;
import digits.DigitConverter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox;
import com.milazo.parmismobile.Class.Dialog.PointActivationHandler;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.utility.Badges;
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Main.Class.ActiveFeaturesManager;
import com.milazo.parmismobile.Main.MainModules.MainModuleHolder;
import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.SplashService;
import com.milazo.parmismobile.Services.UUIDservice;
import com.milazo.parmismobile.Services.VersionTestService;
import com.milazo.parmismobile.Settings.Setting;
import com.milazo.parmismobile.adapter.DashboardAdapter;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The slidingMenu used by settingPage is not declared here, so it comes from SideView.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends SideView {

    /**
     * Two-press exit state, used only when the "exitbool" dialog is off. 0 means the next press
     * shows a hint and 1 means the next press exits and resets it to 0.
     */
    public int exitPressCount = 0;
    public FontAwesome menuButton;
    /**
     * Used both as the starting value of currentImageIndex and as the index passed to
     * resolveFiscalYear in isFiscalYearClosed.
     */
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView firstPageList;
    /**
     * Filled in onCreate from "lastCheckDateTime", with a fixed timestamp string as the fallback
     * when the key is absent.
     */
    public String lastCheckDateTime;
    /**
     * Passed to the layout manager's onRestoreInstanceState each time setupModules builds the
     * list. It starts as null.
     */
    public Parcelable recyclerState = null;
    public DashboardAdapter moduleAdapter;
    public AppMessagesGateway appMessagesGateway;
    /**
     * Selects which entry of a notification's image list showLoginMessageDialog renders. The
     * navigation listeners receive the activity, so they share this value.
     */
    public int currentImageIndex = DEFAULT_INDEX;
    /**
     * Assigned in onCreate through this.appHelper, because a local AppHelper with the same name
     * shadows this field there.
     */
    public AppSettingsHolder appHelper;


    //Badges
    public TextView operationBadge;
    public TextView notificationBadge;
    public TextView installmentsBadge;
    public TextView cheqsBadge;
    public TextView smsBadge;
    /**
     * Sum of the cheque, installment and unsubmitted-SMS counts from onCreate. goOperation posts
     * the per-badge tasks only while it is above zero.
     */
    public int totalBadgeCount;
    /**
     * Starts empty in onCreate, just before MainAsyncTask mode 2 is started.
     */
    public ArrayList<Notification> pendingMessages;
    public SharedPreferences  prefs;
    /**
     * Set to true on the confirmed second press, before MainAsyncTask mode 0 is started.
     */
    public boolean skipSaveOnExit = false;
    /**
     * Overlay panels. The go* methods show them and onBackPressed hides them.
     */
    public RelativeLayout transactionsPanel, operationPanel, reportsPanel, settingsPanel;
    /**
     * Rebuilt by loadAnimations each time a panel opens, so every opening plays from fresh
     * instances.
     */
    public Animation slideAnimation, slideAnimationSecond, slideAnimationThird, slideAnimationFourth,
            rotateAnimation;
    /**
     * Panel icons, found by id in onCreate. Every go* method and onBackPressed assumes they are
     * already bound.
     */
    public ImageView paymentIcon, receiptIcon, transferIcon, transactionListIcon,
            chequesIcon, loansIcon, accountsIcon, smsIcon, billIcon, excelIcon, reportsIcon,
            backupIcon, supportIcon, settingsIcon, closeTransactionsIcon, closeOperationIcon,
            closeReportsIcon, closeSettingsIcon, backButton;


    public MainActivity() {
        super();
    }


    /**
     * The view argument is never read, which is why onBackPressed can pass null. When "exitbool"
     * is true (the default), the method shows a confirmation dialog and returns. Otherwise it runs
     * the two-press counter below.
     */
    public void exit(View v) {

        SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        boolean isActiveBackupSetting = preferences.getBoolean("exitbool", true);

        if (isActiveBackupSetting) {
            final Dialog dialog = new Dialog(MainActivity.this);
            AppHelper appHelper = new AppHelper(4, this);

            // Runs before the dialog inflates its layout, the same order onCreate uses before
            // setContentView.
            appHelper.restoreLocaleSettings();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    R.color.transparent);

            dialog.setContentView(R.layout.warning_dialog2);

            TextView body = dialog.findViewById(R.id.select_dialog_bodytext);
            Button yes = dialog.findViewById(R.id.select_dialog_ok_btn);
            Button cancel = dialog.findViewById(R.id.select_dialog_cancel_btn);
            Button bkupexit = dialog.findViewById(R.id.select_dialog_bkupexit_btn);
            // The backup-and-exit button and the checkbox are switched to visible here, so this
            // dialog shows three buttons plus the checkbox.
            bkupexit.setVisibility(View.VISIBLE);
            Checkbox cb = dialog.findViewById(R.id.select_dialog_checkbox);
            cb.setVisibility(View.VISIBLE);
            // The checkbox change is handled by CheckedChangeDispatcher with code 4.
            cb.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 4));
            body.setText(R.string.are_you_sure_exit_app);
            // The OK and backup-and-exit buttons share BackupDialogClickListener and differ only
            // by mode, 1 versus 2. Cancel just dismisses the dialog through DialogDismissListener
            // code 5.
            yes.setOnClickListener(new BackupDialogClickListener(this, dialog, 1));
            cancel.setOnClickListener(new DialogDismissListener(dialog, 5));
            bkupexit.setOnClickListener(new BackupDialogClickListener(this, dialog, 2));
            dialog.show();
            // Returning here keeps the press counter untouched while the dialog path is active.
            return;
        }

        // first press shows a hint, the second press exits
        if (exitPressCount == 0) {
            // First press: shows the exit hint and arms the counter for the next press.
            MessageUtils.showToast(MainActivity.this, getString(R.string.message_exit));
            exitPressCount++;
        } else if (exitPressCount == 1) {
            // Reset first, so any later call begins the sequence again from the hint.
            exitPressCount = 0;
            try {
                MixedUtilityHelper.getInstance().initLogger("dont save and back up");
                MixedUtilityHelper.getInstance().logMessage("aftert dismiss");
                // The flag is raised before the mode 0 task starts.
                skipSaveOnExit = true;
                new MainAsyncTask(this, 0).execute();

            } catch (Exception e) {
                // A failure while starting the task is only logged under the same tag.
                // logDestroyed below still runs in both cases.
                MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "dont save and back up");
            }
            MixedUtilityHelper.getInstance().logDestroyed();
        }

    }



    /**
     * Loads new staggered animations, then shows the panel. The four items slide in with offsets
     * of 0, 18, 36 and 54 ms while the close icon rotates.
     */
    public void goAlltransacions(View v) {

        loadAnimations();

        transactionsPanel.setVisibility(View.VISIBLE); // show
        paymentIcon.startAnimation(slideAnimation);
        receiptIcon.startAnimation(slideAnimationSecond);
        transferIcon.startAnimation(slideAnimationThird);
        transactionListIcon.startAnimation(slideAnimationFourth);
        closeTransactionsIcon.startAnimation(rotateAnimation);
    }

    /**
     * Same sequence as goAlltransacions for the operation panel. When any badge count exists,
     * codes 0, 1 and 3 of MainDeferredTask are posted to the cheque, installment and SMS badge
     * views, so they run later on the UI thread's message queue.
     */
    public void goOperation(View v) {

        loadAnimations();
        operationPanel.setVisibility(View.VISIBLE);
        chequesIcon.startAnimation(slideAnimation);
        loansIcon.startAnimation(slideAnimationSecond);
        accountsIcon.startAnimation(slideAnimationThird);
        smsIcon.startAnimation(slideAnimationFourth);
        closeOperationIcon.startAnimation(rotateAnimation);
        if (totalBadgeCount > 0) {
            cheqsBadge.post(new MainDeferredTask(this,0));
            installmentsBadge.post(new MainDeferredTask(this,1));
            smsBadge.post(new MainDeferredTask(this, 3));
        }
    }


    /**
     * Only three items. slideAnimationSecond is skipped, so the excel icon starts at 36 ms and the
     * reports icon at 54 ms.
     */
    public void goReports(View v) {
        loadAnimations();
        reportsPanel.setVisibility(View.VISIBLE);
        billIcon.startAnimation(slideAnimation);
        excelIcon.startAnimation(slideAnimationThird);
        reportsIcon.startAnimation(slideAnimationFourth);
        closeReportsIcon.startAnimation(rotateAnimation);
    }

    /**
     * slideAnimationThird is skipped, so the settings icon starts at 54 ms, after backup at 0 and
     * support at 18.
     */
    public void goSettings(View v) {

        loadAnimations();

        settingsPanel.setVisibility(View.VISIBLE);
        backupIcon.startAnimation(slideAnimation);
        supportIcon.startAnimation(slideAnimationSecond);
        settingsIcon.startAnimation(slideAnimationFourth);
        closeSettingsIcon.startAnimation(rotateAnimation);
    }


    /**
     * Resolves the fiscal year for index 0 from the shared preferences. The result is true only
     * for a non-null object whose status is 3; a null result gives false.
     */
    public final boolean isFiscalYearClosed() {
        SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        app.color.AppHelper fiscalYearResolver = new app.color.AppHelper(27, new FiscalYearsGateway(this), this);
        FiscalYearObject fiscalYearObj = fiscalYearResolver.resolveFiscalYear(MainActivity.DEFAULT_INDEX, sharedPreferences);
        return fiscalYearObj != null && fiscalYearObj.getStatus() == 3;
    }

    /**
     * When neither rl4 nor any of the four panels is visible, the back press becomes an exit
     * request. Otherwise it hides the four panels and leaves rl4 as it is. So with only rl4
     * showing, a back press changes nothing visible.
     */
    @Override
    public final void onBackPressed() {

        RelativeLayout rl5 = findViewById(R.id.rl4);
        if (rl5.getVisibility() != View.VISIBLE && transactionsPanel.getVisibility() != View.VISIBLE
                && settingsPanel.getVisibility() != View.VISIBLE && operationPanel.getVisibility() != View.VISIBLE
                && reportsPanel.getVisibility() != View.VISIBLE) {
            exit(null);
        } else {
            transactionsPanel.setVisibility(View.GONE);
            settingsPanel.setVisibility(View.GONE);
            operationPanel.setVisibility(View.GONE);
            reportsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the side menu with animation.
     */
    public void settingPage(View v) {
        // Opens the side menu, sliding (as the older home screen did).
        slidingMenu.showMenu(true);
    }


    /**
     * "AdTraceEvents" holds a comma-separated list. trackEvent fires once per list entry equal to
     * eventName, and only while "EnableAdTrace" is true (its default). For example, "a,b,a" with
     * eventName "a" tracks twice. An empty list splits to one empty entry, so no ordinary name
     * matches.
     */
    public final void traceAdEvent(String eventName) {

        SharedPreferences prefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        String traceEvents = prefs.getString("AdTraceEvents", "");
        boolean traceServiceOn = prefs.getBoolean("EnableAdTrace", true);
        String[] tempStr = traceEvents.split(",");

        ArrayList<String> eventsArr = new ArrayList<String>(Arrays.asList(tempStr));
        if (traceServiceOn)
            for (String str : eventsArr) {

                if (str.equals(eventName))
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(eventName, true);
            }

    }


    /**
     * Four separate instances are needed because one Animation holds a single start offset. The
     * offsets step by 18 ms: 0, 18, 36 and 54.
     */
    public final void loadAnimations() {
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        slideAnimationSecond = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        slideAnimationThird = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        slideAnimationFourth = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        slideAnimationSecond.setStartOffset(18);
        slideAnimationThird.setStartOffset(36);
        slideAnimationFourth.setStartOffset(54);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local helper with code 4. It shadows the appHelper field for the rest of this method.
        AppHelper appHelper = new AppHelper(4, MainActivity.this);

        appHelper.restoreLocaleSettings();
        // The layout is inflated only after the locale step.
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);

        try
        {
            // This try covers creating the gateway and starting MainAsyncTask mode 2. Any failure
            // is only printed, and startup continues.
            lastCheckDateTime = prefs.getString("lastCheckDateTime", "2023-09-10 01:02:03");
            appMessagesGateway = new AppMessagesGateway(this);
            pendingMessages = new ArrayList<>();
            new MainAsyncTask(MainActivity.this, 2).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reports a fixed event token. traceAdEvent tracks it only if it is listed in
        // "AdTraceEvents".
        traceAdEvent("2v5yb9");
        firstPageList = findViewById(R.id.firstpage_list);


        DeviceUtils.init(this);

        try {
            // Both Play services exceptions are printed and startup carries on without the
            // provider step.
            PlayServicesHelper.installProviderIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }


        MultiRoleHelper nn = new MultiRoleHelper(this);
        nn.addExampleTemplates();
        nn.smsPatternFile();
        this.appHelper = new AppSettingsHolder(4, this);

        try {
            // The empty branch means: stay here when there is no record, when its status is 0 or
            // 1, or when "noFiscalYear" is set. Any other status opens AddFiscalYearActivity.
            // Exceptions from the gateway are only printed.
            boolean noFiscalYear = prefs.getBoolean("noFiscalYear", false);
            FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this);
            int fiscalYearId = fiscalYearsGateway.returnOpenFiscalYearId();
            FiscalYearObject fiscalYearObject = fiscalYearsGateway.getByID(fiscalYearId);
            if (fiscalYearObject == null || (fiscalYearObject.getStatus() == 0 || fiscalYearObject.getStatus() == 1) || noFiscalYear) {
            } else {
                Intent intent = new Intent(MainActivity.this, AddFiscalYearActivity.class);
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent consumeServ = new Intent(this, SplashService.class);
        // "my_first_time" takes priority: while it is true, only MainAsyncTask mode 1 runs. Only
        // once it is false does "first_time_version532" send the user to login/register, clearing
        // the back stack above it.
        boolean firstTime = prefs.getBoolean("my_first_time", true);
        boolean firstTime532 = prefs.getBoolean("first_time_version532", true);
        if (firstTime) {
            new MainAsyncTask(MainActivity.this, 1).execute();
        } else if (firstTime532) {
            Intent intent = new Intent(MainActivity.this, ActivityLoginRegister.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish() only schedules the close, so the rest of this onCreate still runs in this
            // call.
            finish();
        }


        // The update check runs only when "CheckUpdate" is true and the intent carries no "Show
        // splash" extra.
        boolean checkUpdate = prefs.getBoolean("CheckUpdate", false);

        if (checkUpdate) {
            if (getIntent().getStringExtra("Show splash") == null) {

                int currentVersionNumber = 0;
                try {
                    // If the package lookup fails, versionCode stays 0 and is sent as the string
                    // "0".
                    currentVersionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    Log.d("current version is ", currentVersionNumber + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, VersionTestService.class);
                // UpdateResultReceiver with code 0 gets the service's reply on a Handler created
                // on this thread.
                intent.putExtra("receiver", new UpdateResultReceiver(this, new Handler(), 0));
                intent.putExtra("lastVersion", "" + currentVersionNumber);
                startService(intent);
            }
        }

        // UUIDservice is started on every create while "needSendUniqueId" is true, which is its
        // default.
        boolean needSendUniqueId = prefs.getBoolean("needSendUniqueId", true);
        if (needSendUniqueId) {
            Intent intent = new Intent(this, UUIDservice.class);
            startService(intent);
        }


        // Panels and icons must be bound before the listeners below and before any go* method or
        // onBackPressed uses them.
        transactionsPanel = findViewById(R.id.rlTransactions);
        operationPanel = findViewById(R.id.rlOperation);
        reportsPanel = findViewById(R.id.rlReports);
        settingsPanel = findViewById(R.id.rlSettings);

        ConstraintLayout rootLayout = findViewById(R.id.parent_layout);

        closeTransactionsIcon = findViewById(R.id.cross);
        paymentIcon = findViewById(R.id.transaction_item_payment);
        receiptIcon = findViewById(R.id.transaction_item_receipt);
        transferIcon = findViewById(R.id.transaction_item_transfer);
        transactionListIcon = findViewById(R.id.transaction_item_list);
        backButton = findViewById(R.id.back);
        menuButton = findViewById(R.id.menuBtn);



        // Each MainMenuClickListener code picks one action: 22 for back and 11 for the menu
        // button.
        backButton.setOnClickListener(new MainMenuClickListener(MainActivity.this, 22));
        menuButton.setOnClickListener(new MainMenuClickListener(MainActivity.this, 11));


        closeOperationIcon = findViewById(R.id.closeOperation);
        chequesIcon = findViewById(R.id.operation_item_cheqs);
        loansIcon = findViewById(R.id.operation_item_loans);
        accountsIcon = findViewById(R.id.operation_item_accounts);
        smsIcon = findViewById(R.id.operation_item_sms);
        closeReportsIcon = findViewById(R.id.closeReports);
        billIcon = findViewById(R.id.report_item_bill);
        excelIcon = findViewById(R.id.report_item_exel);
        reportsIcon = findViewById(R.id.report_item_reports);


        closeSettingsIcon = findViewById(R.id.closeSettings);
        backupIcon = findViewById(R.id.setting_item_backup);
        supportIcon = findViewById(R.id.setting_item_support);
        settingsIcon = findViewById(R.id.setting_item_settings);


        // Transaction items use codes 12 to 15. The panel background itself gets 16.
        paymentIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 12));
        receiptIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 13));
        transferIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 14));
        transactionListIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 15));
        transactionsPanel.setOnClickListener(new MainMenuClickListener(MainActivity.this, 16));
        // Operation items use codes 17, 18, 19 and 1. The panel background gets 2.
        chequesIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 17));
        loansIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 18));
        accountsIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 19));
        smsIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 1));

        operationPanel.setOnClickListener(new MainMenuClickListener(MainActivity.this, 2));
        // Report items use codes 3 to 5. The panel background gets 6.
        billIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 3));
        excelIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 4));
        reportsIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 5));

        reportsPanel.setOnClickListener(new MainMenuClickListener(MainActivity.this, 6));
        // Settings items use codes 7 to 9. The panel background gets 10.
        backupIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 7));
        supportIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 8));
        settingsIcon.setOnClickListener(new MainMenuClickListener(MainActivity.this, 9));
        settingsPanel.setOnClickListener(new MainMenuClickListener(MainActivity.this, 10));


        // The list is built here and built again in onResume, so on first start setupModules runs
        // twice.
        setupModules(prefs, firstPageList);

        // The activity-private preferences, separate from "parmisPreference". They hold
        // "nextRemindDate" and "first_time_splash".
        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        DateHelper dateHelper = new DateHelper();
        // The first launch only schedules the reminder two days ahead. The review dialog appears
        // on the first launch on or after the stored date.
        if (pref.getString("nextRemindDate", null) == null) {
            // The first launch only stores today plus 2 days. The review dialog cannot appear on
            // that launch.
            dateHelper.addDays(2);
            DateHelper date = dateHelper;
            pref.edit().putString("nextRemindDate", date.toDateString()).apply();
        } else if (pref.getString("nextRemindDate", null).compareTo(dateHelper.toDateString()) <= 0) {
            // The stored date is compared with today's as strings using compareTo, so the ordering
            // depends on the text format of toDateString.
            PointActivationHandler pointActivationHandler = new PointActivationHandler(this, 2);
            pointActivationHandler.showReviewDialog();
            // Fixed at 6, so the fallback to 30 below does not apply on this path. A fresh
            // DateHelper makes the next date count from today: the next reminder falls 6 days
            // after the dialog.
            remindDays = 6;
            dateHelper = new DateHelper();
            if (remindDays == 0) remindDays = 30;

            dateHelper.addDays(remindDays);

            Log.d("days", remindDays + "");
            getPreferences(MODE_PRIVATE).edit().putString("nextRemindDate", dateHelper.toDateString()).commit();

        }
        // Runs before the getBadgeCount calls on the same class below.
        DateFormatter.initialize(this);

        // initialize badges
        operationBadge = findViewById(R.id.badgeNumberOperation);
        notificationBadge = findViewById(R.id.badgeNumberNotification);
        installmentsBadge = findViewById(R.id.badgeNumberInstallments);
        cheqsBadge = findViewById(R.id.badgeNumberCheqs);
        smsBadge = findViewById(R.id.badgeNumberSMS);
        // get badge counts...
        int cheqCount = DateFormatter.getBadgeCount(Badges.cheqs, this);
        int installmentCount = DateFormatter.getBadgeCount(Badges.installments, this);
        SMSGateway smsGateway = new SMSGateway(this);
        int smsCount = smsGateway.numberOFNotSubmittedSMS();
        totalBadgeCount = cheqCount + installmentCount + smsCount;
        if (totalBadgeCount > 0) {
            operationBadge.setVisibility(View.VISIBLE);
        }
        if (cheqCount > 0) {
            cheqsBadge.setVisibility(View.VISIBLE);
            cheqsBadge.setText(cheqCount + "");
        }
        if (installmentCount > 0) {
            installmentsBadge.setText(installmentCount + "");
            installmentsBadge.setVisibility(View.VISIBLE);
        }
        if (smsCount > 0) {
            smsBadge.setText(smsCount + "");
            smsBadge.setVisibility(View.VISIBLE);
        }
        // Code 4 of MainDeferredTask is queued on the operation badge view and runs after onCreate
        // returns.
        operationBadge.post(new MainDeferredTask(this, 4));

        // Clears the splash table once. The flag then stops later launches from clearing it again.
        if (!pref.getBoolean("first_time_splash", false)) {
            MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(MainActivity.this);
            myDatabaseHelper.clearSplashTable();
            pref.edit().putBoolean("first_time_splash", true).apply();

        }
        // While "send_active_features" is false, the features are sent on every create. They are
        // saved first only while "check_active_features" is also false.
        boolean send_active_features = prefs.getBoolean("send_active_features", false);
        if (!send_active_features) {
            ActiveFeaturesManager activeFeaturesManager = new ActiveFeaturesManager(this);
            boolean check_active_features = prefs.getBoolean("check_active_features", false);
            if (!check_active_features) {
                activeFeaturesManager.saveActiveFeatures();
            }
            activeFeaturesManager.sendActiveFeatures();
        }

        String Featurelist = prefs.getString("ListFeature", null);
        // Requested only when no feature list is stored and a network is available.
        if ((Featurelist == null || Featurelist.equals("")) && DigitConverter.isNetworkAvailable(this)) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ConsumerIdDto consumerIdDto = new ConsumerIdDto();
            UserInfoGateway userInfoGateway = new UserInfoGateway(this);
            int consumerId = userInfoGateway.getConsumerID();
            // A consumer id of 0 or less is sent as -1, so 0 and negative ids reach the server as
            // -1.
            if (consumerId <= 0) consumerId = -1;
            consumerIdDto.setContent(consumerId);
            String json = gson.toJson(consumerIdDto);
            TaskReminder taskReminder = new TaskReminder(this);
            taskReminder.fetchFeatureList(json, new FeatureListCallback(this));

        }

        // "MessageDto" holds a JSON list of general messages. Only the first item is compared with
        // "LastMessageDate".
        String json = prefs.getString("MessageDto", null);

        List<ResponseInitializeDTO.GeneralMessgaeDTO> items = new ArrayList<>();
        if (json != null && !json.equals("")) {


            GsonTypeToken token = new GeneralMessageListTypeToken();
            // The type token makes Gson build a list of GeneralMessgaeDTO rather than raw maps.
            // The cast is unchecked.
            items = (List<ResponseInitializeDTO.GeneralMessgaeDTO>) new com.google.gson.Gson().fromJson(json, token.getType());
            try {
                // An empty list throws here. The empty catch below swallows it, so no dialog
                // appears.
                ResponseInitializeDTO.GeneralMessgaeDTO dto = items.get(0);
                long serverTime = dto.CreatedDateTime;

                // With no stored date the default 0 is used, so the first message in the list
                // counts as newer.
                long prefTiem = prefs.getLong("LastMessageDate", 0);
                int result = com.google.firebase.DateConversions.localeDateTimeFromTicks(serverTime)
                        .compareTo(com.google.firebase.DateConversions.localeDateTimeFromTicks(Long.valueOf(prefTiem)));
                // The dialog appears only when the server item's time is strictly later than the
                // stored one. An equal time shows nothing.
                if (result > 0) {


                    final Dialog rateAppDialog = new Dialog(MainActivity.this);
                    AppHelper appHelper1 = new AppHelper(4, MainActivity.this);
                    appHelper1.restoreLocaleSettings();
                    rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    rateAppDialog.setContentView(R.layout.update_dialog);
                    rateAppDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView updateBody = rateAppDialog.findViewById(R.id.update_bodytext);
                    TextView newChange = rateAppDialog.findViewById(R.id.update_newchange);
                    Button yesBtn = rateAppDialog.findViewById(R.id.select_dialog_ok_btn);
                    Button cancelBtn = rateAppDialog.findViewById(R.id.select_dialog_cancel_btn);
                    // Cancel is hidden, so OK is the only button. It gets serverTime together with
                    // the dialog.
                    cancelBtn.setVisibility(View.GONE);
                    yesBtn.setText(getString(R.string.ok));
                    updateBody.setText(dto.Title);
                    newChange.setText(dto.Content);


                    yesBtn.setOnClickListener(new RateAppClickListener(this,serverTime,rateAppDialog,0));
                    rateAppDialog.show();


                }
            } catch (Exception ex) {


            }


        }

    }

    /**
     * Any menu item opens Setting and reports the event as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(MainActivity.this, Setting.class);
        startActivity(intent);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {

                // An empty result or a granted first permission returns quietly. Only a denial
                // shows the message, with MainMenuClickListener code 0 on its action button.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) return;
                MainMenuClickListener listener = new MainMenuClickListener(MainActivity.this, 0);
                DialogHelper.showActionMessage(this, getString(R.string.parmis), getString(R.string.unavailable_storage)
                        , getString(R.string.setting_app), listener);
                break;
            }
            case 124: {
                // Both outcomes of request 124 end in break with no action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    break;
                }
                break;
            }
            default:
                // Request codes other than 123 and 124 go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Set to 6 in onCreate when the review dialog is shown.
     */
    public int remindDays = 0;

    /**
     * Kept so setupModules can remove the previous listener before adding a new one. Without this,
     * every onResume would add one more listener to the same view.
     */
    private ScrollStateListener moduleScrollListener;

    /**
     * Rebuilds the module list so changes to "modules" show up, runs DigitConverter.refresh with
     * code 1, then clears the notification badge before recounting it.
     */
    @Override
    public final void onResume() {
        super.onResume();


        getSupportFragmentManager();
        setupModules(getSharedPreferences("parmisPreference", MODE_PRIVATE), firstPageList);
        DigitConverter.refresh(1, this);
        notificationBadge.setText("");
        notificationBadge.setVisibility(View.INVISIBLE);
        updateNotificationBadge();
    }


    /**
     * Static and driven entirely by the given activity. It takes the not-viewed "Login" messages,
     * reverses them and shows the first, which is the last in gateway order. A null or empty list
     * shows nothing.
     */
    public static void showLoginMessageDialog(final MainActivity activity) {
        ArrayList<Notification> loginMessages = activity.appMessagesGateway.getLastNotViewedAppMessage("Login");
        if (loginMessages != null) {
            if (loginMessages.size() > 0) {
                Collections.reverse(loginMessages);
                final Notification loginObj = loginMessages.get(0);
                final Dialog messageDialog = new Dialog(activity);
                AppHelper appHelper = new AppHelper(4,
                        activity);
                appHelper.restoreLocaleSettings();
                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                messageDialog.setContentView(R.layout.dialog_message);
                final TextView messageTitle = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                        messageDialog.getWindow(), messageDialog, R.id.txtTitle);
                final TextView txtDate = messageDialog.findViewById(R.id.txtDate);
                final TextView txtMessage = messageDialog.findViewById(R.id.txtMessage);
                final Button mOkButton = messageDialog.findViewById(R.id.view);
                final ImageView btnShareImage = messageDialog.findViewById(R.id.imgShare);

                final ImageView btnCloseImage = messageDialog.findViewById(R.id.imgClose);
                final ImageView imgMessageInApp = messageDialog.findViewById(R.id.imgMessageInApp);
                final ImageView imgNext = messageDialog.findViewById(R.id.imgNext);
                final ImageView imgPrev = messageDialog.findViewById(R.id.imgPrev);
                // The first 10 characters of the begin date (yyyy-MM-dd) become yyyy/MM/dd and are
                // converted with convertGregorianToShamsi. The result is split on "/" into year
                // and day, and the month name is looked up from the full converted string.
                String startD = com.google.firebase.DateConversions.convertGregorianToShamsi(loginObj.getBeginDateTime().substring(0, 10).replace("-", "/"));

                int year = Integer.parseInt(startD.split("/")[0]);

                int day = Integer.parseInt(startD.split("/")[2]);
                String month = com.google.firebase.DateConversions.getMonthName(activity, startD);

                txtDate.setText(day + " " + month + " " + year);
                btnShareImage.setOnClickListener(new ActionClickListener2(11, activity, loginObj));

                btnCloseImage.setOnClickListener(new BackupDialogClickListener(activity, messageDialog, 0));

                messageTitle.setText(loginObj.getTitle());

                // An image path equal to the string "null" means there is no image, and the image
                // view is hidden.
                if (!loginObj.getImages().get(activity.currentImageIndex).getDetailImage().getImagePath().equals("null")) {
                    imgMessageInApp.setVisibility(View.VISIBLE);
                    final Uri imageUri = Uri.fromFile(new File(loginObj.getImages().get(activity.currentImageIndex).getDetailImage().getImagePath()));
                    // Glide loads the local file as a center-cropped bitmap into the image view.
                    com.bumptech.glide.Glide.with(activity).asBitmap().apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).load(imageUri).into(imgMessageInApp);
                } else {
                    imgMessageInApp.setVisibility(View.INVISIBLE);
                }
                GradientDrawable drawable = (GradientDrawable) mOkButton.getBackground();
                // The image's own button text is used only when its link is non-empty and it has
                // an image path. Otherwise the default OK label is shown.
                if (loginObj.getImages().get(activity.currentImageIndex).getImageLink() != null && loginObj.getImages().get(activity.currentImageIndex).getImageLink().length() > 0 && !loginObj.getImages().get(activity.currentImageIndex).getDetailImage().getImagePath().equals("null")) {
                    mOkButton.setText(loginObj.getImages().get(activity.currentImageIndex).getButtonText());

                } else mOkButton.setText(R.string.app_message_ok);
                txtMessage.setText(loginObj.getImages().get(activity.currentImageIndex).getmRemark());
                // OK is handled by ActionClickListener code 7 with the message and the dialog.
                mOkButton.setOnClickListener(new ActionClickListener(activity, 7, loginObj, messageDialog));
                // The next arrow appears only when there is more than one image. The previous
                // arrow keeps its layout state at first.
                if (loginObj.getImages().size() > 1)
                    imgNext.setVisibility(View.VISIBLE);

                // The two NotificationImageNavListener constructors differ by argument order: this
                // one serves the next arrow and the line below the previous arrow.
                imgNext.setOnClickListener(new NotificationImageNavListener(activity, imgPrev, loginObj, imgMessageInApp, mOkButton, txtMessage, imgNext));
                imgPrev.setOnClickListener(new NotificationImageNavListener(activity, loginObj, imgMessageInApp, mOkButton, txtMessage, imgPrev, imgNext));


                messageDialog.setCancelable(true);
                messageDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

                // Dismissal goes through ActivationDismissListener code 5.
                messageDialog.setOnDismissListener(new ActivationDismissListener(activity, 5));

                // show unseen routine...
                activity.appMessagesGateway.updateVisit(loginObj.getId());
                messageDialog.show();
            }
        }
    }


    /**
     * On the first run a one-time pass inserts a comma after each known module name in the stored
     * "modules" string. For example, "banksfundssetting" becomes "banks,funds,setting," and then
     * "banks,funds,setting". A string that already has commas picks up doubled ones, which the
     * empty-entry filter below drops.
     */
    public final void setupModules(final SharedPreferences prefs, final RecyclerView myView) {
        if (!prefs.getBoolean("modules_corrected", false)) {
            String temp = prefs.getString("modules", "");
            List<String> modules = new LinkedList<String>(Arrays.asList("circleChart,costTransaction,incomeTransaction,banks,funds,balance,patterns,budgets,tools,bills,shop,news,sms,setting".split(",")));
            for (String module : modules) {
                temp = temp.replace(module, module + ",");
            }
            if (temp.endsWith(","))
                temp = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.dropLast(1, 0, temp);

            prefs.edit().putString("modules", temp).commit();

            // The flag stops the correction from running on later calls.
            prefs.edit().putBoolean("modules_corrected", true).commit();

        }

        final LinkedList<String> dashboardSetting = new LinkedList<String>(Arrays.asList(prefs.getString("modules", "").split(",")));
/** remove shop from dashboard*/

        dashboardSetting.remove("shop");
        // "points" is removed as well as "shop".
        dashboardSetting.remove("points");
        Log.e("/*/*/*", new com.google.gson.Gson().toJson(dashboardSetting));
        SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);

        // "bills" stays only when "BillCustomerService" holds something other than "0". A missing
        // key counts as "0".
        if (preferences.getString("BillCustomerService", "0").equals("0"))
            dashboardSetting.remove("bills");

        // "setting" is always present, appended at the end when missing.
        if (!dashboardSetting.contains("setting")) dashboardSetting.add("setting");

        ArrayList<String> temp = new ArrayList<>();
        // Removes empty entries. These come from an empty "modules" string, which splits to [""],
        // or from doubled commas.
        for (int i = 0; i < dashboardSetting.size(); i++) {
            if (!dashboardSetting.get(i).equals(""))
                temp.add(dashboardSetting.get(i));

        }

        Log.e("Modules", org.apache.commons.lang3.StringUtils.join(dashboardSetting, ","));

        // The adapter gets the filtered list. The log line above prints the unfiltered one.
        moduleAdapter = new DashboardAdapter(temp,
                new MainModuleHolder(), getSupportFragmentManager());
        myView.setHasFixedSize(true);
        myView.setAdapter(moduleAdapter);
        myView.setLayoutManager(new LinearLayoutManager(this));
        myView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) myView.getLayoutManager();
        // Restores any saved scroll position into the new layout manager.
        myView.getLayoutManager().onRestoreInstanceState(recyclerState);
        // Detaches the listener from the previous build before attaching a new ScrollStateListener
        // with code 0.
        if (moduleScrollListener != null) myView.removeOnScrollListener(moduleScrollListener);
        moduleScrollListener = new ScrollStateListener(this, myView, 0);
        myView.addOnScrollListener(moduleScrollListener);
    }


    /**
     * update badge for notiication
     */
    public final void updateNotificationBadge() {
        // Counts only the entries whose visit value is 0. Any count above zero is shown as text;
        // zero hides the badge, and INVISIBLE keeps its layout space.
        ArrayList<Notification> msgs = appMessagesGateway.getNotVisitedAppMessage();
        int counter = 0;
        Notification msg;
        for (int i = 0; i < msgs.size(); i++) {
            msg = msgs.get(i);
            if (msg.getVisit() == 0) counter++;
        }
        if (counter > 0) {
            notificationBadge.setText("" + counter);
            notificationBadge.setVisibility(View.VISIBLE);
        } else {
            notificationBadge.setText("");
            notificationBadge.setVisibility(View.INVISIBLE);
        }
    }

}
