/*
 * Turns one kind of click into one of fifteen screen actions, chosen by an integer code and run on
 * four untyped objects given at construction. Each branch of onClick casts host, first, second and
 * third to the types that action expects, does its work, and usually ends by dismissing the dialog
 * or removing the view that raised the click. The actions include filtering the cheque list,
 * opening icon pickers, writing calculator results, rescheduling or cancelling cheque and
 * installment alarms, saving notification times and task settings, saving transaction templates
 * with their tag links, deleting a transfer together with its cheque state, and saving a goods day
 * price. Nothing is shared between clicks except what the branches read from and write to the
 * passed objects.
 */
package app.cheq.listeners

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText

import androidx.datastore.preferences.protobuf.DialogHelper

import com.google.android.gms.internal.measurement.SharedSteps
import com.google.gson.internal.RoleHolder
import com.milazo.parmismobile.Accounts.AddMembersActivity
import com.milazo.parmismobile.Accounts.AddMembersClickListener
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity
import com.milazo.parmismobile.Accounts.AddSubaccountsClickListener
import com.milazo.parmismobile.Accounts.EditSubAccountsActivity
import com.milazo.parmismobile.Accounts.SubAccountClickListener
import com.milazo.parmismobile.Budget.AddBudgetActivity
import com.milazo.parmismobile.Cheq.CheqBrodCastReciver
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.Class.utility.cheqStates
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentBroadCastReciver
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.TaskGateway
import com.milazo.parmismobile.Model.Gateways.TemplateGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.TemplateObject
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Services.CheqService
import com.milazo.parmismobile.Services.InstallmentService
import com.milazo.parmismobile.Settings.NotificationSetting
import com.milazo.parmismobile.Tag.AddTagActivity
import com.milazo.parmismobile.Task.TaskActivity
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.milazo.parmismobile.fragments.BottomSheetQuestion
import com.milazo.parmismobile.fragments.CheqPageFragment

import app.dialogs.DialogBuilder
import app.listeners.ActionCallback
import app.listeners.DateHelper
import app.installment.InstallmentButtonListener
import app.dialogs.PickerDialog
import app.tag.AddTagClickListener
import digits.DigitConverter
import calculator.Calculator
import singleton.MessageUtils

import java.util.Calendar

import net.simonvt.numberpicker.NumberPicker

/**
 * Holds the four objects and the action code for one click; the declared type is Any, so a
 * mismatch between actionId and the objects passed only shows up as a ClassCastException when the
 * view is clicked, not at construction.
 */
