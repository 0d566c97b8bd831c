/*
 * Pushes loaded data into the goods adapter, with updateKind choosing the adapter field that
 * receives it: search results, filter results, counting units, the goods list or categories. Units
 * and categories become maps keyed by id through associateBy, so with duplicate ids the last item
 * wins. Each branch refreshes the whole list afterwards, and the unit, goods and category branches
 * also hide the progress indicator.
 */
package app.assetmanagement.callbacks

import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.callbacks.ResultCallback

class GoodsListUpdater(
    val activity: GoodsActivity,
    val updateKind: Int
) : ResultCallback {
    override fun invoke(data: Any?) {
        when (updateKind) {
            // search results
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val current = data as List<Goods>
                activity.goodsAdapter.searchGoods = current
                activity.goodsAdapter.notifyDataSetChanged()
            }
            // filter results
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fullSnapshot = data as List<Goods>
                // Unlike kind 0, which relies on the search watcher having set searching, the
                // filter result sets the flag itself.
                activity.goodsAdapter.searching   = true
                activity.goodsAdapter.searchGoods = fullSnapshot
                activity.goodsAdapter.notifyDataSetChanged()
            }
            // counting units, mapped by id
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val unitsAfterReload = data as List<CountingUnit>
                activity.goodsAdapter.unitsById = unitsAfterReload.associateBy { it.id }
                activity.goodsAdapter.notifyDataSetChanged()
                activity.hideProgress()
            }
            // goods list
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val filteredPage = data as List<Goods>
                activity.goodsAdapter.goods = filteredPage
                activity.goodsAdapter.notifyDataSetChanged()
                activity.hideProgress()
            }
            // categories, mapped by id
            else -> {
                // Every kind above 3 lands here.
                @Suppress("UNCHECKED_CAST")
                val catsAfterReload = data as List<GoodsCategory>
                activity.goodsAdapter.categoriesById = catsAfterReload.associateBy { it.id }
                activity.goodsAdapter.notifyDataSetChanged()
                activity.hideProgress()
            }
        }
    }
}
