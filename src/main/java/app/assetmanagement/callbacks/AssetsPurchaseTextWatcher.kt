/*
 * Formats the addition amount field (mode 0) or the deduction field (any other mode) of
 * AssetsPurchaseActivity while the user types, then recalculates the total. Only onTextChanged
 * does work; the before and after callbacks route to private hooks with empty bodies. Each
 * instance keeps its own wasNonEmpty and needsTextSize flags, so one instance per field keeps
 * their state apart.
 */
package app.assetmanagement.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import singleton.MessageUtils

class AssetsPurchaseTextWatcher constructor(val activity: AssetsPurchaseActivity, val mode:Int):
    TextWatcher {
    var wasNonEmpty = false
    /**
     * This is a one-shot flag: the 14sp text size is applied on the first non-blank text and is
     * never restored, even when the field is cleared.
     */
    var needsTextSize = true
    override fun afterTextChanged(pEdit: Editable?) {
        when(mode){
            else->{
                pEdit?.let {
                    onEditableFinished(pEdit)
                }
            }
        }
    }

    override fun beforeTextChanged(pText: CharSequence?, start: Int, before: Int, count: Int) {
        when(mode){
            else->{
                onTextReplaced(start, before, count, pText)
            }
        }
    }

    override fun onTextChanged(pText: CharSequence?, start: Int, before: Int, count: Int) {
        when(mode){
            0 ->{
                val text = activity.edtAddition.text.toString()
                if (text.trim { it <= ' ' } == "") {
                    // A blank field clears the hint and resets wasNonEmpty.
                    activity.edtAddition.setHint("")
                    wasNonEmpty = false
                } else {
                    if(!wasNonEmpty)
                        wasNonEmpty = true
                    if(needsTextSize) {
                        activity.edtAddition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        needsTextSize = false
                    }
                }
                // The setText below fires this watcher again, with before and count set to the old
                // and new lengths. The repeat stops once a pass sees equal lengths; for example,
                // "1000" (4) becoming "1,000" (5) reformats once more and stops when the length
                // stays 5.
                if(count != before){
                    val amountString = MessageUtils.addComma(activity.edtAddition.text.toString())
                    activity.edtAddition.setText(amountString)
                    // setText resets the cursor, so it is moved back to the end of the formatted
                    // text.
                    activity.edtAddition.setSelection(activity.edtAddition.text!!.length)
                    var amount = 0.0
                    if(SharedSteps.textLength(activity.edtAddition)!=0){
                        amount = activity.replace(activity.edtAddition.text.toString()).toDouble()
                    }
                }
                // The total is recalculated on every change, including passes that skip
                // formatting.
                activity.updateTotal()
            }
            else->{
                // This branch mirrors mode 0 but works on the deduction field.
                val text = activity.edtDeduction.text.toString()
                if (text.trim { it <= ' ' } == "") {
                    activity.edtDeduction.setHint("")
                    wasNonEmpty = false
                } else {
                    if(!wasNonEmpty)
                        wasNonEmpty = true
                    if(needsTextSize) {
                        activity.edtDeduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        needsTextSize = false
                    }
                }
                if(count != before){
                    val amountString = MessageUtils.addComma(activity.edtDeduction.text.toString())
                    activity.edtDeduction.setText(amountString)
                    activity.edtDeduction.setSelection(activity.edtDeduction.text!!.length)
                    var amount = 0.0
                    if(SharedSteps.textLength(activity.edtDeduction)!=0){
                        amount = activity.replace(activity.edtDeduction.text.toString()).toDouble()
                    }
                }
                activity.updateTotal()
            }
        }
    }
    private fun onTextReplaced(start: Int, before: Int, count: Int, pText: CharSequence?) {
    }

    private fun onTextEdited(start: Int, before: Int, count: Int, pText: CharSequence?) {
    }

    private fun onEditableFinished(pEdit: Editable) {

    }

    private fun onEditableUpdated(pEdit: Editable) {


    }
}
