package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

/** The assets screen shows each of its buttons; the asset-management menu: each of its entries opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AssetsManagementMenuTest {

    @Test
    public void entriesOpenTheirScreens() {
        AssetsManagementMenu menu = Robolectric.buildActivity(AssetsManagementMenu.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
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
}
