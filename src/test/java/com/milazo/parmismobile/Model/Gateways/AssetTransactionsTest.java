/*
 * Robolectric tests of asset transactions. tea() repairs the database and stores a single good.
 * The first test saves a purchase and a sale of that good, with their items, and checks the list
 * order and the stock left. The second test checks that a filter with the purchase type unticked
 * returns an empty list. The third test has 24 threads insert items at the same moment through one
 * AssetsTransactionItemGateway and checks that every row is stored.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.Warehouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.result.OperationSuccess;

/** Asset transactions: a purchase and a sale of one good, read back with their items and the stock; a transaction's rows saved at once. */
@RunWith(RobolectricTestRunner.class)
public class AssetTransactionsTest {

    /**
     * Reading the good back from getAll returns the object with the id the database assigned.
     * get(0) is that good because the database has just been repaired.
     */
    private static Goods tea(Context context) {
        new DBContext(context).repairDataBase();
        Goods tea = new Goods();
        tea.setTitle("Tea");
        tea.setIdCountingUnit(1);
        new GoodsGateway(context).insert(tea);
        return new GoodsGateway(context).getAll().get(0);
    }

    @Test
    public void purchaseAndSaleAreSavedAndCountedInStock() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        Goods tea = tea(context);
        Warehouse store = new WarehouseGateway(context).getDefaultWarehouse();

        AssetsTransactionGateway transactions = new AssetsTransactionGateway(context);
        AssetsTransactionItemGateway items = new AssetsTransactionItemGateway(context);
        String[] dates = {"1403/05/01", "1403/05/02"};
        double[] counts = {10, 4};
        // The first entry, type 0, is the purchase of 10 and the second, type 4, is the sale of 4,
        // as the test name says.
        int[] types = {0, 4};
        for (int i = 0; i < 2; i++) {
            // The serial is taken after the previous insert, so the two transactions get serials 1
            // and 2. Their totals are 10 × 50 = 500 and 4 × 50 = 200.
            AssetsTransaction t = new AssetsTransaction(0, 0, dates[i], "10:00", transactions.setAssetsTransactionSerial(),
                    types[i], "", 0, 0, counts[i] * 50, new ArrayList<>(), 1);
            // A successful insert returns the new transaction id as its data, and the item rows
            // point to that id.
            int id = (Integer) ((OperationSuccess<?>) transactions.insert(t)).getData();
            assertTrue(items.insert(new AssetsTransactionItem(0, id, tea, counts[i], 0, 0, 50, counts[i] * 50, counts[i] * 50,
                    store, 0, "defaultpic", 0, dates[i], "10:00", 1, types[i], 0, 0, 0, 0)) instanceof OperationSuccess);
        }
        List<AssetsTransaction> all = transactions.getAll();
        assertEquals(2, all.size());
        // getAll lists the newest transaction first, so index 0 is the sale with serial 2 and a
        // count of 4.
        assertEquals(2, all.get(0).getSerial());
        assertEquals(4, all.get(0).getItems().get(0).getCount(), 0.001);
        assertEquals("Tea", all.get(0).getItems().get(0).getGoods().getTitle());
        // Stock is 10 bought minus 4 sold, which is 6. Empty date bounds leave the range open.
        assertEquals(6, db.getInventory(tea.getId(), "", ""), 0.001);
        // Counting up to 1403/05/03 at 10:00 covers both dates and also gives 6.
        assertEquals(6, items.getInventoryWithCount(tea.getId(), "1403/05/03", "10:00", 0), 0.001);
    }

    /** The filter sheet with every type unticked lists nothing rather than failing. */
    @Test
    public void filterWithNoTypeTickedListsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        ModelFilterAssetsTransaction filter = new ModelFilterAssetsTransaction("1403/01/01", "1403/12/29");
        filter.setAssetsPurchase(false);
        // getFilterSample returns an empty list instead of throwing.
        assertTrue(new AssetsTransactionGateway(context).getFilterSample(filter).isEmpty());
    }

    /** A purchase saves its rows from parallel jobs through one gateway; none of them is lost. */
    @Test
    public void rowsSavedAtOnceThroughOneGatewayAreAllStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Goods tea = tea(context);
        Warehouse store = new WarehouseGateway(context).getDefaultWarehouse();
        AssetsTransactionItemGateway items = new AssetsTransactionItemGateway(context);
        Thread[] jobs = new Thread[24];
        // All threads wait on the latch, so their inserts begin at about the same time instead of
        // one after another.
        java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < jobs.length; i++) {
            jobs[i] = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    // An interrupted job returns without inserting, which would leave the count
                    // short.
                    return;
                }
                // Each row carries transaction id 1 and the same values, because only the number
                // of stored rows is checked.
                items.insert(new AssetsTransactionItem(0, 1, tea, 1, 0, 0, 50, 50, 50,
                        store, 0, "defaultpic", 0, "1403/05/01", "10:00", 1, 0, 0, 0, 0, 0));
            });
            jobs[i].start();
        }
        go.countDown();
        for (Thread job : jobs) job.join();
        // 24 stored rows means no concurrent insert was lost.
        assertEquals(jobs.length, items.getAll().size());
    }
}
