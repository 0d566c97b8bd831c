/*
 * Handles the filter sheet's two buttons. Action 0 clears the stored category and unit and returns
 * to the full goods list, and any other action applies the chosen filter. The filter choices live
 * on the activity, so both branches read or reset that shared state before closing the dialog.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.dialogs.PickerDialog

// ── Filter-panel button listener ──────────────────────────────

class GoodsFilterClickListener(
    val activity: GoodsActivity,
    val dialog: PickerDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // cancel the filter
            0 -> {
                activity.filterCategory    = null
                activity.filterCountingUnit = null
                activity.isFilterApplied   = false
                activity.goodsAdapter.searching = false
                activity.goodsViewModel.goodsTransactionCheck.removeObservers(activity)
                activity.observeGoods()
                dialog.dismiss()
                activity.imgFilter.setImageResource(R.drawable.icon_filter)
            }
            // apply the filter
            else -> {
                // A missing choice counts as id 0, and the filter is applied only if one id is
                // positive. For example, category 3 with no unit loads page (3, 0), while no
                // choice at all just closes the sheet and leaves the state unchanged.
                val catId = activity.filterCategory?.id     ?: 0
                val cuId  = activity.filterCountingUnit?.id ?: 0
                if (catId > 0 || cuId > 0) {
                    activity.isFilterApplied = true
                    activity.goodsViewModel.loadDataPage(catId, cuId)
                    activity.goodsViewModel.goodsTransactionCheck.removeObservers(activity)
                    activity.goodsViewModel.goodsTransactionCheck.observe(activity,
                        LiveDataObserverAdapter(
                            GoodsListUpdater(activity, 1),
                            4
                        ))
                    activity.imgFilter.setImageResource(R.drawable.icon_unfilter)
                }
                dialog.dismiss()
            }
        }
    }
}
