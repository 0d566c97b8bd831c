/*
 * Reacts to text edits on many different screens by switching on an integer kind, casting the held
 * target to the screen that kind expects, and changing that screen's views or data directly. Only
 * onTextChanged does any work. Depending on the kind, it clears errors and submits verification or
 * reset codes once enough characters are typed, reformats amount fields, toggles clear icons,
 * realigns cheque fields or filters lists. The kind and target must be passed as a matching pair,
 * because every branch casts target unchecked and a mismatch throws ClassCastException on the
 * first keystroke.
 */
package app.clicks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.milazo.parmismobile.Accounts.AddLeafaccountsActivity
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity
import com.milazo.parmismobile.Accounts.EditSubAccountsActivity
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ActivationDataDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheetCurrency
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.activity.SelectReportAccounts
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentConfirm
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetGetPassword
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetPasswordNumberOrEmail
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.RegisterVerifyCallback
import com.milazo.parmismobile.fragments.BottomSheetAddOfflineBackup
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel
import com.milazo.parmismobile.fragments.BottomSheetQuestion
import singleton.MessageUtils
import digits.DigitConverter

/** One text watcher shared by several screens; [kind] selects which [target] it serves. */
class SwitchTextWatcher (val target: Any, val kind: Int) : TextWatcher {

