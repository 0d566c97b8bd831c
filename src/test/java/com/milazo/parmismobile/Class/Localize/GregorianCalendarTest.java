/*
 * Runs screens and helpers under the Gregorian calendar, set by the @Before method after a
 * database repair. It checks two sides of each date: the text a view shows, converted to English
 * digits by shown and compared with DateConversions.toLocaleDate, and the value the screen keeps,
 * which must equal the stored solar form. Pickers are submitted untouched, so each should yield
 * today. The month-stepping test later switches to Shamsi itself.
 */
package com.milazo.parmismobile.Class.Localize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Budget.BudgetReportActivity;
import com.milazo.parmismobile.FilterTransactionAdvance;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Main.newui.HomeTest;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;
import com.milazo.parmismobile.Reports.PayBillPageActivity;
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi;
import com.milazo.parmismobile.adapter.MultiRowAdapter;
import com.milazo.parmismobile.adapter.InstallmentAdapter;
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactionsNewUi;
import com.milazo.parmismobile.fragments.FragmentTransactionAdvance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import app.listeners.DateHelper;
import digits.DigitConverter;

/**
 * Under the Gregorian calendar a date the user picks or a screen offers is stored as the solar
 * date, and a stored solar date is shown Gregorian, as the solar calendar shows and stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class GregorianCalendarTest {

    /**
     * Today in the stored solar form. The pickers below open on today, so submitting them
     * untouched must give back this value.
     */
    private final String today = new DateHelper().getDateString();

    /**
     * Runs before each test: the database is repaired and the calendar choice is stored, so every
     * test starts under Gregorian.
     */
    @Before
    public void useTheGregorianCalendar() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
    }

    /**
     * Locale digits are turned into English digits so the shown text can be compared with plain
     * strings.
     */
    private static String shown(TextView view) {
        return DigitConverter.toEnglishDigits(view.getText().toString());
    }

    @Test
    public void entriesFilterKeepsThePickedDayAsTheStoredDate() {
        // The idles let the tab switch and the filter sheet's fragment transaction run. The sheet
        // is then found among the attached fragments.
        NewMainActivity home = HomeTest.startHome();
        home.findViewById(R.id.transactions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.transactionFragment.filterIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFilterTransactionsNewUi sheet = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFilterTransactionsNewUi) sheet = (BottomSheetFilterTransactionsNewUi) f;
        }
        // The start field opens the date dialog, and submitting it untouched picks today.
        sheet.start.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        assertEquals(DateConversions.toLocaleDate(today), shown(sheet.start));
        assertEquals(today, sheet.getFilter().getStartDate());
    }

    @Test
    public void theAdvancedFilterKeepsThePickedDayAsTheStoredDate() {
        // The screen is opened with pos 3 and the default filter from AllTransactionFragmentNewUi.
        FilterTransactionAdvance screen = Robolectric.buildActivity(FilterTransactionAdvance.class, new Intent().putExtra("pos", 3)
                .putExtra("filter", AllTransactionFragmentNewUi.Companion.createDefaultFilter())).setup().get();
        FragmentTransactionAdvance advance = screen.advanceFragment;
        advance.startDateView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        assertEquals(DateConversions.toLocaleDate(today), shown(advance.startDateView));
        assertEquals(today, advance.filter.getStartDate());
        advance.submitButton.performClick();
        // Submitting the advanced filter finishes with result code 11.
        assertEquals(11, shadowOf(screen).getResultCode());
    }

    @Test
    public void billsRangeIsTheStoredDateOfTheDefaultAndOfThePickedDays() {
        PayBillPageActivity page = Robolectric.buildActivity(PayBillPageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // The bills page's default range is today to today, shown as two locale dates joined by "
        // - ".
        assertEquals(today, page.startDate);
        assertEquals(DateConversions.toLocaleDate(today) + " - " + DateConversions.toLocaleDate(today), shown(page.timeTitle));
        page.timeTitle.performClick();
        // Confirming the range dialog untouched keeps both ends at today.
        ShadowDialog.getLatestDialog().findViewById(R.id.timepicker_dialog_ok).performClick();
        assertEquals(today, page.startDate);
        assertEquals(today, page.endDate);
    }

    @Test
    public void theExportFormAndTheExportedFilesShowTheChosenCalendar() throws Exception {
        ExcelAccountPickerActivity form = Robolectric.buildActivity(ExcelAccountPickerActivity.class).setup().get();
        // The export form's end date starts at today, shown Gregorian and kept solar.
        assertEquals(DateConversions.toLocaleDate(today), shown(form.endDateButton));
        assertEquals(today, form.endDate);
        form.startDateButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        assertEquals(DateConversions.toLocaleDate(today), shown(form.startDateButton));

        // An empty file in the cache directory is given a known modification time.
        // GregorianCalendar months are zero-based, hence Calendar.DECEMBER.
        File exported = new File(RuntimeEnvironment.getApplication().getCacheDir(), "costs.xls");
        exported.createNewFile();
        exported.setLastModified(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 10, 30).getTimeInMillis());
        ListView list = new ListView(form);
        View row = new MultiRowAdapter(form, Collections.singletonList(exported)).getView(0, null, list);
        // The file row shows that local time as "2026/12/15 10:30".
        assertEquals("2026/12/15 10:30", shown(row.findViewById(R.id.excel_rows_date)));
    }

    @Test
    public void aMonthlyPlanStepsMonthsOfTheChosenCalendar() {
        DateHelper plan = new DateHelper();
        // setDate takes a solar date. Under Gregorian, addMonth steps a Gregorian month:
        // 2026/12/15 becomes 2027/01/15.
        plan.setDate(1405, 9, 24); // 2026/12/15
        plan.addMonth();
        assertEquals("2027/01/15", plan.getGregorianDate());
        // January 31 plus a month clamps to February 28, since 2027 is not a leap year.
        plan.setDate(1405, 11, 11); // 2027/01/31: February has no 31st
        plan.addMonth();
        assertEquals("2027/02/28", plan.getGregorianDate());

        // Under Shamsi the same start steps a solar month: 1405/09/24 becomes 1405/10/24.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Shamsi);
        plan.setDate(1405, 9, 24);
        plan.addMonth();
        assertEquals("1405/10/24", plan.getDateString());
    }

    @Test
    public void dateHeadersShowTheStoredDateInTheChosenCalendar() {
        // The plan is handed to the adapter directly, while its first installment, dated
        // 1405/09/24, is written to the database.
        InstallmentMaster plan = new InstallmentMaster();
        plan.setID(1);
        plan.setTitle("Car loan");
        plan.setDateRecive("1405/09/24");
        plan.setDateBegin("1405/09/24");
        InstallmentDetail first = new InstallmentDetail();
        first.setMasterID(1);
        first.setDate("1405/09/24");
        new DBContext(RuntimeEnvironment.getApplication()).insertInstallmentDetail(first, 0, 0);
        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        InstallmentAdapter plans = new InstallmentAdapter(Collections.singletonList(plan), list, null);
        // Position 0 is bound as a header and position 1 as an installment row, each with the view
        // type the adapter reports.
        RecyclerView.ViewHolder header = plans.createViewHolder(list.findViewById(R.id.recycler), plans.getItemViewType(0));
        plans.onBindViewHolder(header, 0);
        // The header shows the stored 1405/09/24 as "15 Dec  2026", with two spaces before the
        // year.
        assertEquals("15 Dec  2026", shown(header.itemView.findViewById(R.id.text1)));
        RecyclerView.ViewHolder row = plans.createViewHolder(list.findViewById(R.id.recycler), plans.getItemViewType(1));
        plans.onBindViewHolder(row, 1);
        assertEquals("15", shown(row.itemView.findViewById(R.id.inst_period)).split(" ")[0]); // the plan's day of each month

        Budget budget = new Budget();
        budget.setTitle("Costs");
        // A budget from 1405/09/10 to 1405/10/09; the report is only created, not resumed, before
        // its date line is read.
        budget.setBeginDate("1405/09/10");
        budget.setEndDate("1405/10/09");
        BudgetReportActivity report = Robolectric.buildActivity(BudgetReportActivity.class,
                new Intent().putExtra("Budget", budget)).create().get();
        // The range is shown as Gregorian month/day pairs, 12/01 to 12/30.
        assertEquals("12/01 - 12/30", shown(report.dateView));

        // The message is stored with a Gregorian timestamp, and its day header shows that day.
        com.milazo.parmismobile.AppMessage.MessageTest.storeMessage("2026-12-14 10:00:00");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView messageList = messages.findViewById(R.id.recycler_view);
        RecyclerView.Adapter rows = messageList.getAdapter();
        RecyclerView.ViewHolder day = rows.createViewHolder(messageList, rows.getItemViewType(0));
        rows.onBindViewHolder(day, 0);
        assertEquals("14 Dec  2026", shown(day.itemView.findViewById(R.id.text2)).split(" - ")[1]); // after the weekday
    }
}
