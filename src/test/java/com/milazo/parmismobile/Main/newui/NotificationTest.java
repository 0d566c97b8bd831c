/*
 * Robolectric tests of the notices the app gives. One posts a bank SMS notification while the
 * resolved fiscal year has status 3 and follows its tap intent through the password screen's
 * redirect to a toast activity. Two start home against a local HTTP server on the notification
 * path: one replies with a Login message and checks that it is shown and stored as seen, the other
 * fails with 500 and checks that no check time is saved. The last feeds an update result to the
 * version service's receiver and checks the update dialog and the cleared CheckUpdate flag.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.NotificationManagement.NotificationToastActivity;
import com.milazo.parmismobile.password.PasswordActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.VersionTestService;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;


/** Notifications: the bank-SMS notice of a closed year, the home's login message, the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void smsNoticeOfAClosedYearOpensTheReviewModeToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MyDatabaseHelper(app).repairDataBase();
        SharedPreferences prefs = app.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Constructed before the notification is shown; the instance is not kept.
        new app.notify.AppHelper(4, app);
        FiscalYearsGateway years = new FiscalYearsGateway(app);
        // Resolves the fiscal year from preferences; status 3 is then saved on it, which leads the
        // tap below to the review-mode toast.
        FiscalYearObject year = new app.color.AppHelper(27, years, app).resolveFiscalYear(0, prefs);
        year.setStatus(3);
        years.update(year);
        // Grants the notification permission so the post is not refused on API levels that require
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SMSObject sms = new SMSObject();
        // The SMS ID 5 is the ID the notification is posted under, read back below with
        // getNotification(5).
        sms.setID(5);
        sms.setType(0);
        sms.setBankName("Bank");
        new app.notify.AppHelper(app, '\0').showSmsNotification(app, sms);

        android.app.Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
        // The intent saved in the notification's PendingIntent: a tap goes to the password screen
        // first, which carries the next screen in its Redirect extra.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PasswordActivity.class.getName(), tap.getComponent().getClassName());
        Intent next = tap.getParcelableExtra("Redirect");
        assertEquals(NotificationToastActivity.class.getName(), next.getComponent().getClassName());
        // Building the redirect target shows the toast at once and finishes the activity.
        NotificationToastActivity toast = Robolectric.buildActivity(NotificationToastActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_add_transaction_review_mode),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(toast.isFinishing());
    }

    @Test
    public void homeFetchesStoresAndShowsTheLoginMessage() throws Exception {
        String message = "{\"id\":\"n1\",\"title\":\"Welcome\",\"beginDateTime\":\"2026-12-01T10:00:00\","
                + "\"placeOfDisplayNotification\":{\"key\":\"Login\"},\"images\":[{\"id\":\"i1\",\"remark\":\"Hello there\","
                + "\"image\":{\"fileName\":\"a.png\",\"value\":[],\"valueBase64\":\"AQID\"}}]}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/Notification/", exchange -> {
            // Any request whose body mentions "Login" gets message n1 and its id; the others get
            // empty lists, so only the login message is new.
            boolean login = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("\"Login\"");
            byte[] body = ("{\"newNotificatoins\":[" + (login ? message : "") + "],\"allNotificatoins\":[" + (login ? "\"n1\"" : "") + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // Writes the bytes whose length was declared, then close ends the exchange.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            NewMainActivity home = HomeTest.startHome();
            // The message arrives from a network reply, so the test polls: up to 200 rounds of 25
            // ms, about five seconds, idling the main looper each round until a dialog appears.
            for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog shows the message title, and below it the first picture's remark.
            assertEquals("Welcome", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals("Hello there", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
            // Stored, and marked seen once shown.
            assertEquals(1, new AppMessagesGateway(home).getAllAppMessages().get(0).getVisit());
        } finally {
            // Stopped and cleared even when an assertion fails, so the next test does not send to
            // this port.
            server.stop(0);
            System.clearProperty("parmis.service");
        }
    }

    @Test
    public void aFailedMessageCheckKeepsTheLastCheckTime() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/Notification/", exchange -> {
            exchange.sendResponseHeaders(500, -1); // the service is down
            exchange.close();
        });
        server.start();
        System.setProperty("parmis.service", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            NewMainActivity home = HomeTest.startHome();
            // get() blocks the test thread until the submitted empty task has run on the home
            // fragment's executor.
            home.homeFragment.executor.submit(() -> { }).get(); // the three checks are done
            // Then runs any main-thread callbacks posted by the failed checks.
            shadowOf(Looper.getMainLooper()).idle();
            // A failed check must leave lastCheckDateTime unset.
            assertFalse(home.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).contains("lastCheckDateTime"));
        } finally {
            server.stop(0);
            System.clearProperty("parmis.service");
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialogOnce() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // With CheckUpdate true, startup starts the version service.
        prefs.edit().putBoolean("CheckUpdate", true).commit();
        NewMainActivity home = HomeTest.startHome();
        Intent check;
        // Other services may start first, so started services are taken in turn until the version
        // service's intent appears.
        do {
            check = shadowOf(home).getNextStartedService();
        } while (!VersionTestService.class.getName().equals(check.getComponent().getClassName()));
        Bundle result = new Bundle();
        result.putString("message", "-Faster\n-Fixes");
        result.putString("title", "New version");
        result.putString("VersionName", "2.0");
        ((ResultReceiver) check.getParcelableExtra("receiver")).send(8344, result);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.update_bodytext)).getText().toString());
        // Worked example: "-Faster\n-Fixes" becomes two lines, each with its leading dash replaced
        // by a bullet and a space and each ending in a newline.
        assertEquals("\u2022 Faster\n\u2022 Fixes\n", ((TextView) dialog.findViewById(R.id.update_newchange)).getText().toString());
        // CheckUpdate is written false once the dialog shows, so the dialog appears once.
        assertFalse(prefs.getBoolean("CheckUpdate", true));
    }
}
