/*
 * Drives the digital-bill screen for a water bill through one session, reusing the same activity
 * and fields, so each step builds on the input left by the one before. The steps run in order: a
 * short bill id, a short payment id, ids taken from a scanned code, a missing contact, an offline
 * send and an online send. After each click on the pay button, refusal() reads the error dialog's
 * body text and the test compares it with the expected message.
 */
package com.milazo.parmismobile.DigitalBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.dm7.barcodescanner.zbar.Result;

/** Paying a water bill: wrong ids and a missing contact are refused, offline the payment is dialled, a whole bill is sent. */
@RunWith(RobolectricTestRunner.class)
public class PayDigitalBillTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    /**
     * Scans every dialog shown so far and keeps the body of the last one that has an error text
     * view. It therefore returns the newest refusal, or null if no error dialog has appeared.
     */
    private static String refusal() {
        String body = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.error_dialog_textbody) != null)
                body = ((TextView) d.findViewById(R.id.error_dialog_textbody)).getText().toString();
        return body;
    }

    @Test
    public void checksTheIdsAndContactBeforeSending() {
        DigitalBillActivity screen = Robolectric.buildActivity(DigitalBillActivity.class, new Intent()
                .putExtra("Input", RuntimeEnvironment.getApplication().getString(R.string.water_dbill))).setup().get();
        EditText billId = screen.findViewById(R.id.billId_et);
        EditText paymentId = screen.findViewById(R.id.paymentId_et);

        billId.setText("12345");
        screen.findViewById(R.id.payBill_btn).performClick();
        // A five-digit bill id is refused before the payment id is looked at.
        assertEquals(screen.getString(R.string.invalid_bill_id), refusal());

        billId.setText("1234567890123");
        screen.findViewById(R.id.payBill_btn).performClick();
        // With a 13-digit bill id the bill id passes, so the still-empty payment id is refused
        // next.
        assertEquals(screen.getString(R.string.invalid_payment_id), refusal());

        paymentId.setText("12345");
        screen.findViewById(R.id.payBill_btn).performClick();
        assertEquals(screen.getString(R.string.invalid_payment_id), refusal());

        // handleResult takes a scanned code. The assert shows that the first 13 characters land in
        // the bill id field, and the field may hold localized digits, so the test converts them to
        // Latin digits before comparing.
        Result code = new Result();
        code.setContents("1234567890123ABCDEFGHIJKLM");
        screen.handleResult(code);
        assertEquals("1234567890123", digits.DigitConverter.toLatinDigits(billId.getText().toString()));

        paymentId.setText("800000000");
        screen.findViewById(R.id.payBill_btn).performClick();
        // On a pay click, the nine-digit payment id is left-padded with zeros to 13 digits:
        // 800000000 becomes 0000800000000.
        assertEquals("0000800000000", digits.DigitConverter.toLatinDigits(paymentId.getText().toString()));
        // Both ids now pass, so with no email or phone the refusal is the contact alert.
        assertEquals(screen.getString(R.string.alert_mail_or_phone), refusal());

        ((EditText) screen.findViewById(R.id.email_et)).setText("me@example.org");
        // The active network is saved here so it can be restored after the offline step.
        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With no active network and the call permission granted, paying starts an ACTION_CALL
        // intent instead of sending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.payBill_btn).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.payBill_btn).performClick();
        boolean loading = false;
        // Once online, the send shows a LoadingDialog; the loop looks for one that is still
        // showing among all shown dialogs.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) loading |= d instanceof LoadingDialog && d.isShowing();
        assertTrue(loading);
        // The sent bill's answer comes back on the main thread; it is awaited here, not in the next test.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // Polls at most 200 times, 50 ms apart (about 10 seconds), idling the main looper each
            // time so posted callbacks run; an interrupt ends the wait early.
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
