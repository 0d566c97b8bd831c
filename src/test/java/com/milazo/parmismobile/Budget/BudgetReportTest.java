package com.milazo.parmismobile.Budget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Budget listed = new BudgetGateway(RuntimeEnvironment.getApplication()).getBudgets("current", "5000/01/01").get(0);
        BudgetReportActivity screen = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent().putExtra("Budget", listed)).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(listed.getTitle(), screen.titleView.getText().toString());
        assertEquals("01/01 - 12/29", screen.dateView.getText().toString());
        assertEquals(0, screen.reportRows.size());
        assertEquals(screen.getString(com.milazo.parmismobile.R.string.max), screen.maxLabelView.getText().toString());
    }
}
