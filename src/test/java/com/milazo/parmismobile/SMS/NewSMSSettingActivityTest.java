/*
 * Robolectric tests of the SMS settings screen and the sample SMS list. Stored SMS are grouped by
 * bank into BankAccountsSMS entries, each holding a bank account and its SMS. The tests check that
 * an SMS with no saved account gives an unsaved entry, including when its bank name is null. They
 * also check that an SMS of another account number, under a saved account's bank name, is listed
 * under that account and follows it to the disabled list when toggled off. RecyclerViews create
 * rows only in a layout pass, so the tests measure and lay out the content at 720 by 1280 px
 * before counting child views.
 */
package com.milazo.parmismobile.SMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;
import com.milazo.parmismobile.adapter.SavedSmsBankAdapter;
import com.milazo.parmismobile.adapter.UnsavedSmsBankAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS settings: the bank of a stored SMS, not yet tied to an account, is offered among the unsaved banks. */
@RunWith(RobolectricTestRunner.class)
public class NewSMSSettingActivityTest {

    /** The phone's SMS inbox, with one message of today whose body is empty. */
    public static class EmptyBodyInbox extends ContentProvider {
        /**
         * Returning true from onCreate reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI, columns, selection or order, gets the same single row:
         * sender 300001, an empty body and the current time, so the message always dates from
         * today.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"address", "body", "date"});
            rows.addRow(new Object[]{"300001", "", System.currentTimeMillis()});
            return rows;
        }
        /**
         * The type, insert, delete and update methods do nothing and report no change.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void bankFromSmsIsOfferedUnsaved() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        RecycleBinSmsTest.sms("Withdrawal 250,000", "ملت", "1234", "250000", 0);

        NewSMSActivity list = Robolectric.buildActivity(NewSMSActivity.class).setup().get();
        // The settings button starts the settings screen without asking for a result. Its intent
        // is then used to build that screen, so the screen receives the same extras.
        list.findViewById(R.id.setting).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NewSMSSettingActivity.class.getName(), open.getComponent().getClassName());

        NewSMSSettingActivity settings = Robolectric.buildActivity(NewSMSSettingActivity.class, open).setup().get();
        // The empty layout is hidden because there is an SMS to show.
        assertEquals(View.GONE, settings.emptyLayout.getVisibility());
        UnsavedSmsBankAdapter unsaved = (UnsavedSmsBankAdapter) settings.notSavedBankList.getAdapter();
        assertEquals(1, unsaved.getItemCount());
        // The unsaved entry carries a bank account built from the SMS's account number, 1234,
        // together with that one SMS.
        BankAccount bank = ((BankAccountsSMS) unsaved.items.get(0)).getBankAccount();
        assertEquals("1234", bank.getBank_account_code());
        assertEquals(1, ((BankAccountsSMS) unsaved.items.get(0)).getSmsObjectList().size());
        // the unsaved bank's row is on the screen, below the empty saved-banks part
        android.view.View root = settings.findViewById(android.R.id.content);
        // Exact measure specs of 720 by 1280 px followed by a layout pass make the RecyclerView
        // create the row views that getChildCount counts.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(1, settings.notSavedBankList.getChildCount());
        assertTrue(settings.notSavedBankList.getHeight() > 0);
    }

    @Test
    public void bluBankSmsOfAnotherNumberIsListedUnderTheSavedBluBankAccount() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // This inserts a saved account under this bank name with account number 5555. The SMS that
        // follows names the same bank but account 9999.
        db.insertBank_bankaccountSms("", "", "5555", "5555", "Central", db.getBankId("بلوبانک"), 0, "بلوبانک", db.getBankIcon("بلوبانک"));
        RecycleBinSmsTest.sms("Deposit 90,000", "بلوبانک", "9999", "90000", 1);

        NewSMSSettingActivity settings = Robolectric.buildActivity(NewSMSSettingActivity.class).setup().get();
        // The SMS still lands under the saved account rather than as an unsaved bank: one saved
        // entry holding one SMS.
        assertEquals(View.VISIBLE, settings.savedBankList.getVisibility());
        SavedSmsBankAdapter saved = (SavedSmsBankAdapter) settings.savedBankList.getAdapter();
        assertEquals(1, saved.getItemCount());
        assertEquals(1, ((BankAccountsSMS) saved.smsList.get(0)).getSmsObjectList().size());
        // switched off, the account moves to the disabled saved list with the same SMS
        View root = settings.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The toggle is found in the first row's view, which exists only after the layout pass
        // above.
        settings.savedBankList.getChildAt(0).findViewById(R.id.toggle).performClick();
        assertEquals(View.VISIBLE, settings.disableSavedBankList.getVisibility());
        SavedSmsBankAdapter disabled = (SavedSmsBankAdapter) settings.disableSavedBankList.getAdapter();
        assertEquals(1, disabled.getItemCount());
        assertEquals(1, ((BankAccountsSMS) disabled.smsList.get(0)).getSmsObjectList().size());
    }

    @Test
    public void smsWithoutBankNameOpensWithNoBankAccounts() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        // With a null bank name the screen still opens and lists one unsaved entry.
        RecycleBinSmsTest.sms("Withdrawal 250,000", null, "1234", "250000", 0);

        NewSMSSettingActivity settings = Robolectric.buildActivity(NewSMSSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.emptyLayout.getVisibility());
        assertEquals(1, settings.notSavedBankList.getAdapter().getItemCount());
    }

    @Test
    public void sampleSmsListShowsAnSmsWithAnEmptyBody() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // Registering under authority sms makes content resolver queries with that authority reach
        // EmptyBodyInbox, after READ_SMS has been granted.
        Robolectric.buildContentProvider(EmptyBodyInbox.class).create("sms");

        SMSListActivity list = Robolectric.buildActivity(SMSListActivity.class).setup().get();
        // The adapter is set asynchronously, so the loop sleeps 30 ms and drains the looper, for
        // up to 100 rounds.
        for (int i = 0; i < 100 && list.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = list.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // One row means the SMS with an empty body is shown, not dropped.
        assertEquals(1, list.recyclerView.getChildCount());
    }
}
