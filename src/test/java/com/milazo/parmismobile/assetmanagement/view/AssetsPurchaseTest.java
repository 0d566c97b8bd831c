/*
 * Holds the shared steps that the other asset tests build on, plus tests that check what the
 * gateways store after a purchase. A purchase runs in a set order. fromAddSheet returns the
 * purchase screen's intent, and open builds that screen and waits for its default warehouse. pick
 * adds goods as if they were chosen on the goods screen, and prices are typed into the laid-out
 * rows. paidInCash then selects the cash account, submits, and waits for the save. The activities
 * in one test share state only through the database, which each test reads back through fresh
 * gateway objects.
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
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway;
import com.milazo.parmismobile.Model.Gateways.GoodsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;
import com.milazo.parmismobile.assetmanagement.model.TransactionType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Purchase: from the assets screen's add sheet, one goods item bought for cash is stored. */
@RunWith(RobolectricTestRunner.class)
public class AssetsPurchaseTest {

    /**
     * Inserts goods under the first stored category and returns the last element of getAll, taken
     * to be the row just inserted. The built object is not returned, so the caller gets the copy
     * read back from the store with its stored id.
     */
    static Goods addGoods(Activity context, String title) {
        GoodsCategoriesGateway cats = new GoodsCategoriesGateway(context);
        // A category is created only when none exists, so repeated calls in one test all reuse the
        // first category.
        if (cats.getAll().isEmpty()) {
            cats.insert(new GoodsCategory(0, "Fruit", "defaultpic", true, 0, 0, new ArrayList<>(), 0, 0));
        }
        GoodsGateway goods = new GoodsGateway(context);
        goods.insert(new Goods(0, title, cats.getAll().get(0).getId(), 1, "", 0f, true, 0, 0,
                new com.milazo.parmismobile.assetmanagement.model.CountingUnit(), 0, 0));
        List<Goods> all = goods.getAll();
        return all.get(all.size() - 1);
    }

    /** Opens the add sheet's button on the assets screen and returns the screen it starts. */
    static Intent fromAddSheet(int button) {
        // A fully set-up main activity is needed so that its plus button and the sheet's fragment
        // manager exist.
        AssetsMainActivity main = Robolectric.buildActivity(AssetsMainActivity.class).setup().get();
        main.findViewById(R.id.imgPlusAssets).performClick();
        // Idling lets the sheet's fragment transaction commit. Before that the loop below finds
        // nothing, and sheet stays null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BottomSheetAddAssetsTransaction sheet = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetAddAssetsTransaction) sheet = (BottomSheetAddAssetsTransaction) f;
        }
        sheet.getView().findViewById(button).performClick();
        // The started intent is only recorded, not launched, so callers must build the target
        // activity from it themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds the purchase screen from the given intent. It then polls until getDefaultWarehouse is
     * non-null, and any RuntimeException thrown before loading finishes counts as not ready yet.
     */
    static AssetsPurchaseActivity open(Intent open) throws Exception {
        AssetsPurchaseActivity activity = Robolectric.buildActivity(AssetsPurchaseActivity.class, open).setup().get();
        // waitFor gives up silently after its polls, so a warehouse that never loads shows up as a
        // failure in a later step.
        GoodsTest.waitFor(() -> {
            try {
                return activity.getDefaultWarehouse() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return activity;
    }

    /**
     * Taps add item, checks that the goods picker is the screen being started, and hands back the
     * given goods as its OK result. The activity then adds a row for them.
     */
    static void pick(AssetsPurchaseActivity activity, Goods goods) {
        activity.findViewById(R.id.btnAddItem).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Goods", goods));
    }

    /** Buys goods through the purchase screen: picks it, prices it, picks the cash fund, submits. */
    static void buy(Intent open, Goods goods, String price) throws Exception {
        AssetsPurchaseActivity activity = open(open);
        pick(activity, goods);
        // The purchase rows are bound only after a layout pass. Without it the row 0 view holder
        // used for the price is null.
        RecyclerView rows = activity.findViewById(R.id.recyclerViewItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtPrice)).setText(price);
        paidInCash(activity);
    }

    /**
     * Chooses an account through the transaction picker's result. The paired int and title arrays
     * select Cash funds. It then submits and blocks until the save has written a new item row.
     */
    static void paidInCash(AssetsPurchaseActivity activity) throws Exception {
        activity.findViewById(R.id.transaction_rec).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(account, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, 3, -1})
                .putExtra("data2", new String[]{"Cash funds", "Cash funds", ""}));
        activity.findViewById(R.id.submit_btn).performClick();
        AssetsTransactionItemGateway items = new AssetsTransactionItemGateway(activity);
        // The item count is taken at this point, so the wait below ends only once the asynchronous
        // save has added at least one item.
        int before = items.getAll().size();
        GoodsTest.waitFor(() -> items.getAll().size() > before);
    }

