package com.milazo.parmismobile.Budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Adding a budget: pick the costs account, type a ceiling, save; the row is read back. */
@RunWith(RobolectricTestRunner.class)
public class AddBudgetTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void savesTheBudgetOfTheChosenAccount() throws Exception {
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        activity.findViewById(R.id.budget_select_account).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, -1, -1})
                .putExtra("accounts", new String[]{"", "", "Costs"}));
        activity.maxAmountInput.setText("5000");
        activity.findViewById(R.id.budget_submit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        List<Budget> budgets = new BudgetGateway(activity).getBudgets("current", activity.beginDate);
        assertEquals(1, budgets.size());
        assertEquals(1, budgets.get(0).getAccountId());
        assertEquals("5000.0", budgets.get(0).getMaxAmount());
    }
}
