/*
 * Reformats a money amount as it is typed into the sale screen's addition or deduction field, and
 * keeps the screen's total in step. In onTextChanged, mode 0 works on edtAddition and any other
 * mode works on edtDeduction. Both branches run the same steps: clear the hint when the field is
 * blank, set the text size once, re-insert separators when the edit changed the length, then call
 * activity.updateTotal. Each instance keeps its own firstChange and hasContent flags, and a
 * watcher serves only the field its mode picks.
 */
package app.assetmanagement.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import singleton.MessageUtils

class AmountTextWatcher(val activity: AssetsSaleActivity, val mode: Int) : TextWatcher {
    /**
     * Stays true until the first non-blank text appears, so the 14sp size is applied only once per
     * watcher.
     */
    var firstChange = true
    /**
     * Set while the field holds non-blank text, and cleared when it is empty or whitespace only.
     */
    var hasContent = false
    private fun reviewEditable(s: Editable) {}
    private fun reviewEditableAlt(edt: Editable) {}
    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> reviewEditable(s)
            1 -> reviewEditableAlt(s)
        }
    }

    private fun reviewChange(s: CharSequence, start: Int, before: Int, count: Int) {}
    private fun reviewChangeAlt(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> reviewChange(s, start, count, after)
            1 -> reviewChangeAlt(s, start, count, after)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            ADDITION_MODE -> {
                // Blank means the text holds nothing but characters at or below a space, so "  "
                // counts as empty.
                if (activity.edtAddition.text.toString().trim { it <= ' ' } == "") {
                    activity.edtAddition.setHint("")
                    hasContent = false
                } else {
                    if (!hasContent) {
                        hasContent = true
                    }
                    if (firstChange) {
                        activity.edtAddition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        firstChange = false
                    }
                }
                // Re-format the amount with thousands separators when its length changed
                if (count != before) {
                    val toEDT = activity.edtAddition.text.toString()
                    // addComma gets the raw field text, and setText fires this watcher again with
                    // the new text.
                    activity.edtAddition.setText(MessageUtils.addComma(toEDT))
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // formatted text.
                    activity.edtAddition.setSelection(activity.edtAddition.text!!.length)
                }
                // Runs on every change, blank ones included, so the total follows each keystroke.
                activity.updateTotal()
            }
            else -> {
                if (activity.edtDeduction.text.toString().trim { it <= ' ' } == "") {
                    activity.edtDeduction.setHint("")
                    hasContent = false
                } else {
                    if (!hasContent) {
                        hasContent = true
                    }
                    if (firstChange) {
                        activity.edtDeduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        firstChange = false
                    }
                }
                if (count != before) {
                    val toEDT = activity.edtDeduction.text.toString()
                    activity.edtDeduction.setText(MessageUtils.addComma(toEDT))
                    activity.edtDeduction.setSelection(activity.edtDeduction.text!!.length)
                }
                activity.updateTotal()
            }
        }
    }

    companion object {
        private const val ADDITION_MODE = 0
    }
}
