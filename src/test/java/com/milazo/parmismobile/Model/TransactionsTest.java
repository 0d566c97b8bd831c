package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import com.milazo.parmismobile.Model.Objects.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Transactions: a cash payment saved as the payment screen saves it, read back, listed and summed. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @Test
    public void cashPaymentIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        int food = (int) db.addAccount("Food", "", 0, 1, 0, 1, 1, "defaultpic");
        int wallet = (int) db.addAccount("Wallet", "", 1000, 1, 1, 3, 1, "defaultpic");
        // the first-run screen stores the open fiscal year
        context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putInt("fiscalId", 1).commit();
        long id = db.addOutcomeTransaction(1, 1, food, 1, 1, wallet, 3, 3, -1, 250,
                "1403/05/10", "lunch", 1, "", "", -1, -1, " ", "", "1,1," + food, "3,3," + wallet, "12:30");
        assertTrue(id > 0);
        Transaction t = db.getTransactionById((int) id);
        assertEquals(250, t.getAmount(), 0.001);
        assertEquals("lunch", t.getInfo());
        assertEquals("1403/05/10", t.getDate());
        assertEquals(food, t.getAccPayId());
        assertEquals(wallet, t.getAccReciveId());
        assertEquals(1, db.getTransactionsNew(1, 10, 0).size());
        // the home screen's cost chart and the fund's balance for the month
        assertEquals(250, db.CalcBalance(1, "1403/05/01", "1403/05/31"), 0.001);
        assertEquals(-250, db.CalcBalance(3, "1403/05/01", "1403/05/31"), 0.001);
        assertEquals(0, db.CalcBalance(1, "1403/06/01", "1403/06/31"), 0.001);
    }
}
