/*
 * Exercises the installments list opened from the operation tab, each test first storing plans
 * through AddInstallmentTest.addPlan. Rows are mostly read by creating and binding a holder for
 * each adapter position, where view type 0 marks a plan row. The tests cover opening a plan's
 * details, the filter bottom sheet found by its "filter" tag (also across a recreate and with a
 * picked start date), the screen's layout, deleting selected plans, the settled marker after a
 * full payment, closing search with back, and a one-day date range. Idling the main looper lets
 * posted fragment and layout work run before the asserts.
 */
package com.milazo.parmismobile.Installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.BottomSheetFilterInstallment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The installments list with its filter, as the operation tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentListTest {

    @Test
    public void listsThePlanOpensItAndFiltersOutTheUnsettled() {
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");

        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // row stays -1 until a title matches, which also ends the loop; item keeps that row's
        // bound view.
        int row = -1;
        View item = null;
        for (int i = 0; i < adapter.getItemCount() && row < 0; i++) {
            // Each position is bound into a fresh holder, so a row's views can be found whether or
            // not the recycler has laid that row out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.inst_title);
            if (title != null && "Car loan".equals(title.getText().toString())) {
                row = i;
                item = holder.itemView;
            }
        }
        // The show button starts DetailsInstallment with the plan's master ID in the "installment"
        // int extra.
        item.findViewById(R.id.ins_show).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsInstallment.class.getName(), opened.getComponent().getClassName());
        assertEquals(masterId, opened.getIntExtra("installment", -1));

        // Settled plans only: the unsettled loan leaves the list.
        list.findViewById(R.id.filter).performClick();
        // The sheet is added as a fragment, so the looper must run before findFragmentByTag can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        submitSettledOnly(list);
        assertEquals(InstallmentActivity.Status.FILTER, list.getStatus());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ly2).getVisibility());

        // Back while filtered returns the list to NORMAL status and hides ly2 again.
        list.onBackPressed();
        assertEquals(InstallmentActivity.Status.NORMAL, list.getStatus());
        assertEquals(View.GONE, list.findViewById(R.id.ly2).getVisibility());
    }

    /** Ticks "settled" alone in the open filter sheet and submits it. */
    private static void submitSettledOnly(InstallmentActivity list) {
        // The sheet is looked up by its "filter" tag on every call, so after a recreate this is
        // the instance held by the new activity.
        BottomSheetFilterInstallment sheet =
                (BottomSheetFilterInstallment) list.getSupportFragmentManager().findFragmentByTag("filter");
        sheet.tasvieCheckBox.setChecked(true);
        sheet.notTasvieCheckBox.setChecked(false);
        sheet.submitButton.performClick();
        // Idling after submit lets anything the submit posted to the main looper run before the
        // caller checks the status.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFilterSheetOpenWhileThePhoneTurnsStillFilters() {
        AddInstallmentTest.addPlan("Car loan");
        org.robolectric.android.controller.ActivityController<InstallmentActivity> screen = Robolectric.buildActivity(
                InstallmentActivity.class, new Intent().putExtra("FromTab", "Operation")).setup();
        screen.get().findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is open when the activity is recreated; the sheet fetched from the new
        // activity must still drive that activity into FILTER.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        InstallmentActivity list = screen.get();
        submitSettledOnly(list);
        assertEquals(InstallmentActivity.Status.FILTER, list.getStatus());
    }

    @Test
    public void aStartDatePickedInTheFilterSheetIsItsFrom() {
        AddInstallmentTest.addPlan("Car loan");
        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        list.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFilterInstallment sheet =
                (BottomSheetFilterInstallment) list.getSupportFragmentManager().findFragmentByTag("filter");
        // Tapping the start field opens the date dialog, whose submitDate button accepts the date
        // it shows.
        sheet.startDateText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();   // the picker opens on today
        String today = com.google.firebase.DateConversions.toLocaleDate(new app.listeners.DateHelper().getToday());
        // The field's text goes through DigitConverter.normalize before being compared with today
        // in locale form.
        assertEquals(today, digits.DigitConverter.normalize(sheet.startDateText.getText().toString()));
        assertEquals(today, list.getFilterModel().getStart());
        // Only the start was picked, so the model's end is still empty.
        assertEquals("", list.getFilterModel().getEnd());
    }

    @Test
    public void theListTakesTheRestOfTheScreenAndATitleOpensItsPlan() {
        AddInstallmentTest.addPlan("Car loan");

        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        // Idling lets the layout pass give the recycler its measured height before it is compared
        // with half of the decor view's.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        assertTrue(recycler.getHeight() > list.getWindow().getDecorView().getHeight() / 2);
        assertFalse(list.findViewById(R.id.btn_empty).isShown());
        View title = null;
        // Only laid-out children are searched here, unlike the bound-holder loops of the other
        // tests.
        for (int i = 0; i < recycler.getChildCount() && title == null; i++)
            title = recycler.getChildAt(i).findViewById(R.id.inst_title);
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        assertEquals(DetailsInstallment.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTrashDeletesTheSelectedPlansWithTheirEntries() {
        AddInstallmentTest.addPlan("Car loan");
        AddInstallmentTest.addPlan("Phone");
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Activity"));   // the loans' entries

        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> plans = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Only type-0 holders are plan rows; the two stored plans must give exactly two of
            // them.
            if (adapter.getItemViewType(i) == 0) plans.add(holder.itemView);
        }
        assertEquals(2, plans.size());
        // A long click on the first plan selects it and a plain click adds the second; the trash
        // then asks for confirmation in a dialog.
        plans.get(0).performLongClick();
        plans.get(1).performClick();
        list.findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();

        // Deleting removes both plans and their Activity rows, empties the adapter and hides the
        // trash again.
        assertTrue(db.getInstallments().isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Activity"));
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.trash).getVisibility());
    }

    @Test
    public void aPlanPaidInFullIsListedAsSettled() {
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // The box account is handed back as the payment source through the result given to the
        // picker's intent below.
        int box = (int) db.addAccount("Salary box", "", 0, 1, 1, 3, 1, "defaultpic");
        InstallmentTransactionActivity pay = Robolectric.buildActivity(InstallmentTransactionActivity.class, new Intent()
                .putExtra("FullPayMode", true).putExtra("masterID", masterId).putExtra("amount", 1200000.0)).setup().get();
        pay.findViewById(R.id.inst_rec_from).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        shadowOf(pay).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, box, -1}).putExtra("data2", new String[]{"Cash", "Salary box", ""}));
        pay.findViewById(R.id.submit).performClick();
        assertEquals(12, db.getInstPayedCount(masterId));

        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        // Empty start and end dates, settled on and unsettled off.
        list.filterInstallments(new com.milazo.parmismobile.Model.ModelFilterInstallment("", "", true, false));   // the settled plans
        RecyclerView recycler = list.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        View item = null;
        for (int i = 0; i < adapter.getItemCount() && item == null; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (adapter.getItemViewType(i) == 0) item = holder.itemView;
        }
        // The first plan row shows the tasvie marker and hides nottasvie.
        assertEquals(View.VISIBLE, item.findViewById(R.id.tasvie).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.nottasvie).getVisibility());
    }

    @Test
    public void backClosesAnOpenSearchAndStaysOnTheList() {
        AddInstallmentTest.addPlan("Car loan");
        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        // Opening search hides the page title; back restores it and leaves the activity running.
        list.findViewById(R.id.search).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.income_page_title_tv1).getVisibility());

        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.income_page_title_tv1).getVisibility());
    }

    @Test
    public void aOneDayRangeOnTheReceivedDateKeepsThePlan() {
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        String received = new DBContext(RuntimeEnvironment.getApplication()).getInstallmentByID(masterId).getDateRecive();
        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();

        // Start and end are both the plan's received date with both flags on; the plan still being
        // counted shows the range includes its own ends.
        list.filterInstallments(new com.milazo.parmismobile.Model.ModelFilterInstallment(received, received, true, true));
        RecyclerView.Adapter adapter = ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter();
        int plans = 0;
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) == 0) plans++;
        assertEquals(1, plans);
    }
}
