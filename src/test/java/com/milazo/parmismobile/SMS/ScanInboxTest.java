/*
 * Drives the inbox scan of NewSMSActivity under Robolectric. An in-process ContentProvider
 * registered as "sms" serves a fixed two-row cursor. The first test repairs the database, writes
 * the shared bank patterns and grants the SMS permissions. It then clicks through the scan sheet
 * and its confirm dialog, and polls SMSGateway until a row exists. The second test checks the
 * begin-date picker's day range under the Gregorian calendar. The @After method deletes the
 * pattern file after each test, so every test starts without it.
 */
package com.milazo.parmismobile.SMS;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Scanning the inbox: a bank SMS of the last 30 days in the phone's inbox is read in and stored. */
@RunWith(RobolectricTestRunner.class)
public class ScanInboxTest {

    /** The phone's SMS inbox, with one bank message from today and one from an unknown sender. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order, so any filter the scan passes
         * gets both rows back. Both dates are the current time, so both fall inside the 30-day
         * window and only pattern matching decides what is stored.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"address", "body", "date"});
            // The row the test expects to be stored, with amount "70,000" and bank name "TestBank"
            // from the patterns written by writePatterns.
            rows.addRow(new Object[]{"+989123456789", "Withdrawal Acc:1234 Amount:70,000 1403/05/12 09:15", System.currentTimeMillis()});
            // A plain message that no bank pattern should match; the later size check of one
            // relies on it being skipped.
            rows.addRow(new Object[]{"Friend", "Hello", System.currentTimeMillis()});
            return rows;
        }
        /**
         * The provider is read-only: type, insert, delete and update serve nothing and return null
         * or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs after both tests, including the date-picker test that never writes patterns;
     * File.delete on a missing file just returns false.
     */
    @After
    public void removePatterns() {
        SMSBroadcastRecieverTest.PATTERNS.delete();
    }

    @Test
    public void bankSmsOfTheInboxIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBContext(app).repairDataBase();
        SMSBroadcastRecieverTest.writePatterns();
        // Granted before the activity is built, so the permissions are already in place when the
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        Robolectric.buildContentProvider(Inbox.class).create("sms");

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        list.findViewById(R.id.scan_inbox).performClick();
        // Drains the main looper so the scan sheet fragment is attached and its view exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.scanSheet.getView().findViewById(R.id.day30).performClick();
        list.scanSheet.getView().findViewById(R.id.submit_btn).performClick();
        // The submit button is expected to open a confirmation dialog; its OK button starts the
        // scan.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.select_dialog_ok_btn).performClick();

        SMSGateway gateway = new SMSGateway(app);
        // The stored row can appear after the clicks return, so this polls up to 100 times with a
        // 30 ms sleep and a looper drain each round (about 3 s). It stops as soon as getAll is
        // non-empty.
        for (int i = 0; i < 100 && gateway.getAll().isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<SMSObject> stored = gateway.getAll();
        // Exactly one row: the bank message is stored and the "Friend" message is not.
        assertEquals(1, stored.size());
        assertEquals("70,000", stored.get(0).getAmount());
        assertEquals("TestBank", stored.get(0).getBankName());
    }

    @Test
    public void theDatesDayPickerTakesTheGregorianMonthsLength() {
        Application app = RuntimeEnvironment.getApplication();
        new DBContext(app).repairDataBase();
        // Set before the activity is built so the date picker opens in Gregorian months.
        new Localize(app).setCalendarType(CalendarTypes.Gregorian);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        list.findViewById(R.id.scan_inbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.scanSheet.getView().findViewById(R.id.beginDatePicker_btn).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((net.simonvt.numberpicker.NumberPicker) date.findViewById(R.id.yearpicker)).setValue(2023);
        turn(date.findViewById(R.id.monthpicker), 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, ((net.simonvt.numberpicker.NumberPicker) date.findViewById(R.id.daypicker)).getMaxValue());
    }
}
