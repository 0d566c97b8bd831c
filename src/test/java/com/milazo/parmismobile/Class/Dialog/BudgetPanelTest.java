/*
 * Checks the home screen's budgets module against a budget saved through BudgetGateway. After the
 * database is repaired and a one-day budget for today is saved, the home screen is built. The test
 * waits for the list's first row and reads its seek bar's progress and maximum. It then presses
 * the bar and the module title and reads the activities started, in that order, from the
 * application's shadow. The second test adds a large transaction to check that the indicator shows
 * the whole sum and that a touch on the bar, not only a click, opens the report.
 */
package com.milazo.parmismobile.Class.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Budget.BudgetReportActivity;
import com.milazo.parmismobile.Main.MainModules.BalanceModuleTest;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's budgets module: a current budget's spending as its progress; the title opens the budgets, a bar its report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class BudgetPanelTest {

    @Test
    public void currentBudgetShowsItsSpendingAndOpens() throws Exception {
        // A budget over account 1, parent 1, with -1 for the lower levels, running from today to
        // today with a cap of 100.
        Budget budget = new Budget();
        budget.setAccountId(1);
        budget.setParentId(1);
        budget.setChildId(-1);
        budget.setSubChildId(-1);
        budget.setBeginDate(BalanceModuleTest.today());
        budget.setEndDate(BalanceModuleTest.today());
        budget.setEndDateRepeat("");
        budget.setMaxAmount("100");
        budget.setMinAmount("0");
        // The database is repaired before the gateway saves. The expected progress of 40 comes
        // from spending already present for that account today, not from anything this test adds.
        new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        new BudgetGateway(RuntimeEnvironment.getApplication()).saveBudget(budget);
        // BalanceModuleTest.homeWith gives the home screen whose budgetsModule is read here.
        BudgetPanel panel = BalanceModuleTest.homeWith("budgets").budgetsModule;
        RecyclerView list = (RecyclerView) panel.budgetList;
        // The rows are bound later, so waitFor polls until the RecyclerView has a child.
        BalanceModuleTest.waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, panel.emptyView.getVisibility());
        IndicatorSeekBar bar = list.getChildAt(0).findViewById(R.id.seek_green);
        // Spending of 40 against a maximum of 100 is shown as progress 40 out of 100.
        assertEquals(40f, bar.getProgress(), 0.001f);
        assertEquals(100f, bar.getMax(), 0.001f);

        // Each started activity is taken off the shadow's queue in turn, so the bar's report is
        // read before the title's budgets screen.
        bar.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BudgetReportActivity.class.getName(), next.getComponent().getClassName());
        panel.titleView.performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BudgetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLargeSpendingIsShownToTheUnitAndAFingerOnTheBarOpensTheReport() throws Exception {
        // The database is repaired before the accounts are added so the later home screen sees the
        // same seeded spending as the first test.
        new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        com.milazo.parmismobile.Model.MyDatabaseHelper db = new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // addAccount returns the new row id, used below as the account id inside each side's path
        // string.
        int box = (int) db.addAccount("Box", "", 0, 1, 1, 3, 1);
        int rent = (int) db.addAccount("Rent", "", 0, 1, 1, 1, 1);
        // A transaction of 123456749 from Box to Rent, dated today. Each side is also written as a
        // "group,id,-1" path.
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, rent, 1, -1, box, 3, -1, 123456749, BalanceModuleTest.today(), "rent",
                " ", "", "1," + rent + ",-1", "3," + box + ",-1", "12:00");
        Budget budget = new Budget();
        budget.setAccountId(1);
        budget.setParentId(1);
        budget.setChildId(-1);
        budget.setSubChildId(-1);
        budget.setBeginDate(BalanceModuleTest.today());
        budget.setEndDate(BalanceModuleTest.today());
        budget.setEndDateRepeat("");
        // A cap far above the spending.
        budget.setMaxAmount("200000000");
        budget.setMinAmount("0");
        new BudgetGateway(RuntimeEnvironment.getApplication()).saveBudget(budget);
        BudgetPanel panel = BalanceModuleTest.homeWith("budgets").budgetsModule;   // with 40 more for food
        RecyclerView list = (RecyclerView) panel.budgetList;
        BalanceModuleTest.waitFor(() -> list.getChildCount() > 0);
        IndicatorSeekBar bar = list.getChildAt(0).findViewById(R.id.seek_green);
        TextView spent = bar.getIndicator().getContentView().findViewById(R.id.iprogress);
        // Together with the 40 already spent the total is 123456749 + 40 = 123456789. The digits
        // are normalized before the prefix check, and the raw text is the failure message.
        assertTrue(spent.getText().toString(), digits.DigitConverter.normalizeNumber(spent.getText().toString()).startsWith("123456789"));

        // A finger tap is sent as a down and an up 50 ms apart at (5, 5), so the bar's own touch
        // handling opens the report.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BudgetReportActivity.class.getName(), next.getComponent().getClassName());
    }
}
