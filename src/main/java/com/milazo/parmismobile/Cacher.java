/*
 * Application subclass that runs process-wide setup once at startup: it applies the saved locale,
 * initializes fonts, prepares the logger, sets PASSWORD_STATE to 1 and starts ACRA crash
 * reporting. The annotation configures ACRA to show a dialog with the listed string resources and
 * send JSON reports over HTTP. It also offers a static helper that makes a long press on a given
 * ImageView return to MainActivity.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.utility.logger;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(formKey = "", // will not be used
        mode = ReportingInteractionMode.DIALOG, formUri = "http://crashreports.example/report/report.php", reportType = HttpSender.Type.JSON, resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, resDialogIcon = R.drawable.test_logo,
        resDialogOkToast = R.string.crash_dialog_ok_toast,
        resDialogText = R.string.crash_dialog_text, resDialogTitle = R.string.crash_dialog_title)
public class Cacher extends Application {

    logger l = logger.getInstance();

    /**
     * Static and process-wide, so every activity sees the same value; it is logged before being
     * set, so that log line shows the previous value, 0 in a new process.
     */
    static public int PASSWORD_STATE;

    @Override
    public void onCreate() {
        super.onCreate();

        // set dynamic language for buttons, edittexts, etc
        Localize l = new Localize(this);
        l.setCurrentLocale();

        // init font face
        new FontHelper(getBaseContext());

        this.l.prepare(this.getClass().getName());
        this.l.w("cacher start");
        this.l.w("passwordstate=" + PASSWORD_STATE);
        // Reset to 1 on each process start.
        PASSWORD_STATE = 1;
        this.l.w("init acra");

        // An ACRA init failure is logged with its stack trace and swallowed, so startup carries on
        // without crash reporting.
        try {
            ACRA.init(this);
        } catch (Exception e) {
            this.l.w(e.getMessage());
            this.l.ws(e.getStackTrace(), "init acra");
        }

        this.l.w("acra init successfuly");
        this.l.w("font face init success");

        // Runs after Localize, so whatever default locale existed before is replaced by English
        // for JVM formatting such as String.format.
        Locale.setDefault(Locale.ENGLISH);
        this.l.w("setting locale");
    }


    /**
     * btn must be the id of an ImageView in the activity's current layout, or the cast fails.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and finishes activities
     * above it. Returning false leaves the long press unconsumed.
     */
    static public void goHomeLong(final Activity activity, int btn) {
        ImageView iv = (ImageView) activity.findViewById(btn);
        iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                Intent i = new Intent(activity, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                return false;
            }
        });
    }
}
