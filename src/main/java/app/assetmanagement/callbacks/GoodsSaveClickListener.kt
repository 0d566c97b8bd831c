/*
 * Validates the goods sheet when its save button is pressed, then either updates the given goods
 * or inserts a new one. Checks run in order and stop at the first failure with a message: empty
 * name, no category text, no counting-unit text. The price text is passed through
 * MessageUtils.cleanNumber and DigitConverter.convertEn before parsing. The save result goes to
 * GoodsResultCallback with mode 0 for an update and 1 for an insert.
 */
package app.assetmanagement.callbacks

import android.view.View
import android.widget.EditText
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.dialogs.PickerDialog
import digits.DigitConverter
import singleton.MessageUtils

// ── Validates the goods form, then inserts or updates the goods ─

class GoodsSaveClickListener(
    val nameField: EditText,
    val activity: GoodsActivity,
    val descriptionField: EditText,
    val priceField: EditText,
    val isEdit: Boolean,
    val goods: Goods?,
    val dialog: PickerDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only the name is trimmed, so a name made only of spaces fails the first check.
        val title = nameField.text.toString().trim()
        when {
            title.isEmpty() ->
                MessageUtils.showMessage(activity, activity.getString(R.string.please_enter_the_goods_name))
            // These checks read the displayed text, but the save reads selectedCategory and
            // selectedCountingUnit with !!, so both must be set whenever the fields show text, or
            // the save throws.
            activity.edtCatName.text.toString().isEmpty() ->
                MessageUtils.showMessage(activity, activity.getString(R.string.please_select_goods_category))
            activity.etCountingUnitTitle.text.toString().isEmpty() ->
                MessageUtils.showMessage(activity, activity.getString(R.string.please_select_counting_unit))
            else -> {
                val description  = descriptionField.text?.toString() ?: " "
                // A price that does not parse, such as empty text, becomes 0.0f and does not stop
                // the save.
                val defaultPrice = priceField.text?.toString().let {
                    MessageUtils.cleanNumber(it)
                        .let { s -> DigitConverter.convertEn(s) }
                        .toFloatOrNull() ?: 0.0f
                }

                if (isEdit) {
                    val updated = Goods(
                        id                = this.goods!!.id,
                        title             = title,
                        idGoodsCat        = activity.selectedCategory!!.id,
                        idCountingUnit     = activity.selectedCountingUnit!!.id,
                        info       = description,
                        dayPrice = defaultPrice,
                        enable = true
                    )
                    activity.goodsViewModel.updateGoods(updated).observe(activity,
                        LiveDataObserverAdapter(GoodsResultCallback(activity, dialog, 0), 4))
                } else {
                    val newGoods = Goods(
                        id                  = 0,
                        title               = title,
                        idGoodsCat          = activity.selectedCategory!!.id,
                        idCountingUnit       = activity.selectedCountingUnit!!.id,
                        info         = description,
                        dayPrice = defaultPrice,
                        enable = true
                    )
                    activity.goodsViewModel.insertGoods(newGoods).observe(activity,
                        LiveDataObserverAdapter(GoodsResultCallback(activity, dialog, 1), 4))
                }
            }
        }
    }
}
