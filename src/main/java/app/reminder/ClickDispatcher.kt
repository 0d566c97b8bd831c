/*
 * Routes a click to one of many screen actions chosen by caseId, so one View.OnClickListener class
 * serves buttons on task, transaction, backup and asset screens. Each branch casts target to the
 * screen or list adapter it expects, and casts payload to the view, dialog or record it needs. It
 * then calls into that object to close a date picker after writing the chosen date and time,
 * delete a saved pattern, start a backup upload, return a picked list item to the caller, or start
 * a check observed through LiveData. The three fields are set at construction and are never
 * reassigned, so a listener keeps one action for its whole life. The caller must pair caseId with
 * a target and payload of the matching types.
 */
package app.reminder

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.datastore.preferences.protobuf.DialogHelper
import app.assetmanagement.callbacks.GoodsCategoryActionCallback
import app.assetmanagement.callbacks.GoodsDeleteCallback
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.assets.adapter.AssetSaleAdapter
import app.assets.adapter.CountingUnitsAdapter
import app.assets.adapter.GoodsAdapter
import app.assets.adapter.GoodsCategoriesAdapter
import app.assets.adapter.PurchaseItemsAdapter
import app.assets.adapter.WarehousesAdapter
import app.dispatch2.CallbackHandler
import app.notify.BackupRestoreHelper
import com.google.firebase.DateConversions
import com.google.gson.Gson
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.Gateways.TemplateGateway
import com.milazo.parmismobile.Model.Json.Parameters.SendBackUpDto
import com.milazo.parmismobile.Model.Objects.TemplateObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SMS.ActionDispatcher
import com.milazo.parmismobile.Task.DetailsTaskActivity
import com.milazo.parmismobile.Task.TaskActivity
import com.milazo.parmismobile.Tools.ToolsActivity
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import com.milazo.parmismobile.Transactions.AllTransactionsSubFragmentNewUi
import com.milazo.parmismobile.Transactions.MultiTransactionActivity
import com.milazo.parmismobile.Transactions.OutcomePageActivity
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.activity.LearningActivity
import com.milazo.parmismobile.activity.ManageBackup
import com.milazo.parmismobile.activity.WebViewActivity
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsTurnoverReportActivity
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.dialogs.PickerDialog
import singleton.MessageUtils
import digits.DigitConverter

