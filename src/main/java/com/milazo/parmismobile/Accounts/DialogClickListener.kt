/*
 * Handles the confirm button of two kinds of dialog: renaming a bank from an EditText, and
 * choosing a reminder day count from a NumberPicker on either settings screen. The constructor
 * used sets the mode, and onClick casts the stored target and view to the types that mode expects.
 * Each path that succeeds closes both the input dialog and the confirm dialog. A bank rename that
 * fails its checks leaves both open and shows a centered toast.
 */
package com.milazo.parmismobile.Accounts

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.cheq.listeners.ReminderSettings
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.activity.BaseActivity
import app.dialogs.PickerDialog
import net.simonvt.numberpicker.NumberPicker
import digits.DigitConverter

class DialogClickListener : View.OnClickListener {
    /**
     * Fixed by the constructor: 0 for the EditText form, otherwise the value passed in along with
     * the picker.
     */
    private val mode: Int
    private val target: BaseActivity
    private val view: View
    /**
     * For a rename, the position in bankNames of the bank being renamed; for settings, the day
     * value the picker started from.
     */
    private val index: Int
    private val inputDialog: PickerDialog
    private val confirmDialog: Dialog

    constructor(target: BankSelectPageActivity, view: EditText, index: Int, inputDialog: PickerDialog, confirmDialog: Dialog) {
        this.mode = DEFAULT_MODE
        this.target = target
        this.view = view
        this.index = index
        this.inputDialog = inputDialog
        this.confirmDialog = confirmDialog
    }

    constructor(target: BaseActivity, index: Int, view: NumberPicker, inputDialog: PickerDialog, confirmDialog: Dialog, mode: Int) {
        this.mode = mode
        this.target = target
        this.index = index
        this.view = view
        this.inputDialog = inputDialog
        this.confirmDialog = confirmDialog
    }

    override fun onClick(v: View?) {
        when (mode) {
            DEFAULT_MODE -> actionOnDefault()
            // Mode 1 goes to the new-UI settings screen, and any other nonzero value goes to the
            // older Setting screen.
            NEW_SETTING_MODE -> actionNewSetting()
            else -> actionOnSetting()
        }
    }

    private fun actionOnDefault() {
        val mActivity = target as BankSelectPageActivity
        val bankName = view as EditText
        val mType = BankSelectPageActivity.DEFAULT_MODE
        val db = MyDatabaseHelper(mActivity)

        // Digits are converted before the empty and duplicate checks, so the stored name is the
        // converted text.
        val newName = DigitConverter.convertDigits(bankName.text.toString())
        if (!(newName == "")) {
            // A name that already exists is rejected with a toast, and the dialogs stay open for
            // another try.
            if (!db.isBankNameDuplicate(newName)) {
                val dbhelper = MyDatabaseHelper(mActivity)

                // دادن نام بانک جدید
                dbhelper.updateBankFromBankTable(mActivity.bankNames!![index], newName)
                inputDialog.dismiss()
                confirmDialog.dismiss()

                // loadBanks rebuilds both lists and the adapter, so the renamed entry shows.
                mActivity.loadBanks()
            } else {
                mActivity.toast = Toast.makeText(mActivity, R.string.duplicate_bank_name, Toast.LENGTH_SHORT)
                mActivity.toast.setGravity(Gravity.CENTER, 0, 0)
                mActivity.toast.show()
            }
        } else {
            mActivity.toast = Toast.makeText(mActivity, R.string.enter_bank_name, Toast.LENGTH_SHORT)
            mActivity.toast.setGravity(Gravity.CENTER, 0, 0)
            mActivity.toast.show()
        }
    }

    private fun actionNewSetting() {
        val mActivity = target as BaseSettingActivityNewUI
        val mView = view as NumberPicker
        val mType = BaseSettingActivityNewUI.DEFAULT_INDEX
        val oldIndex = index
        // An unchanged value only closes the dialogs; for example, index 3 with the picker on 3
        // leaves reminders alone, while the picker on 5 cancels all reminders and saves 5 under
        // "startBeforeDate".
        if (oldIndex == mView.value) {
            inputDialog.dismiss()
            confirmDialog.dismiss()
        } else {
            val helper = ReminderSettings(0, mActivity)
            helper.cancelAllReminders()
            mActivity.preferences.edit().putInt("startBeforeDate", mView.value).apply()
            inputDialog.dismiss()
            confirmDialog.dismiss()
        }
    }

    /**
     * Same steps as actionNewSetting, but applied to the Setting screen's preferences.
     */
    private fun actionOnSetting() {
        val mActivity = target as Setting
        val mView = view as NumberPicker
        val mType = Setting.DEFAULT_INDEX
        if (index == mView.value) {
            inputDialog.dismiss()
            confirmDialog.dismiss()
        } else {
            val helper = ReminderSettings(0, mActivity)
            helper.cancelAllReminders()
            mActivity.preferences.edit().putInt("startBeforeDate", mView.value).apply()
            inputDialog.dismiss()
            confirmDialog.dismiss()
        }
    }

    companion object {
        /**
         * Mode values matched in onClick.
         */
        const val DEFAULT_MODE = 0
        const val NEW_SETTING_MODE = 1
    }
}
