/*
 * Click handler for a sale row that either opens the adapter's edit dialog for one amount field or
 * toggles the row's extra section. The first constructor takes action 0 for price, 1 for deduction
 * or 2 for addition, and the second fixes the action at 3. The dialog receives both the field's
 * current text and the field itself.
 */
package app.assets.adapter

import android.view.View
import com.milazo.parmismobile.R

class AssetSaleClickListener : View.OnClickListener {
    private var mHolder: AssetSaleViewHolder
    private var mAction: Int
    private var mAdapter: AssetSaleAdapter

    constructor(adapter: AssetSaleAdapter, holder: AssetSaleViewHolder, action: Int) {
        mHolder = holder
        mAction = action
        mAdapter = adapter
    }

    // Action 3 toggles the extra fields section of the row
    constructor(holder: AssetSaleViewHolder, adapter: AssetSaleAdapter) {
        mHolder = holder
        mAction = 3
        mAdapter = adapter
    }



    override fun onClick(view: View) {
        // Any code other than 0, 1 or 2 falls through to the toggle branch, not only 3.
        when (mAction) {
            0 -> {
                val price = mHolder.priceLayout.text.toString()
                mAdapter.showEditDialog(price, mHolder.priceLayout)
            }

            1 -> {
                val deduction = mHolder.deductionLayout.text.toString()
                mAdapter.showEditDialog(deduction, mHolder.deductionLayout)
            }

            2 -> {
                val addition = mHolder.additionLayout.text.toString()
                mAdapter.showEditDialog(addition, mHolder.additionLayout)
            }

            else -> {
                mHolder.apply {
                    // The state is read back from the view's visibility, so the listener keeps
                    // none of its own; the label string and the icon glyph switch along with it.
                    if(moreSection.visibility == View.VISIBLE) {
                        moreSection.visibility = View.GONE
                        moreLabel.text = mAdapter.context.getString(R.string.more_trakonesh)
                        moreIcon.text = " \uE910"
                    }
                    else {
                        moreSection.visibility = View.VISIBLE
                        moreLabel.text = mAdapter.context.getString(R.string.low_trakonesh)
                        moreIcon.text = " \uE913"
                    }
                }
            }
        }
    }
}
