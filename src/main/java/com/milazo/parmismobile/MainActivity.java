/*
 * The app's home screen. On creation it runs one-time setup, starts background services (splash,
 * version check, GCM registration or polling notifiers, unique-id upload), asks once for a font
 * size, builds the module list from the "modules" preference and wires four footer panels of
 * shortcut icons. State is shared through the "parmisPreference" file and this activity's own
 * getPreferences file, which holds the review reminder and ads dates. Leaving the app goes through
 * exit(): a background backup (MyBackgroundProcess) runs, and when exitFlag is set its
 * onPostExecute restarts SplashActivity and sends the task home. onCreate must assign the panel,
 * icon and badge fields before onBackPressed, the go* click handlers or showBadgeNumber can use
 * them.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.milazo.parmismobile.Adapter.AdapterMainPageList;
import com.milazo.parmismobile.Dialog.DialogReview;
import com.milazo.parmismobile.Gateways.SMSGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.Internet;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Permissions;
import com.milazo.parmismobile.Helper.PreferenceHelper;
import com.milazo.parmismobile.MainPage.MainListItemFactory;
import com.milazo.parmismobile.Services.GCMRegisterService;
import com.milazo.parmismobile.Services.GMessageNotify;
import com.milazo.parmismobile.Services.SplashService;
import com.milazo.parmismobile.Services.TicketNotify;
import com.milazo.parmismobile.Services.UUIDservice;
import com.milazo.parmismobile.Services.VersionTestService;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.dt.SplashObject;
import com.milazo.parmismobile.fragments.AdsFragment;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SideView {

    /**
     * Assigned only when the API level and Play services checks in onCreate both pass; otherwise
     * it stays null.
     */
    GoogleCloudMessaging gcm;
    /**
     * Registration id read from preferences; it is the empty string when none is stored or it was
     * saved under a different app version code.
     */
    String regid;

    /**
     * Used both as the intent extra key for GCMRegisterService and as the preference key that
     * getRegisterationId reads back, so the two must stay the same string.
     */
    public static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Replaced with a new adapter on every setDataToList call, once from onCreate and again on
     * each onResume.
     */
    private AdapterMainPageList adapter;

    //setting componentes
    ImageView setting_item_backup, setting_item_support, setting_item_settings, closeSettings;
    RelativeLayout rlSettings;

    //datas
    List<String> objects;
    int randomint = 9;
    /**
     * Days until the next review reminder; RemindStarring sets it to 6 before computing the stored
     * date.
     */
    int nextDays = 0;
    /**
     * Splash entries loaded by loadAds; mAdapter reads this list for both its items and its count,
     * so it must be assigned before the pager adapter is set.
     */
    List<SplashObject> lspo;

    //transaction componentes
    RelativeLayout rlTransactions;
    /**
     * Icons of the transactions panel; each launches a screen and then hides rlTransactions.
     */
    ImageView transaction_item_payment, transaction_item_receipt, transaction_item_transfer,
            transaction_item_list, cross;

    //operation componentes
    RelativeLayout rlOperation;
    /**
     * Icons of the operations panel, the only panel whose icons carry badges.
     */
    ImageView operation_item_cheqs, operation_item_loans, operation_item_accounts, operation_item_sms, closeOperation;

    //report componentes
    RelativeLayout rlReports;
    ImageView report_item_bill, report_item_exel, report_item_reports, closeReports;

    /**
     * Assigned only inside MyPerefrenceBackgroundProcess; onCreate declares its own local variable
     * of the same name, which its listeners capture instead.
     */
    SharedPreferences preferences;
    /**
     * Reloaded by setAnimationFooterItem each time a panel opens, so every opening replays the
     * staggered slide-in from the start.
     */
    Animation fadeinItem1, fadeinItem2, fadeinItem3, fadeinItem4;


    /**
     * Version code of the installed package, sent as a string extra to VersionTestService; if the
     * package lookup fails it stays 0 and "0" is sent.
     */
    private int lastVersion;

    private ListView lv;
    ProgressDialog progressDialog;

    Internet internet;
    Animation animationCrossRotate;
    /**
     * Sum of the cheque, installment and unsubmitted SMS counts from setBadgeNumber; goOperation
     * resizes the panel badges only when it is above zero.
     */
    int operationNumber;

    /**
     * Assigned in setBadgeNumber; showBadgeNumber dereferences them, so setBadgeNumber must have
     * run first.
     */
    TextView badgeNumberOperation, badgeNumberCheqs, badgeNumberInstallments, badgeNumberSMS;

//==============================================================================
//============================<code that run once=========================
//==============================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before any findViewById in this method, or every lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

