/*
 * Tests CheqPage, the cheque screen opened from the operation tab, with cheques written straight
 * to the database. Each setup first inserts an entry through ActivityGateway, then links the
 * cheque to the id that insert returns. openPage and openReceivedTab build the page and poll the
 * main looper until the wanted tab has loaded. Assertions cover list rows, the state-change
 * dialog, the back button, the pager's size, a refused revert, and the filter dialog's day picker
 * under the Gregorian calendar.
 */
package com.milazo.parmismobile.Cheq;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cheques page as the operation tab opens it: a paid cheque listed, its state changed. */
@RunWith(RobolectricTestRunner.class)
public class CheqPageTest {

    static int paidCheque(String serial, String date) throws Exception {
        // Repairs the database on every call, then writes one entry and one cheque tied to it.
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        Transaction entry = new Transaction();
        entry.setDate("1404/01/05");
        entry.setAmount(150000);
        entry.setSerial(3);
        // The entry goes in first because the cheque is linked to the id this insert returns.
        entry = new ActivityGateway(RuntimeEnvironment.getApplication()).insert(entry);
        // The cheque gets the entry's id, the given serial and due date, and amount 150000.
        db.addCheq(entry.getId(), serial, 150000, date, 0, 0, 0);
        return entry.getId();
    }

    /** The page as the operation tab opens it, once its first tab has loaded its cheques. */
    static CheqPage openPage() throws Exception {
        // Built with FromTab Operation, the same extra the back button is later expected to pass
        // home.
        CheqPage page = Robolectric.buildActivity(CheqPage.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        // Waits until the first tab's fragment exists and its cheqs field is set, up to 100 rounds
        // of 50 ms.
        for (int i = 0; i < 100 && (page.pageOneFragment == null || page.pageOneFragment.cheqs == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void listsAPaidChequeAndOffersItsNextState() throws Exception {
        paidCheque("777001", "1410/02/01");

        CheqPage page = openPage();
        ListView list = page.pageOneFragment.listView;
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("777001", ((TextView) row.findViewById(R.id.cheqpage_serial)).getText().toString());

        // changestate opens a dialog, and its timefilter_day button must start
        // AddOutcomeTransaction for this cheque.
        row.findViewById(R.id.changestate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_day).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AddOutcomeTransaction.class.getName(), next.getComponent().getClassName());
        assertEquals("777001", next.getStringExtra("selected_cheq"));
        // sct must arrive as long 1; -1 would mean the extra was absent.
        assertEquals(1L, next.getLongExtra("sct", -1));

        // Back must start NewMainActivity with FromTab Operation, returning to the tab the page
        // came from.
        page.findViewById(R.id.back).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Operation", home.getStringExtra("FromTab"));
    }

    @Test
    public void thePagerTakesTheRestOfTheScreenAndShowsTheCheques() throws Exception {
        paidCheque("777001", "1410/02/01");
        paidCheque("777002", "1410/03/01");

        CheqPage page = openPage();
        // One more idle lets the list lay out its rows before sizes and children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager must take more than half the window's height.
        assertTrue(page.pager.getHeight() > page.getWindow().getDecorView().getHeight() / 2);
        assertEquals(2, page.pageOneFragment.listView.getCount());
        // A child count above zero means rows were actually laid out, not just counted by the
        // adapter.
        assertTrue(page.pageOneFragment.listView.getChildCount() > 0);
        assertFalse(page.pageOneFragment.tv_empty.isShown());
    }

    @Test
    public void listsAReceivedChequeOnTheReceiptTabOnly() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        Transaction receipt = new Transaction();
        receipt.setDate("2026/12/15");
        receipt.setAmount(300000);
        // recRootId 2 is the account whose title the row's pay-to text must end with.
        receipt.setRecRootId(2);
        receipt = new ActivityGateway(RuntimeEnvironment.getApplication()).insert(receipt);
        CheqIncome cheque = new CheqIncome(RuntimeEnvironment.getApplication());
        cheque.setSerial("500310");
        cheque.setCheqDate("2026/12/20");
        cheque.setAmount(300000);
        cheque.setBankName("Pashtany Bank");
        cheque.setCheqState(1);
        // Linked only to the receipt entry through Daryaft_ID, with state 1.
        cheque.setDaryaft_ID(receipt.getId());
        db.addIncomeCheq(cheque);

        CheqPage page = openReceivedTab();
        ListView list = page.pageTwoFragment.listView;
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("500310", ((TextView) row.findViewById(R.id.cheqpage_serial)).getText().toString());
        assertEquals("Pashtany Bank", ((TextView) row.findViewById(R.id.cheqpage_bankname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.cheqpage_payto)).getText().toString().endsWith(db.id_c_title(2)));
        // The received cheque must not appear on the first tab.
        assertEquals(0, page.pageOneFragment.listView.getCount());
    }

    /** The page on its second tab, the received cheques, once that tab has loaded them. */
    private CheqPage openReceivedTab() throws Exception {
        CheqPage page = openPage();
        // Switches to the second tab and waits for its list to fill; after about five seconds it
        // returns even if the list is still empty.
        page.pager.setCurrentItem(1);
        for (int i = 0; i < 100 && page.pageTwoFragment.listView.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** A spent received cheque whose payment lies in another fiscal year: the refused revert keeps the payment. */
    @Test
    public void aRevertRefusedForTheFiscalYearKeepsThePayment() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        ActivityGateway entries = new ActivityGateway(RuntimeEnvironment.getApplication());
        Transaction receipt = new Transaction();
        receipt.setDate("2026/12/15");
        receipt.setAmount(300000);
        receipt = entries.insert(receipt);
        Transaction payment = new Transaction();
        payment.setDate("2026/12/16");
        payment.setAmount(300000);
        payment.setIsChash(12);
        payment.setFiscalId(2);
        payment = entries.insert(payment);
        CheqIncome cheque = new CheqIncome(RuntimeEnvironment.getApplication());
        cheque.setSerial("500311");
        cheque.setCheqDate("2026/12/20");
        cheque.setAmount(300000);
        cheque.setBankName("Pashtany Bank");
        cheque.setCheqState(2);
        cheque.setDaryaft_ID(receipt.getId());
        // Linked to both the receipt through Daryaft_ID and the payment through Pardakht_ID, with
        // state 2.
        cheque.setPardakht_ID(payment.getId());
        db.addIncomeCheq(cheque);

        CheqPage page = openReceivedTab();
        ListView list = page.pageTwoFragment.listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.changestate).performClick();
        // The extra button in the changestate dialog requests the revert.
        ShadowDialog.getLatestDialog().findViewById(R.id.extra).performClick();
        // The payment must still be found under its id, and the cheque's state must still be 2.
        assertEquals(payment.getId(), db.getTransactionById(payment.getId()).getId());
        assertEquals(2, db.getCheqIncomBySerail("500311").getCheqState());
    }

    @Test
    public void theFiltersDayPickerTakesTheGregorianMonthsLength() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // Set before the page is built, so its pickers follow Gregorian month lengths.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        CheqPage page = openPage();
        page.findViewById(R.id.filterCheqs).performClick();
        // The filter dialog's start date is driven through the page's pickerOne, pickerTwo and
        // pickerThree fields.
        ShadowDialog.getLatestDialog().findViewById(R.id.filterdialog_startdate).performClick();
        page.pickerOne.setValue(2023);
        turn(page.pickerTwo, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, page.pickerThree.getMaxValue());
    }
}
