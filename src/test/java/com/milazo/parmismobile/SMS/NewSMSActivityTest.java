package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.fragments.SMSFragmentNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of bank SMS: a stored, not yet entered SMS shows in the list's new-SMS tab. */
@RunWith(RobolectricTestRunner.class)
public class NewSMSActivityTest {

    @Test
    public void storedSmsIsListed() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        RecycleBinSmsTest.sms("Withdrawal 250,000", "ملت", "1234", "250000", 0);
        RecycleBinSmsTest.sms("Old deleted", "ملت", "1234", "5000", 4);

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        SMSFragmentNew pending = list.tabFragments[1];
        for (int i = 0; i < 20 && pending.smsAdapter.items.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, pending.smsAdapter.items.size());
        assertEquals("250000", ((SMSObject) pending.smsAdapter.items.get(0)).getAmount());
    }
}
