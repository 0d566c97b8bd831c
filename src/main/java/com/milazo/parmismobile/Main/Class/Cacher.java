/*
 * Sets up Crashlytics through Fabric, Firebase, the saved locale, fonts and a logger when the
 * application process starts, then sets the static PASSWORD_STATE flag to 1. goHomeLong binds a
 * long press on one of an activity's image views so that it returns to MainActivity.
 */
package com.milazo.parmismobile.Main.Class;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Main.MainActivity;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class Cacher extends Application {
    /**
     * Static, so other classes read it without an instance; onCreate logs it before assigning 1,
     * so the logged value is the earlier one (0 in a fresh process).
     */
    public static int PASSWORD_STATE;
    logger log = logger.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);
        new Localize(this).setCurrentLocale();
        new FontHelper(getBaseContext());
        log.prepare(getClass().getName());
        log.w("cacher start");
        log.w("passwordstate=" + PASSWORD_STATE);
        PASSWORD_STATE = 1;
        log.w("init acra");
        log.w("acra init successfuly");
        log.w("font face init success");
        // Sets the JVM default Locale to English, which applies to any formatting call that does
        // not pass a locale explicitly.
        Locale.setDefault(new Locale("en"));
        log.w("setting locale");

    }

    public static void goHomeLong(final Activity activity, int id1) {
        final ImageView iv = activity.findViewById(id1);
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP makes an existing MainActivity in the task come to the front, and the
                // activities above it are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Returning false leaves the long click unconsumed, so the view's normal click
                // handling can still run.
                return false;
            }

        });
    }
}
