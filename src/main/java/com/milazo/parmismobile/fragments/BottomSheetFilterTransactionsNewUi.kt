/*
 * Shows a transaction filter as a bottom sheet. onCreateView copies the given
 * ModelFilterTransaction into five checkboxes and two date fields, then wires every control to a
 * listener built with this sheet and a numeric code. The listeners work on the sheet's public
 * views and on the shared `filter` object, so all of them depend on onCreateView having bound the
 * lateinit views first. The `status` argument decides whether the delete control is shown, and
 * `position` decides whether the row of three extra checkboxes is shown. The constructor defaults
 * let the system rebuild the sheet with no arguments.
 */
package com.milazo.parmismobile.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.google.firebase.DateConversions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.neopixl.pixlui.components.textview.TextView
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.FontAwesome2
import com.milazo.parmismobile.Model.ModelFilterTransaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AllTransactionFragmentHolder
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import app.notify.AppHelper
import app.listeners.CheckedChangeDispatcher
import java.text.SimpleDateFormat
import com.milazo.parmismobile.Class.Components.newComponents.TextView as DateTextView

class BottomSheetFilterTransactionsNewUi(
    val transactionsHost: AllTransactionFragmentHolder = AllTransactionFragmentHolder(null),
    val position: Int = 0,
    val status: AllTransactionFragmentNewUi.StatusAllTransaction = AllTransactionFragmentNewUi.StatusAllTransaction.NORMAL,
    val filter: ModelFilterTransaction = AllTransactionFragmentNewUi.createDefaultFilter()
) : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Pattern with a four-digit year, then month and day, separated by slashes. It is one instance
     * per sheet.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    /**
     * Icons beside the two date fields. Their glyph, size and colour are set by updateArrowIcon to
     * match whether the date beside them is empty.
     */
    lateinit var icStart: FontAwesome2
    lateinit var icEnd: FontAwesome2
    lateinit var start: DateTextView
    lateinit var end: DateTextView

    lateinit var cheq: Checkbox
    lateinit var cash: Checkbox
    lateinit var ok: Button
    private lateinit var advance: LinearLayout
    lateinit var delete: TextView
    lateinit var v: View

    /**
     * Holds the pardakhti, dariafti and enteql checkboxes, which are shown only when `position` is
     * 3.
     */
    private lateinit var lyPos3: LinearLayout
    lateinit var pardakhti: Checkbox
    lateinit var dariafti: Checkbox
    lateinit var enteql: Checkbox

    // Recreated by the system through the no-argument constructor, the sheet has no entries tab
    // to filter (the screen comes back on its home tab), so it closes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (transactionsHost.fragment == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Runs before inflation, so the views built below are created after the restore call has
        // run.
        activity?.let { AppHelper(4, it).restoreLocaleSettings() }

        v = inflater.inflate(R.layout.bottom_sheet_filter_transaction, container, false)

        // Each id must exist in bottom_sheet_filter_transaction with the view class named in its
        // cast. A missing id or a different class throws an exception here and aborts the sheet.
        cheq = v.findViewById<View>(R.id.chaq) as Checkbox
        cash = v.findViewById<View>(R.id.cash) as Checkbox
        ok = v.findViewById<View>(R.id.ok) as Button
        advance = v.findViewById<View>(R.id.advance) as LinearLayout
        start = v.findViewById<View>(R.id.start) as DateTextView
        end = v.findViewById<View>(R.id.end) as DateTextView
        lyPos3 = v.findViewById<View>(R.id.ly_pos3) as LinearLayout
        pardakhti = v.findViewById<View>(R.id.pardakhti) as Checkbox
        dariafti = v.findViewById<View>(R.id.dariafti) as Checkbox
        enteql = v.findViewById<View>(R.id.enteql) as Checkbox
        delete = v.findViewById<View>(R.id.delete_filter) as TextView
        icStart = v.findViewById<View>(R.id.ic_start) as FontAwesome2
        icEnd = v.findViewById<View>(R.id.ic_end) as FontAwesome2

        // Initial states are copied from the filter before any checked-change listener is attached
        // further down, so these assignments trigger no listener.
        cheq.isChecked = filter.cheq
        cash.isChecked = filter.cash
        pardakhti.isChecked = filter.pardakhti
        dariafti.isChecked = filter.dariafti
        enteql.isChecked = filter.enteqal

        // The date texts must be set before updateArrowIcon runs, because that method picks the
        // icon from whether each text is empty.
        end.text = DateConversions.toLocaleDate(filter.endDate)
        start.text = DateConversions.toLocaleDate(filter.startDate)

        Log.i("boottttom", "${filter.max} | ${filter.min}")

        // One listener clears the picked date behind either icon.
        val iconClickListener = FilterSheetClickListener(this, 0)

        icStart.setOnClickListener(iconClickListener)

        icEnd.setOnClickListener(iconClickListener)

        // Delete is offered only while a simple or an advanced filter is active. INVISIBLE keeps
        // the control's space in the layout, whereas GONE below removes the row from the layout.
        if (status.equals(AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_SIMPLE) || status.equals(
                AllTransactionFragmentNewUi.StatusAllTransaction.FILTER_ADVANCE
            )
        ) {
            delete.visibility = View.VISIBLE
        } else {
            delete.visibility = View.INVISIBLE
        }

        if (position == 3) {
            lyPos3.visibility = View.VISIBLE
        } else {
            lyPos3.visibility = View.GONE
        }

        updateArrowIcon(icEnd, end)
        updateArrowIcon(icStart, start)

        // The code passed to each listener selects the action it runs.
        delete.setOnClickListener(FilterSheetClickListener(this, 1))

        ok.setOnClickListener(FilterSheetClickListener(this, 2))

        advance.setOnClickListener(FilterSheetClickListener(this, 3))

        start.setOnClickListener(FilterSheetClickListener(this, 4))

        end.setOnClickListener(FilterSheetClickListener(this, 5))

        // A single dispatcher with code 10 is shared by all five checkboxes.
        val checkedChangeListener = CheckedChangeDispatcher(this, 10)

        cash.setOnCheckedChangeListener(checkedChangeListener)

        cheq.setOnCheckedChangeListener(checkedChangeListener)

        pardakhti.setOnCheckedChangeListener(checkedChangeListener)

        dariafti.setOnCheckedChangeListener(checkedChangeListener)

        enteql.setOnCheckedChangeListener(checkedChangeListener)

        return v
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    }

    /**
     * An empty date text gives the arrow glyph at 10sp in the icon colour. Any other text, even a
     * single space, gives the red close glyph at 17sp. The glyph therefore shows whether a date is
     * set, and it must be called again whenever a date text changes.
     */
    fun updateArrowIcon(icon: FontAwesome2, date: DateTextView) {
        if (date.text.toString().isEmpty()) {
            icon.text = resources.getString(R.string.arrow2)
            icon.textSize = 10F
            icon.setTextColor(resources.getColor(R.color.color_icon_transactionm, null))
        } else {
            icon.text = resources.getString(R.string.ic_red_close)
            icon.setTextColor(resources.getColor(R.color.red_money, null))
            icon.textSize = 17F

        }

    }

}
