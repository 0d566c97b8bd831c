/*
 * Prepares a database with fiscal year 1 and two cost transactions from one wallet, 250 for food
 * and 750 for rent, dated on the charts' own start date. It then opens the charts from the reports
 * tab and selects the second tab. The test waits, up to 200 rounds of 25 ms with the main looper
 * idled, until the categories fragment has a RecyclerView with an adapter. It then lays that view
 * out and reads the two row titles.
 */
package com.milazo.parmismobile.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.NewChartBalancePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charts' categories page, as the reports tab opens it: each cost category of the month with its share. */
@RunWith(RobolectricTestRunner.class)
public class CategoryReportTest {

    private static NewChartBalancePageActivity openCharts() {
        return Robolectric.buildActivity(NewChartBalancePageActivity.class, new Intent().putExtra("FromTab", "Reports")).setup().get();
    }

    @Test
    public void costCategoriesAreListedLargestFirstWithTheirShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyDatabaseHelper db = new MyDatabaseHelper(app);
        db.repairDataBase();
        // commit writes synchronously, so the fiscal id is in place before the charts screen is
        // built.
        app.getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
        // A throwaway charts screen is opened only to read its start date, so the transactions
        // fall on a day the report covers.
        String day = openCharts().startDate;
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        int rent = (int) db.addAccount("Rent", "", 0, 1, 1, 1, 1);
        // Of the 1000 spent, rent's 750 is 75% and food's 250 is 25%, so rent must come first and
        // each title carries its share.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, day, "lunch", "", "", "", "", "10:00");
        db.addTransaction(0, 1, 0, wallet, wallet, 3, rent, rent, 1, 0, 750, day, "rent", "", "", "", "", "11:00");

        NewChartBalancePageActivity screen = openCharts();
        screen.tabLayout.getTabAt(1).select();
        for (int i = 0; i < 200 && (screen.categoriesFragment.dataRecyclerview == null
                || screen.categoriesFragment.dataRecyclerview.getAdapter() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = screen.categoriesFragment.dataRecyclerview;
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Rent  (%75)", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Food  (%25)", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle)).getText().toString());
    }
}
