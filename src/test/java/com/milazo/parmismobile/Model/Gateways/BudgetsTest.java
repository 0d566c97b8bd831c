/*
 * Robolectric test of a budget on account 1 for 1403/05/01 to 1403/05/31. A 500 transaction is
 * added inside that period. The test then reads the budget back by date with the amount spent:
 * current on 1403/05/15, past on 1403/06/01, and not future on that date.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Budget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Budgets: a budget on the costs root, read back as current, with the costs spent in it. */
@RunWith(RobolectricTestRunner.class)
public class BudgetsTest {

    @Test
    public void budgetIsSavedAndReadWithItsSpending() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        // The transaction is dated 1403/05/10, inside the budget period, so its 500 counts as
        // spending.
        db.addTransaction(1, 1, 0, 1, 1, 1, 3, 3, 3, 0, 500, "1403/05/10", "", "", "", "", "", "10:00");
        Budget budget = new Budget();
        budget.setAccountId(1);
        budget.setParentId(1);
        budget.setChildId(-1);
        budget.setSubChildId(-1);
        budget.setBeginDate("1403/05/01");
        budget.setEndDate("1403/05/31");
        budget.setEndDateRepeat("");
        // The amounts go in as text. "1000" comes back as "1000.0", so the gateway stores it as a
        // number.
        budget.setMaxAmount("1000");
        budget.setMinAmount("0");
        BudgetGateway budgets = new BudgetGateway(context);
        assertTrue(budgets.saveBudget(budget));
        // 1403/05/15 falls between the begin and end dates, so the budget counts as current.
        List<Budget> current = budgets.getBudgets("current", "1403/05/15");
        assertEquals(1, current.size());
        assertEquals("1000.0", current.get(0).getMaxAmount());
        // The spending equals the one 500 transaction.
        assertEquals(500, current.get(0).getSumTransaciton(), 0.001);
        // On 1403/06/01 the same budget has ended, so it is listed as past and not as future.
        assertEquals(1, budgets.getBudgets("past", "1403/06/01").size());
        assertTrue(budgets.getBudgets("future", "1403/06/01").isEmpty());
    }
}
