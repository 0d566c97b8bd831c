/*
 * Robolectric tests of the home screen's navigation, each starting from HomeTest.startHome. They
 * click the bottom tabs and check which fragment fills the container, open every row of the tools
 * tab and the profile from it, open the add button's sheet and each of its three buttons, recreate
 * the activity with the sheet open, answer the leave dialog that back shows on home, and accept a
 * stored app message. The tab helper and the repeated idle calls run queued main-thread work, such
 * as fragment swaps and dialogs, before each assertion.
 */
package com.milazo.parmismobile.Main.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.NewSMSActivity;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.Tag.TagActivity;
import com.milazo.parmismobile.Task.TaskActivity;
import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.assetmanagement.view.AssetsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's navigation: its tabs, the tools tab's rows, the add button's sheet, and back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Clicks a bottom-navigation item and idles the main looper, so the fragment swap it starts
     * has run before the caller checks the container.
     */
    private static void tab(NewMainActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsScreenAndBackReturnsHome() {
        NewMainActivity home = HomeTest.startHome();
        // The noAction item is in the menu but disabled, so it cannot be chosen as a tab.
        assertFalse(home.bottomNavigation.getMenu().findItem(R.id.noAction).isEnabled());
        tab(home, R.id.transactions);
        // assertSame checks that the container holds the very fragment instance the activity keeps
        // in its field for that tab.
        assertSame(home.transactionFragment, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        tab(home, R.id.reports);
        assertSame(home.reportFragment, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        tab(home, R.id.tools);
        assertSame(home.operationFragment, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // Back from a tab other than home returns to the home fragment and reselects the home
        // item, instead of asking to leave as it does on home.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.homeFragment, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(R.id.home, home.bottomNavigation.getSelectedItemId());

        home.findViewById(R.id.support).performClick(); // the home's support shortcut
        Intent support = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionList.class.getName(), support.getComponent().getClassName());
        assertEquals("Home", support.getStringExtra("FromTab"));
        // Opening support also finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachToolsRowOpensItsScreen() {
        NewMainActivity home = HomeTest.startHome();
        tab(home, R.id.tools);
        // menuView is the tools fragment's view that holds the grid of rows.
        RecyclerView rows = home.operationFragment.menuView.findViewById(R.id.reports_gridview);
        // measure(0, 0) passes unspecified specs and layout gives a 1000 by 5000 area, so the list
        // lays out and binds its rows; a row never laid out has no view holder and the lookup
        // below would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // Listed in adapter order: position i must open screens[i].
        Class<?>[] screens = {NewSMSActivity.class, CheqPage.class, InstallmentActivity.class, BudgetActivity.class,
                MultilevelTreeListView.class, TagActivity.class, TemplatesActivity.class, TaskActivity.class, FiscalYears.class,
                AssetsMainActivity.class};
        // The row count must equal this list's length, so an added or removed row fails here.
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("Operation", next.getStringExtra("FromTab"));
            // Only the accounts tree screen also gets fromSlider set to 1; the default of 0 makes
            // a missing extra fail.
            if (screens[i] == MultilevelTreeListView.class) assertEquals(1, next.getIntExtra("fromSlider", 0));
        }
        // The tools tab has its own menu button, and the profile it starts carries Operation as
        // the tab.
        home.operationFragment.menuView.findViewById(R.id.menuBtn).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivityNewUI.class.getName(), profile.getComponent().getClassName());
        assertEquals("Operation", profile.getStringExtra("FromTab"));
    }

    @Test
    public void theAddButtonOffersIncomeExpenseAndTransfer() {
        NewMainActivity home = HomeTest.startHome();
        // Resolves a fiscal year into home's preferences before the add button is used; the three
        // add screens are checked only after this.
        new app.color.AppHelper(27, new FiscalYearsGateway(home), home).resolveFiscalYear(0, home.preferences);
        Class<?>[] screens = {AddTransaction.class, AddOutcomeTransaction.class, AddTransfer.class};
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.mainFab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The sheet is a dialog fragment added with an empty tag, so it is found by that tag;
            // it is opened anew on each pass of the loop.
            DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
            sheet.getDialog().findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // These screens are started for a result, so they are read from the for-result queue,
            // each naming AllTransactions as caller.
            Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(AllTransactions.class.getName(), next.getStringExtra("caller"));
            // Worked case: only i == 2, the third button, sets transfer true; the first two leave
            // the default false.
            assertEquals(i == 2, next.getBooleanExtra("transfer", false));
        }
    }

    /** The add button's sheet, open while the phone turns, closes; the add button offers it again. */
    @Test
    public void theAddSheetClosesWhenThePhoneTurns() {
        // Run only to set up the database and first-start flags; the activity it returns is not
        // used.
        HomeTest.startHome();
        // A controller is kept so the same activity can be recreated later.
        ActivityController<NewMainActivity> phone = Robolectric.buildActivity(NewMainActivity.class).setup();
        new app.color.AppHelper(27, new FiscalYearsGateway(phone.get()), phone.get()).resolveFiscalYear(0, phone.get().preferences);
        phone.get().findViewById(R.id.mainFab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity as a configuration change does; the sheet
        // open before it must not come back with the new instance.
        phone.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        NewMainActivity home = phone.get();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(""));
        home.findViewById(R.id.mainFab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.btn1).performClick();
        assertEquals(AddTransaction.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backOnHomeAsksToLeaveAndLeavesWithOrWithoutBackup() throws Exception {
        NewMainActivity home = HomeTest.startHome();
        // On home, back shows the leave dialog rather than closing at once.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancel closes the dialog and home stays open.
        ask.findViewById(R.id.select_dialog_cancel_btn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.getOnBackPressedDispatcher().onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        ((android.widget.CompoundButton) ask.findViewById(R.id.select_dialog_checkbox)).setChecked(false);
        // With the checkbox cleared, OK saves backupWhenExit as false and finishes home.
        ask.findViewById(R.id.select_dialog_ok_btn).performClick();
        assertFalse(home.preferences.getBoolean("backupWhenExit", true));
        assertTrue(home.isFinishing());

        // A fresh home for the backup branch, since the first one is finishing.
        home = HomeTest.startHome();
        home.getOnBackPressedDispatcher().onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        ((android.widget.CompoundButton) ask.findViewById(R.id.select_dialog_checkbox)).setChecked(true);
        ask.findViewById(R.id.select_dialog_ok_btn).performClick();
        // With backup chosen, home finishes later, so the test polls: up to 100 rounds of 50 ms,
        // about five seconds, idling the main looper each round.
        for (int i = 0; i < 100 && !home.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // backupRunning shows the backup was started before home finished.
        assertTrue(home.backupRunning);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewMessageShowsAtStartAndItsOkOpensTheStore() {
        long sent = 639028224000000000L; // 2026/01/01 in .NET ticks
        // One stored message whose CreatedDateTime is the long above.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit()
                .putString("MessageDto", "[{\"Title\":\"News\",\"Content\":\"Body\",\"CreatedDateTime\":" + sent + "}]").commit();
        NewMainActivity home = HomeTest.startHome();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("News", ((android.widget.TextView) message.findViewById(R.id.update_bodytext)).getText().toString());
        // OK records that message's time as LastMessageDate, empties the stored list to an empty
        // string, opens the app's store page and closes the dialog.
        message.findViewById(R.id.select_dialog_ok_btn).performClick();
        assertEquals(sent, home.preferences.getLong("LastMessageDate", 0));
        assertEquals("", home.preferences.getString("MessageDto", null));
        assertEquals("market://details?id=com.milazo.parmismobile", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(message.isShowing());
    }
}
