/*
 * Routes many different click handlers through one View.OnClickListener. The integer actionId is
 * fixed at construction and picks the branch of onClick. Each branch casts the untyped target to
 * the type it expects and works on it: it dismisses or finishes screens, toggles password and list
 * views, builds dialogs, starts activities or sends password-change requests. The cast happens
 * only when the click arrives, so a target that does not match its code throws ClassCastException
 * at click time, not at construction. Apart from target and actionId the class keeps no state;
 * code 7 writes shared DialogHelper fields that the dialog's submit listener can reach later.
 */
package app.clicklisteners

import android.content.Context
import android.content.Intent
import android.app.Dialog
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import app.dialogs.PickerDialog
import app.listeners.ActionCallback
import app.listeners.DateHelper
import app.listeners.InstallmentLongClickListener
import app.notify.AppHelper as LocaleHelper
import singleton.MessageUtils
import app.pickers.PickerValueListener

import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.milazo.parmismobile.Accounts.AddBankAccountsActivity
import com.milazo.parmismobile.Accounts.AddLeafaccountsActivity
import com.milazo.parmismobile.AppMessage.MessageActivity
import com.milazo.parmismobile.Class.Components.StateButton
import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Dialog.BudgetPanel
import com.milazo.parmismobile.Class.Dialog.ChangePasswordCallback
import com.milazo.parmismobile.Class.Dialog.DialogState
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal
import com.milazo.parmismobile.Installment.InstallmentIconActivity
import com.milazo.parmismobile.Main.MainModules.ChartCard
import com.milazo.parmismobile.Main.MainModules.MainClickListener
import com.milazo.parmismobile.Main.MainModules.ShopView
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi
import com.milazo.parmismobile.Main.newui.ProfileActivityNewUI
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ChangePassDto
import com.milazo.parmismobile.Model.Json.Parameters.ForgetPassDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.ExpEntity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ItemClickListener as ActionClickListener
import com.milazo.parmismobile.Reports.PeriodTimeSummery
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.Reports.ReportPageFragmentNewUi
import com.milazo.parmismobile.Reports.SummeryActivity
import com.milazo.parmismobile.Settings.MainPageSetting
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOflineActivity
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOnlineBottomSheet
import com.milazo.parmismobile.Transactions.AllTransactions
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.AccountTreeAdapter
import com.milazo.parmismobile.adapter.CurrencySelectionCallback
import com.milazo.parmismobile.adapter.JsonNamesCallable
import com.milazo.parmismobile.adapter.MainSettingViewHolder
import com.milazo.parmismobile.firstSetUp.Login
import com.milazo.parmismobile.fragments.AllTransactionsFragment
import com.milazo.parmismobile.password.BottomSheetFingerprint
import com.milazo.parmismobile.password.EditPasswordActivity

import kotlin.reflect.ImageUtils

import net.simonvt.numberpicker.NumberPicker

