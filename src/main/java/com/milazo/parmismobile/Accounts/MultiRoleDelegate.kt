/*
 * Routes callbacks from several screens and helpers to one wrapped object: each override casts
 * target to the screen type it serves and works through that object's fields and methods. On a
 * successful login reply it writes licence, activation, consumer, feature and active-feature data
 * into preferences, requests points, then either offers restoring the last backup or opens
 * NewMainActivity. The confirm reply stores the length of the pin the server sent. Asset,
 * receipt-list, date-filter and bill-report callbacks start activities or update views on their
 * target. The count methods run COUNT(*) queries on a DBContext target and return -1 whenever no
 * count can be read.
 */
package com.milazo.parmismobile.Accounts

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import com.google.gson.Gson
import com.google.gson.internal.RoleHolder
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.LoginResult
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.adapter.MultiActActionListener
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.view.AssetsMainActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.OpeningBalanceActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentConfirm
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions
import com.milazo.parmismobile.fragments.StatusCallback
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener
import com.milazo.parmismobile.Class.utility.BackupCrypto
import io.github.inflationx.viewpump.FallbackViewCreator
import app.assetmanagement.callbacks.TransactionActionListener
import app.network.ResponseCallback
import singleton.MessageUtils
import app.reminder.TaskReminder
import app.transactions.listeners.DialogOkClickListener
import setup.listeners.MultiActionClickListener
import reflect.GsonTypeToken
import com.milazo.parmismobile.firstSetUp.LoginResultTypeToken



import org.json.JSONObject

/**
 * One object serves many callback interfaces. Each method casts `target` to the single type it
 * needs, so calling a method whose cast doesn't match the target throws ClassCastException. `role`
 * only changes behaviour in onResponse and onError.
 */
