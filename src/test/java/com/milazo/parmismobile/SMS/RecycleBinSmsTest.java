/*
 * Robolectric test of the SMS recycle bin, together with the sms helper that the other SMS tests
 * share. The helper fills an SMSObject with the given content, bank, account, amount and type,
 * adds a fixed date and time and an empty description, and inserts it through SMSGateway. The test
 * stores a type-4 and a type-1 SMS and checks that only the type-4 one appears in the bin's
 * fragment, with a row wide enough for its text. It then taps trash and expects a confirmation
 * dialog.
 */
package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.SMSFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recycle bin lists only the deleted bank SMS, its row as wide as its text on a phone's screen, and
 * its trash button asks before emptying.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinSmsTest {

    /**
     * Returns whatever SMSGateway.insert returns; the callers shown ignore it. Every SMS gets the
     * same date and time, so tests tell them apart by content, amount, account and type.
     */
    static SMSObject sms(String content, String bank, String account, String amount, int type) {
        SMSObject s = new SMSObject();
        s.setContent(content);
        s.setBankName(bank);
        s.setAccountNumber(account);
        s.setAmount(amount);
        s.setDate("1403/05/10");
        s.setTime("10:00");
        s.setDescription("");
        s.setType(type);
        return new SMSGateway(RuntimeEnvironment.getApplication()).insert(s);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void listsDeletedSmsOnly() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        sms(NewSMSActivityTest.LONG_SMS, "ملت", "0101234567", "250000", 4);
        sms("Deposit 90,000", "ملت", "1234", "90000", 1);

        RecycleBinSmsActivity bin = Robolectric.buildActivity(RecycleBinSmsActivity.class).setup().get();
        // The fragment in the frame is expected to be filled during setup, since its count is
        // checked before any idle.
        SMSFragment shown = (SMSFragment) bin.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals(1, shown.adapter.getItemCount());
        assertEquals("250000", ((SMSObject) shown.adapter.items.get(0)).getAmount());
        // Idling lets the row lay out, so the width read next is measured.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = shown.getView().findViewById(R.id.content);
        assertTrue(content.getWidth() >= content.getPaint().measureText(NewSMSActivityTest.LONG_SMS));

        // The trash click only opens a dialog. The test checks that the dialog is showing and has
        // an OK button, and never presses it.
        bin.findViewById(R.id.trash).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn) != null);
    }
}
