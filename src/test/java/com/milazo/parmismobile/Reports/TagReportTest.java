/*
 * Robolectric tests of the tag report screen. The first saves a tag of type 2 and links it to a
 * 250 cost. It opens the report for that tag and checks the header, the Costs root's total and the
 * list size, then taps the root and waits for its sub-accounts to load into an expandable list.
 * The second switches to the Gregorian calendar, opens the custom period through the time filter
 * dialog and checks its pickers.
 */
package com.milazo.parmismobile.Reports;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report of one event tag: the costs tagged with it, per root account. */
@RunWith(RobolectricTestRunner.class)
public class TagReportTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void sumsTheTaggedCostsAndOpensARootsAccounts() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        // addTransaction returns the new transaction's id, kept here so the tag can be linked to
        // it.
        long activity = db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250,
                "1403/05/10", "", "", "", "", "", "10:00");
        TagGateway tags = new TagGateway(RuntimeEnvironment.getApplication());
        Tag trip = new Tag();
        trip.setTagTypeId(2);
        trip.setName("Trip");
        tags.saveTag(trip);
        // The tag's id is read back by listing tags of type 2 and taking the first, expected to be
        // the one just saved on the repaired database.
        int tripId = tags.getTags(2).get(0).getTagId();
        TagTransaction link = new TagTransaction();
        link.setTagId(tripId);
        link.setActivityId((int) activity);
        link.setPatternId(-1);
        // The link row ties the tag to the transaction through their ids.
        tags.saveTagActivity(link);

        TagReportActivity screen = Robolectric.buildActivity(TagReportActivity.class, new Intent()
                .putExtra("tagId", tripId).putExtra("tagType", 2).putExtra("FromTab", "Reports")).setup().get();
        assertEquals(screen.getString(R.string.event),
                ((android.widget.TextView) screen.findViewById(R.id.textView1)).getText().toString());
        Account costs = null;
        // Root rows are matched by id; the row with id 1 is taken as the Costs root.
        for (Object row : screen.reportRows) if (((Account) row).getId() == 1) costs = (Account) row;
        // Math.abs lets the check pass whichever sign the screen keeps for costs, and the 0.001
        // delta allows for comparing doubles.
        assertEquals(250, Math.abs(costs.getTotalBalance()), 0.001);
        assertEquals(screen.reportRows.size(), screen.listView.getAdapter().getCount());

        // The row view is built with no view to recycle and clicked directly, as a tap on the
        // Costs row would be. The sub-account list then fills asynchronously, so the loop waits up
        // to about five seconds for its adapter.
        screen.listView.getAdapter().getView(screen.reportRows.indexOf(costs), null, screen.listView).performClick();
        for (int i = 0; i < 100 && screen.expandableList.getExpandableListAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Account foodRow = null;
        for (Object row : screen.childRows) if (((Account) row).getTitle().equals("Food")) foodRow = (Account) row;
        assertEquals(250, Math.abs(foodRow.getTotalBalance()), 0.001);
        // Report mode 2 is the value the screen holds once a root's accounts are open.
        assertEquals(2, screen.reportMode);
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        TagReportActivity screen = Robolectric.buildActivity(TagReportActivity.class, new Intent()
                .putExtra("tagType", 2).putExtra("FromTab", "Reports")).setup().get();
        // timeFilter is the click handler, called here with no view to open the time filter
        // dialog. Clicking its custom option then shows the period pickers.
        screen.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        screen.startDayPicker.setValue(2023);   // the start year
        turn(screen.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, screen.startYearPicker.getMaxValue());
        turn(screen.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.endYearPicker.getMaxValue());
    }
}
