/*
 * Handles clicks for AssetsPurchaseActivity, with the constructor's action code choosing what
 * onClick does. Action 3 is the save path. It first checks the items, the grand total, each item
 * amount and the source account. In edit mode it then updates the outcome transaction, the asset
 * transaction and its items. Otherwise it creates new serials, adds a transaction record through
 * activity.db and inserts an AssetsTransaction whose result is observed. Action 4 only asks for
 * confirmation and passes a new listener with action 1, the actual delete, as the dialog's
 * positive handler. The other actions go back, open GoodsActivity for a result, open a date-time
 * picker, or open input dialogs for the amount fields.
 */
package app.assetmanagement.callbacks

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.datastore.preferences.protobuf.DialogHelper
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.firebase.DateConversions
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SMS.ActionDispatcher
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.reminder.ClickDispatcher
import app.transactions.listeners.MultiActionClickListener
import digits.DigitConverter
import kotlin.jvm.internal.Ref
import net.simonvt.numberpicker.NumberPicker
import singleton.MessageUtils

class AssetsPurchaseClickListener constructor(val activity: AssetsPurchaseActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when(action){
            0->{
                activity.onBackPressed()
            }
            1->{
               // Only a true status shows the success message and closes the screen; on false
               // nothing is shown and the activity stays open.
               val status= activity.assetsPurchaseViewModel.assetsTransactionGateway.deleteAssetsTransaction(activity.assetTransaction)
                if(status){
                    MessageUtils.showMessage(activity,activity.getString(R.string.success_delete_assets_transaction))
                    activity.finish()
                }
            }
            2->{
                // The picked goods come back to the activity's result handling under request code
                // 801.
                val intent = Intent(activity, GoodsActivity::class.java)
                intent.putExtra("get_data", true)
                activity.startActivityForResult(intent, 801)
            }
            3->{
                // Index 2 is overwritten with the asset-management account id on both write paths,
                // while indexes 1 and 0 are passed on as they are.
                val activeDays = activity.emptyIds
                // The checks run in this order: no items, then a grand total of exactly 0.0 (last
                // else), then zero item amounts, then the source account.
                if(activity.items.size == 0){
                    DialogHelper.showMessage(
                        activity, activity.getString(R.string.parmis),
                        activity.getString(R.string.please_enter_purchase_items)
                    )
                }else if(activity.grandTotal != 0.0){
                    for (item in activity.items) {
                        // Return leaves onClick at the first item with amount 0.0, so nothing is
                        // saved and later items are not checked. For example, with a grand total
                        // of 500 and a second item at 0.0, the message names the second item's
                        // goods title.
                        if ((item as AssetsTransactionItem).amount == 0.0) {
                            DialogHelper.showMessage(
                                activity,
                                activity.getString(R.string.parmis),
                                activity.getString(R.string.asset_management_please_price) + item.goods.title + activity.getString(
                                    R.string.asset_management_insert_price
                                )
                            )
                            return
                        }
                    }
                    // Text that trims to empty, where every char <= ' ' counts as blank, means no
                    // source account was chosen.
                    if(activity.recivedButton.text.toString().trim { it <= ' ' } == ""){
                        DialogHelper.showMessage(
                            activity,
                            activity.getString(R.string.error),
                            activity.getString(R.string.chooseSourceAccount)
                        )
                    }else if(activity.editMode){
                        val type = 1
                        val transaction = activity.editTransaction
                        val prc = -1
                        activeDays[2] = activity.db.assetManagementAccID
                        val title = activity.buildActivityTitle()
                        // The received ids are joined in order 0,1,2, for example "5,7,9", while
                        // the separate arguments pass them in order 2,1,0.
                        val activity_ids = "${activity.receivedIds[0]},${activity.receivedIds[1]},${activity.receivedIds[2]}"
                        // The existing record is found by transaction.serial and transaction.id,
                        // and its payPath is passed back unchanged.
                        activity.db.updateOutcomeTransaction(transaction.serial,type,activeDays[2],activeDays[1],activeDays[0],
                            activity.receivedIds[2],activity.receivedIds[1],activity.receivedIds[0],prc,activity.grandTotal,
                            DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),title,1,"","", -1,-1,2,transaction.id," ","",
                            transaction.payPath,activity_ids,
                            DigitConverter.convertEn(activity.time))

                        val ot = activity.assetTransaction
                        val purposeDesc = activity.edtInfo.text.toString()
                        val addition = if(SharedSteps.textLength(activity.edtAddition) == 0) 0.0 else activity.replace(activity.edtAddition.text.toString()).toDouble()
                        val deduction = if(SharedSteps.textLength(activity.edtDeduction) == 0) 0.0 else activity.replace(activity.edtDeduction.text.toString()).toDouble()
                        // Reusing ot.id and ot.idTransaction keeps the updated asset transaction
                        // tied to its existing rows.
                        val assetsTransaction = AssetsTransaction(
                            ot.id,ot.idTransaction,DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),DigitConverter.convertEn(activity.time),activity.serial,
                            activity.transactionType.value,purposeDesc,deduction,addition,activity.grandTotal,
                            activity.items,activity.fiscalId
                        )

                        activity.assetsPurchaseViewModel.updateAssetTransaction(assetsTransaction)
                        // Items are rewritten as a whole: the old items for ot.id are deleted
                        // first, then saveItems stores the current list under the same id.
                        activity.assetsPurchaseViewModel.deleteAssetsTransactionItems(ot.id)
                        activity.saveItems(ot.id)
                    }else{
                        // The new serial is assigned to activity.serial before the
                        // AssetsTransaction below reads it.
                        activity.serial = activity.assetsPurchaseViewModel.assetsTransactionGateway.setAssetsTransactionSerial()
                        val type = 1
                        val source_acc_id = "${activity.receivedIds[0]},${activity.receivedIds[1]},${activity.receivedIds[2]}"
                        val user_id = activity.db.assetManagementAccID
                        val prc = -1
                        val ps_title = activity.buildActivityTitle()
                        // This serial comes from activity.db for the transaction record. It is
                        // separate from the asset serial above and is converted with toInt for
                        // addAssetsTransaction.
                        val ps_serial = activity.db.setTransactionSerial()
                        activeDays[2] = user_id
                        // Here activity_ids is the account id followed by prc twice, for example
                        // "12,-1,-1", while source_acc_id joins receivedIds 0,1,2.
                        val activity_ids="${user_id},${prc},${prc}"
                        val transaction_id = activity.db.addAssetsTransaction(ps_serial.toInt(),type,activeDays[2],
                            activeDays[1],activeDays[0],activity.receivedIds[2],activity.receivedIds[1],activity.receivedIds[0],prc,
                            activity.grandTotal,DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),ps_title,1,"","",prc,prc," ",""
                            ,activity_ids,source_acc_id,DigitConverter.convertEn(activity.time))
                        // A fresh IntRef is created for each save and is handed only to the
                        // dispatcher below.
                        val ref = Ref.IntRef()

                        val purposeDesc = activity.edtInfo.text.toString()
                        val addition = if(SharedSteps.textLength(activity.edtAddition) == 0) 0.0 else activity.replace(activity.edtAddition.text.toString()).toDouble()
                        val deduction = if(SharedSteps.textLength(activity.edtDeduction) == 0) 0.0 else activity.replace(activity.edtDeduction.text.toString()).toDouble()
                        // Id 0 marks a new row, and idTransaction is the id returned by
                        // addAssetsTransaction, which links the asset transaction to the record
                        // just added.
                        val transaction = AssetsTransaction(0,transaction_id.toInt(),DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(activity.date)),DigitConverter.convertEn(activity.time),activity.serial,
                            activity.transactionType.value,purposeDesc,deduction,addition,activity.grandTotal,activity.items,
                            activity.fiscalId
                        )
                        // The insert result is observed with the activity as owner, and the
                        // follow-up work happens in ActionDispatcher with code 4 rather than here.
                        activity.assetsPurchaseViewModel.insertAssetTransaction(transaction).observe(
                            activity, LiveDataObserverAdapter(ActionDispatcher(4, ref, activity), 1))
                    }
                }else{
                    // Reached only when the grand total is exactly 0.0 and items exist.
                    DialogHelper.showMessage(activity,activity.getString(R.string.parmis),activity.getString(R.string.checkAmount))
                }
            }
            4->{
                // Deletion runs only through the positive button, via a new listener with action
                // 1; the other button goes to MultiActionClickListener(13).
                DialogHelper.askQuestion(
                    activity,
                    activity.getString(R.string.delete),
                    activity.getString(R.string.alert_delete_transac),
                    AssetsPurchaseClickListener(activity, 1),
                    MultiActionClickListener(13)
                )
            }
            5->{
                // The dialog is built from the activity's localeDate and time, and its pickers are
                // stored on the activity before the submit button gets ClickDispatcher(22).
                val colorPickerDialog = DialogHelper.dateTimePicker(activity,activity.localeDate,activity.time)
                activity.secondPicker = colorPickerDialog.findViewById<View>(R.id.yearpicker) as NumberPicker
                activity.minutePicker = colorPickerDialog.findViewById<View>(R.id.monthpicker) as NumberPicker
                activity.hourPicker = colorPickerDialog.findViewById<View>(R.id.daypicker) as NumberPicker
                activity.dayPicker = colorPickerDialog.findViewById<View>(R.id.hourpicker) as NumberPicker
                activity.monthPicker = colorPickerDialog.findViewById<View>(R.id.minutepicker) as NumberPicker

                val okButton = colorPickerDialog.findViewById<View>(R.id.submitDate) as Button
                okButton.setOnClickListener(ClickDispatcher(22,activity,colorPickerDialog))

                colorPickerDialog.show()
            }
            6->{
                // Action 6 edits the deduction field; every other unmatched action value falls to
                // the else branch and edits the addition field.
                val text = activity.edtDeduction.text.toString()
                val field = activity.edtDeduction
                activity.showInputDialog(text,field)
            }
            else->{
                val text = activity.edtAddition.text.toString()
                val field = activity.edtAddition
                activity.showInputDialog(text,field)
            }
        }
    }
}
