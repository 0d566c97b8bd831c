/*
 * Checks the counting-unit form, then either updates the given CountingUnit or inserts a new one
 * through the activity's view model. It observes the returned LiveData with a
 * CountingUnitsResultCallback bound to the activity and the form dialog.
 */
package app.assetmanagement.callbacks

import android.view.View
import android.widget.EditText
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import app.dialogs.PickerDialog
import singleton.MessageUtils

class CountingUnitSaveClickListener(
    private val nameInput: EditText,
    private val digitsInput: EditText,
    private val activity: CountingUnitsActivity,
    private val isEdit: Boolean,
    private val countingUnit: CountingUnit?,
    private val dialog: PickerDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Fetch input values
        val enteredName = nameInput.getText().trim().toString()
        // Empty or non-numeric digit text becomes 0; below, only values above 10 are rejected,
        // e.g. "12" shows the error with 10 as its argument.
        val numDigits = digitsInput.getText().trim().toString().toIntOrNull() ?: 0

        // Check name and decimal point digit count
        when {
            enteredName.isEmpty() -> {
                MessageUtils.showMessage(activity, activity.getString(R.string.please_enter_the_counting_unit_name))
            }

            numDigits > 10 -> {
                MessageUtils.showMessage(activity, activity.getString(R.string.erorr_num_digit_fp, 10))
            }

            else -> {
                // In edit mode the passed object is changed in place and then sent; a null
                // countingUnit skips apply and then throws at the !!.
                if (isEdit) {
                    countingUnit?.apply {
                        title = enteredName
                        numDigitFP = numDigits
                    }

                    activity.countingUnitViewModel.updateCountingUnit(countingUnit!!)
                        .observe(activity, LiveDataObserverAdapter(CountingUnitsResultCallback(activity, dialog, 0), 3))
                } else {
                    // A new unit starts with id 0 and enabled; the callback kind is 1 here and 0
                    // for an update.
                    val newCountingUnit = CountingUnit(
                        id = 0,
                        title = enteredName,
                        numDigitFP = numDigits,
                        enable = true
                    )

                    activity.countingUnitViewModel.insertCountingUnit(newCountingUnit)
                        .observe(activity, LiveDataObserverAdapter(CountingUnitsResultCallback(activity, dialog, 1), 3))
                }
            }
        }
    }
}
