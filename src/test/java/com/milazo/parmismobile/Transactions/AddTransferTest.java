/*
 * Opens the transfer screen with the same extras the add menu sends, picks a paying and a
 * receiving account, types an amount and saves with the footer button. The helpers from
 * AddIncomeTest then fetch the saved entry so its amount and both root ids can be checked.
 */
package com.milazo.parmismobile.Transactions;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.pick;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.saved;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A transfer between two of the user's own accounts, opened as the add menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddTransferTest {

    @Test
    public void savesTransfer() {
        AddIncomeTest.started();
        // The caller names the list screen and the transfer flag is set to true, matching how the
        // add menu starts this screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransfer.class)
                .putExtra("caller", AllTransactions.class.getName()).putExtra("transfer", true);
        AddTransfer screen = Robolectric.buildActivity(AddTransfer.class, start).setup().get();
        pick(screen, R.id.transaction_pay, 4, 11, "Banks", "Mellat");
        pick(screen, R.id.transaction_rec, 3, 163, "Cash funds", "Wallet");
        ((EditText) screen.findViewById(R.id.transaction_cash_amounts)).setText("700");
        screen.findViewById(R.id.footer).performClick();

        // saved() reads back the entry through the serial view of the screen. The expected root
        // ids below are the 4 and 3 passed to pick() above.
        Transaction entry = saved(screen, R.id.transactioin_serial);
        assertEquals(700.0, entry.getAmount(), 0.001);
        assertEquals(4, entry.getPayRootId());
        assertEquals(3, entry.getRecRootId());
    }
}
