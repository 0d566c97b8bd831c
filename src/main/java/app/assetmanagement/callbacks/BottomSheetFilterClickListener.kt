/*
 * Handles clicks on the transaction filter bottom sheet, and the mode chosen at construction
 * decides the action. Mode 0 clears a date when its clear icon is tapped. Mode 3 and every
 * unlisted mode open the start and end date pickers, whose results come back through
 * FilterDatePickedListener. Mode 1 resets the activity to its unfiltered list. Mode 2 validates
 * the dates, copies the checkbox states into the sheet's filter model and hands that model to the
 * activity's view model. Every path that reaches the activity goes through the sheet's listener,
 * which must be non-null by then.
 */
package app.assetmanagement.callbacks

import android.view.View
import androidx.datastore.preferences.protobuf.DialogHelper
import digits.DigitConverter
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Dialog.FiscalYearController
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import com.milazo.parmismobile.assetmanagement.view.BottomSheetFilterAssetsTransactions
import java.text.DateFormat
import java.text.ParseException
import java.util.Date

class BottomSheetFilterClickListener(transactions: BottomSheetFilterAssetsTransactions, mode: Int): View.OnClickListener {

    val transactions: BottomSheetFilterAssetsTransactions
    val mode: Int

    init {
        this.transactions=transactions
        this.mode=mode

    }

    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                // The tapped view is matched by id against the two icons; a date is cleared only
                // while its icon shows the close glyph, so a tap on an icon in its other state
                // does nothing.
                val drawableClicked: View? = v
                if (drawableClicked != null) {
                    if (drawableClicked.getId()==transactions.endIcon.getId()){
                        if (transactions.endIcon.getText().equals(transactions.requireContext().getString(R.string.ic_red_close))) {
                            // Both the filter value and the view text are emptied, then updateIcon
                            // is given the icon and the view so the icon is updated from the now
                            // empty field.
                            transactions.filter.endDate = ""
                            transactions.endDateView.setText(transactions.filter.endDate)
                            transactions.updateIcon(transactions.endIcon, transactions.endDateView)
                        }
                    }else if (drawableClicked.getId()==transactions.startIcon.getId()){
                        if (transactions.startIcon.getText().equals(transactions.requireContext().getString(R.string.ic_red_close))) {
                            transactions.filter.startDate = ""
                            transactions.startDateView.setText(transactions.filter.startDate)
                            transactions.updateIcon(transactions.startIcon, transactions.startDateView)
                        }
                    }
                }
            }
            1 -> {    ///btnRemoveFilterListener
                // The reset uses an empty filter model rather than null, then reloads the full
                // list and switches back to the plain filter icon before the sheet closes.
                transactions.listener!!.activity.status = AssetTransactionsActivity.StatusAssetsTransaction.NORMAL
                transactions.listener!!.activity.filter =  ModelFilterAssetsTransaction("", "")
                transactions.listener!!.activity.loadTransactions();
                transactions.listener!!.activity.filterButton.setImageResource(R.drawable.icon_filter)
                transactions.dismiss()
            }
            2 -> {
                //btnSubmitListener
                //set filter data on model

                if (transactions.filter.endDate.length==0 && transactions.filter.startDate.length==0)
                    // Submitting with both dates empty is refused; a single empty date still lets
                    // the submit proceed.
                    DialogHelper.showMessage(
                        transactions.requireActivity(),
                        transactions.getString(R.string.parmis),
                        transactions.getString(R.string.message_date_is_empty)
                    )
                else {

                    // The filter holds dates in Shamsi form, so each is turned into ASCII digits
                    // and converted to Gregorian before it is parsed with the sheet's date format.
                    val beginDate: String = DigitConverter.toEnglishDigits(transactions.filter.startDate)
                    val endDate: String = DigitConverter.toEnglishDigits(transactions.filter.endDate)

                    val formatter: DateFormat = transactions.dateFormat
                    // a date that cannot be parsed (e.g. an empty one) does not block the filter
                    try {
                        val d1: Date = formatter.parse(DateConversions.convertShamsiToGregorian(beginDate))
                        val d2: Date = formatter.parse(DateConversions.convertShamsiToGregorian(endDate))

                        // If the start date is later than the end date, a message is shown and the
                        // method returns before anything is applied; equal dates pass.
                        if (d1.after(d2)) {
                            DialogHelper.showMessage(
                                transactions.requireActivity(),
                                transactions.getString(R.string.parmis),
                                transactions.getString(R.string.alert_endDate_lower_beginDate)
                            )
                            return
                        } else if (d2.before(d1)) {
                            DialogHelper.showMessage(
                                transactions.requireActivity(),
                                transactions.getString(R.string.parmis),
                                transactions.getString(R.string.alert_endDate_lower_beginDate)
                            )
                            return
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // The transaction kind flags are copied from their checkboxes only after the
                    // dates pass, so a rejected submit leaves the filter's flags as they were.
                    transactions.filter.assetsPurchase = transactions.assetsPurchaseCheckBox.isChecked()
                    transactions.filter.assetsEntry = transactions.assetsEntryCheckBox.isChecked()
                    transactions.filter.returnFromSale = transactions.returnFromSaleCheckBox.isChecked()
                    transactions.filter.assetsSale = transactions.assetsSaleCheckBox.isChecked()
                    transactions.filter.assetsExit = transactions.assetsExitCheckBox.isChecked()
                    transactions.filter.returnFromPurchase = transactions.returnFromPurchaseCheckBox.isChecked()
                    transactions.filter.openingInventory = transactions.openingInventoryCheckBox.isChecked()

                    // Status and filter are set on the activity before the view model runs the
                    // query.
                    transactions.listener!!.activity.status = AssetTransactionsActivity.StatusAssetsTransaction.FILTER_SIMPLE
                    transactions.listener!!.activity.filter = transactions.filter
                    transactions.listener!!.activity.assetTransactionsViewModel.filterAssetsTransactions(transactions.filter)
                    // Any earlier observer on the filtered results is removed first; otherwise
                    // each submit would add another observer, and the result handler would run
                    // once for every past submit.
                    transactions.listener!!.activity.assetTransactionsViewModel.filteredTransactions.removeObservers(transactions.listener!!.activity)
                    // Results reach AssetTransactionsResultHandler, created with code 1, through
                    // an adapter created with code 0.
                    transactions.listener!!.activity.assetTransactionsViewModel.filteredTransactions.observe(transactions.listener!!.activity, LiveDataObserverAdapter(
                        AssetTransactionsResultHandler(transactions.listener!!.activity, 1), 0))
                    // The unfilter icon marks that a filter is active, and mode 1 switches it
                    // back.
                    transactions.listener!!.activity.filterButton.setImageResource(R.drawable.icon_unfilter)
                    transactions.dismiss()
                }

            }
            3 -> {
                // The picker opens at the current start date, and FilterDatePickedListener in mode
                // 0 writes the picked value back into the start view and the start date of the
                // filter.
                FiscalYearController(
                    transactions.requireActivity(),
                    transactions.filter.startDate,
                    FilterDatePickedListener(
                        transactions,
                        0
                    )
                ).showDatePicker()
            }
            else -> {
                // This works like mode 3 but for the end date; listener mode 1 falls into the end
                // date branch of FilterDatePickedListener.
                FiscalYearController(
                    transactions.requireActivity(),
                    transactions.filter.endDate,
                    FilterDatePickedListener(
                        transactions,
                        1
                    )
                ).showDatePicker()
            }
        }
    }
}
