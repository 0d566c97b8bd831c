/*
 * Drives the split-receipt screen end to end from the income and payment forms, then reads the
 * saved rows back through the gateway and the database helper. Each line is added through the same
 * route: open the item dialog, answer the account picker's request with a chosen account, type an
 * amount and submit. The first Submit on the screen moves from the receiving side's page to the
 * paying side's page, and the second Submit saves the entry. An entry is saved only when both
 * sides sum to the same amount. Entries are read back by id 1, the first multi-line entry saved in
 * each test, and are then reopened by that id to check that editing keeps each line's side, amount
 * and member tag.
 */
package com.milazo.parmismobile.Transactions;

import static com.milazo.parmismobile.Transactions.AddIncomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A multi-line receipt opened from the income screen: two income lines into one wallet. */
@RunWith(RobolectricTestRunner.class)
public class MultiLineEntryTest {

    /**
     * Adds one line to the page now showing: opens the item dialog, answers the account picker,
     * types the amount and submits the dialog.
     */
    static void addLine(MultiTransactionActivityNew screen, int root, int child, String name, String amount) {
        screen.findViewById(R.id.btnAddItem).performClick();
        // The dialog opened by the Add button is the latest one shown, so its fields are read from
        // here.
        Dialog item = ShadowDialog.getLatestDialog();
        item.findViewById(R.id.btnAccSelector).performClick();
        // The account tree is started for a result, so its intent is taken off the shadow's queue
        // and handed back below. That lets the screen match the reply to its pending request.
        Intent tree = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reply carries the ids as root, child and a third slot of -1, with matching names in
        // data2. These ids are the ones later stored on the line.
        shadowOf(screen).receiveResult(tree, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{root, child, -1}).putExtra("data2", new String[]{"Root", name, ""}));
        ((EditText) item.findViewById(R.id.txtAmount)).setText(amount);
        // Submitting the dialog puts the line on the page's list. It does not save anything to the
        // database.
        item.findViewById(R.id.btnSubmit).performClick();
    }

    /** Saves a split receipt of one line from Salary into one line of Wallet, both of the amount; gives its income form. */
    static AddTransaction savedTwoLineEntry(String amount) {
        // The split screen is reached only through the income form's button, so that form is
        // opened first and returned for building the editors' intents.
        AddTransaction income = open(AddTransaction.class);
        income.findViewById(R.id.multiTransaction).performClick();
        // The intent the income form started carries the entry's context, so the split screen is
        // built from it rather than from a bare intent.
        MultiTransactionActivityNew screen = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                shadowOf(income).getNextStartedActivityForResult().intent).setup().get();
        addLine(screen, 2, 163, "Salary", amount);
        // Moves to the second page. The lines added before this count as the receipt side.
        screen.findViewById(R.id.btnSubmit).performClick();
        addLine(screen, 3, 11, "Wallet", amount);
        // Both sides hold the same amount, so this Submit saves the entry as multi id 1.
        screen.findViewById(R.id.btnSubmit).performClick();
        return income;
    }

    @Test
    public void savesMultiLineReceipt() {
        // Fixes the calendar to Gregorian so the stored date can be compared with the day's solar
        // form that the entry list uses.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddTransaction income = open(AddTransaction.class);
        income.findViewById(R.id.multiTransaction).performClick();
        Intent multi = shadowOf(income).getNextStartedActivityForResult().intent;
        MultiTransactionActivityNew screen = Robolectric.buildActivity(MultiTransactionActivityNew.class, multi).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.trash).getVisibility());   // a new split has nothing to delete

        // Receipt side: 1,000 plus 500 makes 1,500, which the single Wallet line on the next page
        // must match.
        addLine(screen, 2, 163, "Salary", "1,000");
        addLine(screen, 2, 162, "Gift", "500");
        screen.findViewById(R.id.btnSubmit).performClick();
        addLine(screen, 3, 11, "Wallet", "1,500");
        screen.findViewById(R.id.btnSubmit).performClick();

        MultiTransactionGateway gateway = new MultiTransactionGateway(screen);
        // Rec lines are read back in the order they were added, so index 0 is Salary and index 1
        // is Gift.
        List<MultiAct> lines = gateway.getTransactions(1, MultiAct.MultiType.Rec);
        assertEquals(2, lines.size());
        // Amounts are stored as the text typed, thousands separator included.
        assertEquals("1,000", lines.get(0).getAmount());
        assertEquals("500", lines.get(1).getAmount());
        assertEquals(EntryListTest.today(), lines.get(0).getDate());   // stored in the solar form, as the day's cards read it
        List<MultiAct> into = gateway.getTransactions(1, MultiAct.MultiType.Pay);
        assertEquals(1, into.size());
        assertEquals("1,500", into.get(0).getAmount());
        // the entry list reads it as a receipt: it is on the Receipts tab (set 0), not on Payments (set 1)
        assertEquals(1, new MyDatabaseHelper(screen).getTransactionsNew(0, 10, 0).size());
        // Set 1 holds payments, and an entry opened from the income form must not appear there.
        assertEquals(0, new MyDatabaseHelper(screen).getTransactionsNew(1, 10, 0).size());
    }

    @Test
    public void thePaymentFormHandsOnTheDateInItsStoredSolarForm() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddOutcomeTransaction payment = open(AddOutcomeTransaction.class);
        payment.findViewById(R.id.multiTransaction).performClick();
        // The payment form passes the date to the split screen as an extra, already in the stored
        // solar form, so the saved lines need no conversion.
        assertEquals(EntryListTest.today(), shadowOf(payment).getNextStartedActivityForResult().intent.getStringExtra("date"));
    }

    @Test
    public void refusesSidesThatDoNotBalance() {
        // No calendar is set here, because this test reads no dates.
        AddTransaction income = open(AddTransaction.class);
        income.findViewById(R.id.multiTransaction).performClick();
        MultiTransactionActivityNew screen = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                shadowOf(income).getNextStartedActivityForResult().intent).setup().get();
        addLine(screen, 2, 163, "Salary", "1,000");
        addLine(screen, 2, 162, "Gift", "250");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The sides are 1,000 + 250 = 1,250 against 1,200, which are 50 apart, so the Submit below
        // must neither save nor close the screen.
        addLine(screen, 3, 11, "Wallet", "1,200");
        screen.findViewById(R.id.btnSubmit).performClick();
        MultiTransactionGateway gateway = new MultiTransactionGateway(screen);
        assertEquals(0, gateway.getTransactions(1, MultiAct.MultiType.Rec).size());
        assertFalse(screen.isFinishing());

        // Adding 50 from Bank brings the paying side to 1,200 + 50 = 1,250, which balances. The
        // second page now has two Pay lines.
        addLine(screen, 4, 11, "Bank", "50");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(2, gateway.getTransactions(1, MultiAct.MultiType.Pay).size());
        // A balanced save closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savesDecimalSidesThatBalance() {
        AddTransaction income = open(AddTransaction.class);
        income.findViewById(R.id.multiTransaction).performClick();
        MultiTransactionActivityNew screen = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                shadowOf(income).getNextStartedActivityForResult().intent).setup().get();
        // Summed as plain doubles, 0.1 + 0.2 comes out a hair above 0.3. This case expects the
        // balance check to accept these sides anyway.
        addLine(screen, 2, 163, "Salary", "0.1");
        addLine(screen, 2, 162, "Gift", "0.2");
        screen.findViewById(R.id.btnSubmit).performClick();
        addLine(screen, 3, 11, "Wallet", "0.3");
        screen.findViewById(R.id.btnSubmit).performClick();
        List<MultiAct> lines = new MultiTransactionGateway(screen).getTransactions(1, MultiAct.MultiType.Rec);
        assertEquals(2, lines.size());
        assertEquals("0.1", lines.get(0).getAmount());   // stored as typed, its point kept
        assertTrue(screen.isFinishing());
    }

    /** The bills report's editor of a multi-line entry saves a decimal line as it stands. */
    @Test
    public void theBillsEditorKeepsADecimalLinesPoint() {
        // Saves a 12.5 entry and reopens it in the older editor by its multi id 1, with
        // transaction type 0 for the income form.
        AddTransaction income = savedTwoLineEntry("12.5");
        MultiTransactionActivity editor = Robolectric.buildActivity(MultiTransactionActivity.class,
                new Intent(income, MultiTransactionActivity.class).putExtra("MultiID", 1).putExtra("TransactionType", 0)).setup().get();
        // The footer saves the editor. The stored amount must still be 12.5, not rounded or
        // stripped of its point.
        editor.findViewById(R.id.footer).performClick();
        assertEquals("12.5", new MultiTransactionGateway(editor).getTransactions(1, MultiAct.MultiType.Rec).get(0).getAmount());
    }

    @Test
    public void editingALineOfTheSecondPageKeepsItOnItsSide() {
        // The entry has one Salary line on the first page and one Wallet line on the second, each
        // of 1,000.
        AddTransaction income = savedTwoLineEntry("1,000");
        // edit it: on the second page, the Wallet line's dialog submitted unchanged, then save
        MultiTransactionActivityNew editor = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                new Intent(income, MultiTransactionActivityNew.class).putExtra("MultiID", 1).putExtra("TransactionType", 0)).setup().get();
        // Moves the editor to its second page, where receiptList shows the Wallet line.
        editor.findViewById(R.id.btnSubmit).performClick();
        // A RecyclerView creates no view holders until it is measured and laid out, so it is given
        // a fixed 1080 by 1920 size first. Without this, the lookup at position 0 returns null.
        editor.receiptList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        editor.receiptList.layout(0, 0, 1080, 1920);
        editor.receiptList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlEdit).performClick();
        // Submits the line's dialog unchanged. The saved entry must still have exactly one Pay
        // line, so the edit neither moved the line to the other side nor duplicated it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(1, new MultiTransactionGateway(editor).getTransactions(1, MultiAct.MultiType.Pay).size());
    }

    @Test
    public void editingKeepsALinesOwnMember() {
        AddTransaction income = open(AddTransaction.class);
        TagGateway tags = new TagGateway(income);
        // Saves a member tag of tag type 1 so that it appears in the line dialog's member
        // selector.
        Tag ali = new Tag();
        ali.setName("Ali");
        ali.setTagTypeId(1);
        tags.saveTag(ali);
        income.findViewById(R.id.multiTransaction).performClick();
        MultiTransactionActivityNew screen = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                shadowOf(income).getNextStartedActivityForResult().intent).setup().get();
        // a line of 1,000 from Salary, for the member Ali, against 1,000 into Wallet
        screen.findViewById(R.id.btnAddItem).performClick();
        Dialog item = ShadowDialog.getLatestDialog();
        item.findViewById(R.id.btnAccSelector).performClick();
        Intent tree = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(tree, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{2, 163, -1}).putExtra("data2", new String[]{"Root", "Salary", ""}));
        // Opens the member list. It is now the latest dialog, while the item dialog stays in the
        // local variable.
        item.findViewById(R.id.btnMemberSelector).performClick();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.memberselector_List);
        int aliId = -1;
        // Scans every row and clicks each one whose tag name matches, remembering that tag's id
        // for the checks below.
        for (int i = 0; i < members.getCount(); i++)
            if ("Ali".equals(((Tag) members.getItemAtPosition(i)).getName())) {
                aliId = ((Tag) members.getItemAtPosition(i)).getTagId();
                // A fresh row view is made from the adapter and clicked, because the list has no
                // laid-out children to click.
                members.getAdapter().getView(i, null, members).performClick();
            }
        ((EditText) item.findViewById(R.id.txtAmount)).setText("1,000");
        item.findViewById(R.id.btnSubmit).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        addLine(screen, 3, 11, "Wallet", "1,000");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The Rec line's activity id keys its rows in the tag-activity table.
        int line = new MultiTransactionGateway(screen).getTransactions(1, MultiAct.MultiType.Rec).get(0).getActID();

        // edit it: open the line's tags, then save both pages unchanged
        MultiTransactionActivityNew editor = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                new Intent(income, MultiTransactionActivityNew.class).putExtra("MultiID", 1).putExtra("TransactionType", 0)).setup().get();
        // On the first page, paymentList shows the receipt-side line. It is laid out so that row
        // 0's holder exists.
        editor.paymentList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        editor.paymentList.layout(0, 0, 1080, 1920);
        // Opens the line's tags. The two Submits that follow save both pages without changing
        // anything.
        editor.paymentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlMore).performClick();
        editor.findViewById(R.id.btnSubmit).performClick();
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(editor.isFinishing());

        Cursor rows = new MyDatabaseHelper(editor).getReadableDatabase().rawQuery("SELECT TagId FROM "
                + tags.getTagActivityTableName() + " WHERE ActivityId = ?", new String[]{Integer.toString(line)});
        // Exactly one tag row for the line, holding the chosen member's id: the save neither
        // dropped the link nor added a second one.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(aliId, rows.getInt(0));
        rows.close();

        // edit it again: change the line in its own dialog, its tags not opened first
        MultiTransactionActivityNew again = Robolectric.buildActivity(MultiTransactionActivityNew.class,
                new Intent(income, MultiTransactionActivityNew.class).putExtra("MultiID", 1).putExtra("TransactionType", 0)).setup().get();
        again.paymentList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        again.paymentList.layout(0, 0, 1080, 1920);
        // This time only the line's own dialog is opened and submitted. The member must survive
        // even though its tags were never loaded.
        again.paymentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnlEdit).performClick();
        item = ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.txtAmount)).setText("1,000");
        item.findViewById(R.id.btnSubmit).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        assertTrue(again.isFinishing());
        // Counts the whole tag-activity table, not just this line's rows, so any stray duplicate
        // link would also fail the check.
        rows = new MyDatabaseHelper(again).getReadableDatabase().rawQuery("SELECT TagId FROM " + tags.getTagActivityTableName(), null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(aliId, rows.getInt(0));
        rows.close();
    }
}
