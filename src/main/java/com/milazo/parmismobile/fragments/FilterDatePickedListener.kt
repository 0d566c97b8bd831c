package com.milazo.parmismobile.fragments

import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener

/**
 * kind 0 stores the end date, and any other kind stores the start date. The sheet shows the picked
 * date; the filter keeps it in the stored solar form.
 */
class FilterDatePickedListener(val sheet: BottomSheetFilterTransactionsNewUi, val kind: Int) : ValuesPickedListener {

    override fun onValuesPicked(values: String?, referenceNo: String?) {
        when (kind) {
            0 -> { // end date picked
                // A null pick leaves both the view and the filter unchanged.
                if (values != null) {
                    sheet.end.text = values
                    sheet.filter.endDate = DateConversions.convertLocaleDateToShamsi(values)
                    sheet.updateArrowIcon(sheet.icEnd, sheet.end)
                }
            }
            else -> { // start date picked
                if (values != null) {
                    sheet.start.text = values
                    sheet.filter.startDate = DateConversions.convertLocaleDateToShamsi(values)
                    sheet.updateArrowIcon(sheet.icStart, sheet.start)
                }
            }
        }
    }

}
