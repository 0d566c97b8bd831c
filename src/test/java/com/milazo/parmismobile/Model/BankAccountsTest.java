/*
 * Robolectric tests of bank accounts stored through DBContext on a repaired database.
 * insertBank_bankaccount looks up a bank id by its title from getBankId, saves the account and
 * returns the id of the ledger account behind it. That ledger account sits under parent 4.
 * getAllBankAccounts lists the accounts, and deleteBankAccount refuses to delete an account that a
 * cheque refers to.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import com.milazo.parmismobile.Model.Objects.BankAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Bank accounts: saved with their ledger account under the banks root, listed, not saved twice. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {

    @Test
    public void bankAccountIsSavedWithItsLedgerAccount() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        int bankId = db.getBankId("ملت");
        // A positive id shows that the repaired database already holds this bank.
        assertTrue(bankId > 0);
        long accountId = db.insertBank_bankaccount("salary", "IR12", "6104", "123", "Main", bankId, 5000, "ملت", "mellat");
        assertTrue(accountId > 0);
        assertEquals(4, db.getParentIDAccount((int) accountId));
        // The duplicate check takes a title made of the bank title, the name in parentheses and
        // then the number, built here from "Main" and "123".
        assertTrue(db.isDuplicateBankAccount("ملت (Main) 123"));
        List<BankAccount> banks = db.getAllBankAccounts();
        assertEquals(1, banks.size());
        assertEquals("6104", banks.get(0).getBank_car_number());
        // The listed account points back to the ledger account id returned by the insert.
        assertEquals((int) accountId, banks.get(0).getBAc_ac_id());
    }

    @Test
    public void bankAccountIsDeletedOnlyWithoutCheques() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        int mellat = db.getBankId("ملت");
        int withCheque = (int) db.insertBank_bankaccount("", "", "", "1", "A", mellat, 0, "ملت", "mellat");
        int plain = (int) db.insertBank_bankaccount("", "", "", "2", "B", mellat, 0, "ملت", "mellat");
        // A transaction is created so the cheque has something to sit on. addCheq then links the
        // cheque to the withCheque account.
        long act = db.addTransaction(1, 0, 0, 11, 8, 8, 1, 1, 1, 0, 900, "1499/01/01", "", "", "", "", "", "09:00");
        db.addCheq((int) act, "555", 900, "1499/01/01", withCheque, 1, 0);

        // deleteBankAccount returns a non-empty message when it refuses and an empty string when
        // it deletes.
        assertNotEquals("", db.deleteBankAccount(context, withCheque));
        assertEquals("", db.deleteBankAccount(context, plain));
        List<BankAccount> left = db.getAllBankAccounts();
        assertEquals(1, left.size());
        assertEquals(withCheque, left.get(0).getBAc_ac_id());
        // Querying the table directly confirms that the BankAccounts row itself was removed, not
        // just dropped from the list.
        Cursor rows = db.rawQuery("SELECT BAc_ac_id FROM BankAccounts", null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
