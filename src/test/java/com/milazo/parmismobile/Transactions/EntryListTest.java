/*
 * Drives the entry list screens through Robolectric: the side-menu list (AllTransactions) and the
 * home's entries tab. Each test fills the database through MyDatabaseHelper, builds the screen and
 * clicks real views. Because the lists load asynchronously, tests wait on waitFor before
 * asserting. The static helpers shown, infos and row read or bind the fragments' row lists, and
 * AddTransferTest borrows none of them. Screens are rebuilt with recreate, or paused and
 * restarted, to check that sheets, filters and edits survive.
 */
package com.milazo.parmismobile.Transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.FilterTransactionAdvance;
import com.milazo.parmismobile.Main.newui.HomeTest;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.ModelFilterTransaction;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.AllTransactionsFragment;
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions;
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactionsNewUi;
import com.milazo.parmismobile.fragments.FragmentSelectTags;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Tag;

import app.listeners.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The list of all entries (opened from the side menu): search, filter, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class EntryListTest {

    /**
     * Polls up to 100 times with 50 ms between tries, so it gives up after roughly five seconds.
     * On timeout it returns without failing, so every caller asserts the condition again
     * afterwards. Each pass sleeps, which gives time to work outside the main looper, then idles
     * the main looper so anything queued there runs before the next check.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Keeps only Transaction rows with an id above 0. Rows with id 0 are the day header rows, as
     * expandAllOnSearchResultsKeepsTheDayTotal shows. A null list gives an empty result, so a
     * waitFor condition built on it stays false until loading finishes, rather than throwing.
     */
    static List<Transaction> shown(AllTransactionsFragment list) {
        List<Transaction> entries = new ArrayList<>();
        if (list.transactions != null) for (Object row : list.transactions) if (row instanceof Transaction && ((Transaction) row).getId() > 0) entries.add((Transaction) row);
        return entries;
    }

    /**
     * Applies the same id-above-0 filter as shown() but returns the descriptions. It takes List<?>
     * so it works on the row lists of either fragment type.
     */
    static List<String> infos(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) if (row instanceof Transaction && ((Transaction) row).getId() > 0) out.add(((Transaction) row).getInfo());
        return out;
    }

    /** An income of Salary (163) into cash fund 11 on that date, as the income screen saves it. */
    static void income(MyDatabaseHelper db, double amount, String date, String info, String time) {
        // The two strings repeat the account triples given earlier in the argument list.
        // filtersByTypeWithinDates builds its expense with these triples swapped.
        db.addTransaction(db.setTransactionSerial(), 1, 0, -1, 11, 3, -1, 163, 2, -1, amount,
                date, info, " ", "", "3,11,-1", "2,163,-1", time);
    }

    /** Two saved incomes, and the list opened from the side menu once it has shown them. */
    static AllTransactions listOfTwo() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // The dates are fixed rather than today(), unlike the entries-tab tests. The side-menu
        // list still shows both entries.
        income(db, 1500, "1403/05/07", "shop rent", "10:00");
        income(db, 40, "1403/05/08", "bread", "11:00");
        AllTransactions screen = Robolectric.buildActivity(AllTransactions.class).setup().get();
        waitFor(() -> shown(screen.currentFragment()).size() == 2);
        return screen;
    }

    /** Today's solar date as the entry screens write it (inside the fiscal year resolved). */
    static String today() {
        DateHelper now = new DateHelper();
        // Only month and day are zero-padded. For example, month 5 and day 7 give year + "/05/07",
        // the same form as the fixed dates in listOfTwo.
        return now.year + "/" + String.format("%02d", now.month) + "/" + String.format("%02d", now.day);
    }

    /** The list row of the entry with this description, bound as the list binds it. */
    static View row(AllTransactionsFragment list, String info) {
        // Binds a fresh view holder at the matching position instead of reading a child of the
        // RecyclerView. The row is therefore available whether or not it has been laid out on
        // screen. Only the first entry with that description is used.
        for (int i = 0; i < list.transactions.size(); i++) {
            Object entry = list.transactions.get(i);
            if (entry instanceof Transaction && info.equals(((Transaction) entry).getInfo())) {
                RecyclerView.Adapter adapter = list.adapter;
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return holder.itemView;
            }
        }
        // Fails the test with the missing description when no row matches.
        throw new AssertionError(info + " not listed");
    }

    @Test
    public void listsAndSearchesEntries() throws InterruptedException {
        AllTransactions screen = listOfTwo();
        assertEquals(2, shown(screen.currentFragment()).size());

        ((EditText) screen.findViewById(R.id.searchbox)).setText("rent");
        screen.findViewById(R.id.iconSearch).performClick();
        // The search result is the same fragment list shrinking from 2 rows to 1, so the test
        // waits on the count.
        waitFor(() -> shown(screen.currentFragment()).size() == 1);
        List<Transaction> found = shown(screen.currentFragment());
        assertEquals(1, found.size());
        assertTrue(found.get(0).getInfo().contains("rent"));
    }

    /** The home's entries tab: its button opens the search bar, and the search icon shows what matches. */
    @Test
    public void searchesFromTheEntriesTab() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // These entries are dated today(), unlike listOfTwo's fixed dates, because they are listed
        // on the home's entries tab.
        income(db, 1500, today(), "shop rent", "10:00");
        income(db, 40, today(), "bread", "11:00");
        NewMainActivity home = HomeTest.startHome();
        home.findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllTransactionFragmentNewUi entries = home.transactionFragment;
        // Sub-fragment 2 is the Payments tab read below. Both entries are incomes, so the current
        // tab lists 2 and Payments lists none.
        waitFor(() -> infos(entries.currentSubFragment().transactions).size() == 2);
        assertFalse(entries.currentSubFragment().rootView.findViewById(R.id.tv_empty).isShown());   // rows: no empty words beside them
        View noPayments = entries.getSubFragments().get(2).rootView.findViewById(R.id.tv_empty);
        waitFor(noPayments::isShown);
        assertTrue(noPayments.isShown());   // the Payments tab has none: its empty words show

        entries.rootView.findViewById(R.id.imageButton7).performClick();
        ((EditText) entries.rootView.findViewById(R.id.searchbox)).setText("rent");
        entries.rootView.findViewById(R.id.iconSearch).performClick();
        AllTransactionsSubFragmentNewUi tab = entries.currentSubFragment();
        waitFor(() -> infos(tab.transactions).size() == 1);
        assertEquals(List.of("shop rent"), infos(tab.transactions));
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
    }

    /** The entries tab: hold one entry, tick All, the trash, Yes: every entry is deleted, not only the rows on the screen. */
    @Test
    public void deletesAllEntriesAfterAll() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // Six entries, 100 to 105, at times "10:00" to "10:05". The single-digit index makes each
        // time string valid.
        for (int i = 0; i < 6; i++) income(db, 100 + i, today(), "entry " + i, "10:0" + i);
        NewMainActivity home = HomeTest.startHome();
        home.findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllTransactionFragmentNewUi entries = home.transactionFragment;
        AllTransactionsSubFragmentNewUi tab = entries.currentSubFragment();
        waitFor(() -> infos(tab.transactions).size() == 6);

        RecyclerView.Adapter rows = tab.adapter;
        // Position 1 is the first entry row, after the day header row at position 0. The long
        // click on its parent view starts selection, which the All checkbox then widens to every
        // entry.
        RecyclerView.ViewHolder holder = rows.createViewHolder(tab.recyclerView, rows.getItemViewType(1));
        rows.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.parent).performLongClick();
        tab.rootView.findViewById(R.id.cb_all).performClick();
        entries.rootView.findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
        waitFor(() -> infos(tab.transactions).isEmpty());
        assertEquals(List.of(), infos(tab.transactions));
    }

    /** An entry edited from the tab's search results: back on the tab, its list shows again with the edit. */
    @Test
    public void showsTheListAfterAnEditFromSearch() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        income(db, 1500, today(), "shop rent", "10:00");
        // The home is built by hand rather than through HomeTest.startHome so the test keeps its
        // controller for pause, stop and restart. These two preference flags are set to false
        // first.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        ActivityController<NewMainActivity> phone = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity home = phone.get();
        home.findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllTransactionFragmentNewUi entries = home.transactionFragment;
        AllTransactionsSubFragmentNewUi tab = entries.currentSubFragment();
        waitFor(() -> infos(tab.transactions).size() == 1);
        entries.rootView.findViewById(R.id.imageButton7).performClick();
        ((EditText) entries.rootView.findViewById(R.id.searchbox)).setText("rent");
        entries.rootView.findViewById(R.id.iconSearch).performClick();
        waitFor(() -> tab.recyclerView.getVisibility() == View.VISIBLE);

        RecyclerView.Adapter rows = tab.adapter;
        RecyclerView.ViewHolder holder = rows.createViewHolder(tab.recyclerView, rows.getItemViewType(1));
        rows.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.ly_edit).performClick();
        // The edit button starts the editor for a result. Its intent is replayed in a separately
        // built AddTransaction while the home is paused and stopped, as it would be behind another
        // screen.
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        phone.pause().stop();
        AddTransaction editor = Robolectric.buildActivity(AddTransaction.class, edit).setup().get();
        editor.getAmountInput().setText("1600");
        editor.findViewById(R.id.footer).performClick();
        phone.restart().resume();
        // Hands the editor's result code back to the home with the original intent, as the system
        // would on return. This step is what lets the tab redraw with the new amount.
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        waitFor(() -> tab.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        // In the search results the edited entry is at index 0. After cancelling the search, the
        // full list is read from its last element instead.
        assertEquals(1600.0, ((Transaction) tab.transactions.get(0)).getAmount(), 0.001);
        entries.rootView.findViewById(R.id.iconCancel).performClick();   // the whole list again, with the edit
        assertEquals(1600.0, ((Transaction) tab.transactions.get(tab.transactions.size() - 1)).getAmount(), 0.001);
    }

    /** Swiped to the receipts tab, the add button opens the income form, not the chooser of the all tab. */
    @Test
    public void addsAnIncomeFromTheReceiptsTab() throws InterruptedException {
        AllTransactions screen = listOfTwo();
        // Page 1 of the pager is the receipts tab.
        screen.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.back).performClick();
        // The started intent is checked by class name only. The "back" view serves as the add
        // button here.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTransaction.class.getName(), next.getComponent().getClassName());
    }

    /** Expand-all on the entries tab's search results keeps the day's header row with its total. */
    @Test
    public void expandAllOnSearchResultsKeepsTheDayTotal() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        income(db, 1500, today(), "shop rent", "10:00");
        income(db, 40, today(), "bread", "11:00");
        NewMainActivity home = HomeTest.startHome();
        home.findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllTransactionFragmentNewUi entries = home.transactionFragment;
        AllTransactionsSubFragmentNewUi tab = entries.currentSubFragment();
        waitFor(() -> infos(tab.transactions).size() == 2);
        entries.rootView.findViewById(R.id.imageButton7).performClick();
        ((EditText) entries.rootView.findViewById(R.id.searchbox)).setText("rent");
        entries.rootView.findViewById(R.id.iconSearch).performClick();
        waitFor(() -> infos(tab.transactions).size() == 1);

        entries.rootView.findViewById(R.id.imageButtonCollapse).performClick();
        // The day header has id 0, and its amount is 1500: only the matching entry counts, so the
        // 40 of bread, which the search hid, is left out of the total.
        Transaction header = (Transaction) tab.adapter.transactions.get(0);
        assertEquals(0, header.getId());
        assertEquals(1500.0, header.getAmount(), 0.001);
    }

    @Test
    public void editsAndDeletesFromList() throws InterruptedException {
        AllTransactions screen = listOfTwo();
        // The helper is built on the screen's context and reads the same database the incomes were
        // written to.
        MyDatabaseHelper db = new MyDatabaseHelper(screen);

        row(screen.currentFragment(), "bread").findViewById(R.id.ly_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddTransaction editor = Robolectric.buildActivity(AddTransaction.class, edit).setup().get();
        // The trash view is visible because the editor was opened on an existing entry.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.trash).getVisibility());
        editor.getAmountInput().setText("45");
        editor.findViewById(R.id.footer).performClick();
        // The id comes from the entry serialized into the edit intent, so it does not depend on
        // list order.
        int breadId = ((Transaction) edit.getSerializableExtra("Edit Transaction")).getId();
        assertEquals(45.0, db.getTransactionById(breadId).getAmount(), 0.001);

        int rentId = shown(screen.currentFragment()).stream()
                .filter(t -> "shop rent".equals(t.getInfo())).findFirst().get().getId();
        row(screen.currentFragment(), "shop rent").findViewById(R.id.parent).performLongClick();
        screen.findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
        // A deleted entry is read back as a Transaction whose id is 0. This is what the check
        // relies on, while the bread entry keeps its own id.
        assertEquals(0, db.getTransactionById(rentId).getId());
        assertEquals(breadId, db.getTransactionById(breadId).getId());
    }

    @Test
    public void filtersByTypeWithinDates() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        String today = today();
        income(db, 1500, today, "shop rent", "10:00");
        // An expense of 40: income()'s account triples are swapped and the argument after the
        // leading 1 is 1 instead of 0. With receipts switched off, bread is the one entry left.
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 40,
                today, "bread", " ", "", "1,163,-1", "3,11,-1", "11:00");
        AllTransactions screen = Robolectric.buildActivity(AllTransactions.class).setup().get();
        waitFor(() -> shown(screen.currentFragment()).size() == 2);

        screen.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = null;
        // The sheet is found among the activity's fragments. The loop keeps the last
        // BottomSheetFilterTransactions it meets.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof BottomSheetFilterTransactions) sheet = f.getView();
        sheet.findViewById(R.id.start).performClick();
        // Submitting the date dialog unchanged keeps today's date, as
        // filterSheetOutlivesTheScreenTurning checks, so the range covers both of today's entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        sheet.findViewById(R.id.end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        sheet.findViewById(R.id.dariafti).performClick();   // receipts off
        sheet.findViewById(R.id.ok).performClick();

        waitFor(() -> shown(screen.currentFragment()).size() == 1);
        List<Transaction> left = shown(screen.currentFragment());
        assertEquals(1, left.size());
        assertEquals("bread", left.get(0).getInfo());
    }

    /** The filter sheet, open while the phone turns, comes back with the picked dates and hands them to the advanced filter. */
    @Test
    public void filterSheetOutlivesTheScreenTurning() {
        AddIncomeTest.started();
        ActivityController<AllTransactions> phone = Robolectric.buildActivity(AllTransactions.class).setup();
        phone.get().findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For each of the two date fields, the sheet is looked up again, its field clicked and the
        // picker's dialog confirmed.
        for (int id : new int[]{R.id.start, R.id.end}) {
            for (Fragment f : phone.get().getSupportFragmentManager().getFragments())
                if (f instanceof BottomSheetFilterTransactions) f.getView().findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        }

        // After recreate, phone.get() returns the new activity, so the sheet has to be searched
        // for again in the new fragment manager.
        phone.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFilterTransactions sheet = null;
        for (Fragment f : phone.get().getSupportFragmentManager().getFragments())
            if (f instanceof BottomSheetFilterTransactions) sheet = (BottomSheetFilterTransactions) f;
        sheet.advance.performClick();
        Intent advanced = shadowOf(phone.get()).getNextStartedActivityForResult().intent;
        assertEquals(FilterTransactionAdvance.class.getName(), advanced.getComponent().getClassName());
        // Both dates match today() because the pickers were confirmed without being moved.
        ModelFilterTransaction filter = (ModelFilterTransaction) advanced.getSerializableExtra("filter");
        assertEquals(today(), filter.getStartDate());
        assertEquals(today(), filter.getEndDate());
    }

    /** The phone turns on the list: the list on the screen shows all entries, and the filter sheet's OK filters it. */
    @Test
    public void filtersTheListAfterThePhoneTurns() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        income(db, 1500, today(), "shop rent", "10:00");
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 40,
                today(), "bread", " ", "", "1,163,-1", "3,11,-1", "11:00");
        ActivityController<AllTransactions> phone = Robolectric.buildActivity(AllTransactions.class).setup();
        // The screen is recreated before anything is listed, and the new activity is taken from
        // the controller afterwards.
        phone.recreate();
        AllTransactions screen = phone.get();
        waitFor(() -> shown(screen.currentFragment()).size() == 2);
        assertEquals(2, shown(screen.currentFragment()).size());

        screen.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof BottomSheetFilterTransactions) sheet = f.getView();
        for (int id : new int[]{R.id.start, R.id.end}) {
            sheet.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        }
        sheet.findViewById(R.id.dariafti).performClick();   // receipts off
        sheet.findViewById(R.id.ok).performClick();
        waitFor(() -> shown(screen.currentFragment()).size() == 1);
        // Only the expense remains once receipts are off.
        assertEquals(List.of("bread"), infos(screen.currentFragment().transactions));
    }

    /** The entries tab's filter sheet, open while the phone turns, closes (the home tab shows again) and the screen goes on. */
    @Test
    public void entriesTabFilterSheetClosesWhenThePhoneTurns() {
        // A second controller is built below. The recreate and the assertions apply to that
        // controller's activity.
        HomeTest.startHome();
        ActivityController<NewMainActivity> phone = Robolectric.buildActivity(NewMainActivity.class).setup();
        phone.get().findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phone.get().transactionFragment.filterIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        phone.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        NewMainActivity home = phone.get();
        // After recreate no new-UI filter sheet is left, and the fragment container holds the home
        // fragment again.
        assertFalse(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetFilterTransactionsNewUi));
        assertSame(home.homeFragment, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** Advanced filter: a letter typed into an amount stays as typed, and Save takes it as no bound. */
    @Test
    public void advancedFilterTakesAnAmountWithALetter() {
        AddIncomeTest.started();
        // Starts from the list's default filter, narrowed to today, and opens the advanced filter
        // with a "pos" extra of 3.
        ModelFilterTransaction filter = AllTransactions.Companion.createDefaultFilter();
        filter.setStartDate(today());
        filter.setEndDate(today());
        FilterTransactionAdvance screen = Robolectric.buildActivity(FilterTransactionAdvance.class,
                new Intent().putExtra("filter", filter).putExtra("pos", 3)).setup().get();
        screen.advanceFragment.startPriceField.setText("12a");
        screen.advanceFragment.endPriceField.setText("20000");
        screen.advanceFragment.submitButton.performClick();
        filter = (ModelFilterTransaction) shadowOf(screen).getResultIntent().getSerializableExtra("filter");
        // "12a" cannot be read as a number, so Save stores a start price of 0. The valid end price
        // of 20000 is kept.
        assertEquals(0f, filter.getStartPrice(), 0);
        assertEquals(20000f, filter.getEndPrice(), 0);
    }

    /** Advanced filter: the phone turns on the project list, which comes back with its projects and still hands the pick on. */
    @Test
    public void projectListOutlivesTheScreenTurning() {
        AddIncomeTest.started();
        // A tag of type 3 is saved before the advanced filter opens, so the project list has a row
        // to show after the recreate.
        Tag garden = new Tag();
        garden.setTagTypeId(3);
        garden.setName("Garden");
        garden.setIcon("");
        garden.setInfo("");
        new TagGateway(RuntimeEnvironment.getApplication()).saveTag(garden);
        ActivityController<FilterTransactionAdvance> controller = Robolectric.buildActivity(FilterTransactionAdvance.class,
                new Intent().putExtra("filter", AllTransactions.Companion.createDefaultFilter()).putExtra("pos", 3)).setup();
        controller.get().advanceFragment.projectView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        FragmentSelectTags projects = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof FragmentSelectTags) projects = (FragmentSelectTags) f;
        RecyclerView.Adapter adapter = projects.recycler.getAdapter();
        // A throwaway FrameLayout serves as the parent when creating the holder, because the
        // holder is bound outside the RecyclerView. Ticking row 0 picks Garden, as the final
        // assertion expects.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(controller.get()), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.check).performClick();
        projects.submit.performClick();
        // The pick reaches the advanced filter of the recreated activity, not the one the list was
        // opened from.
        assertEquals("Garden", controller.get().advanceFragment.filter.getProject().get(0).getName());
    }

    /** Taps the row's edit button, checks the amount the screen opens on, changes it and saves. */
    static void editAmount(AllTransactions list, String info, Class<? extends Activity> screen, int amountView, String was, String amount) {
        row(list.currentFragment(), info).findViewById(R.id.ly_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        // Checks that the row's edit button opens the expected editor class for that entry type.
        assertEquals(screen.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(screen, edit).setup().get();
        // The field's text passes through toEnglishDigits before the comparison, so the expected
        // amount is written in ASCII digits.
        assertEquals(was, digits.DigitConverter.toEnglishDigits(((EditText) editor.findViewById(amountView)).getText().toString()));
        ((EditText) editor.findViewById(amountView)).setText(amount);
        editor.findViewById(R.id.footer).performClick();
    }

    @Test
    public void editsExpenseAndTransferFromList() throws InterruptedException {
        AddIncomeTest.started();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        long bread = db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 40,
                today(), "bread", " ", "", "1,163,-1", "3,11,-1", "11:00");
        // A 700 move between the account triples (4,11,-1) and (3,11,-1). It is expected to open
        // AddTransfer, while bread opens AddOutcomeTransaction.
        long move = db.addTransaction(db.setTransactionSerial(), 1, 2, -1, 11, 4, -1, 11, 3, -1, 700,
                today(), "to wallet", " ", "", "4,11,-1", "3,11,-1", "12:00");
        AllTransactions screen = Robolectric.buildActivity(AllTransactions.class).setup().get();
        waitFor(() -> shown(screen.currentFragment()).size() == 2);

        // bread, an expense, is the list's last entry
        editAmount(screen, "bread", AddOutcomeTransaction.class, R.id.transaction_outcome_cash_amounts, "40", "45");
        // addTransaction returned a long, which getTransactionById takes as an int.
        assertEquals(45.0, db.getTransactionById((int) bread).getAmount(), 0.001);
        editAmount(screen, "to wallet", AddTransfer.class, R.id.transaction_cash_amounts, "700", "750");
        assertEquals(750.0, db.getTransactionById((int) move).getAmount(), 0.001);
    }
}
