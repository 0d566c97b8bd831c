/*
 * Handles popup menu picks for a row, with action choosing how owner and position are read. When
 * action is 0, owner must be a GoodsAssetsAdapter2, and the insert-price item opens a bottom sheet
 * for entering that goods' day price. Any other action treats owner as an AccountsAdapter, and the
 * report item opens ShowPayBillsActivityBank for that account. Every pick returns true, so each
 * menu item counts as handled.
 */
package app.assets.adapter

import android.content.Intent
import android.text.method.DigitsKeyListener
import android.view.MenuItem
import android.widget.EditText
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisBigTextView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Model.Gateways.AccountsGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher
import app.cheq.listeners.ActionClickListener
import app.notify.AppSettingsHolder
import app.dialogs.PickerDialog
import com.rey.material.widget.LinearLayout

class GoodsMenuItemClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val position: Int,
    private val action: Int
) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (action) {
            //good transactions
            0 -> {
                // A mismatch between action and the adapter's real type throws ClassCastException
                // here.
                val adapter = owner as GoodsAssetsAdapter2
                val goods = adapter.items[position]
                val activity = adapter.activity

                when (item.itemId) {
                    //insert day price
                    R.id.insertPrice -> {
                        activity.selectedIconId = "defaultpic"
                        val sheetView = activity.layoutInflater.inflate(
                            R.layout.bottom_sheet_add_day_price,
                            null
                        )
                        val bottomSheetDialog = PickerDialog(activity)
                        bottomSheetDialog.setContentView(sheetView)
                        val edtPrice = sheetView.findViewById<EditText>(R.id.edtPrice)
                        val lnlSubmit = sheetView.findViewById<LinearLayout>(R.id.lnlSubmit)
                        val symbolCurrency = sheetView.findViewById<TextView>(R.id.symbolCurrency)
                        // The title is found through the dialog and set null-safely; the other
                        // views are found in sheetView and assumed present.
                        val txtTitle =
                            bottomSheetDialog.findViewById<ParmisBigTextView>(R.id.txtTitle)

                        txtTitle?.text = "${activity.resources.getString(R.string.insert_today_price)} ${goods.title}"
                        symbolCurrency.text = "" + AppSettingsHolder.getCurrencySymbol()
                        // Input is limited to digits, comma and period, and the grouping watcher
                        // formats the text as it is typed.
                        edtPrice.keyListener =
                            DigitsKeyListener.getInstance("1234567890" + ','.toString() + '.')
                        edtPrice.addTextChangedListener(DigitGroupingTextWatcher(edtPrice, 1))

                        // The listener receives the goods, the price field and the dialog, so it
                        // can read the entered value when submit is pressed.
                        lnlSubmit.setOnClickListener(
                            ActionClickListener(
                                goods,
                                edtPrice,
                                activity,
                                bottomSheetDialog,
                                15
                            )
                        )
                        bottomSheetDialog.show()
                    }
                    R.id.inventoryReport -> {

                    }
                    R.id.turnoverReport -> {

                    }
                }
            }

            //account reports
            else -> {
                val adapter = owner as AccountsAdapter
                when (item.itemId) {
                    R.id.report -> {
                        // Starts as [-1, -1, -1]. A level 1 account fills only the first slot. A
                        // level 2 account with id 12 and parent 5 gives [5, 12, -1]. Any other
                        // level leaves all three at -1.
                        var arrayId = intArrayOf(-1, -1, -1)
                        val activity = adapter.activity
                        val account = adapter.accounts[position]

                        // account!! throws if the list holds null at this position. The level is
                        // queried through a new gateway each time, up to twice.
                        if (AccountsGateway(activity).isInWhichLevel(account!!.id) == 1) {
                            arrayId[0] = account.id
                        } else if (AccountsGateway(activity).isInWhichLevel(account.id) == 2) {
                            arrayId[0] = account.parentId
                            arrayId[1] = account.id
                        }
                        val intent =
                            Intent(
                                activity,
                                ShowPayBillsActivityBank::class.java
                            )
                        intent.putExtra("StartDate", activity!!.startDate)
                        intent.putExtra("EndDate", activity.endDate)
                        intent.putExtra("ids", arrayId)
                        // True only when the end date is the literal "9999/99/99" and the start
                        // date is empty.
                        intent.putExtra("balance", activity.endDate == "9999/99/99" && activity.startDate == "")
                        intent.putExtra("Info", true)
                        activity.startActivity(intent)
                    }
                }
            }
        }

        // Returned for every action and item id, including ids with no branch.
        return true
    }

}
