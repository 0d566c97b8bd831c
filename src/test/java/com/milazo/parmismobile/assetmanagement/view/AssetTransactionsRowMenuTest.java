/*
 * Before each test, the app is put on the Gregorian calendar and an Apple goods item is bought for
 * 2500 and sold for 4000. The stock transactions list is then opened and laid out once its two
 * rows are loaded. A helper taps a row's more button, fires the latest popup menu's listener with
 * one item, and returns that row's transaction for the checks. One test opens the Items sheet for
 * both rows and then filters from today to today; the other opens each row's update form, saves it
 * unchanged and checks the stored dates.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.TransactionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.listeners.DateHelper;
import digits.DigitConverter;

/** The stock transactions list's row menu: Items shows the row's own goods, Update opens its form on its date. */
@RunWith(RobolectricTestRunner.class)
public class AssetTransactionsRowMenuTest {

    private AssetTransactionsActivity list;
    /**
     * Taken when the test object is built, in the form the app stores dates, and compared with the
     * stored dates after saving.
     */
    private final String today = new DateHelper().getDateString();

    @Before
    public void buyAndSellAppleUnderTheGregorianCalendar() throws Exception {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        Goods apple = AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1), apple, "2500");
        AssetsSaleTest.sell(apple, "4000");
        list = Robolectric.buildActivity(AssetTransactionsActivity.class).setup().get();
        GoodsTest.waitFor(() -> list.assetTransactionAdapter.getItemCount() == 2);
        // A zero measure spec means unspecified mode; the layout at 1000 by 3000 makes the row
        // holders exist for findViewHolderForAdapterPosition.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1000, 3000);
    }

    private AssetsTransaction choose(int row, int menuItem) {
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_imageButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the chosen item instead of clicking
        // through a view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuItem));
        return list.assetTransactionAdapter.getTransactions().get(row);
    }

    @Test
    public void itemsShowsEachRowsOwnGoodsAndTheFilterStillListsAfterIt() throws Exception {
        for (int row = 0; row < 2; row++) {
            // Keeps the latest dialog so the wait can tell when the Items sheet has been shown as
            // a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            AssetsTransaction chosen = choose(row, R.id.viewItems);
            GoodsTest.waitFor(() -> ShadowDialog.getLatestDialog() != before);
            Dialog sheet = ShadowDialog.getLatestDialog();
            boolean purchase = chosen.getType() == TransactionType.ASSETS_PURCHASE.getValue();
            assertEquals(list.getString(purchase ? R.string.title_enum_assets_purchase : R.string.asset_sale)
                    + " _ " + chosen.getSerial(), ((TextView) sheet.findViewById(R.id.txt_title_item)).getText().toString());
            assertEquals(1, chosen.getItems().size());
            // Each transaction holds exactly one item, priced 2500 for the purchase and 4000 for
            // the sale.
            assertEquals(purchase ? 2500 : 4000, chosen.getItems().get(0).getPrice(), 0.001);
            sheet.dismiss();
        }
        // With the range set to today only, the list is expected to narrow to one row, the
        // purchase.
        GregorianAssetDatesTest.filterFromTodayToToday(list).getView().findViewById(R.id.ok).performClick();
        GoodsTest.waitFor(() -> list.assetTransactionAdapter.getItemCount() == 1);
        assertEquals(TransactionType.ASSETS_PURCHASE.getValue(), list.assetTransactionAdapter.getTransactions().get(0).getType());
    }

    /** The purchase's and the sale's forms show today in the Gregorian calendar, and an unchanged save keeps the stored date. */
    @Test
    public void updateShowsTheDateInTheChosenCalendarAndKeepsIt() throws Exception {
        for (int row = 0; row < 2; row++) {
            AssetsTransaction chosen = choose(row, R.id.update);
            Intent open = shadowOf(list).getNextStartedActivity();
            Activity form;
            String shown;
            if (chosen.getType() == TransactionType.ASSETS_PURCHASE.getValue()) {
                AssetsPurchaseActivity purchase = AssetsPurchaseTest.open(open);
                form = purchase;
                shown = purchase.getDate();
            } else {
                AssetsSaleActivity sale = AssetsSaleTest.open(open);
                form = sale;
                shown = sale.getDate();
            }
            // The form must show today as DateConversions.toLocaleDate renders it under the chosen
            // calendar.
            assertEquals(DateConversions.toLocaleDate(today), shown);
            String viewDate = ((TextView) form.findViewById(R.id.view_date)).getText().toString();
            // Digits are turned to English first so the label can be compared with the today
            // string whatever digits it uses; the label itself is the failure message.
            assertTrue(viewDate, DigitConverter.toEnglishDigits(viewDate).startsWith(form.getString(R.string.today)));
            form.findViewById(R.id.submit_btn).performClick();
            // Saving ends with the form finishing, so the stored rows are read only after that.
            GoodsTest.waitFor(form::isFinishing);
            for (AssetsTransaction saved : new AssetsTransactionGateway(form).getAll()) {
                assertEquals(today, saved.getDate());
            }
        }
    }
}
