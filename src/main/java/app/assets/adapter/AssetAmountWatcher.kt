/*
 * Keeps one amount field of an asset sale row (price, addition or deduction, picked by mField) in
 * step with its item as the user types. All of the work happens in onTextChanged. It adjusts the
 * field's hint and text size, then reformats the text with separators. It parses the text through
 * the adapter's cleanNumber into the item and asks the holder to recompute the row totals, which
 * in turn reaches the activity. For price it also refreshes the unit and total profit, while
 * beforeTextChanged and afterTextChanged only route to empty handlers.
 */
package app.assets.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.bumptech.glide.SmallHelpers
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import singleton.MessageUtils

/**
 * mField is compared only against AMOUNT_PRICE and AMOUNT_ADDITION, so any other value, not just
 * AMOUNT_DEDUCTION, is handled as the deduction field.
 */
class AssetAmountWatcher(
    private val mHolder: AssetSaleViewHolder,
    private val mAdapter: AssetSaleAdapter,
    private val mItem: AssetsTransactionItem,
    private val mField: Int,
) : TextWatcher {

    /**
     * True while the field holds non-blank text and reset to false when the field is blanked.
     */
    private var mEnter: Boolean = false
    /**
     * Starts true so the first non-blank edit sets the text size to 14sp exactly once; nothing
     * sets it back to true, so later edits leave the size alone.
     */
    private var mPriceEnter: Boolean = true
    /**
     * Set only around the price field's own setText, so the onTextChanged call that setText
     * triggers skips the reformat and parse block instead of nesting again.
     */
    private var isFormatting = false

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mField == AMOUNT_PRICE) {
            val str = mHolder.priceLayout.text.toString()
            // The trim treats every character up to space, including tabs and newlines, as blank,
            // so a field holding only spaces takes the empty branch.
            val text = str.trim { it <= ' ' }

            if (text == "") {
                mHolder.priceLayout.hint = ""
                mEnter = false
            }
            else {
                if (!mEnter)
                    mEnter = true
                if (mPriceEnter) {
                    mHolder.priceLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    mPriceEnter = false
                }
            }

            // The field is reformatted on every edit except the one made by the setText below. The
            // cursor goes to the end because the commas shift positions, so "1234" becomes "1,234".
            if (!isFormatting) {
                    isFormatting = true
                    mHolder.priceLayout.setText(MessageUtils.addComma(mHolder.priceLayout.text.toString()))
                    isFormatting = false
                    mHolder.priceLayout.setSelection(mHolder.priceLayout.text!!.length)

                    // When SharedSteps.textLength gives 0, the price is stored as 0.0. Otherwise cleanNumber
                    // strips the separators before the text is parsed as a Double.
                    mItem.price = if (SharedSteps.textLength(mHolder.priceLayout) == 0) 0.0 else mAdapter.cleanNumber(mHolder.priceLayout.text.toString()).toDouble()
            }


            // Runs on every call, including the nested one from setText that skips the block
            // above; updateTotals reads the field text itself rather than mItem.price.
            mHolder.updateTotals(mItem)

            // Profit is shown only when both price and weighted cost are positive; otherwise the
            // old text stays. With price 1200, cost 1000 and count 3, the difference is 200 before
            // SmallHelpers.roundAmount, and the sum is multiplied by 3.
            if(mItem.price > 0 && mItem.weightedCost > 0) {
                val profit = SmallHelpers.roundAmount(mItem.price - mItem.weightedCost)
                mHolder.profitLayout.setText(
                    MessageUtils.formatWithComma(
                        profit
                    )
                )
                mHolder.sumProfitEdit.setText(MessageUtils.formatWithComma(SmallHelpers.roundAmount(mItem.price - mItem.weightedCost) * mItem.count))
            }
        }

        else if (mField == AMOUNT_ADDITION) {
            // Same hint and text-size handling as the price branch, but this branch reformats by
            // comparing count with before and parses on every call.
            val str = mHolder.additionLayout.text.toString()
            val text = str.trim { it <= ' ' }

            if (text == "") {
                mHolder.additionLayout.hint = ""
                mEnter = false
            }
            else {
                if (!mEnter)
                    mEnter = true
                if (mPriceEnter) {
                    mHolder.additionLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    mPriceEnter = false
                }
            }

            // A setText replacing the whole text reports before as the old length and count as the
            // new length, so the nested call reformats again while the length keeps changing. An
            // edit that swaps characters one for one skips the reformat.
            if (count != before) {
                mHolder.additionLayout.setText(MessageUtils.addComma(mHolder.additionLayout.text.toString()))
                mHolder.additionLayout.setSelection(mHolder.additionLayout.text!!.length)
            }
            // Parsed on every call, nested ones included, so the value stored last comes from the
            // text left after formatting.
            mItem.additions = if (SharedSteps.textLength(mHolder.additionLayout) == 0) 0.0 else mAdapter.cleanNumber(mHolder.additionLayout.text.toString()).toDouble()

            mHolder.updateTotals(mItem)
        }

        else {
            // Reached for AMOUNT_DEDUCTION and for any mField value other than 0 or 1.
            val str = mHolder.deductionLayout.text.toString()
            val text = str.trim { it <= ' ' }

            if (text == "") {
                mHolder.deductionLayout.hint = ""
                mEnter = false
            }
            else {
                if (!mEnter)
                    mEnter = true
                if (mPriceEnter) {
                    mHolder.deductionLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    mPriceEnter = false
                }
            }

            if (count != before) {
                mHolder.deductionLayout.setText(MessageUtils.addComma(mHolder.deductionLayout.text.toString()))
                mHolder.deductionLayout.setSelection(mHolder.deductionLayout.text!!.length)
            }
            mItem.deductions = if (SharedSteps.textLength(mHolder.deductionLayout) == 0) 0.0 else mAdapter.cleanNumber(mHolder.deductionLayout.text.toString()).toDouble()

            mHolder.updateTotals(mItem)
        }
    }

    private fun handleBeforeCost(start: Int, before: Int, count: Int, s: CharSequence?) {

    }

    private fun handleAfterCost(editable: Editable?) {

    }

    private fun handleBeforePrice(
        start: Int,
        before: Int,
        count: Int,
        s: CharSequence?
    ) {

    }

    private fun handleAfterPrice(editable: Editable?) {

    }
    private fun handleBeforeDeduction(
        start: Int,
        before: Int,
        count: Int,
        s: CharSequence?
    ) {

    }

    private fun handleAfterDeduction(editable: Editable?) {

    }

    /**
     * Arguments are passed as (start, count, after, s), so each handler's before parameter
     * receives the replaced length and its count parameter the inserted length; the addition field
     * goes to the Cost handlers.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (mField == AMOUNT_PRICE)
            handleBeforePrice( start, count, after, s)
        else if (mField == AMOUNT_ADDITION)
            handleBeforeCost( start, count, after, s)
        else
            handleBeforeDeduction( start, count, after, s)
    }

    /**
     * Routes with the same mField test as beforeTextChanged, so addition again maps to the Cost
     * handler.
     */
    override fun afterTextChanged(s: Editable?) {
        if (mField == AMOUNT_PRICE)
            handleAfterPrice(s)
        else if (mField == AMOUNT_ADDITION)
            handleAfterCost(s)
        else
            handleAfterDeduction(s)
    }

    /**
     * Field selectors AssetSaleAdapter passes when it attaches one watcher per field.
     * AssetSaleClickListener numbers the same fields differently, with 1 for deduction and 2 for
     * addition.
     */
    companion object {
        const val AMOUNT_PRICE = 0
        const val AMOUNT_ADDITION = 1
        const val AMOUNT_DEDUCTION = 2
    }
}
