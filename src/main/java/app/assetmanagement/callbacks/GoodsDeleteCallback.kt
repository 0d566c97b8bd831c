/*
 * Handles the two asynchronous steps of deleting one goods item, picked by mode. Mode 0 receives
 * whether the goods has transactions, and any other mode receives the delete outcome. If no
 * transaction exists, mode 0 starts the delete and observes it with a new instance in mode 1, so
 * the same goods is carried through both steps.
 */
package app.assetmanagement.callbacks

import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess
import app.callbacks.ResultCallback
import singleton.MessageUtils

// ── Checks the goods for transactions, then deletes it ────────

class GoodsDeleteCallback(
    val activity: GoodsActivity,
    val goods: Goods,
    val mode: Int
) : ResultCallback {

    override fun invoke(data: Any?) {
        when (mode) {
            // transaction check
            0 -> {
                // The cast expects the check to deliver a Boolean; a null or any other type
                // throws.
                val transaction = data as Boolean
                activity.hideProgress()
                if (transaction) {
                    MessageUtils.showMessage(activity,
                        activity.getString(R.string.error_goods_has_transaction, goods.title))
                    DialogHelper.dismiss()
                } else {
                    activity.goodsViewModel.deleteGoods(goods).observe(activity,
                        LiveDataObserverAdapter(GoodsDeleteCallback(activity, goods, 1), 4))
                }
            }
            else -> {   // delete result
                val opResult = data as OperationResult<*>
                // A result that is neither OperationSuccess nor ErrorState shows no message and
                // does not dismiss.
                when (opResult) {
                    is OperationSuccess -> {
                        MessageUtils.showMessage(activity,
                            activity.getString(R.string.goods_delete_success, goods.title))
                        DialogHelper.dismiss()
                    }
                    is ErrorState -> {
                        MessageUtils.showMessage(activity,
                            activity.getString(R.string.error_goods_delete))
                        DialogHelper.dismiss()
                    }
                }
            }
        }
    }
}
