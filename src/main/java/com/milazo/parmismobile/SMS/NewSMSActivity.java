/*
 * Hosts the SMS screen, which shows two swipeable tabs of parsed bank SMS. Each tab is an
 * SMSFragmentNew, and its database filter, paging state and adapter are reset here whenever its
 * page is selected. On creation the activity checks SMS permission and starts a pattern update. It
 * then scans stored SMS of type 0 or 1 and inserts an unregistered bank account for each account
 * number that matches no known account. The unregistered-account count read in onCreate is the
 * baseline that onSmsCountChanged compares against after an inbox scan, to decide whether to open
 * the SMS settings screen. Leaving goes to NewMainActivity or to the settings screen, and both
 * carry the FromTab extra.
 */
package com.milazo.parmismobile.SMS;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.clicks.MultiDelegate;
import fonts.FontHolder;
import app.notify.AppHelper;
import theme.ThemeUtils;

import com.google.gson.Gson;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Main.SmsPatternUpdateTask;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.NewSmsAdapter;
import com.milazo.parmismobile.fragments.SMSFragmentNew;
import com.rey.material.widget.ImageView;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered with the tab indicator in setupTabs, so page changes reach onPageSelected.
 */
public class NewSMSActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final int DEFAULT_TAB = 0;


    /**
     * Wraps the SMSGateway built in onCreate; loadBankAccounts casts getTarget() back to
     * SMSGateway, so the target must stay an SMSGateway.
     */
    public MultiDelegate gatewayHolder;
    public List < BankAccount > bankAccounts;
    public TabPageIndicator tabIndicator;
    public ViewPager viewPager;
    /**
     * Index 0 holds the fragment with filterType 1 and index 1 the one with filterType 2;
     * onPageSelected and onActivityResult index this array directly, so it must be filled by
     * setupTabs first.
     */
    public SMSFragmentNew[] tabFragments;
    public View badgeView;
    public DBContext dbContext;
    public FontAwesome trashButton;
    public FontAwesome2 settingButton;
    public ImageView downloadImage;
    public ObjectAnimator rotationAnimator;
    /**
     * Set only by showScanSheet; onSmsCountChanged dismisses it, so a scan sheet must have been
     * shown before a positive count is reported.
     */
    public NewBottomSheetScanSms scanSheet;
    public ConstraintLayout scanInboxLayout;
    public Boolean pendingFlag = Boolean.FALSE;
    public TextView titleView;
    public List < SMSObject > smsObjects;
    /**
     * Updated to the selected page index by onPageSelected.
     */
    public int currentTab = 1;
    /**
     * Cached SMS total; onResume queries the database only while it is still 0.
     */
    public int smsCount = 0;
    /**
     * Baseline read in onCreate before loadBankAccounts inserts new unregistered accounts;
     * onSmsCountChanged treats any later increase as new banks found.
     */
    public int unregisteredBankCount = 0;
    /**
     * Empty unless the launching intent carries FromTab; passed on unchanged to NewMainActivity
     * and NewSMSSettingActivity.
     */
    public String fromTab = "";
    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The locale is restored before setContentView, so the layout is inflated after the locale
        // step.
        AppHelper appHelper = new AppHelper( 4, this );
        appHelper.restoreLocaleSettings();
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.new_blank_sms_activity );
        SharedPreferences sharedPreferences = getSharedPreferences( "parmisPreference", MODE_PRIVATE );
        // Tracing is on by default; the event is sent only when the comma-separated AdTraceEvents
        // list holds the exact token, so an empty string splits to one empty entry and matches
        // nothing.
        boolean enabledTrace = sharedPreferences.getBoolean( "EnableAdTrace", true );
        String tracedEvents = sharedPreferences.getString( "AdTraceEvents", "" );
        String[] eventList = tracedEvents.split( "," );
        List < String > events = new ArrayList <>( Arrays.asList( eventList ) );
        if (enabledTrace) {
            for ( String event: events ) {
                if (event.equals( "1i4auc" ))
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent( "1i4auc", true );
            }
        }
        getSupportFragmentManager();
        checkSmsPermission();
        // Must run before loadBankAccounts, which reads SMS through this holder.
        gatewayHolder = new MultiDelegate( new SMSGateway( this ), 26 );
        final SharedPreferences preferences = getSharedPreferences( "parmisPreference", MODE_PRIVATE );
        int version = preferences.getInt( "smsPatternVersion", 1 );
        // Passes the stored pattern version, which is 1 when none is saved.
        SmsPatternUpdateTask task = new SmsPatternUpdateTask( this, preferences, version, 1 );
        task.execute();
        dbContext = new DBContext( this );
        // Read before loadBankAccounts so that accounts it inserts on this launch count against
        // the baseline.
        unregisteredBankCount = dbContext.getCountUnregisteredBankTable();
        loadBankAccounts();
        scanInboxLayout = findViewById( R.id.scan_inbox );
        titleView = findViewById( R.id.titleBtn );
        // This listener (code 0) is replaced below by code 4 on the same view, because a view
        // keeps only its last click listener.
        scanInboxLayout.setOnClickListener( new NewSmsActivityClickListener( this, 0 ) );
        ImageButton back = findViewById( R.id.back );
        back.setOnClickListener( new NewSmsActivityClickListener( this, 1 ) );
        BaseActivity.setupBackButton( back );
        trashButton = findViewById( R.id.trash );
        trashButton.setOnClickListener( new NewSmsActivityClickListener( this, 2 ) );
        settingButton = findViewById( R.id.setting );
        settingButton.setOnClickListener( new NewSmsActivityClickListener( this, 3 ) );
        viewPager = findViewById( R.id.pager );
        tabIndicator = findViewById( R.id.indicator );
        LinearLayout relativeLayout = findViewById( R.id.bottom1 );
        findViewById( R.id.scan_inbox ).setOnClickListener( new NewSmsActivityClickListener( this, 4 ) );
        badgeView = findViewById( R.id.badge );
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        boolean sh = this.getSharedPreferences( "parmisPreference", this.MODE_PRIVATE ).getBoolean( "show_badge", false );
        if (sh == true) {
            badgeView.setVisibility( View.VISIBLE );
        } else {
            badgeView.setVisibility( View.INVISIBLE );
        }
        downloadImage = findViewById( R.id.imgDownload );
        downloadImage.setOnClickListener( new NewSmsActivityClickListener( this, 5 ) );
        setupTabs();
        if (getIntent() != null) {
            if (getIntent().hasExtra( "FromTab" ))
                fromTab = getIntent().getStringExtra( "FromTab" );
        }
    }

    @Override
    public final void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        AppHelper localizer = new AppHelper( 4, this );
        localizer.restoreLocaleSettings();
    }

    public final void setupTabs() {
        // A limit of 2 keeps both tab fragments alive, so the references in tabFragments stay
        // attached while the user swipes.
        viewPager.setOffscreenPageLimit( 2 );
        tabFragments = new SMSFragmentNew[2];
        SMSFragmentNew simple = new SMSFragmentNew();
        simple.filterType = 1;
        tabFragments[0] = simple;
        SMSFragmentNew advanced = new SMSFragmentNew();
        advanced.filterType = 2;
        tabFragments[1] = advanced;
        SmsPagerAdapter pagerAdapter = new SmsPagerAdapter( this, getSupportFragmentManager() );
        viewPager.setAdapter( pagerAdapter );
        SharedPreferences sharedPreferences = getSharedPreferences( "parmisPreference", MODE_PRIVATE );
        int fontSize;
        // getInt throws ClassCastException when the stored value is not an int, which yields 14; a
        // missing key yields -1.
        try {
            fontSize = sharedPreferences.getInt( "fontSize", -1 );
        } catch ( Exception e ) {
            fontSize = 14;
        }
        tabIndicator.setTabTextSize( fontSize );
        tabIndicator.setTabTypeFace( FontHolder.typeface );
        tabIndicator.setViewPager( viewPager );
        tabIndicator.setCurrentItem( DEFAULT_TAB + 2 );
        viewPager.setCurrentItem( DEFAULT_TAB + 2 );

        // Listening through the indicator rather than the pager, because the indicator takes over
        // the pager's page-change callbacks once setViewPager is called.
        tabIndicator.setOnPageChangeListener( this );
        tabIndicator.setBackgroundColor( ThemeUtils.getThemeColor( this ) );
    }

    public final void requestSmsPermissions() {
        try {
            // On API 33 and above, the notification permission is also requested under code 1001.
            // Below that, the plain SMS request with code 123 is made.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                requestPermissions( new String[]{Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.POST_NOTIFICATIONS}, 1001 );
            } else {
                requestPermissions( new String[]{Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS}, 123 );
            }
        } catch ( Exception ignored ) {
        }
    }

    public final void showScanSheet() {
        getSupportFragmentManager();
        // The sheet opens only when READ_SMS is already granted; otherwise checkSmsPermission
        // shows the permission dialog instead.
        if (checkSmsPermission()) {
            List < String > bankList;
            try {
                String bankListJson = com.google.android.gms.measurement.internal.SmsPatternStore.bankPatterns();
                Type listType = new SmsBankListTypeToken().getType();
                // A parse failure is logged and leaves an empty list instead of aborting the
                // sheet.
                bankList = new Gson().fromJson( bankListJson, listType );
            } catch ( Exception e ) {
                e.printStackTrace();
                bankList = new ArrayList <>();
            }

            try {
                scanSheet = new NewBottomSheetScanSms();
                // Any exception thrown while showing the sheet is swallowed, so a failed show
                // leaves the screen unchanged.
                scanSheet.show( getSupportFragmentManager(), scanSheet.getTag() );
            } catch ( Exception ignored ) {
            }
        }
    }

    // Spins the download icon and disables it while a download is running
    public final void setDownloading( boolean downloading ) {
        View image = downloadImage;
        if (image == null) {
            return;
        }
        // Disabling the icon blocks repeated taps until setDownloading(false) is called.
        image.setEnabled( !downloading );
        downloadImage.setAlpha( downloading ? 0.65F : 1.0F );
        if (downloading) {
            // One turn takes 900 ms and repeats until cancelled, so the animator must be kept in
            // the field to stop it later.
            rotationAnimator = ObjectAnimator.ofFloat( downloadImage, View.ROTATION, 0.0F, 360.0F );
            rotationAnimator.setDuration( 900L );
            rotationAnimator.setRepeatCount( ObjectAnimator.INFINITE );
            rotationAnimator.start();
            return;
        }
        Animator animator = rotationAnimator;
        if (animator != null) {
            animator.cancel();
            rotationAnimator = null;
        }
        // Rotation is reset because cancel leaves the icon at whatever angle it had reached.
        downloadImage.setRotation( 0.0F );
    }

    public final boolean checkSmsPermission() {
        if (checkSelfPermission( Manifest.permission.READ_SMS )
                != PackageManager.PERMISSION_GRANTED) {
            // Action code 6 is attached to the dialog's settings button; the method returns false
            // so callers skip SMS work.
            NewSmsActivityClickListener click = new NewSmsActivityClickListener( this, 6 );
            DialogHelper.showActionMessage( this, getString( R.string.title_permission_sms ),
                    getString( R.string.details_permission_sms ),
                    getString( R.string.setting_app ), click );
            return false;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, a granted READ_SMS still triggers a request so that RECEIVE_SMS
            // and notifications are asked under code 1001.
            requestSmsPermissions();
        }
        return true;
    }

    @Override
    public final void onPageSelected( int tabIndex ) {
        currentTab = tabIndex;
        SMSFragmentNew fragment = tabFragments[tabIndex];
        // Converts the zero-based page to the fragment's filter kind: page 0 becomes 1 (SMS types
        // 2 and 3) and page 1 becomes 2 (types 0 and 1).
        int listKind = tabIndex + 1;
        if (listKind == 1) {
            fragment.traceAdEvent( "fddf8k" );
        }
        // The list is created if needed because it is cleared and handed to the adapter below.
        if (fragment.smsObjects == null) fragment.smsObjects = new ArrayList <>();
        fragment.filterType = listKind;
        try {
            String sqlWhere = "";
            if (listKind == 2) {
                sqlWhere = "( Type = 0 OR Type = 1 ) ORDER BY ID Desc";
            } else if (listKind == 1) {
                sqlWhere = "( Type = 2 OR Type = 3 ) ORDER BY ID Desc";
            } else if (listKind == 0) {
                sqlWhere = "( Type = 4 OR Type = 5 ) ORDER BY ID Desc";
            }
            if (!sqlWhere.trim().isEmpty()) {
                // The filter and paging fields are reset before startPendingLoad, so the load
                // begins from the first page with more pages allowed.
                fragment.sqlFilter = sqlWhere;
                fragment.pageIndex = 0;
                fragment.canLoadMore = true;
                fragment.scrollScheduled = false;
                fragment.smsObjects.clear();
                // Sync the adapter's items with the fragment's list and refresh it
                NewSmsAdapter adapter = fragment.smsAdapter;
                List<SMSObject> src = fragment.smsObjects;
                // When the adapter shares the fragment's list, the clear above already emptied it;
                // otherwise the adapter's own list is replaced with the now-empty source so no
                // stale rows show before the new load.
                if (adapter.items == src) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.items.clear();
                    adapter.items.addAll(src);
                    adapter.notifyDataSetChanged();
                }
                fragment.startPendingLoad();
            }
            AppHelper localizer = new AppHelper( 4, fragment.getActivity() );
            localizer.restoreLocaleSettings();
            RecyclerView.Adapter adapter = fragment.smsAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch ( Exception ex ) {
            // Any failure in resetting or refreshing the tab is only logged, so the page switch
            // itself still happens.
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPageScrollStateChanged( int state ) {
    }


    @Override
    public final void onPageScrolled( int state, float progress, int distance ) {
    }



    @Override
    public final void onResume() {
        super.onResume();
        AppHelper localizer = new AppHelper( 4, this );
        localizer.restoreLocaleSettings();
        Window window = getWindow();
        // clear Initial TranslucentStatusFlag
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to the window
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        // change the window status bar color
        window.setStatusBarColor( ThemeUtils.getThemeColor( this ) );
        try {
            // Once a positive count is cached it is not re-read, so later changes appear only
            // after smsCount is reset elsewhere; a failed query leaves it at 0 and shows the empty
            // view.
            if (smsCount == 0) smsCount = dbContext.getCountSmsTable();

        } catch ( Exception ex ) {
        }
        LinearLayoutCompat emptyView = findViewById( R.id.emptyView );
        // With no SMS, the tabs, pager, trash and setting buttons are hidden and only the empty
        // view shows.
        if (smsCount > 0) {
            emptyView.setVisibility( View.GONE );
            tabIndicator.setVisibility( View.VISIBLE );
            viewPager.setVisibility( View.VISIBLE );
            trashButton.setVisibility( View.VISIBLE );
            settingButton.setVisibility( View.VISIBLE );
        } else {
            emptyView.setVisibility( View.VISIBLE );
            tabIndicator.setVisibility( View.GONE );
            viewPager.setVisibility( View.GONE );
            trashButton.setVisibility( View.GONE );
            settingButton.setVisibility( View.GONE );
        }
        // Rebuilding the tabs creates new fragments and a new adapter, which picks up changes such
        // as the font size read in setupTabs.
        if (getIntent().hasExtra( "UpdateSettings" ) && getIntent().getBooleanExtra( "UpdateSettings", false )) {
            setupTabs();
        }
    }


    public void trashClick( View view ) {
        Intent intent = new Intent( this, com.milazo.parmismobile.SMS.RecycleBinSmsActivity.class );
        startActivity( intent );
        // The activity finishes, so returning from the recycle bin does not land on this instance.
        finish();
    }

    public final void onSmsCountChanged( int count ) {

        // Runs first so that unregistered accounts for newly scanned SMS are inserted before the
        // count below is compared.
        loadBankAccounts();

        SharedPreferences sharedPreferences = getSharedPreferences( "parmisPreference", MODE_PRIVATE );
        boolean flag2 = sharedPreferences.getBoolean( "first_time_setting_sms", true );
        if (count > 0) {
            // The first scan that finds SMS always opens settings and turns on the badge; the flag
            // is cleared so later scans take the comparison branch.
            if (flag2) {
                sharedPreferences.edit().putBoolean( "first_time_setting_sms", false ).apply();
                sharedPreferences.edit().putBoolean( "show_badge", true ).apply();
                openSmsSettings();
            } else {
                loadBankAccounts();
                int newCount = dbContext.getCountUnregisteredBankTable();
                // Settings open only when the unregistered count grew, for example from a baseline
                // of 2 to 3 after a scan found a new bank.
                if (newCount > unregisteredBankCount) {
                    sharedPreferences.edit().putBoolean( "first_time_setting_sms", false ).apply();
                    sharedPreferences.edit().putBoolean( "show_badge", true ).apply();
                    openSmsSettings();
                }
            }
            // Reached only when count is above 0, after openSmsSettings may already have finished
            // the activity.
            scanSheet.dismiss();
        }
    }

    public final BankAccount createBankAccount( SMSObject smsObject ) {
        BankAccount bankAccount = new BankAccount();
        // The SMS carries only one account number, so it fills both the card number and the
        // account code, and the later substring matching can hit either field.
        bankAccount.setBank_car_number( smsObject.getAccountNumber() );
        bankAccount.setBank_account_code( smsObject.getAccountNumber() );
        bankAccount.setBank_title( smsObject.getBankName() );
        bankAccount.setIcon( dbContext.getBankIcon( smsObject.getBankName() ) );
        // Inserting here makes the account part of getCountUnregisteredBankTable, which
        // onSmsCountChanged compares to its baseline.
        dbContext.insertUnregisteredBankAccount( bankAccount );
        return bankAccount;
    }

    public final void loadBankAccounts() {
        smsObjects = ( ( com.milazo.parmismobile.Model.Gateways.SMSGateway ) ( this.gatewayHolder.getTarget() ) ).getObjectsWithWhereClause( "( Type = 0 OR Type = 1 ) ORDER BY Date Asc" );
        // With no type 0 or 1 SMS there is nothing to match, and bankAccounts stays as it was.
        if (smsObjects.size() <= 0) return;

        bankAccounts = dbContext.getAllBankAccounts();

        List < BankAccount > bankAccountsNew = new ArrayList <>();

        for ( SMSObject smsObjct: smsObjects ) {
            String accountNumber = smsObjct.getAccountNumber();
            String bankName = smsObjct.getBankName();
            // SMS whose account number could not be parsed are skipped and create no account.
            if (accountNumber == null) continue;

            if (bankAccounts.size() > 0) {
                boolean accountFound = hasMatchingAccount( bankAccounts, accountNumber, bankName );

                //if there is no account then create new unregistered bank Account  and then add List
                if (!accountFound && !hasMatchingAccount( bankAccountsNew, accountNumber, bankName )) {
                    bankAccountsNew.add( createBankAccount( smsObjct ) );
                }
            } else if (!hasMatchingAccount( bankAccountsNew, accountNumber, bankName )) {
                bankAccountsNew.add( createBankAccount( smsObjct ) );
            }
        }
        List < BankAccountsSMS > bankAccountsSMSList = new ArrayList <>();

        if (smsObjects.size() > 0) {
            for ( BankAccount bankAccount: bankAccountsNew ) {
                if (bankAccount.getBank_account_code() == null) bankAccount.setBank_account_code( "" );
                if (bankAccount.getBank_car_number() == null) bankAccount.setBank_car_number( "" );
                if (bankAccount.getBank_title() == null) bankAccount.setBank_title( "" );

                List < SMSObject > smsObjectListForThis = new ArrayList <>();
                BankAccountsSMS bankAccountsSMS = new BankAccountsSMS();

                // Also normalizes null account numbers and bank names on the SMS objects to empty
                // strings, changing them in place.
                for ( int i = 0; i < smsObjects.size(); i++ ) {
                    if (smsObjects.get( i ).getAccountNumber() == null) smsObjects.get( i ).setAccountNumber( "" );
                    if (smsObjects.get( i ).getBankName() == null) smsObjects.get( i ).setBankName( "" );
                    boolean con;
                    // check account_code from sms object at account number has contain but bank account is not empty
                    // then after find contain
                    con = ( bankAccount.getBank_account_code().contains( smsObjects.get( i ).getAccountNumber() ) && !bankAccount.getBank_account_code().isEmpty() ) ||

                            ( bankAccount.getBank_car_number().contains( smsObjects.get( i ).getAccountNumber() ) && !bankAccount.getBank_car_number().isEmpty() ) ||

                            ( smsObjects.get( i ).getAccountNumber().contains( bankAccount.getBank_account_code() ) && !bankAccount.getBank_account_code().isEmpty() ) ||

                            ( smsObjects.get( i ).getAccountNumber().contains( bankAccount.getBank_car_number() ) && !bankAccount.getBank_car_number().isEmpty() );


                    // The break keeps only the first matching SMS for each new account, so each
                    // BankAccountsSMS holds one SMS.
                    if (con && bankAccount.getBank_title().contains( smsObjects.get( i ).getBankName() )) {
                        smsObjectListForThis.add( smsObjects.get( i ) );
                        break;
                    }
                }

                if (smsObjectListForThis.size() > 0) {
                    bankAccountsSMS.setBankAccount( bankAccount );
                    bankAccountsSMS.setSmsObjectList( smsObjectListForThis );
                    bankAccountsSMSList.add( bankAccountsSMS );
                }
            }
        }
    }

    /**
     * Returns true if any account in the list matches; an empty list gives false, and null fields
     * of the listed accounts are set to empty strings in place.
     */
    public static boolean hasMatchingAccount( List < BankAccount > bankAccountList, String accountNumber, String bankName ) {
        boolean foundInNew = false;
        for ( BankAccount bankAccount: bankAccountList ) {
            if (bankAccount.getBank_account_code() == null) bankAccount.setBank_account_code( "" );
            if (bankAccount.getBank_car_number() == null) bankAccount.setBank_car_number( "" );
            if (bankAccount.getBank_title() == null) bankAccount.setBank_title( "" );
            boolean con;

            // check account_code from sms object at account number has contain but bank account is not empty
            // then after find contain
            con = ( bankAccount.getBank_car_number().contains( accountNumber ) && !bankAccount.getBank_car_number().isEmpty() ) ||

                    ( bankAccount.getBank_account_code().contains( accountNumber ) && !bankAccount.getBank_account_code().isEmpty() ) ||

                    ( accountNumber.contains( bankAccount.getBank_car_number() ) && !bankAccount.getBank_car_number().isEmpty() ) ||

                    ( accountNumber.contains( bankAccount.getBank_account_code() ) && !bankAccount.getBank_account_code().isEmpty() );

            // The title must also contain the SMS bank name, so the same number under a different
            // bank does not match.
            if (con && bankAccount.getBank_title().contains( bankName )) {
                foundInNew = true;
            }
        }
        return foundInNew;
    }

    public final void openSmsSettings() {
        Intent intent = new Intent( this, NewSMSSettingActivity.class );
        // CLEAR_TOP removes activities above an existing settings instance, and this activity
        // finishes too, so back from settings does not return here.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra( "FromTab", fromTab );
        startActivity( intent );
        finish();
    }


    @Override
    public final void onBackPressed() {

        Log.e( "onBackPressed", "false" );
        // Back always goes to the main screen with FromTab, not to whatever activity launched this
        // one.
        Intent intent = new Intent( this, NewMainActivity.class );
        intent.putExtra( "FromTab", fromTab );
        startActivity( intent );
        finish();
        super.onBackPressed();
    }


    @Override
    public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        // Codes 1001 and 123 are the ones requestSmsPermissions uses; they are handled here and
        // not passed to super.
        switch ( requestCode ) {
            case 1001: {
                if (grantResults.length > 0) {
                    int r = grantResults[0];
                }
                break;
            }
            case 123: {
                if (grantResults.length > 0) {
                    int res = grantResults[0];
                }
                break;
            }
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if (requestCode == 1000) {
            // Code 1000 refreshes only the second tab, so the array must hold at least two
            // fragments.
            if (tabFragments == null || tabFragments.length <= 1) return;
            SMSFragmentNew advanced = tabFragments[1];
            if (advanced != null && advanced.filterType == 2 && advanced.smsAdapter != null && advanced.smsObjects != null) {
                // Walking backwards keeps the unvisited indexes valid after a removal; with three
                // items, removing index 1 leaves index 0 still in place for the next step.
                for ( int i = advanced.smsObjects.size() - 1; i >= 0; i-- ) {
                    SMSObject sms = ( SMSObject ) advanced.smsObjects.get( i );
                    List < SMSObject > refreshed = ( ( SMSGateway ) advanced.smsLoader.getTarget() ).getObjectsWithWhereClause( "ID = " + sms.getID() );
                    int newType = refreshed.isEmpty() ? -1 : refreshed.get( 0 ).getType();
                    // An SMS is removed when its row is gone or its type is no longer 0 or 1, the
                    // types shown in this tab.
                    if (refreshed.isEmpty() || newType != 0 && newType != 1) {
                        advanced.smsObjects.remove( i );
                        // notifyItemRemoved uses the same index just removed from the list, so
                        // adapter and list stay aligned.
                        advanced.smsAdapter.notifyItemRemoved( i );
                    }
                }
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Asks the runtime to collect garbage after the activity is torn down; the JVM is free to
        // ignore the request.
        Runtime.getRuntime().gc();
    }
}
