/*
 * Handles long presses on list items for two report pages and the bank selection page, choosing
 * the action by a mode fixed at construction. The two report modes read the clicked account and
 * start ShowPayBillsActivityBank. They pass the page's start and end dates and a three-entry ids
 * array, using -1 for unused slots. The bank mode opens one of two dialogs. Their buttons get
 * BankSelectButtonListener instances carrying the item position and an action number.
 */
package com.milazo.parmismobile.Reports

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import app.clicklisteners.DialogDismissListener
import com.milazo.parmismobile.Accounts.BankSelectButtonListener
import com.milazo.parmismobile.Accounts.BankSelectPageActivity
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity

/**
 * Modes 0 and 1 require activity to be a BalanceReportPageActivity, and any other mode requires a
 * BankSelectPageActivity. A mismatch throws ClassCastException on the first long press.
 */
internal class ReportLongClickListener(private val activity: BaseActivity, private val mode: Int) :
    AdapterView.OnItemLongClickListener {


    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        when (mode) {
            // Mode 0 uses the flat list position, while mode 1 decodes id with
            // ExpandableListView's packed-position helpers.
            0 -> balanceReportBankAction(activity as BalanceReportPageActivity, position)
            1 -> balanceReportAction(activity as BalanceReportPageActivity, id)
            else -> bankSelectAction(activity as BankSelectPageActivity, position)
        }
        // The bank select page consumes its long click, so the item click does not also fire on
        // release; the balance report's are not consumed.
        return mode != 0 && mode != 1
    }

    //=======================================================
    private fun balanceReportBankAction(activity: BalanceReportPageActivity, position: Int) {
        // Here ids is [account id, -1, -1], so only the top-level account is chosen.
        val params = IntArray(3)

        var currentBank = Account()
        // items must hold an Account at this position; for position 2 the bank is items[2].
        currentBank = activity.items[position] as Account

        params[0] = currentBank.id
        params[1] = -1
        params[2] = -1

        val intent = Intent(activity, ShowPayBillsActivityBank::class.java)
        intent.putExtra("StartDate", activity.startDate)
        intent.putExtra("EndDate", activity.endDate)
        intent.putExtra("ids", params)
        activity.startActivity(intent)
    }

    //=====================================================================
    private fun balanceReportAction(activity: BalanceReportPageActivity, id: Long) {
        val params = IntArray(3)
        // Only child and group types start a screen; any other packed type does nothing.
        val type: Int = ExpandableListView.getPackedPositionType(id)

        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            val grpPos: Int = ExpandableListView.getPackedPositionGroup(id)
            val childPos: Int = ExpandableListView.getPackedPositionChild(id)
            // The child is found through groupedData, keyed by the group's entry in filteredItems,
            // so group positions follow the filtered list. A missing key throws at !!.
            val index = activity.groupedData[activity.filteredItems[grpPos]]!![childPos] as Account
            val context = activity
            val myDbHelper = MyDatabaseHelper(context)
            // The child's parent account is loaded from the database to reach one level higher;
            // its parentId becomes the first id.
            val account = myDbHelper.getAccount(index.parentId)
            val bankAccountId = account.parentId
            val usercurrencyId = index.parentId
            // get number of user account
            val userAccountId = index.id

            // Start selected inner item
            params[0] = bankAccountId
            params[1] = usercurrencyId
            params[2] = userAccountId

            val intent = Intent(activity, ShowPayBillsActivityBank::class.java)
            intent.putExtra("StartDate", activity.startDate)
            intent.putExtra("EndDate", activity.endDate)
            intent.putExtra("ids", params)
            activity.startActivity(intent)
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            val grpPos: Int = ExpandableListView.getPackedPositionGroup(id)
            // A group row yields [its parentId, its id, -1], one level shallower than a child row.
            val index = activity.filteredItems[grpPos] as Account
            params[0] = index.parentId
            params[1] = index.id
            params[2] = -1
            val intent = Intent(activity, ShowPayBillsActivityBank::class.java)
            intent.putExtra("StartDate", activity.startDate)
            intent.putExtra("EndDate", activity.endDate)
            intent.putExtra("ids", params)
            activity.startActivity(intent)
        }
    }

    //===================================================
    private fun bankSelectAction(activity: BankSelectPageActivity, position: Int) {
        // bankCodes must be set; each entry is parsed with toInt, so a non-numeric code throws
        // NumberFormatException.
        val titles = activity.bankCodes!!
        // Code 1 gets only a delete confirmation whose OK button is action 0. Every other code
        // gets the edit/delete dialog, with actions 1 and 2.
        if (titles[position].toInt() == 1) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.warning_dialog)
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val title = dialog.findViewById<TextView>(R.id.select_dialog_title)
            val body = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
            val okButton = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
            val cancelButton = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
            title.setText(R.string.parmis)
            body.setText(R.string.do_you_want_to_delete_this_bank)
            okButton.setOnClickListener(
                BankSelectButtonListener(
                    activity, position, dialog, 0
                )
            )
            cancelButton.setOnClickListener(DialogDismissListener(dialog, 3))
            dialog.show()
        } else {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            dialog.setContentView(R.layout.itemlongpress)

            val deleteBankButton = dialog.findViewById<Button>(R.id.long_i_delete)
            val editBankButton = dialog.findViewById<Button>(R.id.long_i_edit)
            editBankButton.setOnClickListener(
                BankSelectButtonListener(
                    activity, position, dialog,
                    1
                )
            )
            deleteBankButton.setOnClickListener(
                BankSelectButtonListener(
                    activity, position, dialog,
                    2
                )
            )
            dialog.show()
        }
    }


}