//=========================code that run once ================================
        //this code insert required template in completing_templates table
        CodesThatRunOnce codesThatRunOnce= new CodesThatRunOnce(this);
        codesThatRunOnce.addExampleTemplates();

        //prepare the sms pattern file
        codesThatRunOnce.smsPatternFile();

        // Declared final so the font dialog and submit listeners below can capture it.
        final SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        //if your fiscal year is not defined then app sends you to addFiscalYear
        boolean fiscalYearDefined = preferences.getBoolean("noFiscalYear", false);
        // The key noFiscalYear holding true means a fiscal year exists; any other state starts
        // AddFiscalYear, but onCreate keeps running, so this activity stays underneath it in the
        // back stack.
        if (fiscalYearDefined == false) { // if fiscal year not define
            Intent intent = new Intent(this, AddFiscalYear.class);
            startActivity(intent);
        }

        //start the splash service
        Intent splashServiceIntent = new Intent(this, SplashService.class);
        startService(splashServiceIntent);

        //preference in first time must reapair
        //repair data base and add dynamic table to preference property
        if (preferences.getBoolean("my_first_time", true)) {
            // The flag defaults to true, and the task stores false only at the end of its
            // background work, so the repair repeats on later launches until one run completes.
            MyPerefrenceBackgroundProcess myPerefrenceBackgroundProcess = new MyPerefrenceBackgroundProcess();
            myPerefrenceBackgroundProcess.execute();
        }

        // Runs on every onCreate, possibly while the first-launch task above is still working on
        // its background thread.
        new PreferenceHelper(this).repairFirstPagePreference();

        //=============================================================================
//======================<test update version start service==========================
//=============================================================================
        if (getIntent().getStringExtra("Show splash") == null) {

            internet = new Internet();
            //get app version
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                lastVersion = pInfo.versionCode;
                Log.d("current version is ", "" + lastVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //run service for test version
            Intent intent2 = new Intent(this, VersionTestService.class);
            // The Handler is created on the main thread, so onReceiveResult runs there and can
            // build and show dialogs directly.
            intent2.putExtra("receiver", new versionTestReciver(new Handler()));
            intent2.putExtra("lastVersion", "" + lastVersion);
            startService(intent2);

        }

//=============================================================================
//=======================<register app Google Cloud messaging==================
//=============================================================================
        if (apiVersionTest() == true) {
            //register Google Cloud Messaging
            if (checkGooglePlayServices() == true) {
                // GCM is used only on API 11 or higher with Play services available; in every
                // other case GCMRegistration is forced to false, which turns on the polling
                // services below.
                gcm = GoogleCloudMessaging.getInstance(this);
                regid = getRegisterationId(this);
                Log.d("checkgoogleplay", "reg :" + regid);

                // Registration is started again when there is no valid id (none stored, or the app
                // version changed since it was saved) or when the GCMRegistration flag is not
                // true; the service receives the current version code.
                if (regid.isEmpty() || !preferences.getBoolean("GCMRegistration", false)) {
                    Log.d("GCM ", "Do registaration");
                    Intent intent = new Intent(this, GCMRegisterService.class);
                    intent.putExtra(PROPERTY_APP_VERSION, getAppVersion(this));
                    startService(intent);
                } else {
                    Log.d("GCM ", "Do not registaration");
                }
            } else {
                preferences.edit().putBoolean("GCMRegistration", false).commit();
                Log.d("GCM ", "No compatible Google play services found ");
            }
        } else {
            preferences.edit().putBoolean("GCMRegistration", false).commit();
        }

//=============================================================================
//======================<start alarm notify tickets ==========================
//=============================================================================
        if (!preferences.getBoolean("GCMRegistration", true)) {

            // The default here is true, so polling starts only when GCMRegistration is explicitly
            // stored false, as the non-GCM branches above do; a device with no stored flag starts
            // neither polling service.
            Intent i = new Intent(this, TicketNotify.class);
            startService(i);

            //update new ticket messages
            Intent i5 = new Intent(this, GMessageNotify.class);
            startService(i5);

            Log.d("MainActivity", "GCM not use for notify ");
        } else {
            Log.d("MainActivity", "use GCM to notify");
        }

//============================================================================
//=======================<send uniqueId to server>============================
//============================================================================
        logger.g().wline(929);
        // UUIDservice starts on every launch until needSendUniqueId is stored as false; its
        // default is true.
        if (preferences.getBoolean("needSendUniqueId", true) == true) {
            //send unique id to server
            Intent intent4 = new Intent(this, UUIDservice.class);
            startService(intent4);
        }
        logger.g().wline(936);
//============================<code that run once=========================
//=======================<set font from user request>=====================
//============================================================================
        if (preferences.getBoolean("IsFontSet", false) == false) {
            // IsFontSet is committed right after show(), not on submit, so closing the dialog
            // without pressing submit still counts as set and keeps any earlier fontSize.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fontsize_dialog);

            final SeekBar fontSize = (SeekBar) dialog.findViewById(R.id.fontSeekBar);
            final TextView testText = (TextView) dialog.findViewById(R.id.testText);
            final Button submitBtn = (Button) dialog.findViewById(R.id.submitBtn);

            // The seek bar runs 0 to 15 and maps to 12 to 27 sp: a stored size of 16 gives
            // progress 4, and progress 15 saves 27. The default of -1 leaves the bar at its
            // initial progress.
            int fs = preferences.getInt("fontSize", -1);
            if (fs != -1) {
                fontSize.setProgress(fs - 12);
            }
            fontSize.setMax(15);
            fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only the preview text changes while sliding; nothing is saved until submit.
                    testText.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + 12);
                }
            });
            submitBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored in sp units by adding back the 12 offset, for example progress 3
                    // saves 15.
                    int size = fontSize.getProgress() + 12;
                    preferences.edit().putInt("fontSize", size).commit();
                    dialog.dismiss();
                }
            });
            dialog.show();

            preferences.edit().putBoolean("IsFontSet", true).commit();
        }

        //============================================================================
