/*
 * Each case leaves the database in an older shape, then opens or repairs it through DBContext and
 * checks the result. Opening a version-12 file through getWritableDatabase upgrades it to 13 in
 * place: the currency tables and a title_fa column are added and the Country rows are kept. The
 * other cases change a current database with raw SQL, such as dropped title columns, null serials,
 * a duplicated default account, an old account title or unknown banks. They then expect
 * repairDataBase to restore or adjust each.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An older database (version 12) is upgraded in place when the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void olderDatabaseGetsTheCurrencyTablesAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase needs the parent folder, which may not exist yet.
        context.getDatabasePath("parmis").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("parmis"), null);
        old.execSQL("CREATE TABLE Country (id INTEGER PRIMARY KEY, iso TEXT, name TEXT)");
        old.execSQL("INSERT INTO Country (iso, name) VALUES ('IR', 'IRAN')");
        // Stamping version 12 makes DBContext treat the file as one to upgrade from 12.
        old.setVersion(12);
        old.close();

        // getWritableDatabase runs the upgrade before it returns.
        SQLiteDatabase db = new DBContext(context).getWritableDatabase();
        assertEquals(13, db.getVersion());
        Cursor c = db.rawQuery("SELECT name, title_fa FROM Country", null);
        assertTrue(c.moveToFirst());
        assertEquals("IRAN", c.getString(0));
        c.close();
        // Both new tables must exist, so the count of matching names in sqlite_master is 2.
        c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name IN ('currency', 'countrycurrency')", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void accountsWithoutTranslatedTitlesGetThemFromTheTempDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new DBContext(context).getWritableDatabase();
        // With both translated title columns gone, repairDataBase is expected to add them back and
        // fill account 1's English and Arabic titles.
        old.execSQL("ALTER TABLE Accounts DROP COLUMN Ac_title_en");
        old.execSQL("ALTER TABLE Accounts DROP COLUMN Ac_title_ar");

        DBContext db = new DBContext(context);
        db.repairDataBase();
        Cursor c = db.rawQuery("SELECT Ac_title_en, Ac_title_ar FROM Accounts WHERE Ac_id=1", null);
        assertTrue(c.moveToFirst());
        assertEquals("Costs", c.getString(0));
        assertEquals("المصاريف", c.getString(1));
        c.close();
    }

    @Test(timeout = 60000)
    public void transactionsWithoutASerialAreNumberedFromOne() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new DBContext(context).getWritableDatabase();
        // Two rows with NULL serials; ordered by amount, they are expected to get serials 1 and 2.
        old.execSQL("INSERT INTO activity (Act_amount, Act_ser) VALUES (10, NULL)");
        old.execSQL("INSERT INTO activity (Act_amount, Act_ser) VALUES (20, NULL)");

        DBContext db = new DBContext(context);
        db.repairDataBase();
        Cursor c = db.rawQuery("SELECT Act_ser FROM activity ORDER BY Act_amount", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertTrue(c.moveToNext());
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void aDuplicatedDefaultAccountKeepsItsFirstCopy() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        // The id of the existing copy is kept so the test can check that this same row survives.
        Cursor c = db.rawQuery("SELECT Ac_id FROM Accounts WHERE Ac_title=? AND Ac_parent_id=8", new String[]{"وام بانکی"});
        assertTrue(c.moveToFirst());
        int first = c.getInt(0);
        c.close();
        // A second row with the same title and parent 8 creates the duplicate.
        db.getWritableDatabase().execSQL("INSERT INTO Accounts (Ac_title, Ac_parent_id) VALUES (?, 8)", new Object[]{"وام بانکی"});

        db = new DBContext(context);
        db.repairDataBase();
        c = db.rawQuery("SELECT Ac_id FROM Accounts WHERE Ac_title=? AND Ac_parent_id=8", new String[]{"وام بانکی"});
        // Exactly one row is left and it carries the first id, so the later copy is the one
        // removed.
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(first, c.getInt(0));
        c.close();
    }

    @Test
    public void theOldProfitAccountIsRenamedWithItsBalanceAndFlags() {
        Context context = RuntimeEnvironment.getApplication();
        // Id 9000 keeps the row apart from the shipped accounts. Its balance of 500 and both flags
        // set to 1 must survive the rename.
        new DBContext(context).getWritableDatabase().execSQL("INSERT INTO Accounts (Ac_id, Ac_title, Ac_parent_id, Ac_balance, Ac_payable, Ac_recivable)"
                + " VALUES (9000, ?, 1, 500, 1, 1)", new Object[]{"هزینه سود پ کارمزد وام بانکی"});

        DBContext db = new DBContext(context);
        db.repairDataBase();
        Cursor c = db.rawQuery("SELECT Ac_title, Ac_balance, Ac_payable, Ac_recivable FROM Accounts WHERE Ac_id=9000", null);
        assertTrue(c.moveToFirst());
        assertEquals("هزینه کارمزدوبهره", c.getString(0));
        assertEquals(500, c.getDouble(1), 0);
        assertEquals(1, c.getInt(2));
        assertEquals(1, c.getInt(3));
        c.close();
    }

    @Test
    public void banksOfAnOlderDatabaseGetTheirOwnImages() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new DBContext(context).getWritableDatabase();
        old.execSQL("INSERT INTO Bank (Bank_name) VALUES ('ثامن'), ('نور'), ('بانک الف'), ('بانک ب')");

        DBContext db = new DBContext(context);
        db.repairDataBase();
        // Banks with known names get their own image file; any other name falls back to
        // user_bank.png.
        String[][] expected = {{"ثامن", "samen.png"}, {"نور", "noor.png"},
                {"بانک الف", "user_bank.png"}, {"بانک ب", "user_bank.png"}};
        for (String[] bank : expected) {
            Cursor c = db.rawQuery("SELECT imageName FROM Bank WHERE Bank_name=?", new String[]{bank[0]});
            assertTrue(c.moveToFirst());
            // The bank name serves as the assertion message, so a failure names the bank.
            assertEquals(bank[0], bank[1], c.getString(0));
            c.close();
        }
    }
}
