/*
 * Checks the budgets screen: a budget saved through BudgetGateway appears in the second fragment's
 * list, not the third, and its details button starts the report screen. runningBudget is shared
 * with the report tests. BudgetActivity fills its fragments' lists after setup, so the test polls
 * the main looper until both adapters exist before asserting.
 */
package com.milazo.parmismobile.Budget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The budgets list: a running budget shows under "current" only, and its row opens its report. */
@RunWith(RobolectricTestRunner.class)
public class BudgetListTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    /**
     * Spans 0001/01/01 to 9999/12/29, so any current date falls inside it. It is saved, and the
     * object as built here is returned.
     */
    static Budget runningBudget() {
        Budget b = new Budget();
        b.setTitle("Costs");
        b.setAccountId(1);
        b.setParentId(1);
        b.setChildId(-1);
        b.setSubChildId(-1);
        b.setMinAmount("0");
        b.setMaxAmount("5000");
        b.setBeginDate("0001/01/01");
        b.setEndDate("9999/12/29");
        b.setEndDateRepeat("");
        new BudgetGateway(RuntimeEnvironment.getApplication()).saveBudget(b);
        return b;
    }

    @Test
    public void theRunningBudgetIsListedAndOpensItsReport() throws Exception {
        runningBudget();
        BudgetActivity screen = Robolectric.buildActivity(BudgetActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        // Waits up to 100 rounds of 50 ms for both fragments to exist and both lists to have
        // adapters, since the fragments may still be null at first.
        for (int i = 0; i < 100 && (screen.secondFragment == null || screen.secondFragment.listView.getAdapter() == null
                || screen.thirdFragment == null || screen.thirdFragment.listView.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty third list shows the running budget is listed only under current.
        assertEquals(0, screen.thirdFragment.listView.getAdapter().getCount());
        ListAdapter current = screen.secondFragment.listView.getAdapter();
        assertEquals(1, current.getCount());
        // No row is passed for reuse, so the adapter inflates a fresh one.
        View row = current.getView(0, null, screen.secondFragment.listView);
        assertEquals(screen.getString(R.string.max), ((TextView) row.findViewById(R.id.txtMax)).getText().toString());
        // Drawn once, the row is handed back when the list scrolls, as a recycled row is.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        // Passes the laid-out row back as convertView, so the click below goes through the
        // adapter's reuse path.
        row = current.getView(0, row, screen.secondFragment.listView);
        row.findViewById(R.id.details).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BudgetReportActivity.class.getName(), next.getComponent().getClassName());
        // The report receives the budget itself in the Budget extra, with account id 1 as saved.
        assertEquals(1, ((Budget) next.getSerializableExtra("Budget")).getAccountId());
    }
}