//=====================<hide and show footer in scroll state>=========
//============================================================================
        final RelativeLayout footer = (RelativeLayout) findViewById(R.id.llFooter);
        lv = (ListView) findViewById(R.id.firstpage_list);
        // The footer slides out by its own height when the first visible row index grows
        // (scrolling down) and slides back when it shrinks; equal indices leave it where it is.
        lv.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Starts at 0, so the first scroll callback at the top of the list causes no movement.
            private int mLastFirstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (mLastFirstVisibleItem < firstVisibleItem) {


                    Log.i("SCROLLING DOWN", "TRUE");

                    footer.animate().translationY(footer.getHeight());

                }
                if (mLastFirstVisibleItem > firstVisibleItem) {

                    Log.i("SCROLLING UP", "TRUE");
                    footer.animate().translationY(0);
                }
                // Saved after both comparisons so the next callback compares against this
                // position.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
        //retrive components
        rlTransactions = (RelativeLayout) findViewById(R.id.rlTransactions);
        // The panels and icons must be found before the listeners below are attached, and before
        // onBackPressed or the go* handlers read these fields.
        rlOperation = (RelativeLayout) findViewById(R.id.rlOperation);
        rlReports = (RelativeLayout) findViewById(R.id.rlReports);
        rlSettings = (RelativeLayout) findViewById(R.id.rlSettings);
        cross = (ImageView) findViewById(R.id.cross);
        transaction_item_payment = (ImageView) findViewById(R.id.transaction_item_payment);
        transaction_item_receipt = (ImageView) findViewById(R.id.transaction_item_receipt);
        transaction_item_transfer = (ImageView) findViewById(R.id.transaction_item_transfer);
        transaction_item_list = (ImageView) findViewById(R.id.transaction_item_list);

        closeOperation = (ImageView) findViewById(R.id.closeOperation);
        operation_item_cheqs = (ImageView) findViewById(R.id.operation_item_cheqs);
        operation_item_loans = (ImageView) findViewById(R.id.operation_item_loans);
        operation_item_accounts = (ImageView) findViewById(R.id.operation_item_accounts);
        operation_item_sms = (ImageView) findViewById(R.id.operation_item_sms);

        closeReports = (ImageView) findViewById(R.id.closeReports);
        report_item_bill = (ImageView) findViewById(R.id.report_item_bill);
        report_item_exel = (ImageView) findViewById(R.id.report_item_exel);
        report_item_reports = (ImageView) findViewById(R.id.report_item_reports);

        closeSettings = (ImageView) findViewById(R.id.closeSettings);
        setting_item_backup = (ImageView) findViewById(R.id.setting_item_backup);
        setting_item_support = (ImageView) findViewById(R.id.setting_item_support);
        setting_item_settings = (ImageView) findViewById(R.id.setting_item_settings);

        //componentes listener

        transaction_item_payment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, AddOutcomeTransaction.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("caller", MainActivity.class.getName());
                MainActivity.this.startActivity(intent);
                // The panel is hidden after launching, so coming back shows the plain list. Icon
                // clicks use GONE while background taps use INVISIBLE; onBackPressed tests only
                // for VISIBLE, so both count as closed.
                rlTransactions.setVisibility(View.GONE);
            }
        });

        transaction_item_receipt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, AddTransaction.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("caller", MainActivity.class.getName());
                MainActivity.this.startActivity(intent);
                rlTransactions.setVisibility(View.GONE);
            }
        });

        transaction_item_transfer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, addTransfer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // addTransfer gets a true "transfer" extra in addition to the caller name that the
                // other transaction screens receive.
                intent.putExtra("transfer", true);
                intent.putExtra("caller", MainActivity.class.getName());
                MainActivity.this.startActivity(intent);
                rlTransactions.setVisibility(View.GONE);
            }
        });

        transaction_item_list.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, AllTransactions.class));
                rlTransactions.setVisibility(View.GONE);
            }
        });

        rlTransactions.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap on the dimmed panel area outside the icons closes the panel without
                // opening anything.
                rlTransactions.setVisibility(View.INVISIBLE);
            }
        });

        operation_item_cheqs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, CheqPage.class);
                MainActivity.this.startActivity(intent);
                rlOperation.setVisibility(View.GONE);
            }
        });

        operation_item_loans.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, InstallmentActivity.class);
                MainActivity.this.startActivity(intent);
                rlOperation.setVisibility(View.GONE);
            }
        });

        operation_item_accounts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, MultilevelTreeListView.class);
                // MultilevelTreeListView is opened with fromSlider set to 1.
                intent.putExtra("fromSlider", 1);
                MainActivity.this.startActivity(intent);
                rlOperation.setVisibility(View.GONE);
            }
        });

        operation_item_sms.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, SMSActivity.class);
                MainActivity.this.startActivity(intent);
                rlOperation.setVisibility(View.GONE);
            }
        });

        rlOperation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rlOperation.setVisibility(View.INVISIBLE);
            }
        });

        report_item_bill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, PayBillPage.class);
                MainActivity.this.startActivity(intent);
                rlReports.setVisibility(View.GONE);

            }
        });

        report_item_exel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, ShowExcelReport.class);
                MainActivity.this.startActivity(intent);
                rlReports.setVisibility(View.GONE);
            }
        });

        report_item_reports.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, ReportPage.class);
                MainActivity.this.startActivity(intent);
                rlReports.setVisibility(View.GONE);
            }
        });

        rlReports.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rlReports.setVisibility(View.INVISIBLE);
            }
        });

        setting_item_backup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Permissions permissions = new Permissions(MainActivity.this);
                // RestorePage opens only with write-storage permission. Without it, an error
                // dialog offers a button that opens this app's system settings. The panel is
                // hidden in both cases.
                if(permissions.checkWriteExternalPermission())
                {
                    Intent intent = new Intent(MainActivity.this, RestorePage.class);
                    MainActivity.this.startActivity(intent);
                }else{
                    View.OnClickListener goAppSettings = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissions.openAppSettings();
                        }
                    };
                    CustomDialog.makeErrorDialog(
                            MainActivity.this,
                            MainActivity.this.getString(R.string.parmis),
                            MainActivity.this.getString(R.string.unavailable_storage),
                            MainActivity.this.getString(R.string.setting_app),
                            goAppSettings);
                }

                rlSettings.setVisibility(View.GONE);
            }
        });

        setting_item_support.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, QuestionList.class);
                MainActivity.this.startActivity(intent);
                rlSettings.setVisibility(View.GONE);
            }
        });

        setting_item_settings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, Setting.class);
                MainActivity.this.startActivity(intent);
                rlSettings.setVisibility(View.GONE);
            }
        });

        rlSettings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rlSettings.setVisibility(View.INVISIBLE);
            }
        });

