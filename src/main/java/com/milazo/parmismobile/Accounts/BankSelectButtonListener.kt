/*
 * Carries out one action on a row of BankSelectPageActivity's bank list, where kind picks the
 * action and i is the row position in the activity's parallel bankNames and bankCodes lists. Kind
 * 0 deletes the bank from the database and from both lists, refreshes the adapter and closes the
 * passed dialog. Kind 1 opens a picker that asks for a bank name, and its submit is handled by
 * DialogClickListener. Any other kind opens a delete confirmation whose OK button goes to
 * ActionClickListener with action 0. In those two cases the passed dialog is handed to the
 * follow-up listener instead of being closed here.
 */
package com.milazo.parmismobile.Accounts

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.clicklisteners.DialogDismissListener
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.R
import app.dialogs.PickerDialog

/**
 * dialog is the caller's open dialog: kind 0 dismisses it directly, and kinds 1 and others pass it
 * on with the row index i.
 */
class BankSelectButtonListener(
        val activity: BankSelectPageActivity,
        val i: Int,
        val dialog: Dialog,
        val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val mDatabaseHelper =
                        MyDatabaseHelper(
                                activity
                        )
                // The name is read at i before the removeAt calls below; read afterwards it would
                // name the next bank. For example, with bankNames [A, B, C, D] and i = 2, bank C
                // is deleted.
                mDatabaseHelper.deleteBankFromBankTable(
                        activity
                                .bankNames!![i]
                )
                // Both lists lose the same index so bankCodes and bankNames stay aligned row for
                // row, and the adapter is only notified once both removals are done.
                activity
                        .bankCodes!!
                        .removeAt(i)
                activity
                        .bankNames!!
                        .removeAt(i)
                activity
                        .adapter!!.notifyDataSetChanged()
                dialog.dismiss()
            }
            1 -> {
                // The picker reuses the save_backup layout, with its title, body text and input
                // field repurposed to ask for a bank name.
                var mPickerDialog = PickerDialog(
                    activity
                )
                var iBankName: EditText
                val layoutInflaterAndroid =
                    activity.layoutInflater
                val editmultiAlertDialogView =
                    layoutInflaterAndroid.inflate(
                            R.layout.save_backup,
                            null
                    )
                mPickerDialog.setContentView(
                    editmultiAlertDialogView
                )
                val btnSubmit =
                    editmultiAlertDialogView
                        .findViewById<View>(R.id.backup_submit) as Button
                val btnCancel =
                    editmultiAlertDialogView
                        .findViewById<View>(R.id.backup_cancel) as Button
                val alertTitle =
                    editmultiAlertDialogView
                            .findViewById<View>(
                                    R.id.backup_dialog_title
                            ) as TextView
                val alertBody =
                    editmultiAlertDialogView
                            .findViewById<View>(
                                    R.id.backup_dialog_body
                            ) as TextView
                alertTitle.setText(
                                            R.string.parmis
                                    )
                alertBody.setText(
                                            R.string.enter_bank_name
                                    )
                iBankName = editmultiAlertDialogView
                        .findViewById<View>(
                                R.id.backup_path_input
                        ) as EditText
                // The input field, row index, picker and outer dialog all go to
                // DialogClickListener; this class never reads or checks the entered text.
                btnSubmit.setOnClickListener(
                        DialogClickListener(
                                activity, iBankName, i, mPickerDialog, dialog
                        )
                )
                // Cancel closes only the picker, so the outer dialog stays open.
                btnCancel.setOnClickListener {
                    mPickerDialog.dismiss()
                }
                mPickerDialog.show()
            }
            else -> {
                // The confirmation is built without a title bar and with a transparent window
                // background, so only the warning_dialog layout is visible.
                val alert_dialog =
                    Dialog(activity)
                alert_dialog.requestWindowFeature(
                        Window.FEATURE_NO_TITLE
                )
                alert_dialog.setContentView(
                        R.layout.warning_dialog
                )
                alert_dialog.window!!.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                )
                val alert_dialog_title =
                    alert_dialog
                            .findViewById(R.id.select_dialog_title) as TextView
                val alert_dialog_bodytext =
                    alert_dialog
                            .findViewById<TextView>(
                                    R.id.select_dialog_bodytext
                            )
                val alert_dialog_ok_btn =
                    alert_dialog
                            .findViewById<Button>(
                                    R.id.select_dialog_ok_btn
                            )
                val alert_dialog_cancel_btn =
                    alert_dialog
                            .findViewById<Button>(
                                    R.id.select_dialog_cancel_btn
                            )
                alert_dialog_title.setText(
                                            R.string.parmis
                                    )
                alert_dialog_bodytext.setText(
                                            R.string.do_you_want_to_delete_this_bank
                                    )
                // OK hands the confirmation, the outer dialog and the row index to
                // ActionClickListener with action code 0, so both dialogs can be closed from
                // there.
                alert_dialog_ok_btn.setOnClickListener(
                        ActionClickListener(
                                activity,
                                i, alert_dialog, dialog, 0
                        )
                )
                // Cancel dismisses only the confirmation dialog through DialogDismissListener with
                // mode 2.
                alert_dialog_cancel_btn.setOnClickListener(
                        DialogDismissListener(
                                alert_dialog, 2
                        )
                )
                alert_dialog.show()
            }
        }
    }


}
