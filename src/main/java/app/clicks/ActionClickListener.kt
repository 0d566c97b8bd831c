/*
 * Dispatches clicks for many unrelated screens through one View.OnClickListener. actionId picks a
 * branch, and target and extra carry the objects that branch casts and acts on, usually a screen
 * plus the view, dialog or listener involved. Most branches forward to one method on the target,
 * such as goHome or back. A few do the work inline: requesting a new password, sharing a message
 * image, opening overlay-permission settings and checking date ranges picked in fiscal-year
 * dialogs. The objects given at construction must match what the branch for that actionId casts,
 * or the click fails with a ClassCastException.
 */
package app.clicks

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.firebase.DateConversions
import com.milazo.parmismobile.About
import com.milazo.parmismobile.Accounts.AddBankAccountsActivity
import com.milazo.parmismobile.Accounts.AddLeafaccountsActivity
import com.milazo.parmismobile.Accounts.AddPersonActivity
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity
import com.milazo.parmismobile.Accounts.BankSelectPageActivity
import com.milazo.parmismobile.AppMessage.MessageActivity
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity
import com.milazo.parmismobile.FiscalYear.ClosingFiscalYearActivity
import com.milazo.parmismobile.FiscalYear.FiscalYearHelp
import com.milazo.parmismobile.FiscalYear.FiscalYears
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal
import com.milazo.parmismobile.GetInformationActivity
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentIconActivity
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.appmessage.Image
import com.milazo.parmismobile.Model.appmessage.Notification
import com.milazo.parmismobile.Providers.PreferenceKey
import com.milazo.parmismobile.R
import com.milazo.parmismobile.TemplatesActivity
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.DetailSaveListener
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister
import com.milazo.parmismobile.fragments.SwitchClickListener
import com.milazo.parmismobile.password.PasswordActivity
import com.milazo.parmismobile.password.PasswordSettingActivity
import app.dialogs.PickerDialog

/**
 * The three constructor values are fixed for the listener's lifetime, so one instance serves one
 * control. target and extra are typed Any? and are checked only by the casts inside onClick.
 */
