/*
 * Handles the confirm click of a PickerDialog in three ways, chosen by dialogType. Types 0 and 1
 * read five NumberPickers and write padded date and time strings into a MultiTransactionActivity
 * or a MultiTransactionActivityNew. They then refresh that activity's displays and dismiss the
 * dialog. Any other type reads the constructor arguments as goods form fields, validates them and
 * inserts a Goods through the GoodsAssetsActivity view model.
 */
package app.transactions.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.MultiTransactionActivity
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import net.simonvt.numberpicker.NumberPicker
import app.assetmanagement.callbacks.GoodsAssetsResultCallback
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.dialogs.PickerDialog
import digits.DigitConverter
import com.google.firebase.DateConversions
import singleton.MessageUtils

/**
 * The untyped arguments are cast differently for each dialogType. Types 0 and 1 expect an activity
 * and five NumberPickers. Any other type expects a name EditText, the GoodsAssetsActivity, three
 * EditTexts and a GoodsCategory. A mismatch throws ClassCastException on click, and a null
 * argument throws where it is forced with !!.
 */
class DialogClickListener(
    private val activity: KeyEvent.Callback?,
    private val yPicker: KeyEvent.Callback?,
    private val mPicker: View?,
    private val dPicker: View?,
    private val hPicker: View?,
    private val minPicker: Any?,
    private val dialog: PickerDialog,
    private val dialogType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (dialogType) {
            0 -> {
                val atvc = activity as MultiTransactionActivity
                // Month and day are zero padded and the year is not, so a month of 3 and a day of
                // 7 become 03 and 07, joined with slashes after the unpadded year.
                val yp = yPicker as NumberPicker?
                val mp = mPicker as NumberPicker?
                val dp = dPicker as NumberPicker?
                val hp = hPicker as NumberPicker?
                val mp1 = minPicker as NumberPicker?
                atvc.dateValue = "" + yp!!.value + "/" + String.format(
                    "%02d",
                    mp!!.value
                ) + "/" + String.format("%02d", dp!!.value) + ""
                // An hour of 9 and a minute of 5 give 09:05.
                atvc.timeValue = (String.format("%02d", hp!!.value) + ":"
                        + String.format(
                    "%02d",
                    mp1!!.value
                ))
                // These displays read dateValue before it is replaced below by the converted DateConversions.convertLocaleDateToShamsi
                // result, so this order must be kept.
                atvc.updateDateDisplay(BaseActivity.convertDigits(atvc.dateValue))
                atvc.transactionDatesButton.text = BaseActivity.convertDigits(atvc.dateValue)
                atvc.timeText.text = BaseActivity.convertDigits(atvc.timeValue)
                atvc.dateValue = BaseActivity.convertDigits(DateConversions.convertLocaleDateToShamsi(atvc.dateValue))
                // Reached only if every cast and !! above succeeded; otherwise the dialog stays
                // open.
                dialog.dismiss()
            }

            1 -> {
                val mtan = activity as MultiTransactionActivityNew
                val yp = yPicker as NumberPicker?
                val mp = mPicker as NumberPicker?
                val dp = dPicker as NumberPicker?
                val hp = hPicker as NumberPicker?
                val mp1 = minPicker as NumberPicker?
                mtan.date = "" + yp!!.value + "/" + String.format(
                    "%02d",
                    mp!!.value
                ) + "/" + String.format("%02d", dp!!.value) + ""
                mtan.time =
                    (String.format("%02d", hp!!.value) + ":"
                            + String.format("%02d", mp1!!.value))
                mtan.updateDateText(BaseActivity.convertDigits(mtan.date))
                mtan.timeText.text = BaseActivity.convertDigits(mtan.time)
                // As in type 0, the displays receive the picker-built date first. Only after that
                // is date replaced by its converted form, so these three lines must keep this
                // order.
                mtan.date = BaseActivity.convertDigits(DateConversions.convertLocaleDateToShamsi(mtan.date))
                dialog.dismiss()
            }

            else -> {
                val nameEditText = activity as EditText
                val gaAct = yPicker as GoodsAssetsActivity
                val qtyEditText = mPicker as EditText?
                val salesPriceEditText = dPicker as EditText?
                val purchasePriceEditText = hPicker as EditText?
                val category = minPicker as GoodsCategory?
                val name = nameEditText.text.toString().trim()
                // Only the first failed check shows a toast. Any failure returns without inserting
                // or dismissing, so the form can be corrected. The name is trimmed, so spaces
                // alone count as empty. The other texts are not trimmed, so a single space passes.
                if (name.length == 0) {
                    MessageUtils.showToast(gaAct, gaAct.getString(R.string.please_enter_the_goods_name))
                } else if (qtyEditText!!.text.toString().length == 0) {
                    MessageUtils.showToast(gaAct, gaAct.getString(R.string.please_select_goods_category))
                } else if (gaAct.countingUnitTitleEditText.text.toString().length == 0) {
                    MessageUtils.showToast(gaAct, gaAct.getString(R.string.please_select_counting_unit))
                } else {
                    // A null text becomes a single space. The purchase price is normalized, its
                    // digits are converted by DigitConverter.convertEn, and the result is parsed.
                    // Anything that is still not a number, such as abc, gives 0.0f. Both category
                    // and countingUnit must be set, because both are forced with !!.
                    val saleQty = salesPriceEditText!!.text?.toString() ?: " "
                    val goods = Goods(
                        0, name, category!!.id, gaAct.countingUnit!!.id,
                        saleQty,
                        DigitConverter.convertEn(
                            MessageUtils.normalize(purchasePriceEditText!!.text?.toString())
                        ).toFloatOrNull() ?: 0.0f, true
                    )
                    // gaAct is the lifecycle owner of this observation. The dialog is not
                    // dismissed here; it is passed to GoodsAssetsResultCallback instead.
                    gaAct.goodsAssetsViewModel.insertGoods(goods)
                        .observe(
                            gaAct,
                            LiveDataObserverAdapter(
                                GoodsAssetsResultCallback(gaAct, dialog, 0),
                                5
                            )
                        )
                }
            }
        }
    }
}
