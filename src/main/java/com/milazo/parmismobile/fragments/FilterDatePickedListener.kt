package com.milazo.parmismobile.fragments

import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener

/**
 * kind 0 stores the end date, and any other kind stores the start date.
 */
class FilterDatePickedListener(val sheet: BottomSheetFilterTransactionsNewUi, val kind: Int) : ValuesPickedListener {

    override fun onValuesPicked(values: String?, referenceNo: String?) {
        when (kind) {
            0 -> { // end date picked
                // A null pick leaves both the view and the filter unchanged.
                if (values != null) {
                    sheet.end.text = values
                    sheet.filter.endDate = values
                    sheet.updateArrowIcon(sheet.icEnd, sheet.end)
                }
            }
            else -> { // start date picked
                if (values != null) {
                    sheet.start.text = values
                    sheet.filter.startDate = values
                    sheet.updateArrowIcon(sheet.icStart, sheet.start)
                }
            }
        }
    }

}
