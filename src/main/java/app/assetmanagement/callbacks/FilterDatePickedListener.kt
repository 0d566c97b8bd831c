package app.assetmanagement.callbacks

import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener
import com.milazo.parmismobile.assetmanagement.view.BottomSheetFilterAssetsTransactions

/**
 * Receives a picked date for the filter sheet. Mode 0 writes the start date and any other mode
 * writes the end date. The view shows the picked date; the filter keeps it in the stored solar form.
 */
class FilterDatePickedListener(transactions: BottomSheetFilterAssetsTransactions, mode: Int): ValuesPickedListener {
    val transactions: BottomSheetFilterAssetsTransactions
    val mode: Int

    init {
        this.transactions = transactions
        this.mode = mode
    }
    override fun onValuesPicked(pickedDate: String?, secondDate: String?) {
        when(mode){
            0 -> {
                // A null pick leaves both the view and the filter unchanged.
                if (pickedDate != null) {
                    transactions.startDateView. setText(pickedDate)
                    transactions.filter.startDate = DateConversions.convertLocaleDateToShamsi(pickedDate)

                    // The view text is set before updateIcon is given the view.
                    transactions.updateIcon(transactions.startIcon, transactions.startDateView)
                } }
            else -> {
                if (pickedDate != null) {
                    transactions.endDateView.setText(pickedDate)
                    transactions.filter.endDate = DateConversions.convertLocaleDateToShamsi(pickedDate)
                    transactions.updateIcon(transactions.endIcon, transactions.endDateView)

                } }
        }
    }

}
