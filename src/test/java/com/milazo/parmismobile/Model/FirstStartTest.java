/*
 * Robolectric test of first start. It repairs a fresh database and checks that each listed table
 * exists. It also checks that account 162 exists and that countries and currencies are loaded. It
 * then repairs a second time through a new DBContext and checks that the root account with the
 * checked title is still there exactly once.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.Gateways.AccountsGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database on first start: the shipped copy opened, then repaired as the splash does. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Returns the first column of the first row, so the SQL passed in must produce one row, as a
     * COUNT(*) query does.
     */
    private static int count(DBContext db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void firstStartCreatesTheTablesAndRootAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        assertTrue(db.repairDataBase());
        for (String table : new String[]{"Tag", "TagActivity", "Task", "Budget", "Pattern", "smsTable",
                "FiscalYear", "MultiActivity", "Tutorials", "appmessage", "country", "currency",
                "countrycurrency", "person", "Installment", "UnregisteredBankSms"}) {
            // COLLATE NOCASE matches the table name in any case. The table name is passed as the
            // assertion message, so a failure names the missing table.
            assertEquals(table, 1, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='" + table + "' COLLATE NOCASE"));
        }
        assertNotNull(new AccountsGateway(context).getByID(162));
        assertTrue(count(db, "SELECT COUNT(*) FROM country") > 0);
        assertTrue(count(db, "SELECT COUNT(*) FROM currency") > 0);
        // a second start repairs again without losing anything
        assertTrue(new DBContext(context).repairDataBase());
        // Exactly one root row with parent 0 after two repairs shows that repair does not insert
        // it again.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM accounts WHERE ac_title='اشخاص' AND ac_parent_id=0"));
    }
}
