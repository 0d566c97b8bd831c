/*
 * Handles clicks for many screens with one listener, where a numeric action code picks the branch
 * that runs and the owner object is cast to the type that branch expects. The branches start
 * activities with intent extras, fill selection fields on the hosting activity, swap the content
 * of already-open dialogs, start background tasks, or forward the item to another listener.
 * position is read as a list index in most branches, but as an operator code, a menu slot, or a
 * value put straight into an intent in others. Most branches write into arrays or fields owned by
 * the owner or its activity, which later branches or other listeners then read. For example,
 * action 5 fills a pending list that action 6 indexes, and action 11 fills the accounts list that
 * action 12 indexes.
 */
package app.listeners

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.milazo.parmismobile.About
import com.milazo.parmismobile.Accounts.MultilevelTreeListView
import com.milazo.parmismobile.Budget.BudgetActivity
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher
import com.milazo.parmismobile.FiscalYear.FiscalYears
import com.milazo.parmismobile.FontAwesome2
import com.milazo.parmismobile.Installment.InstallmentActivity
import com.milazo.parmismobile.Main.DialogActionListener
import com.milazo.parmismobile.Main.MainActivity
import com.milazo.parmismobile.Main.MainModules.AccountBalanceController
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask
import com.milazo.parmismobile.Main.SideMenuAdapter
import com.milazo.parmismobile.Main.newui.OperationFragmentNewUi
import com.milazo.parmismobile.Model.DatabaseBussines
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.Model.Objects.Tag
import com.milazo.parmismobile.Model.appmessage.Notification
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.BalanceReportPageActivity
import com.milazo.parmismobile.Reports.AccountPickerOkListener
import com.milazo.parmismobile.Reports.AccountPickerRowAdapter
import com.milazo.parmismobile.Reports.BalanceReportTask
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity
import com.milazo.parmismobile.Reports.MemberSelectorAdapter
import com.milazo.parmismobile.Reports.PayBillPageActivity
import com.milazo.parmismobile.Reports.ReportFileLoadTask
import com.milazo.parmismobile.Reports.ReportListAdapter
import com.milazo.parmismobile.Reports.ReportPage
import com.milazo.parmismobile.Reports.ReportPageFragmentNewUi
import com.milazo.parmismobile.Reports.ShowExcelReportActivity
import com.milazo.parmismobile.Reports.SubAccountExpandableAdapter
import com.milazo.parmismobile.Reports.TagReportActivity
import com.milazo.parmismobile.SMS.NewSMSActivity
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.Settings.Support.QuestionList
import com.milazo.parmismobile.Tag.AddTagActivity
import com.milazo.parmismobile.Tag.TagActivity
import com.milazo.parmismobile.Task.TaskActivity
import com.milazo.parmismobile.TemplatesActivity
import com.milazo.parmismobile.Tools.ToolsActivity
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.AllTransactions
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.activity.LearningActivity
import com.milazo.parmismobile.adapter.AccountSelectorAdapter
import com.milazo.parmismobile.adapter.AccountSelectorDialogAdapter
import com.milazo.parmismobile.adapter.FiscalTransactionAdapter
import com.milazo.parmismobile.adapter.MultiTransactionAdapter
import com.milazo.parmismobile.adapter.NotificationAdapter
import com.milazo.parmismobile.adapter.OperationAdapter
import com.milazo.parmismobile.adapter.ReportAdapter
import com.milazo.parmismobile.adapter.ReportNewUiAdapter
import com.milazo.parmismobile.adapter.SettingsAdapter
import com.milazo.parmismobile.adapter.TagRowViewHolder
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.AssetsMainActivity
import com.milazo.parmismobile.fragments.FragmentExport
import app.assets.adapter.GoodsAssetsAdapter
import app.assetmanagement.callbacks.GoodsAssetsClickListener
import app.clicklisteners.DialogDismissListener
import app.dialogs.DialogBuilder
import app.dialogs.PickerDialog
import app.dispatch.DispatchRunnable
import app.installment.IconPickerHolder
import app.notify.AppHelper
import app.transactions.listeners.AccountSelectorAdapter as BankSelectorAdapter
import app.transactions.listeners.DialogClickListener
import calculator.Calculator
import singleton.MessageUtils
import java.io.File

/**
 * Binds one view to one branch of onClick. owner is only cast inside the chosen branch, so passing
 * an owner of the wrong type for the action compiles but throws ClassCastException on the first
 * click. Action codes 0 to 28 have their own branches, and every other value falls to the goods
 * branch at the end.
 */
