/*
 * Drives the bank account screens against a repaired database. It adds an account with its bank
 * chosen from the bank list and then edits it. It also keeps a fractional balance under a locale
 * that writes decimals with a comma, long-presses a bank row, and opens the account's row menu in
 * the tree. Results are handed from one screen to the next by hand with receiveResult, because
 * activities built separately in Robolectric don't deliver results to each other.
 */
package com.milazo.parmismobile.Accounts;

import org.robolectric.shadows.ShadowPopupMenu;
import android.widget.PopupMenu;
import android.view.MenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Adding a bank account with its bank chosen from the list, then editing it. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aBankAccountIsAddedWithItsChosenBankAndEdited() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // Opened with position 3; the account saved below ends up under parent 4.
        AddBankAccountsActivity add = Robolectric.buildActivity(AddBankAccountsActivity.class,
                new Intent().putExtra("position", 3)).setup().get();

        // Without a bank the screen refuses.
        add.findViewById(R.id.addbank_footer).performClick();
        assertEquals(add.getString(R.string.enter_bank_name), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());

        add.findViewById(R.id.BAc_bankname).performClick();
        Intent choose = shadowOf(add).getNextStartedActivity();
        assertEquals(BankSelectPageActivity.class.getName(), choose.getComponent().getClassName());
        BankSelectPageActivity banks = Robolectric.buildActivity(BankSelectPageActivity.class, choose).setup().get();
        ListView list = banks.findViewById(R.id.bankselectlist);
        // Clicks the third bank, at position 2; the list screen finishes at once with its result.
        list.performItemClick(null, 2, 2);
        assertTrue(banks.isFinishing());
        // Passes the list screen's result to the add screen, which puts the chosen name in the
        // bank field; getBankNames().get(2) is that same bank.
        shadowOf(add).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals(banks.getBankNames().get(2), ((TextView) add.findViewById(R.id.BAc_bankname)).getText().toString());

        type(add, R.id.BAc_branch, "Central");
        type(add, R.id.BAc_accountnum, "1234");
        type(add, R.id.BAc_balance, "5000");
        add.findViewById(R.id.addbank_footer).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new id comes back as a long extra and is narrowed to int for the database lookups.
        int accId = (int) shadowOf(add).getResultIntent().getLongExtra("accId", -1);
        DBContext db = new DBContext(add);
        assertEquals(4, db.getAccount(accId).getParentId());
        assertEquals(5000, db.getAccount(accId).getBalance(), 0.001);
        BankAccount stored = db.getBankAccountByAccID(accId);
        assertEquals("1234", stored.getBank_account_code());

        // Reopens the screen for editing, with the stored BankAccount under the bank object extra,
        // and the branch field is filled from it.
        AddBankAccountsActivity edit = Robolectric.buildActivity(AddBankAccountsActivity.class, new Intent()
                .putExtra("position", 1).putExtra("hasResult", "yes").putExtra("accId", accId)
                .putExtra("bank object", stored)).setup().get();
        assertEquals("Central", ((TextView) edit.findViewById(R.id.BAc_branch)).getText().toString());
        type(edit, R.id.BAc_branch, "North");
        edit.findViewById(R.id.addbank_footer).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The branch change is read back through the same account id.
        assertEquals("North", new DBContext(edit).getBankAccountByAccID(accId).getBank_branch_name());
    }

    @Test
    public void editingKeepsAFractionalBalanceUnderACommaDecimalLocale() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // A 12.5 balance is inserted directly, without going through the add screen.
        int accId = (int) db.insertBank_bankaccount("", "", "", "123", "Main", db.getBankId("ملت"), 12.5, "ملت", "mellat");
        Locale before = Locale.getDefault();
        // Germany writes 12.5 as 12,5, and saving the screen unchanged must still store 12.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            AddBankAccountsActivity edit = Robolectric.buildActivity(AddBankAccountsActivity.class, new Intent()
                    .putExtra("accId", accId).putExtra("bank object", db.getBankAccountByAccID(accId))).setup().get();
            edit.findViewById(R.id.addbank_footer).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        } finally {
            // The default locale is JVM-wide, so it is put back even when an assertion fails.
            Locale.setDefault(before);
        }
        assertEquals(12.5, new DBContext(RuntimeEnvironment.getApplication()).getAccount(accId).getBalance(), 0.001);
    }

    @Test
    public void aLongPressOnABankOpensItsMenuWithoutChoosingIt() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        BankSelectPageActivity banks = Robolectric.buildActivity(BankSelectPageActivity.class,
                new Intent().putExtra("Sendfrom", "Add")).setup().get();
        ListView list = banks.findViewById(R.id.bankselectlist);
        // Lets the list lay out, so getChildAt(2) returns a row view with real bounds.
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(2);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for twice the long-press timeout before lifting, so the long press fires
        // and the release is not taken as a tap.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        // A dialog is showing and the screen is not finishing, so no bank was chosen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(banks.isFinishing());
    }

    @Test
    public void aBankAccountsRowMenuOffersDisableAndOpensItsEditor() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // The account lands under account 4, which is the branch the tree expands next.
        int accId = (int) db.insertBank_bankaccount("", "", "", "123", "Main", db.getBankId("ملت"), 0, "ملت", "mellat");
        MultilevelTreeListView tree = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        AccountTreeTest.tap(tree, AccountTreeTest.rowOfId(tree, 4));
        // Clicks the more button on the account's row, built fresh from the adapter.
        AccountTreeTest.row(tree, AccountTreeTest.rowOfId(tree, accId)).findViewById(R.id.more_imageButton).performClick();

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem disable = popup.getMenu().findItem(R.id.disable);
        assertTrue(disable.isVisible());
        assertEquals(tree.getString(R.string.disable), disable.getTitle().toString());
        // Fires the update item through the popup's own listener, since the popup is not clicked
        // on screen here.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.update));
        Intent edit = shadowOf(tree).getNextStartedActivity();
        assertEquals(AddBankAccountsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(accId, edit.getIntExtra("accId", -1));
    }
}
