/*
 * Handles OK and menu clicks for several screens, using the action code to decide how to cast the
 * untyped target, first and second values and what to do with them. Actions 0, 1, 3 and 4 copy a
 * calculator result from a DialogBuilder into amount fields and dismiss the PickerDialog. Action 2
 * deletes a transaction through DBContext and, depending on its isChash code and the linked
 * cheque's state, deletes the cheque, steps it back or refuses with a message. Actions 5 to 9 open
 * a restyled popup menu for an adapter row, action 10 inserts a goods category, and action 11 and
 * the else branch restore a backup from bytes and close the screen. Callers must pass target,
 * first and second in exactly the types the chosen action casts to, or onClick throws
 * ClassCastException.
 */
package app.transactions.listeners

import android.app.Dialog
import android.content.ContentValues
import android.graphics.Typeface
import android.text.SpannableString
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import androidx.datastore.preferences.protobuf.DialogHelper
import app.assetmanagement.callbacks.GoodsAssetsResultCallback
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.assets.adapter.AssetSaleInfoViewHolder
import app.assets.adapter.AssetTransactionAdapter2
import app.assets.adapter.CountingUnitViewHolder
import app.assets.adapter.CountingUnitsAdapter
import app.assets.adapter.GoodsAdapter
import app.assets.adapter.GoodsCategoriesAdapter
import app.assets.adapter.GoodsCategoryViewHolder
import app.assets.adapter.GoodsViewHolder
import app.assets.adapter.WarehouseViewHolder
import app.assets.adapter.WarehousesAdapter
import app.click.ColorTypefaceSpan
import app.dialogs.DialogBuilder
import app.notify.AppHelper
import app.notify.BackupRestoreHelper
import app.dialogs.PickerDialog
import calculator.Calculator
import singleton.MessageUtils
import com.milazo.parmismobile.Class.utility.cheqStates
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Objects.Cheq
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.adapter.MenuClickListener
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.milazo.parmismobile.firstSetUp.fragment.login.LoginActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import java.util.concurrent.ExecutorService

