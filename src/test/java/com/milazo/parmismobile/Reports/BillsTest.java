/*
 * Exercises the bills flow. PayBillPageActivity collects an account selection, a period and
 * options, and its footer starts ShowPayBillsActivityBank with the chosen ids; that screen lists
 * the statement rows and a total. Other tests call getPayBillReport directly and feed its rows to
 * WritePdf and to PayBillsAdapter, check that the balance and info boxes and the member filter
 * change what is listed, and check that each form's cancel leaves it. The account picker never
 * runs: its answer is injected with receiveResult as parallel ids and accounts arrays. Every test
 * starts from a repaired database with fiscalId 1 stored in the preferences.
 */
package com.milazo.parmismobile.Reports;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.PayBillsAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The bills pages: the account's statement is asked for, then listed with its total. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // commit writes the preference synchronously, so the activities built later in the test
        // already read fiscalId 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
    }

    /** Opens the bill that the page started and waits until its rows are loaded. */
    static ShowPayBillsActivityBank open(Intent show) throws InterruptedException {
        // setup() takes the activity through create, start and resume, but the rows arrive later.
        // The loop waits for the list adapter, at most 100 polls of 50 ms, idling the main looper
        // each time.
        ShowPayBillsActivityBank bills = Robolectric.buildActivity(ShowPayBillsActivityBank.class, show).setup().get();
        for (int i = 0; i < 100 && bills.reportListView.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns even if the adapter never appeared; the callers' row assertions then fail
        // instead.
        return bills;
    }

    @Test
    public void anAccountsStatementIsListed() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // addAccount returns a long. It is narrowed to int here because the transactions and the
        // selection arrays below take the account's id as an int.
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        PayBillPageActivity page = Robolectric.buildActivity(PayBillPageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // The entry is dated page.startDate, the page's own default start, so it lies in the
        // period the footer sends without any picker being touched.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, page.startDate, "lunch", "", "", "", "", "10:00");
        // Pressing the footer before any account is picked must not start the bill; it shows the
        // error dialog asking for an account instead.
        page.findViewById(R.id.footer).performClick();
        assertEquals(page.getString(R.string.select_account),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_textbody)).getText().toString());

        page.findViewById(R.id.report_accselector_btn).performClick();
        // The picker's intent is taken from the started-for-result queue and answered at once. ids
        // and accounts are paired slot by slot, and the third slot holds -1 and an empty name.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        page.findViewById(R.id.footer).performClick();
        Intent show = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowPayBillsActivityBank.class.getName(), show.getComponent().getClassName());
        // The ids array reaches the bill screen unchanged.
        assertArrayEquals(new int[]{1, food, -1}, show.getIntArrayExtra("ids"));

        ShowPayBillsActivityBank bills = open(show);
        // Two rows, the one entry and the balance row, which the PDF test also counts. Spaces are
        // stripped from the total before it is compared.
        assertEquals(2, bills.reportRows.size());
        assertEquals("-250", bills.totalAmountView.getText().toString().replace(" ", ""));
        // a row without tags and the list's footer show no words of their own
        ListAdapter rows = bills.reportListView.getAdapter();
        // With a null convertView, getView inflates a fresh view for the first row.
        View row = rows.getView(0, null, bills.reportListView);
        assertEquals("", ((TextView) row.findViewById(R.id.member)).getText().toString()
                + ((TextView) row.findViewById(R.id.event)).getText() + ((TextView) row.findViewById(R.id.project)).getText());
        // The list's adapter also serves the footer, at the position after the two report rows.
        assertEquals("", ((TextView) rows.getView(2, null, bills.reportListView).findViewById(R.id.legText)).getText().toString());
    }

    /**
     * Config installs phone.ShadowPdfDocument as a Robolectric shadow for this test only. The
     * written file is then parsed back with PDFBox to count its pages.
     */
    @Test
    @Config(shadows = phone.ShadowPdfDocument.class)
    public void aPdfBillOfTwelveRowsKeepsTheTwelfthOnASecondPage() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        for (int i = 1; i <= 11; i++) {
            // The amounts run 10, 20 … 110, all on one day inside the range queried below.
            db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 10 * i, "1403/05/10", "lunch " + i, "", "", "", "", "10:00");
        }
        List<Transaction> rows = db.getPayBillReport(new int[]{1, food, -1}, "1403/01/01", "1403/12/29", true, new int[]{-1, -1, -1});
        assertEquals(12, rows.size()); // the eleven entries and the balance

        // what the bill's PDF export writes into the picked file
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.pdf");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The try-with-resources closes the stream before PDFBox reopens the file, so the
            // reader sees the whole document.
            new WritePdf(RuntimeEnvironment.getApplication()).writePdfBills(out, "1403/01/01", "1403/12/29", rows, "Food");
        }
        try (PDDocument pdf = Loader.loadPDF(picked)) {
            // The first page takes eleven rows, so the twelfth row puts the page count at two.
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    @Test
    public void theBillShowsTheBalanceAndDetailsWhileTheirBoxesAreTicked() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        PayBillPageActivity page = Robolectric.buildActivity(PayBillPageActivity.class).setup().get();
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, page.startDate, "lunch", "", "", "", "", "10:00");
        page.findViewById(R.id.report_accselector_btn).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        // an untouched page shows the opening balance row and the entry's description; unticked, neither shows
        for (boolean ticked : new boolean[]{true, false}) {
            if (!ticked) {
                page.findViewById(R.id.dont_show_balance).performClick();
                page.findViewById(R.id.dont_show_info).performClick();
            }
            page.findViewById(R.id.footer).performClick();
            // Each footer click queues its own started intent, so the second pass opens the intent
            // of the second click.
            ShowPayBillsActivityBank bills = open(shadowOf(page).getNextStartedActivity());
            // 2 rows while both boxes are ticked (the entry and the balance row), 1 once they are
            // unticked.
            assertEquals(ticked ? 2 : 1, bills.reportRows.size());
            View row = bills.reportListView.getAdapter().getView(0, null, bills.reportListView);
            assertEquals(ticked ? View.VISIBLE : View.GONE, row.findViewById(R.id.showpaybill_trans_moreinfo).getVisibility());
        }
    }

    @Test
    public void theMemberIconOpensTheMembersAndTheBillKeepsTheChosenMembersEntries() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        // Type 1 is the member type, matching the member-then-event order of the tag loop in
        // aReusedRowShowsOnlyItsOwnTransactionsTags.
        Tag sara = new Tag();
        sara.setTagTypeId(1);
        sara.setName("Sara");
        TagGateway tags = new TagGateway(RuntimeEnvironment.getApplication());
        tags.saveTag(sara);
        TagTransaction link = new TagTransaction();
        // The saved tag's id is read back with getTags(1); get(0) is Sara, the only tag of that
        // type.
        link.setTagId(tags.getTags(1).get(0).getTagId());
        link.setPatternId(-1);
        PayBillPageActivity page = Robolectric.buildActivity(PayBillPageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // The 120 entry is linked to Sara by using its new id as the link's activity id. The 80
        // entry added next gets no link.
        link.setActivityId((int) db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 120, page.startDate, "", "", "", "", "", "10:00"));
        tags.saveTagActivity(link);
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 80, page.startDate, "", "", "", "", "", "11:00");

        page.findViewById(R.id.report_accselector_btn).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        // Clicking delete_selected_member brings up the member list dialog, and its first row,
        // Sara, is clicked.
        page.findViewById(R.id.delete_selected_member).performClick();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.memberselector_List);
        members.getAdapter().getView(0, null, members).performClick();
        page.findViewById(R.id.footer).performClick();
        ShowPayBillsActivityBank bills = open(shadowOf(page).getNextStartedActivity());
        // Only Sara's 120 entry survives the member filter next to the balance row, so the total
        // is -120; the unlinked 80 entry is left out.
        assertEquals(2, bills.reportRows.size());
        assertEquals("-120", bills.totalAmountView.getText().toString().replace(" ", ""));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnTransactionsTags() {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        TagGateway tags = new TagGateway(RuntimeEnvironment.getApplication());
        for (int type = 1; type <= 2; type++) { // one entry with a member, one with an event
            Tag tag = new Tag();
            tag.setTagTypeId(type);
            tag.setName("tag" + type);
            tags.saveTag(tag);
            TagTransaction link = new TagTransaction();
            link.setTagId(tags.getTags(type).get(0).getTagId());
            link.setPatternId(-1);
            link.setActivityId((int) db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 10 * type, "1403/05/10", "", "", "", "", "", "10:00"));
            tags.saveTagActivity(link);
        }
        List<Transaction> rows = db.getPayBillReport(new int[]{1, food, -1}, "1403/01/01", "1403/12/29", false, new int[]{-1, -1, -1});
        new com.milazo.parmismobile.Class.Localize.Localize(RuntimeEnvironment.getApplication());
        PayBillsAdapter adapter = new PayBillsAdapter(RuntimeEnvironment.getApplication(), 0, rows);
        // The adapter's fields are set directly instead of through a screen, so getView has its
        // context, rows, selected ids and tag gateway.
        adapter.context = RuntimeEnvironment.getApplication();
        adapter.transactions = rows;
        adapter.selectedIds = new int[]{1, food, -1};
        adapter.tagGateway = tags;
        adapter.showAllTags = true;
        // Row 1 is drawn first, and its view is passed back as the convertView for row 2. Row 2
        // therefore reuses a view that already showed row 1's tag, and exactly one of member and
        // event may be visible afterwards.
        View row = adapter.getView(2, adapter.getView(1, null, null), null); // row 0 is the balance
        assertEquals(1, (row.findViewById(R.id.member).getVisibility() == View.VISIBLE ? 1 : 0)
                + (row.findViewById(R.id.event).getVisibility() == View.VISIBLE ? 1 : 0));
    }

    /** The bills form's Cancel opens the home screen; the new-export form's Cancel leaves it for the saved files. */
    @Test
    public void theFormsCancelsLeaveThem() {
        PayBillPageActivity page = Robolectric.buildActivity(PayBillPageActivity.class).setup().get();
        page.findViewById(R.id.cancelPayBill).performClick();
        assertEquals(NewMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ExcelAccountPickerActivity picker = Robolectric.buildActivity(ExcelAccountPickerActivity.class).setup().get();
        picker.findViewById(R.id.cancelExcelExport).performClick();
        // isFinishing turns true once finish() has been called, which is all the picker's cancel
        // is checked for.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        PayBillPageActivity screen = Robolectric.buildActivity(PayBillPageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // Clicking the time control opens the period choice whose start and end pickers are driven
        // below.
        screen.findViewById(R.id.time).performClick();
        screen.startYearPicker.setValue(2023);   // the start year
        turn(screen.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, screen.startDayPicker.getMaxValue());
        turn(screen.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.endDayPicker.getMaxValue());
    }
}
