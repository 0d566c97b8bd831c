/*
 * Routes a tap on a list row to the screen that shows it, where kind decides which activity the
 * stored BaseActivity is cast to; a kind that does not match the activity throws
 * ClassCastException. Kind 0 returns the chosen bank to the calling screen through setResult and
 * finishes. Kinds 1 and 4 open an editor for the tapped transaction row. Kinds 2 and 3 start a
 * background report load for the tapped item's id, and any other kind opens the FAQ conversation
 * for a topic. pos indexes straight into the activity's list, so that list must be in the same
 * order as the rows the adapter shows.
 */
package com.milazo.parmismobile.Accounts

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.AdapterView
import com.milazo.parmismobile.Budget.BudgetReportActivity
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.BankAccount
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.Reports.BalanceReportPageActivity
import com.milazo.parmismobile.Reports.BalanceReportTask
import com.milazo.parmismobile.Reports.BalanceSheetActivity
import com.milazo.parmismobile.Reports.BalanceSheetLoadTask
import com.milazo.parmismobile.Reports.ShowPayBillsActivity
import com.milazo.parmismobile.Settings.Support.FAQConversationActivity
import com.milazo.parmismobile.Settings.Support.FAQTopicsActivity
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.activity.BaseActivity
import java.io.Serializable

/**
 * Holds no state beyond the activity and kind, so one instance can serve every tap on its list.
 */
