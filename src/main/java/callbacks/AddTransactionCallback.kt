package callbacks

import android.app.Activity
import android.content.Intent
import app.assetmanagement.callbacks.TransactionActionListener
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.OpeningBalanceActivity

/**
 * The add sheet's listener for one goods row of the goods assets screen: each choice opens the
 * purchase screen in its mode, and opening balance its own screen, as on the asset management
 * screen.
 */
class AddTransactionCallback(val index: Int, val activity: Activity, val item: Any?) : TransactionActionListener {

    private fun open(type: TransactionType) {
        activity.startActivity(Intent(activity, AssetsPurchaseActivity::class.java).apply {
            putExtra("AssetsTransactionType", type)
        })
    }

    override fun onAssetsPurchase() = open(TransactionType.ASSETS_PURCHASE)

    override fun onAssetsEntry() = open(TransactionType.ASSETS_ENTRY)

    override fun onReturnSale() = open(TransactionType.RETURN_SALE)

    override fun onOpeningBalance() {
        activity.startActivity(Intent(activity, OpeningBalanceActivity::class.java))
    }
}