class ActionClickListener(val actionId: Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // view is read only by branches 11 and 12; every other branch works from target and extra
        // alone.
        when (actionId) {
            // target is parsed as a URI string and opened in whatever app handles ACTION_VIEW,
            // launched from the register fragment passed as extra.
            0 -> (extra as FragmentRegister).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target as String)))
            1 -> (target as PasswordActivity).let { passwordActivity ->
                val dialog = extra as Dialog
                // The request body is the consumer ID, wrapped in ConsumerIdDto as a Long and
                // serialized to JSON with Gson.
                val consumerIdDtoObj = ConsumerIdDto()
                consumerIdDtoObj.setContent(passwordActivity.userInfoGateway.getConsumerID().toLong())
                val parameters = com.google.gson.Gson().toJson(consumerIdDtoObj)

                // Shown before the request is sent so it is already showing when the callback
                // can arrive.
                passwordActivity.loading.show()
                val callBack = BaseGatewayHolder(passwordActivity, 3)
                val request = ServiceRequest(26)
                // The saved country is read from the preference file as JSON. A missing key gives
                // the default empty string, which skips parsing.
                val countryJson = passwordActivity.applicationContext
                    .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getString("country_object", "")
                var country: Country? = null
                try {
                    if (!countryJson!!.isEmpty()) {
                        country = com.google.gson.Gson().fromJson(countryJson, Country::class.java)
                    }
                } catch (e: Exception) {
                }
                // Users outside Iran are served by the global host
                val service: String
                // Only a parsed country whose iso3 differs from IRN picks the global host. No
                // saved country, a parse failure or IRN all pick the Iran host.
                if (country != null && country.iso3 != "IRN") {
                    Log.i("service", "global service")
                    service = "https://global.mobile.service.example/Services/"
                } else {
                    Log.i("service", "IRN service")
                    service = "https://ir.mobile.service.example/Services/"
                }
                // The endpoint is the chosen host with the consumer service path and the
                // GetAppNewPassword operation joined on, posted with BaseGatewayHolder as the
                // callback.
                request.post(passwordActivity, TextSteps.concat(service + "Consumer/ConsumerService.svc/", "GetAppNewPassword"), parameters, callBack)
                // The dialog closes as soon as the request is handed off, without waiting for the
                // reply.
                dialog.dismiss()
            }
            2 -> (target as PasswordSettingActivity).goBack(extra as ImageButton)
            3 -> (target as About).goHome(extra as ImageButton)
            4 -> (target as GetInformationActivity).goHome(extra as ImageButton)
            5 -> (target as TemplatesActivity).goAlltransacions(extra as ImageButtonTheme?)
            6 -> (target as TemplatesActivity).goHome(extra as ImageButton)
            7 -> {
                (target as MessageActivity).let { messageActivity ->
                    val notification=extra as Notification
                    // backPressCount is used as the index of the image being viewed. Sharing goes
                    // ahead only when that image's link is non-null, non-empty and not the literal
                    // text null. For example, an empty link or the string null opens no chooser.
                    if ((notification.images[messageActivity.backPressCount] as Image).imageLink?.length ?: 0 > 0 && (notification.images[messageActivity.backPressCount] as Image).imageLink != "null") {
                        val share = Intent(Intent.ACTION_SEND)
                        share.putExtra(Intent.EXTRA_TEXT, (notification.images[messageActivity.backPressCount] as Image).imageLink)
                        share.type = "text/plain"
                        messageActivity.startActivity(Intent.createChooser(share, messageActivity.getString(R.string.share_via)))
                    }
                }
            }
            8 -> (target as MessageActivity).let{ messageActivity->
                (extra as Dialog).dismiss()
                // Closing the dialog resets backPressCount to 0, the index that branch 7 reads
                // from.
                messageActivity.backPressCount=0
            }
            9 -> (target as DetailSaveListener).let{ detailSaveListener ->
                detailSaveListener.onClick(extra as PickerDialog,0)
                extra.dismiss()
            }
            10 -> (target as BaseActivity).let{ baseActivity ->
                with(baseActivity){
                    // Opens the system screen that grants this package draw-over-other-apps. It
                    // then stores false under showGrantDrawOverOtherApps in the SharedPreferences
                    // held as extra's target, and closes the dialog held by DialogHelper.
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + packageName)))
                    ((extra as MultiTypeHolder).target as SharedPreferences).edit {
                        putBoolean(PreferenceKey.showGrantDrawOverOtherApps.name, false)
                    }
                    DialogHelper.dialog?.dismiss()

                }
            }
            // The dialog is dismissed before the switch listener runs. view must be non-null here
            // or the !! throws.
            11 -> {
                (target as Dialog).dismiss()
                (extra as SwitchClickListener).onClick(view!!)
            }
            // Works like branch 11 for a plain OnClickListener, but a null view is passed through
            // unchanged.
            12 -> {
                (target as Dialog).dismiss()
                (extra as View.OnClickListener).onClick(view)
            }
            13 -> {
                (target as AddFiscalYearActivity).let { addFiscalYearActivity ->
                    with(addFiscalYearActivity) {
                        // Date texts are built as YEAR/MM/DD with month and day padded
                        // to two digits, e.g. month 3 day 7 gives "/03/07". Padding keeps string
                        // order in step with date order for the compare below.
                        val builder = StringBuilder("")
                        // firstDateText holds the end pickers' date and lastDateText holds the
                        // start pickers' date. For example, start 1400/02/10 and end 1400/11/01
                        // compare in date order, but unpadded, 1400/2/10 would sort after
                        // 1400/11/1.
                        SharedSteps.appendPickerValue(endYearPicker, builder, "/")
                        SharedSteps.appendFormatted("%02d", arrayOf<Any?>(endMonthPicker.value), builder, "/")
                        val firstDateText = SharedSteps.appendFormattedText("%02d", arrayOf<Any?>(endDayPicker.value), builder, "")
                        val builder1 = StringBuilder("")
                        SharedSteps.appendPickerValue(startYearPicker, builder1, "/")
                        SharedSteps.appendFormatted("%02d", arrayOf<Any?>(startMonthPicker.value), builder1, "/")
                        val lastDateText = SharedSteps.appendFormattedText("%02d", arrayOf<Any?>(startDayPicker.value), builder1, "")
                        // A range is accepted when the start text sorts at or before the end text,
                        // so equal dates pass. Swapping the example dates shows the alert and
                        // leaves the dialog open.
                        if (lastDateText.compareTo(firstDateText) <= 0) {
                            // Both ends pass through convertLocaleDateToShamsi before being
                            // stored. The box then shows them again via toLocaleDate, joined by a
                            // dash.
                            beginDate = DateConversions.convertLocaleDateToShamsi(lastDateText)
                            endDate = DateConversions.convertLocaleDateToShamsi(firstDateText)
                            fiscalYearDateBox.text = DateConversions.toLocaleDate(beginDate) + " - " + DateConversions.toLocaleDate(endDate)
                            (extra as PickerDialog).dismiss()
                        } else {
                            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate))
                        }
                    }
                }
            }
            14 -> (target as ClosingFiscalYearActivity).let { closingFiscalYearActivity ->
                with(closingFiscalYearActivity) {
                    var intent = Intent(this, ListTransactionCloseFiscal::class.java)
                    // The year whose conflicting transactions the next screen lists travels as a
                    // JSON string under "List".
                    val parameters = com.google.gson.Gson().toJson(fiscalYear)

                    intent.putExtra("List", parameters)
                    // The dialog passed as extra is dismissed only after the next screen has been
                    // started.
                    startActivity(intent)
                }
                (extra as Dialog).dismiss()
            }
            15 -> (target as ClosingFiscalYearActivity).let { closingFiscalYearActivity ->
                (extra as PickerDialog).let { hmPkrDialog ->
                    with(closingFiscalYearActivity) {
                        val builder = StringBuilder("")
                        // Runs the same check as branch 13, but the end date comes from
                        // yearPicker, monthPicker and dayPicker. The result lands in
                        // beginDateText, endDateText and timeTextView.
                        SharedSteps.appendPickerValue(yearPicker, builder, "/")
                        SharedSteps.appendFormatted("%02d", arrayOf<Any?>(monthPicker.value), builder, "/")
                        val firstDateText = SharedSteps.appendFormattedText("%02d", arrayOf<Any?>(dayPicker.value), builder, "")
                        val builder1 = StringBuilder("")
                        SharedSteps.appendPickerValue(startYearPicker, builder1, "/")
                        SharedSteps.appendFormatted("%02d", arrayOf<Any?>(startMonthPicker.value), builder1, "/")
                        val lastDateText = SharedSteps.appendFormattedText("%02d", arrayOf<Any?>(startDayPicker.value), builder1, "")
                        if (lastDateText.compareTo(firstDateText) <= 0) {
                            beginDateText = DateConversions.convertLocaleDateToShamsi(lastDateText)
                            endDateText = DateConversions.convertLocaleDateToShamsi(firstDateText)
                            timeTextView.text = DateConversions.toLocaleDate(beginDateText) + " - " + DateConversions.toLocaleDate(endDateText)
                            hmPkrDialog.dismiss()
                        } else {
                            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.alert_endDate_lower_beginDate))
                        }
                    }
                }
            }
            // From here on, each branch casts the clicked control to the exact view type its
            // method takes and forwards it to a navigation or action method on the target screen.
            16 -> (target as FiscalYearHelp).goHome(extra as ImageButton)
            17 -> (target as FiscalYears).goHome(extra as ImageButton)
            18 -> (target as FiscalYears).addNewFiscalYear(extra as ImageButtonTheme?)
            19 -> (target as AddInstallmentActivity).goHome(extra as ImageView)
            20 -> (target as AddInstallmentActivity).submit(extra as LinearLayout)
            21 -> (target as InstallmentActivity).addInstalment(extra as Button)
            22 -> (target as InstallmentIconActivity).goHome(extra as ImageButton)
            23 -> (target as InstallmentTransactionActivity).goHome(extra as ImageButton)
            24 -> (target as AddBankAccountsActivity).goHome(extra as ImageButton)
            25 -> (target as AddLeafaccountsActivity).goHome(extra as ImageButton)
            26 -> (target as AddPersonActivity).goHome(extra as ImageView)
            27 -> (target as AddSubaccountsActivity).goHome(extra as ImageButton)
            // Id 28 and the fallback both cast target to BankSelectPageActivity. Any id above 28
            // or below 0 reaches addnewbank, so an unexpected id can surface there as a
            // ClassCastException.
            28 -> (target as BankSelectPageActivity).back(extra as AppCompatImageButton)
            else -> (target as BankSelectPageActivity).addnewbank(extra as AppCompatImageView)
        }
    }
}