class ItemClickHandler(val activity: BaseActivity, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(aView: AdapterView<*>?, v: View?, pos: Int, arg3: Long) {
        when(kind){
            0->{
                val act = activity as BankSelectPageActivity
                // The bank id is looked up by the tapped name, so the returned id matches
                // whichever row of bankNames sits at pos.
                var db = MyDatabaseHelper(act)
                val bankId = db.bankname_c_id(act.bankNames!![pos])
                // sendSource picks the reply. With 1, the "bank object" extra the caller sent is
                // returned as well, and 0 returns only name and id; both use result code 1000.
                // With 2, name and id are returned with code 2200. Any other value sets no result
                // and leaves the page open.
                if (act.sendSource == 1) {
                    // The caller must have supplied this extra; casting a missing one to the
                    // non-null BankAccount type throws.
                    val bankAcc = act.intent.getSerializableExtra("bank object") as BankAccount
                    val intent = Intent()
                    // The id is sent as a String, so receivers must read it with getStringExtra.
                    intent.putExtra("Bankid", bankId.toString() + "")
                    intent.putExtra("Bankname", act.bankNames!![pos])
                    intent.putExtra("bank object", bankAcc)
                    act.setResult(1000, intent)
                    act.finish()
                } else if (act.sendSource == 0) {
                    val intent = Intent()
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("Bankname", act.bankNames!![pos])
                    intent.putExtra("Bankid", bankId.toString() + "")

                    act.setResult(1000, intent)
                    act.finish()
                } else if (act.sendSource == 2) {
                    val intent = Intent()
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("Bankid", bankId.toString() + "")
                    intent.putExtra("Bankname", act.bankNames!![pos])
                    act.setResult(2200, intent)
                    act.finish()
                }
            }
            1->{
                val act = activity as BudgetReportActivity
                // dataLoaded is cleared on every tap, before and regardless of which editor branch
                // below runs.
                act.dataLoaded = false
                // multiId is checked first, so a row with multiId > 0 always opens
                // MultiTransactionActivityNew whatever its set; for example multiId 5 with set 1
                // goes there with TransactionType 1. Otherwise set 0, 1 and 2 open AddTransaction,
                // AddOutcomeTransaction and AddTransfer, and any other set opens nothing.
                if (act.reportRows[pos]!!.multiId > 0) {
                    val intent =
                            Intent(act, MultiTransactionActivityNew::class.java)
                    intent.putExtra(
                            "MultiID",
                            act.reportRows[pos]!!.multiId
                    )
                    intent.putExtra(
                            "TransactionType",
                            act.reportRows[pos]!!.set
                    )
                    act.startActivity(intent)
                } else if (act.reportRows[pos]!!.set == 0) {
                    val intent = Intent(act, AddTransaction::class.java)
                    intent.putExtra(
                            "Edit Transaction",
                            act.reportRows[pos]
                    )
                    act.startActivity(intent)
                } else if (act.reportRows[pos]!!.set == 1) {
                    val intent = Intent(
                            act,
                            AddOutcomeTransaction::class.java
                    )
                    intent.putExtra(
                            "Edit Outcome Transaction",
                            act.reportRows[pos]
                    )
                    act.startActivity(intent)
                } else if (act.reportRows[pos]!!.set == 2) {
                    val intent = Intent(
                            act,
                            AddTransfer::class.java
                    )
                    intent.putExtra(
                            "Edit Transaction",
                            act.reportRows[pos]
                    )
                    // AddTransfer gets the row under the same "Edit Transaction" key as
                    // AddTransaction, and transfer_edit tells it to treat that row as a transfer.
                    intent.putExtra("transfer_edit", true)
                    act.startActivity(intent)
                }
            }
            2->{
                val act = activity as BalanceReportPageActivity
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // waiting in the default serial queue; the tapped item's id is its only parameter.
                BalanceReportTask(act, 0)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                act.items[pos]!!.id
                        )
            }
            3->{
                val act = activity as BalanceSheetActivity
                // Rows with id -2 start no load, so tapping them does nothing.
                if (act.items[pos]!!.id != -2)
                    BalanceSheetLoadTask(act, 0)
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, act.items[pos]!!.id
                            )
            }
            4->{
                val act = activity as ShowPayBillsActivity
                // Same routing order as kind 1, with multiId before set. The single-transaction
                // editors here also receive caller "ShowPayBills" and the screen's current
                // filters: selected ids, tag ids, start and end date.
                if (act.listitems[pos]!!.multiId > 0) {
                    val intent =
                            Intent(act, MultiTransactionActivityNew::class.java)
                    intent.putExtra(
                            "MultiID",
                            act.listitems[pos]!!.multiId
                    )
                    intent.putExtra(
                            "TransactionType",
                            act.listitems[pos]!!.set
                    )
                    act.startActivity(intent)
                } else if (act.listitems[pos]!!.set == 0) {
                    val intent = Intent(act, AddTransaction::class.java)
                    intent.putExtra("caller", "ShowPayBills")
                    intent.putExtra(
                            "ids",
                            act.selected
                    )
                    intent.putExtra(
                            "TagIds",
                            act.tempselected
                    )
                    intent.putExtra(
                            "StartDate",
                            act.parsiFromdate
                    )
                    intent.putExtra(
                            "EndDate",
                            act.parsiTodate
                    )
                    intent.putExtra(
                            "Edit Transaction",
                            act.listitems[pos]
                    )
                    act.startActivity(intent)
                } else if (act.listitems[pos]!!.set == 1) {
                    val intent = Intent(
                            act,
                            AddOutcomeTransaction::class.java
                    )
                    // Unlike the other branches, the outcome editor gets a Transaction read fresh
                    // from the database by the row's serial rather than the list row itself; if
                    // that lookup finds nothing, the extra carries whatever getTransaction
                    // returned.
                    val trans: Transaction?
                    val mydb = MyDatabaseHelper(act)
                    trans = mydb.getTransaction(
                            act.listitems[pos]!!.serial
                    )
                    intent.putExtra("caller", "ShowPayBills")
                    intent.putExtra(
                            "ids",
                            act.selected
                    )
                    intent.putExtra(
                            "TagIds",
                            act.tempselected
                    )
                    intent.putExtra(
                            "StartDate",
                            act.parsiFromdate
                    )
                    intent.putExtra(
                            "EndDate",
                            act.parsiTodate
                    )
                    intent.putExtra("Edit Outcome Transaction", trans)
                    act.startActivity(intent)
                } else if (act.listitems[pos]!!.set == 2) {
                    val intent = Intent(
                            act,
                            AddTransfer::class.java
                    )
                    intent.putExtra("caller", "ShowPayBills")
                    intent.putExtra(
                            "ids",
                            act.selected
                    )
                    intent.putExtra(
                            "TagIds",
                            act.tempselected
                    )
                    intent.putExtra(
                            "StartDate",
                            act.parsiFromdate
                    )
                    intent.putExtra(
                            "EndDate",
                            act.parsiTodate
                    )
                    intent.putExtra(
                            "Edit Transaction",
                            act.listitems[pos]
                    )
                    intent.putExtra("transfer_edit", true)
                    act.startActivity(intent)
                }
            }
            else->{
                // The topic must be Serializable to go into the intent; the cast throws otherwise.
                val act = activity as FAQTopicsActivity
                var intent = Intent(act, FAQConversationActivity::class.java)
                intent.putExtra("topicTicket", act.topics[pos] as Serializable)
                activity.startActivity(intent)
            }
        }

    }

}
