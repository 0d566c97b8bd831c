/*
 * Seeds one fiscal year and one pending withdrawal SMS through RecycleBinSmsTest.sms, then opens
 * NewSMSActivity. It waits for the second tab's adapter to fill, lays out its RecyclerView and
 * clicks the first row's add button. It checks that the started intent targets
 * AddOutcomeTransaction and carries the SMSObject under "sms". Finally it builds that form from
 * the intent and reads the amount it shows.
 */
package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.fragments.SMSFragmentNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading a bank SMS into an entry: a withdrawal SMS's add button opens the expense form filled from it. */
@RunWith(RobolectricTestRunner.class)
public class SmsToEntryTest {

    @Test
    public void withdrawalOpensFilledExpenseForm() throws Exception {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        FiscalYearsGateway years = new FiscalYearsGateway(RuntimeEnvironment.getApplication());
        // Clears earlier years so the 1403 year below is the only one in the table.
        years.deleteAll();
        FiscalYearObject year = new FiscalYearObject();
        year.setName("1403");
        year.setBeginDate("1403/01/01");
        year.setEndDate("1403/12/30");
        year.setStatus(1);
        years.insert(year);
        RecycleBinSmsTest.sms("Withdrawal 250,000", "ملت", "1234", "250000", 0);

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        // Index 1 of tabFragments is the tab the seeded SMS is expected to appear in.
        SMSFragmentNew pending = list.tabFragments[1];
        // Loads may finish late, so this advances the main looper clock by 200 ms up to 20 times
        // (about 4 s), stopping once the adapter has items.
        for (int i = 0; i < 20 && pending.smsAdapter.items.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        RecyclerView rows = pending.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AddOutcomeTransaction.class.getName(), open.getComponent().getClassName());
        // The SMS carries the raw amount "250000"; the form shows it grouped as "250,000".
        assertEquals("250000", ((SMSObject) open.getSerializableExtra("sms")).getAmount());
        AddOutcomeTransaction form = Robolectric.buildActivity(AddOutcomeTransaction.class, open).setup().get();
        // toEnglishDigits is applied before comparing, so the check holds whichever digit set the
        // form displays.
        assertEquals("250,000", digits.DigitConverter.toEnglishDigits(form.cashAmountInput.getText().toString()));
    }
}