class ActionClickListener(
    val host: Any,
    val first: Any,
    val second: Any,
    val third: Any,
    val actionId: Int,
) : View.OnClickListener {
    /**
     * Dispatches on actionId; every branch performs its casts before doing any work, so a wrong
     * object type fails before any database or alarm change is made.
     */
    override fun onClick(v: View) {
        // Codes 0 to 14 each have their own branch, and every other value, including unknown ones,
        // falls through to the goods day-price branch at the end.
        when (actionId) {
            ACTION_FILTER_CHEQ_LIST -> {
                val cheqPage = host as CheqPage
                val checkIncome = first as CheckBox
                val checkPay = second as CheckBox
                val dialog = third as PickerDialog

                // The fragment is switched to the Filter status and the filter icon is changed,
                // with its tag set to "0", before the count is chosen, so the page shows as
                // filtered whichever boxes are checked.
                cheqPage.currentFragment.status = CheqPageFragment.Status.Filter
                cheqPage.filterIcon.setImageResource(R.drawable.icon_unfilter)
                cheqPage.filterIcon.tag = "0"
                // The two boxes map to filterCount like this: both checked gives 0, only income
                // gives 2, only pay gives 1, and neither gives -1; the order of cases matters
                // because the both-checked case must be tested before either single case.
                when {
                    checkIncome.isChecked && checkPay.isChecked -> {
                        cheqPage.filterCount = 0
                    }

                    checkIncome.isChecked -> {
                        cheqPage.filterCount = 2
                    }

                    checkPay.isChecked -> {
                        cheqPage.filterCount = 1
                    }

                    else -> {
                        cheqPage.filterCount = -1
                    }
                }
                // pageReady is set before the load task starts, so the task already sees the page
                // as ready when it runs.
                cheqPage.pageReady = true
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets CheqLoadTask run in parallel
                // with other AsyncTasks instead of waiting in the default serial queue.
                CheqLoadTask(cheqPage, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                cheqPage.startDate = cheqPage.primaryColor.toString()
                cheqPage.endDate = cheqPage.accentColor.toString()
                // The picker dialog is closed only after the load has been started and the page
                // fields are set.
                dialog.dismiss()
            }

            ACTION_PICK_INSTALLMENT_ICON -> {
                val activity = host as AddInstallmentActivity
                val gallery = first as InstallmentButtonListener
                val iconRef = second as ActionCallback
                val iconSelect = third as InstallmentButtonListener
                val id = AddInstallmentActivity.picNameId
                // The icon-source dialog receives the gallery listener, the icon callback and the
                // icon-select listener with the gallery and icons labels; it is stored on the
                // activity field before show() so the activity keeps a reference to the dialog
                // that is on screen.
                activity.dialog = DialogHelper.iconSourceDialog(
                    activity, gallery, iconRef, iconSelect,
                    activity.getString(R.string.gallery), activity.getString(R.string.icons)
                )
                activity.dialog.show()
            }

            ACTION_PICK_MEMBER_ICON -> {
                val activity = host as AddMembersActivity
                val picture = first as AddMembersClickListener
                val pictureCorrect = second as ActionCallback
                val iconSelect = third as AddMembersClickListener
                val id = AddMembersActivity.imageId
                // Same pattern as the installment icon branch, but the dialog is built from the
                // member screen's listeners and stored in its dialog field.
                activity.dialog = DialogHelper.iconSourceDialog(
                    activity, picture, pictureCorrect, iconSelect,
                    activity.getString(R.string.gallery), activity.getString(R.string.icons)
                )
                activity.dialog.show()
            }

            ACTION_PICK_SUBACCOUNT_ICON -> {
                val activity = host as AddSubaccountsActivity
                val picture = first as AddSubaccountsClickListener
                val pictureCorrect = second as ActionCallback
                val iconSelect = third as AddSubaccountsClickListener
                val id = AddSubaccountsActivity.picId
                // For the subaccount screen the icon dialog is kept in the activity's
                // progressDialog field, and that same field is shown.
                activity.progressDialog = DialogHelper.iconSourceDialog(
                    activity, picture, pictureCorrect, iconSelect,
                    activity.getString(R.string.gallery), activity.getString(R.string.icons)
                )
                activity.progressDialog.show()
            }

            ACTION_PICK_SUBACCOUNT_EDIT_ICON -> {
                val activity = host as EditSubAccountsActivity
                val gallery = first as SubAccountClickListener
                val iconRef = second as ActionCallback
                val iconSelect = third as SubAccountClickListener
                val id = EditSubAccountsActivity.imageId
                // The edit-subaccount screen stores its icon dialog in iconDialog and shows it
                // from there.
                activity.iconDialog = DialogHelper.iconSourceDialog(
                    activity, gallery, iconRef, iconSelect,
                    activity.getString(R.string.gallery), activity.getString(R.string.icons)
                )
                activity.iconDialog.show()
            }

            ACTION_APPLY_BUDGET_CALC -> {
                val activity = host as AddBudgetActivity
                val flag = first as String
                val customerDialog = second as DialogBuilder
                val dialog = third as PickerDialog
                // The flag picks which amount field gets the calculator result: "min" writes to
                // minAmountInput, and any other flag writes to maxAmountInput.
                if (flag === "min")
                    activity.minAmountInput.setText((customerDialog.calculator as Calculator).resultText())
                else
                    activity.maxAmountInput.setText((customerDialog.calculator as Calculator).resultText())
                // The calculator dialog closes only after the result text has been copied into the
                // field.
                dialog.dismiss()
            }

            // Runs when the user confirms the cheque overlay: depending on isCarefree it
            // reschedules or cancels the cheque broadcast alarm, then removes the overlay view and
            // stops the service.
            ACTION_COMPLETE_CHEQ_SERVICE -> {
                val cheqService = host as CheqService
                val activity = first as CheqService
                val mWindowManager = second as WindowManager
                val thisView = third as View
                val serialHere = cheqService.cheqId
                // An id of 2 skips all alarm work and goes straight to removing the view.
                if (serialHere != 2) {
                    if (cheqService.isCarefree == false) {
                        val date = cheqService.cheqDate
                        val intent = Intent(
                            activity,
                            CheqBrodCastReciver::class.java
                        )
                        // The id and date travel as extras "cheqUniqueId" and "cheqDate" so that
                        // CheqBrodCastReciver receives them when the alarm fires.
                        intent.putExtra("cheqUniqueId", cheqService.cheqId)
                        intent.putExtra("cheqDate", date)

                        // The cheque id is also the request code; with FLAG_UPDATE_CURRENT an
                        // existing PendingIntent with the same code and receiver gets its extras
                        // replaced instead of a second one being made, and FLAG_IMMUTABLE is
                        // required for PendingIntents on newer Android versions.
                        val pendingIntent = PendingIntent.getBroadcast(
                            activity,
                            cheqService.cheqId,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val alarmManager =
                            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        val today = DateHelper()
                        today.initToday()

                        val cal = Calendar.getInstance()

                        // clear() zeroes every field, including seconds and milliseconds, so the
                        // trigger lands exactly on the minute set below rather than carrying over
                        // the current second.
                        cal.clear()
                        // Calendar months are zero-based while this code treats DateHelper's month
                        // as one-based, so a DateHelper month of 3 becomes Calendar month 2, which
                        // is March.
                        cal.set(today.year, today.month - 1, today.day)
                        // Together with the next line this fixes the trigger at 18:58:00.000 local
                        // time on today's date.
                        cal.set(Calendar.HOUR_OF_DAY, 18)
                        cal.set(Calendar.MINUTE, 58)
                        val dayMilisecond = cal.timeInMillis
                        // The alarm is set only if 18:58 today is still ahead; if the confirmation
                        // happens at 19:10, nothing is scheduled for today.
                        if (dayMilisecond > System.currentTimeMillis())
                            // setAndAllowWhileIdle with RTC_WAKEUP lets the alarm fire at
                            // wall-clock time even while the device is in Doze.
                            alarmManager.setAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                dayMilisecond,
                                pendingIntent
                            )
                    } else {
                        // This intent carries no extras, which does not matter: PendingIntent
                        // matching compares the request code and the intent's component and
                        // action, not its extras, so this finds the PendingIntent scheduled above.
                        val intent = Intent(
                            activity,
                            CheqBrodCastReciver::class.java
                        )
                        val pendingIntent = PendingIntent.getBroadcast(
                            activity,
                            serialHere,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val alarmManager =
                            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // Cancelling in AlarmManager removes the pending trigger, and the cancel()
                        // on the next line also invalidates the PendingIntent itself, so a later
                        // getBroadcast with the same code builds a new one.
                        alarmManager.cancel(pendingIntent)
                        pendingIntent.cancel()
                    }
                }

                // Removing the overlay view comes before stopSelf so the window is not left on
                // screen after the service ends; this runs for every id, including 2.
                mWindowManager.removeView(thisView)
                cheqService.stopSelf()
            }

            // Works like the cheque branch, but for installments: it uses
            // InstallmentBroadCastReciver and request codes shifted by 20000.
            ACTION_COMPLETE_INSTALLMENT_SERVICE -> {
                val installmentService = host as InstallmentService
                val activity = first as InstallmentService
                val mWindowManager = second as WindowManager
                val thisView = third as View
                val serialHere = installmentService.installmentId
                if (serialHere != 2) {
                    if (!installmentService.isCarefree) {
                        val date = installmentService.installmentDate
                        val intent = Intent(
                            activity,
                            InstallmentBroadCastReciver::class.java
                        )
                        // The request code is the installment id plus 20000, so id 5 gives 20005;
                        // the same number is put in the "cheqUniqueId" extra the receiver reads.
                        val newserial = serialHere + 20000
                        intent.putExtra(
                            "cheqUniqueId",
                            newserial
                        )
                        intent.putExtra("cheqDate", date)

                        // The cancel branch below must compute the same id plus 20000 with the
                        // same receiver class, or getBroadcast would return a different
                        // PendingIntent and this alarm would stay set.
                        val pendingIntent = PendingIntent.getBroadcast(
                            activity,
                            newserial,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val alarmManager =
                            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        val today = DateHelper()
                        today.initToday()

                        val cal = Calendar.getInstance()

                        cal.clear()
                        // Same date arithmetic as the cheque branch: today's date with zero-based
                        // month, 18:58:00.000 local time.
                        cal.set(today.year, today.month - 1, today.day)
                        cal.set(Calendar.HOUR_OF_DAY, 18)
                        cal.set(Calendar.MINUTE, 58)
                        val dayMilisecond = cal.timeInMillis
                        // If 18:58 has already passed today, no installment alarm is set.
                        if (dayMilisecond > System.currentTimeMillis())
                            alarmManager.setAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                dayMilisecond,
                                pendingIntent
                            )
                    } else {
                        val newserial = serialHere + 20000
                        val intent = Intent(
                            activity,
                            InstallmentBroadCastReciver::class.java
                        )
                        // Rebuilds the PendingIntent with the shifted code 20000 plus id so that
                        // cancel matches the one scheduled earlier.
                        val pendingIntent = PendingIntent.getBroadcast(
                            activity,
                            newserial,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        val alarmManager =
                            activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // Both the alarm and the PendingIntent are cancelled, as in the cheque
                        // branch.
                        alarmManager.cancel(pendingIntent)
                        pendingIntent.cancel()
                    }
                }

                // The overlay is removed and the service stopped whatever the id and carefree
                // state were.
                mWindowManager.removeView(thisView)
                installmentService.stopSelf()
            }

            // Writes the chosen notification time to the settings screen, turns the reminder on
            // and reschedules it from the two number pickers.
            ACTION_APPLY_TIME_PICKER -> {
                val setting = host as NotificationSetting
                val hourPick = first as NumberPicker
                val minutePick = second as NumberPicker
                val dialog = third as PickerDialog
                val id = NotificationSetting.NO_VALUE
                // The hour is zero-padded to two digits, so a picked value of 7 becomes "07".
                val hour = String.format("%02d", hourPick.value)
                // The builder passed in already holds the hour and " : ", and the minute goes in
                // with the same "%02d" pattern; for 7 and 5 the builder starts as "07 : " with 5
                // as the minute argument.
                val time = SharedSteps.appendFormattedText(
                    "%02d",
                    arrayOf<Any>(minutePick.value),
                    StringBuilder().append(hour).append(" : ")
                )
                setting.timeText.text = time
                // A picked time turns the reminder on, so its box is checked to match.
                // cancelAlarm comes before scheduleAlarm, so the cancel runs before the newly
                // chosen time is scheduled.
                setting.activationBox.isChecked = true
                setting.cancelAlarm()
                setting.scheduleAlarm(hourPick.value, minutePick.value)
                // The picker dialog closes only after the alarm has been rescheduled.
                dialog.dismiss()
            }

            ACTION_PICK_TAG_ICON -> {
                val activity = host as AddTagActivity
                val picture = first as AddTagClickListener
                val pictureCorrect = second as AddTagClickListener
                val iconSelect = third as AddTagClickListener
                val id = AddTagActivity.imageFileIndex
                // The tag screen passes AddTagClickListener for all three dialog roles, unlike the
                // other icon branches, and keeps the dialog in iconDialog.
                activity.iconDialog = DialogHelper.iconSourceDialog(
                    activity, picture, pictureCorrect, iconSelect,
                    activity.getString(R.string.gallery), activity.getString(R.string.icons)
                )
                activity.iconDialog.show()
            }

            // Saves the two task display settings and reloads the task list so the change is
            // visible at once.
            ACTION_APPLY_TASK_SETTINGS -> {
                val taskActivity = host as TaskActivity
                val groupByDate = first as Checkbox
                val showCompleted = second as Checkbox
                val dialog = third as PickerDialog

                // Each preference is written with its own edit() and apply(); apply updates the
                // in-memory values right away and writes to disk in the background, so the reads
                // below do not wait for the disk write.
                taskActivity.prefs.edit().putBoolean("SortByDateTask", groupByDate.isChecked)
                    .apply()
                taskActivity.prefs.edit()
                    .putBoolean("ShowCompletedTask", showCompleted.isChecked)
                    .apply()
                // setupRecyclerView runs after both preferences are stored, so it is already
                // working with the new values.
                taskActivity.setupRecyclerView()
                val adapter = taskActivity.adapter
                val repository = adapter.gatewayHolder
                // A missing SortByDateTask key reads as false, which means tasks are not sorted by
                // date.
                val sortByDate = adapter.preferences.getBoolean("SortByDateTask", false)
                // The adapter's task list is replaced with a fresh query from TaskGateway using
                // that sort flag; ShowCompletedTask is stored above but not read in this branch.
                adapter.tasks = (repository.gateway as TaskGateway).getTasks(sortByDate)
                // notifyDataSetChanged redraws the whole list because the list object was replaced
                // rather than edited item by item.
                taskActivity.adapter.notifyDataSetChanged()
                dialog.dismiss()
            }

            // Saves the outgoing-transaction screen's current entry as a named template, either
            // updating the template being edited or inserting a new one, and links the member,
            // event and project tags to it.
            ACTION_SAVE_TEMPLATE_ON_TX -> {
                val editAct = host as AddOutcomeTransaction
                val bottomSheetQuestion = first as BottomSheetQuestion
                val temp = second as TemplateObject
                val gson = third as RoleHolder
                val payer = AddOutcomeTransaction.isPayer
                val dbContex = MyDatabaseHelper(editAct)
                val userInput = bottomSheetQuestion.text
                // An empty name skips all saving and only shows the enter_name message; the bottom
                // sheet is dismissed in either case.
                if (userInput != "") {
                    temp.title = userInput
                    // when editing an existing template, update it and its tags; otherwise insert it
                    if (editAct.intent.getBooleanExtra("fromTemplateEdit", false)) {
                        val uniqId: Long
                        val tempOb =
                            editAct.intent.getSerializableExtra("template") as TemplateObject

                        // updateTemp is the same object as temp, so giving it the edited
                        // template's id also changes temp.
                        val updateTemp = temp
                        updateTemp.id = tempOb.id
                        // A failed update is only printed, and the tag links below are still
                        // updated with the old template id.
                        try {
                            (gson.target as TemplateGateway).update(updateTemp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        uniqId = tempOb.id.toLong()
                        val allPeoples = editAct.memberTagId
                        // For each tag kind a positive id updates the existing link row found by
                        // its template activity id, and zero or less deletes that row, so clearing
                        // a tag on screen removes its link.
                        if (allPeoples > 0)
                            editAct.tagGateway.updateTagActivity(
                                AddOutcomeTransaction.newPatternTagTransaction(
                                    uniqId.toInt(),
                                    allPeoples,
                                    editAct.memberTemplateActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.memberTemplateActivityId);

                        // The event tag follows the same rule as the member tag, using
                        // eventTemplateActivityId as the row to update or delete.
                        val event = editAct.eventTagId
                        if (event > 0)
                            editAct.tagGateway.updateTagActivity(
                                AddOutcomeTransaction.newPatternTagTransaction(
                                    uniqId.toInt(),
                                    event,
                                    editAct.eventTemplateActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.eventTemplateActivityId);

                        // The project tag follows the same rule, using projectTemplateActivityId.
                        val project = editAct.projectTagId
                        if (project > 0)
                            editAct.tagGateway.updateTagActivity(
                                AddOutcomeTransaction.newPatternTagTransaction(
                                    uniqId.toInt(),
                                    project,
                                    editAct.projectTemplateActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.projectTemplateActivityId);
                        MessageUtils.showMessage(
                            editAct,
                            editAct.resources.getString(R.string.success_changed_pattern)
                        )
                        editAct.templateCheck.isChecked = true;
                    } else {
                        // A new template is inserted only while templateFlag is true; the flag is
                        // cleared after the insert, so tapping save again does not add a duplicate
                        // template.
                        if (editAct.templateFlag) {
                            val itemId: Long
                            // The id returned by insert is used as the owner of the new tag links.
                            itemId = (gson.target as TemplateGateway).insert(
                                temp
                            ).id.toLong()
                            val allPeoples = editAct.memberTagId
                            if (allPeoples > 0)
                                // New links are saved with -1 and false where the edit path passes
                                // an existing row id and true, because there is no earlier link
                                // row to point to.
                                editAct.tagGateway.saveTagActivity(
                                    AddOutcomeTransaction.newPatternTagTransaction(
                                        itemId.toInt(),
                                        allPeoples,
                                        -1,
                                        false
                                    )
                                )
                            val event = editAct.eventTagId
                            if (event > 0)
                                editAct.tagGateway.saveTagActivity(
                                    AddOutcomeTransaction.newPatternTagTransaction(
                                        itemId.toInt(),
                                        event,
                                        -1,
                                        false
                                    )
                                )
                            val project = editAct.projectTagId
                            if (project > 0)
                                editAct.tagGateway.saveTagActivity(
                                    AddOutcomeTransaction.newPatternTagTransaction(
                                        itemId.toInt(),
                                        project,
                                        -1,
                                        false
                                    )
                                )
                            MessageUtils.showMessage(
                                editAct,
                                editAct.resources.getString(R.string.success_save_pattern)
                            )
                            editAct.templateFlag = false
                        }
                        // The template checkbox is ticked even when templateFlag was already false
                        // and nothing was inserted.
                        editAct.templateCheck.isChecked = true
                        // fromTemplate (set for a new template) keeps the user on the current screen after saving; otherwise
                        // goBack runs.
                        if (editAct.fromTemplate == false) {
                            editAct.goBack()
                        }
                    }
                } else {
                    // Shown when the name field is empty; the template is neither inserted nor
                    // updated.
                    DialogHelper.showMessage(
                        editAct,
                        editAct.getString(R.string.parmis),
                        editAct.getString(R.string.enter_name)
                    )
                }

                // The bottom sheet closes on every path through this branch, including the
                // empty-name one.
                bottomSheetQuestion.dismiss()
            }

            // Same template save flow for the income-transaction screen, using its memberId,
            // eventId and projectId fields and defaultFlag as the guard against inserting twice.
            ACTION_SAVE_TEMPLATE_ON_INCOME_TX -> {
                val editAct = host as AddTransaction
                val bottomSheetQuestion = first as BottomSheetQuestion
                val temp = second as TemplateObject
                val dbcontext1 = AddTransaction.backgroundExecutor
                val gson = third as RoleHolder
                val dbContex = MyDatabaseHelper(editAct)
                val userInput = bottomSheetQuestion.text
                // An empty name only shows the enter_name message and saves nothing.
                if (userInput != "") {
                    temp.title = userInput
                    // when editing an existing template, update it and its tags; otherwise insert it
                    if (editAct.intent.getBooleanExtra("fromTemplateEdit", false)) {
                        val uniqId: Long
                        val tempOb =
                            editAct.intent.getSerializableExtra("template") as TemplateObject

                        val updateTemp = temp
                        updateTemp.id = tempOb.id
                        try {
                            (gson.target as TemplateGateway).update(updateTemp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        uniqId = tempOb.id.toLong()
                        val allPeoples = editAct.memberId
                        // tagGateway is dereferenced with !!, so this branch needs it to be
                        // non-null; a positive tag id updates the link row
                        // templateMemberTagActivityId, and anything else deletes it.
                        if (allPeoples > 0)
                            editAct.tagGateway!!.updateTagActivity(
                                AddTransaction.createPatternTag(
                                    uniqId.toInt(),
                                    allPeoples,
                                    editAct.templateMemberTagActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway!!.deleteTagActivity(editAct.templateMemberTagActivityId);

                        val event = editAct.eventId
                        if (event > 0)
                            editAct.tagGateway!!.updateTagActivity(
                                AddTransaction.createPatternTag(
                                    uniqId.toInt(),
                                    event,
                                    editAct.templateEventTagActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway!!.deleteTagActivity(editAct.templateEventTagActivityId);

                        val project = editAct.projectId
                        if (project > 0)
                            editAct.tagGateway!!.updateTagActivity(
                                AddTransaction.createPatternTag(
                                    uniqId.toInt(),
                                    project,
                                    editAct.templateProjectTagActivityId,
                                    true
                                )
                            )
                        else editAct.tagGateway!!.deleteTagActivity(editAct.templateProjectTagActivityId);
                        MessageUtils.showMessage(
                            editAct,
                            editAct.resources.getString(R.string.success_changed_pattern)
                        )
                        // templateCheckBox is also dereferenced with !! and must be set before
                        // this click.
                        editAct.templateCheckBox!!.isChecked = true
                    } else {
                        // defaultFlag plays the role that templateFlag plays for the
                        // outgoing-transaction screen, and it is cleared after the insert.
                        if (editAct.defaultFlag) {
                            val itemId: Long
                            itemId = (gson.target as TemplateGateway).insert(
                                temp
                            ).id.toLong()
                            // Links are created only for positive member, event and project ids; a
                            // zero id creates no row.
                            val allPeoples = editAct.memberId
                            if (allPeoples > 0)
                                editAct.tagGateway!!.saveTagActivity(
                                    AddTransaction.createPatternTag(
                                        itemId.toInt(),
                                        allPeoples,
                                        -1,
                                        false
                                    )
                                )
                            val event = editAct.eventId
                            if (event > 0)
                                editAct.tagGateway!!.saveTagActivity(
                                    AddTransaction.createPatternTag(
                                        itemId.toInt(),
                                        event,
                                        -1,
                                        false
                                    )
                                )
                            val project = editAct.projectId
                            if (project > 0)
                                editAct.tagGateway!!.saveTagActivity(
                                    AddTransaction.createPatternTag(
                                        itemId.toInt(),
                                        project,
                                        -1,
                                        false
                                    )
                                )
                            MessageUtils.showMessage(
                                editAct,
                                editAct.resources.getString(R.string.success_save_pattern)
                            )
                            editAct.defaultFlag = false
                        }
                        // The checkbox is ticked whether or not a template was inserted on this
                        // click.
                        editAct.templateCheckBox!!.isChecked = true

                        // navigateBack runs only when addingNewTemplate is false.
                        if (editAct.addingNewTemplate == false)
                            editAct.navigateBack()
                    }
                } else {
                    DialogHelper.showMessage(
                        editAct,
                        editAct.getString(R.string.parmis),
                        editAct.getString(R.string.enter_name)
                    )
                }

                bottomSheetQuestion.dismiss()
            }

            // Template save flow for the transfer screen; unlike the other two template branches
            // it never ticks a template checkbox, and only the insert path can leave the screen.
            ACTION_SAVE_TEMPLATE_ON_TRANFER_TX -> {
                val editAct = host as AddTransfer
                val bottomSheetQuestion = first as BottomSheetQuestion
                val temp = second as TemplateObject
                val gson = third as RoleHolder
                val payer = AddTransfer.zeroValue
                val dbContex = MyDatabaseHelper(editAct)
                val userInput = bottomSheetQuestion.text
                if (userInput != "") {
                    temp.title = userInput
                    // when editing an existing template, update it and its tags; otherwise insert it
                    if (editAct.intent.getBooleanExtra("fromTemplateEdit", false)) {
                        val uniqId: Long
                        val tempOb =
                            editAct.intent.getSerializableExtra("template") as TemplateObject

                        val updateTemp = temp
                        updateTemp.id = tempOb.id
                        // An exception from update is printed, and the tag changes continue with
                        // the edited template's id.
                        try {
                            (gson.target as TemplateGateway).update(updateTemp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        uniqId = tempOb.id.toLong()
                        val allPeoples = editAct.memberId
                        if (allPeoples > 0)
                            // Positive ids update the link rows memberPatternTagId,
                            // eventPatternTagId and projectPatternTagId, and anything else deletes
                            // them.
                            editAct.tagGateway.updateTagActivity(
                                AddTransfer.createPatternTag(
                                    uniqId.toInt(),
                                    allPeoples,
                                    editAct.memberPatternTagId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.memberPatternTagId);

                        val event = editAct.eventId
                        if (event > 0)
                            editAct.tagGateway.updateTagActivity(
                                AddTransfer.createPatternTag(
                                    uniqId.toInt(),
                                    event,
                                    editAct.eventPatternTagId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.eventPatternTagId);

                        val project = editAct.projectId
                        if (project > 0)
                            editAct.tagGateway.updateTagActivity(
                                AddTransfer.createPatternTag(
                                    uniqId.toInt(),
                                    project,
                                    editAct.projectPatternTagId,
                                    true
                                )
                            )
                        else editAct.tagGateway.deleteTagActivity(editAct.projectPatternTagId);
                        // After an edit the success message is shown and the user stays on the
                        // transfer screen.
                        MessageUtils.showMessage(
                            editAct,
                            editAct.resources.getString(R.string.success_changed_pattern)
                        )
                    } else {

                        // trueFlag guards the insert and is cleared afterwards, so a second save
                        // on the same screen does not insert again.
                        if (editAct.trueFlag) {
                            val itemId: Long
                            itemId = (gson.target as TemplateGateway).insert(
                                temp
                            ).id.toLong()
                            val allPeoples =
                                (editAct.memberId)
                            if (allPeoples > 0)
                                // Tag links for a new template use -1 and false, meaning no
                                // existing row is being updated.
                                editAct.tagGateway.saveTagActivity(
                                    AddTransfer.createPatternTag(
                                        itemId.toInt(),
                                        allPeoples,
                                        -1,
                                        false
                                    )
                                )
                            val event =
                                (editAct.eventId)
                            if (event > 0)
                                editAct.tagGateway.saveTagActivity(
                                    AddTransfer.createPatternTag(
                                        itemId.toInt(),
                                        event,
                                        -1,
                                        false
                                    )
                                )
                            val project =
                                (editAct.projectId)
                            if (project > 0)
                                editAct.tagGateway.saveTagActivity(
                                    AddTransfer.createPatternTag(
                                        itemId.toInt(),
                                        project,
                                        -1,
                                        false
                                    )
                                )
                            MessageUtils.showMessage(
                                editAct,
                                editAct.resources.getString(R.string.success_save_pattern)
                            )
                            editAct.trueFlag = false
                        }

                        // returnToCaller runs only when isNewTemplate is false.
                        if (editAct.isNewTemplate == false)
                            editAct.returnToCaller()
                    }
                } else {
                    DialogHelper.showMessage(
                        editAct,
                        editAct.getString(R.string.parmis),
                        editAct.getString(R.string.enter_name)
                    )
                }
                // The bottom sheet is dismissed on every path, including the empty-name one.
                bottomSheetQuestion.dismiss()
            }

            // Deletes the transfer transaction and its tags, then moves any linked cheque back to
            // an earlier state, deletes it or clears its flags, depending on isChash and the
            // cheque's state.
            ACTION_DELETE_TRANSFER_CONTEXT -> {
                val editAct = host as AddTransfer
                val dbContex = first as DBContext
                val transaction = second as Transaction
                val action = third as Dialog
                val emptyVariable = AddTransfer.zeroValue
                // One writable database handle is reused by the delete calls that accept it; the
                // other calls do not take the handle.
                val db = dbContex.writableDatabase
                try {
                    // isChash 1 is the plain case: the transaction and its tag links are deleted
                    // and the screen returns without touching any cheque.
                    if (transaction.isChash == 1) {
                        dbContex.deleteTransaction(transaction.id, db)
                        editAct.tagGateway.deleteTagsActivity(transaction.id)
                        editAct.returnToCaller()
                    } else if (transaction.isChash != 10 && transaction.isChash != 0) {
                        val cheqAsli = dbContex.getCheqIncomBySerail(transaction.cheqSerial)
                        // Deletion is allowed only when the transaction's isChash equals the code
                        // that cheqStates.convert gives for the cheque's current state, that is,
                        // when the transaction matches the cheque's latest step; otherwise
                        // alert_delete_next_cheq_transac is shown and nothing is deleted.
                        if (transaction.isChash ==
                            cheqStates.convert(cheqAsli.cheqState)
                        ) {

                            val src2 = dbContex.getCheqIncomBySerail(transaction.cheqSerial)
                            dbContex.deleteTransaction(transaction.id)
                            editAct.tagGateway.deleteTagsActivity(transaction.id)

                            // A cheque in state 1 is deleted together with the transaction; in
                            // every other state it is rolled back one step and saved.
                            if (src2.cheqState == 1) {
                                dbContex.deleteIncomeCheq(src2.id, db)
                            } else {
                                // kharj_shode goes back to nazde_sandogh and its Pardakht_ID is
                                // cleared, dar_jaryane_vosol goes back to nazde_sandogh with
                                // Jarian_ID cleared, and vosol_shode goes back to
                                // dar_jaryane_vosol with Vosol_ID cleared.
                                if (src2.cheqState ==
                                    cheqStates.kharj_shode.getStatusNo()
                                ) {
                                    src2.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                    src2.setPardakht_ID(0)
                                } else if (src2.cheqState ==

                                    cheqStates.dar_jaryane_vosol.getStatusNo()
                                ) {
                                    src2.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                    src2.setJarian_ID(0)
                                } else if (src2.cheqState ==
                                    cheqStates.vosol_shode.getStatusNo()
                                ) {
                                    src2.setCheqState(cheqStates.dar_jaryane_vosol.getStatusNo())
                                    src2.setVosol_ID(0)
                                } else if (src2.cheqState ==
                                    cheqStates.bargasht.getStatusNo()
                                ) {
                                    // For bargasht, the state to return to is chosen from the ids
                                    // that are still set, checking Jarian_ID first: Jarian_ID 0
                                    // with Pardakht_ID 42 gives kharj_shode, and both at 0 give
                                    // nazde_sandogh.
                                    if (src2.jarian_ID != 0.toLong()) {
                                        src2.setCheqState(cheqStates.dar_jaryane_vosol.getStatusNo())
                                    } else if (src2.pardakht_ID != 0.toLong()) {
                                        src2.setCheqState(cheqStates.kharj_shode.getStatusNo())
                                    } else {
                                        src2.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                    }
                                }
                                // The changed state is written back once, after whichever rollback
                                // case ran; a state matching none of the cases is written back
                                // unchanged.
                                dbContex.updateIncomeCheq(src2)
                            }
                            editAct.returnToCaller()
                        } else {
                            // Shown when a later cheque step exists, so earlier transactions
                            // cannot be deleted out of order.
                            MessageUtils.showMessage(
                                editAct, editAct.resources.getString(
                                    R.string.alert_delete_next_cheq_transac
                                )
                            )
                        }
                    } else {
                        // && binds tighter than ||, so this reads as isChash 10, or isChash 0 with
                        // isCheqPassed 1; for example isChash 0 with isCheqPassed 1 is blocked,
                        // while isChash 0 with isCheqPassed 0 goes on to the deletion below.
                        if (transaction.isChash == 10 || (transaction.isChash == 0) && (transaction.isCheqPassed == 1)) {
                            MessageUtils.showMessage(
                                editAct, editAct.resources.getString(
                                    R.string.alert_delete_transac_cheq
                                )
                            )
                            // The blocked case closes the dialog and returns early, so the dismiss
                            // at the end of the try is not reached.
                            action.dismiss()
                            return
                        }
                        // From here isChash is 0 and isCheqPassed is not 1; the cheque is looked
                        // up by cheqId before the transaction is deleted.
                        val src2 = dbContex.getCheqbySerial(transaction.cheqId)
                        dbContex.deleteTransaction(transaction.id)
                        editAct.tagGateway.deleteTagsActivity(transaction.id)
                        // A cheque in state 0 with isCheqPassed 0 also has its cheque row deleted.
                        if (src2.cheqState == 0) {
                            if (transaction.isCheqPassed == 0)
                                dbContex.deleteCheq(transaction.id)
                            else if (transaction.isCheqPassed == 1) {

                            }
                        } else if (src2.cheqState == 1) {
                            // For a cheque in state 1, an unpassed transaction only gets the
                            // alert_delete_transac_cheq message, and the transaction deleted above
                            // stays deleted.
                            if (transaction.isCheqPassed == 0) {
                                MessageUtils.showMessage(
                                    editAct, editAct.resources.getString(
                                        R.string.alert_delete_transac_cheq
                                    )
                                )
                            } else {
                                // Otherwise ch_set is reset to "0" on the cheque row, matched by
                                // its ch_id passed as a string selection argument.
                                val value = ContentValues()
                                value.put("ch_set", "0")
                                dbContex.Update(
                                    "cheq",
                                    value,
                                    "ch_id=?",
                                    arrayOf<String>("" + src2.cheqId)
                                )
                                // The activity row for the transaction also gets act_isCheq_Passed
                                // set back to "0", matched by act_id.
                                val accountValue = ContentValues()
                                accountValue.put("act_isCheq_Passed", "0")
                                dbContex.Update(
                                    "activity",
                                    accountValue,
                                    "act_id=?",
                                    arrayOf<String>("" + transaction.id)
                                )
                            }
                        }
                    }
                    // The dialog closes only when the whole try block succeeds.
                    action.dismiss()
                } catch (e: Exception) {
                    // Any exception is printed, reported to the user with failed_operation plus
                    // the exception message, and logged; the dialog stays open because its dismiss
                    // is inside the try.
                    e.printStackTrace()
                    MessageUtils.showMessage(
                        editAct,
                        "${editAct.resources.getString(R.string.failed_operation)}\n${e.message}"
                    )
                    Log.d("delete cheq transaction", "fialed")
                }
            }

            else -> {
                // applies the entered day price to the goods item
                val item = host as Goods
                val input = first as EditText
                val parent = second as GoodsAssetsActivity
                val dialog = third as PickerDialog

                // The text is normalized and its digits converted with DigitConverter.convertEn
                // before parsing; an input of "12.5" gives 12.5f, while an empty or unparseable
                // input gives 0.0f instead of throwing.
                item.dayPrice =
                    DigitConverter.convertEn(MessageUtils.normalize(input.text?.toString())).toFloatOrNull()
                        ?: 0.0f
                // The price is stored through the view model before the dialog closes and the
                // categories are reloaded.
                parent.goodsAssetsViewModel.insertDayPrice(item)
                dialog.dismiss()
                // loadCategories runs last, after the insert call, so the reload comes after the
                // new price has been passed on.
                parent.loadCategories()
            }

        }
    }

    /**
     * The action codes passed as actionId; each one selects the branch of onClick with the
     * matching name, and any value outside 0 to 14 runs the goods day-price branch.
     */
    companion object {
        /**
         * Code 0 needs a CheqPage, two CheckBox objects and a PickerDialog, in that order of
         * constructor slots.
         */
        const val ACTION_FILTER_CHEQ_LIST = 0
        const val ACTION_PICK_INSTALLMENT_ICON = 1
        const val ACTION_PICK_MEMBER_ICON = 2
        const val ACTION_PICK_SUBACCOUNT_ICON = 3
        const val ACTION_PICK_SUBACCOUNT_EDIT_ICON = 4
        const val ACTION_APPLY_BUDGET_CALC = 5
        /**
         * Codes 6 and 7 expect the service twice, as host and first, followed by its WindowManager
         * and the overlay view.
         */
        const val ACTION_COMPLETE_CHEQ_SERVICE = 6
        const val ACTION_COMPLETE_INSTALLMENT_SERVICE = 7
        const val ACTION_APPLY_TIME_PICKER = 8
        const val ACTION_PICK_TAG_ICON = 9
        const val ACTION_APPLY_TASK_SETTINGS = 10
        const val ACTION_SAVE_TEMPLATE_ON_TX = 11
        const val ACTION_SAVE_TEMPLATE_ON_INCOME_TX = 12
        /**
         * Code 13 is delete and 14 is transfer template save, the reverse of their order in
         * onClick; only the value matters, not the order.
         */
        const val ACTION_DELETE_TRANSFER_CONTEXT = 13
        const val ACTION_SAVE_TEMPLATE_ON_TRANFER_TX = 14
    }
}