public class ItemClickListener (
    val owner: Any,
    val position: Int,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view v is read only by action 13, which takes its row holder from v.tag. Every
     * other branch works only from owner and position.
     */
    override fun onClick(v: View) {
        // Each branch runs to completion on the click thread. Work that must not block is handed
        // to an AsyncTask, as in actions 4, 10 and 20.
        when(action) {

            // Applies the calculator operator chosen by position to the number shown in the
            // builder's label, then shows that operator's icon tinted black.
            0 -> {
                val builder = owner as DialogBuilder
                // The input is cleared before the calculation reads the label text, and the result
                // then replaces that text.
                builder.clearInput("")
                (builder.label as TextView).text = (builder.calculator as Calculator).calculate(
                    position,
                    Calculator.normalizeInput((builder.label as TextView).text.toString())
                )
                (builder.icon as AppCompatImageView).colorFilter = PorterDuffColorFilter(
                    (builder.context as Context).resources.getColor(R.color.Black),
                    PorterDuff.Mode.SRC_ATOP
                )
                (builder.icon as AppCompatImageView).setImageResource(when (position) {
                    // Operator codes 1 to 4 each have an icon. Any other position passes 0 as the
                    // resource id to setImageResource.
                    1 -> R.drawable.ic_multiplication
                    2 -> R.drawable.ic_divide
                    3 -> R.drawable.ic_icon_awesome_plus
                    4 -> R.drawable.ic_minus
                    else -> 0
                })
            }

            // Returns the picked icon to the activity that started the picker. The id is one-based
            // and sent as a string, so position 2 sends "3". finish() right after setResult ends
            // the picker with RESULT_OK.
            1 -> {
                val holder = owner as IconPickerHolder
                val intent = Intent()
                intent.putExtra("iconID", "" + (position + 1))
                holder.activity.setResult(Activity.RESULT_OK, intent)
                holder.activity.finish()
            }

            // Opens the balance report from the dashboard. Here the position value itself is sent
            // as parentId and is not used to look up a row.
            2 -> {
                val controller = owner as AccountBalanceController
                val context = controller.context
                val intent = Intent(context, BalanceReportPageActivity::class.java)
                intent.putExtra("firstDate", "")
                intent.putExtra("secDate", "9999/99/99")
                intent.putExtra("parentId", position)
                intent.putExtra("fromDashboard", true)
                context.startActivity(intent)
            }

            // Side menu clicks. Items 0 to 14 only choose the next screen by setting
            // view.pendingIntent and never start it here. Items 15 and 16 act at once. For every
            // item, the dispatch runnable is posted and the menu is toggled afterwards.
            3 -> {
                val adapter = owner as SideMenuAdapter
                val view = adapter.view
                when (position) {
                    0 -> {
                        // The class names are compared ignoring case. When the current screen
                        // already is the chosen one, pendingIntent keeps whatever value it had
                        // before.
                        if (!view.currentClassName.equals(MainActivity::class.java.name, true)) {
                            view.pendingIntent = Intent(view, MainActivity::class.java)
                        }
                    }
                    1 -> {
                        if (!view.currentClassName.equals(AllTransactions::class.java.name, true)) {
                            view.pendingIntent = Intent(view, AllTransactions::class.java)
                        }
                    }
                    2 -> {
                        if (!view.currentClassName.equals(MultilevelTreeListView::class.java.name, true)) {
                            // The accounts tree gets the extra fromSlider = 1. Action 15, position
                            // 4, opens the same screen with the same extra.
                            view.pendingIntent =
                                Intent(view, MultilevelTreeListView::class.java).apply {
                                    putExtra("fromSlider", 1)
                                }
                        }
                    }

                    3 -> {
                        if (!view.currentClassName.equals(ReportPage::class.java.name, true)) {
                            view.pendingIntent = Intent(view, ReportPage::class.java)
                        }
                    }
                    4 -> {
                        if (!view.currentClassName.equals(CheqPage::class.java.name, true)) {
                            view.pendingIntent = Intent(view, CheqPage::class.java)
                        }
                    }
                    5 -> {
                        if (!view.currentClassName.equals(
                                InstallmentActivity::class.java.name,
                                true
                            )
                        ) {
                            view.pendingIntent = Intent(view, InstallmentActivity::class.java)
                        }
                    }
                    6 -> {
                        if (!view.currentClassName.equals(BudgetActivity::class.java.name, true)) {
                            view.pendingIntent = Intent(view, BudgetActivity::class.java)
                        }
                    }
                    7 -> {
                        if (!view.currentClassName.equals(LearningActivity::class.java.name, true)) {
                            view.pendingIntent = Intent(view, LearningActivity::class.java)
                        }
                    }
                    8 -> {
                        // Items 8, 10, 11, 12 and 13 set pendingIntent without the current-screen
                        // check, so their screen is chosen again even when it is already open.
                        view.pendingIntent = Intent(view, NewSMSActivity::class.java)
                    }
                    9 -> {
                        if (!view.currentClassName.equals(Setting::class.java.name, true)) {
                            view.pendingIntent = Intent(view, Setting::class.java)
                        }
                    }
                    10 -> {
                        view.pendingIntent = Intent(view, TemplatesActivity::class.java)
                    }
                    11 -> {
                        view.pendingIntent = Intent(view, TagActivity::class.java)
                    }
                    12 -> {
                        view.pendingIntent = Intent(view, ToolsActivity::class.java)
                    }
                    13 -> {
                        view.pendingIntent = Intent(view, QuestionList::class.java)
                    }
                    14 -> {
                        if (!view.currentClassName.equals(About::class.java.name, true)) {
                            view.pendingIntent = Intent(view, About::class.java)
                        }
                    }
                    15 -> {
                        // The static flag is set before the repair runs, so the repair code sees
                        // it. The success message is shown only after repairDataBase returns on
                        // this thread.
                        DatabaseBussines.checkFromSlider = 1
                        MyDatabaseHelper(view).repairDataBase()
                        MessageUtils.showMessage(
                            view,
                            view.resources.getString(R.string.success_rebuild)
                        )
                    }
                    16 -> {
                        // Builds the exit confirmation dialog, using the side menu's activity as
                        // the context.
                        val dialog = Dialog(view)
                        // Locale settings are restored before the layout is inflated and its texts
                        // are set. The title and body strings below are therefore resolved after
                        // the restore.
                        AppHelper(4, view).restoreLocaleSettings()
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The window background is made transparent so only the layout's own
                        // background shows. The !! throws if the dialog has no window.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.setContentView(R.layout.warning_dialog2)
                        val txt = dialog.findViewById<TextView>(R.id.select_dialog_title)
                        val txtBody = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
                        val button = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
                        val button2 = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                        val button3 = dialog.findViewById<Button>(R.id.select_dialog_bkupexit_btn)

                        button3.visibility = View.VISIBLE
                        txt.setText(R.string.exit)
                        txtBody.setText(R.string.are_you_sure_exit_app)
                        // The OK button and the third button both go to DialogActionListener with
                        // the same adapter and dialog, told apart by codes 0 and 1. Cancel only
                        // dismisses, with code 10.
                        button.setOnClickListener(DialogActionListener(adapter, dialog, 0))
                        button2.setOnClickListener(DialogDismissListener(dialog, 10))
                        button3.setOnClickListener(DialogActionListener(adapter, dialog, 1))

                        dialog.show()
                    }
                }
                // This runs for every menu position, including 15 and 16, with a 5 ms delay. The
                // runnable therefore runs after this click handler has returned.
                Handler().postDelayed(DispatchRunnable(adapter, 13), 5)
                val menu = view.slidingMenu
                // An open menu slides back to the content, a closed one opens.
                if (menu.isMenuShowing()) {
                    menu.showContent(true)
                } else {
                    menu.showMenu(true)
                }
            }

            // Reloads the balance report for the clicked account. THREAD_POOL_EXECUTOR lets this
            // task run in parallel with other AsyncTasks instead of queuing behind them on the
            // serial executor.
            4 -> {
                val adapter = owner as ReportListAdapter
                val report = adapter.host as BalanceReportPageActivity
                BalanceReportTask(report, 0).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    (adapter.items[position] as Account).id
                )
                report.filterIndex = 1
            }

            // First level of the Excel account picker. secondListNames holds numeric ids as
            // strings, and a non-numeric entry throws NumberFormatException here. The bank row
            // opens a bank list. Any other row opens its grouped sub-accounts in the same dialog,
            // or shows a message when there are none.
            5 -> {
                val adapter = owner as AccountPickerRowAdapter
                val activity = adapter.activity as ExcelAccountPickerActivity
                val subAccountNames = activity.secondListNames
                val subAccountWithIds = activity.selectedSubNames
                val subAccountIds = activity.selectedSubIds
                val subAccountId = Integer.parseInt(subAccountNames[position])

                // The row is recognised as the bank group by comparing its text with the localized
                // banks string, so the check follows the current language's resources.
                if (activity.firstListNames[position] == activity.getString(R.string.banks)) {
                        // Despite the local names, selectedSubIds slot 0 gets the id and
                        // selectedSubNames slot 0 gets the row text. Action 6 later reads both
                        // slot 0 values.
                        subAccountIds[0] = subAccountId
                        subAccountWithIds[0] = activity.firstListNames[position]
                        val db = MyDatabaseHelper(activity)
                        activity.pendingList = ArrayList<Any?>()
                        // Action 6 indexes this same pendingList by the clicked bank row. The list
                        // must keep this order until a bank is picked.
                        activity.pendingList = db.accSelectorBank(subAccountId)
                        val count = activity.pendingList.size
                        if (count != 0) {
                            // The array only sets the bank adapter's row count, equal to the
                            // number of banks loaded, and starts with every entry null.
                            val bankNames = arrayOfNulls<String>(count)
                                // The open dialog's content is swapped in place, so the same
                                // dialog object now shows the bank list.
                                activity.accountDialog.setContentView(R.layout.rep_accselector_bank_selection)
                                val bankListAdapter = AccountPickerRowAdapter(activity, activity, bankNames, 1)
                                activity.accountListView = activity.accountDialog.findViewById(R.id.rep_accselector_banklist)
                                // The submit button gets OK-listener code 0 for the bank layout.
                                // The sub-account layout below uses code 1.
                                activity.accountDialog.findViewById<Button>(R.id.rep_accselector_bank_submit)
                                    .setOnClickListener(AccountPickerOkListener(adapter, 0))
                                activity.accountListView.adapter = bankListAdapter
                        } else {
                            DialogHelper.showMessage(
                                activity,
                                activity.getString(R.string.parmis),
                                activity.getString(R.string.not_found_bank)
                            )
                        }
                    } else {
                        subAccountWithIds[0] = activity.firstListNames[position]
                        subAccountIds[0] = subAccountId
                        activity.unusedMap = HashMap()
                        // The result maps group names to their children. Its keys are copied into
                        // unusedList in the map's own iteration order, and the expandable list
                        // takes both the list and the map.
                        activity.unusedMap = MyDatabaseHelper(activity).selectSubAccount(subAccountId)
                        activity.unusedList = ArrayList()
                        for (key in activity.unusedMap.keys as Set<String>) {
                            Log.d("subAccount names ", key)
                            activity.unusedList.add(key)
                        }
                        // With no groups, the dialog keeps its previous content and only a message
                        // is shown.
                        if (activity.unusedList.size != 0) {
                            activity.accountDialog.setContentView(R.layout.rep_accselector_subacc_dialog)
                            activity.expandableListView = activity.accountDialog.findViewById(R.id.rep_accselector_subacc_list)
                            // Mode 0 is used by the Excel picker. Action 11 builds the same
                            // adapter type with mode 1.
                            val subAccountAdapter = SubAccountExpandableAdapter(
                                activity,
                                activity,
                                activity.unusedList,
                                activity.unusedMap,
                                activity.expandableListView,
                                0
                            )
                            activity.expandableListView.setAdapter(subAccountAdapter)
                            activity.accountDialog.findViewById<TextView>(R.id.rep_accselector_subacc_title).text = activity.firstListNames[position]
                            activity.accountDialog.findViewById<Button>(R.id.rep_accselector_subacc_submit)
                                .setOnClickListener(AccountPickerOkListener(adapter, 1))
                        } else {
                            DialogHelper.showMessage(
                                activity,
                                activity.getString(R.string.parmis),
                                activity.getString(R.string.not_exisits_account_for_select)
                            )
                        }
                    }
            }

            // Second level of the Excel picker, a bank row. It completes the three-level
            // selection. Worked through: after action 5 stored id 7 for Banks and the user picks
            // bank 42 titled B1, selectedSubIds and selectedIds both become [7, 42, -1] and
            // selectedNames becomes [Banks, B1, ""].
            6 -> {
                val adapter = owner as AccountPickerRowAdapter
                val activity = adapter.activity
                val subAccountNames = activity.selectedSubNames
                val subAccountWithIds = activity.selectedSubIds
                val fullAccountNames = activity.selectedNames
                val fullAccountIds = activity.selectedIds

                // pendingList is the bank list that action 5 loaded for the same dialog, so
                // position indexes it directly.
                subAccountNames[1] = (activity.pendingList[position] as Account).title
                val subAccountId = (activity.pendingList[position] as Account).id
                subAccountWithIds[1] = subAccountId
                // Level 2 is reset to -1 and an empty name, so a deeper pick from an earlier
                // selection cannot remain.
                subAccountWithIds[2] = -1
                subAccountNames[2] = ""
                fullAccountNames[0] = subAccountNames[0]
                fullAccountNames[1] = subAccountNames[1]
                fullAccountNames[2] = ""
                fullAccountIds[0] = subAccountWithIds[0]
                fullAccountIds[1] = subAccountId
                fullAccountIds[2] = -1

                // The levels are joined in reverse. With names ["Banks", "B1", ""], the text is
                // "B1 - Banks", leaving out the empty third level.
                activity.accountSelectorButton.text = "${fullAccountNames[1]} - ${fullAccountNames[0]}"
                // The dialog is dismissed only after the button text is set, which ends the
                // picker.
                activity.accountDialog.dismiss()
            }

            // Tag picker on the bill payment screen. The adapter's selected value picks the slot:
            // 1 is member, 2 is event, and any other value is project. Each slot gets the tag id,
            // its name in the selector, and the same glyph string on its delete view.
            7 -> {
                val adapter = owner as MemberSelectorAdapter
                val paidBill = adapter.activity as PayBillPageActivity
                val memberList = adapter.readMembers
                val tagId = (memberList[position] as Tag).tagId
                val tagName = (memberList[position] as Tag).name
                val selectorType = adapter.selected

                if (selectorType == 1) {
                    paidBill.memberTagId = tagId
                    paidBill.memberSelector.setText(tagName)
                    paidBill.deleteMemberIcon.setText("\uE950")
                } else if (selectorType == 2) {
                    paidBill.eventTagId = tagId
                    paidBill.eventSelector.setText(tagName)
                    paidBill.deleteEventIcon.setText("\uE950")
                } else {
                    paidBill.projectTagId = tagId
                    paidBill.projectSelector.setText(tagName)
                    paidBill.deleteProjectIcon.setText("\uE950")
                }

                // One dialog serves all three slots, so it is dismissed on every path.
                paidBill.selectorDialog.dismiss()
            }

            // Opens the tag report for the clicked tag from the report page. The tag's type id is
            // sent under the key "tagType".
            8 -> {
                val adapter = owner as ReportListAdapter
                val items = adapter.items
                val tagId = (items[position] as Tag).tagId
                val tagTypeId = (items[position] as Tag).tagTypeId
                val report = adapter.host as ReportPage
                val intent = Intent(report, TagReportActivity::class.java)
                intent.putExtra("tagId", tagId)
                intent.putExtra("tagType", tagTypeId)
                report.startActivity(intent)
                // The selector dialog is dismissed after startActivity has been called, and the
                // report page stays underneath.
                report.selectorDialog.dismiss()
            }

            // Same tag report as action 8, but started from the report fragment. It also sends
            // FromTab = "Reports". The intent is built with the adapter's context and started
            // through the fragment.
            9 -> {
                val adapter = owner as ReportListAdapter
                val items = adapter.items
                val tagId = (items[position] as Tag).tagId
                val tagTypeId = (items[position] as Tag).tagTypeId
                val intent = Intent(adapter.context, TagReportActivity::class.java)
                intent.putExtra("tagId", tagId)
                intent.putExtra("tagType", tagTypeId)
                intent.putExtra("FromTab", "Reports")
                val host = adapter.host as ReportPageFragmentNewUi
                host.startActivity(intent)
                host.tagDialog.dismiss()
            }

            // Member report row. The clicked account id goes to MainAsyncTask with code 8.
            // execute() uses AsyncTask's default serial executor, unlike the thread pool used in
            // action 4.
            10 -> {
                val adapter = owner as ReportListAdapter
                val id = (adapter.items[position] as Account).id
                Log.d("Member / report - is ", "$id")
                val activity = adapter.host as TagReportActivity
                MainAsyncTask(activity, 8).execute(id)
                // Same ordering as in action 4: selectedIndex is assigned after execute, so
                // onPreExecute runs before it changes.
                activity.selectedIndex = id
            }

            // First level of the account selector dialog. It works like action 5, but keeps its
            // state on the dialog adapter: labels and rowIndices slot 0, plus the accounts list or
            // grouped map. The non-bank path also drops groups that cannot be chosen.
            11 -> {
                val adapter = owner as AccountSelectorDialogAdapter
                val labels = adapter.labels
                val indices = adapter.rowIndices
                val dialog = adapter.dialog
                val context = adapter.context
                // subtitles hold the numeric ids as strings. A value that is not a number throws
                // NumberFormatException before any state changes.
                val subAccountId = Integer.parseInt(adapter.subtitles[position])
                if (adapter.rowTitles[position] == adapter.getContext().getString(R.string.banks)) {
                    indices[0] = subAccountId
                    labels[0] = adapter.rowTitles[position]
                    val db = MyDatabaseHelper(context)
                    adapter.accounts = ArrayList<Any?>()
                    // Action 12 reads this accounts list by position through the bank adapter
                    // built below, so the order loaded here is the order of its rows.
                    adapter.accounts = db.accSelectorBank(subAccountId)
                    val count = adapter.accounts.size
                    if (count != 0) {
                        val bankNames = arrayOfNulls<String>(count)
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.setContentView(R.layout.accselector_bank_selection)
                        // The bank adapter receives this dialog adapter. Action 12 expects its
                        // owner's data to be an AccountSelectorDialogAdapter and indexes its
                        // accounts.
                        val bankListAdapter = AccountSelectorAdapter(adapter, context, bankNames)
                        val bankListView = dialog.findViewById<ListView>(R.id.accselector_bank_listview)
                        bankListView.adapter = bankListAdapter
                    } else {
                        DialogHelper.showMessage(
                            context,
                            adapter.getContext().getString(R.string.error),
                            context.getString(R.string.not_found_bank)
                        )
                    }
                } else {
                    labels[0] = adapter.rowTitles[position]
                    indices[0] = subAccountId
                    val listView =
                        dialog.findViewById<ListView>(R.id.accountselector_firstlistView)
                    adapter.groupedAccounts = LinkedHashMap<Any?, Any?>()
                    adapter.groupedAccounts =
                        MyDatabaseHelper(context).select_Pay_Rec_SubAccount(subAccountId, 1, 0)
                    adapter.selectedAccounts = ArrayList<Any?>()
                    for (key in adapter.groupedAccounts.keys as Set<String>) {
                        Log.d("subAccount names ", key)
                        adapter.selectedAccounts.add(key)
                    }
                    val db = MyDatabaseHelper(context)
                    // Drop groups that have no selectable children but do have sub-accounts
                    for (i in adapter.selectedAccounts.size - 1 downTo 0) {
                        // The loop goes from last to first, so removeAt(i) only shifts entries
                        // already checked. For groups [A, B, C], removing B at i = 1 still leaves
                        // A at index 0 for the next step.
                        val children = ArrayList<Any>()
                        children.addAll(adapter.groupedAccounts[adapter.selectedAccounts[i]] as Collection<Any>)
                        // The group title is resolved to an account id under the clicked parent,
                        // so hasChild can be asked about that account. A group with no children
                        // stays listed when hasChild returns false.
                        val accountId = db.title_c_id(
                            adapter.selectedAccounts[i] as String,
                            subAccountId
                        )
                        if (children.size == 0 && db.hasChild(accountId))
                            adapter.selectedAccounts.removeAt(i)
                    }
                    // When pruning removed every group, an error message is shown and the dialog
                    // keeps its first-level content.
                    if (adapter.selectedAccounts.size != 0) {
                        dialog.setContentView(R.layout.accountselector_subacc_dialog)
                        adapter.listView = dialog.findViewById(R.id.accselector_explistview)
                        val title = dialog.findViewById<TextView>(R.id.accselector_subacc_header)
                        title.text = adapter.rowTitles[position]
                        // Mode 1 marks the account selector dialog. The Excel picker in action 5
                        // uses mode 0.
                        val subAccountAdapter = SubAccountExpandableAdapter(
                            adapter,
                            adapter.context,
                            adapter.selectedAccounts,
                            adapter.groupedAccounts,
                            adapter.listView,
                            1
                        )
                        adapter.listView.setAdapter(subAccountAdapter)
                    } else {
                        DialogHelper.showMessage(
                            context,
                            adapter.getContext().getString(R.string.error),
                            context.getString(R.string.not_exisits_account_for_select)
                        )
                    }
                }
            }

            // Bank row in the cheque account selector. Like action 6, it fills slot 1, clears slot
            // 2, and copies all levels into keys and checkedStates. For labels [Banks, B1] with
            // ids [7, 42], checkedStates becomes [7, 42, -1] and the text becomes "B1 - Banks".
            12 -> {
                val accountDialogAdapter =
                    (owner as AccountSelectorAdapter).data as AccountSelectorDialogAdapter
                accountDialogAdapter.labels[1] = (accountDialogAdapter.accounts[position] as Account).title
                val accountId = (accountDialogAdapter.accounts[position] as Account).id
                accountDialogAdapter.rowIndices[1] = accountId
                accountDialogAdapter.keys[0] = accountDialogAdapter.labels[0]
                accountDialogAdapter.keys[1] = accountDialogAdapter.labels[1]
                accountDialogAdapter.keys[2] = ""
                accountDialogAdapter.checkedStates[0] = accountDialogAdapter.rowIndices[0]
                accountDialogAdapter.checkedStates[1] = accountId
                accountDialogAdapter.checkedStates[2] = -1
                val selectedAccountName = "${accountDialogAdapter.labels[1]} - ${accountDialogAdapter.labels[0]}"
                // typeCache holds the cheque page's target label, its icon view and the page
                // itself. The same text goes into the label and into payTo, so what is shown
                // matches what is stored.
                val holder = accountDialogAdapter.typeCache
                val label = holder.first as TextView
                label.text = selectedAccountName
                val activity = holder.third as CheqPage
                activity.payTo = selectedAccountName
                // The icon state is updated after the label text has been set, and the dialog is
                // dismissed last.
                activity.updateIconState(holder.second as FontAwesome2, label)
                accountDialogAdapter.dialog.dismiss()
            }

            // Expands or collapses a fiscal transaction row. The state lives in
            // adapter.expandedStates by position, not in the view, so it follows the data row when
            // views are recycled. The view tag must be a TagRowViewHolder, and the stored entry
            // must be a non-null Boolean, or the casts throw.
            13 -> {
                val adapter = owner as FiscalTransactionAdapter
                val activity = adapter.activity
                val holder = v.tag as TagRowViewHolder

                // Toggle visibility state
                val isExpanded = adapter.expandedStates[position] as Boolean
                if (isExpanded) {
                    holder.contentLayout.visibility = View.GONE
                    adapter.expandedStates[position] = false
                    holder.moreText.setText(activity.resources.getString(R.string.more_trakonesh))
                    holder.moreIcon.setImageResource(R.drawable.ic_baseline_expand_more_24) // Arrow down icon
                } else {
                    holder.contentLayout.visibility = View.VISIBLE
                    adapter.expandedStates[position] = true
                    holder.moreText.setText(activity.resources.getString(R.string.low_trakonesh))
                    holder.moreIcon.setImageResource(R.drawable.ic_baseline_expand_less_24) // Arrow up icon
                }

                // The same holder is stored back, so the tag is unchanged.
                v.tag = holder
            }

            // Forwards the clicked Notification object to the adapter's item listener. The cast
            // throws if the item is not a Notification.
            14 -> {
                val adapter = owner as NotificationAdapter
                adapter.itemListener.OnItemSelect(adapter.items[position] as Notification)
            }

            // Operation grid in the new UI. Positions 0 to 9 each start one screen from the
            // fragment, with FromTab = "Operation". Position 9 may first report a tracking event.
            // Any other position does nothing.
            15 -> {
                val operationFragment = (owner as OperationAdapter).listener.fragment as OperationFragmentNewUi

                when (position) {
                    0 -> {
                        val fragment = operationFragment
                        val intent = Intent(fragment.requireContext(), NewSMSActivity::class.java)
                        intent.putExtra("FromTab", "Operation")
                        fragment.startActivity(intent)
                    }
                    1 -> {
                        val fragment2 = operationFragment
                        val intent2 = Intent(fragment2.requireContext(), CheqPage::class.java)
                        intent2.putExtra("FromTab", "Operation")
                        fragment2.startActivity(intent2)
                    }
                    2 -> {
                        val fragment3 = operationFragment
                        val intent3 = Intent(fragment3.requireContext(), InstallmentActivity::class.java)
                        intent3.putExtra("FromTab", "Operation")
                        fragment3.startActivity(intent3)
                    }
                    3 -> {
                        val fragment4 = operationFragment
                        val intent4 = Intent(fragment4.requireContext(), BudgetActivity::class.java)
                        intent4.putExtra("FromTab", "Operation")
                        fragment4.startActivity(intent4)
                    }
                    4 -> {
                        val fragment5 = operationFragment
                        val intent5 = Intent(fragment5.requireContext(), MultilevelTreeListView::class.java)
                        intent5.putExtra("fromSlider", 1)
                        intent5.putExtra("FromTab", "Operation")
                        fragment5.startActivity(intent5)
                    }
                    5 -> {
                        val fragment6 = operationFragment
                        val intent6 = Intent(fragment6.requireContext(), TagActivity::class.java)
                        intent6.putExtra("FromTab", "Operation")
                        fragment6.startActivity(intent6)
                    }
                    6 -> {
                        val fragment7 = operationFragment
                        val intent7 = Intent(fragment7.requireContext(), TemplatesActivity::class.java)
                        intent7.putExtra("FromTab", "Operation")
                        fragment7.startActivity(intent7)
                    }
                    7 -> {
                        val fragment8 = operationFragment
                        val intent8 = Intent(fragment8.requireContext(), TaskActivity::class.java)
                        intent8.putExtra("FromTab", "Operation")
                        fragment8.startActivity(intent8)
                    }
                    8 -> {
                        val fragment9 = operationFragment
                        val intent9 = Intent(fragment9.requireContext(), FiscalYears::class.java)
                        intent9.putExtra("FromTab", "Operation")
                        fragment9.startActivity(intent9)
                    }
                    9 -> {
                        // Tracing counts as enabled when the preference was never written, because
                        // the default is true.
                        val prefs = operationFragment.requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                        val isAppTraceEnabled = prefs.getBoolean("EnableAdTrace", true)
                        // The stored value is a comma-separated list. When it is missing, the
                        // empty default splits to a list with one empty string, which matches no
                        // event name.
                        val appTraceEvents = prefs.getString("AdTraceEvents", "")!!.split(",").toMutableList()

                        // Report the tracking event only when tracing is on and the event is listed
                        if (isAppTraceEnabled) {
                            // The event is reported once for each matching entry, so a name listed
                            // twice is tracked twice.
                            for (eventName in appTraceEvents) {
                                if (eventName == "oic10c") {
                                    TextSteps.trackEvent("oic10c", true)
                                }
                            }
                        }

                        val fragment10 = operationFragment
                        // This intent is built from requireActivity(). Like requireContext() in
                        // the other positions, it throws IllegalStateException if the fragment is
                        // not attached.
                        val intent10 = Intent(fragment10.requireActivity(), AssetsMainActivity::class.java)
                        intent10.putExtra("FromTab", "Operation")
                        fragment10.startActivity(intent10)
                    }
                }
            }

            // Report list on the older report page. Each position calls one page method, with null
            // as the view argument. Positions outside 0 to 8 do nothing.
            16 -> {
                val page = (owner as ReportAdapter).listener.page

                when (position) {
                    0 -> page.goSummeryReport(null)
                    1 -> page.goPayBill(null)
                    2 -> page.balanceReport(null)
                    3 -> page.eventReport(null)
                    4 -> page.projectReport(null)
                    5 -> page.memberReport(null)
                    6 -> page.chartBalanceReport(null)
                    7 -> page.balanceSheet(null)
                    8 -> page.excelOutput(null)
                }
            }

            // The same page methods in a different order. Position 1 here opens
            // chartBalanceReport, while position 1 in action 16 opens goPayBill, so each mapping
            // must match its own adapter's row order.
            17 -> {
                val page = (owner as ReportNewUiAdapter).listener.fragment
                when (position) {
                    0 -> page.goSummeryReport(null)
                    1 -> page.chartBalanceReport(null)
                    2 -> page.balanceReport(null)
                    3 -> page.goPayBill(null)
                    4 -> page.memberReport(null)
                    5 -> page.eventReport(null)
                    6 -> page.projectReport(null)
                    7 -> page.balanceSheet(null)
                    8 -> page.excelOutput(null)
                }
            }

            // Settings rows are handed to the adapter's listener by index, with no casting of the
            // row item.
            18 -> {
                val adapter = owner as SettingsAdapter
                adapter.listener.onItemClick(position)
            }

            // Chooses an account for one row of a multi-transaction. The row index is stored on
            // the adapter before the tree opens, so it is already set when a result comes back for
            // request code 1000.
            19 -> {
                val adapter = owner as MultiTransactionAdapter
                adapter.pendingIndex = position
                val activity = adapter.activity
                val intent = Intent(activity, MultilevelTreeListView::class.java)
                // recpay is true only when the list type is Pay. The same type is copied to the
                // activity, so it is known there when the result arrives.
                intent.putExtra("recpay", adapter.multiType == MultiAct.MultiType.Pay)
                activity.currentListType = adapter.multiType
                activity.startActivityForResult(intent, 1000)
            }

            // The row is removed and both lists reload only when the file was deleted. On failure
            // the list stays as it was. DialogHelper.dismiss() runs on both paths.
            20 -> {
                // The export fragment is the owner here. The clicked item must be a File.
                val adapter = owner as FragmentExport
                val path = (adapter.items[position] as File)
                if (path.delete()) {
                    // The item is removed from the list only after delete() returns true. A failed
                    // delete leaves the file and the list as they were.
                    adapter.items.removeAt(position)
                    val activity = adapter.requireActivity() as ShowExcelReportActivity
                    ReportFileLoadTask(activity, 0).execute()
                    ReportFileLoadTask(activity, 1).execute()
                    MessageUtils.showToast(adapter.requireContext(), adapter.resources.getString(R.string.operation_done))
                } else {
                    MessageUtils.showToast(adapter.requireContext(), adapter.resources.getString(R.string.failed_operation))
                }
                DialogHelper.dismiss()
            }

            // Opens AddTagActivity as a dialog to create a tag of type position, with request code
            // 100. dialogMode is sent as the string "true", not as a boolean, so the receiver must
            // read it as a string.
            21 -> {
                val activity = owner as AddOutcomeTransaction
                val intent = Intent(activity, AddTagActivity::class.java)
                intent.putExtra("dialogMode", "true")
                intent.putExtra("TagTypeId", position)
                activity.startActivityForResult(intent, 100)
                // This branch dismisses DialogHelper.dialog directly, while action 24 calls
                // DialogHelper.dismiss().
                DialogHelper.dialog.dismiss()
            }

            // Destination bank picked for a transfer. When isPassedValue is 1, the id path takes
            // the clicked account's id. Any other value sets isPassedValue to 0, so 2 becomes 0,
            // and stores fixed ids that do not depend on the row.
            22 -> {
                val transaction = (owner as BankSelectorAdapter).transaction
                val accountList = transaction.bankList
                val accountIds = transaction.tempIds
                transaction.bankTitle = (accountList[position] as Account).title
                val account = accountList[position] as Account

                if (transaction.isPassedValue == 1) {
                    accountIds[0] = 4
                    accountIds[1] = account.id
                    accountIds[2] = -1
                } else {
                    transaction.isPassedValue = 0
                    accountIds[0] = 8
                    accountIds[1] = 11
                    accountIds[2] = -1
                }

                // The button text, destBankId and image all come from the same clicked account.
                // setDestBankImage reads destBankId only after it has been assigned.
                transaction.destBankButton.setText((accountList[position] as Account).title)
                transaction.destBankId = (accountList[position] as Account).id
                transaction.setDestBankImage(transaction.destBankId)
                transaction.bankDialog.dismiss()
            }

            // Tag picker for an outgoing transaction, with the same slot rule as action 7: 1
            // member, 2 event, any other value project. It also loads the tag's icon into the
            // chosen slot.
            23 -> {
                val adapter = owner as MemberSelectorAdapter
                val activity = adapter.activity as AddOutcomeTransaction
                val members = adapter.readMembers
                val memberId = (members[position] as Tag).tagId
                val memberName = (members[position] as Tag).name
                val memberIconId = (members[position] as Tag).icon
                val selectorType = adapter.selected

                if (selectorType == 1) {
                    activity.memberTagId = memberId
                    activity.memberEdit.setText(memberName)
                    activity.memberDeleteView.setText("\uE950")
                    activity.setMemberImage(memberIconId)
                } else if (selectorType == 2) {
                    activity.eventTagId = memberId
                    activity.eventNameEdit.setText(memberName)
                    activity.eventDeleteView.setText("\uE950")
                    activity.setEventImage(memberIconId)
                } else {
                    activity.projectTagId = memberId
                    activity.projectEdit.setText(memberName)
                    activity.projectDeleteView.setText("\uE950")
                    activity.setProjectImage(memberIconId)
                }

                activity.memberDialog.dismiss()
            }

            // Same as action 21 for the add-transaction screen, with request code 100. This one
            // closes the helper dialog through DialogHelper.dismiss().
            24 -> {
                val activity = owner as AddTransaction
                val tagType = position
                val extraArgs = Intent(activity, AddTagActivity::class.java).apply {
                    putExtra("dialogMode", "true")
                    putExtra("TagTypeId", tagType)
                }
                activity.startActivityForResult(extraArgs, 100)
                DialogHelper.dismiss()
            }

            // Tag picker for the add-transaction screen, with the same slot rule as action 7. Its
            // views are nullable, so each !! throws NullPointerException if the view has not been
            // set.
            25 -> {
                val adapter = owner as MemberSelectorAdapter
                val activity = adapter.activity as AddTransaction
                val members = adapter.readMembers
                val tagId = (members[position] as Tag).tagId
                val tagName = (members[position] as Tag).name
                val tagIcon = (members[position] as Tag).icon
                val selected = adapter.selected

                if (selected == 1) {
                    activity.memberId = tagId
                    activity.memberText!!.setText(tagName)
                    activity.deleteMemberButton!!.setText("\uE950")
                    activity.loadMemberImage(tagIcon)
                } else if (selected == 2) {
                    activity.eventId = tagId
                    activity.addEventText!!.setText(tagName)
                    activity.deleteEventButton!!.setText("\uE950")
                    activity.loadEventImage(tagIcon)
                } else {
                    activity.projectId = tagId
                    activity.addProjectText!!.setText(tagName)
                    activity.deleteProjectButton!!.setText("\uE950")
                    activity.loadProjectImage(tagIcon)
                }

                activity.tagSelectorDialog!!.dismiss()
            }

            // Tag picker for the transfer screen, with the same slot rule and icon loading as
            // action 23, but with that screen's own field and method names.
            26 -> {
                val adapter = owner as MemberSelectorAdapter
                val activity = adapter.activity as AddTransfer
                val members = adapter.readMembers
                val tagId = (members[position] as Tag).tagId
                val tagName = (members[position] as Tag).name
                val tagIcon = (members[position] as Tag).icon
                val selected = adapter.selected

                if (selected == 1) {
                    activity.memberId = tagId
                    activity.memberEdit.setText(tagName)
                    activity.deleteMemberText.setText("\uE950")
                    activity.loadMemberIcon(tagIcon)
                } else if (selected == 2) {
                    activity.eventId = tagId
                    activity.eventEdit.setText(tagName)
                    activity.deleteEventText.setText("\uE950")
                    activity.loadEventIcon(tagIcon)
                } else {
                    activity.projectId = tagId
                    activity.projectEdit.setText(tagName)
                    activity.deleteProjectText.setText("\uE950")
                    activity.loadProjectIcon(tagIcon)
                }

                activity.tagSelectorDialog.dismiss()
            }

            // Same tag-creation launch as action 21, from the multi-transaction screen, with
            // request code 100.
            27 -> {
                val activity = owner as MultiTransactionActivityNew
                val tagType = position
                val extraArgs = Intent(activity, AddTagActivity::class.java).apply {
                    putExtra("dialogMode", "true")
                    putExtra("TagTypeId", tagType)
                }
                activity.startActivityForResult(extraArgs, 100)
                DialogHelper.dialog.dismiss()
            }

            28 -> {
                val adapter = owner as MemberSelectorAdapter
                val activity = adapter.activity as MultiTransactionActivityNew
                val members = adapter.readMembers
                val tagId = (members[position] as Tag).tagId
                val tagName = (members[position] as Tag).name
                val tagIconId = (members[position] as Tag).icon
                val selected = adapter.selected

                // Unlike actions 23 to 26, the name is also kept in a field, and one loadTagIcon
                // call takes the kind as "member", "event" or "project".
                if (selected == 1) {
                    activity.memberId = tagId
                    activity.memberName = tagName
                    activity.memberEdit.setText(tagName)
                    activity.deleteMember.setText("\uE950")
                    activity.loadTagIcon(tagIconId, "member")
                } else if (selected == 2) {
                    activity.eventId = tagId
                    activity.eventName = tagName
                    activity.eventEdit.setText(tagName)
                    activity.deleteEvent.setText("\uE950")
                    activity.loadTagIcon(tagIconId, "event")
                } else {
                    activity.projectId = tagId
                    activity.projectName = tagName
                    activity.projectEdit.setText(tagName)
                    activity.deleteProject.setText("\uE950")
                    activity.loadTagIcon(tagIconId, "project")
                }

                activity.selectorDialog.dismiss()
            }

            else -> {
                // Goods category row. It builds the add-goods sheet in a PickerDialog, fills the
                // warehouse name with the category title, and wires the price formatting and the
                // submit handler.
                val adapter = owner as GoodsAssetsAdapter
                val activity = adapter.parentActivity
                val goodsCategory = adapter.goodsCats[position] as GoodsCategory
                val inflater = activity.layoutInflater
                val sheetView = inflater.inflate(R.layout.bottom_sheet_add_goods, null)
                val dialog = PickerDialog(activity)
                dialog.setContentView(sheetView)

                val goodPrice = sheetView.findViewById(R.id.edtPrice) as EditText
                val goodName = sheetView.findViewById(R.id.edtGoodName) as EditText
                val goodDesc = sheetView.findViewById(R.id.etDesc) as EditText
                val wareHouseName = sheetView.findViewById(R.id.edtWarehouseName) as EditText
                // This EditText is stored on the activity, unlike the other fields, which stay
                // local. It therefore remains reachable after this method returns.
                activity.countingUnitTitleEditText = sheetView.findViewById(R.id.etCountingUnitTitle) as EditText
                val symbolCurrency = sheetView.findViewById(R.id.symbolCurrency) as TextView
                val countingUnitsBtn = sheetView.findViewById(R.id.btnCU) as ImageButton
                val btnSubmitGoods = sheetView.findViewById(R.id.btnAddGoods) as LinearLayoutCompat

                wareHouseName.setText(goodsCategory.title)

                // The counting-unit button gets its own listener on the activity with code 0,
                // separate from submit.
                countingUnitsBtn.setOnClickListener(GoodsAssetsClickListener(activity, 0))

                symbolCurrency.text = AppHelper.getCurrencySymbol()

                // The dialog is shown before the price field is set up. The key listener and
                // watcher below still apply to everything typed afterwards.
                dialog.show()

                // Only digits, comma and dot can be typed. The watcher groups digits while typing,
                // using the value 2 passed here.
                goodPrice.keyListener = DigitsKeyListener.getInstance("1234567890,.")
                goodPrice.addTextChangedListener(DigitGroupingTextWatcher(goodPrice, 2))

                // Submit passes all fields, the category and the dialog to DialogClickListener
                // with code 2. The values are read from the fields when submit is clicked, not
                // when the dialog is built.
                btnSubmitGoods.setOnClickListener(
                    DialogClickListener(goodName, activity, wareHouseName, goodDesc, goodPrice, goodsCategory, dialog, 2)
                )
            }
        }
    }
}