//=============================================================================
//========================<fill list view with modules>========================
//=============================================================================
        setDataToList(preferences, lv);

//============================================================================
//========================<remind us in the playstore>=======================
//============================================================================
        SharedPreferences shp = getPreferences(Context.MODE_PRIVATE);
        JavaDateFormatter jdf = new JavaDateFormatter();
        // This file comes from getPreferences, so it belongs to this activity and is separate from
        // "parmisPreference". The first launch stores a date two days ahead. After that, the
        // review dialog appears on the first launch on or after the stored date.
        if (shp.getString("nextRemindDate", null) == null) {
            jdf.nextDay(2);
            shp.edit().putString("nextRemindDate", jdf.getIranianDate()).commit();
        } else {
            if (shp.getString("nextRemindDate", null).compareTo(jdf.getIranianDate()) <= 0)
                RemindStarring();
        }

//============================================================================
//========================<show badge number>=================================
//============================================================================
        setBadgeNumber();

//============================================================================
//========================<show ads>=========================================
//============================================================================
        String adsDate = shp.getString("ads_date", "");
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && (adsDate.equals(new JavaDateFormatter().getIranianDateFormatted()) == false)) {
            loadAds(shp);
        }
    }

//============================================================================
//========================<end of onCreate>=================================
//============================================================================

    private void setBadgeNumber() {
        // The badge data is refreshed before the three counts are read.
        utility.upateBadge(this);
        // Badges are only ever made visible here, never hidden, and this runs only from onCreate,
        // so a count that falls to zero keeps its old badge until the activity is recreated.
        badgeNumberOperation = (TextView) findViewById(R.id.badgeNumberOperation);
        badgeNumberInstallments = (TextView) findViewById(R.id.badgeNumberInstallments);
        badgeNumberCheqs = (TextView) findViewById(R.id.badgeNumberCheqs);
        badgeNumberSMS = (TextView) findViewById(R.id.badgeNumberSMS);

        int cheqsNotPassed = utility.getBadgeNumber(utility.Badges.cheqs, this);
        int installmentPastDate = utility.getBadgeNumber(utility.Badges.installments, this);
        // The SMS count comes from the SMS table rather than from utility's badge store.
        int smsNotSubmitted = new SMSTableModule(new SMSGateway(this)).numberOFNotSubmittedSMS();

        // For example, 2 unpassed cheques, 1 overdue installment and 0 unsubmitted SMS give 3 on
        // the operations icon.
        operationNumber = cheqsNotPassed + installmentPastDate + smsNotSubmitted;

        if (operationNumber > 0) {
            badgeNumberOperation.setVisibility(View.VISIBLE);
            badgeNumberOperation.setText(operationNumber + "");
        }

        if (cheqsNotPassed > 0) {
            badgeNumberCheqs.setVisibility(View.VISIBLE);
            badgeNumberCheqs.setText(cheqsNotPassed + "");
        }

        if (installmentPastDate > 0) {
            badgeNumberInstallments.setText(installmentPastDate + "");
            badgeNumberInstallments.setVisibility(View.VISIBLE);
        }

        if (smsNotSubmitted > 0) {
            badgeNumberSMS.setText(smsNotSubmitted + "");
            badgeNumberSMS.setVisibility(View.VISIBLE);
        }

        // Posted so it runs after layout, when getHeight has a measured value; setting the width
        // to the height keeps the badge as wide as it is tall.
        badgeNumberOperation.post(new Runnable() {

            @Override
            public void run() {
                badgeNumberOperation.setWidth(badgeNumberOperation.getHeight());
            }
        });
    }


    private void setDataToList(SharedPreferences preferences, ListView lv) {
        // Modules are a comma-separated list; an empty or missing value splits into one empty
        // string, so the list then holds a single "" entry.
        String strModules = preferences.getString("modules", "");
        String[] modules = strModules.split(",");
        //add objects to list in image
        objects = new ArrayList<>();
        for (int i = 0; i < modules.length; i++) {
            objects.add(modules[i]);
        }

        // A new adapter is built on each call, so returning from another screen picks up changes
        // to the stored module list.
        adapter = new AdapterMainPageList(this, 0, objects, new MainListItemFactory());
        lv.setAdapter(adapter);

    }

    /**
     * Exit dialog with three choices: exit after an automatic backup, cancel, or build a backup
     * first and then exit.
     */
    public void exit(View view) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.warning_dialog2);
        TextView title = (TextView) dialog.findViewById(R.id.select_dialog_title);
        TextView bodytext = (TextView) dialog.findViewById(R.id.select_dialog_bodytext);
        Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
        Button backupAndExit = (Button) dialog.findViewById(R.id.select_dialog_bkupexit_btn);
        backupAndExit.setVisibility(View.VISIBLE);
        title.setText(R.string.exit);
        bodytext.setText(R.string.are_you_sure_exit_app);


        okBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    logger.g().prepare("dont save and back up");
                    logger.g().w("aftert dismiss");
                    // exitFlag must be true before the task finishes, because its onPostExecute
                    // reads the flag to decide whether to leave the app.
                    exitFlag = true;
                    MyBackgroundProcess m = new MyBackgroundProcess();
                    m.execute();
                } catch (Exception e) {
                    logger.g().ws(e.getStackTrace(), "dont save and back up");
                }
                // The logger is closed right after the backup task is started, while the task
                // still runs in the background.
                logger.g().close();
            }
        });
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        backupAndExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The first task runs with exitFlag still false, so when it finishes it only
                // stores the automatic backup and does not exit.
                final MyBackgroundProcess m = new MyBackgroundProcess();
                m.execute();
                final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                pd.setMessage(getString(R.string.bulding_backup));
                pd.show();
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // get() blocks this worker thread, not the UI thread, until the
                            // automatic backup ends, so the second backup below never overlaps it;
                            // a failure there is only logged.
                            m.get();
                        } catch (Exception e) {
                            Log.e("MainActivity", "auto backup: " + e);
                        }
                        final MyDatabaseHelper helper = new MyDatabaseHelper(MainActivity.this);
                        // This second backup passes an empty name, unlike the "LastAutoBackUp"
                        // name used by MyBackgroundProcess.
                        boolean b = helper.dataBackUp(MainActivity.this, 1, "");
                        if (b == true) {
                            MainActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, R.string.success_build_backup, Toast.LENGTH_LONG).show();
                                }
                            });
                            MainActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // Set on the UI thread before the new task starts, so that
                                    // task's onPostExecute sees it and exits; on failure the flag
                                    // stays false and the app keeps running.
                                    exitFlag = true;
                                    MyBackgroundProcess m = new MyBackgroundProcess();
                                    m.execute();
                                }
                            });

                        } else {
                            MainActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, R.string.failed_build_backup, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The progress dialog is closed whether the backup succeeded or
                                // failed.
                                pd.dismiss();
                            }
                        });

                    }
                });
                thread.start();

            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While a footer panel is visible, back only hides the four footer panels. While the ads
        // overlay rl4 is visible, back hides it. Otherwise it opens the exit dialog.
        RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
        if (rlTransactions.getVisibility() == View.VISIBLE || rlSettings.getVisibility() == View.VISIBLE
                || rlOperation.getVisibility() == View.VISIBLE || rlReports.getVisibility() == View.VISIBLE) {
            rlTransactions.setVisibility(View.GONE);
            rlSettings.setVisibility(View.GONE);
            rlOperation.setVisibility(View.GONE);
            rlReports.setVisibility(View.GONE);
        } else if (rl4.getVisibility() == View.VISIBLE) {
            rl4.setVisibility(View.GONE);
            // loadAds disables the sliding menu while the ads overlay is shown, so hiding the
            // overlay must re-enable it.
            getSlidingMenu().setEnabled(true);
        } else {
            exit(null);
        }
    }

    //=====================animation part============================

    private void setAnimationFooterItem() {
        // Items start 0, 18, 36 and 54 ms apart so they slide in one after another; the settings
        // panel skips item 3 and the reports panel skips item 2, which leaves their gaps uneven.
        fadeinItem4 = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        fadeinItem4.setStartOffset(54);
        fadeinItem3 = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        fadeinItem3.setStartOffset(36);
        fadeinItem2 = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);
        fadeinItem2.setStartOffset(18);
        fadeinItem1 = AnimationUtils.loadAnimation(this, R.anim.slide_fromlefttoright);

        animationCrossRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
    }

    public void goAlltransacions(View view) {
        setAnimationFooterItem();
        rlTransactions.setVisibility(View.VISIBLE);
        transaction_item_payment.startAnimation(fadeinItem1);
        transaction_item_receipt.startAnimation(fadeinItem2);
        transaction_item_transfer.startAnimation(fadeinItem3);
        transaction_item_list.startAnimation(fadeinItem4);
        // The close icon rotates as the panel opens.
        cross.startAnimation(animationCrossRotate);
    }

    public void goSettings(View view) {
        setAnimationFooterItem();
        rlSettings.setVisibility(View.VISIBLE);
        setting_item_backup.startAnimation(fadeinItem1);
        setting_item_support.startAnimation(fadeinItem2);
        setting_item_settings.startAnimation(fadeinItem4);
        closeSettings.startAnimation(animationCrossRotate);
    }

    public void goOperation(View view) {
        setAnimationFooterItem();
        rlOperation.setVisibility(View.VISIBLE);
        operation_item_cheqs.startAnimation(fadeinItem1);
        operation_item_loans.startAnimation(fadeinItem2);
        operation_item_accounts.startAnimation(fadeinItem3);
        operation_item_sms.startAnimation(fadeinItem4);
        closeOperation.startAnimation(animationCrossRotate);

        // The panel has just become visible, so the posted resizes in showBadgeNumber run after
        // its badges are laid out.
        if (operationNumber > 0)
            showBadgeNumber();
    }

    private void showBadgeNumber() {
        // Each badge is squared after layout, the same way setBadgeNumber squares the operations
        // badge.
        badgeNumberCheqs.post(new Runnable() {

            @Override
            public void run() {
                badgeNumberCheqs.setWidth(badgeNumberCheqs.getHeight());
            }
        });

        badgeNumberInstallments.post(new Runnable() {

            @Override
            public void run() {
                badgeNumberInstallments.setWidth(badgeNumberInstallments.getHeight());
            }
        });

        badgeNumberSMS.post(new Runnable() {

            @Override
            public void run() {
                badgeNumberSMS.setWidth(badgeNumberSMS.getHeight());
            }
        });
    }

    public void goReports(View view) {
        setAnimationFooterItem();
        rlReports.setVisibility(View.VISIBLE);
        report_item_bill.startAnimation(fadeinItem1);
        report_item_exel.startAnimation(fadeinItem3);
        report_item_reports.startAnimation(fadeinItem4);
        closeReports.startAnimation(animationCrossRotate);
    }

    public void settingPage(View view) {
        // Opens the sliding side menu from the toolbar button, with animation.
        getSlidingMenu().showMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens Setting, whatever was selected.
        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        return true;
    }

    public boolean apiVersionTest() {
        Log.d("in main activity", "Api version is" + android.os.Build.VERSION.SDK_INT);
        // API level 11 is the lowest level on which GCM registration is tried; below it the flag
        // is forced to false.
        boolean supportGCM = (android.os.Build.VERSION.SDK_INT >= 11);
        return supportGCM;
    }

    public boolean checkGooglePlayServices() {
        boolean gpInstalled;
        try {
            // An ExceptionInInitializerError while querying Play services is treated like any
            // non-SUCCESS result: unavailable.
            int requstCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            gpInstalled = (requstCode == ConnectionResult.SUCCESS);
        } catch (ExceptionInInitializerError e) {
            gpInstalled = false;
        }
        return gpInstalled;
    }

    /**
     * Returns "" when no id is stored or when the app version code saved with it differs from the
     * current one; either case makes onCreate register again.
     */
    private String getRegisterationId(Context context) {
        final SharedPreferences pref = getGCMPrefrences(context);
        String registrationId = pref.getString("registration_id", "");

        if (registrationId.isEmpty())
            return "";

        // A missing stored version reads as 0.
        int registerVersion = pref.getInt(PROPERTY_APP_VERSION, 0);
        int currentVersion = getAppVersion(context);

        if (registerVersion != currentVersion)
            return "";

        return registrationId;
    }

    private int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure on this app's own package becomes an unchecked exception that
            // propagates out of the caller.
            throw new RuntimeException("Could not get package name :" + e);
        }
    }

    private SharedPreferences getGCMPrefrences(Context context) {
        // The context argument is not used; this always returns the activity's "parmisPreference"
        // file, the same one onCreate reads the GCMRegistration flag from.
        return MainActivity.this.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    //============================================================================
//==========================<My BackgroundProccess>=========================
//============================================================================
    private class MyBackgroundProcess extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean flag = false;
            try {
                MyDatabaseHelper db = new MyDatabaseHelper(MainActivity.this);
                // Writes the backup named LastAutoBackUp; any exception turns into a false result,
                // which onPostExecute does not read.
                flag = db.dataBackUp(MainActivity.this, 1, "LastAutoBackUp");
                logger.g().w("flag=" + flag);
            } catch (Exception e) {
                logger.g().ws(e.getStackTrace(), "mybackgroundprocess do in background main activity");
                flag = false;
            }

            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Only runs when exitFlag was set before this task finished, so a plain backup task
            // does nothing here.
            if (exitFlag) {
                logger.g().w("exit 0");
                Log.d("device sdk version is", "" + Build.VERSION.SDK_INT);
                // On API 20 and lower, the process is killed right after SplashActivity is started
                // in a fresh task, so the lines after this block are not reached there.
                if (Build.VERSION.SDK_INT <= 20) {
                    startNewMainActivity(MainActivity.this, SplashActivity.class);
                    finish();
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                // On newer APIs the activity finishes, SplashActivity starts in a cleared task,
                // and the home screen is then launched above it, which sends the app to the
                // background instead of ending the process.
                MainActivity.this.finish();
                startNewMainActivity(MainActivity.this, SplashActivity.class);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(startMain);
                logger.g().w("exit 0 done");
            }
        }

    }

    /**
     * Shows the review dialog and stores a new reminder date six days after today, so the reminder
     * in onCreate stays silent until then.
     */
    private void RemindStarring() {
        new DialogReview(this).show();
        nextDays = 6;

        JavaDateFormatter jdf = new JavaDateFormatter();
        if (nextDays != 0)
            jdf.nextDay(nextDays);
        else
            jdf.nextDay(30);
        Log.d("days", "" + nextDays);
        SharedPreferences shp = getPreferences(Context.MODE_PRIVATE);
        // Stored in the activity's own preference file, the same one onCreate reads nextRemindDate
        // from.
        shp.edit().putString("nextRemindDate", jdf.getIranianDate()).commit();
    }