// Shared click listener; actionId selects which target type and handler are used.
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {

    /**
     * Every branch runs on its own and none falls through to another. Only codes 10, 24 and 28 use
     * the clicked view. Any actionId outside 0 to 28, including negative values, reaches the else
     * branch, which expects an AllTransactionsFragment.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                (target as BottomSheetFingerprint).dismiss()
            }

            // Works as a backspace for the PIN entry: the last filled bullet is reset to the empty
            // image and the stored password loses its last character.
            1 -> {
                val activity = target as EditPasswordActivity
                if (!activity.realpassword.isEmpty()) {
                    // The bullet index comes from the current length, so the image must be reset
                    // before realpassword is shortened. For example, with "123" bullet 2 is reset,
                    // and the shortened value then becomes the new realpassword. An empty password
                    // skips both steps, which keeps the index from becoming -1.
                    activity.listDigit[activity.realpassword.length - 1].setImageDrawable(
                        ImageUtils.getDrawable(
                            R.drawable.passbullet1, activity
                        )
                    )
                    activity.realpassword = TextSteps.dropLast(1, 0, activity.realpassword)
                }
            }

            // End-icon handler that clears the field's text.
            2 -> {
                val layout = target as TextInputLayout
                val editText = layout.editText
                // The clear and the refresh run only when the layout has an edit text.
                if (editText != null) {
                    // getText() can return null, and the safe call then skips the clear.
                    // refreshDrawableState lets the end icon update its look for the empty field.
                    editText.getText()?.clear()
                    layout.refreshDrawableState()
                }
            }

            3 -> {
                // The drop-down end icon opens or closes the field's list.
                val field = (target as TextInputLayout).editText as AutoCompleteTextView
                // This needs the layout's edit text to be an AutoCompleteTextView; any other field
                // type fails the cast.
                if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
            }

            // Toggles whether a password is shown. A field that is currently masked becomes plain
            // text, and any other field becomes masked.
            4 -> {
                val layout = target as TextInputLayout
                val editText = layout.editText
                if (editText != null) {
                    // The cursor end is read before the transformation changes, so the cursor can
                    // be put back where it was afterwards. A value of -1 means there is no
                    // selection, and restoring is then skipped.
                    val selection: Int = editText.getSelectionEnd()
                    if (layout.editText?.getTransformationMethod() is PasswordTransformationMethod) {
                        layout.editText?.setTransformationMethod(null)
                    } else {
                        layout.editText?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selection >= 0) {
                        layout.editText?.setSelection(selection)
                    }
                    layout.refreshDrawableState()
                }
            }

            5 -> {
                val activity = target as MessageActivity
                activity.finish()
            }

            6 -> {
                // A tap on the PIN box gives it focus.
                val pinView = target as BorderPinEntryView
                pinView.requestFocus()
            }

            7 -> {
                val context = target as Context
                // Builds the year/month/day picker dialog for an installment date. The pickers
                // start at the date already in the field, or at today's date when the field does
                // not hold one.
                val dlg = PickerDialog(context)
                dlg.setContentView(R.layout.timepickerdialog)
                val title = dlg.findViewById<TextView>(R.id.title)!!
                title.setText(R.string.select_time_transaction)
                val yearPicker = dlg.findViewById<NumberPicker>(R.id.yearpicker)!!
                // The pickers are kept in DialogHelper fields so they outlive this method. Each opening of
                // the dialog overwrites them.
                DialogHelper.yearPicker = yearPicker
                val monthPicker = dlg.findViewById<NumberPicker>(R.id.monthpicker)!!
                DialogHelper.monthPicker = monthPicker
                val dayPicker = dlg.findViewById<NumberPicker>(R.id.daypicker)!!
                DialogHelper.dayPicker = dayPicker
                val btnSubmit = dlg.findViewById<Button>(R.id.submitDate)!!
                // A change to the month goes to PickerValueListener with code 5.
                monthPicker.setOnValueChangedListener(
                    PickerValueListener(5)
                )

                val minYear: Int
                val maxYear: Int
                // The year range follows the calendar type: Gregorian covers 2010 to 2050 and
                // Hijri covers 1430 to 1500. Every other calendar type uses 1380 to 1450.
                if (LocaleHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minYear = 2010
                    maxYear = 2050
                } else {
                    if (LocaleHelper.getCalendarType() == CalendarTypes.Hijri) {
                        minYear = 1430
                        maxYear = 1500
                    } else {
                        minYear = 1380
                        maxYear = 1450
                    }
                }
                yearPicker.setMinValue(minYear)
                yearPicker.setMaxValue(maxYear)
                // With wrapping on, scrolling past the last year goes back to the first year, for
                // example from 2050 to 2010 in the Gregorian range.
                yearPicker.setWrapSelectorWheel(true)
                monthPicker.setMinValue(1)
                monthPicker.setMaxValue(12)
                // The month picker shows the names from DateConversions.getMonthNames() for the
                // values 1 to 12.
                monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames())
                dayPicker.setMinValue(1)
                // The day range is always 1 to 31. It does not change with the month chosen here.
                dayPicker.setMaxValue(31)

                var currentDate: String
                // Existing text is used as the start date only when it has exactly 10 characters.
                // Any other length falls back to today's date converted by DateConversions.toLocaleDate.
                if (DialogHelper.installmentDate.getText().length == 10) {
                    currentDate = DialogHelper.installmentDate.getText().toString()
                } else {
                    currentDate = com.google.firebase.DateConversions.toLocaleDate(DateHelper().getCurrentDate())
                }
                // The pickers and the shared DialogHelper fields are filled from the same
                // currentDate, so both hold the same starting date.
                yearPicker.setValue(com.google.firebase.DateConversions.getYear(currentDate))
                monthPicker.setValue(com.google.firebase.DateConversions.getMonth(currentDate))
                dayPicker.setValue(com.google.firebase.DateConversions.getDay(currentDate))

                // Set the selected values to class variables
                DialogHelper.year = com.google.firebase.DateConversions.getYear(currentDate)
                DialogHelper.month = com.google.firebase.DateConversions.getMonth(currentDate)
                DialogHelper.day = com.google.firebase.DateConversions.getDay(currentDate)

                // The submit button's listener receives the dialog itself. The chosen values stay
                // reachable through the DialogHelper fields set above.
                btnSubmit.setOnClickListener(InstallmentLongClickListener(dlg))
                dlg.show()
            }

            8 -> {
                val activity = target as ListTransactionCloseFiscal
                activity.finish()
            }

            9 -> {
                (target as MaterialDatePicker<*>).dismiss()
            }

            10 -> {
                val activity = target as AddBankAccountsActivity
                // The clicked view is passed on to the activity's own submit logic.
                activity.submitData(view)
            }

            11 -> {
                val activity = target as AddLeafaccountsActivity
                // Opens the icon picker for a result. The activity's result handling has to check
                // for request code 2000 to receive the result.
                activity.startActivityForResult(
                    Intent(
                        activity,
                        InstallmentIconActivity::class.java
                    ), 2000
                )
            }

            12 -> {
                (target as DialogState).dialog.dismiss()
            }

            13 -> {
                // Handles a password panel in two modes. When budgetExpanded is true, the user
                // changes the password by giving the old one. When it is false, a
                // forgotten-password flow first checks a code and then sets a new password. The
                // helper, the activity and the input fields all come from casts of panel
                // properties.
                val panel = target as BudgetPanel
                val helper = panel.container as MixedUtilityHelper
                val activity = panel.collapseButton as BaseActivity

                if (panel.budgetExpanded) {
                    val oldPassword = SharedSteps.textOf(panel.oldPassField as EditText)
                    // An empty old password only shows a message, and no request is sent.
                    if (oldPassword == "") {
                        MessageUtils.showMessage(
                            activity,
                            activity.getString(R.string.enter_pass)
                        )
                    } else {
                        // The request is built only when validatePasswords returns true. Otherwise
                        // this click does nothing further.
                        if (panel.validatePasswords()) {
                            val consumerId =
                                UserInfoGateway(activity).getConsumerID()
                            val newPassword =
                                (panel.context as EditText).getText().toString().trim({ it <= ' ' })
                            helper.showLoadingDialog()

                            val gson: Gson = Gson()
                            val passDto = ChangePassDto()
                            passDto.setConsumerID(consumerId)
                            passDto.setOldPassword(oldPassword)
                            passDto.setNewPassword(newPassword)

                            val jsonParameter = gson.toJson(passDto)

                            // Mode 2 is given to the callback here, while the token-based path
                            // further down uses mode 1.
                            val callback = ChangePasswordCallback(panel, 2)

                            val ticket = ServiceRequest(26)

                            // The server is chosen from the country saved in preferences as JSON.
                            // A missing or empty entry, or JSON that fails to parse, leaves
                            // countryclass null.
                            val preferences = activity.getApplicationContext()
                                .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                            val serializedClass = preferences.getString("country_object", "")
                            var countryclass: Country? = null

                            try {
                                if (!serializedClass!!.isEmpty()) {
                                    countryclass = Gson().fromJson(serializedClass, Country::class.java)
                                }
                            } catch (ex: Exception) {
                                countryclass = null
                            }
                            val baseUrl: String

                            // The global service is used only when a country was read and its iso3
                            // is not "IRN". For example, "DEU" selects the global service, while
                            // "IRN" or no stored country selects the IRN service.
                            if (countryclass != null && countryclass.iso3 != "IRN") {
                                Log.i("service", "global service")
                                baseUrl = "https://global.mobile.example/Services/"
                            } else {
                                Log.i("service", "IRN service")
                                baseUrl = "https://ir.mobile.example/Services/"
                            }
                            // The full address is the chosen base, then the consumer service path,
                            // then the ChangePassword method name.
                            val address =
                                TextSteps.concat(baseUrl + "Consumer/ConsumerService.svc/", "ChangePassword")

                            // The JSON body goes out with the callback, which receives the
                            // response.
                            ticket.post(activity, address, jsonParameter, callback)
                        }
                    }
                } else {
                    // In the forgotten-password mode, whether panel.gateway is shown picks the
                    // step. When it is hidden, the entered code is checked. When it is shown, the
                    // new password is sent.
                    if (!(panel.gateway as EditText).isShown()) {
                        val enteredCode = SharedSteps.textOf(panel.context as EditText)
                        if (enteredCode == "") {
                            MessageUtils.showMessage(
                                activity, activity.getString(
                                    R.string.alert_code_forget_pass
                                )
                            )
                        } else if (enteredCode != panel.budgetList as String?) {
                            MessageUtils.showMessage(
                                activity, activity.getString(R.string.incorrect_code)
                            )
                        } else {
                            // Once the code is accepted, the same input field is cleared and
                            // relabelled for the new password. The next step reads the new
                            // password from that field.
                            MessageUtils.showMessage(
                                activity, activity.getString(R.string.change_password_account)
                            )
                            (panel.context as EditText).setText("")
                            (panel.rootView as TextInputLayout).setHint(activity.getString(R.string.newPassword))
                            (panel.inflater as ConstraintLayout).setVisibility(View.VISIBLE)
                            (panel.nextButton as Button).setText(activity.getString(R.string.change_pass))
                        }
                    } else {
                        if (panel.validatePasswords()) {
                            val newPassword =
                                (panel.context as EditText).getText().toString().trim({ it <= ' ' })
                            helper.showLoadingDialog()

                            val gson: Gson = Gson()
                            val changePassWithToken =
                                ForgetPassDto()
                            // panel.footer supplies the consumer key and panel.budgetList supplies
                            // the token. This request does not use the country-based address
                            // choice above; it goes through ReportExporter.
                            changePassWithToken.setConsumerKey(panel.footer as String?)
                            changePassWithToken.setToken(panel.budgetList as String?)
                            changePassWithToken.setNewPassword(newPassword)

                            val jsonParameter = gson.toJson(changePassWithToken)

                            val callback = ChangePasswordCallback(panel, 1)

                            val service = ReportExporter(6, activity)
                            service.changePasswordWithToken(jsonParameter, callback)
                        }
                    }
                }
            }

            14 -> {
                val card = target as ChartCard
                val context = card.context
                // Opens the first-page settings dialog for a chart card. Locale settings are
                // restored before the layout is inflated.
                val settingsDialog = Dialog(context)
                LocaleHelper(4, context).restoreLocaleSettings()
                // Android requires requestWindowFeature to come before setContentView. Calling it
                // after the content is set throws.
                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                settingsDialog.setContentView(R.layout.settingmenufirstpage)
                val window = settingsDialog.getWindow()
                val background =
                    android.R.color.transparent
                val settingsBtn = TextSteps.findDialogView(background, window, settingsDialog, R.id.settings) as Button

                val back = settingsDialog.findViewById<Button>(R.id.back)
                val close = settingsDialog.findViewById<Button>(R.id.hide)
                // The settings button gets MainClickListener code 2 and the back button gets
                // DialogDismissListener code 8. The close button's ActionCallback gets no
                // reference to the dialog.
                settingsBtn.setOnClickListener(MainClickListener(card, settingsDialog, 2))
                back.setOnClickListener(DialogDismissListener(settingsDialog, 8))
                close.setOnClickListener(ActionCallback(10))
                settingsDialog.show()
            }

            // Builds the same dialog as code 14. The only differences are MainClickListener code 6
            // and DialogDismissListener code 9.
            15 -> {
                val card = target as ChartCard
                val context = card.context
                val settingsDialog = Dialog(context)
                LocaleHelper(4, context).restoreLocaleSettings()
                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                settingsDialog.setContentView(R.layout.settingmenufirstpage)
                val window = settingsDialog.getWindow()
                val background =
                    android.R.color.transparent
                val settingsBtn = TextSteps.findDialogView(background, window, settingsDialog, R.id.settings) as Button

                val back = settingsDialog.findViewById<Button>(R.id.back)
                val close = settingsDialog.findViewById<Button>(R.id.hide)
                settingsBtn.setOnClickListener(MainClickListener(card, settingsDialog, 6))
                back.setOnClickListener(
                    DialogDismissListener(settingsDialog, 9)
                )
                close.setOnClickListener(ActionCallback(10))
                settingsDialog.show()
            }

            16 -> {
                // The settings screen is started from the context of the view passed in as target.
                val button = target as View
                val context = button.context
                val intent = Intent(
                    context,
                    MainPageSetting::class.java
                )
                context.startActivity(intent)
            }

            17 -> {
                val view = target as ShopView
                // The collapsed flag must change together with the visibility. If it did not, the
                // next tap would read the wrong state and repeat the same action. When collapsed,
                // the grid is gone and the button shows ic_down. When expanded, the grid is
                // visible and the button shows ic_top.
                if (!view.collapsed) {
                    view.shopGrid!!.setVisibility(View.GONE)
                    view.collapseButton!!.setImageResource(R.drawable.ic_down)
                    view.collapsed = true
                } else {
                    view.shopGrid!!.setVisibility(View.VISIBLE)
                    view.collapseButton!!.setImageResource(R.drawable.ic_top)
                    view.collapsed = false
                }
            }

            18 -> {
                val activity = target as BaseSettingActivityNewUI
                activity.finish()
            }

            19 -> {
                val fragment = target as OperationFragmentNewUi
                val intent = Intent(
                    fragment.requireActivity(),
                    ProfileActivityNewUI::class.java
                )
                // The "FromTab" extra tells the profile screen which tab opened it, here
                // "Operation". Code 20 sends "Reports".
                intent.putExtra("FromTab", "Operation")
                fragment.startActivity(intent)
            }

            20 -> {
                val fragment = target as ReportPageFragmentNewUi
                val intent = Intent(
                    fragment.requireActivity(),
                    ProfileActivityNewUI::class.java
                )
                intent.putExtra("FromTab", "Reports")
                fragment.startActivity(intent)
            }

            21 -> {
                val activity = target as SummeryActivity

                // The spinner's selected item is compared with localized strings, in order:
                // select_date, then current_week, then current_month. Any other item falls back to
                // today. The select_date case also sets periodTime to ThisWeek before it opens the
                // picker.
                if (activity.periodSpinner.getSelectedItem() == activity.getResources()
                        .getString(R.string.select_date)
                ) {
                    activity.periodTime = PeriodTimeSummery.ThisWeek
                    activity.showTimePickerDialog()
                } else if (activity.periodSpinner.getSelectedItem() == activity.getResources()
                        .getString(R.string.current_week)
                ) {
                    activity.periodTime = PeriodTimeSummery.ThisWeek
                    activity.setCompareRange()
                } else if (activity.periodSpinner.getSelectedItem() == activity.getResources()
                        .getString(R.string.current_month)
                ) {
                    activity.periodTime = PeriodTimeSummery.ThisMonth
                    activity.setCurrentMonthRange()
                } else {
                    activity.periodTime = PeriodTimeSummery.Today
                    activity.setCurrentDayRange()
                }

                // Data is loaded only when selectedId is above 0. A value of 0 or less updates the
                // range without loading.
                if (activity.selectedId > 0) {
                    activity.startLoad()
                }
            }

            22 -> {
                val activity = target as ManageBackupOflineActivity
                // Opens the system document picker for any openable file of any MIME type. The
                // result comes back to the activity under its openRequestCode.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType("*/*")
                activity.startActivityForResult(intent, activity.openRequestCode)
            }

            23 -> {
                val sheet = target as ManageBackupOnlineBottomSheet
                // Builds a warning dialog asking whether to restore the online backup.
                val d = Dialog(sheet.requireActivity())
                d.requestWindowFeature(Window.FEATURE_NO_TITLE)
                d.setContentView(R.layout.warning_dialog)
                val title = TextSteps.findDialogView(0, d.getWindow(), d, R.id.select_dialog_title) as TextView
                val message = d.findViewById<TextView>(R.id.select_dialog_bodytext)
                val ok = d.findViewById<Button>(R.id.select_dialog_ok_btn)
                val cancel = d.findViewById<Button>(R.id.select_dialog_cancel_btn)
                title.setText(R.string.restore_backup_online)
                // The message includes the backup date. If reading or converting that date throws,
                // for example because backupDto is null, the catch shows the same text without the
                // date.
                try {
                    message
                        .setText(
                            sheet.requireActivity()
                                .getString(R.string.alert_progress_restore)
                                + " "
                                + com.google.firebase.DateConversions.localeDateFromTicks(sheet.backupDto!!.getDate())
                                + sheet.requireActivity()
                                .getString(R.string.alert_progress_restore1)
                                + "\n" + sheet.requireActivity()
                                .getString(R.string.alert_continue_progress)
                        )
                } catch (ex: Exception) {
                    message
                        .setText(
                            sheet.requireActivity()
                                .getString(R.string.alert_progress_restore)
                                + sheet.requireActivity()
                                .getString(R.string.alert_progress_restore1)
                                + "\n" + sheet.requireActivity()
                                .getString(R.string.alert_continue_progress)
                        )
                }
                // The OK button receives both the sheet and the dialog. Cancel gets a
                // DialogDismissListener with code 15.
                ok.setOnClickListener(ActionClickListener(12, sheet, d))
                cancel.setOnClickListener(DialogDismissListener(d, 15))
                d.show()
            }

            24 -> {
                // Handles a tap on a row of the account tree. A row can add a child account, open
                // the transfer dialog, or expand or collapse an entity.
                val adapter = target as AccountTreeAdapter
                val listView = adapter.listView
                val current = LocaleHelper(4, listView)
                current.restoreLocaleSettings()
                // Ignore clicks arriving within 100 ms of the previous one
                if (SystemClock.elapsedRealtime() - listView.lastSeenTime >= 100) {
                    // The timestamp is updated only for accepted clicks. For example, with a last
                    // click at 1000 ms, a click at 1050 ms is dropped and one at 1100 ms is
                    // handled.
                    listView.lastSeenTime = SystemClock.elapsedRealtime()
                    // Locking on the entities list keeps other code that locks the same list from
                    // changing it while the row is handled.
                    synchronized((adapter.listView.entities)!!) {
                        val current = LocaleHelper(4, listView)
                        current.restoreLocaleSettings()
                        try {
                            val cellLayout = view as LinearLayout
                            val btn = cellLayout
                                .findViewById<StateButton>(R.id.row_cell_btn_multilevel)

                            // The row's position comes from the button's tag, which must be an
                            // Int. clickedEntity is the entity at that index of the list.
                            val position = btn.getTag() as Int
                            val clickedEntity =
                                adapter.listView.entities!!.get(position) as ExpEntity
                            // The pending position is set to the clicked entity's parent id before
                            // any branch is chosen, so each branch below sees it.
                            adapter.listView.pendingPosition =
                                clickedEntity.ACC.getParentId()
                            val addTextView =
                                cellLayout.findViewById<TextView>(R.id.row_cell_text_multilevel)
                            if (addTextView.getText().toString() == listView
                                    .getString(R.string.add)
                            ) {
                                // The "add" row and the transfer row leave onClick right away. The
                                // Close call and the list refresh below are not run for these two
                                // rows.
                                listView.addChildAccount(position, clickedEntity)
                                return
                            }
                            if (addTextView.getText().toString() == listView
                                    .getString(R.string.transfer_to_people_account)
                            ) {
                                listView.showTransferDialog()
                                return
                            }
                            // A button showing "-" means the entity is expanded, so the tap
                            // collapses it. Any other text expands it.
                            if (btn.getText().toString() != "-") {
                                listView.expandEntity(btn, position, position, clickedEntity)
                            } else {
                                listView
                                    .collapseEntity(btn, position, position, clickedEntity)
                            }
                        } catch (ex: Exception) {
                            Log.d("Error=", "" + ex.message)
                            MixedUtilityHelper.getInstance()
                                .logTagged(
                                    ex.message, "multitreelistview click"
                                )
                        }
                        adapter.listView.dbContext.Close()
                    }
                    // The adapter is refreshed outside the lock, after each accepted click that
                    // did not return early.
                    adapter.listView.treeAdapter.notifyDataSetChanged()
                }
            }

            25 -> {
                val holder = target as MainSettingViewHolder
                // A tap on the row can only check the box, never uncheck it.
                if (!holder.check.isChecked()) {
                    holder.check.setChecked(true)
                }
            }

            26 -> {
                (target as JsonNamesCallable).invoke()
            }

            27 -> {
                (target as CurrencySelectionCallback).invoke()
            }

            28 -> {
                val activity = target as Login
                // The clicked view is passed on to the login screen's forgot-password handler.
                activity.forgetPassClicked(view)
            }

            else -> {
                // Leaves selection mode: it turns it off in the adapter, hides the header and
                // resets the toolbar. The fragment must be attached to an AllTransactions
                // activity, or the cast fails.
                val fragment = target as AllTransactionsFragment
                fragment.adapter.setSelectionMode(false)
                fragment.headerLayout!!.setVisibility(View.GONE)
                val activity = fragment.activity as AllTransactions
                activity.resetToolbar()
            }
        }
    }

    /**
     * Always uses code 22, which opens the document picker. The view argument is not used.
     */
    constructor(activity: ManageBackupOflineActivity, view: ImageView?) : this(activity, 22)
}
