/*
 * Handles a popup-menu choice for rows of several adapters; action selects what kind of row owner
 * and target are: SMS messages, asset transactions, counting units, goods, goods categories, or,
 * for any other value, warehouses. Each branch casts owner and target to its own types, so a
 * mismatched pair throws ClassCastException. It then reaches the adapter's activity or fragment to
 * open dialogs, sheets or activities, or to call view-model methods. Every branch returns true, so
 * the menu treats each click as handled even when the item id matches nothing.
 */
package com.milazo.parmismobile.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.RoleHolder
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SMS.ActionDispatcher
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel
import com.milazo.parmismobile.fragments.SMSFragmentNew
import app.assets.adapter.AssetTransactionAdapter2
import app.assets.adapter.CountingUnitsAdapter
import app.assets.adapter.GoodsAdapter
import app.assets.adapter.GoodsCategoriesAdapter
import app.assets.adapter.WarehousesAdapter
import app.listeners.ActionCallback as CancelAction
import app.reminder.ClickDispatcher as DeleteConfirmAction
import app.notify.AppHelper
import app.clicklisteners.DialogDismissListener
import singleton.MessageUtils
import app.assetmanagement.callbacks.CountingUnitsCallback
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.color.AppHelper as WarningDialogHelper
import java.io.Serializable
import java.util.Objects

class MenuClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val target: Serializable,
    private val action: Int
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(it: MenuItem): Boolean {
        return when (action) {
            0 -> {
                val adapter = owner as NewSmsAdapter
                val item = target as SMSObject
                // For SMS rows, only the report item does anything.
                if (it.itemId == R.id.report) {
                    val ticketContent = item.content
                    val smsFragment = adapter.listener.fragment as SMSFragmentNew
                    // The stored activation flag, or "0" when the key is missing, is passed to
                    // decryptConfig and compared with "1"; the !! below makes a null result throw.
                    val userEncriptData =
                        BackupCrypto.decryptConfig(
                            smsFragment.requireActivity()
                                .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                                .getString("UserActived", "0")
                        )
                    val isUserActive = userEncriptData!! == "1"
                    val isUserInfoExist =
                        UserInfoGateway(smsFragment.requireActivity()).isExistsUserInfo()
                    // The ticket dialog needs both saved user info and an active user; otherwise a
                    // warning dialog is built with isUserInfoExist passed in.
                    if (isUserInfoExist && isUserActive) {
                        val dialog = Dialog(smsFragment.requireActivity())
                        AppHelper(4, smsFragment.requireActivity()).restoreLocaleSettings()
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.send_ticket_dialog_n)
                        val window = dialog.window
                        // This throws at once if the dialog has no window, before the window is
                        // handed to findDialogView.
                        Objects.requireNonNull(window)
                        val mDialogOK =
                            TextSteps.findDialogView(0, window, dialog, R.id.select_dialog_ok_btn) as Button?
                        val mDialogCancel =
                            dialog.findViewById<View>(R.id.select_dialog_cancel_btn) as Button?
                        val txt = dialog.findViewById<View>(R.id.title) as TextView?
                        mDialogOK!!.text = smsFragment.getString(R.string.ok)
                        mDialogCancel!!.text = smsFragment.getString(R.string.cancel)
                        txt!!.setText(R.string.allow_send_sms_from_ticket)
                        // OK hands the fragment, the message content and the dialog to
                        // ClickDispatcher; cancel gets a DialogDismissListener for the same
                        // dialog.
                        mDialogOK.setOnClickListener(
                            ClickDispatcher(
                                smsFragment,
                                ticketContent,
                                dialog
                            )
                        )
                        mDialogCancel.setOnClickListener(DialogDismissListener(dialog, 20))
                        dialog.show()
                    } else {
                        WarningDialogHelper(22, smsFragment.requireActivity(), isUserInfoExist)
                            .showWarningDialog()
                    }
                    // This runs whichever dialog was chosen, right after show returns, so
                    // searchText is set before the user answers.
                    smsFragment.searchText = item.content
                }
                true
            }
            1 -> {
                val adapter = owner as AssetTransactionAdapter2
                val context = adapter.activity
                val item = target as AssetsTransaction
                when (it.itemId) {
                    // Both export items run identical steps: the transaction is stored as
                    // selectedTransaction first, then the sheet is shown with an empty tag. The
                    // sheet is not told which item was picked.
                    R.id.xlsExport -> {
                        context.selectedTransaction = item
                        BottomSheetPdfExcel(
                            context,
                            RoleHolder(context, 17)
                        ).show(context.supportFragmentManager, "")
                    }

                    R.id.pdfExport -> {
                        context.selectedTransaction = item
                        BottomSheetPdfExcel(
                            context,
                            RoleHolder(context, 17)
                        ).show(context.supportFragmentManager, "")
                    }

                    R.id.viewItems -> {
                        // The items request is made first, then transactionItems is observed
                        // with this activity as lifecycle owner. The transaction is selected only
                        // after that, so the items an earlier request left there open no sheet.
                        context.assetTransactionsViewModel.getAssetTransactionItems(item.id)
                        // removeObservers drops every observer this activity holds on
                        // transactionItems, so repeated clicks do not pile up observers.
                        context.assetTransactionsViewModel.transactionItems.removeObservers(context)
                        context.assetTransactionsViewModel.transactionItems.observe(
                            context,
                            LiveDataObserverAdapter(
                                ActionDispatcher(3, context, item), 0
                            )
                        )
                        // selectedIndex receives the transaction id, not a list position.
                        context.selectedIndex = item.id
                    }

                    // Types 0 to 2 open the purchase screen and 4 to 6 the sale screen; any other
                    // type, 3 included, starts nothing.
                    R.id.update -> when (item.type) {
                        0, 1, 2 -> {
                            context.startActivity(
                                Intent(
                                    context,
                                    AssetsPurchaseActivity::class.java
                                ).apply {
                                    putExtra("AssetsTransaction", item)
                                }
                            )
                        }

                        4, 5, 6 -> {
                            context.startActivity(
                                Intent(context, AssetsSaleActivity::class.java)
                                    .apply {
                                        putExtra("AssetsTransaction", item)
                                    })
                        }
                    }
                }
                true
            }
            2 -> {
                val adapter = owner as CountingUnitsAdapter
                val activity = adapter.activity
                val countingUnit = target as CountingUnit
                if (it.itemId == R.id.update) {
                    activity.showCountingUnitDialog(true, countingUnit)
                } else if (it.itemId == R.id.delete) {
                    // The LiveData returned by the delete call is observed with the activity as
                    // lifecycle owner, so the callback is tied to that activity's lifecycle.
                    activity.countingUnitViewModel.deleteCountingUnit(countingUnit).observe(
                        activity, LiveDataObserverAdapter(
                            CountingUnitsCallback(
                                activity,
                                2
                            ), 3
                        )
                    )
                }
                true
            }
            3 -> {
                val adapter = owner as GoodsAdapter
                val activity = adapter.activity
                val goods = target as Goods
                if (it.itemId == R.id.delete) {
                    // Delete only asks first; the goods and the activity go into the action object
                    // handed to askQuestion.
                    DialogHelper.askQuestion(
                        activity,
                        activity.getString(R.string.delete),
                        activity.getString(R.string.alert_delete_goods),
                        DeleteConfirmAction(26, activity, goods),
                        CancelAction(15)
                    )
                } else if (it.itemId == R.id.update) {
                    // A category or counting unit missing from the adapter's maps opens its
                    // field empty.
                    val category = adapter.categoriesById[goods.idGoodsCat]
                    val countingUnit = adapter.unitsById[goods.idCountingUnit]
                    activity.showAddGoodsSheet(true, goods, category, countingUnit)
                }
                true
            }
            4 -> {
                val adapter = owner as GoodsCategoriesAdapter
                val category = target as GoodsCategory
                // Update and delete follow the same pattern as the goods branch; any other item id
                // does nothing.
                if (it.itemId == R.id.update) {
                    val activity = adapter.activity
                    activity.showAddCategorySheet(true, category)
                } else if (it.itemId == R.id.delete) {
                    val activity = adapter.activity
                    DialogHelper.askQuestion(
                        activity,
                        activity.getString(R.string.delete),
                        activity.getString(R.string.alert_delete_goods_cats),
                        DeleteConfirmAction(28, activity, category),
                        CancelAction(16)
                    )
                }
                true
            }
            else -> {
                // Any action value other than 0 to 4 lands here.
                val adapter = owner as WarehousesAdapter
                val activity = adapter.activity
                val warehouse = target as Warehouse
                when (it.itemId) {
                    R.id.delete -> {
                        // The default warehouse never reaches the delete question; a message is
                        // shown instead.
                        if (warehouse.isDefault) MessageUtils.showMessage(
                            activity,
                            activity.getString(R.string.error_delete_default_warehouse)
                        ) else DialogHelper.askQuestion(
                            activity,
                            activity.getString(R.string.delete),
                            activity.getString(R.string.alert_delete_warehose),
                            DeleteConfirmAction(29, activity, warehouse),
                            CancelAction(17)
                        )
                    }
                    R.id.defaultW -> {
                        // The default is changed at once through the view model, with no
                        // confirmation.
                        activity.warehouseViewModel.setDefault(
                            warehouse
                        )
                    }
                    R.id.update -> activity.showWarehouseSheet(true, warehouse)
                }
                true
            }
        }
    }
}
