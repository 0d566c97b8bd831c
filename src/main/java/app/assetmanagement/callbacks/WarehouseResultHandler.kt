/*
 * Reacts to warehouse results on the warehouses screen according to mode. Mode 0 expects an
 * OperationResult from a delete and shows a success or error message, and it dismisses the dialog
 * in both cases. Mode 1 loads the full warehouse list into the adapter, while any other mode fills
 * the adapter's search list instead. Both list modes hide the progress indicator after refreshing.
 */
package app.assetmanagement.callbacks

import androidx.datastore.preferences.protobuf.DialogHelper
import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.callbacks.ResultCallback
import singleton.MessageUtils

class WarehouseResultHandler(
    private val activity: WarehousesActivity,
    private val mode: Int
) : ResultCallback {

    override fun invoke(result: Any?) {
        val a = activity
        when (mode) {
            0 -> {
                // A result that is neither OperationSuccess nor ErrorState falls through with no
                // message and no dismissal.
                when (result as OperationResult<*>) {
                    is OperationSuccess -> {
                        MessageUtils.showMessage(a, a.getString(R.string.warehouse_deleted_successfully))
                        DialogHelper.dismiss()
                    }
                    is ErrorState -> {
                        MessageUtils.showMessage(a, a.getString(R.string.error_warehouse_delete))
                        DialogHelper.dismiss()
                    }
                }
            }

            1 -> {
                val list = result as MutableList<Warehouse>
                a.warehouseAdapter.apply {
                    warehouses = list
                }.notifyDataSetChanged()
                a.hideProgress()
            }

            else -> {
                val list = result as MutableList<Warehouse>
                a.warehouseAdapter.apply {
                    searchWarehouseList = list
                }.notifyDataSetChanged()
                a.hideProgress()
            }
        }
    }
}
