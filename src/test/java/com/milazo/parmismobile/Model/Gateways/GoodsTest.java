/*
 * Robolectric tests of goods on a repaired database. The first test adds a category twice and
 * expects the second insert to fail because the title repeats. It then saves a good in that
 * category and finds it by category, by part of its title and in the full list. The second test
 * checks that a filter with no category and no unit returns the one saved good.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.result.ErrorState;
import app.result.OperationSuccess;

/** Goods: a category (its title unique) and a good in it, listed by category and by title. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Test
    public void goodIsSavedInItsCategory() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        GoodsCategoriesGateway categories = new GoodsCategoriesGateway(context);
        assertTrue(categories.insert(new GoodsCategory(0, "Drinks", "defaultpic", true, 0, 0, new java.util.ArrayList<>(), 0, 0)) instanceof OperationSuccess);
        // The same title a second time returns ErrorState instead of a second row.
        assertTrue(categories.insert(new GoodsCategory(0, "Drinks", "defaultpic", true, 0, 0, new java.util.ArrayList<>(), 0, 0)) instanceof ErrorState);
        // Only one category exists, so get(0) returns it with its assigned id.
        GoodsCategory drinks = categories.getAll().get(0);

        GoodsGateway goods = new GoodsGateway(context);
        Goods tea = new Goods();
        tea.setTitle("Tea");
        tea.setIdGoodsCat(drinks.getId());
        tea.setIdCountingUnit(1);
        assertTrue(goods.insert(tea) instanceof OperationSuccess);
        List<Goods> inCategory = goods.getGoodsWithGoodCatId(drinks.getId());
        assertEquals(1, inCategory.size());
        assertEquals("Tea", inCategory.get(0).getTitle());
        // The partial title "Te" is enough to find the good.
        assertEquals(1, goods.getObjectsWithTitle("Te").size());
        assertEquals(1, goods.getAll().size());
    }

    /** The goods filter with no category and no unit chosen lists every good. */
    @Test
    public void filterWithNothingChosenListsEveryGood() {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        GoodsGateway goods = new GoodsGateway(context);
        Goods tea = new Goods();
        tea.setTitle("Tea");
        tea.setIdCountingUnit(1);
        assertTrue(goods.insert(tea) instanceof OperationSuccess);
        // With 0 for both category and unit, no filter is applied, so the one saved good is
        // returned.
        assertEquals(1, goods.getObjectsWithFilter(0, 0).size());
    }
}
