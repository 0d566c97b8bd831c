/*
 * Opens BudgetReportActivity with a Budget in its "Budget" extra and checks what it shows: title,
 * date range, rows, max label, progress colour, and where a tapped row leads. Budgets either come
 * from BudgetListTest.runningBudget read back through BudgetGateway, as the list hands them on, or
 * are built here and passed unsaved. The report fills its views after setup, so tests idle the
 * main looper in short sleeps before reading them.
 */
package com.milazo.parmismobile.Budget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddIncomeTest;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The report of one budget, opened with the budget the list hands on. */
@RunWith(RobolectricTestRunner.class)
public class BudgetReportTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void showsTheBudgetsAccountAndBounds() throws Exception {
        BudgetListTest.runningBudget();
        // Read back from the gateway rather than taken from runningBudget's return value, so the
        // report gets the fields the stored row carries.
        Budget listed = new BudgetGateway(RuntimeEnvironment.getApplication()).getBudgets("current", "5000/01/01").get(0);
        BudgetReportActivity screen = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent().putExtra("Budget", listed)).setup().get();
        // Waits a fixed 40 rounds of 50 ms, about two seconds, with no condition to exit early;
        // the report here is expected to stay empty.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(listed.getTitle(), screen.titleView.getText().toString());
        // Only month and day of 0001/01/01 and 9999/12/29 are shown, giving 01/01 - 12/29.
        assertEquals("01/01 - 12/29", screen.dateView.getText().toString());
        assertEquals(0, screen.reportRows.size());
        assertEquals(screen.getString(com.milazo.parmismobile.R.string.max), screen.maxLabelView.getText().toString());
    }

    @Test
    public void anIncomeBudgetBelowItsOnlyMinimumShowsRed() {
        // Built and passed without saving. With a minimum of 1000 and a maximum of 0, only the
        // minimum bounds it.
        Budget income = new Budget();
        income.setTitle("Income");
        income.setAccountId(2);
        income.setParentId(2);
        income.setChildId(-1);
        income.setSubChildId(-1);
        income.setMinAmount("1000");
        income.setMaxAmount("0");
        income.setBeginDate("0001/01/01");
        income.setEndDate("9999/12/29");
        income.setEndDateRepeat("");
        BudgetReportActivity screen = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent().putExtra("Budget", income)).setup().get();
        // getCreatedFromResId names the resource the bar's drawable was loaded from, which must be
        // red_scrubber_progress.
        assertEquals(R.drawable.red_scrubber_progress,
                shadowOf(screen.seekBar.getProgressDrawable()).getCreatedFromResId());
    }

    /**
     * The 9000dp-tall screen lets the report list lay out its rows, so a first child exists to be
     * tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h9000dp")
    public void aTapOnARowOpensItsEntrysForm() throws Exception {
        AddIncomeTest.started();
        BudgetListTest.runningBudget();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // Adds Rent and Wallet accounts. Their ids go into the entry's fields and into the path
        // strings "1,<rent>,-1" and "3,<wallet>,-1".
        int rent = (int) db.addAccount("Rent", "", 0, 1, 1, 1, 1);
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        // One entry of 250000 between the two accounts; the opened form must carry this amount.
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, rent, 1, -1, wallet, 3, -1, 250000, "1403/05/10", "rent",
                " ", "", "1," + rent + ",-1", "3," + wallet + ",-1", "09:00");
        Budget listed = new BudgetGateway(RuntimeEnvironment.getApplication()).getBudgets("current", "5000/01/01").get(0);
        BudgetReportActivity screen = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent().putExtra("Budget", listed)).setup().get();
        // Polls until the list has at least one child view, up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && screen.reportList.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a finger's tap on the row's strip: down and up at its middle, through the window
        View strip = screen.reportList.getChildAt(0).findViewById(R.id.showpaybillrow_rows_Layout);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        // The strip's centre in window coordinates, because the events are dispatched from the
        // root view.
        float x = at[0] + strip.getWidth() / 2f, y = at[1] + strip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point go through the hierarchy's own dispatch, so whichever view
        // claims the touch handles it as it would a real tap.
        strip.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper's clock one second, so click work that the touch posted or
        // delayed gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddOutcomeTransaction.class.getName(), next.getComponent().getClassName());
        // The form receives the entry under "Edit Outcome Transaction", identified here by its
        // amount.
        assertEquals(250000, ((Transaction) next.getSerializableExtra("Edit Outcome Transaction")).getAmount(), 0.001);
    }
}
