/*
 * Each test that needs data first adds an Apple goods item and buys it for 2500 through the
 * purchase form opened from the add sheet, using the purchase test's helpers. The report screens
 * are built with Robolectric, and because their lists load asynchronously, the tests wait through
 * GoodsTest.waitFor before reading adapters or the weighted-cost LiveData. The date tests switch
 * the app to the Gregorian calendar and set a fixed day on each screen's converter. They then open
 * the period dialog through timeFilter(null), tap an entry, and read the range end the screen
 * keeps as year/month/day text.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The asset reports after one purchase: the transactions list, the turnover report, the inventory count and price reports, the goods screen's weighted cost. */
@RunWith(RobolectricTestRunner.class)
public class AssetReportsTest {

    /**
     * Returns the goods so tests can compare its id; the purchase goes through the first button of
     * the add sheet.
     */
    private static Goods bought() throws Exception {
        Goods apple = AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1), apple, "2500");
        return apple;
    }

    @Test
    public void transactionsListShowsThePurchaseAndFilterWantsDates() throws Exception {
        bought();
        AssetTransactionsActivity list = Robolectric.buildActivity(AssetTransactionsActivity.class).setup().get();
        GoodsTest.waitFor(() -> list.assetTransactionAdapter.getItemCount() == 1);
        assertEquals(1, list.assetTransactionAdapter.getItemCount());
        // The single row is the purchase, and its amount matches the 2500 paid.
        assertEquals(2500, list.assetTransactionAdapter.getTransactions().get(0).getAmount(), 0.001);

        // Opening the filter sheet and pressing ok with no dates set must bring up the error
        // dialog with the empty-date message.
        list.findViewById(R.id.filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet is found among the activity's fragments by its type and pressed there.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFilterAssetsTransactions) f.getView().findViewById(R.id.ok).performClick();
        }
        android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_textbody);
        assertEquals(list.getString(R.string.message_date_is_empty), message.getText().toString());
    }

    @Test
    public void turnoverReportOfTheGoods() throws Exception {
        Goods apple = bought();
        AssetsTurnoverReportActivity report = Robolectric.buildActivity(AssetsTurnoverReportActivity.class).setup().get();
        // Before any goods is chosen, pressing the footer must start nothing.
        report.findViewById(R.id.footer).performClick();
        assertEquals(null, shadowOf(report).getNextStartedActivity());
        report.findViewById(R.id.report_accselector_btn).performClick();
        // Feeds the selector's started intent back as an OK result carrying the goods, as the
        // picker screen would on return.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Goods", apple));
        report.findViewById(R.id.footer).performClick();
        Intent show = shadowOf(report).getNextStartedActivity();
        // The footer now opens the report screen with the goods' id as the id extra.
        assertEquals(apple.getId(), show.getIntExtra("id", 0));

        ShowAssetsTurnoverReportActivity shown = Robolectric.buildActivity(ShowAssetsTurnoverReportActivity.class, show).setup().get();
        // Reading the items can throw while the adapter is not ready yet; that counts as not done,
        // so the wait keeps polling.
        GoodsTest.waitFor(() -> {
            try {
                return shown.assetsTurnoverAdapter.getItems().size() == 1;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        assertEquals(1, shown.assetsTurnoverAdapter.getItems().size());
        // One unit was bought, so the turnover row counts 1.
        assertEquals(1, shown.assetsTurnoverAdapter.getItems().get(0).getCount(), 0.001);
    }

    @Test
    public void inventoryCountAndPrice() throws Exception {
        bought();
        AssetsInventoryReportActivity report = Robolectric.buildActivity(AssetsInventoryReportActivity.class).setup().get();
        // The count and price tabs each fill their own adapter, so each one is waited for in turn.
        GoodsTest.waitFor(() -> !report.getCountReportFragment().assetsInventoryItemAdapter.items.isEmpty());
        GoodsCategory counted = report.getCountReportFragment().assetsInventoryItemAdapter.items.get(0);
        assertEquals("Apple", counted.getGoodsList().get(0).getTitle());
        assertEquals(1, counted.getGoodsList().get(0).getInventory(), 0.001);
        GoodsTest.waitFor(() -> !report.getPriceReportFragment().assetsInventoryItemAdapter.items.isEmpty());
        GoodsCategory priced = report.getPriceReportFragment().assetsInventoryItemAdapter.items.get(0);
        assertEquals(2500, priced.getGoodsList().get(0).getTotalAmount(), 0.001);
    }

    @Test
    public void goodsAssetsWeighTheCostOfThePurchase() throws Exception {
        bought();
        GoodsAssetsActivity goods = Robolectric.buildActivity(GoodsAssetsActivity.class).setup().get();
        AssetsTransactionItem item = new AssetsTransactionItemGateway(goods).getAll().get(0);
        // With a single purchase, the weighted average cost is just its price, 2500.
        LiveData<Double> cost = goods.goodsAssetsViewModel.calculateWeightedAverageCost(item, item.getDate(), item.getTime());
        GoodsTest.waitFor(() -> cost.getValue() != null);
        assertEquals(2500, cost.getValue(), 0.001);
    }

    @Test
    public void cashAssetsWithNoAccountsShowTheirEmptyLists() {
        CashAssetsActivity cash = Robolectric.buildActivity(CashAssetsActivity.class).setup().get();
        // With no accounts set up, both the bank and funds lists show their empty views.
        assertEquals(View.VISIBLE, cash.bankEmpty.getVisibility());
        assertEquals(View.VISIBLE, cash.fundsEmpty.getVisibility());
    }

    /** Under the Gregorian calendar, today 15 November 2026 (1405/08/24): the month runs to 30 November (1405/09/09). */
    @Test
    public void inventoryReportsMonthUnderTheGregorianCalendarRunsToItsLastDay() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AssetsInventoryReportActivity report = Robolectric.buildActivity(AssetsInventoryReportActivity.class).setup().get();
        // The converter is set to a fixed day so the month range is worked out from that day
        // rather than from today.
        report.jalaliDate.setDate(1405, 8, 24);
        report.timeFilter(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        // The end date is read back in the stored year/month/day form.
        assertEquals("1405/09/09", report.getEndDate());
    }

    @Test
    public void goodsAssetsMonthUnderTheGregorianCalendarRunsToItsLastDay() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        GoodsAssetsActivity goods = Robolectric.buildActivity(GoodsAssetsActivity.class).setup().get();
        goods.jalaliDateConverter.setDate(1405, 8, 24);
        goods.timeFilter(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        assertEquals("1405/09/09", goods.getToDate());
    }

    @Test
    public void cashAssetsMonthUnderTheGregorianCalendarRunsToItsLastDay() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        CashAssetsActivity cash = Robolectric.buildActivity(CashAssetsActivity.class).setup().get();
        cash.jdf.setDate(1405, 8, 24);
        cash.timeFilter(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        assertEquals("1405/09/09", cash.getEndDate());
    }

    @Test
    public void cashAssetsWeekAndYearEndOnTheirLastDay() {
        CashAssetsActivity cash = Robolectric.buildActivity(CashAssetsActivity.class).setup().get();
        cash.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_week).performClick();
        // A week runs seven days, so its first and last days are 6 days apart.
        assertEquals(6, app.listeners.DateHelper.daysBetween(cash.getStartDate(), cash.getEndDate()));
        cash.timeFilter(null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        // The year is the first four characters of the start date; the end must fall one day
        // before the next year's first day.
        int year = Integer.parseInt(cash.getStartDate().substring(0, 4));
        assertEquals(1, app.listeners.DateHelper.daysBetween(cash.getEndDate(), (year + 1) + "/01/01"));
    }
}
