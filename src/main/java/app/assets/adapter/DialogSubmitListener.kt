package app.assets.adapter

import android.view.View
import app.dialogs.DialogBuilder
import app.dialogs.PickerDialog
import calculator.Calculator
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout

/**
 * The submit button of the goods screens' calculator sheet: the sheet's result goes into the
 * field that opened it, then the sheet closes. [mode] names the opener (0 purchase items, 1 sale
 * items, 2 purchase addition/deduction, 3 sale addition/deduction); all take the same path.
 */
class DialogSubmitListener(
    private val editText: EditTextTextInputLayout,
    private val builder: DialogBuilder,
    private val dialog: PickerDialog,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        editText.setText((builder.calculator as Calculator).getResult())
        dialog.dismiss()
    }
}