    @Test
    public void purchaseOneItem() throws Exception {
        Intent open = fromAddSheet(R.id.btn1);
        assertEquals(AssetsPurchaseActivity.class.getName(), open.getComponent().getClassName());
        Goods apple = addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        buy(open, apple, "2500");

        // A bare activity serves only as a Context for the gateways reading the database.
        Activity context = Robolectric.setupActivity(Activity.class);
        List<AssetsTransaction> saved = new AssetsTransactionGateway(context).getAll();
        assertEquals(1, saved.size());
        assertEquals(TransactionType.ASSETS_PURCHASE.getValue(), saved.get(0).getType());
        assertEquals(2500, saved.get(0).getAmount(), 0.001);
        List<AssetsTransactionItem> items = new AssetsTransactionItemGateway(context).getAll();
        assertEquals(1, items.size());
        assertEquals(apple.getId(), items.get(0).getGoods().getId());
        // No count was typed on this row, so the asserted count of 1 is the row's starting value.
        // With 1 x 2500, the item price equals the transaction amount.
        assertEquals(1, items.get(0).getCount(), 0.001);
        assertEquals(2500, items.get(0).getPrice(), 0.001);
        assertEquals(1, items.get(0).getWarehouse().getId());
    }

    /** On the screen as it is laid out, a count and a price are typed into each of two rows. */
    @Test
    public void purchaseTwoItemsTypedIntoTheScreensList() throws Exception {
        Intent open = fromAddSheet(R.id.btn1);
        Goods apple = addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        Goods pear = addGoods(Robolectric.setupActivity(Activity.class), "Pear");
        AssetsPurchaseActivity activity = open(open);
        RecyclerView rows = activity.findViewById(R.id.recyclerViewItems);
        // The page is not laid out by hand here. Scrolling and idling below bind each new row as
        // it is added.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.trash).getVisibility());   // a new purchase has nothing to delete
        Goods[] goods = {apple, pear};
        String[][] typed = {{"3", "2500"}, {"5", "1200"}};
        for (int i = 0; i < 2; i++) {
            pick(activity, goods[i]);
            // Each pick appends a row. Scrolling to it and idling binds its view holder, so the
            // count and price fields can be reached.
            rows.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            ((EditText) row.findViewById(R.id.itemCount)).setText(typed[i][0]);
            ((EditText) row.findViewById(R.id.edtPrice)).setText(typed[i][1]);
        }
        paidInCash(activity);

        Activity context = Robolectric.setupActivity(Activity.class);
        // The transaction amount is the sum of count times price over the rows: 3 x 2500 + 5 x
        // 1200 = 7500 + 6000 = 13500.
        assertEquals(3 * 2500 + 5 * 1200, new AssetsTransactionGateway(context).getAll().get(0).getAmount(), 0.001);
        AssetsTransactionItemGateway saved = new AssetsTransactionItemGateway(context);
        // paidInCash waits only until the first new item appears, so the test waits again for the
        // second row to be saved.
        GoodsTest.waitFor(() -> saved.getAll().size() == 2);
        List<AssetsTransactionItem> items = saved.getAll();
        assertEquals(2, items.size());
        for (AssetsTransactionItem item : items) { // saved in either order
            assertEquals(item.getGoods().getId() == apple.getId() ? 3 : 5, item.getCount(), 0.001);
        }
    }

    /** The count is typed from a lone decimal point, as ".5" starts, before it is corrected. */
    @Test
    public void countStartedWithADecimalPoint() throws Exception {
        Intent open = fromAddSheet(R.id.btn1);
        Goods apple = addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseActivity activity = open(open);
        pick(activity, apple);
        RecyclerView rows = activity.findViewById(R.id.recyclerViewItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // The count field first gets "." and then "2". The lone point must not break the later
        // save, and the total must come from the final value: 2 x 1500 = 3000.
        android.view.View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) row.findViewById(R.id.itemCount)).setText(".");
        ((EditText) row.findViewById(R.id.itemCount)).setText("2");
        ((EditText) row.findViewById(R.id.edtPrice)).setText("1500");
        paidInCash(activity);
        assertEquals(3000, new AssetsTransactionGateway(activity).getAll().get(0).getAmount(), 0.001);
    }
}
