/*
 * Robolectric test of cheques. It saves a bank account and a transaction, then adds a cheque to
 * that transaction. It reads the cheque back through getCheq by transaction id and checks the
 * serial lookup, the count of unpassed cheques, and which cheques got rows in CheqReminder.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import com.milazo.parmismobile.Model.Objects.Cheq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Cheques: a paid cheque saved on its transaction, read back, its serial taken, counted unpassed. */
@RunWith(RobolectricTestRunner.class)
public class ChequesTest {

    @Test
    public void chequeIsSavedOnItsTransaction() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        long bank = db.insertBank_bankaccount("", "", "", "77", "Main", db.getBankId("ملت"), 0, "ملت", "mellat");
        int bankAccountId = (int) bank;
        long act = db.addTransaction(1, 0, 0, 11, 8, 8, 1, 1, 1, 0, 900, "1499/01/01", "rent", "", "", "", "", "09:00");
        db.addCheq((int) act, "555", 900, "1499/01/01", bankAccountId, 1, 0);
        // getCheq is keyed by the transaction id, not by the cheque's own id.
        Cheq cheq = db.getCheq((int) act);
        assertEquals("555", cheq.getCheqSerial());
        assertEquals(900, cheq.getCheqAmount(), 0.001);
        assertEquals(bankAccountId, cheq.getCheqBankId());
        // The bank name is built from the bank title, the account name in parentheses and the
        // account number "77".
        assertEquals("ملت (Main) 77", cheq.getBankName());
        // The second argument excludes one cheque id. With 0 nothing is excluded, so "555" is
        // found. When the cheque's own id is excluded, nothing is found, so an edit can keep its
        // serial.
        assertTrue(db.isCheqSerialExists("555", 0));
        assertFalse(db.isCheqSerialExists("555", cheq.getCheqId()));
        assertEquals(1, db.getUnpassedCheqsCount());
        // a cheque not yet due gets one reminder; a past one none
        long old = db.addTransaction(2, 0, 0, 11, 8, 8, 1, 1, 1, 0, 100, "1390/01/01", "", "", "", "", "", "09:00");
        db.addCheq((int) old, "556", 100, "1390/01/01", bankAccountId, 1, 0);
        Cursor reminders = db.rawQuery("SELECT ChR_transactionID FROM CheqReminder", null);
        // Only the first cheque, dated 1499/01/01, has a reminder row.
        assertEquals(1, reminders.getCount());
        reminders.moveToFirst();
        assertEquals(act, reminders.getLong(0));
        reminders.close();
    }
}