class MultiRoleDelegate private constructor(
    private val role: Int,
    @JvmField val target: Any
) : StatusCallback,
    ValuesPickedListener,
    FallbackViewCreator,
    MultiActActionListener,
    TransactionActionListener,
    ResponseCallback {

    /**
     * The parent view is ignored; only name, context and attrs are handed to the target's
     * LayoutInflater.Factory.
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?,
    ): View? {
        // The bare cast throws ClassCastException for any other target and smart-casts target, so
        // the next line can call the Factory method on it directly.
        target as LayoutInflater.Factory
        return target.onCreateView(name, context, attrs)
    }

    /**
     * Role 5 with a new RoleHolder(7) as target.
     */
    constructor() : this(5, RoleHolder(7))

    /**
     * Wraps a DBContext built from the given context, which is the target the count methods cast
     * to.
     */
    constructor(
        context: Context,
    ) : this(1, DBContext(context))

    /**
     * Takes the target first; any role other than 21 makes onResponse and onError treat the target
     * as a FragmentLogin.
     */
    constructor(target: Any, role: Int) : this(role, target)

    /**
     * Removal happens before the list refresh and refreshChart, so the refreshed list and total
     * exclude the act. In edit mode its actID is also queued in deletedIds; a null act throws
     * there.
     */
    override fun onDelete(act: MultiAct?) {
        (target as MultiTransactionActivityNew).receipts.remove(act)
        // اگر در حالت ویرایش است، اضافه کردن به لیست حذف شده
        if (target.editMode) {
            target.deletedIds.add(act!!.actID)
        }
        // notifyDataSetChanged redraws every row, so the list no longer shows the removed act and
        // no index for it is needed.
        target.receiptAdapter.notifyDataSetChanged()
        target.refreshChart()
    }

    /**
     * Hands the act, null included, to the activity's item dialog, so editing is done by the
     * dialog and not here.
     */
    override fun onEdit(act: MultiAct?) {
        (target as MultiTransactionActivityNew).showAddItemDialog(false, act, false)
    }

    /**
     * Role 21 handles the reply for the forgotten-password confirm screen; every other role parses
     * the reply as a login result.
     */
    override fun onResponse(jsonResponse: JSONObject?) {
        when (role) {
            21 -> {
                target as FragmentConfirm
                // jsonResponse!! throws on a null reply before any field is read.
                Log.i("forgerR", jsonResponse!!.toString())
                // getBoolean throws JSONException when IsSuccess is missing; a false value does
                // nothing in this branch and shows no message.
                if (jsonResponse.getBoolean("IsSuccess")) {
                    val pin = jsonResponse.getString("Result")
                    // Result holds a number as text, so "5" sets pinLength to 5; text that is not
                    // an integer throws NumberFormatException.
                    target.pinLength = pin!!.toInt()
                    MessageUtils.showSuccess(
                        target.requireActivity(),
                        target.getString(R.string.send_code_ok)
                    )
                }
            }
            else -> {
                val fragment = target as FragmentLogin
                // The type token carries the generic ActionResult type, so Gson can build the
                // nested LoginResult that the later casts read.
                val typeToken: GsonTypeToken<*> = LoginResultTypeToken()
                val result: ActionResult<*>? = Gson().fromJson(jsonResponse!!.toString(), typeToken.type)
                // A null result skips everything but the final resetLoginButton call.
                if (result != null) {
                    if (result.isSuccess()) {
                        // Mode 0 is Context.MODE_PRIVATE; the !! throws when the fragment has no
                        // activity.
                        val sharedPreferences =
                            fragment.activity?.getSharedPreferences("parmisPreference", 0)!!
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("AcceptLicenseAgreement", true)
                        editor.apply()
                        val editor2 = sharedPreferences.edit()
                        editor2.putBoolean("first_time_version532", false)
                        editor2.apply()
                        // The activation flag is stored encrypted by BackupCrypto, not as plain
                        // "1".
                        val userActived = BackupCrypto.encrypt("1")
                        val editor3 = sharedPreferences.edit()
                        editor3.putString("UserActived", userActived)
                        editor3.apply()
                        val registerResult = (result.getResult() as LoginResult).RegisterDeviceResult
                        val consumerCode = registerResult.getConsumerCode()
                        // The code is saved only when it is non-null and non-empty, so a missing
                        // code leaves any earlier stored value in fragment.pref.
                        if (consumerCode != null && !consumerCode.equals("")) {
                            val codeEditor = fragment.pref.edit()
                            codeEditor.putString("consumerCode", consumerCode)
                            codeEditor.apply()
                        }
                        val consumerData = (result.getResult() as LoginResult).GetConsumerData
                        if (consumerData != null) {
                            // Element 0 of the country result becomes the country and element 1
                            // the phone code; a short or null result throws inside the try, is
                            // printed, and the consumer is still serialized and saved without
                            // those fields.
                            val country = fragment.userInfoGateway.getCountry(consumerData.getCountryID())
                            try {
                                consumerData.setCountry(country[0])
                                consumerData.setCodeTell(country[1])
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Serializing after the country step means the stored userData
                            // includes country and phone code when they were found.
                            val userData = Gson().toJson(consumerData)
                            val userDataEditor = fragment.pref.edit()
                            userDataEditor.putString("userData", userData)
                            userDataEditor.apply()
                            fragment.userInfoModule.saveConsumer(consumerData)
                        }
                        // The whole list is stored as JSON under ListFeature, while only the
                        // active entries are mapped to actions below.
                        val featureList = (result.getResult() as LoginResult).GetFeatureList
                        val featuresJson = Gson().toJson(featureList)
                        fragment.pref.edit().putString("ListFeature", featuresJson).apply()
                        val activeActions = ArrayList<PointTransactionAction>()
                        for (feature in featureList) {
                            if (feature.isActive()) {
                                // Each active feature's ID is mapped to a PointTransactionAction;
                                // for example, features with IDs 3 and 7 where only 7 is active
                                // give a one-element list.
                                val action = PointTransactionAction.None.valueOf(feature.getID())
                                activeActions.add(action)
                            }
                        }
                        val gson = Gson()
                        val activeFeatures = ActiveFeaturesDto()
                        // The DTO carries -1 as consumer ID; the real ID is read afterwards and
                        // used only for the point request.
                        activeFeatures.setConsumerID(-1)
                        activeFeatures.setFeatures(activeActions)
                        // The active-feature JSON is encrypted before storing, and
                        // send_active_features is set to true alongside it.
                        val activeList = BackupCrypto.encrypt(gson.toJson(activeFeatures))
                        fragment.pref.edit().putString("active_list", activeList).apply()
                        fragment.pref.edit().putBoolean("send_active_features", true).apply()
                        MessageUtils.show(fragment.requireContext(), fragment.getString(R.string.success_save_user_info))
                        fragment.trackAdTraceEvent("bpj3vy")
                        val consumerID = fragment.userInfoGateway.getConsumerID()
                        val idGson = Gson()
                        val consumerIdDto = ConsumerIdDto()
                        // The Int consumer ID is widened to Long and wrapped in ConsumerIdDto, so
                        // the request body is that DTO's JSON.
                        consumerIdDto.setContent(consumerID.toLong())
                        val consumerIdJson = idGson.toJson(consumerIdDto)
                        val webService = TaskReminder(fragment.requireContext())
                        // The point request gets a RoleHolder over the fragment with 22 as its
                        // callback; this method goes on without waiting for it.
                        webService.fetchPoint(consumerIdJson, RoleHolder(fragment, 22))
                        // A non-null last backup keeps the user on this screen with a restore
                        // dialog; otherwise the flow goes straight to the main screen.
                        if ((result.getResult() as LoginResult).GetLastBackup != null) {
                            val backup = (result.getResult() as LoginResult).GetLastBackup
                            if (backup != null) {
                                val activity = fragment.requireActivity()
                                val dialog = Dialog(activity)
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.setContentView(R.layout.warning_dialog)
                                val window = dialog.window!!
                                // The title view is looked up through TextSteps.findDialogView,
                                // while the body and buttons come from findViewById on the dialog.
                                val title = TextSteps.findDialogView(0, window, dialog, R.id.select_dialog_title) as TextView
                                val body = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
                                val okButton = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
                                val cancelButton = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                                title.setText(R.string.restore_backup)
                                body.setText(R.string.restore_online_backup)
                                // The OK listener receives the backup and the dialog with 12, the
                                // cancel listener the dialog and fragment with 3; what each does
                                // is decided inside those listener classes.
                                okButton.setOnClickListener(DialogOkClickListener(fragment, 12, backup, dialog))
                                cancelButton.setOnClickListener(MultiActionClickListener(3, dialog, fragment))
                                dialog.show()
                            }
                        } else {
                            val activity = fragment.activity
                            // Finishing the hosting activity after starting NewMainActivity
                            // removes the login screen from the back stack.
                            fragment.startActivity(Intent(activity, NewMainActivity::class.java))
                            val currentActivity = fragment.activity
                            if (currentActivity != null) {
                                currentActivity.finish()
                            }
                        }
                    } else if (result.getMessage().equals("TheUserWasNotFound")) {
                        MessageUtils.show(fragment.requireContext(), fragment.getString(R.string.the_user_was_not_found))
                    } else {
                        MessageUtils.show(fragment.requireContext(), result.getMessage())
                    }
                }
                // Runs after every outcome of the parsed reply, null result included, but not when
                // an exception is thrown earlier in this branch.
                fragment.resetLoginButton()
            }
        }
    }

    /**
     * Role 21 always shows the message. The login branch shows it, hides loading and tracks the
     * event only while the fragment has an activity.
     */
    override fun onError(msg: String?) {
        when (role) {
            21 -> {
                val fragment = target as FragmentConfirm
                DialogHelper.showMessage(fragment.context, fragment.getString(R.string.parmis), msg)
            }
            else -> {
                val fragment = target as FragmentLogin
                if (fragment.activity != null) {
                    DialogHelper.showMessage(fragment.context, fragment.getString(R.string.parmis), msg)
                    fragment.resetLoginButton()
                    val context = fragment.context!!
                    // The failure event is tracked only while the network is available, so errors
                    // raised while offline are shown but not tracked.
                    if (fragment.isNetworkAvailable(context)) {
                        fragment.trackAdTraceEvent("yiecz6")
                    }
                }
            }
        }
    }

    /**
     * The opening-balance screen is opened with no extras.
     */
    override fun onOpeningBalance() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, OpeningBalanceActivity::class.java))
        }
    }

    /**
     * Entry, purchase and return-sale all open AssetsPurchaseActivity and differ only in the
     * AssetsTransactionType extra.
     */
    override fun onAssetsEntry() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.ASSETS_ENTRY)
            })
        }
    }

    override fun onAssetsPurchase() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.ASSETS_PURCHASE)
            })
        }
    }

    override fun onReturnSale() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.RETURN_SALE)
            })
        }
    }

    /**
     * A null startDate leaves the label, filter and icon unchanged; otherwise the label and
     * filter.startDate get the same string and updateIcon refreshes ic_start against start.
     */
    override fun onValuesPicked(startDate: String?, endDate: String?) {
        (target as BottomSheetFilterTransactions).run {
            startDate?.let {
                start.text = startDate
                filter.startDate = startDate
                updateIcon(ic_start, start)
            }
        }
    }

    /**
     * use closes the cursor on every path; the result is -1 when the cursor is null or has no row,
     * or when any exception occurs, including a non-DBContext target or a missing table.
     */
    fun countBudgets(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Budget"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        // getColumnIndex looks up the alias count given in the query, so renaming
                        // the alias in only one place makes it return -1 and getInt throw, which
                        // the catch turns into -1.
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern and -1 rule as countBudgets, over the Task table.
     */
    fun countTasks(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Task"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern over the cheqIncome table; -1 means no count could be read.
     */
    fun countCheqIncome(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM cheqIncome"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern over the cheq table; -1 means no count could be read.
     */
    fun countCheques(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM cheq"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern over the Installment table; -1 means no count could be read.
     */
    fun countInstallments(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Installment"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern over the smsTable table; -1 means no count could be read.
     */
    fun countSms(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM smsTable"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * Same pattern over the Ticket table; -1 means no count could be read.
     */
    fun countTickets(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Ticket"
                val c = rawQuery(query, null)
                if (c != null) c.use {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * The date text becomes the suggested file name, so "report" gives "report.pdf"; a null date
     * throws at date!!.
     */
    override fun reportInfo(date: String?) {
        (target as ShowPayBillsActivityBank).run {
            val fileName = "${date!!}.pdf"

            // ACTION_CREATE_DOCUMENT lets the user pick where to save; EXTRA_TITLE only suggests
            // the name, which the user may change.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            // Request code 22 lets the activity tell this PDF result apart from the spreadsheet
            // request, which uses 23.
            this.startActivityForResult(intent, 22)
        }
    }

    /**
     * Same flow as reportInfo, with an .xls name and request code 23; a null date throws at
     * date!!.
     */
    override fun reportError(date: String?) {
        (target as ShowPayBillsActivityBank).run {
            val fileName = "${date!!}.xls"

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            this.startActivityForResult(intent, 23)
        }
    }

}
