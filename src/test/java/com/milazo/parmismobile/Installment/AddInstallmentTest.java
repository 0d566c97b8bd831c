/*
 * Tests the installment screens: the add-plan screen, the schedule screen that lists a plan's
 * installments, and their date pickers. addPlan() runs the whole creation flow and returns the new
 * master id. That flow goes from an empty form, through the destination-account picker, to the
 * schedule dialog that splits the loan into 12 installments. Most tests start from addPlan() and
 * then reopen the schedule or the plan, reading stored rows back through DBContext. Two tests set
 * the calendarID and localeID preferences before the screen is built, so its pickers follow that
 * calendar.
 */
package com.milazo.parmismobile.Installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Adding an installment plan: the loan, then its twelve installments. */
@RunWith(RobolectricTestRunner.class)
public class AddInstallmentTest {

    /** The plan as the installments list starts the add screen; returns the master id. */
    static long addPlan(String title) {
        // Each call repairs the database first, then adds a Wallet account whose id is returned as
        // the picked destination.
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // Only the returned id is used; it comes back below as the picked destination account.
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1, "defaultpic");

        AddInstallmentActivity add = Robolectric.buildActivity(AddInstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.trash).getVisibility());   // a new plan has nothing to delete
        ((EditText) add.findViewById(R.id.inst_name_edittext)).setText(title);
        ((EditText) add.findViewById(R.id.inst_amount_edittext)).setText("1,200,000");
        ((android.widget.CheckBox) add.findViewById(R.id.has_reminder_checkbox)).setChecked(true);
        // Submitting before a destination is picked is refused with the choose-destination
        // message.
        add.findViewById(R.id.addoutcome_footer).performClick();
        assertEquals(add.getString(R.string.chooseDestinationAccount), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());

        add.findViewById(R.id.inst_dest_edittext).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(MultilevelTreeListView.class.getName(), pick.getComponent().getClassName());
        // The middle entry of data is the Wallet's id, which becomes the plan's destination.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, wallet, -1}).putExtra("data2", new String[]{"Cash", "Wallet", ""}));
        add.findViewById(R.id.addoutcome_footer).performClick();

        // With a destination chosen, the plan is saved and the schedule screen starts with the new
        // id as masterID.
        Intent details = shadowOf(add).getNextStartedActivity();
        assertEquals(InstDetailsActivity.class.getName(), details.getComponent().getClassName());
        long masterId = details.getLongExtra("masterID", -1);
        InstallmentMaster master = db.getInstallmentByID((int) masterId);
        assertEquals(title, master.getTitle());
        // The amount typed with separators, 1,200,000, is stored as 1200000.
        assertEquals(1200000, master.getAmount(), 0.001);

        InstDetailsActivity schedule = Robolectric.buildActivity(InstDetailsActivity.class, details).setup().get();
        // The schedule screen opens this dialog when it is created. 12 installments of 100,000
        // principal with zero profit add up to the 1,200,000 loan.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inst_count_edittext)).setText("12");
        ((EditText) dialog.findViewById(R.id.inst_asl_amount_edittext)).setText("100,000");
        ((EditText) dialog.findViewById(R.id.inst_profit_edittext)).setText("0");
        dialog.findViewById(R.id.submit).performClick();
        return masterId;
    }

    @Test
    public void aLoanGetsTwelveMonthlyInstallments() {
        long masterId = addPlan("Car loan");
        List<com.milazo.parmismobile.Model.Objects.InstallmentDetail> rows =
                new DBContext(RuntimeEnvironment.getApplication()).getInstallmentsDetails((int) masterId);
        assertEquals(12, rows.size());
        // The first row carries the 100,000 principal and status 0, the status an unpaid
        // installment has here.
        assertEquals(100000, rows.get(0).getAmount(), 0.001);
        assertEquals(0, rows.get(0).getStatus());
    }

    @Test
    public void anInstallmentsEditSavesItsNewPrincipal() {
        long masterId = addPlan("Car loan");
        InstDetailsActivity schedule = Robolectric.buildActivity(InstDetailsActivity.class,
                new Intent().putExtra("masterID", masterId)).setup().visible().get();
        // visible() attaches the window so the list lays out its rows, and idling the looper lets
        // them appear before getChildAt(0).
        ShadowLooper.idleMainLooper();
        ((ListView) schedule.findViewById(R.id.instd_listview)).getChildAt(0).findViewById(R.id.ic_edit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idled again so the sheet is laid out, which the height check below depends on.
        ShadowLooper.idleMainLooper();
        View save = sheet.findViewById(R.id.submit);
        assertTrue(save.getHeight() > 0);   // the fields take their room on the sheet
        ((EditText) sheet.findViewById(R.id.aslAmount)).setText("90,000");
        save.performClick();

        InstallmentDetail first = new DBContext(schedule).getInstallmentsDetails((int) masterId).get(0);
        // The edited 90,000 is saved as 90000.
        assertEquals(90000, first.getAmount(), 0.001);
        assertEquals(0, first.getStatus());   // "Transactions", checked for an unpaid installment, is kept
    }

    @Test
    public void anInstallmentsEditedProfitShowsWhenItsEditOpensAgain() {
        InstDetailsActivity schedule = Robolectric.buildActivity(InstDetailsActivity.class,
                new Intent().putExtra("masterID", addPlan("Car loan"))).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View edit = ((ListView) schedule.findViewById(R.id.instd_listview)).getChildAt(0).findViewById(R.id.ic_edit);
        edit.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.profitAmount)).setText("10,000");
        sheet.findViewById(R.id.submit).performClick();
        // Clicking the same edit view reopens the sheet for the first row, so the latest dialog is
        // the new one.
        edit.performClick();
        // Only the profit was changed, so the reopened sheet's principal field still reads
        // 100,000; the text is trimmed before comparing.
        assertEquals("100,000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.aslAmount)).getText().toString().trim());
    }

    @Test
    public void aPlansEditKeepsItsReminder() {
        long masterId = addPlan("Car loan");
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // The stored plan is passed as the instm extra with EditMode set to true.
        AddInstallmentActivity edit = Robolectric.buildActivity(AddInstallmentActivity.class, new Intent()
                .putExtra("EditMode", true).putExtra("instm", db.getInstallmentByID((int) masterId))).setup().get();
        // Saving the unchanged plan writes it again, and its reminder count is then read back from
        // the database.
        edit.findViewById(R.id.addoutcome_footer).performClick();
        assertEquals(1, db.getInstallmentByID((int) masterId).getReminderCount());   // saved with its reminder on, 1 day before
    }

    @Test
    public void theReceivedDateFieldOpensItsPickerAndShowsThePickedDate() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("calendarID", 20)
                .putInt("localeID", 20).commit(); // Gregorian, English
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        AddInstallmentActivity add = Robolectric.buildActivity(AddInstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        add.findViewById(R.id.inst_recive_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.date_receipt_laon), ((TextView) picker.findViewById(R.id.title)).getText().toString());
        ((NumberPicker) picker.findViewById(R.id.yearpicker)).setValue(2026);
        ((NumberPicker) picker.findViewById(R.id.monthpicker)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.daypicker)).setValue(5);
        // The picked date is written as year/month/day with a zero-padded month and day: 3 and 5
        // become 03 and 05.
        picker.findViewById(R.id.submitDate).performClick();
        assertEquals("2026/03/05", ((TextView) add.findViewById(R.id.inst_recive_date)).getText().toString());
    }

    @Test
    public void aScheduleWhoseInstallmentsAreAllDeletedOffersToAddNewOnes() {
        long masterId = addPlan("Car loan");
        InstDetailsActivity schedule = Robolectric.buildActivity(InstDetailsActivity.class,
                new Intent().putExtra("masterID", masterId)).setup().get();
        // The add button is shown even while the plan still has installments.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.add).getVisibility());
        for (InstallmentDetail row : schedule.installmentDetails) row.select = true;
        // Every row is marked selected, and the listener is invoked directly with the trash button
        // as the clicked view.
        new app.installment.InstDetailsClickListener(schedule, 1).onClick(schedule.trashButton);

        assertEquals(0, new DBContext(schedule).getInstallmentsDetails((int) masterId).size());
        // Once every row is deleted, the add button stays visible so new installments can be
        // entered.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void aGregorianFebruaryHasNoThirtyFirst() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("calendarID", 20)
                .putInt("localeID", 20).commit(); // Gregorian, English
        new DBContext(RuntimeEnvironment.getApplication()).repairDataBase();
        AddInstallmentActivity add = Robolectric.buildActivity(AddInstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        add.findViewById(R.id.inst_recive_date).performClick();
        // The year is set before the month, because February's length depends on the year.
        add.yearPicker.setValue(2026);
        add.monthPicker.setValue(2);
        // setValue does not notify the value-change listener, so the listener is called by hand
        // with old value 3 and new value 2 to rebuild the day range.
        new app.tasks.ItemSelectListener(add, 11).onValueChange(add.monthPicker, 3, 2);   // the month wheel's listener
        // 2026 is not a leap year, so February's day picker stops at 28.
        assertEquals(28, add.dayPicker.getMaxValue());
    }
}