//============================================================================
//==========================<myPreferenceBackgroundProcess>====================
//============================================================================

    private class MyPerefrenceBackgroundProcess extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Assigns the field version of preferences; the local variable in onCreate is a
            // separate reference to the same named file.
            preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            Log.d("preference first time ", "true");
            //repair the database
            new MyDatabaseHelper(MainActivity.this).repairDataBase();
            //add value to first page
            new PreferenceHelper(MainActivity.this).createFirstPagePreference();
            preferences.edit().putBoolean("my_first_time", false).commit();
            // The password requirement starts out off on a first launch.
            preferences.edit().putBoolean("requre password", false).commit();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after the background work, so showing the user-info dialog
            // here is allowed.
            CustomDialog.makeGetInfoDialog(MainActivity.this,MainActivity.this.getString(R.string.save_user_info), MainActivity.this.getString(R.string.use_support_register));
            super.onPostExecute(result);
        }

    }

    /**
     * Receives VersionTestService results through the main-thread Handler given in onCreate.
     */
    public class versionTestReciver extends ResultReceiver {
        public versionTestReciver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 8344 leads to the update dialog; any other code is ignored. The
            // bundle supplies the change list under "message" and the body text under "title".
            if (resultCode == 8344) {
                final String changeList2 = resultData.getString("message");
                String title = resultData.getString("title");

                final Dialog d = new Dialog(MainActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.update_dialog);
                TextView update_title = (TextView) d.findViewById(R.id.update_title);
                TextView update_bodytext = (TextView) d.findViewById(R.id.update_bodytext);
                TextView update_newchange = (TextView) d.findViewById(R.id.update_newchange);
                Button select_dialog_ok_btn = (Button) d.findViewById(R.id.select_dialog_ok_btn);
                Button select_dialog_cancel_btn = (Button) d.findViewById(R.id.select_dialog_cancel_btn);

                update_newchange.setText(changeList2);
                update_title.setText(R.string.uptodate);
                update_bodytext.setText(title);


                select_dialog_ok_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens this package's store page; if no app can handle the link, the
                        // error is logged and the dialog still closes.
                        intent.setData(Uri.parse("market://details?id=com.milazo.parmismobile"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("exceptoin", e + "");
                        }
                        d.dismiss();
                    }
                });

                select_dialog_cancel_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                try {
                    // The result can arrive after the activity has begun finishing, when showing a
                    // dialog would fail, so it is skipped then; any other exception from show() is
                    // logged.
                    if (!isFinishing()) {
                        d.show();
                    }

                } catch (Exception e) {
                    logger.g().w(e.getMessage(), "showversiondialog");
                }
            }
        }

    }

    /**
     * Set only by the exit dialog's OK button and by a successful backup-and-exit;
     * MyBackgroundProcess.onPostExecute reads it.
     */
    boolean exitFlag = false;

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    protected void onResume() {
        // Rebuilding the list on every resume reflects module changes made in other screens; on
        // first start this repeats the build that onCreate just did.
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        setDataToList(preferences, lv);
    }
    //============================================================================
