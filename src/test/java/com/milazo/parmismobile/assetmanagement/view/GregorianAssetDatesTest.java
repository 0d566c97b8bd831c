/*
 * Checks asset dates when the app is set to the Gregorian calendar. Before each test the calendar
 * type is switched, and one Apple purchase is stored today. The tests then check the same pattern
 * in three places. Screens show dates converted with DateConversions.toLocaleDate, while filters
 * and report extras keep the DateHelper date string. This covers the transactions filter sheet,
 * the turnover report's default range and its day pickers.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.DateHelper;
import digits.DigitConverter;

/** Under the Gregorian calendar the goods' date ranges are shown Gregorian and searched as the stored solar dates. */
@RunWith(RobolectricTestRunner.class)
public class GregorianAssetDatesTest {

    private Goods apple;
    /**
     * The DateHelper date string that filters and report extras are compared with. It is computed
     * once per test instance.
     */
    private final String today = new DateHelper().getDateString();

    @Before
    public void buyTodayUnderTheGregorianCalendar() throws Exception {
        // The calendar type is set before any activity is built, so every screen in the test
        // starts under the Gregorian calendar.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        apple = AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1), apple, "2500");
    }

    /** Opens the list's filter sheet and picks today as its start and end. */
    static BottomSheetFilterAssetsTransactions filterFromTodayToToday(AssetTransactionsActivity list) {
        list.findViewById(R.id.filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BottomSheetFilterAssetsTransactions sheet = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFilterAssetsTransactions) sheet = (BottomSheetFilterAssetsTransactions) f;
        }
        // Each date view opens the date dialog, which is submitted without changes. The asserts
        // then show that this picks today for both ends.
        for (TextView date : new TextView[]{sheet.startDateView, sheet.endDateView}) {
            date.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submitDate).performClick();
        }
        return sheet;
    }

    @Test
    public void transactionsFilteredFromTodayToTodayFindThePurchase() throws Exception {
        AssetTransactionsActivity list = Robolectric.buildActivity(AssetTransactionsActivity.class).setup().get();
        BottomSheetFilterAssetsTransactions sheet = filterFromTodayToToday(list);
        // The shown start date is compared after converting it to English digits, so the digit
        // script used on screen does not matter.
        assertEquals(DateConversions.toLocaleDate(today), DigitConverter.toEnglishDigits(sheet.startDateView.getText().toString()));
        assertEquals(today, sheet.getFilter().getStartDate());
        sheet.getView().findViewById(R.id.ok).performClick();
        // The filtered list is filled asynchronously, so the test waits for a value before
        // counting the one purchase.
        GoodsTest.waitFor(() -> list.assetTransactionsViewModel.getFilteredTransactions().getValue() != null);
        assertEquals(1, list.assetTransactionsViewModel.getFilteredTransactions().getValue().size());
    }

    @Test
    public void turnoverReportDefaultsToTodaysStoredDate() throws Exception {
        AssetsTurnoverReportActivity report = Robolectric.buildActivity(AssetsTurnoverReportActivity.class).setup().get();
        // With no range chosen, the title shows today's local date as both the start and the end.
        assertEquals(DateConversions.toLocaleDate(today) + " - " + DateConversions.toLocaleDate(today), DigitConverter.toEnglishDigits(report.timeTitle.getText().toString()));
        report.findViewById(R.id.report_accselector_btn).performClick();
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Goods", apple));
        // The footer starts the report screen. The start date in its extras must be the DateHelper
        // string, not the Gregorian text shown.
        report.findViewById(R.id.footer).performClick();
        Intent show = shadowOf(report).getNextStartedActivity();
        assertEquals(today, show.getStringExtra("StartDate"));

        ShowAssetsTurnoverReportActivity shown = Robolectric.buildActivity(ShowAssetsTurnoverReportActivity.class, show).setup().get();
        // The adapter may not exist or may throw until loading finishes, so a RuntimeException
        // counts as not ready.
        GoodsTest.waitFor(() -> {
            try {
                return shown.assetsTurnoverAdapter.getItems().size() == 1;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        assertEquals(1, shown.assetsTurnoverAdapter.getItems().size());
    }

    @Test
    public void turnoverDayPickersTakeTheGregorianMonthsLength() {
        AssetsTurnoverReportActivity report = Robolectric.buildActivity(AssetsTurnoverReportActivity.class).setup().get();
        report.timeTitle.performClick();
        // The year is set before the month is turned, so the month lengths checked below are those
        // of 2023.
        report.getStartYearPicker().setValue(2023);
        turn(report.getStartMonthPicker(), 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, report.getStartDayPicker().getMaxValue());
        turn(report.getEndMonthPicker(), 11, 12);   // December has 31
        assertEquals(31, report.getEndDayPicker().getMaxValue());
    }
}
