package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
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
        assertTrue(bankId > 0);
        long accountId = db.insertBank_bankaccount("salary", "IR12", "6104", "123", "Main", bankId, 5000, "ملت", "mellat");
        assertTrue(accountId > 0);
        assertEquals(4, db.getParentIDAccount((int) accountId));
        assertTrue(db.isDuplicateBankAccount("ملت (Main) 123"));
        List<BankAccount> banks = db.getAllBankAccounts();
        assertEquals(1, banks.size());
        assertEquals("6104", banks.get(0).getBank_car_number());
        assertEquals((int) accountId, banks.get(0).getBAc_ac_id());
    }
}
