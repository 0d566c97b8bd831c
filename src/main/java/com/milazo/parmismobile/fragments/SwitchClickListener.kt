/*
 * Routes clicks from many screens through one View.OnClickListener: each instance pairs a target
 * object with an integer case, and onClick casts the target to the type that case expects and runs
 * that screen's action. The actions include closing screens, applying settings, turning checked
 * cheq types into a cheq page filter, building a cheq picker for an outcome transaction, expanding
 * inventory rows, opening this app's system settings page and submitting a new password. Any case
 * outside 0 to 15 falls through to the password submit. The listener holds only its two fields;
 * all changed state lives on the target.
 */
package com.milazo.parmismobile.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import callbacks.BarClickListener
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.firebase.DateConversions
import com.google.gson.Gson
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.FontAwesome2
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.Json.Parameters.ForgetPassDto
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.Reports.ShowExcelReportActivity
import com.milazo.parmismobile.Settings.LanguageActivity
import com.milazo.parmismobile.Settings.MainPageSetting
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.MultiTransactionActivity
import com.milazo.parmismobile.Transactions.TimeFilterListener
import com.milazo.parmismobile.activity.PermissionActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsManagementMenu
import com.milazo.parmismobile.assetmanagement.view.OpeningBalanceActivity
import com.milazo.parmismobile.assetmanagement.view.ShowAssetsTurnoverReportActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetGetPassword
import app.assets.adapter.InventoryCountCategoryViewHolder
import app.assets.adapter.InventoryPriceCategoryViewHolder
import app.notify.AppHelper
import io.github.inflationx.viewpump.internal.RoleCallbacks
import app.transactions.listeners.AccountSelectorAdapter
import app.transactions.listeners.CheqItemClickListener
import app.transactions.listeners.CheqSelectClickListener
import app.transactions.listeners.DismissFlagListener
import singleton.MessageUtils
import digits.DigitConverter

import java.util.ArrayList

class SwitchClickListener(@JvmField val target: Any, @JvmField val caseId: Int) : View.OnClickListener {

    // Adapter click listeners always use handler 7
    constructor(adapter: AccountSelectorAdapter, caseId: Int) : this(adapter as Any, 7)

