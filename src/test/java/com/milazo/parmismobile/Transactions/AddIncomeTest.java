/*
 * Tests the income screen, AddTransaction, and holds the helpers that the expense, tag and task
 * tests import statically. started repairs the database and resolves the fiscal year, and open
 * calls it before building a screen with the caller extra. pick answers the account tree's result
 * in the int and String array shape the screen reads, and saved reads an entry back by the serial
 * the screen shows. The tests cover a received cheque with a picked due date, a cash income,
 * account choices kept across recreation, the SMS link after a date edit, and refused saves.
 */
package com.milazo.parmismobile.Transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import app.color.AppHelper;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Adding an income entry (cash) from the home screen's add menu. */
@RunWith(RobolectricTestRunner.class)
public class AddIncomeTest {

    /** The database as the splash leaves it, and the fiscal year the list resolves before adding. */
    public static void started() {
        Context app = RuntimeEnvironment.getApplication();
        // The repair runs first, so the fiscal-year lookup that follows reads the repaired
        // database. Its result goes into the same "parmisPreference" file the screens use.
        new MyDatabaseHelper(app).repairDataBase();
        new AppHelper(27, new FiscalYearsGateway(app), app)
                .resolveFiscalYear(0, app.getSharedPreferences("parmisPreference", 0));
    }

    /** Opens an entry screen as the list's add menu does. */
    public static <T extends Activity> T open(Class<T> screen) {
        started();
        // The caller extra names AllTransactions, as the list's add menu sets it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("caller", AllTransactions.class.getName());
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    /** Taps an account field and answers the account tree it opens with root/child. */
    public static void pick(Activity screen, int field, int root, int child, String rootName, String childName) {
        screen.findViewById(field).performClick();
        Intent tree = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The ids go in "data" as {root, child, -1} and the names in "data2" as {rootName,
        // childName, ""}. For example, pick(screen, field, 2, 163, "Incomes", "Salary") answers
        // {2, 163, -1} and {"Incomes", "Salary", ""}.
        shadowOf(screen).receiveResult(tree, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{root, child, -1})
                .putExtra("data2", new String[]{rootName, childName, ""}));
    }

    /** The entry saved under the serial the screen shows. */
    public static Transaction saved(Activity screen, int serialView) {
        // parseInt throws if the serial view is empty or not a plain integer. When nothing was
        // saved under the serial, the tests expect an entry whose id is 0.
        String serial = ((TextView) screen.findViewById(serialView)).getText().toString();
        return new MyDatabaseHelper(screen).getTransaction(Integer.parseInt(serial));
    }

    /** Taps the form's visible "Add" as a finger does: the touch goes to the view around it that takes taps. */
    public static void tapAdd(Activity screen) {
        View v = screen.findViewById(R.id.add_trans);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void savesReceivedChequeByItsAddButtonWithTheDueDatePickedOnTheForm() {
        // The calendar type is set before the screen opens, so the date picker below takes
        // Gregorian year, month and day values.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddTransaction screen = open(AddTransaction.class);
        // Both the main amount and the cheque amount carry 300,000 with a grouping comma, and the
        // saved amount must come out as 300000.
        screen.getAmountInput().setText("300,000");
        screen.findViewById(R.id.add_transaction_cheq_radiobtn).performClick();
        pick(screen, R.id.transaction_rec, 2, 163, "Incomes", "Consulting");
        ((EditText) screen.findViewById(R.id.add_intcome_cheq_amount)).setText("300,000");
        ((EditText) screen.findViewById(R.id.add_cheq_number)).setText("500310");
        ((EditText) screen.findViewById(R.id.add_transaction_bankselector)).setText("Pashtany Bank");
        screen.findViewById(R.id.add_cheq_finaldate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.yearpicker)).setValue(2027);
        ((NumberPicker) picker.findViewById(R.id.monthpicker)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.daypicker)).setValue(20);
        picker.findViewById(R.id.submitDate).performClick();
        tapAdd(screen);

        Transaction entry = saved(screen, R.id.transactioin_serial);
        assertEquals(300000.0, entry.getAmount(), 0.001);
        assertEquals(2, entry.getRecRootId());
        // Exactly one cheque is expected among those in nazde_sandogh state: this one, with its
        // number and the date picked on the form.
        List<CheqIncome> cheques = new MyDatabaseHelper(screen).getAllNazdeSandoghCheqIncome();
        assertEquals(1, cheques.size());
        assertEquals("500310", cheques.get(0).getSerial());
        assertEquals("1405/10/30", cheques.get(0).getCheqDate());
    }