// Click listener shared by several screens; [action] selects which handler runs.
class DialogOkClickListener(
    val target: Any,
    val action: Int,
    val first: Any,
    val second: Any
) : View.OnClickListener {
    /**
     * The clicked view v is never read; the result depends only on the four constructor values.
     * Cast failures propagate to the caller everywhere except inside action 2's try block.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val addOutcomeTransaction = target as AddOutcomeTransaction
                val dialogBuilder = first as DialogBuilder
                val pickerDialog = second as PickerDialog

                // Both the cash and the cheque amount fields receive the same calculator result,
                // and getResult is called once per field.
                addOutcomeTransaction.cashAmountInput.setText((dialogBuilder.calculator as Calculator).getResult())
                addOutcomeTransaction.cheqAmountInput.setText((dialogBuilder.calculator as Calculator).getResult())

                pickerDialog.dismiss()
            }

            // Same as action 0 for AddTransaction, except that its input fields are nullable, so
            // !! throws NullPointerException if either field is not set.
            1 -> {
                val addTransaction = target as AddTransaction
                val dialogBuilder = first as DialogBuilder
                val pickerDialog = second as PickerDialog

                addTransaction.amountInput!!.setText((dialogBuilder.calculator as Calculator).getResult())
                addTransaction.cheqAmountInput!!.setText((dialogBuilder.calculator as Calculator).getResult())

                pickerDialog.dismiss()
            }

            2 -> {
                val addTransaction = target as AddTransaction
                val dbContext = first as DBContext
                val transaction = second as Transaction

                val executor: ExecutorService = AddTransaction.backgroundExecutor

                // Every branch below runs inside this try. Any exception shows the
                // failed-operation message with the exception text, and the trailing DialogHelper.dismiss() is
                // then skipped.
                val db = dbContext.writableDatabase

                try {
                    // isChash 1 is a plain cash transaction: the row is deleted with the already
                    // opened writable handle, its tags are removed, and the screen goes back
                    // without touching any cheque.
                    if (transaction.isChash == 1) {
                        dbContext.deleteTransaction(transaction.id, db)
                        addTransaction.tagGateway!!.deleteTagsActivity(transaction.id)
                        addTransaction.navigateBack()
                    } else if (transaction.isChash != 10 && transaction.isChash != 0) {
                        // handle income cheq logic
                        val currentState = dbContext.getCheqIncomBySerail(transaction.cheqSerial)
                        // This branch handles every isChash other than 0, 1 and 10. The income
                        // cheque is looked up by the transaction's cheqSerial, and its stored
                        // cheqState is mapped through cheqStates.convert so it can be compared
                        // with isChash.
                        val state = cheqStates.convert(currentState.cheqState)
                        // The transaction is deleted only when its isChash equals the converted
                        // current state of the cheque; any other transaction on that cheque goes
                        // to the else branch below.
                        if (transaction.isChash == state) {

                            val CheqIncom = dbContext.getCheqIncomBySerail(transaction.cheqSerial)
                            dbContext.deleteTransaction(transaction.id)
                            addTransaction.tagGateway!!.deleteTagsActivity(transaction.id)

                            // State 1 removes the whole income cheque row. Every other state steps
                            // the cheque back one state, clears the id field of the step being
                            // undone, and saves it with updateIncomeCheq.
                            if (CheqIncom.cheqState == 1) {
                                dbContext.deleteIncomeCheq(CheqIncom.id, db)
                            } else {
                                // For example, a cheque in vosol_shode becomes dar_jaryane_vosol
                                // with vosol_ID reset to 0. A state not matched by any of these
                                // four checks is written back unchanged.
                                if (CheqIncom.cheqState == cheqStates.kharj_shode.statusNo) {
                                    CheqIncom.cheqState = cheqStates.nazde_sandogh.statusNo
                                    CheqIncom.pardakht_ID = 0
                                } else if (CheqIncom.cheqState == cheqStates.dar_jaryane_vosol.statusNo) {
                                    CheqIncom.cheqState = cheqStates.nazde_sandogh.statusNo
                                    CheqIncom.jarian_ID = 0
                                } else if (CheqIncom.cheqState == cheqStates.vosol_shode.statusNo) {
                                    CheqIncom.cheqState = cheqStates.dar_jaryane_vosol.statusNo
                                    CheqIncom.vosol_ID = 0
                                } else if (CheqIncom.cheqState == cheqStates.bargasht.statusNo) {
                                    // bargasht is moved back according to which link id is still
                                    // set, checked in this order: jarian_ID first, then
                                    // pardakht_ID, and nazde_sandogh when both are 0.
                                    if (CheqIncom.jarian_ID != 0L) {
                                        CheqIncom.cheqState = cheqStates.dar_jaryane_vosol.statusNo
                                    } else if (CheqIncom.pardakht_ID != 0L) {
                                        CheqIncom.cheqState = cheqStates.kharj_shode.statusNo
                                    } else {
                                        CheqIncom.cheqState = cheqStates.nazde_sandogh.statusNo
                                    }
                                }
                                dbContext.updateIncomeCheq(CheqIncom)
                            }
                            addTransaction.navigateBack()
                        } else {

                            // The row is deleted only when bank name, serial and final date are
                            // all null, amount is exactly 0.0 and isChash is 11; any other
                            // combination shows the alert and deletes nothing.
                            if (transaction.cheqBankName != null || transaction.amount != 0.0
                                || transaction.cheqSerial != null || transaction.isChash != 11
                                || transaction.cheqFinalDate != null
                            ) {
                                MessageUtils.showMessage(
                                    addTransaction,
                                    addTransaction.resources.getString(R.string.alert_delete_next_cheq_transac)
                                )
                            } else {
                                // This path deletes only the transaction row, without the tag
                                // deletion done in the other delete paths.
                                dbContext.deleteTransaction(transaction.id)
                                addTransaction.navigateBack()
                            }
                        }
                    } else {
                        // isChash 10, or isChash 0 with isCheqPassed 1, is refused: the message is
                        // shown and the dialog is closed here, because returning skips the dismiss
                        // call after the branches.
                        if (transaction.isChash == 10 || (transaction.isChash == 0 && transaction.isCheqPassed == 1)) {
                            MessageUtils.showMessage(
                                addTransaction,
                                addTransaction.resources.getString(R.string.alert_delete_transac_cheq)
                            )
                            DialogHelper.dismiss()
                            return
                        }

                        // Only isChash 0 with isCheqPassed other than 1 reaches this point. The
                        // cheque is fetched by the transaction's cheqId before the transaction row
                        // and its tags are deleted.
                        val cheq: Cheq = dbContext.getCheqbySerial(transaction.cheqId)
                        dbContext.deleteTransaction(transaction.id)
                        addTransaction.tagGateway!!.deleteTagsActivity(transaction.id)

                        // The cheque's cheqState, combined with isCheqPassed, decides the
                        // follow-up step; for any cheqState other than 0 or 1 nothing further is
                        // changed.
                        if (cheq.cheqState == 0) {
                            if (transaction.isCheqPassed == 0) {
                                dbContext.deleteCheq(transaction.id)
                            } else if (transaction.isCheqPassed != 0) {
                                // nothing to do
                            }
                        } else if (cheq.cheqState == 1) {
                            if (transaction.isCheqPassed == 0) {
                                MessageUtils.showMessage(
                                    addTransaction,
                                    addTransaction.resources.getString(R.string.alert_delete_transac_cheq)
                                )
                            } else if (transaction.isCheqPassed != 0) {
                                // Resets the ch_set column to "0" on the cheq row whose ch_id
                                // matches this cheque, binding the id as a where argument.
                                val values = ContentValues()
                                values.put("ch_set", "0")
                                dbContext.Update(
                                    "cheq",
                                    values,
                                    "ch_id=?",
                                    arrayOf("${cheq.cheqId}")
                                )

                                // Clears act_isCheq_Passed on the activity row whose act_id is
                                // this transaction's id, so the transaction and cheque rows agree
                                // after the reset above.
                                val trans_values = ContentValues()
                                trans_values.put("act_isCheq_Passed", "0")
                                dbContext.Update(
                                    "activity",
                                    trans_values,
                                    "act_id=?",
                                    arrayOf("${transaction.id}")
                                )
                            }
                        }
                    }

                    // Reached by every path in the try block that neither returns early nor
                    // throws, including the paths that only show an alert.
                    DialogHelper.dismiss()
                } catch (e: Exception) {
                    // When an exception occurs, the stack trace is printed, the failure text plus
                    // the exception message is shown, and a debug log entry is written; the dialog
                    // stays open.
                    e.printStackTrace()
                    MessageUtils.showMessage(
                        addTransaction,
                        addTransaction.resources.getString(R.string.failed_operation) + "\n" + e.message
                    )
                    Log.d("delete cheq transaction", "fialed")
                }
            }

            // Same calculator copy as actions 0 and 1, but for AddTransfer, which has a single
            // amount field.
            3 -> {
                val addTransfer = target as AddTransfer
                val dialogBuilder = first as DialogBuilder
                val pickerDialog = second as PickerDialog

                addTransfer.amountEdit.setText((dialogBuilder.calculator as Calculator).getResult())
                pickerDialog.dismiss()
            }

            // Copies the calculator result into amountLayout of the multi-transaction screen, then
            // closes the picker.
            4 -> {
                val activity = target as MultiTransactionActivityNew
                val dialogBuilder = first as DialogBuilder
                val pickerDialog = second as PickerDialog

                activity.amountLayout.setText((dialogBuilder.calculator as Calculator).getResult())
                pickerDialog.dismiss()
            }

            // Actions 5 to 9 share one shape: restore locale settings, anchor a themed PopupMenu
            // on the row holder's moreButton, inflate a menu resource, route item clicks to
            // MenuClickListener with the adapter, the row's model and a code, then restyle every
            // item title and show the menu.
            5 -> {
                val adapter = target as AssetTransactionAdapter2
                val holder = first as AssetSaleInfoViewHolder
                val transaction = second as AssetsTransaction

                // Runs before the menu is inflated, so the titles loaded by the inflation come
                // after it. The loop below calls it again for each item.
                AppHelper(4, adapter.context).restoreLocaleSettings()

                // The ContextThemeWrapper applies MyPopMenuStyle to this popup only, without
                // changing the adapter's own context theme.
                val popupWrapper = ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(popupWrapper, holder.moreButton)
                popupMenu.menuInflater.inflate(R.menu.poupup_transaction_list, popupMenu.menu)

                // Code 1 tells MenuClickListener that the model is an AssetsTransaction; actions 6
                // to 9 pass codes 2 to 5 for their own models.
                popupMenu.setOnMenuItemClickListener(MenuClickListener(adapter, transaction, 1))

                val menu = popupMenu.menu

                // Walks every inflated item by index; for an empty menu the loop does nothing and
                // the menu is shown as inflated.
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)!!

                    AppHelper(4, adapter.context).restoreLocaleSettings()

                    // The font asset is loaded again for each item on every click; createFromAsset
                    // throws if the asset path cannot be read.
                    val typeface = Typeface.createFromAsset(adapter.context.assets, "fonts/IRANYekanMobileMedium.ttf")
                    val s = SpannableString(item.title)
                    typeface!!
                    val color = adapter.context.resources.getColor(R.color.Black)
                    // One span covers the whole title, from index 0 to its length, and applies
                    // both the loaded typeface and the Black color resource. Assigning the
                    // spannable back to item.title replaces the plain title.
                    s.setSpan(ColorTypefaceSpan(typeface, color), 0, s.length, 18)

                    item.title = s
                }

                popupMenu.show()
            }

            // Counting-unit rows use the shared poupup_account menu resource, the same one used by
            // goods and goods categories.
            6 -> {
                val adapter = target as CountingUnitsAdapter
                val holder = first as CountingUnitViewHolder
                val countingUnit = second as CountingUnit

                AppHelper(4, adapter.context).restoreLocaleSettings()

                val popupWrapper = ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(popupWrapper, holder.moreButton)
                popupMenu.menuInflater.inflate(R.menu.poupup_account, popupMenu.menu)

                // Code 2 identifies a CountingUnit row to MenuClickListener.
                popupMenu.setOnMenuItemClickListener(MenuClickListener(adapter, countingUnit, 2))

                val menu = popupMenu.menu

                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)!!

                    AppHelper(4, adapter.context).restoreLocaleSettings()

                    val typeface = Typeface.createFromAsset(adapter.context.assets, "fonts/IRANYekanMobileMedium.ttf")
                    val s = SpannableString(item.title)
                    typeface!!
                    val color = adapter.context.resources.getColor(R.color.Black)
                    s.setSpan(ColorTypefaceSpan(typeface, color), 0, s.length, 18)

                    item.title = s
                }

                popupMenu.show()
            }

            // Goods rows reuse poupup_account; only the model and code 3 tell MenuClickListener
            // which kind of row was clicked.
            7 -> {
                val adapter = target as GoodsAdapter
                val holder = first as GoodsViewHolder
                val goods = second as Goods

                AppHelper(4, adapter.context).restoreLocaleSettings()

                val popupWrapper = ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(popupWrapper, holder.moreButton)
                popupMenu.menuInflater.inflate(R.menu.poupup_account, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(MenuClickListener(adapter, goods, 3))

                val menu = popupMenu.menu

                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)!!

                    AppHelper(4, adapter.context).restoreLocaleSettings()

                    val typeface = Typeface.createFromAsset(adapter.context.assets, "fonts/IRANYekanMobileMedium.ttf")
                    val s = SpannableString(item.title)
                    typeface!!
                    val color = adapter.context.resources.getColor(R.color.Black)
                    s.setSpan(ColorTypefaceSpan(typeface, color), 0, s.length, 18)

                    item.title = s
                }

                popupMenu.show()
            }

            // Goods-category rows also reuse poupup_account and are told apart by code 4.
            8 -> {
                val adapter = target as GoodsCategoriesAdapter
                val holder = first as GoodsCategoryViewHolder
                val category = second as GoodsCategory

                AppHelper(4, adapter.context).restoreLocaleSettings()

                val popupWrapper = ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(popupWrapper, holder.moreButton)
                popupMenu.menuInflater.inflate(R.menu.poupup_account, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener(MenuClickListener(adapter, category, 4))

                val menu = popupMenu.menu

                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)!!

                    AppHelper(4, adapter.context).restoreLocaleSettings()

                    val typeface = Typeface.createFromAsset(adapter.context.assets, "fonts/IRANYekanMobileMedium.ttf")
                    val s = SpannableString(item.title)
                    typeface!!
                    val color = adapter.context.resources.getColor(R.color.Black)
                    s.setSpan(ColorTypefaceSpan(typeface, color), 0, s.length, 18)

                    item.title = s
                }

                popupMenu.show()
            }

            // Warehouse rows are the only adapter rows here with their own menu resource,
            // poupup_warehouse, and they pass code 5.
            9 -> {
                val adapter = target as WarehousesAdapter
                val holder = first as WarehouseViewHolder
                val warehouse = second as Warehouse

                AppHelper(4, adapter.context).restoreLocaleSettings()

                val popupWrapper = ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(popupWrapper, holder.moreButton)
                popupMenu.menuInflater.inflate(R.menu.poupup_warehouse, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener(MenuClickListener(adapter, warehouse, 5))

                val menu = popupMenu.menu

                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)!!

                    AppHelper(4, adapter.context).restoreLocaleSettings()

                    val typeface = Typeface.createFromAsset(adapter.context.assets, "fonts/IRANYekanMobileMedium.ttf")
                    val s = SpannableString(item.title)
                    typeface!!
                    val color = adapter.context.resources.getColor(R.color.Black)
                    s.setSpan(ColorTypefaceSpan(typeface, color), 0, s.length, 18)

                    item.title = s
                }

                popupMenu.show()
            }

            // Action 10 creates a goods category from the typed name and the icon currently
            // selected in GoodsAssetsActivity.
            10 -> {
                val editText = target as EditText
                val activity = first as GoodsAssetsActivity
                val pickerDialog = second as PickerDialog

                // Trimming means a name made only of spaces counts as empty; for example, "  Tools
                // " is stored as "Tools".
                val name = editText.text.toString().trim()

                // On an empty name, the prompt is shown and the picker dialog stays open so the
                // user can correct the name.
                if (name.isEmpty()) {
                    MessageUtils.showMessage(activity, activity.getString(R.string.please_enter_the_goods_category_name))
                    return
                }

                // The id is passed as 0 and the last argument as true; the view model receives the
                // category as built here.
                val category = GoodsCategory(0, name, activity.selectedIconId, true)
                // The LiveData returned by the insert is observed with the activity as lifecycle
                // owner, and the result goes to GoodsAssetsResultCallback together with the picker
                // dialog and code 1.
                activity.goodsAssetsViewModel.insertGoodsCategory(category)
                    .observe(activity, LiveDataObserverAdapter(GoodsAssetsResultCallback(activity, pickerDialog, 1), 5))
            }

            // Restores a backup while on the login activity: the bytes come from first, and the
            // dialog that triggered the click comes from second.
            11 -> {
                val activity = target as LoginActivity
                val encryptedData = first as ByteArray
                val dialog = second as Dialog

                // The helper is created with the activity as its context, so any work it does
                // through that context is tied to the activity that is finished below.
                val backupHelper = BackupRestoreHelper(3, activity)
                // finishRestore runs only when restoreFromBytes reports success. The dialog
                // closes and the activity finishes either way.
                val success = backupHelper.restoreFromBytes(encryptedData)
                if (success) {
                    backupHelper.finishRestore()
                }
                dialog.dismiss()
                activity.finish()
            }

            else -> {
                // Any action value not matched above, not just 12, lands here, and target must
                // then be a FragmentLogin or the cast throws.
                val fragment = target as FragmentLogin
                val encryptedData = first as ByteArray
                val dialog = second as Dialog

                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch only works while the login fragment is on screen.
                val context = fragment.requireContext()
                val backupHelper = BackupRestoreHelper(3, context)
                val success = backupHelper.restoreFromBytes(encryptedData)
                // As in action 11, finishRestore runs only when restoreFromBytes reports success.
                // The dialog is dismissed either way.
                if (success) {
                    backupHelper.finishRestore()
                }

                dialog.dismiss()
                // finish is skipped when the fragment has no activity.
                fragment.activity?.finish()
            }

        }
    }
}
