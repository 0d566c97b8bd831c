/*
 * Puts a list of goods categories into the activity's adapter. Selector 0 fills searchResults, and
 * any other selector fills categories and then hides the progress indicator. Each list is copied
 * with toMutableList before the adapter is refreshed.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import app.callbacks.ResultCallback

class GoodsCategoryListCallback(private val activity: GoodsCategoriesActivity,
                                private val selector: Int) : ResultCallback {
    override fun invoke(p1: Any) {
        // The cast throws if p1 is not a List, but its element types are not checked here.
        val list: List<GoodsCategory> = p1 as List<GoodsCategory>
        when (selector) {
            0 -> {
                activity.goodsCategoryAdapter.searchResults = list.toMutableList()
                activity.goodsCategoryAdapter.notifyDataSetChanged()
            }
            else -> {
                activity.goodsCategoryAdapter.categories = list.toMutableList()
                activity.goodsCategoryAdapter.notifyDataSetChanged()
                activity.progress.visibility = View.GONE;
                activity.progress.hide(0);
            }
        };
    }
}