//========================<View pager class>==================================
//============================================================================

    class mAdapter extends FragmentPagerAdapter implements PageIndicator {

        public mAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Builds one ads fragment for the splash entry at this position; lspo must already be
            // loaded, which loadAds does before setting this adapter.
            return AdsFragment.getInstance(lspo.get(arg0), MainActivity.this);
        }

        /**
         * The PageIndicator methods are empty; page indication comes from the CirclePageIndicator
         * bound in loadAds.
         */
        @Override
        public void setViewPager(ViewPager view) {

        }

        @Override
        public void setViewPager(ViewPager view, int initialPosition) {

        }

        @Override
        public void setCurrentItem(int item) {

        }

        @Override
        public void setOnPageChangeListener(OnPageChangeListener listener) {

        }

        @Override
        public int getCount() {
            // The page count follows lspo, so the pager shows exactly one page per loaded splash
            // entry.
            return lspo.size();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    CirclePageIndicator indicator;
    ViewPager pager;

    private void loadAds(SharedPreferences shp) {
        // rl4 is shown first and hidden again below when there is nothing to display.
        final RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl4.setVisibility(View.VISIBLE);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        // Tapping the overlay, the pager or the indicator hides the ads and re-enables the sliding
        // menu.
        rl4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.setVisibility(View.GONE);
                getSlidingMenu().setEnabled(true);
            }
        });

        pager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rl4.setVisibility(View.GONE);
                getSlidingMenu().setEnabled(true);
            }
        });

        indicator.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rl4.setVisibility(View.GONE);
                getSlidingMenu().setEnabled(true);
            }
        });

        lspo = new DBContext(this).getSplashes();
        // With no splash entries the overlay is hidden without storing ads_date, so the next
        // launch tries again.
        if (lspo.size() == 0) {
            rl4.setVisibility(View.GONE);

        } else {
            MyDatabaseHelper dataBase = new MyDatabaseHelper(getApplicationContext());
            //if image exist
            if (dataBase.getIsSplashImageDownloaded(lspo.get(0).getId()) == 1) {
                // ads_date is stored only when ads are actually shown, which limits them to once
                // per formatted date.
                shp.edit().putString("ads_date", new JavaDateFormatter().getIranianDateFormatted()).commit();
                getSlidingMenu().setEnabled(false);
                // touch mode none
                getSlidingMenu().setTouchModeAbove(2);
                pager.setAdapter(new mAdapter(getSupportFragmentManager()));
                logger.g().wline(669);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                float density = displayMetrics.density;
                float dpHeight = height / density;
                float dpWidth = width / density;

                // Smallest screen side in dp. For example, 1080 by 1920 px at density 3 gives 360
                // by 640 dp, so 360 falls into the last branch with margins 5, 15, 5, 15;
                // setMargins takes pixel values.
                float smallestWidth = Math.min(dpWidth, dpHeight);


                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
                if (smallestWidth > 720) {
                    lp.setMargins(200, 300, 200, 300);
                } else if (smallestWidth > 600) {
                    lp.setMargins(100, 150, 100, 150);
                } else if (smallestWidth > 400) {
                    lp.setMargins(20, 40, 20, 40);
                } else {
                    lp.setMargins(5, 15, 5, 15);
                }


                // The indicator is bound after the adapter is set, so it can read the page count.
                indicator.setViewPager(pager);
            } else {
                rl4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the given activity at the root of a task with CLEAR_TOP and NEW_TASK. On Honeycomb
     * and later CLEAR_TASK is added as well, so the new activity ends up alone in its task.
     */
    private void startNewMainActivity(Activity oldTopActivity,
                                      Class<? extends Activity> newTopActivityClass) {
        Intent msgIntent = new Intent(oldTopActivity, newTopActivityClass);
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        oldTopActivity.startActivity(msgIntent);
    }

}
