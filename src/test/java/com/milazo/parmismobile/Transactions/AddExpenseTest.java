/*
 * Covers AddOutcomeTransaction, the expense screen. One test pays an expense in cash. Others pay
 * by cheque after a bank account is chosen through the bank selector's result, or reopen an entry
 * whose cheque kind has no matching type. Three more open the screen on a received cheque, by
 * serial through the selected_cheq, sct and cheq_mode extras. The helpers receivedCheque and
 * savedPersonalCheque build that data. The open, pick, saved and tapAdd helpers are shared from
 * AddIncomeTest, so every flow starts from the database state that started leaves.
 */
package com.milazo.parmismobile.Transactions;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.open;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.pick;
import static com.milazo.parmismobile.Transactions.AddIncomeTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Adding an expense entry paid in cash, and one paid by a personal cheque. */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseTest {

    @Test
    public void savesCashExpense() {
        AddOutcomeTransaction screen = open(AddOutcomeTransaction.class);
        assertEquals(View.GONE, screen.findViewById(R.id.trash).getVisibility());   // a new entry has nothing to delete
        // On an expense the pay side is root 1, child 163, and the receive side is root 3, child
        // 11. The asserts below check those roots the same way round.
        pick(screen, R.id.transaction_outcome_pay, 1, 163, "Costs", "Food");
        pick(screen, R.id.transaction_outcome_rec, 3, 11, "Cash funds", "Wallet");
        ((EditText) screen.findViewById(R.id.transaction_outcome_cash_amounts)).setText("250");
        screen.findViewById(R.id.footer).performClick();

        Transaction entry = saved(screen, R.id.transactioin_outcome_serial);
        assertEquals(250.0, entry.getAmount(), 0.001);
        assertEquals(1, entry.getPayRootId());
        assertEquals(3, entry.getRecRootId());
        // The saved entry is passed back under "Edit Outcome Transaction"; an existing entry must
        // show the trash button.
        AddOutcomeTransaction editor = Robolectric.buildActivity(AddOutcomeTransaction.class,
                new Intent(screen, AddOutcomeTransaction.class).putExtra("Edit Outcome Transaction", entry)).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.trash).getVisibility());
    }

    @Test
    public void savesChequeExpenseByItsAddButton() {
        AddIncomeTest.started();
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // The returned row id becomes the account id handed back by the bank selector below. The
        // bank id is looked up by the same name string that is also stored with the account.
        int bank = (int) db.insertBank_bankaccount("City Bank", "", "12345", "", "Downtown",
                db.getBankId("\u0645\u0644\u062a"), 20000, "\u0645\u0644\u062a", "mellat");
        AddOutcomeTransaction screen = open(AddOutcomeTransaction.class);
        pick(screen, R.id.transaction_outcome_pay, 1, 163, "Costs", "Rent");
        // The radio switches the form to its cheque fields, so the amount goes into
        // add_outcome_cheq_amount rather than the cash field.
        screen.findViewById(R.id.add_outcome_cheq_radiobtn).performClick();
        ((EditText) screen.findViewById(R.id.add_outcome_cheq_amount)).setText("1,200");
        ((EditText) screen.findViewById(R.id.add_outcome_cheq_number)).setText("100234");
        screen.findViewById(R.id.add_outcome_bankselector).performClick();
        // The bank selector starts an activity for a result. It is answered with "data" {4, bank,
        // -1}, the same shape pick uses, with 4 as the root and the new account id as the child.
        Intent banks = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(banks, Activity.RESULT_OK,
                new Intent().putExtra("data", new int[]{4, bank, -1}));
        // Saved by the visible Add control through tapAdd rather than the footer.
        AddIncomeTest.tapAdd(screen);

        Transaction entry = saved(screen, R.id.transactioin_outcome_serial);
        // "1,200" typed with a grouping comma is expected to be stored as 1200.
        assertEquals(1200.0, entry.getAmount(), 0.001);
        assertEquals(1, entry.getPayRootId());
        assertTrue(new MyDatabaseHelper(screen).isCheqSerialExists("100234", -1));
    }

    @Test
    public void savesPersonalChequeExpense() {
        Transaction entry = savedPersonalCheque("9001");
        assertEquals(300.0, entry.getAmount(), 0.001);
        assertEquals(1, entry.getPayRootId());
        assertTrue(new MyDatabaseHelper(RuntimeEnvironment.getApplication()).isCheqSerialExists("9001", -1));
    }

    @Test
    public void opensAStoredChequeEntryOfKind16ForEditing() {
        Transaction entry = savedPersonalCheque("9002");
        // The kind is changed only on the in-memory copy that is handed to the editor. The form
        // must fall back to the error_type_cheq text instead of failing.
        entry.setIsChash(16);   // a cheque kind that no type of the form stands for
        AddOutcomeTransaction editor = Robolectric.buildActivity(AddOutcomeTransaction.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOutcomeTransaction.class).putExtra("Edit Outcome Transaction", entry)).setup().get();
        assertEquals(editor.getString(R.string.error_type_cheq),
                ((TextView) editor.findViewById(R.id.Outcome_cheq_type)).getText().toString());
    }

    /** A received cheque spent from the cheque page with no payee chosen: nothing is saved, so it stays in hand. */
    @Test
    public void aRefusedSpendOfAReceivedChequeLeavesItInHand() {
        // The cheque starts in state nazde_sandogh and is opened with sct set to kharj_shode and
        // cheq_mode 1. The footer is tapped with no payee chosen, and the state must still read
        // nazde_sandogh.
        MyDatabaseHelper db = receivedCheque("1403/06/01");
        AddOutcomeTransaction screen = Robolectric.buildActivity(AddOutcomeTransaction.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOutcomeTransaction.class).putExtra("selected_cheq", "500310")
                        .putExtra("sct", (long) cheqStates.kharj_shode.getStatusNo()).putExtra("cheq_mode", 1)).setup().get();
        screen.findViewById(R.id.footer).performClick();
        assertEquals(cheqStates.nazde_sandogh.getStatusNo(), db.getCheqIncomBySerail("500310").getCheqState());
    }

    /** A received cheque sent to collection, then opened again from its entry: the edit saves with the bank it went to. */
    @Test
    public void anEditOfAChequeInCollectionSaves() {
        receivedCheque("1403/06/01");
        DBContext banksDb = new DBContext(RuntimeEnvironment.getApplication());
        // A bank account has to exist so the destination selector's list has a row at position 0.
        banksDb.insertBank_bankaccount("City Bank", "", "12345", "", "Downtown", banksDb.getBankId("\u0645\u0644\u062a"), 20000, "\u0645\u0644\u062a", "mellat");
        AddOutcomeTransaction screen = Robolectric.buildActivity(AddOutcomeTransaction.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOutcomeTransaction.class).putExtra("selected_cheq", "500310")
                        .putExtra("sct", (long) cheqStates.dar_jaryane_vosol.getStatusNo()).putExtra("cheq_mode", 1)).setup().get();
        // This selector opens a dialog rather than an activity; the first bank listed is picked
        // from it.
        screen.findViewById(R.id.add_outcome_dest_bankselector).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.accselector_bank_listview);
        banks.getAdapter().getView(0, null, banks).performClick();
        screen.findViewById(R.id.footer).performClick();
        // The entry just saved is reopened for editing; submitting it unchanged must finish the
        // screen.
        AddOutcomeTransaction editor = Robolectric.buildActivity(AddOutcomeTransaction.class, new Intent(screen, AddOutcomeTransaction.class)
                .putExtra("Edit Outcome Transaction", saved(screen, R.id.transactioin_outcome_serial))).setup().get();
        editor.findViewById(R.id.footer).performClick();
        assertTrue(editor.isFinishing());
    }

    /** A cheque that is passed, with no due date stored: its submit saves it. */
    @Test
    public void aPassedChequeWithNoStoredDateSaves() {
        // The cheque is stored with a null date. It is opened with sct 1, passed as a long like
        // the other sct extras.
        receivedCheque(null);
        AddOutcomeTransaction screen = Robolectric.buildActivity(AddOutcomeTransaction.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOutcomeTransaction.class).putExtra("selected_cheq", "500310")
                        .putExtra("sct", 1L).putExtra("cheq_mode", 1)).setup().get();
        screen.findViewById(R.id.footer).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A cheque of 300,000 received from Consulting into Cash funds, in hand, due on the given date. */
    static MyDatabaseHelper receivedCheque(String date) {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // The receipt is an income of 300000 into root 3, child 11, from root 2, child 163. Its
        // returned row id links the cheque to it below.
        long receipt = db.addTransaction(db.setTransactionSerial(), 1, 0, -1, 11, 3, -1, 163, 2, -1, 300000,
                "1403/05/07", "consulting", " ", "", "3,11,-1", "2,163,-1", "10:00");
        CheqIncome cheque = new CheqIncome(RuntimeEnvironment.getApplication());
        cheque.setSerial("500310");
        cheque.setCheqDate(date);
        cheque.setAmount(300000);
        cheque.setBankName("Pashtany Bank");
        cheque.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
        // setDaryaft_ID ties the cheque to the receipt row created above.
        cheque.setDaryaft_ID((int) receipt);
        db.addIncomeCheq(cheque);
        return db;
    }

    /** Saves a 300 expense paid by a personal cheque of the given number from a new bank account. */
    static Transaction savedPersonalCheque(String number) {
        AddIncomeTest.started();
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        int bank = (int) db.insertBank_bankaccount("salary", "IR12", "6104", "123", "Main",
                db.getBankId("\u0645\u0644\u062a"), 5000, "\u0645\u0644\u062a", "mellat");
        AddOutcomeTransaction screen = open(AddOutcomeTransaction.class);
        pick(screen, R.id.transaction_outcome_pay, 1, 163, "Costs", "Rent");
        screen.findViewById(R.id.add_outcome_cheq_radiobtn).performClick();
        // The cheque type field opens a dialog, and its timefilter_all option is what picks the
        // type here.
        screen.findViewById(R.id.Outcome_cheq_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_all).performClick();
        screen.findViewById(R.id.add_outcome_bankselector).performClick();
        Intent banks = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answered like the bank selector in savesChequeExpenseByItsAddButton, with root 4 and the
        // new account id.
        shadowOf(screen).receiveResult(banks, Activity.RESULT_OK,
                new Intent().putExtra("data", new int[]{4, bank, -1}));
        ((EditText) screen.findViewById(R.id.add_outcome_cheq_number)).setText(number);
        ((EditText) screen.findViewById(R.id.add_outcome_cheq_amount)).setText("300");
        screen.findViewById(R.id.footer).performClick();

        // The entry is read back by the serial still shown on the expense screen after its save.
        return saved(screen, R.id.transactioin_outcome_serial);
    }
}