// Shared click listener; caseId selects which screen action runs on target with payload.
class ClickDispatcher(@JvmField val caseId: Int,
@JvmField val target: Any,
@JvmField val payload: Any?
) : View.OnClickListener {

    /**
     * Every branch begins with unchecked casts. A caseId given a target or payload of another type
     * throws ClassCastException on the first tap, not when the listener is built. The v argument
     * is not read. Where a branch needs a widget, it comes from payload, such as the ImageButton
     * handed on to goBack or goHome.
     */
    override fun onClick(v: View) {
        // Ids 0 to 28 have their own branches. Any other value, negative ones included, falls to
        // else and is handled as a warehouse check.
        when (caseId) {
            // Cases 0 to 3, 9 to 12 and 14 only forward payload to a method on the target screen.
            // The casts fix which widget type each of those methods is given.
            0 -> {
                (target as DetailsTaskActivity).goBack(payload as ImageButton)
            }
            1 -> {
                (target as DetailsTaskActivity).delete(payload as FontAwesome)
            }
            2 -> {
                (target as TaskActivity).goBack(payload as ImageButton)
            }
            3 -> {
                (target as ToolsActivity).goHome(payload as ImageButton)
            }
            4 -> {
                val addOutcomeTransaction = target as AddOutcomeTransaction
                val dialog = payload as PickerDialog
                addOutcomeTransaction.dateStr = ""
                // The date is built as three parts joined by slashes. Month and day are zero
                // padded by %02d, so 3 becomes "03" and 12 stays "12". The year part has no
                // padding.
                addOutcomeTransaction.dateStr = addOutcomeTransaction.yearPicker.value .toString() + "/"
                addOutcomeTransaction.dateStr = addOutcomeTransaction.dateStr + String.format("%02d", addOutcomeTransaction.monthPicker.value) + "/"
                addOutcomeTransaction.dateStr = addOutcomeTransaction.dateStr + String.format("%02d", addOutcomeTransaction.dayPicker.value)
                // The button shows the localized picker-form date, and setDateText gets the same
                // unconverted string. Both must run before the next step overwrites dateStr.
                addOutcomeTransaction.dateButton!!.text = BaseActivity.localize(addOutcomeTransaction.dateStr)
                addOutcomeTransaction.setDateText(addOutcomeTransaction.dateStr, false)
                // From here on, dateStr holds the converted, localized form instead of the picker
                // form used above.
                addOutcomeTransaction.dateStr = BaseActivity.localize(DateConversions.convertLocaleDateToShamsi(addOutcomeTransaction.dateStr))
                // Time is hour:minute with both parts padded, so hour 9 and minute 5 give "09:05"
                // before localize.
                addOutcomeTransaction.timeString = String.format("%02d", addOutcomeTransaction.hourPicker.value) + ":"
                addOutcomeTransaction.timeString = addOutcomeTransaction.timeString + String.format("%02d", addOutcomeTransaction.minutePicker.value)
                addOutcomeTransaction.timeText!!.text = BaseActivity.localize(addOutcomeTransaction.timeString)
                // The dialog is dismissed last, after every field on the screen is set.
                dialog.dismiss()
            }
            5 -> {
                val addTransaction = target as AddTransaction
                val dialog = payload as PickerDialog
                addTransaction.recordDate = ""
                // These are the same steps as case 4, run on AddTransaction. Here every picker is
                // reached with !!, so a null picker throws NullPointerException, and both text
                // views are set before displayDate.
                addTransaction.recordDate = addTransaction.yearPicker!!.value.toString() + "/"
                addTransaction.recordDate = addTransaction.recordDate + String.format("%02d", addTransaction.monthPicker!!.value) + "/"
                addTransaction.recordDate = addTransaction.recordDate + String.format("%02d", addTransaction.dayPicker!!.value)
                addTransaction.timeText = String.format("%02d", addTransaction.hourPicker!!.value) + ":"
                addTransaction.timeText = addTransaction.timeText + String.format("%02d", addTransaction.minutePicker!!.value)
                addTransaction.dateView!!.text = BaseActivity.localize(addTransaction.recordDate!!)
                addTransaction.timeView!!.text = BaseActivity.localize(addTransaction.timeText!!)
                // displayDate receives recordDate while it still holds the picker form. The next
                // line replaces it with the converted, localized value kept on the screen.
                addTransaction.displayDate(addTransaction.recordDate, false)
                addTransaction.recordDate = BaseActivity.localize(DateConversions.convertLocaleDateToShamsi(addTransaction.recordDate))
                dialog.dismiss()
            }
            6 -> {
                val addTransaction = target as AddTransaction
                val templateObject = payload as TemplateObject
                // The template row is deleted first, and then the tags saved for the same id are
                // deleted through tagGateway. Both steps use templateObject.id, so payload must be
                // the pattern being removed.
                TemplateGateway(addTransaction).delete(templateObject.id)
                addTransaction.tagGateway!!.deleteTagsPattern(templateObject.id)
                MessageUtils.showMessage(addTransaction, addTransaction.resources
                    .getString(R.string.success_deleted_pattern))
                // navigateBack runs only after both deletions and the success message.
                addTransaction.navigateBack()
            }
            7 -> {
                val addTransfer = target as AddTransfer
                val templateObject = payload as TemplateObject
                // This mirrors case 6 for AddTransfer, whose tagGateway is reached without !!, and
                // it ends with returnToCaller.
                TemplateGateway(addTransfer).delete(templateObject.id)
                addTransfer.tagGateway.deleteTagsPattern(templateObject.id)
                MessageUtils.showMessage(addTransfer, addTransfer.resources
                    .getString(R.string.success_deleted_pattern))
                addTransfer.returnToCaller()
            }
            8 -> {
                val allTransactionsSubFragmentNewUi =
                    target as AllTransactionsSubFragmentNewUi
                val button = payload as Button
                // Nothing happens unless the fragment's activity is a NewMainActivity whose
                // currentFragment is an AllTransactionFragmentNewUi. A null or different fragment
                // makes the tap a no-op.
                if (allTransactionsSubFragmentNewUi.activity is NewMainActivity) {
                    val mainActivity = allTransactionsSubFragmentNewUi.activity as NewMainActivity
                    if (mainActivity.currentFragment != null && mainActivity.currentFragment is
                                AllTransactionFragmentNewUi
                    ) {
                        // The call goes to mainActivity.transactionFragment, not to
                        // currentFragment, and passes the tapped Button on.
                        mainActivity.transactionFragment.addNewTransaction(button)
                    }
                }
            }
            9 -> {
                (target as MultiTransactionActivity).goBack(payload as ImageButton)
            }
            10 -> {
                (target as MultiTransactionActivity).submit(payload as LinearLayout)
            }
            11 -> {
                (target as OutcomePageActivity).goHome(payload as ImageButton)
            }
            12 -> {
                val learningActivity = target as LearningActivity
                val imageButton = payload as ImageButton
                learningActivity.goHome(imageButton)
            }
            13 -> {
                val manageBackup = target as ManageBackup
                val button2 = payload as Button

                // The button is disabled before any work starts so a second tap cannot start
                // another backup. It is enabled again here only when the backup cannot be built
                // or serialised.
                button2.setEnabled(false)
                button2.setClickable(false)

                // The helper built with 3 is used only to read the archive. A second helper, built
                // from the activity alone, sends the request.
                val backupRestoreHelper = BackupRestoreHelper(
                    3,
                    manageBackup
                )
                val binaryContent: IntArray? = backupRestoreHelper.readDatabaseZip()

                // A null result from readDatabaseZip means no archive could be built. The
                // failure message is shown, the button is enabled again and no request is sent.
                if (binaryContent == null) {
                    MessageUtils.showMessage(manageBackup, manageBackup.getString(R.string.failed_build_backup))
                    button2.setEnabled(true)
                    button2.setClickable(true)
                } else {
                    var jsonParameter = ""
                    try {
                        val gson = Gson()
                        // consumerId is converted with toLong before it goes into the DTO, and the
                        // archive goes in as the IntArray read above.
                        val consumerID: Long = manageBackup.consumerId.toLong()
                        val backupDto = SendBackUpDto()
                        backupDto.consumerID = consumerID
                        backupDto.setBackupContent(binaryContent)
                        // Serialising the whole archive into one JSON string keeps it in memory
                        // twice, once as the array and once as text. An OutOfMemoryError from this
                        // block is caught below.
                        jsonParameter = gson.toJson(backupDto)
                    } catch (ex: OutOfMemoryError) {
                        ex.printStackTrace()
                        MessageUtils.showMessage(manageBackup, manageBackup.getString(R.string.failed_build_backup))
                        button2.setEnabled(true)
                        button2.setClickable(true)
                        // return leaves onClick at once, so after a failed serialisation the
                        // loading state is never started and no request is sent.
                        return
                    }

                    // The pending task is started after serialisation, so it is running while the
                    // request is sent.
                    manageBackup.pendingTask.startLoading()

                    val backupHelper = BackupRestoreHelper(manageBackup)
                    // On this path the method leaves the button disabled. The request carries the
                    // JSON text, and a CallbackHandler built from the activity and 2 is passed as
                    // its callback.
                    backupHelper.sendBackupRequest(
                        jsonParameter,
                        CallbackHandler(manageBackup, 2)
                    )
                }
            }
            14 -> {
                // Forwards the ImageButton to WebViewActivity.goHome, as cases 11 and 12 do for
                // their own screens.
                val webViewActivity = target as WebViewActivity
                val imageButton1 = payload as ImageButton
                webViewActivity.goHome(imageButton1)
            }
            15 -> {
                val purchaseItemsAdapter = target as PurchaseItemsAdapter
                val assetItem = payload as AssetsTransactionItem
                val assetsPurchaseActivity = purchaseItemsAdapter.activity
                // The tapped row's item is stored on the activity before the warehouse list opens.
                // The activity then still holds that item when the result for request code 601
                // comes back.
                assetsPurchaseActivity.assetsTransactionItem = assetItem

                val warehouse = Intent(assetsPurchaseActivity, WarehousesActivity::class.java)
                // The get_data extra is set to true. On the warehouse list, case 20 returns the
                // tapped Warehouse with RESULT_OK only when that activity's hasGetDataExtra is
                // true.
                warehouse.putExtra("get_data", true)
                assetsPurchaseActivity.startActivityForResult(warehouse, 601)
            }
            16 -> {
                val assetSaleAdapter = target as AssetSaleAdapter
                val assetItem = payload as AssetsTransactionItem
                val assetsSaleActivity = assetSaleAdapter.activity
                // This is the same flow as case 15 for the sale screen, with the same extra and
                // request code 601. Both screens therefore take the warehouse result under that
                // code.
                assetsSaleActivity.assetsTransactionItem = assetItem
                val intentToSetWarehouse = Intent(assetsSaleActivity, WarehousesActivity::class.java)
                intentToSetWarehouse.putExtra("get_data", true)
                assetsSaleActivity.startActivityForResult(intentToSetWarehouse, 601)
            }
            17 -> {
                val countingUnitsAdapter = target as CountingUnitsAdapter
                val unit = payload as CountingUnit
                val countingUnitsActivity = countingUnitsAdapter.activity
                // Only when returnData is true does a tap send the CountingUnit back under the key
                // "CountingUnit" and close the list. Otherwise the tap does nothing here.
                if (countingUnitsActivity.returnData) {
                    val unitIntent = Intent()
                    unitIntent.putExtra("CountingUnit", unit)
                    // setResult must run before finish so the caller receives RESULT_OK together
                    // with the intent. The caller reads the unit back by the same key.
                    countingUnitsActivity.setResult(RESULT_OK, unitIntent)
                    countingUnitsActivity.finish()
                }
            }
            18 -> {
                val goodsAdapter = target as GoodsAdapter
                val goods = payload as Goods
                val goodsActivity = goodsAdapter.activity
                // This follows the same pattern, gated by hasGetDataExtra, and returns the record
                // under the key "Goods".
                if (goodsActivity.hasGetDataExtra) {
                    val goodsIntent = Intent()
                    goodsIntent.putExtra("Goods", goods)
                    goodsActivity.setResult(RESULT_OK, goodsIntent)
                    goodsActivity.finish()
                }
            }
            19 -> {
                val adapter = target as GoodsCategoriesAdapter
                val category = payload as GoodsCategory
                val activity = adapter.activity
                // This branch checks hasGetData, not hasGetDataExtra, and returns the category
                // under "GoodsCategory".
                if (activity.hasGetData) {
                    val intent = Intent()
                    intent.putExtra("GoodsCategory", category)
                    activity.setResult(RESULT_OK, intent)
                    activity.finish()
                }
            }
            20 -> {
                val adapter = target as WarehousesAdapter
                val warehouseObject = payload as Warehouse
                val activity = adapter.activity
                // This is the list that cases 15 and 16 open for request code 601. The Warehouse
                // goes back under the key "Warehouse", and only when hasGetDataExtra is true.
                if (activity.hasGetDataExtra) {
                    val warehouseIntent = Intent()
                    warehouseIntent.putExtra("Warehouse", warehouseObject)
                    activity.setResult(RESULT_OK, warehouseIntent)
                    activity.finish()
                }
            }
            21 -> {
                val assetsInventoryReportActivity = target as AssetsInventoryReportActivity
                val dialog = payload as PickerDialog
                // The end date comes from the fifth, fourth and third pickers, and the start date
                // from the second, first and startDay pickers. Each is joined with slashes, and
                // its last two parts are padded to two digits.
                val dateEndStr = assetsInventoryReportActivity.fifthNumberPicker?.value.toString() +
                        "/" + String.format(
                    "%02d",
                    assetsInventoryReportActivity.fourthNumberPicker?.value
                ) + "/" + String.format(
                    "%02d",
                    assetsInventoryReportActivity.thirdNumberPicker?.value
                )
                val dateStartStr = assetsInventoryReportActivity.secondNumberPicker?.value.toString() +
                        "/" + String.format(
                    "%02d",
                    assetsInventoryReportActivity.firstNumberPicker?.value
                ) + "/" + String.format(
                    "%02d",
                    assetsInventoryReportActivity.startDayPicker?.value
                )
                // The check is a plain character comparison, so equal strings pass. When both
                // strings have the same layout and equal part widths, it follows the parts from
                // left to right. Padding matters here: a last part of 09 sorts before 10, while an
                // unpadded 9 would sort after 10.
                if (dateStartStr.compareTo(dateEndStr) <= 0) {
                    assetsInventoryReportActivity.endDate = DateConversions.convertLocaleDateToShamsi(dateEndStr)
                    assetsInventoryReportActivity.startDate = DateConversions.convertLocaleDateToShamsi(dateStartStr)
                    // The progress bar is shown before the view model request. getGoodsInventory
                    // takes the end date first and the start date second.
                    assetsInventoryReportActivity.progressBar.show(0)
                    assetsInventoryReportActivity.assetsInventoryViewModel!!.getGoodsInventory(
                        assetsInventoryReportActivity.endDate,
                        assetsInventoryReportActivity.startDate
                    )
                    // The dialog closes only on this path. When the range is rejected, it stays
                    // open with the pickers as set, beneath the alert.
                    dialog.dismiss()
                } else {
                    DialogHelper.showMessage(
                        assetsInventoryReportActivity,
                        assetsInventoryReportActivity.getString(R.string.parmis),
                        assetsInventoryReportActivity.getString(R.string.alert_endDate_lower_beginDate)
                    )
                }
            }
            22 -> {
                val assetsPurchaseActivity = target as AssetsPurchaseActivity
                val dialog = payload as PickerDialog
                // The date is joined from secondPicker, minutePicker and hourPicker, and the time
                // from dayPicker and monthPicker, in that order. Every part after the first is
                // padded to two digits.
                assetsPurchaseActivity.date = assetsPurchaseActivity.secondPicker!!.value .toString() + "/"
                assetsPurchaseActivity.date = assetsPurchaseActivity.date + String.format("%02d", assetsPurchaseActivity.minutePicker!!.value) + "/"
                assetsPurchaseActivity.date = assetsPurchaseActivity.date + String.format("%02d", assetsPurchaseActivity.hourPicker!!.value) 
                assetsPurchaseActivity.time = String.format("%02d", assetsPurchaseActivity.dayPicker!!.value) + ":"
                assetsPurchaseActivity.time = assetsPurchaseActivity.time + String.format("%02d", assetsPurchaseActivity.monthPicker!!.value) 
                BaseActivity.localize(assetsPurchaseActivity.date!!)
                assetsPurchaseActivity.timeButton.text = BaseActivity.localize(assetsPurchaseActivity.time)
                // applyDate receives the picker-form date. Afterwards, date and localeDate both
                // hold the converted, localized value.
                assetsPurchaseActivity.applyDate(assetsPurchaseActivity.date!!)
                assetsPurchaseActivity.date = BaseActivity.localize(DateConversions.convertLocaleDateToShamsi(assetsPurchaseActivity.date))
                assetsPurchaseActivity.localeDate = assetsPurchaseActivity.date!!
                dialog.dismiss()
            }
            23 -> {
                val assetsSaleActivity = target as AssetsSaleActivity
                val dialog = payload as PickerDialog
                // The date is joined from dayPicker, monthPicker and yearPicker in that order, and
                // the time from hourPicker and minutePicker. Each part after the first is padded.
                assetsSaleActivity.date = assetsSaleActivity.dayPicker!!.value .toString() + "/"
                assetsSaleActivity.date = assetsSaleActivity.date + String.format("%02d", assetsSaleActivity.monthPicker!!.value) + "/"
                assetsSaleActivity.date = assetsSaleActivity.date + String.format("%02d", assetsSaleActivity.yearPicker!!.value) 
                assetsSaleActivity.time = String.format("%02d", assetsSaleActivity.hourPicker!!.value) + ":"
                assetsSaleActivity.time = assetsSaleActivity.time + String.format("%02d", assetsSaleActivity.minutePicker!!.value)
                BaseActivity.localize(assetsSaleActivity.date!!)
                assetsSaleActivity.timeButton.text = BaseActivity.localize(assetsSaleActivity.time)
                // showDate sees the picker form. Then date and localeDate are replaced by the
                // converted, localized value, and the dialog closes.
                assetsSaleActivity.showDate(assetsSaleActivity.date!!)
                assetsSaleActivity.date = BaseActivity.localize(DateConversions.convertLocaleDateToShamsi(assetsSaleActivity.date))
                assetsSaleActivity.localeDate = assetsSaleActivity.date!!
                dialog.dismiss()

                // Walks the items without changing them
                for (assetsTransactionItem in assetsSaleActivity.items) {
                }
            }
            24 -> {
                val assetsTurnoverReportActivity = target as AssetsTurnoverReportActivity
                val dialog = payload as PickerDialog
                // The end date is read before the start date, each from its own year, month and
                // day pickers.
                val endDateStr = assetsTurnoverReportActivity.endYearPicker?.value.toString() + "/" + String.format(
                    "%02d",
                    assetsTurnoverReportActivity.endMonthPicker?.value
                ) + "/" + String.format(
                    "%02d",
                    assetsTurnoverReportActivity.endDayPicker?.value
                )
                val startDateStr = assetsTurnoverReportActivity.startYearPicker?.value.toString() +
                        "/" + String.format(
                    "%02d",
                    assetsTurnoverReportActivity.startMonthPicker?.value
                ) + "/" + String.format(
                    "%02d",
                    assetsTurnoverReportActivity.startDayPicker?.value
                )
                // This is the same inclusive string check as case 21. A rejected range leaves the
                // stored dates and the title unchanged.
                if (startDateStr.compareTo(endDateStr) <= 0) {
                    // The stored start and end dates go through DigitConverter.convertEn after
                    // conversion, and the label is built from them.
                    assetsTurnoverReportActivity.startDate =
                        DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(startDateStr))
                    assetsTurnoverReportActivity.endDate =
                        DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(endDateStr))
                    // The title joins the two stored dates with " - ". Unlike cases 25 and 27,
                    // nothing is reloaded after the dialog closes.
                    assetsTurnoverReportActivity.timeTitle.text = DateConversions.toLocaleDate(
                        assetsTurnoverReportActivity.startDate
                    ) + " - " + DateConversions.toLocaleDate(assetsTurnoverReportActivity.endDate)
                    dialog.dismiss()
                } else {
                    DialogHelper.showMessage(
                        assetsTurnoverReportActivity,
                        assetsTurnoverReportActivity.getString(R.string.parmis),
                        assetsTurnoverReportActivity.getString(R.string.alert_endDate_lower_beginDate)
                    )
                }
            }
            25 -> {
                val cashAssetsActivity = target as CashAssetsActivity
                val picker = payload as PickerDialog
                // The end date comes from pickerSix, pickerFive and pickerFour, and the start date
                // from pickerThree, pickerTwo and pickerOne.
                val dateEndStr =
                    cashAssetsActivity.pickerSix?.value.toString() + "/" + String.format(
                        "%02d",
                        cashAssetsActivity.pickerFive?.value
                    ) + "/" + String.format("%02d", cashAssetsActivity.pickerFour?.value)
                val dateStartStr =
                    cashAssetsActivity.pickerThree?.value.toString() + "/" + String.format(
                        "%02d",
                        cashAssetsActivity.pickerTwo?.value
                    ) + "/" + String.format("%02d", cashAssetsActivity.pickerOne?.value)
                if (dateStartStr.compareTo(dateEndStr) <= 0) {
                    // Both dates go through DigitConverter.convertEn after conversion, as in case
                    // 24, before the label is built from them.
                    cashAssetsActivity.startDate = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(dateStartStr))
                    cashAssetsActivity.endDate = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(dateEndStr))
                    cashAssetsActivity.time.setText(
                        DateConversions.toLocaleDate(cashAssetsActivity.startDate) + " - " + DateConversions.toLocaleDate(
                            cashAssetsActivity.endDate
                        )
                    )
                    picker.dismiss()
                    // refreshData runs last, after startDate, endDate and the label are set and
                    // the picker is closed.
                    cashAssetsActivity.refreshData()
                } else {
                    DialogHelper.showMessage(
                        cashAssetsActivity,
                        cashAssetsActivity.getString(R.string.parmis),
                        cashAssetsActivity.getString(R.string.alert_endDate_lower_beginDate)
                    )
                }
            }
            26 -> {
                val goodsActivity = target as GoodsActivity
                val goods = payload as Goods
                // The progress view is made visible and shown before the check starts. The answer
                // arrives through the observed LiveData, not as a return value.
                goodsActivity.progress.visibility = View.VISIBLE
                goodsActivity.progress.show(0)
                // The observer is bound to goodsActivity as its lifecycle owner, so it only
                // receives values while that activity is active. Each tap registers a new
                // observer, with a GoodsDeleteCallback built from the activity, the goods and 0.
                goodsActivity.goodsViewModel.goodsHasTransaction(goods)
                    .observe(goodsActivity, LiveDataObserverAdapter(
                            GoodsDeleteCallback(goodsActivity, goods, 0), 4)
                    )
            }
            27 -> {
                val goodsAssetsActivity = target as GoodsAssetsActivity
                val dialog = payload as PickerDialog
                // The end date comes from secondPicker, toDayPicker and fromDayPicker, and the
                // start date from firstPicker, monthPicker and yearPicker, in that order.
                val dateEndStr = goodsAssetsActivity.secondPicker?.value.toString() +
                        "/" + String.format(
                    "%02d",
                    goodsAssetsActivity.toDayPicker?.value
                ) + "/" + String.format(
                    "%02d",
                    goodsAssetsActivity.fromDayPicker?.value
                )
                val dateStartStr = goodsAssetsActivity.firstPicker?.value.toString() +
                        "/" + String.format("%02d", goodsAssetsActivity.monthPicker?.value) + "/" + String.format(
                    "%02d",
                    goodsAssetsActivity.yearPicker?.value
                )
                if (dateStartStr.compareTo(dateEndStr) <= 0) {
                    goodsAssetsActivity.fromDate = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(dateStartStr))
                    goodsAssetsActivity.toDate = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(dateEndStr))
                    goodsAssetsActivity.timeTitle.setText(
                        DateConversions.toLocaleDate(goodsAssetsActivity.fromDate) + " - " + DateConversions.toLocaleDate(
                            goodsAssetsActivity.toDate
                        )
                    )
                    dialog.dismiss()
                    // loadCategories runs only after fromDate and toDate are stored, the title is
                    // set and the dialog is closed.
                    goodsAssetsActivity.loadCategories()
                } else {
                    DialogHelper.showMessage(
                        goodsAssetsActivity,
                        goodsAssetsActivity.getString(R.string.parmis),
                        goodsAssetsActivity.getString(R.string.alert_endDate_lower_beginDate)
                    )
                }
            }
            28 -> {
                val goodsCategoriesActivity = target as GoodsCategoriesActivity
                val category = payload as GoodsCategory
                // This has the same shape as case 26. The progress view comes first, then
                // goodsCatHasGoods is observed, and any follow-up for the category happens in
                // GoodsCategoryActionCallback.
                goodsCategoriesActivity.progress.visibility = View.VISIBLE
                goodsCategoriesActivity.progress.show(0)
                goodsCategoriesActivity.assetsCategoryViewModel.goodsCatHasGoods(category)
                    .observe(goodsCategoriesActivity, LiveDataObserverAdapter(
                            GoodsCategoryActionCallback(goodsCategoriesActivity, category, 0), 6)
                    )
            }
            else -> {
                // Every caseId outside 0 to 28 reaches this branch. It runs the warehouse check
                // the same way, using an ActionDispatcher built from 6, the activity and the
                // warehouse as the callback.
                val warehousesActivity = target as WarehousesActivity
                val warehouse = payload as Warehouse
                warehousesActivity.progress.visibility = View.VISIBLE
                warehousesActivity.progress.show(0)
                warehousesActivity.warehouseViewModel.warehouseHasTransaction(warehouse)
                    .observe(
                        warehousesActivity, LiveDataObserverAdapter(
                            ActionDispatcher(
                                6,
                                warehousesActivity,
                                warehouse
                            ),
                            7
                        )
                    )
            }
        }
    }
}
