/*
 * Robolectric tests of the new-SMS list on a 360 by 640 dp, xhdpi screen. Each test repairs the
 * database, stores SMS through RecycleBinSmsTest.sms and builds the list screen. It takes the
 * fragment of the second tab and advances the main looper's clock until that fragment's adapter
 * has items. One test checks that a type-4 SMS stays out and that the row's text view is not
 * narrower than its text drawn on one line. The other checks that two SMS give two laid-out rows
 * within the list's height.
 */
package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.fragments.SMSFragmentNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The list of bank SMS: a stored, not yet entered SMS shows in the list's new-SMS tab, its row as wide as
 * its text (the SMS with its account), on a phone's screen; two SMS show as two rows of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSMSActivityTest {

    /**
     * RecycleBinSmsTest reuses this text to check the same row width on the deleted list.
     */
    static final String LONG_SMS = "Account 0101234567 withdrawal 250,000 at the grocery shop on the corner of Main Street, paid by card";

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void storedSmsIsListed() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        RecycleBinSmsTest.sms(LONG_SMS, "ملت", "0101234567", "250000", 0);
        RecycleBinSmsTest.sms("Old deleted", "ملت", "1234", "5000", 4);

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        SMSFragmentNew pending = list.tabFragments[1];
        // idleFor advances the looper's clock by 200 ms per round without sleeping, for at most 20
        // rounds, and stops once the adapter has items.
        for (int i = 0; i < 20 && pending.smsAdapter.items.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Only one item shows, because the type-4 SMS is not on this tab.
        assertEquals(1, pending.smsAdapter.items.size());
        assertEquals("250000", ((SMSObject) pending.smsAdapter.items.get(0)).getAmount());

        // A further idle lets the rows lay out, so the width read below is a measured one.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = pending.getView().findViewById(R.id.content);
        assertEquals(LONG_SMS, content.getText().toString());
        // The text view's width is compared with the width its own paint gives the whole text on
        // one line.
        assertTrue(content.getWidth() >= content.getPaint().measureText(content.getText().toString()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void twoSmsShowAsTwoRows() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        RecycleBinSmsTest.sms("Account 0101234567 withdrawal 120,000 rent", "ملت", "0101234567", "120000", 0);
        RecycleBinSmsTest.sms("Account 0101234567 deposit 75,500 salary", "ملت", "0101234567", "75500", 1);

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        SMSFragmentNew pending = list.tabFragments[1];
        for (int i = 0; i < 20 && pending.smsAdapter.items.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = pending.getView().findViewById(R.id.currentpending_list);
        // Two child views mean both rows were laid out. The second row's bottom lying within the
        // list's height means both fit on the screen.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).getBottom() <= rows.getHeight());
    }
}
