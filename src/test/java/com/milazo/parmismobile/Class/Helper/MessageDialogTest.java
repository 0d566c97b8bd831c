/*
 * Checks the dialogs that saving an entry can raise. newEntry starts AddTransaction with a caller
 * extra, and text reads a dialog's TextView by id. The first test saves with no amount and expects
 * the message dialog. The second saves an entry dated in a future year, reopens it for editing and
 * checks that the change reaches the database only after the yes button of the question dialog.
 */
package com.milazo.parmismobile.Class.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message and yes/no dialogs that the entry screen opens on a save. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * A new entry opens with its amount calculator as the latest dialog, and each test deals with
     * it itself.
     */
    private static AddTransaction newEntry() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName());
        AddTransaction screen = Robolectric.buildActivity(AddTransaction.class, start).setup().get();
        return screen;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void saveWithoutAmountShowsAMessage() {
        AddTransaction screen = newEntry();
        // The calculator is closed without an amount, so saving has nothing to store.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.footer).performClick();

        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.parmis), text(message, R.id.error_dialog_title));
        assertEquals(screen.getString(R.string.checkAmount), text(message, R.id.error_dialog_textbody));
        message.findViewById(R.id.error_dialog_ok_btn).performClick();
        // The OK button dismisses the message.
        assertFalse(message.isShowing());
    }

    @Test
    public void futureEntryIsEditedOnlyAfterYes() {
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase(); // as the splash does
        // a new entry dated in a future year
        AddTransaction screen = newEntry();
        // Pressing 9 then 000 on the calculator enters 9000 as the amount.
        Dialog calculator = ShadowDialog.getLatestDialog();
        calculator.findViewById(R.id.calc_9).performClick();
        calculator.findViewById(R.id.calc_000).performClick();
        calculator.findViewById(R.id.submit).performClick();
        // The receiving side opens an account tree for a result. It is answered with the path {2,
        // 163, -1} and its names, -1 and "" filling the unused level.
        screen.findViewById(R.id.transaction_rec).performClick();
        Intent tree = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(tree, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{2, 163, -1}).putExtra("data2", new String[]{"Incomes", "Salary", ""}));
        // The paying side is answered the same way with {3, 11, -1}.
        screen.findViewById(R.id.transaction_pay).performClick();
        tree = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(tree, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, 11, -1}).putExtra("data2", new String[]{"Cash funds", "Wallet", ""}));
        screen.findViewById(R.id.transaction_dates).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.yearpicker)).setValue(1419);
        picker.findViewById(R.id.submitDate).performClick();
        // A new future-dated entry is saved without a question, as the check on its year shows.
        screen.findViewById(R.id.footer).performClick();
        MyDatabaseHelper db = new MyDatabaseHelper(screen);
        Transaction saved = db.getTransactionById((int) screen.getSavedTransactionId());
        assertEquals("1419", saved.getDate().substring(0, 4));

        // its edit asks before saving, and only yes saves
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName()).putExtra("Edit Transaction", saved);
        // The saved Transaction is passed under "Edit Transaction", so the editor opens on it.
        AddTransaction editor = Robolectric.buildActivity(AddTransaction.class, edit).setup().get();
        editor.getInfoInput().setText("paid ahead");
        editor.findViewById(R.id.footer).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.transactionIsInFuture), text(question, R.id.select_dialog_bodytext));
        // Until the question is answered the stored info is still blank; trim covers a stored
        // space.
        assertEquals("", db.getTransactionById(saved.getId()).getInfo().trim());

        // Yes saves the edit.
        question.findViewById(R.id.select_dialog_ok_btn).performClick();
        assertEquals("paid ahead", db.getTransactionById(saved.getId()).getInfo());
    }
}
