/*
 * Adds a goods category through the sheet on the categories screen and reads it back through the
 * gateway. This checks that the title is trimmed and that the stored icon is "defaultpic".
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Goods categories: a category added through the sheet is stored with the default icon. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoriesTest {

    @Test
    public void addCategory() throws Exception {
        GoodsCategoriesActivity activity = Robolectric.buildActivity(GoodsCategoriesActivity.class).setup().get();
        activity.findViewById(R.id.addFab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etTitle)).setText("  Tools ");
        sheet.findViewById(R.id.btnAddGoodsCat).performClick();

        GoodsCategoriesGateway gateway = new GoodsCategoriesGateway(activity);
        GoodsTest.waitFor(() -> !gateway.getAll().isEmpty());
        List<GoodsCategory> all = gateway.getAll();
        // A count of 1 holds only because the category store starts empty in this test.
        assertEquals(1, all.size());
        assertEquals("Tools", all.get(0).getTitle());
        assertEquals("defaultpic", all.get(0).getIcon());
    }
}