    /**
     * Runs one branch for the stored caseId on each click; the clicked view is used only by the
     * language submit and the cheq branch, which reads it as a Button.
     */
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val permissionDialogCustom = target as DialogPermission
                // Only the dialog's callback runs; the dialog is not dismissed here.
                permissionDialogCustom.callback.execute()
            }
            1 -> {
                val typeSelectDialog = target as TypeSelectDialog
                val selectedTypes = ArrayList<String>()
                // Each child of typesLayout is cast to Checkbox, so any other view type there
                // throws; the tag of each checked box is collected as its type code, in child
                // order.
                for (i in 0 until typeSelectDialog.typesLayout.getChildCount()) {
                    val checkbox: Checkbox =
                        typeSelectDialog.typesLayout.getChildAt(i) as Checkbox
                    if (checkbox.isChecked()) {
                        selectedTypes.add(checkbox.getTag().toString())
                    }
                }
                // The dialog's listener must be a BarClickListener whose page is a non-null
                // CheqPage, since the next lines assert it; the label and icon may be null.
                val cheqPage = (typeSelectDialog.listener as BarClickListener).page as CheqPage?
                val typeLabel = (typeSelectDialog.listener as BarClickListener).label as com.milazo.parmismobile.Class.Components.newComponents.TextView?
                val cheqIcon = (typeSelectDialog.listener as BarClickListener).icon as FontAwesome2?
                cheqPage!!.selectedTypes = selectedTypes
                if (selectedTypes.size != 0) {
                    // The list's text form is rewritten digit by digit into status names; for
                    // checked tags 1 and 3 the text [1, 3] becomes the nazde_sandogh and
                    // dar_jaryane_vosol strings inside the same brackets and comma.
                    var t = selectedTypes.toString()
                    t = t.replace("1", cheqPage.getString(R.string.nazde_sandogh))
                    t = t.replace("2", cheqPage.getString(R.string.kharj_shode))
                    t = t.replace("3", cheqPage.getString(R.string.dar_jaryane_vosol))
                    t = t.replace("4", cheqPage.getString(R.string.vosol_shode))
                    t = t.replace("5", cheqPage.getString(R.string.bargasht))
                    cheqPage.selectedType = t
                    t = TextSteps.dropLast(1, 1, t)
                    cheqPage.selectedType = t
                    // The icon follows the label, so with no label neither the text nor the icon
                    // is updated.
                    if (typeLabel != null) {
                        typeLabel.setText(t)
                    }
                    if (typeLabel != null) {
                        cheqPage.updateIconState(cheqIcon, typeLabel)
                    }
                }
                // The dialog closes whether or not any type was checked.
                typeSelectDialog.dismiss()
            }
            2 -> {
                // The fragment's activity must be a ShowExcelReportActivity.
                val activity = (target as FragmentExport).requireActivity() as ShowExcelReportActivity
                activity.closeSearch()
            }
            3 -> {
                val tagFragment = target as FragmentSelectTags
                run {
                    // activity is null once the fragment is detached, and then the click does
                    // nothing.
                    val activity = tagFragment.activity
                    activity?.onBackPressed()
                }
            }
            4 -> {
                val languageActivity = target as LanguageActivity
                languageActivity.submit(view)
            }
            5 -> {
                val mainPageSetting = target as MainPageSetting
                // Opened from the base settings, the activity only finishes; otherwise it starts
                // NewMainActivity first and then finishes.
                if (mainPageSetting.fromBaseSetting) {
                    mainPageSetting.finish()
                } else {
                    val intent = Intent(mainPageSetting, NewMainActivity::class.java)
                    mainPageSetting.startActivity(intent)
                    mainPageSetting.finish()
                }
            }
            6 -> {
                val listener = target as TimeFilterListener
                val atransaction = listener.activity
                // When the transaction already has a cheq the click does nothing, so no second
                // cheq can be picked.
                if (!atransaction.hasCheq) {
                    val button = view as Button
                    // The button's label becomes a cheq type code after its digits are converted
                    // to English; the code picks one of six branches below, and any other code
                    // builds the dialog but never shows it.
                    val code = AddOutcomeTransaction.outcomeCheqTypes.getCode(DigitConverter.convertEn(button.text.toString()))
                    val mDb = MyDatabaseHelper(atransaction)
                    val cheqDialog = Dialog(atransaction)
                    AppHelper(4, atransaction).restoreLocaleSettings()
                    cheqDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    cheqDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    cheqDialog.setContentView(R.layout.accountselector_dialog)
                    // selectorList is stored on the activity so each branch below can give it an
                    // adapter and item listener; the dialog's title becomes the cheqs string and
                    // its add button is hidden.
                    atransaction!!.selectorList = cheqDialog.findViewById(R.id.accountselector_firstlistView)
                    (cheqDialog.findViewById<View>(R.id.showpaybillrow_date) as TextView).setText(R.string.cheqs)
                    (cheqDialog.findViewById<View>(R.id.add_account_imageButton) as ImageView).setVisibility(View.GONE)
                    // Code 0 fills the form directly; codes 1 to 5 let the user pick an existing cheq
                    if (code == 0) {
                        // Code 0 needs no existing cheq: the form switches to type 0 with the bank
                        // selector shown, the destination bank hidden, inputs enabled except
                        // recEdit, and the cheq status set to 0.
                        atransaction!!.cheqTypeButton.text = button.text
                        atransaction!!.destBankLayout.setVisibility(View.GONE)
                        atransaction!!.transactionType = 0
                        atransaction!!.bankSelectorLayout.setVisibility(View.VISIBLE)
                        atransaction!!.setInputsEnabled(true)
                        atransaction!!.recEdit.setEnabled(false)
                        atransaction!!.cheqStatus = code
                        // The cheq date is joined from yearLong, monthLong and dayLong with
                        // slashes; %02d zero-pads month and day, so month 3 and day 7 give
                        // yearLong/03/07 before the text is converted for display.
                        val builder = StringBuilder("")
                        builder.append(atransaction!!.yearLong)
                        builder.append("/")
                        SharedSteps.appendFormatted("%02d", arrayOf<Any?>(atransaction!!.monthLong), builder, "/")
                        atransaction!!.cheqDate = SharedSteps.appendFormattedText("%02d", arrayOf<Any?>(atransaction!!.dayLong), builder, "")
                        val date = DateConversions.toLocaleDate(atransaction!!.cheqDate)
                        atransaction!!.cheqDateButton.text = date
                        atransaction!!.setDateText(date, true)
                        // Only code 0 closes the listener's own dialog here, and the picker built
                        // above is not shown in this branch.
                        listener.dialog.dismiss()
                    } else if (code == 1) {
                        // Code 1 lists cheqs from getCheqs, labeled serial | amount | bank title;
                        // each row's bank comes from its own getbankacc query.
                        val cheqs = mDb.getCheqs("", "", 2, -1, intArrayOf(-1, -1, -1))
                        // An empty result shows no_found_cheq and returns before the picker is
                        // shown or given its dismiss listener, as in each branch below.
                        if (cheqs.size == 0) {
                            MessageUtils.showMessage(atransaction, atransaction.resources.getString(R.string.no_found_cheq))
                            return
                        }
                        // Row i of cAccounts describes cheqs[i], keeping row positions aligned
                        // with the list passed to the item listener.
                        val cAccounts = arrayOfNulls<String>(cheqs.size)
                        var i = 0
                        for (cheq in cheqs) {
                            cAccounts[i++] = "${cheq.getCheqSerial()} | ${cheq.getCheqAmount()} | ${mDb.getbankacc(cheq.getCheqBankId().toLong()).getTitle()}"
                        }
                        // The flag is set only once a non-empty list exists, just before the
                        // picker opens.
                        atransaction.cheqFlag = true
                        atransaction.selectorList.adapter = AccountSelectorAdapter(atransaction, atransaction, android.R.layout.simple_list_item_1, cAccounts)
                        atransaction.selectorList.onItemClickListener = CheqItemClickListener(listener, view, cheqs, mDb, cheqDialog, code, 0)
                        cheqDialog.show()
                    } else if (code == 2) {
                        // Codes 2 and 3 both list the nazde sandogh income cheqs, labeled serial,
                        // bank name and amount; they differ in the item listener, code 2 passing
                        // the cheq objects to CheqItemClickListener.
                        val cheqs = mDb.allNazdeSandoghCheqIncome
                        if (cheqs.size == 0) {
                            MessageUtils.showMessage(atransaction, atransaction.resources.getString(R.string.no_found_cheq))
                            return
                        }
                        val cAccounts = arrayOfNulls<String>(cheqs.size)
                        var i = 0
                        for (cheq in cheqs) {
                            cAccounts[i++] = "${cheq.getSerial()} ${cheq.getBankName()} ${cheq.getAmount()}"
                        }
                        atransaction.cheqFlag = true
                        atransaction.selectorList.adapter = AccountSelectorAdapter(atransaction, atransaction, 0, cAccounts)
                        atransaction.selectorList.onItemClickListener = CheqItemClickListener(listener, view, cheqs, mDb, cheqDialog, code, 1)
                        cheqDialog.show()
                    } else if (code == 3) {
                        val cheqs = mDb.allNazdeSandoghCheqIncome
                        if (cheqs.size == 0) {
                            MessageUtils.showMessage(atransaction, atransaction.resources.getString(R.string.no_found_cheq))
                            return
                        }
                        val cAccounts = arrayOfNulls<String>(cheqs.size)
                        var i = 0
                        for (cheq in cheqs) {
                            cAccounts[i++] = "${cheq.getSerial()} ${cheq.getBankName()} ${cheq.getAmount()}"
                        }
                        atransaction.cheqFlag = true
                        atransaction.selectorList.adapter = AccountSelectorAdapter(atransaction, atransaction, 0, cAccounts)
                        atransaction.selectorList.onItemClickListener = CheqSelectClickListener(listener, view, mDb, cAccounts, cheqDialog, code)
                        cheqDialog.show()
                    } else if (code == 4) {
                        // Code 4 offers the dar jaryan income cheqs with the same labels as codes
                        // 2 and 3.
                        val cheqs = mDb.allDarJaryanCheqIncome
                        if (cheqs.size == 0) {
                            MessageUtils.showMessage(atransaction, atransaction.resources.getString(R.string.no_found_cheq))
                            return
                        }
                        val cAccounts = arrayOfNulls<String>(cheqs.size)
                        var i = 0
                        for (cheq in cheqs) {
                            cAccounts[i++] = "${cheq.getSerial()} ${cheq.getBankName()} ${cheq.getAmount()}"
                        }
                        atransaction.cheqFlag = true
                        atransaction.selectorList.adapter = AccountSelectorAdapter(atransaction, atransaction, 0, cAccounts)
                        atransaction.selectorList.onItemClickListener = CheqSelectClickListener(listener, view, cAccounts, mDb, cheqDialog, code)
                        cheqDialog.show()
                    } else if (code == 5) {
                        // Code 5 appends lists in a fixed order, dar jaryan, then nazde sandogh,
                        // then kharj shode, and labels follow that order, so position 0 is the
                        // first dar jaryan cheq when that list is not empty.
                        val cheqs = mDb.allDarJaryanCheqIncome
                        cheqs.addAll(mDb.getAllNazdeSandoghCheqIncome())
                        cheqs.addAll(mDb.getAllKharjShodeCheqIncome())
                        if (cheqs.size == 0) {
                            MessageUtils.showMessage(atransaction, atransaction.resources.getString(R.string.no_found_cheq))
                            return
                        }
                        val cAccounts = arrayOfNulls<String>(cheqs.size)
                        var i = 0
                        for (cheq in cheqs) {
                            cAccounts[i++] = "${cheq.getSerial()} ${cheq.getBankName()} ${cheq.getAmount()}"
                        }
                        atransaction.cheqFlag = true
                        atransaction.selectorList.adapter = AccountSelectorAdapter(atransaction, atransaction, 0, cAccounts)
                        atransaction.selectorList.onItemClickListener = CheqItemClickListener(listener, view, cheqs, mDb, cheqDialog, code, 2)
                        cheqDialog.show()
                    }
                    // The dismiss listener is attached after whichever branch ran, including code
                    // 0, whose picker is never shown.
                    cheqDialog.setOnDismissListener(DismissFlagListener(listener, 1))
                }
            }
            7 -> {
                val adapter = target as AccountSelectorAdapter
                // Always fails with a NullPointerException
                adapter.transaction.javaClass
                throw NullPointerException()
            }
            8 -> {
                val multiActivity = target as MultiTransactionActivity
                multiActivity.removeMulti(multiActivity.trashView)
            }
            9 -> {
                val allPermissionsActivity = target as PermissionActivity
                // Opens the system settings page for this app: Uri.fromParts builds a package: URI
                // naming it, and FLAG_ACTIVITY_NEW_TASK starts that page in a new task.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.fromParts("package", allPermissionsActivity.packageName, null)
                allPermissionsActivity.startActivity(intent)
            }
            10 -> {
                val holder = target as InventoryCountCategoryViewHolder
                val goodsRecyclerView = holder.goodsRecyclerView
                val arrowImage = holder.arrowImage
                // The goods list toggles: GONE becomes VISIBLE with the up arrow, and any other
                // state, INVISIBLE included, becomes GONE with the down arrow.
                if (goodsRecyclerView.visibility == View.GONE) {
                    goodsRecyclerView.visibility = View.VISIBLE
                    arrowImage.setImageResource(R.drawable.ic_top_gray)
                } else {
                    goodsRecyclerView.visibility = View.GONE
                    arrowImage.setImageResource(R.drawable.ic_down_gray)
                }
            }
            11 -> {
                val holder = target as InventoryPriceCategoryViewHolder
                val goodsRecyclerView = holder.goodsRecyclerView
                val arrowImage = holder.arrowImage
                // Same toggle as case 10, for price category rows.
                if (goodsRecyclerView.visibility == View.GONE) {
                    goodsRecyclerView.visibility = View.VISIBLE
                    arrowImage.setImageResource(R.drawable.ic_top_gray)
                } else {
                    goodsRecyclerView.visibility = View.GONE
                    arrowImage.setImageResource(R.drawable.ic_down_gray)
                }
            }
            12 -> {
                val inventoryReportActivity = target as AssetsInventoryReportActivity
                inventoryReportActivity.finish()
            }
            13 -> {
                val menu = target as AssetsManagementMenu
                // The menu's back button closes it.
                menu.finish()
            }
            14 -> {
                val openingBalanceActivity = target as OpeningBalanceActivity
                // onBackPressed is used here, unlike the finish calls of the neighbouring cases,
                // so the activity's own back handling runs.
                openingBalanceActivity.onBackPressed()
            }
            15 -> {
                val showAssetsTurnoverReportActivity = target as ShowAssetsTurnoverReportActivity
                showAssetsTurnoverReportActivity.finish()
            }
            else -> {
                // Every caseId without its own branch lands here, so the target must then be a
                // FragmentForgetGetPassword.
                val fragment = target as FragmentForgetGetPassword
                fragment.passwordVisible = true

                // The button text is cleared and the progress bar shown before validation; each
                // failure path calls resetSubmitButton, while the send path leaves them as they
                // are.
                fragment.submitButton.setText("")
                fragment.progressBar.show(0)

                // Both checks run so that each field shows its own error
                val passwordInvalid = fragment.isPasswordInvalid()
                if (fragment.isPasswordAgainInvalid() || passwordInvalid) {
                    fragment.resetSubmitButton()
                } else {
                    // Without a network the user sees the check_net message titled with the parmis
                    // string and no request is made.
                    if (!DigitConverter.isNetworkAvailable(fragment.requireContext())) {
                        DialogHelper.showMessage(
                            fragment.requireContext(),
                            fragment.getString(R.string.parmis),
                            fragment.getString(R.string.check_net)
                        )
                        fragment.resetSubmitButton()
                    } else {
                        // The new password is trimmed and its digits converted to English; the
                        // consumer key is the fragment's mobileOrEmail and the token is its code.
                        val password = DigitConverter.convertEn(fragment.getPasswordField().text.toString().trim())
                        val gson = Gson()
                        val forgetPassDto = ForgetPassDto()
                        forgetPassDto.setConsumerKey(fragment.mobileOrEmail)
                        forgetPassDto.setToken(fragment.code)
                        forgetPassDto.setNewPassword(password)

                        // The DTO goes out as Gson JSON through changePasswordWithToken, with a
                        // RoleCallbacks built on this fragment to receive the reply.
                        val jsonPassword = gson.toJson(forgetPassDto)
                        val exporter = ReportExporter(6, fragment.requireContext())
                        exporter.changePasswordWithToken(jsonPassword, RoleCallbacks(fragment, 12))
                    }
                }
            }
        }
    }
}
