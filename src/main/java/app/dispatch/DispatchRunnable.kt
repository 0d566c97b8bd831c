/*
 * Runs one of several UI or database jobs on behalf of another object, chosen by an integer kind
 * code, so that a single Runnable type can be posted to a handler or thread for many targets. The
 * constructor pairs the target object with its kind, and run() casts the target to the type that
 * kind expects and then acts on it. Most kinds hide a view, dismiss a dialog or refresh a menu.
 * Kind 14 converts the Persian digits stored in the database to ASCII digits, and kind 16 pages
 * SMS rows into a fragment's list.
 */
package app.dispatch

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import app.listeners.DateHelper
import app.notify.AppHelper
import com.google.android.material.carousel.CarouselLayoutManager
import com.milazo.parmismobile.Main.CallbackThread
import com.milazo.parmismobile.Main.SideMenuAdapter
import com.milazo.parmismobile.Main.SplashActivity
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DatabaseBussines
import com.milazo.parmismobile.Model.Gateways.SMSGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheetCurrency
import com.milazo.parmismobile.adapter.NewSmsAdapter
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1
import com.milazo.parmismobile.fragments.SMSFragmentNew
import java.util.ArrayList

/**
 * The target must be the type that kind casts it to, or run() throws ClassCastException. Any kind
 * not listed, not just the last one, falls into the else branch and is cast to
 * FragmentGetInformation1.
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            8 -> (target as ComponentActivity).invalidateOptionsMenu()
            12 -> (target as ProgressDialog).dismiss()
            13 -> {
                val adapter = target as SideMenuAdapter
                val sideView = adapter.view
                val intent = sideView.pendingIntent
                // The activity is started only when an intent is pending. Assigning flags replaces
                // any flags already set on that intent instead of adding to them.
                if (intent != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    sideView.startActivity(sideView.pendingIntent)
                }
            }

            14 -> {
                val splashTask = target as CallbackThread
                val activityT = splashTask.obj as SplashActivity

                // اول چک کردن مشکل دارد یا خیر
                var dataBase: DatabaseBussines = MyDatabaseHelper(activityT)
                // The locale restore and the dated backup happen only when repairDataBase()
                // returns true. The digit conversion below runs either way.
                if (dataBase.repairDataBase()) {
                    AppHelper(4, activityT).restoreLocaleSettings()
                    val currentDate = DateHelper().currentDate()
                    // Slashes in the converted date are replaced with dashes, so the backup name
                    // has none.
                    val name = com.google.firebase.DateConversions.toLocaleDate(currentDate).replace("/", "-")
                    val myDb = MyDatabaseHelper(activityT)
                    // A failed backup is ignored, so the digit conversion still runs.
                    try {
                        myDb.dataBackUp(activityT, 1, "AutoRepairDatabase$name")
                    } catch (ignored: Exception) {
                        // مشکلی وجود ندارد در ارور
                    }
                }
                val farsiNumberPersian = arrayOf("۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹")
                val Enumbers = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
                // Each pass i rewrites Persian digit i to ASCII digit i in 19 columns, which makes
                // 190 whole-table UPDATEs in all. For example, after every pass "۱۴۰۲" becomes
                // "1402". The digits are bound as arguments rather than placed in the SQL text.
                for (i in 0..9) {
                    dataBase.execSQL("update activity set act_date=replace(act_date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update activity set act_time=replace(act_time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update fiscalyear set fiscal_beginDate=replace(fiscal_beginDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update fiscalyear set fiscal_endDate=replace(fiscal_endDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update multiactivity set Date=replace(Date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update multiactivity set Time=replace(Time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smstable set Date=replace(Date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smstable set Time=replace(Time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update cheqincome set cheqDate=replace(cheqDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update activity set Act_amount=replace(Act_amount,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_account_cod=replace(BAc_account_cod,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_sheba=replace(BAc_sheba,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_branch_name=replace(BAc_branch_name,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_cart_number=replace(BAc_cart_number,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update InstDetails set Details_date=replace(Details_date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update Installment set inst_dateBegin=replace(inst_dateBegin,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update Installment set inst_DateRecive=replace(inst_DateRecive,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smsTable set content=replace(content,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update accounts set Ac_title=replace(Ac_title,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                }
            }

            // The !! throws if operationFragment has not been set yet.
            15 -> (target as NewMainActivity).operationFragment!!.populateMenu()
            16 -> {
                val smsFragmentNew = target as SMSFragmentNew
                try {
                    // This records the list size before loading, so the loop can count how many
                    // items it has added.
                    val firstVisibleItem = smsFragmentNew.smsObjects.size
                    // Loading continues until at least 20 new items are appended or the source is
                    // exhausted. When filtering keeps only 5 of each 20 rows, this takes about
                    // four pages.
                    while (smsFragmentNew.canLoadMore && smsFragmentNew.smsObjects.size - firstVisibleItem < 20) {
                        val newObjects = (smsFragmentNew.smsLoader.target as SMSGateway).getObjectsWithWhereClause(
                            smsFragmentNew.sqlFilter + " LIMIT 20 OFFSET " + smsFragmentNew.pageIndex
                        )
                        // The offset advances by the number of raw rows read, not by the filtered
                        // count, so the next query continues after the last row fetched.
                        smsFragmentNew.pageIndex += newObjects.size
                        // A short page ends paging. A full page of exactly the last 20 rows
                        // triggers one more query, which returns 0 rows.
                        smsFragmentNew.canLoadMore = newObjects.size == 20
                        if (smsFragmentNew.filterType == 2) { // Filter only the newly loaded page, then append it to the existing list
                            // filterSmsByAccounts() reads smsObjects, so the new page is swapped
                            // in first. The result is copied before the full list is restored, and
                            // the copy is then appended to that list.
                            val potentialSmsObjects = smsFragmentNew.smsObjects
                            smsFragmentNew.smsObjects = newObjects
                            val filteredSmsObjects = ArrayList(smsFragmentNew.filterSmsByAccounts())
                            smsFragmentNew.smsObjects = potentialSmsObjects
                            potentialSmsObjects.addAll(filteredSmsObjects)
                        } else {
                            smsFragmentNew.smsObjects.addAll(newObjects)
                        }
                    }

                    val smsAdapterNew: NewSmsAdapter = smsFragmentNew.smsAdapter
                    val newSmsObjects = smsFragmentNew.smsObjects
                    val items = smsAdapterNew.items
                    // When the adapter already shares this list, a notify is enough. Otherwise its
                    // items are replaced with the fragment's list.
                    if (items === newSmsObjects) {
                        smsAdapterNew.notifyDataSetChanged()
                    } else {
                        items.clear()
                        items.addAll(newSmsObjects)
                        smsAdapterNew.notifyDataSetChanged()
                    }
                } finally {
                    smsFragmentNew.loadingBar.setLoading(0)
                    smsFragmentNew.scrollScheduled = false
                }
            }

            17 -> (target as BottomSheetCurrency).requireView().findViewById<View>(R.id.shadowBottom).visibility = View.GONE
            18 -> {
                (target as CarouselLayoutManager).s0()
            }

            21 -> (target as FragmentGetCountry).shadowBottom.visibility = View.GONE
            else -> (target as FragmentGetInformation1).shadowBottom.visibility = View.GONE
        }
    }
}
