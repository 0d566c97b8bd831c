/*
 * Covers the goods screen: adding goods through its sheet, search, form validation, and refused
 * deletion. The category and counting unit are chosen on their own screens, whose results are
 * handed back directly. waitFor and toastText are shared with the other asset tests. waitFor lets
 * background saves and adapter updates finish before any assert, and toastText reads the message
 * in the app's custom toast.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway;
import com.milazo.parmismobile.Model.Gateways.GoodsGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.CountingUnit;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Goods: add one through the sheet (category and unit picked on their screens), then search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Polls up to 100 times, sleeping 30 ms and idling the main looper each time, so callbacks
     * posted by background work run. That is about 3 seconds at most. It returns without failing
     * on timeout, so callers assert afterwards. The final idle runs anything posted by the last
     * step.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's own toast (a custom view) shown last. */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise the text is read from the
        // toast_text view inside the toast's custom view.
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void addGoodsThenSearch() throws Exception {
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        // The category is inserted through the gateway rather than its screen. It is then read
        // back so its stored id can be compared.
        new GoodsCategoriesGateway(activity).insert(new GoodsCategory(0, "Fruit", "defaultpic", true, 0, 0, new java.util.ArrayList<>(), 0, 0));
        GoodsCategory fruit = new GoodsCategoriesGateway(activity).getAll().get(0);

        activity.findViewById(R.id.addFab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edtGoodName)).setText("Apple");
        ((EditText) sheet.findViewById(R.id.edtPrice)).setText("1200");
        // The category button must start the categories screen. Its OK result carries the chosen
        // category back under "GoodsCategory".
        sheet.findViewById(R.id.btnCat).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsCategoriesActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GoodsCategory", fruit));
        sheet.findViewById(R.id.btnCU).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountingUnitsActivity.class.getName(), pick.getComponent().getClassName());
        // The unit handed back has id 1, which is the id the stored goods must carry.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("CountingUnit", new CountingUnit(1, "unit", 0, true)));
        sheet.findViewById(R.id.btnAddGoods).performClick();

        GoodsGateway goods = new GoodsGateway(activity);
        waitFor(() -> !goods.getAll().isEmpty());
        List<Goods> all = goods.getAll();
        assertEquals(1, all.size());
        assertEquals("Apple", all.get(0).getTitle());
        assertEquals(fruit.getId(), all.get(0).getIdGoodsCat());
        assertEquals(1, all.get(0).getIdCountingUnit());
        assertEquals(1200f, all.get(0).getDayPrice(), 0.001);
        // The list adapter updates separately from the database, so the test waits on the
        // adapter's count as well.
        waitFor(() -> activity.goodsAdapter.getItemCount() == 1);
        assertEquals(1, activity.goodsAdapter.getItemCount());

        ((EditText) activity.findViewById(R.id.searchBox)).setText("App");
        waitFor(() -> activity.goodsAdapter.getSearchGoods().size() == 1);
        assertTrue(activity.goodsAdapter.getSearching());
        assertEquals("Apple", activity.goodsAdapter.getSearchGoods().get(0).getTitle());
    }

    @Test
    public void goodsFormRefusesMissingNameCategoryOrUnit() throws Exception {
        // Validation runs in a fixed order: name, then category, then unit. Each tap shows the
        // message for the first missing part, and nothing is stored.
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        activity.findViewById(R.id.addFab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnAddGoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_enter_the_goods_name), toastText());
        ((EditText) sheet.findViewById(R.id.edtGoodName)).setText("Apple");
        sheet.findViewById(R.id.btnAddGoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_select_goods_category), toastText());
        ((EditText) sheet.findViewById(R.id.edtWarehouseName)).setText("Fruit");
        sheet.findViewById(R.id.btnAddGoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_select_counting_unit), toastText());
        assertTrue(new GoodsGateway(activity).getAll().isEmpty());
    }

    /** Deletes the goods shown in the list's given row through its menu and the confirm dialog. */
    private static void deleteRow(GoodsActivity activity, int row) throws Exception {
        // Scrolling and laying out make the row's view holder available. The menu's delete item is
        // then fired directly, and the confirm dialog's OK button is tapped.
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recyclerview);
        rows.scrollToPosition(row);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_imageButton).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_ok_btn).performClick();
    }

    @Test
    public void deleteRefusesGoodsWithTransactions() throws Exception {
        // Apple gets a stored purchase and Pear gets none, so only Apple is protected from
        // deletion.
        Goods bought = AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple");
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1), bought, "2500");
        AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Pear");

        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        waitFor(() -> activity.goodsAdapter.getItemCount() == 2);
        GoodsGateway goods = new GoodsGateway(activity);
        // Row 1 is Pear here, and Pear is removed because it has no transactions. Only Apple then
        // remains, in the store and in the adapter.
        deleteRow(activity, 1);
        waitFor(() -> goods.getAll().size() == 1 && activity.goodsAdapter.getItemCount() == 1);
        assertEquals("Apple", goods.getAll().get(0).getTitle());

        deleteRow(activity, 0);
        // Deleting Apple is refused with a message formatted with its title, and the stored goods
        // count stays at 1.
        waitFor(() -> activity.getString(R.string.error_goods_has_transaction, "Apple").equals(toastText()));
        assertEquals(activity.getString(R.string.error_goods_has_transaction, "Apple"), toastText());
        assertEquals(1, goods.getAll().size());
    }
}
