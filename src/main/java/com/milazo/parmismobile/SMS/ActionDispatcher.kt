/*
 * Routes callbacks from several screens through one ResultCallback. Each instance picks its
 * behaviour by caseId and casts target, argument and the incoming value to the types that case
 * expects. Cases 0 and 1 copy a chosen bank name into a fragment's label and icon and then close
 * the picker. Case 3 opens an item sheet for a pending transaction, cases 4 and 5 store a returned
 * id and save items, and case 6 checks a warehouse before deleting it. Any other id removes a
 * ResponseError runnable from a handler.
 */
package com.milazo.parmismobile.SMS

import com.milazo.parmismobile.assetmanagement.adapter.BottomSheetItemAdapter
import android.app.Dialog
import android.widget.TextView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bank.BankIcons
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.assetmanagement.callbacks.WarehouseResultHandler
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.dialogs.PickerDialog
import app.callbacks.ResultCallback
import compat.handler.MainHandlerHolder
import kotlin.jvm.internal.Ref
import androidx.core.content.ContextCompat
import singleton.MessageUtils
import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess
import tasks.ResponseError

/**
 * The caseId and the two context objects are fixed at construction, while invoke supplies the
 * third value, so one instance can be called again and again with new values.
 */
class ActionDispatcher(
    private val caseId : Int,
    private val target: Any?,
    private val argument: Any?
) : ResultCallback {

    /**
     * Cases 0 and 1 return null. Every other case falls through to return Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (caseId) {
            0 -> {
                // These casts sit outside the try, so a target or argument of the wrong type
                // throws to the caller instead of being printed.
                val fragment = target as BottomSheetScanSms
                val dialog = argument as Dialog
                val position = value as Int
                try {
                    // An out-of-range position or a non-String entry throws inside the try before
                    // the label is set, so the label and icon stay unchanged and the dialog stays
                    // open.
                    fragment.allBanksText = fragment.smsList[position] as String
                    fragment.banks_sp.text = fragment.allBanksText

                    // The icon is looked up from the text that was just assigned, which keeps the
                    // label and the icon in step.
                    fragment.pic_bank.setImageDrawable(
                        ContextCompat.getDrawable(fragment.requireContext(), BankIcons.getIconResource(fragment.allBanksText))
                    )

                    dialog.dismiss()

                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
                return null
            }
            1 -> {
                // Same steps as case 0, but on NewBottomSheetScanSms and its bankList,
                // bankSelector and bankPic fields.
                val fragment = target as NewBottomSheetScanSms
                val dialog = argument as Dialog
                val position = value as Int
                try {
                    fragment.allBanksLabel = fragment.bankList[position] as String
                    fragment.bankSelector.text = fragment.allBanksLabel
                    fragment.bankPic.setImageDrawable(
                        ContextCompat.getDrawable(fragment.requireContext(), BankIcons.getIconResource(fragment.allBanksLabel))
                    )
                    dialog.dismiss()

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                return null
            }
            3 -> {
                val activity = target as AssetTransactionsActivity
                val payload = argument as AssetsTransaction
                // This cast is unchecked, so the element type is only tested when an item is used.
                val transactions = value as List<AssetsTransactionItem>

                // A value of -1 means nothing is selected. The sheet opens only for this
                // transaction's pending selection and is reset to -1 afterwards, so a repeated
                // callback, or the observer of an earlier transaction, opens no second sheet.
                if (activity.selectedIndex == payload.id) {
                    // The fetched items are stored on the transaction first, so the image loop and
                    // the adapter both work on that same list.
                    payload.items = transactions
                    val sheetView = activity.layoutInflater.inflate(
                        R.layout.bottom_sheet_assets_item, null
                    )
                    val dialog = PickerDialog(activity)
                    dialog.setContentView(sheetView)
                    val title = sheetView.findViewById<TextView>(R.id.txt_title_item)
                    val items = sheetView.findViewById<RecyclerView>(R.id.recyclerViewItems)
                    val adapter = BottomSheetItemAdapter()
                    items.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    items.adapter = adapter
                    payload.items.forEach {
                        // Each item gets its picture from the activity's gateway, keyed by its
                        // goods category id, before the adapter receives the list.
                        it.image = activity.assetsTransactionGateway.getPic(it.goods.idGoodsCat)
                    }
                    adapter.setItems(payload.items)
                    // Type codes 0 to 2 and 4 to 6 each map to a label, as the list's rows show
                    // them. Any other code gives an empty label, so serial 12 shows as " _ 12".
                    val label = when (payload.type) {
                        0 -> activity.getString(R.string.title_enum_assets_purchase)
                        4 -> activity.getString(R.string.asset_sale)
                        1 -> activity.getString(R.string.title_enum_warehouse_entry)
                        6 -> activity.getString(R.string.return_from_purchase)
                        5 -> activity.getString(R.string.assets_xit)
                        2 -> activity.getString(R.string.title_enum_return_from_sale)
                        else -> ""
                    }
                    // For example, a type 0 transaction with serial 7 shows as the purchase label
                    // followed by " _ 7".
                    title.setText("$label _ ${payload.serial}")
                    dialog.show()
                    activity.selectedIndex = -1
                }
            }
            4 -> {
                val ref = target as Ref.IntRef
                val activity = argument as AssetsPurchaseActivity
                val outcome = value as OperationResult<*>
                // An ErrorState saves nothing. Any other result type that is not OperationSuccess
                // is ignored as well, because this when is a statement.
                when (outcome) {
                    is ErrorState -> Unit
                    is OperationSuccess -> {
                        // The data must be an Int. It is written into the shared IntRef before
                        // saveItems runs, so other code holding the same ref sees the new id.
                        ref.element = outcome.data as Int
                        activity.saveItems(ref.element)
                    }
                }
            }
            // Same as case 4, but saving through the sale activity.
            5 ->{
                val ref = target as Ref.IntRef
                val activity = argument as AssetsSaleActivity
                val outcome = value as OperationResult<*>
                when (outcome) {
                    is ErrorState -> Unit
                    is OperationSuccess -> {
                        ref.element = outcome.data as Int
                        activity.saveItems(ref.element)
                    }
                }
            }
            6 -> {
                val activity = target as WarehousesActivity
                val payload = argument as Warehouse
                val hasTransaction = value as Boolean
                // The progress indicator is hidden before either branch runs, so it stops whether
                // or not the delete goes ahead.
                activity.hideProgress()
                // A warehouse that already has transactions is not deleted, and the message names
                // it through its title.
                if (hasTransaction) {
                    MessageUtils.showMessage(
                        activity,
                        activity.getString(R.string.warehouse_has_transaction, payload.title)
                    )
                    DialogHelper.dismiss()
                } else {
                    // The delete's LiveData is observed with the activity as lifecycle owner. Its
                    // result is passed through a LiveDataObserverAdapter with case 7 to a
                    // WarehouseResultHandler built with case 0.
                    activity.warehouseViewModel.deleteWarehouse(payload)
                        .observe(activity, LiveDataObserverAdapter(WarehouseResultHandler(activity, 0), 7))
                }
            }
            else->{
                // Every caseId without its own branch lands here, including 2 and any negative
                // value.
                val holder = target as MainHandlerHolder
                val responseError = argument as ResponseError
                val error = value as Throwable?
                val activity = holder.handler
                // Removes any pending runs of the responseError runnable from the holder's
                // handler.
                activity.removeCallbacks(responseError)
            }
        }
        return Unit
    }}
