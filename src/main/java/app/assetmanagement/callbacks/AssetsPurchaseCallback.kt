/*
 * Receives results for AssetsPurchaseActivity: kind 0 stores the delivered Warehouse as the
 * default, and any other kind replaces the activity's item list and refreshes the list adapter and
 * item count.
 */
package app.assetmanagement.callbacks

import app.callbacks.ResultCallback
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity

class AssetsPurchaseCallback constructor(val activity: AssetsPurchaseActivity,val kind:Int):
    ResultCallback {
    override fun invoke(parameter: Any?): Any {
        when(kind){
            0->{
                // The unchecked casts here and below throw ClassCastException if the parameter
                // does not match the kind.
                activity.defaultWarehouse = parameter as Warehouse
            }
            else->{
                val param = parameter as List<AssetsTransactionItem>
                // A new ArrayList is built from the delivered list, and the adapter is pointed at
                // that same list before it redraws.
                activity.items = ArrayList(param)
                activity.assetsPurchaseItemAdapter.items = activity.items
                activity.assetsPurchaseItemAdapter.notifyDataSetChanged()
                activity.updateItemCount()
            }
        }
        return Unit
    }
}
