/*
 * Sets up the process when the application starts, in a fixed order. It installs MultiDex, starts
 * Firebase and sends any stored crash reports, and tries the Play Services provider install and a
 * TLSv1.2 context. It then restores the locale, picks a default font for that locale, logs
 * startup, applies the saved night mode and, if enabled, configures AdTrace. The static
 * passwordState is shared with other classes, and bindMainLongClick lets an activity attach the
 * long-press shortcut to NewMainActivity.
 */
package com.milazo.parmismobile.Main.Class;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;


import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.SmallCallbacks;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import fonts.FontHolder;
import app.notify.AppSettingsHolder;
import playservices.PlayServicesHelper;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceConfig;
import io.adtrace.sdk.LogLevel;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.SSLContext;


public class App extends Application {

    /**
     * Static, so all classes see one value; onCreate logs it as it stands at startup and then sets
     * it to 1.
     */
    public static int passwordState;
    public final MixedUtilityHelper logger = MixedUtilityHelper.getInstance();

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Install MultiDex unless the VM already supports it; the library logs and skips the
        // patching on a VM with multidex support or on a test Context without ApplicationInfo.
        MultiDex.install(this);
        Log.i("MultiDex", "install done");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase is initialized first so the analytics and Crashlytics instances fetched next
        // attach to it.
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Reports left from an earlier run are looked for once, then sent.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.checkForUnsentReports();
        crashlytics.sendUnsentReports();

        // Request the app instance id (the analytics client answers it on its own executor)
        firebaseAnalytics.getAppInstanceId();


        // The provider install and the TLS setup share one try, so if the install throws, the TLS
        // steps are skipped. Startup continues either way, with only a printed stack trace.
        try {
            PlayServicesHelper.installIfNeeded(this);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Passing null for key managers, trust managers and random source makes the context
            // use the platform defaults.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException |
                 GooglePlayServicesNotAvailableException | NoSuchAlgorithmException |
                 KeyManagementException e) {
            e.printStackTrace();
        }


        // Runs before getLocaleType is read below, so the font choice comes after the locale
        // restore.
        AppSettingsHolder appHelper = new AppSettingsHolder(4, this);
        appHelper.restoreLocaleSettings();

        try {
            new FontHolder(this.getBaseContext());
            LocaleTypes type = AppSettingsHolder.getLocaleType();
            String fontPath;
            // EnglishUS uses bariolRegular.ttf and ArabicSaudi uses AdobeArabic-Regular.ttf. Any
            // other value, null included, uses BYekan+.ttf.
            if (type == LocaleTypes.EnglishUS) {
                fontPath = "bariolRegular.ttf";
            } else if (type == LocaleTypes.ArabicSaudi) {
                fontPath = "AdobeArabic-Regular.ttf";
            } else {
                fontPath = "BYekan+.ttf";
            }

            // The Calligraphy interceptor applies fontPath as the default typeface to inflated
            // views. A view can name its own font through the R.attr.fontPath attribute.
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath(fontPath).setFontAttrId(R.attr.fontPath).build()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.initLogger(this.getClass().getName());
        logger.log("App start");
        // Logged before the assignment below, so the log shows the value that was current at
        // startup.
        logger.log("passwordstate=" + App.passwordState);
        App.passwordState = 1;

        logger.log("init acra");
        logger.log("acra init successfuly");
        logger.log("font face init success");
        // Changes the JVM default locale, which locale-sensitive formatting throughout the process
        // uses from here on.
        Locale.setDefault(Locale.ENGLISH);
        logger.log("setting locale");
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        final boolean modeNo = preferences.getBoolean("MODE_NIGHT_NO", false);
        final boolean modeYes = preferences.getBoolean("MODE_NIGHT_YES", false);
        final boolean modeFollowSystem = preferences.getBoolean("MODE_NIGHT_FOLLOW_SYSTEM", true);
        // Follow-system defaults to true, so it wins unless it is stored as false; after it, YES
        // is checked before NO. Example: FOLLOW false, YES true, NO true gives MODE_NIGHT_YES. If
        // all three are false, no mode is set and AppCompat keeps its default.
        if (modeFollowSystem) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (modeYes) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (modeNo) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        SharedPreferences preferences1 = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // A missing key counts as enabled, so AdTrace is configured unless the preference was
        // stored as false.
        if (preferences1.getBoolean("EnableAdTrace",true)) {
            AdTraceConfig adTraceConfig = new AdTraceConfig(this, "YOUR_ADTRACE_APP_TOKEN", "production");
            adTraceConfig.setAppSecret(0L, 0L, 0L, 0L, 0L);
            adTraceConfig.setLogLevel(LogLevel.VERBOSE);
            registerActivityLifecycleCallbacks(new ObserverWrapper());
            // Each AdTrace listener is a SmallCallbacks built with its own number, from 5 to 10.
            adTraceConfig.setOnAttributionChangedListener(new SmallCallbacks(5));
            adTraceConfig.setOnEventTrackingSucceededListener(new SmallCallbacks(6));
            adTraceConfig.setOnEventTrackingFailedListener(new SmallCallbacks(7));
            adTraceConfig.setOnSessionTrackingSucceededListener(new SmallCallbacks(8));
            adTraceConfig.setOnSessionTrackingFailedListener(new SmallCallbacks(9));
            adTraceConfig.setOnDeeplinkResponseListener(new SmallCallbacks(10));
            adTraceConfig.setSendInBackground(true);
            adTraceConfig.setPreinstallTrackingEnabled(true);
            // Called after every setter above, so the SDK starts with the full configuration.
            AdTrace.onCreate(adTraceConfig);
            registerActivityLifecycleCallbacks(new ObserverWrapper());
        }

    }

    /**
     * findViewById returns null when the id is not in the activity's layout, and the call on the
     * next line then throws NullPointerException.
     */
    public static void bindMainLongClick(BaseActivity activity, int _id) {
        ImageView imgMain = activity.findViewById(_id);
        imgMain.setOnLongClickListener(new NewMainLongClickListener(activity));
    }

}
