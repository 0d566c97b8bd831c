/*
 * Keeps one money field of a purchase row in step with its AssetsTransactionItem as the user
 * types: mode 0 is the price, 1 the additions and any other value the deductions. On each change
 * it clears the hint of a blank field, sets the text size once, reformats the text with
 * MessageUtils.addComma and moves the cursor to the end. It then parses the text through
 * adapter.normalizeNumber into the matching item field and calls holder.recalculateTotals.
 * PurchaseItemsAdapter attaches one watcher per field each time it binds a row.
 */
package app.assets.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import singleton.MessageUtils

class AmountTextWatcher(private val holder: PurchaseItemViewHolder,private val adapter:PurchaseItemsAdapter,private val item:AssetsTransactionItem,private val mode: Int) :TextWatcher{
    /**
     * True while the field holds non-blank text, false after it is cleared.
     */
    private var hasText = false
    /**
     * Lets the 14sp size be applied only on the first non-blank text; it is never set back to
     * true, so clearing and retyping keeps that size.
     */
    private var setTextSize = true
    /**
     * True only while this watcher's own setText runs, so the nested callback skips reformatting
     * and parsing.
     */
    private var isFormatting = false
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when(mode){
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
        }
    }
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when(mode){
            0 -> {
                // Trimming every character up to a space means text made only of whitespace counts
                // as blank.
                if (holder.priceLayout.text.toString().trim { it <= ' ' } == ""){
                    holder.priceLayout.hint = ""
                    hasText = false
                }else{
                    if (!hasText)
                        hasText = true
                    if (setTextSize) {
                        holder.priceLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setTextSize = false
                    }
                }
                // Runs on every edit except the one made by the setText below, which fires this
                // watcher again.
                if (!isFormatting) {
                    isFormatting = true
                    holder.priceLayout.setText(MessageUtils.addComma(holder.priceLayout.text.toString()))
                    isFormatting = false
                    // Reformatting changes the length, so the cursor is put back at the end rather
                    // than left where the edit was.
                    holder.priceLayout.setSelection(holder.priceLayout.text!!.length)
                    // When SharedSteps.textLength returns 0 the price is stored as 0.0; otherwise separators and
                    // local digits are normalized first, e.g. "1,250" becomes 1250.0.
                    item.price = if (SharedSteps.textLength(holder.priceLayout) == 0)
                        0.0
                    else
                        adapter.normalizeNumber(holder.priceLayout.text.toString()).toDouble()
                }
                // Totals are recomputed even when the update above was skipped.
                holder.recalculateTotals(item)
            }
            1 -> {
                if (holder.additionLayout.text.toString().trim { it <= ' ' } == ""){
                    holder.additionLayout.hint = ""
                    hasText = false
                }else{
                    if (!hasText)
                        hasText = true
                    if (setTextSize) {
                        holder.additionLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setTextSize = false
                    }
                }
                // Reformats only when the edit changed the text's length, for example typing one
                // digit (before 0, count 1); a replacement of equal length is left as typed.
                if (p3 != p2) {
                    holder.additionLayout.setText(MessageUtils.addComma(holder.additionLayout.text.toString()))
                    holder.additionLayout.setSelection(holder.additionLayout.text!!.length)
                }
                // The value is stored on every callback, also when no reformat happened; blank
                // text gives 0.0.
                item.additions = if (SharedSteps.textLength(holder.additionLayout) == 0)
                    0.0
                else
                    adapter.normalizeNumber(holder.additionLayout.text.toString()).toDouble()
                // recalculateTotals reads all four fields back from the views, not from the item,
                // so the other fields' text also counts.
                holder.recalculateTotals(item)
            }
            else -> {
                // Mode 2 and any other mode other than 0 and 1 land here and update the
                // deductions.
                if (holder.deductionLayout.text.toString().trim { it <= ' ' } == ""){
                    holder.deductionLayout.hint = ""
                    hasText = false
                }else{
                    if (!hasText)
                        hasText = true
                    if (setTextSize) {
                        holder.deductionLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setTextSize = false
                    }
                }
                if (p3 != p2) {
                    holder.deductionLayout.setText(MessageUtils.addComma(holder.deductionLayout.text.toString()))
                    holder.deductionLayout.setSelection(holder.deductionLayout.text!!.length)
                }
                item.deductions = if (SharedSteps.textLength(holder.deductionLayout) == 0)
                    0.0
                else
                    adapter.normalizeNumber(holder.deductionLayout.text.toString()).toDouble()
                holder.recalculateTotals(item)
            }
        }
    }
    override fun afterTextChanged(p0: Editable?) {
        when(mode){
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
        }
    }
}
