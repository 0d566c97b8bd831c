/*
 * Seeds SMS rows of chosen dates and types before home starts and reads the card's two counters,
 * one for all rows and one for today. It then inserts one more row straight into the database and
 * presses refresh to see both counters follow. Last, it follows the card's button to the SMS list.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.NewSMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.listeners.DateHelper;

/** The home screen's bank SMS: unsubmitted SMS in all and of today; refresh recounts; its button opens the SMS list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class SmsViewTest {

    /**
     * Inserts one SMS with a fixed bank, account, amount and time; only the date and the type vary
     * between calls.
     */
    static void sms(String date, int type) {
        SMSObject s = new SMSObject();
        s.setContent("Withdrawal " + date + " " + type);
        s.setBankName("Bank");
        s.setAccountNumber("1234");
        s.setAmount("250000");
        s.setDate(date);
        s.setTime("10:00");
        s.setDescription("");
        s.setType(type);
        new SMSGateway(RuntimeEnvironment.getApplication()).insert(s);
    }

    @Test
    public void countsUnsubmittedSmsRefreshesAndOpensTheList() {
        DateHelper now = new DateHelper();
        // Builds today as year/MM/DD with zero padding, so month 3 and day 7 give .../03/07, the
        // same shape as the fixed old date below; otherwise today's rows could miss the day
        // counter.
        String today = now.year + "/" + String.format("%02d", now.month) + "/" + String.format("%02d", now.day);
        SmsView view = SettingViewTest.homeWith("sms", () -> {
            sms(today, 0);
            sms("1390/01/01", 1);
            sms(today, 2); // submitted: not counted
        }).smsModule;
        TextView all = view.getView().findViewById(R.id.num_all), day = view.getView().findViewById(R.id.num_day);
        // Of the three rows, the type 0 row of today and the old type 1 row count, giving 2; only
        // the type 0 row is dated today, giving 1.
        assertEquals("2", all.getText().toString());
        assertEquals("1", day.getText().toString());

        sms(today, 0);
        // The refresh is expected to recount into the same text views read above: 3 in all and 2
        // today after the new type 0 row.
        view.getView().findViewById(R.id.update).performClick();
        assertEquals("3", all.getText().toString());
        assertEquals("2", day.getText().toString());
        Context c = view.context;
        assertEquals(c.getString(R.string.task_done),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        view.getView().findViewById(R.id.show_sms).performClick();
        assertEquals(NewSMSActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