    private fun onSequenceUpdate11(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate12(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate13(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate14(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate15(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate16(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onEditableUpdate1(s: Editable?) {}

    private fun onEditableUpdate2(s: Editable?) {}

    private fun onEditableUpdate3(s: Editable?) {}

    private fun onEditableUpdate4(s: Editable?) {}

    private fun onEditableUpdate5(s: Editable?) {}

    private fun onEditableUpdate6(s: Editable?) {}

    private fun onEditableUpdate7(s: Editable?) {}

    private fun onEditableUpdate8(s: Editable?) {}

    private fun onEditableUpdate9(s: Editable?) {}

    private fun onEditableUpdate10(s: Editable?) {}

    private fun onEditableUpdate11(s: Editable?) {}

    private fun onEditableUpdate12(s: Editable?) {}

    private fun onEditableUpdate13(s: Editable?) {}

    private fun onEditableUpdate14(s: Editable?) {}

    private fun onEditableUpdate15(s: Editable?) {}

    private fun onEditableUpdate16(s: Editable?) {}

    private fun onSequenceUpdate1(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate2(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate3(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate4(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate5(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate6(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate7(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate8(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate9(start: Int, before: Int, count: Int, s: CharSequence?) {}

    private fun onSequenceUpdate10(start: Int, before: Int, count: Int, s: CharSequence?) {}

    /**
     * Both afterTextChanged and beforeTextChanged do nothing; every reaction to an edit happens in
     * onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Kinds 0 and 2 to 16, except 9, each have a branch. Any other value, including 1 and 9, falls
     * to the else branch, which treats target as FragmentForgetPasswordNumberOrEmail and asks it
     * to refresh its submit state. Several branches unwrap s with !!, so they throw if s arrives
     * null.
     */
    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val sequence = s!!
                val verify = target as FragmentRegisterVerify
                // Any edit first hides a visible error, so the message disappears as soon as the
                // user changes the code.
                if (verify.errorLayout.visibility == View.VISIBLE) {
                    verify.errorLayout.visibility = View.GONE
                }
                // Submission fires only when the text is exactly four characters long, so shorter
                // input and a fifth character do nothing. Each change that lands on length four
                // sends the code again.
                if (sequence.length == 4) {
                    var mobileCode = sequence.toString()
                    var emailCode = ""
                    // The keyboard is hidden only while the fragment has an activity. When nothing
                    // has focus, a new View stands in so the call still has a view to take a
                    // window token from.
                    if (verify.activity != null) {
                        val activity: Activity = verify.requireActivity()
                        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val currentFocus = activity.currentFocus
                        manager.hideSoftInputFromWindow(
                            (if (currentFocus == null) View(activity) else currentFocus).windowToken,
                            0
                        )
                    }
                    // The consumer ID read through UserInfoGateway is converted to Long for the
                    // DTO.
                    val consumerID = UserInfoGateway(verify.requireActivity()).consumerID
                    // The four characters go to exactly one slot. With EMAIL status, typing 1234
                    // gives emailCode "1234" and mobileCode ""; with any other status, mobileCode
                    // is "1234" and emailCode is "".
                    if (verify.status == FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL) {
                        emailCode = mobileCode
                        mobileCode = ""
                    }
                    val gson = Gson()
                    // The DTO is serialized with Gson, and the JSON string, not the object, is
                    // passed to checkActivationCode. The RegisterVerifyCallback wrapping this
                    // fragment receives the result.
                    val dto = ActivationDataDto()
                    dto.setConsumerID(consumerID.toLong())
                    dto.setEmailActivationCode(emailCode)
                    dto.setMobileActivationCode(mobileCode)
                    val json = gson.toJson(dto)
                    ReportExporter(6, verify.requireContext()).checkActivationCode(json, RegisterVerifyCallback(verify))
                }
            }
            2 -> (target as AddLeafaccountsActivity).apply {
                // For kinds 2, 3 and 4, the balance field is rewritten through
                // MessageUtils.formatNumber only when count differs from before. Typing one digit
                // (before 0, count 1) or deleting one (before 1, count 0) reformats, while
                // replacing one character with one (before 1, count 1) does not.
                if (count != before) {
                    balanceEdit.setText(MessageUtils.formatNumber(balanceEdit.text.toString()))
                    // After setText the cursor is explicitly moved to the end of the formatted
                    // text, so typing continues after the last digit.
                    balanceEdit.setSelection(balanceEdit.text.length)
                }
            }
            3 -> (target as AddSubaccountsActivity).apply {
                if (count != before) {
                    balanceEdit.setText(MessageUtils.formatNumber(balanceEdit.text.toString()))
                    balanceEdit.setSelection(balanceEdit.text.length)
                }
            }
            4 -> (target as EditSubAccountsActivity).apply {
                if (count != before) {
                    balanceEdit.setText(MessageUtils.formatNumber(balanceEdit.text.toString()))
                    balanceEdit.setSelection(balanceEdit.text.length)
                }
            }
            // Kinds 5, 6 and 7 show the glyph from R.string.ic_red_close only while the field has
            // text, and blank it when the text is empty; s must be non-null.
            5 -> (target as BottomSheetAddOfflineBackup).apply {
                if (s!!.toString().isEmpty()) {
                    closeIcon.text = ""
                } else {
                    closeIcon.text = resources.getString(R.string.ic_red_close)
                }
            }
            6 -> (target as BottomSheetPdfExcel).apply {
                if (s!!.toString().isEmpty()) {
                    closeIcon.text = ""
                } else {
                    closeIcon.text = resources.getString(R.string.ic_red_close)
                }
            }
            7 -> (target as BottomSheetQuestion).apply {
                if (s!!.toString().isEmpty()) {
                    ic_close.text = ""
                } else {
                    ic_close.text = resources.getString(R.string.ic_red_close)
                }
            }
            8 -> (target as BottomSheetCurrency).apply {
                // Null text becomes the empty query, and the adapter filters against both the
                // currency and country lists held by the sheet.
                currencyAdapter.filter(s?.toString() ?: "", currencies, countries)
            }
            10 -> (target as AddOutcomeTransaction).apply {
                // Kinds 10 and 11 read the cheque field itself rather than s. After
                // DigitConverter.convert, the trim drops leading and trailing characters at or
                // below space, so a field of only spaces counts as empty and aligns to START,
                // while any visible character aligns to END.
                if (DigitConverter.convert(cheqNumberEdit.text.toString())
                        .trim { it <= ' ' }.equals("")
                ) {
                    cheqNumberEdit.gravity = Gravity.START
                } else {
                    cheqNumberEdit.gravity = Gravity.END
                }
            }
            11 -> (target as AddTransaction).apply {
                // cheqSerialInput is nullable and unwrapped with !!, so it must be set before this
                // watcher fires.
                if (DigitConverter.convert(cheqSerialInput!!.text.toString())
                        .trim { it <= ' ' }.equals("")
                ) {
                    cheqSerialInput!!.gravity = Gravity.START
                } else {
                    cheqSerialInput!!.gravity = Gravity.END
                }
            }
            12 -> (target as AddTransfer).apply {
                // Same count-versus-before rule as the balance fields, but the text passes through
                // DigitConverter.convert before formatNumber, so the field is rewritten in
                // converted digits.
                if (count != before) {
                    cheqAmountEdit.setText(
                        MessageUtils.formatNumber(DigitConverter.convert(cheqAmountEdit.text.toString()))
                    )
                    cheqAmountEdit.setSelection(cheqAmountEdit.text.length)
                }
            }
            13 -> (target as SelectReportAccounts).apply {
                // The whole current text is passed as the query on every change.
                loadAccounts(s!!.toString())
            }
            14 -> (target as FragmentGetCountry).apply {
                val query = s?.toString() ?: ""
                var filtered: List<Country> = countries
                // An empty or null query keeps the full country list. Otherwise matching is a
                // case-insensitive substring test, so "fra" matches a titleEn of "France"; a null
                // field never matches.
                if (query.isNotEmpty()) {
                    // A country matches when any of its titles, its ISO3 code or its name matches the query
                    filtered = countries.filter { country ->
                        country.titleFa?.let { it.contains(query, true) } == true ||
                            country.titleEn?.let { it.contains(query, true) } == true ||
                            country.titleAr?.let { it.contains(query, true) } == true ||
                            country.iso3?.let { it.contains(query, true) } == true ||
                            country.name?.let { it.contains(query, true) } == true
                    }
                }
                // The adapter is nullable; if it does not exist yet, the filtered list is dropped
                // and nothing is notified.
                adapter?.countries = filtered
                adapter?.notifyDataSetChanged()
            }
            15 -> (target as FragmentGetInformation1).apply {
                // Null text becomes the empty query, passed together with both the currency and
                // country lists.
                adapter.filter(s?.toString() ?: "", currencyList, countryList)
            }
            16 -> {
                val sequence = s!!
                (target as FragmentConfirm).apply {
                    // As in kind 0, a visible error is hidden on any edit before the length check.
                    if (errorLayout.visibility == View.VISIBLE)
                        errorLayout.visibility = View.GONE
                    // Here the code is five characters long; only reaching length five hides the
                    // keyboard and checks the code.
                    if (sequence.length == 5) {
                        val text = sequence.toString()
                        val activity: Activity = requireActivity()
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        val view = activity.currentFocus
                        imm.hideSoftInputFromWindow(
                            (if (view == null) View(activity) else view).windowToken,
                            0
                        )
                        // A pinLength of 0 skips the check entirely, so neither navigation nor the
                        // error happens.
                        if (pinLength != 0) {
                            // The typed text is compared with pinLength as a number, so leading
                            // zeros are ignored: "01234" equals a pinLength of 1234. On a match,
                            // the pin view is cleared and the host activity, which must be an
                            // ActivityLoginRegister, shows FragmentForgetGetPassword with the
                            // typed code and mobile.
                            if ((text.toInt() == pinLength)) {
                                pinEntryView.clear()
                                (activity as ActivityLoginRegister).showFragment(FragmentForgetGetPassword(text, mobile))
                            } else {
                                // A mismatch shows the error, which the next edit hides again at
                                // the top of this branch.
                                errorLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            else -> (target as FragmentForgetPasswordNumberOrEmail).updateSubmitState()
        }
    }
}
