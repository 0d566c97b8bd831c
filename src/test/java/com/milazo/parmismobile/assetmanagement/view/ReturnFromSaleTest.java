/*
 * Opens the purchase entry screen through the add sheet's btn3 choice and checks that the mode
 * carried by that intent reaches the title and the stored transaction. The same intent builds the
 * screen and is passed again to the buy helper, so the saved record's type is expected to equal
 * RETURN_SALE's value.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.TransactionType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Return from sale: the add sheet's third choice opens the entry screen in that mode and stores it so. */
@RunWith(RobolectricTestRunner.class)
public class ReturnFromSaleTest {

    @Test
    public void returnIsStoredAsReturnFromSale() throws Exception {
        Intent open = AssetsPurchaseTest.fromAddSheet(R.id.btn3);
        AssetsPurchaseActivity screen = Robolectric.buildActivity(AssetsPurchaseActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.return_from_sale), ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        // The goods added by addGoods are bought for 900 through the return-mode intent, which
        // stores one transaction.
        AssetsPurchaseTest.buy(open, AssetsPurchaseTest.addGoods(screen, "Apple"), "900");
        List<AssetsTransaction> saved = new AssetsTransactionGateway(screen).getAll();
        // Exactly one row is expected because the single buy above is the only transaction this
        // test makes.
        assertEquals(1, saved.size());
        assertEquals(TransactionType.RETURN_SALE.getValue(), saved.get(0).getType());
    }
}
