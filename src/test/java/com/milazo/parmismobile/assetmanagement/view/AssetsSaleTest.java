/*
 * Covers selling goods that were bought earlier. First a cash purchase is stored. Then sell opens
 * the sale screen from the exit sheet on the main assets screen, adds the goods, types a price,
 * chooses the receiving cash account, and submits. sell does not wait for the save, so the test
 * polls the item gateway before it reads the stored transactions back.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.TransactionType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sale: goods bought before are sold from the assets screen's exit sheet, for cash. */
@RunWith(RobolectricTestRunner.class)
public class AssetsSaleTest {

    /**
     * Works the same way as the purchase screen's open. It polls until the sale screen's default
     * warehouse has loaded, and treats any RuntimeException as not loaded yet.
     */
    static AssetsSaleActivity open(Intent open) throws Exception {
        AssetsSaleActivity sale = Robolectric.buildActivity(AssetsSaleActivity.class, open).setup().get();
        GoodsTest.waitFor(() -> {
            try {
                return sale.getDefaultWarehouse() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return sale;
    }

    /** Sells goods through the sale screen opened from the exit sheet: picks it, prices it, into the cash funds. */
    static AssetsSaleActivity sell(Goods goods, String price) throws Exception {
        AssetsMainActivity main = Robolectric.buildActivity(AssetsMainActivity.class).setup().get();
        // The minus button shows the exit sheet. Idling commits it, and the loop taps btn1 on each
        // exit sheet it finds.
        main.findViewById(R.id.imgMinusAssets).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetExitAssetsTransaction) f.getView().findViewById(R.id.btn1).performClick();
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AssetsSaleActivity.class.getName(), open.getComponent().getClassName());
        AssetsSaleActivity sale = open(open);
        assertEquals(android.view.View.GONE, sale.findViewById(R.id.trash).getVisibility());   // a new sale has nothing to delete
        // The goods picker's started intent is answered directly with the given goods, without
        // checking which screen was asked for.
        sale.findViewById(R.id.btnAddItem).performClick();
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Goods", goods));
        RecyclerView rows = sale.findViewById(R.id.recyclerViewItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtPrice)).setText(price);
        // The receiver account is chosen with the same int and title arrays that the purchase uses
        // for Cash funds.
        sale.findViewById(R.id.accSelectorReceiver).performClick();
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, 3, -1})
                .putExtra("data2", new String[]{"Cash funds", "Cash funds", ""}));
        // Submit only starts the save. Callers must wait on the gateways before asserting.
        sale.findViewById(R.id.submit_btn).performClick();
        return sale;
    }

    @Test
    public void sellBoughtGoods() throws Exception {
        Goods apple = AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1), apple, "2500");
        AssetsSaleActivity sale = sell(apple, "4000");

        AssetsTransactionItemGateway items = new AssetsTransactionItemGateway(sale);
        // Two item rows are expected, one from the purchase and one from the sale.
        GoodsTest.waitFor(() -> items.getAll().size() == 2);
        List<AssetsTransaction> saved = new AssetsTransactionGateway(sale).getAll();
        assertEquals(2, saved.size());
        // The order of getAll is not assumed, so the sale is picked by its type. If neither row is
        // a sale, the second row is taken and the next assert fails.
        AssetsTransaction sold = saved.get(0).getType() == TransactionType.ASSETS_SALE.getValue() ? saved.get(0) : saved.get(1);
        assertEquals(TransactionType.ASSETS_SALE.getValue(), sold.getType());
        // One unit sold at 4000 gives an amount of 1 x 4000 = 4000, independent of the 2500
        // purchase price.
        assertEquals(4000, sold.getAmount(), 0.001);
        assertEquals(2, items.getAll().size());
    }
}
