/*
 * Opens a bottom sheet for the goods at position in the adapter's items. Action 0 shows the
 * exit-transaction sheet, and any other action shows the add-transaction sheet. The item is read
 * when the click happens, so position must still be a valid index into items at that time.
 */
package app.assets.adapter

import android.view.View
import accounting.balance.ExitTransactionCallback
import com.milazo.parmismobile.assetmanagement.view.BottomSheetAddAssetsTransaction
import com.milazo.parmismobile.assetmanagement.view.BottomSheetExitAssetsTransaction
import callbacks.AddTransactionCallback

class GoodsTransactionClickListener(
    private val adapter: GoodsAssetsAdapter2,
    private val position: Int,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val fragment =
                    BottomSheetExitAssetsTransaction(
                        ExitTransactionCallback(
                            adapter.activity,
                            adapter.items[position]
                        )
                    )
                // Shown on the activity's fragment manager with an empty tag, so the tag cannot be
                // used to tell the two sheets apart.
                fragment.show(adapter.activity.supportFragmentManager, "")
            }

            //add transaction
            else -> {
                val fragment = BottomSheetAddAssetsTransaction(
                    AddTransactionCallback(
                        4,
                        adapter.activity,
                        adapter.items[position]
                    )
                )
                fragment.show(adapter.activity.supportFragmentManager, "")
            }
        }
    }

}