    @Test
    public void savesCashIncome() {
        AddTransaction screen = open(AddTransaction.class);
        pick(screen, R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        pick(screen, R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");
        screen.getAmountInput().setText("1500");
        screen.findViewById(R.id.footer).performClick();

        Transaction entry = saved(screen, R.id.transactioin_serial);
        assertEquals(1500.0, entry.getAmount(), 0.001);
        assertEquals(2, entry.getRecRootId());
        assertEquals(3, entry.getPayRootId());
        // After a save the screen is expected to start NewMainActivity.
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The accounts chosen before the screen is recreated (as on a turn of the phone) are the ones saved. */
    @Test
    public void savesTheAccountsChosenBeforeTheScreenWasRecreated() {
        started();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName());
        ActivityController<AddTransaction> phone = Robolectric.buildActivity(AddTransaction.class, start).setup();
        pick(phone.get(), R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        pick(phone.get(), R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");
        // recreate tears the activity down and builds a new one, as a configuration change does.
        // phone.get() then returns the new instance, so the accounts must survive through the
        // saved state while the amount is typed afresh.
        phone.recreate();
        AddTransaction screen = phone.get();
        screen.getAmountInput().setText("1500");
        screen.findViewById(R.id.footer).performClick();

        Transaction entry = saved(screen, R.id.transactioin_serial);
        assertEquals(1500.0, entry.getAmount(), 0.001);
        assertEquals(2, entry.getRecRootId());
        assertEquals(3, entry.getPayRootId());
    }

    @Test
    public void anEntryFromAnSmsEditedToALaterDateKeepsTheSmsLinkedToIt() {
        AddTransaction first = open(AddTransaction.class);
        pick(first, R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        pick(first, R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");
        first.getAmountInput().setText("1500");
        first.findViewById(R.id.footer).performClick();
        Transaction entry = saved(first, R.id.transactioin_serial);
        // The later date is set only on the in-memory entry passed as the edit extra; the stored
        // entry keeps its date until the edit is saved.
        entry.setDate("1499/01/01");
        SMSObject sms = new SMSObject();
        sms.setContent("Deposit 1,500");
        sms.setAmount("1500");
        sms.setDate("1403/05/10");
        // insert returns the stored SMS object, which is the one passed to the screen under "sms".
        sms = new SMSGateway(first).insert(sms);

        AddTransaction screen = Robolectric.buildActivity(AddTransaction.class, new Intent(first, AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName())
                .putExtra("Edit Transaction", entry).putExtra("sms", sms)).setup().get();
        screen.findViewById(R.id.footer).performClick();
        // Saving the edit asks for confirmation. After OK, the first stored SMS must point at the
        // edited entry's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
        assertEquals(entry.getId(), new SMSGateway(screen).getAll().get(0).getTransactionId());
    }

    @Test
    public void refusesSameAccountTwiceAndMissingAmount() {
        AddTransaction screen = open(AddTransaction.class);
        pick(screen, R.id.transaction_rec, 2, 163, "Incomes", "Salary");
        // The same account on both sides must be refused; no entry is stored, so the serial reads
        // back with id 0.
        pick(screen, R.id.transaction_pay, 2, 163, "Incomes", "Salary");
        screen.getAmountInput().setText("1500");
        screen.findViewById(R.id.footer).performClick();
        assertEquals(0, saved(screen, R.id.transactioin_serial).getId());

        pick(screen, R.id.transaction_pay, 3, 11, "Cash funds", "Wallet");
        // An empty amount is refused too, and the screen must stay open for a correction.
        screen.getAmountInput().setText("");
        screen.findViewById(R.id.footer).performClick();
        assertEquals(0, saved(screen, R.id.transactioin_serial).getId());
        assertFalse(screen.isFinishing());

        // With distinct accounts and "1,500", the same screen now saves, and the amount is stored
        // as 1500.
        screen.getAmountInput().setText("1,500");
        screen.findViewById(R.id.footer).performClick();
        assertEquals(1500.0, saved(screen, R.id.transactioin_serial).getAmount(), 0.001);
    }
}
