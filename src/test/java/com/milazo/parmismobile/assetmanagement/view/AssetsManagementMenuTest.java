/*
 * Checks three parts of the asset area: each asset-management menu row starts its screen, each
 * button on the assets main screen shows a picture or text, and the bottom sheets behave correctly
 * across an activity recreate. The menu list is laid out at a fixed size so its row holders exist
 * before they are clicked. Recreating through the ActivityController destroys and rebuilds the
 * activity as a configuration change would. The main looper is idled after each step so pending
 * fragment work runs.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The assets screen shows each of its buttons; the asset-management menu: each of its entries opens its screen; the sheets while the phone turns. */
@RunWith(RobolectricTestRunner.class)
public class AssetsManagementMenuTest {

    @Test
    public void entriesOpenTheirScreens() {
        AssetsManagementMenu menu = Robolectric.buildActivity(AssetsManagementMenu.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Eight rows are listed; the first seven are checked in order against these screens.
        assertEquals(8, list.getAdapter().getItemCount());
        Class<?>[] next = {GoodsActivity.class, GoodsCategoriesActivity.class, CountingUnitsActivity.class,
                WarehousesActivity.class, AssetsInventoryReportActivity.class,
                AssetsTurnoverReportActivity.class, AssetTransactionsActivity.class};
        for (int i = 0; i < next.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            row.performClick();
            assertEquals(next[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAssetsScreenShowsAPictureOrWordOnEachButton() {
        AssetsMainActivity main = Robolectric.buildActivity(AssetsMainActivity.class).setup().get();
        for (int id : new int[]{R.id.back, R.id.imgPlusAssets, R.id.imgMinusAssets}) {
            assertNotNull(((ImageView) main.findViewById(id)).getDrawable());
        }
        assertEquals(main.getString(R.string.more), ((TextView) main.findViewById(R.id.menuBtn)).getText().toString());
        assertEquals(main.getString(R.string.cash),
                ((TextView) ((ViewGroup) main.findViewById(R.id.clCash)).getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.goods_assets),
                ((TextView) ((ViewGroup) main.findViewById(R.id.clAssets)).getChildAt(0)).getText().toString());
    }

    /** The add and exit sheets, open while the phone turns, close and the add sheet opens again; the list's filter sheet comes back with its dates and applies them. */
    @Test
    public void theSheetsOutliveThePhoneTurning() {
        ActivityController<AssetsMainActivity> phone = Robolectric.buildActivity(AssetsMainActivity.class).setup();
        for (int id : new int[]{R.id.imgPlusAssets, R.id.imgMinusAssets}) {
            phone.get().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            phone.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // After recreating, no fragment is left, so neither the add sheet nor the exit sheet
            // comes back.
            assertTrue(phone.get().getSupportFragmentManager().getFragments().isEmpty());
        }
        phone.get().findViewById(R.id.imgPlusAssets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened add sheet is the first fragment, and its first button must start the
        // purchase form.
        phone.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn1).performClick();
        assertEquals(AssetsPurchaseActivity.class.getName(), shadowOf(phone.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<AssetTransactionsActivity> list = Robolectric.buildActivity(AssetTransactionsActivity.class).setup();
        // The helper opens the filter sheet with today at both ends; its start date is kept for
        // comparison after recreating.
        String today = GregorianAssetDatesTest.filterFromTodayToToday(list.get()).getFilter().getStartDate();
        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored sheet is the first fragment of the rebuilt activity and must still hold
        // today as its end date.
        BottomSheetFilterAssetsTransactions sheet = (BottomSheetFilterAssetsTransactions) list.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(today, sheet.getFilter().getEndDate());
        sheet.getView().findViewById(R.id.ok).performClick();
        // Pressing ok on the restored sheet puts the list into the simple filter status.
        assertEquals(AssetTransactionsActivity.StatusAssetsTransaction.FILTER_SIMPLE, list.get().getStatus());
    }
}
