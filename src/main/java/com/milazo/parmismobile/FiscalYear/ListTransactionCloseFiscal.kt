/*
 * Shows a pinned-section list of transactions for a fiscal year passed in as JSON under the "List"
 * intent extra. Locale settings are restored on create, on configuration change and on resume.
 * onCreate wires the adapter to the transactions list, then starts a background load through
 * loadTransactions, whose callback dismisses the loading dialog. It also shows the footer only
 * when some stored fiscal year has status 0 or 1. The loading and loadEnabled flags decide whether
 * a new load thread starts or the callback runs at once.
 */
package com.milazo.parmismobile.FiscalYear

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import app.notify.AppHelper
import app.backend.ScrollDispatchListener
import theme.ThemeUtils
import app.tasks.DispatchRunnable
import ui.clicks.ActionClickListener
import com.google.gson.Gson
import com.hb.views.PinnedSectionListView
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.FiscalTransactionAdapter
import kotlin.jvm.internal.Ref

/**
 * Activity listing the transactions of a fiscal year that is to be closed
 */
class ListTransactionCloseFiscal : BaseActivity() {
    lateinit var adapter: FiscalTransactionAdapter
    var loading = false
    lateinit var listView: PinnedSectionListView
    /**
     * This list instance is passed to the adapter in onCreate.
     */
    val transactions = ArrayList<Transaction>()
    lateinit var footer: LinearLayout
    var loadEnabled = true
    var fiscalYear: FiscalYearObject? = null
    lateinit var dbHelper: MyDatabaseHelper

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelper(4, this).restoreLocaleSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        setContentView(R.layout.activity_list_transaction_close_fiscal)
        listView = findViewById(R.id.all_trans_list)
        footer = findViewById(R.id.footer)
        val back = findViewById<AppCompatImageButton>(R.id.back)
        back.setOnClickListener {onBackPressed()}
        val helper = MixedUtilityHelper(25, this)
        helper.showLoadingDialog()
        dbHelper = MyDatabaseHelper(this)
        //get fiscal year object
        if (intent.extras == null) {
            // Without extras, the dialog shown above is dismissed and the activity finishes before
            // the adapter or any listeners are set up.
            helper.dismissDialog()
            finish()
            return
        }
        // If the "List" extra is absent while other extras exist, getStringExtra gives null and
        // Gson returns null, so fiscalYear stays null.
        fiscalYear = Gson().fromJson(
            intent.getStringExtra("List"),
            FiscalYearObject::class.java
        )
        adapter = FiscalTransactionAdapter(
            this,
            R.layout.recycler_fiscal_transaction,
            transactions
        )
        listView.adapter = adapter
        listView.setOnScrollListener(ScrollDispatchListener(this, 1))

        // The thunk runs either after the background load or immediately, when a load is already
        // running or loading is disabled. Either way the dialog is dismissed.
        loadTransactions {
            helper.dismissDialog()
        }

        //the footer is shown only when an open or a closed fiscal year exists
        val openYearId = Ref.IntRef()
        // The open year id is kept in a mutable Ref.IntRef because that holder, not a plain Int,
        // is what the footer's click listener receives.
        openYearId.element = -1
        var closeYearId = -1
        val years = FiscalYearsGateway(this).getAll()
        // A later year overwrites an earlier one with the same status, and other statuses are
        // ignored. For example, years (id 3, status 0), (id 5, status 0) and (id 7, status 1) give
        // openYearId 5 and closeYearId 7.
        for (year in years) {
            if (year.status == 0) {
                openYearId.element = year.id
            } else if (year.status == 1) {
                closeYearId = year.id
            }
        }
        if (openYearId.element == -1 && closeYearId == -1) {
            footer.visibility = View.GONE
        } else {
            footer.visibility = View.VISIBLE
        }
        // The click listener is attached even when the footer is hidden.
        footer.setOnClickListener(ActionClickListener(this, 2, helper, openYearId))
    }

    override fun onResume() {
        super.onResume()
        AppHelper(4, this).restoreLocaleSettings()
        val window = window
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor assignment to take
        // effect, which is why the flag is added first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ThemeUtils.getStatusBarColor(this)
        }
    }

    /**
     * load transactions into the list
     */
    fun loadTransactions(thunk: (() -> Unit)?) {
        // When no load is running and loading is enabled, loading is set and DispatchRunnable runs
        // the load on a new thread with the thunk. Otherwise the thunk, if given, runs
        // synchronously on the caller's thread.
        if (!loading && loadEnabled) {
            loading = true
            val runnable = DispatchRunnable(7, this, thunk)
            Thread(runnable).start()
        } else if (thunk != null) {
            thunk()
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
