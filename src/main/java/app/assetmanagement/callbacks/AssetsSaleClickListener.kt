/*
 * Handles the asset sale screen's buttons through one listener class whose action code picks the
 * work: going back, confirming and deleting the transaction, opening the bank and item pickers,
 * the date-time dialog, saving the sale, and opening the edit dialog for the addition or deduction
 * field. Deletion takes two clicks, because the confirmation dialog gets a fresh listener carrying
 * the DELETE_TRANSACTION code. Saving reads the activity's items, total, fields and pay and
 * receive ids, and validates them. It then either inserts a new transaction through activity.db
 * and the view model, or updates the existing one when activity.isEditMode is set. All state lives
 * on the activity, and the listener holds only the activity and its code.
 */
package app.assetmanagement.callbacks

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.datastore.preferences.protobuf.DialogHelper
import app.reminder.ClickDispatcher
import app.transactions.listeners.MultiActionClickListener
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Accounts.MultilevelTreeListView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SMS.ActionDispatcher
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import digits.DigitConverter
import kotlin.jvm.internal.Ref
import net.simonvt.numberpicker.NumberPicker
import singleton.MessageUtils

class AssetsSaleClickListener(val activity: AssetsSaleActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            BACK -> {
                activity.onBackPressed()
            }
            // Passes a new listener with DELETE_TRANSACTION as one of the dialog's handlers, so
            // the delete runs from that dialog and not from this click; the other handler is
            // MultiActionClickListener code 14.
            DELETE_TRANSACTION_CONFIRMATION -> DialogHelper.askQuestion(activity, activity.getString(R.string.delete), activity.getString(R.string.alert_delete_transac), AssetsSaleClickListener(activity, DELETE_TRANSACTION), MultiActionClickListener(14))
            DELETE_TRANSACTION -> {
                val purchaseViewModel = activity.assetsPurchaseViewModel
                // If the gateway reports failure, nothing is shown and the screen stays open.
                val isSuccessDeleted = purchaseViewModel.assetsTransactionGateway.deleteAssetsTransaction(activity.assetTransaction)
                if (isSuccessDeleted) {
                    MessageUtils.showMessage(activity, activity.getString(R.string.success_delete_assets_transaction))
                    activity.finish()
                }
            }
            SHOW_BANK_SELECTION -> {
                val intent = Intent(activity, MultilevelTreeListView::class.java)
                intent.putExtra("selectBankAndFund", 1)
                // The picked bank and fund come back to the activity under request code 1000.
                activity.startActivityForResult(intent, 1000)
            }
            BROWSE_ITEM -> handleItemBrowsing()
            PICK_DATE_AND_TIME -> handleDateAndTimeSelection()
            REGISTER_TRANSACTION -> handleRegisterTransaction()
            // Action codes without a constant, such as 8 or -1, fall through to the deduction
            // editor below.
            EDIT_ADDITION -> handleEditAddition()
            else -> handleEditDeduction()
        }
    }

    private fun handleItemBrowsing() {
        val intent = Intent(activity, GoodsActivity::class.java)
        intent.putExtra("get_data", true)
        // Request code 801 marks the result that comes back from GoodsActivity, and "get_data"
        // true is passed with it.
        activity.startActivityForResult(intent, 801)
    }

    private fun handleDateAndTimeSelection() {
        val dialog = DialogHelper.dateTimePicker(activity, activity.localeDate, activity.time)
        // The pickers are stored on the activity before the dialog shows; the set button gets
        // ClickDispatcher code 23 with the activity and the dialog.
        activity.dayPicker = dialog.findViewById<View>(R.id.yearpicker) as NumberPicker
        activity.monthPicker = dialog.findViewById<View>(R.id.monthpicker) as NumberPicker
        activity.yearPicker = dialog.findViewById<View>(R.id.daypicker) as NumberPicker
        activity.hourPicker = dialog.findViewById<View>(R.id.hourpicker) as NumberPicker
        activity.minutePicker = dialog.findViewById<View>(R.id.minutepicker) as NumberPicker
        val btnSet = dialog.findViewById<View>(R.id.submitDate) as Button
        btnSet.setOnClickListener(ClickDispatcher(23, activity, dialog))
        dialog.show()
    }

    private fun handleRegisterTransaction() {
        // Slot 2 of these receive ids is overwritten below with the asset management account id,
        // in both the insert and the update branch.
        val bankId = activity.receiveIds
        // Checks run in this order: no items, then a total of zero (the final else), then an
        // unpriced item, then an empty source account; the first check to fail shows a message and
        // nothing is saved.
        if (activity.items.size == 0) {
            DialogHelper.showMessage(activity, activity.getString(R.string.parmis),
                    activity.getString(R.string.please_enter_sale_items))
        } else if (activity.totalAmount != 0.0) {
            // Every sale item needs a price before the transaction can be saved
            var zeroItemFounded = false
            var firstZeroItem:AssetsTransactionItem?=null
            // Stops at the first item priced 0.0, so the message names only that item's goods
            // title; a null goods puts "null" into the text.
            for (item in activity.items) {
                if (item.amount == 0.0) {
                    zeroItemFounded = true
                    firstZeroItem = item
                    break
                }
            }
            if (zeroItemFounded){
                DialogHelper.showMessage(activity, activity.getString(R.string.parmis),
                        activity.getString(R.string.asset_management_please_price) + firstZeroItem?.goods?.title
                                + activity.getString(R.string.asset_management_insert_price))
                return
            }
            // The source account is judged by the receive button's text, not by bankId; blank or
            // whitespace-only text stops the save.
            if (activity.receivedButton.text.toString().trim { it <= ' ' } == "") {
                DialogHelper.showMessage(activity, activity.getString(R.string.error), activity.getString(R.string.chooseSourceAccount))
                return
            }
            if (!activity.isEditMode) {
                val purchaseViewModel = activity.assetsPurchaseViewModel
                // A new serial comes from the gateway only for new transactions; in edit mode
                // activity.serial is used as it stands.
                activity.serial = purchaseViewModel.assetsTransactionGateway.setAssetsTransactionSerial()
                // Joins the three pay ids with commas, for example pay ids 3, 7 and 12 give
                // "3,7,12".
                val payId = activity.payIds[0].toString() + "," + activity.payIds[1] + "," + activity.payIds[2]
                val assetManagementAccId = activity.db.assetManagementAccID
                val transactionSerial = activity.db.setTransactionSerial()
                bankId[2] = assetManagementAccId
                // For example, an asset management account id of 45 gives "45,-1,-1".
                val recivePath = bankId[2].toString() + ",-1,-1"
                val desc = activity.getTransactionDescription()
                // Pay ids are passed in reverse order, index 2 first, and the bank ids the same
                // way; the returned id becomes idTransaction of the asset record below.
                val id = activity.db.addAssetsTransaction(transactionSerial, 0, activity.payIds[2], activity.payIds[1], activity.payIds[0], bankId[2], bankId[1], bankId[0], -1, activity.totalAmount, DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)), desc, 1, "", "", -1, -1, " ", "", payId, recivePath, DigitConverter.convertEn(activity.time))
                // status is handed to the ActionDispatcher that observes the insert.
                val status = Ref.IntRef()
                val purchase = AssetsTransaction(
                        id = 0,
                        idTransaction = id.toInt(),
                        date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),
                        time = DigitConverter.convertEn(activity.time),
                        serial = activity.serial,
                        type = activity.transactionType.value,
                        description = activity.edtInfo.text.toString(),
                        deductions = if (SharedSteps.textLength(activity.edtDeduction) == 0) 0.0
                        else activity.replace(activity.edtDeduction.text.toString()).toDouble(),
                        additions = if (SharedSteps.textLength(activity.edtAddition) == 0) 0.0 else activity.replace(activity.edtAddition.text.toString()).toDouble(),
                        amount = activity.totalAmount,
                        items = activity.items,
                        fiscalId = activity.fiscalId)

                // The insert result is observed with the activity as lifecycle owner, so the
                // dispatcher is called only while the activity is at least started.
                val insertOrder = purchaseViewModel.insertAssetTransaction(purchase)
                insertOrder.observe(activity, LiveDataObserverAdapter(ActionDispatcher(5, status, activity), 2))
            } else {
                val editTransaction = activity.editTransaction
                bankId[2] = activity.db.assetManagementAccID
                val desc = activity.getTransactionDescription()
                val payId = activity.payIds[0].toString() + "," + activity.payIds[1] + "," + activity.payIds[2]
                // Updates the ledger row by editTransaction's serial and id, and keeps its stored
                // recivePath instead of building one as the insert branch does.
                activity.db.updateOutcomeTransaction(editTransaction.serial, 0, activity.payIds[2], activity.payIds[1], activity.payIds[0], bankId[2], bankId[1], bankId[0], -1, activity.totalAmount, DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)), desc, 1, "", "", -1, -1, 2, editTransaction.id, " ", "", payId, editTransaction.recivePath, DigitConverter.convertEn(activity.time))
                val purchaseViewModel = activity.assetsPurchaseViewModel
                val assetTransaction = activity.assetTransaction
                // Keeps the stored id and idTransaction so the update targets the same record; the
                // other fields are rebuilt from the screen as in the insert branch.
                val item = AssetsTransaction(
                        id = assetTransaction.id,
                        idTransaction = assetTransaction.idTransaction,
                        date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),
                        time = DigitConverter.convertEn(activity.time),
                        serial = activity.serial,
                        type = activity.transactionType.value,
                        description = activity.edtInfo.text.toString(),
                        deductions = if (SharedSteps.textLength(activity.edtDeduction) == 0) 0.0
                        else activity.replace(activity.edtDeduction.text.toString()).toDouble(),
                        additions = if (SharedSteps.textLength(activity.edtAddition) == 0) 0.0
                        else activity.replace(activity.edtAddition.text.toString()).toDouble(),
                        amount = activity.totalAmount,
                        items = activity.items,
                        fiscalId = activity.fiscalId
                )
                purchaseViewModel.updateAssetTransaction(item)
                // Old items for this id are removed before activity.saveItems is called with the
                // same id, so the order of these two calls matters.
                purchaseViewModel.deleteAssetsTransactionItems(assetTransaction.id)
                activity.saveItems(assetTransaction.id)
            }
        } else {
            DialogHelper.showMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.checkAmount))
        }
    }

    private fun handleEditAddition() {
        // The field's current text seeds the edit dialog, which also gets the field itself.
        val strCustomerRefId = activity.edtAddition.text.toString()
        activity.showEditDialog(strCustomerRefId, activity.edtAddition)
    }

    private fun handleEditDeduction() {
        val strCustomerRefId = activity.edtDeduction.text.toString()
        activity.showEditDialog(strCustomerRefId, activity.edtDeduction)
    }

    /**
     * Codes 0 to 7 each have a constant here; the deduction editor has none and is reached only
     * through the else branch.
     */
    companion object {
        private const val DELETE_TRANSACTION = 1
        private const val SHOW_BANK_SELECTION = 2
        private const val BROWSE_ITEM = 3
        private const val REGISTER_TRANSACTION = 4
        private const val DELETE_TRANSACTION_CONFIRMATION = 5
        private const val PICK_DATE_AND_TIME = 6
        private const val EDIT_ADDITION = 7
        private const val BACK = 0
    }
}
