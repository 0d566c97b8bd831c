package app.assetmanagement.callbacks

import app.callbacks.ResultCallback
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity

/**
 * Mode 0 stores the default warehouse; a null value leaves the previous one in place. Any other mode expects a list of sale items
 * and throws on null or any other type.
 */
class AssetsSaleCallback(val activity: AssetsSaleActivity, val callbackMode: Int) : ResultCallback {
    override fun invoke(value: Any?) {
        when (callbackMode) {
            DEFAULT_WAREHOUSE_SET -> (value as Warehouse?)?.let { activity.defaultWarehouse = it }
            else -> {
                val list = value as List<AssetsTransactionItem>
                activity.items = ArrayList(list)
                activity.assetsPurchaseItemAdapter.items = activity.items
                activity.assetsPurchaseItemAdapter.notifyDataSetChanged()
                activity.updateItemCount()
            }
        }
    }

    companion object {
        private const val DEFAULT_WAREHOUSE_SET = 0
    }
}
