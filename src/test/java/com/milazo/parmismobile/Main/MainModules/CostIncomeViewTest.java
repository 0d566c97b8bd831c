/*
 * Checks the home screen's expense and income lists against the homeWith fixture of 40 for bread
 * and 1500 of salary today. It reads each module's adapter, totals and transactions list, clicks
 * rows and buttons, and reads the intents they start from the application shadow. It steps the
 * date with the back, forward and weekly buttons and sums the pie's slice angles. Extra entries
 * are written after repairDataBase and before homeWith, so the module sees them when the home
 * screen loads.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.listeners.DateHelper;
import digits.DigitConverter;

/** The home screen's expense and income modules: today's entries with their total; a row opens the entry, + a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class CostIncomeViewTest {

    @Test
    public void todaysEntriesShowAndOpen() throws Exception {
        MainModuleHolder home = BalanceModuleTest.homeWith("costTransaction,incomeTransaction");
        CostIncomeView costs = home.costTransactionModule, incomes = home.incomeTransactionModule;
        assertEquals(2, costs.transactionsList.getAdapter().getCount()); // the entry, then the add row
        // The first adapter item is today's bread entry of 40.
        Transaction bread = (Transaction) costs.transactionsList.getAdapter().getItem(0);
        assertEquals(40, bread.getAmount(), 0.001);
        // Totals are normalized to Western digits: 40 of expenses and 1500 of income.
        assertEquals("40", DigitConverter.normalizeNumber(costs.totalText.getText().toString()));
        assertEquals("1500", DigitConverter.normalizeNumber(incomes.totalText.getText().toString()));
        assertEquals(View.GONE, costs.emptyLayout.getVisibility());
        assertFalse(costs.rootView.findViewById(R.id.titleEmpty).isShown()); // no "No expenses yet" beside the row

        // Tapping the first row starts AddOutcomeTransaction with the same transaction, matched by
        // id, under the "Edit Outcome Transaction" extra.
        costs.transactionsList.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddOutcomeTransaction.class.getName(), next.getComponent().getClassName());
        assertEquals(bread.getId(), ((Transaction) next.getSerializableExtra("Edit Outcome Transaction")).getId());

        // The income module's add button passes fromModule 1, and the module's current date as
        // dateModule.
        incomes.rootView.findViewById(R.id.addTransaction).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddTransaction.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fromModule", 0));
        assertEquals(incomes.currentDate.toString(), next.getStringExtra("dateModule"));
    }

    @Test
    public void daysStepBackAndForthAndTheWeekHoldsToday() throws Exception {
        DateHelper day = new DateHelper();
        // yesterday is DateHelper's date less one day, normalized, and it is the stored date of
        // the 75 taxi entry.
        day.subtractDays(1);
        String yesterday = DigitConverter.normalize(day.getToday().toString());
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 75, yesterday, "taxi",
                " ", "", "1,163,-1", "3,11,-1", "09:00");
        CostIncomeView costs = BalanceModuleTest.homeWith("costTransaction").costTransactionModule;

        // One step back shows yesterday: taxi comes first of the two items, and the title shows
        // yesterday in the locale's form.
        costs.rootView.findViewById(R.id.back).performClick();
        assertEquals("taxi", ((Transaction) costs.transactions.get(0)).getInfo());
        assertEquals(2, costs.transactions.size());
        assertEquals(DigitConverter.normalize(com.google.firebase.DateConversions.toLocaleDate(yesterday)), DigitConverter.normalize(costs.dateTitle.getText().toString()));
        // Stepping forward returns to today, with the bread entry first and the today label.
        costs.rootView.findViewById(R.id.forward).performClick();
        assertEquals("bread", ((Transaction) costs.transactions.get(0)).getInfo());
        assertEquals(costs.context.getString(R.string.today), costs.dateTitle.getText().toString());

        // The weekly view must still include today's bread entry, wherever in the list it falls.
        costs.weeklyButton.performClick();
        boolean bread = false;
        for (Object t : costs.transactions) bread |= "bread".equals(((Transaction) t).getInfo());
        assertTrue(bread);
    }

    @Test
    public void aSmallAccountWithTwoEntriesIsCountedOnceInThePie() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        for (String info : new String[]{"tea", "gum"})
            db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 1, BalanceModuleTest.today(), info,
                    " ", "", "1,163,-1", "3,11,-1", "09:00");
        CostIncomeView costs = BalanceModuleTest.homeWith("costTransaction").costTransactionModule;
        // Two entries of 1 on the same account make 2 beside the 40 of bread, 42 in all. The
        // slices' spans, offset less startAngle, must total 360 within 0.1 degrees, a total that a
        // repeated slice for that account would exceed.
        float whole = 0f; // 40 of bread, and 2 of the small account in the other slice
        for (app.budget.indicator.GaugeSegment slice : costs.pieView.slices) whole += slice.offset - slice.startAngle;
        assertEquals(360f, whole, 0.1f);
    }
}
