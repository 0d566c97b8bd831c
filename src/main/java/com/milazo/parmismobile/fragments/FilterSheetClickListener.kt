/*
 * Routes taps on the filter bottom sheet to one action picked by kind: clearing a date, resetting,
 * applying the simple filter, opening the advanced filter screen, or opening a date picker. Every
 * action reads or writes the sheet's shared filter object and views. Date pickers return their
 * result through FilterDatePickedListener. Applying checks the dates, copies checkbox state into
 * the filter, and stores the filter on the current sub-fragment and in
 * AllTransactionFragmentNewUi's static saved fields before dismissing the sheet.
 */
package com.milazo.parmismobile.fragments

import android.content.Intent
import android.view.View
import androidx.datastore.preferences.protobuf.DialogHelper
import com.google.firebase.DateConversions
import com.milazo.parmismobile.FilterTransactionAdvance
import com.milazo.parmismobile.Class.Dialog.FiscalYearController
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import theme.ThemeUtils
import java.text.ParseException

/**
 * kind selects the action; any value other than 0 to 4 falls to the end-date picker.
 */
class FilterSheetClickListener(val sheet: BottomSheetFilterTransactionsNewUi, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> { // clear the start or end date when its close icon is tapped
                val v2 = v.id
                val filter = sheet.filter
                if (v2 == sheet.icEnd.id) {
                    // The date is cleared only while the icon shows the red close glyph;
                    // updateArrowIcon then refreshes the icon for the now-empty field.
                    if (sheet.icEnd.text == sheet.resources.getString(R.string.ic_red_close)) {
                        filter.endDate = ""
                        sheet.end.text = filter.endDate
                        sheet.updateArrowIcon(sheet.icEnd, sheet.end)
                    }
                } else if (v2 == sheet.icStart.id) {
                    if (sheet.icStart.text == sheet.resources.getString(R.string.ic_red_close)) {
                        filter.startDate = ""
                        sheet.start.text = filter.startDate
                        sheet.updateArrowIcon(sheet.icStart, sheet.start)
                    }
                }
            }
            1 -> { // reset the filter
                sheet.transactionsHost.fragment.clearFilter()
                sheet.dismiss()
            }
            2 -> { // apply the simple filter
                val filter = sheet.filter
                val pos = sheet.position
                // At least one date must be set. If only one is set, the empty one still goes
                // through conversion and parsing, and a ParseException is only logged, so enable
                // stays true and the filter is still applied.
                if (!filter.endDate.isEmpty() || !filter.startDate.isEmpty()) {
                    var enable = true
                    try {
                        val dfDate = sheet.dateFormat
                        val dateBegin = dfDate.parse(DateConversions.convertShamsiToGregorian(filter.startDate))
                        val dateEnd = dfDate.parse(DateConversions.convertShamsiToGregorian(filter.endDate))
                        // Rejects a range whose end comes before its start, for example an end
                        // date a few days earlier than the start date.
                        if (dateBegin.after(dateEnd) || dateEnd.before(dateBegin)) {
                            DialogHelper.showMessage(sheet.requireContext(), sheet.getString(R.string.parmis), sheet.getString(R.string.alert_endDate_lower_beginDate))
                            enable = false
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    if (enable) {
                        filter.pos = pos
                        filter.cheq = sheet.cheq.isChecked
                        filter.cash = sheet.cash.isChecked
                        // The payment-type checkboxes are copied only for position 3; at other
                        // positions the filter keeps its earlier values for them.
                        if (pos == 3) {
                            filter.pardakhti = sheet.pardakhti.isChecked
                            filter.dariafti = sheet.dariafti.isChecked
                            filter.enteqal = sheet.enteql.isChecked
                        }

                        var fiscalYear: FiscalYearObject? = null
                        val fiscalYears = FiscalYearsGateway(sheet.requireContext()).all

                        // The first fiscal year with status 1 is used; if none has that status,
                        // the range check below is skipped.
                        for (aFiscal in fiscalYears) {
                            if (aFiscal.status == 1) {
                                fiscalYear = aFiscal
                                break
                            }
                        }

                        if (fiscalYear != null) {
                            val satrtDate = filter.startDate
                            val endDate = filter.endDate
                            // The filter is refused only when both dates fall outside the fiscal
                            // year, so one date inside is enough. Returning here leaves the sheet
                            // open, with pos, cheq and cash already written into the filter.
                            if (!ThemeUtils.isDateInRange(satrtDate, fiscalYear.beginDate, fiscalYear.endDate) &&
                                !ThemeUtils.isDateInRange(endDate, fiscalYear.beginDate, fiscalYear.endDate)) {
                                DialogHelper.showMessage(sheet.requireContext(), "", sheet.getString(R.string.errstr_date_in_fiscal_year))
                                return
                            }
                        }
                        val transactions = sheet.transactionsHost.fragment
                        // The same filter object is handed to the current sub-fragment and to the
                        // static saved fields.
                        transactions.currentSubFragment().status = AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_SIMPLE
                        transactions.currentSubFragment().filter = filter
                        AllTransactionFragmentNewUi.savedStatus = AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_SIMPLE
                        AllTransactionFragmentNewUi.savedFilter = filter

                        transactions.filterIcon.setImageResource(R.drawable.icon_unfilter)
                        transactions.applySimpleFilter(filter)

                        sheet.dismiss()
                    }
                } else {
                    DialogHelper.showMessage(sheet.requireContext(), sheet.getString(R.string.parmis), sheet.getString(R.string.message_date_is_empty))
                }
            }
            3 -> { // open the advanced filter screen
                val pos = sheet.position
                val intent = Intent(sheet.requireActivity(), FilterTransactionAdvance::class.java)
                intent.putExtra("pos", pos)
                intent.putExtra("filter", sheet.filter)
                // Request code 112 marks this result for the sheet's activity-result handling. The
                // sheet is dismissed right after the screen is started.
                sheet.startActivityForResult(intent, 112)
                sheet.dismiss()
            }
            4 -> { // pick the start date
                // The picker opens on the currently stored start date, and listener kind 1 writes
                // the picked value back as the start date.
                FiscalYearController(sheet.requireContext(), sheet.filter.startDate, FilterDatePickedListener(sheet, 1)).showDatePicker()
            }
            else -> { // pick the end date
                FiscalYearController(sheet.requireContext(), sheet.filter.endDate, FilterDatePickedListener(sheet, 0)).showDatePicker()
            }
        }
    }
}
