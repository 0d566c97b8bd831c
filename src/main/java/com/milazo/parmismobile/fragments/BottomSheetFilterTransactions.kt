/*
 * Bottom sheet for filtering the transaction list. It copies a ModelFilterTransaction into
 * checkboxes and start/end date fields, and shows the delete control only while a filter is
 * active. It wires each control to a FilterActionListener with its own action code, and all
 * checkboxes to one CheckedChangeDispatcher. Every constructor argument has a default so the
 * system can recreate the fragment. filterType, status and filter go into the saved Bundle and are
 * read back in onCreate, before onCreateView uses them.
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
import app.listeners.CheckedChangeDispatcher
import app.notify.AppHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.FontAwesome2
import com.milazo.parmismobile.Model.ModelFilterTransaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AllTransactions
import com.milazo.parmismobile.Transactions.AllTransactionsHolder
import java.text.SimpleDateFormat

/**
 * The defaults give a NORMAL status, filterType 0 and the default filter from AllTransactions.
 */
class BottomSheetFilterTransactions(
    var transactionsListener: AllTransactionsHolder = AllTransactionsHolder(null),
    var filterType: Int = 0,
    var status: AllTransactions.StatusAllTransaction = AllTransactions.StatusAllTransaction.NORMAL,
    var filter:ModelFilterTransaction = AllTransactions.createDefaultFilter(),
) : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener {

    val dateFormat = SimpleDateFormat("yyyy/MM/dd")
    lateinit var cheque     : Checkbox
    lateinit var cash       : Checkbox
    lateinit var pardakhti  : Checkbox
    lateinit var dariafti   : Checkbox
    lateinit var enteqal    : Checkbox
    lateinit var ok: Button
    lateinit var  advance: LinearLayout
    lateinit var  delete: com.neopixl.pixlui.components.textview.TextView
    lateinit var start: TextView
    lateinit var end: TextView
    lateinit var ly_pos3: LinearLayout
    lateinit var ic_start: FontAwesome2
    lateinit var ic_end: FontAwesome2
    lateinit var v:View

    // Recreated by the system through the no-argument constructor, the sheet takes back what it
    // was given, and the list screen it is shown on.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The listener is rebuilt by casting the host activity to AllTransactions, so
            // restoring under any other activity throws ClassCastException.
            transactionsListener = AllTransactionsHolder(activity as AllTransactions); filterType = it.getInt("filterType")
            // These casts need the same keys and types that onSaveInstanceState writes.
            status = it.getSerializable("status") as AllTransactions.StatusAllTransaction; filter = it.getSerializable("filter") as ModelFilterTransaction
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("filterType", filterType)
        outState.putSerializable("status", status)
        outState.putSerializable("filter", filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, so any locale change it makes applies to the inflated layout.
        context?.let { AppHelper(4, it).restoreLocaleSettings() }
        v = inflater.inflate(R.layout.bottom_sheet_filter_transaction, container, false)

        cheque     = v.findViewById(R.id.chaq)
        cash       = v.findViewById(R.id.cash)
        ok   = v.findViewById(R.id.ok)
        advance   = v.findViewById(R.id.advance)
        start   = v.findViewById(R.id.start)
        end    = v.findViewById(R.id.end)
        ly_pos3   = v.findViewById(R.id.ly_pos3)
        pardakhti  = v.findViewById(R.id.pardakhti)
        dariafti   = v.findViewById(R.id.dariafti)
        enteqal    = v.findViewById(R.id.enteql)
        delete     = v.findViewById(R.id.delete_filter)
        ic_start   = v.findViewById(R.id.ic_start)
        ic_end     = v.findViewById(R.id.ic_end)

        // Seeding the views from filter makes a reopened sheet show the current filter, not blank
        // choices.
        cheque.isChecked    = filter.cheq
        cash.isChecked      = filter.cash
        pardakhti.isChecked = filter.pardakhti
        dariafti.isChecked  = filter.dariafti
        enteqal.isChecked   = filter.enteqal
        end.text            = filter.endDate
        start.text          = filter.startDate
        Log.i("boottttom","${filter.max} | ${filter.min}")
        // Both date icons share action code 0; clicks on the date texts use codes 4 and 5.
        ic_start.setOnClickListener (FilterActionListener(this, 0))
        ic_end.setOnClickListener (FilterActionListener(this, 0))
        // INVISIBLE keeps the delete control's space in the layout, unlike the GONE used for
        // ly_pos3 below.
        if(status == AllTransactions.StatusAllTransaction.FILTER_SIMPLE || status == AllTransactions.StatusAllTransaction.FILTER_ADVANCE)
            delete.visibility   = View.VISIBLE
        else
            delete.visibility   = View.INVISIBLE

        // The ly_pos3 section appears only for filterType 3; any other value removes it from the
        // layout.
        if (filterType == 3)
            ly_pos3.visibility = View.VISIBLE
        else
            ly_pos3.visibility = View.GONE

        // Called after the date texts are set, so each icon reflects whether its date is filled.
        updateIcon(ic_end,end)
        updateIcon(ic_start,start)

        delete.setOnClickListener (FilterActionListener(this, 1))
        ok.setOnClickListener (FilterActionListener(this, 2))
        advance.setOnClickListener (FilterActionListener(this, 3))
        start.setOnClickListener (FilterActionListener(this, 4))
        end.setOnClickListener (FilterActionListener(this, 5))
        // One dispatcher with code 9 serves all five checkboxes.
        val d = CheckedChangeDispatcher(this, 9)
        cash.setOnCheckedChangeListener (d)
        cheque.setOnCheckedChangeListener (d)
        pardakhti.setOnCheckedChangeListener (d)
        dariafti.setOnCheckedChangeListener (d)
        enteqal.setOnCheckedChangeListener (d)

        return v

    }

    /**
     * An empty date text gives the small arrow2 icon (size 10, icon colour); a filled one gives
     * the red ic_red_close icon at size 17. For example, start = "" shows the arrow.
     */
    fun updateIcon(ic:FontAwesome2, num: TextView) {

        if (num.text.toString().isEmpty()) {
            ic.text = resources.getString(R.string.arrow2)
            ic.textSize = 10f
            ic.setTextColor(
                resources.getColor(
                    R.color.color_icon_transactionm,
                    null
                )
            )
        } else {
            ic.text = resources.getString(R.string.ic_red_close)
            ic.setTextColor(resources.getColor(R.color.red_money, null))
            ic.textSize = 17f
        }
    }

    /**
     * Empty; the checkboxes report through the CheckedChangeDispatcher set in onCreateView.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    }
}
