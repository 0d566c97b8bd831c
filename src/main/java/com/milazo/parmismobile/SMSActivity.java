/*
 * Shows SMS entries in three ViewPager tabs (deleted, saved, not saved) and offers a pattern
 * download and a request for new SMS patterns. The adapter stores each tab's fragment in f1 to f3,
 * which onPageSelected uses to refresh the selected tab; returning from another activity refreshes
 * the third tab. downloadPattern runs a web call in an AsyncTask that writes the shared
 * patternDownloaded flag. It also compares the smsPatternVersion preference before and after the
 * call. newSmsPattern either opens ContactUs for a registered user or starts UUIDservice with a
 * ResultReceiver whose result codes decide which toast is shown.
 */
package com.milazo.parmismobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Permissions;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.SMSObject;
import com.milazo.parmismobile.SMS.SMSFragment;
import com.milazo.parmismobile.Services.UUIDservice;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.WebServices.SMSWebService;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class SMSActivity extends SideView implements ViewPager.OnPageChangeListener {

    List<SMSObject> objects;
    /**
     * Written on the background thread in downloadPattern and read in onPostExecute. Nothing
     * resets it between runs, so once it is true it stays true.
     */
    Boolean patternDownloaded = false;
    ViewPager viewpager;
    TabPageIndicator indicator;
    SMSTableModule tableModule;
    SMSFragment f1 = null;
    SMSFragment f2 = null;
    SMSFragment f3 = null;
    final Integer SUBMIT_TRANSACTION = 1000;
    /**
     * When this dialog exists, the registration receiver dismisses it on either known result code.
     */
    ProgressDialog registerProgress;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale after a configuration change so resources use it again.
        new Localize(this).setCurrentLocale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms);

        // The permission check only shows a dialog; the setup below continues either way.
        checkPermissionSMS();

        // A silent download on start: no progress dialog, and no error when offline.
        downloadPattern(false);
        viewpager = (ViewPager) findViewById(R.id.pager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewpager.setAdapter(new mAdapter(getSupportFragmentManager()));
        // 0 = deleted , 1 = saved , 2 = not saved
        SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        int fontSize = 14;
        // When no fontSize is stored, getInt returns -1 and that value goes to the indicator. The
        // initial 14 is kept only if getInt throws.
        try {
            fontSize = sharedPreferences.getInt("fontSize", -1);
        } catch (Exception e) {
        }
        indicator.setTabTextSize(fontSize);

        indicator.setTabTypeFace(FontHelper.appFont);

        indicator.setViewPager(viewpager);
        // The indicator and the pager both start on tab 2, the not saved list.
        indicator.setCurrentItem(2);
        viewpager.setCurrentItem(2);
        // Page changes are observed through the indicator rather than through the pager directly.
        indicator.setOnPageChangeListener(this);
        ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
        // The help button is hidden for every locale other than Persian (Iran).
        if (Localize.getLocale() != LocaleTypes.PersianIR) {
            btnHelp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only when the read-SMS permission is missing, shows an error dialog whose button opens the
     * app's system settings.
     */
    private void checkPermissionSMS() {
        final Permissions permissions = new Permissions(this);
        if (!permissions.checkReadSmsPermission()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissions.openAppSettings();
                }
            };

            CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                    getString(R.string.unavailable_sms), getString(R.string.setting_app), listener);
        }
    }

    /**
     * Tab order matches the codes 0 = deleted, 1 = saved, 2 = not saved. getItem and
     * instantiateItem store each fragment in f1..f3 so onPageSelected can reach it.
     */
    class mAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * The titles are resolved once, when the adapter is built, and their order fixes the tab
         * positions 0 to 2.
         */
        String[] CONTENT = new String[] { getString(R.string.deleted),
                getString(R.string.saved), getString(R.string.not_saved) };

        public mAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment f = null;
            switch (arg0) {
                case 0:
                    f1 = SMSFragment.getInstance(arg0);
                    f = f1;
                    break;
                case 1:
                    f2 = SMSFragment.getInstance(arg0);
                    f = f2;
                    break;
                case 2:
                    f3 = SMSFragment.getInstance(arg0);
                    f = f3;
                    break;
                default:
                    break;
            }

            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the manager restores existing fragments, getItem is not called, so the f fields
            // are refreshed here from whatever the superclass returns.
            Object item = super.instantiateItem(container, position);
            if (position == 0)
                f1 = (SMSFragment) item;
            else if (position == 1)
                f2 = (SMSFragment) item;
            else if (position == 2)
                f3 = (SMSFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT for any position.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public int getIconResId(int index) {
            // 0 means the tab has no icon.
            return 0;
        }

    }

    public void goHome(View v) {
        // Opens MainActivity with the "Show splash" extra set to "dont show".
        Intent intent = new Intent(SMSActivity.this, MainActivity.class);
        intent.putExtra("Show splash", "dont show");
        startActivity(intent);
    }

    public void moreInfo(View v) {

        Intent intent = new Intent(SMSActivity.this, GetInformation.class);
        // The From extra marks this page as the caller.
        intent.putExtra("From", "SmsPage");
        startActivity(intent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.templates, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sidemenu(View v) {
        // Opens or closes the side menu with animation.
        getSlidingMenu().toggle(true);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Each case refreshes only the fragment of the selected tab, and only if that fragment
     * exists yet.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                if (f1 != null)
                    f1.setadapter(arg0);
                break;
            case 1:
                if (f2 != null)
                    f2.setadapter(arg0);
                break;
            case 2:
                if (f3 != null)
                    f3.setadapter(arg0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, the not saved tab is refreshed on return, even if
        // another tab is showing.
        onPageSelected(2);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void downloadPattern(View v) {
        // Button handler: the same download, but with the progress and error dialogs enabled.
        downloadPattern(true);
    }

    /**
     * With clickOnDownload false, the only dialog shown is the up-to-date message when the
     * download succeeds.
     */
    public void downloadPattern(final Boolean clickOnDownload) {
        if (!isNetworkAvailable()) {
            if (clickOnDownload)
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
        } else {
            final SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
            // The version is read before the task starts so onPostExecute can compare. For
            // example, 3 before and 3 after shows the no-new-file message, while 3 before and 4
            // after does not.
            final int oldVersion = preferences.getInt("smsPatternVersion", 1);
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                ProgressDialog pd;

                @Override
                protected void onPreExecute() {
                    if (clickOnDownload) {
                        pd = new ProgressDialog(SMSActivity.this);
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pd.setIndeterminate(true);
                        pd.setCancelable(false);
                        pd.setMessage(getString(R.string.loading_wait));
                        pd.show();
                    }
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Connectivity is checked again on the background thread just before the web
                    // call.
                    if (isNetworkAvailable()) {
                        patternDownloaded = new SMSWebService(SMSActivity.this).downloadPatternFile();

                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Void result) {
                    // The up-to-date message appears even on the silent start-up download.
                    if (patternDownloaded)
                        CustomDialog.makeErrorDialog(SMSActivity.this, getString(R.string.parmis),
                                getString(R.string.alert_uptodate_pattern_sms));
                    if (clickOnDownload) {
                        if (pd != null)
                            pd.dismiss();
                        // The version is read again after the web call so it can be compared with
                        // the value captured before the task.
                        int newVersion = preferences.getInt("smsPatternVersion", 1);

                        if (oldVersion == newVersion) {
                            CustomDialog.makeErrorDialog(SMSActivity.this,
                                    getString(R.string.parmis),
                                    getString(R.string.alert_dont_new_file_pattern_sms));
                        }
                    }

                }

            };
            task.execute();
        }

    }

    /**
     * Needs a saved user; without one, a dialog asks the user to save their info. A user marked
     * wasRegister goes to ContactUs with fromSMS, and that screen is not kept in history.
     * Otherwise UUIDservice is started with a receiver that reports how registration went.
     */
    public void newSmsPattern(View v) {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        if (db.isAnyUser()) {
            SharedPreferences preferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);

            boolean flag = preferences.getBoolean("wasRegister", false);
            if (flag) {
                Intent intent = new Intent(SMSActivity.this, ContactUs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromSMS", true);
                startActivity(intent);

            } else {
                Intent data = new Intent(SMSActivity.this, UUIDservice.class);
                // The Handler is created on the main thread, so onReceiveResult runs there and can
                // show toasts.
                data.putExtra("receiver", new UUIDRegisteratoin(new Handler()));
                startService(data);
                Log.d("UUIDservice", "resul reciever created");

            }

        } else {
            CustomDialog.makeGetInfoDialog(this,
                    getString(R.string.save_user_info),
                    getString(R.string.use_support_register));
        }

    }

    /**
     * Receives the registration outcome from UUIDservice. Result codes other than the two handled
     * below are ignored and any progress dialog stays open.
     */
    private class UUIDRegisteratoin extends ResultReceiver {

        public UUIDRegisteratoin(Handler handler) {
            super(handler);
            Log.d("UUIDservice", "register started");
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // 8430: registration succeeded, 2310: registration failed
            if (resultCode == 8430) {
                Toast.makeText(SMSActivity.this, R.string.success_save_user_info, Toast.LENGTH_SHORT).show();
                if (registerProgress != null)
                    registerProgress.dismiss();
            } else if (resultCode == 2310) {
                Toast.makeText(SMSActivity.this, R.string.internetConnectionNeeded, Toast.LENGTH_SHORT).show();
                if (registerProgress != null)
                    registerProgress.dismiss();
            }

        }


    }

    private void showProgressDialog() {
        registerProgress = new ProgressDialog(this);
        registerProgress
                .setMessage(getString(R.string.loading_wait));
        registerProgress.setCancelable(true);
        registerProgress.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // True only when there is an active network and it reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
