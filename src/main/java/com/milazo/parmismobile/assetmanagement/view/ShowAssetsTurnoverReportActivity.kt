/*
 * Shows the transactions of one item for a date range. onCreate reads the report parameters from
 * intent extras, sets the gateway on the view model, starts the request, and lets a LiveData
 * observer fill an adapter that starts out empty. The cost flag is sent to the request and also
 * switches the adapter's profit/loss display. onResume restyles the status bar and restores locale
 * settings each time the screen returns.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.assets.adapter.AssetTurnoverAdapter
import app.notify.AppHelper
import theme.ThemeUtils

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsTurnoverViewModel
import com.milazo.parmismobile.fragments.SwitchClickListener
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

class ShowAssetsTurnoverReportActivity : BaseActivity() {
    var goodsTitle: String? = null
    var reportId = 0
    var startDate: String? = null
    var endDate: String? = null
    var inventory = false
    var cost = false
    lateinit var progress: DilatingDotsProgressBar
    private lateinit var itemsRecyclerView: RecyclerView
    private lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway
    private lateinit var assetsTurnoverViewModel: AssetsTurnoverViewModel
    lateinit var assetsTurnoverAdapter: AssetTurnoverAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_assets_turnover_report)
        // Both dates are required: they are unwrapped with !! when the request is made, so a
        // missing extra throws there.
        startDate = intent.getStringExtra("StartDate")
        endDate = intent.getStringExtra("EndDate")
        goodsTitle = intent.getStringExtra("title")
        // A missing "id" extra falls back to NO_VALUE, which is passed to the view model
        // unchanged.
        reportId = intent.getIntExtra("id", NO_VALUE)
        cost = intent.getBooleanExtra("cost", false)
        inventory = intent.getBooleanExtra("inventory", false)
        val txtGoodsTitle = findViewById<ParmisTextView>(R.id.txtGoods)
        txtGoodsTitle.text = goodsTitle
        val buttonBack = findViewById<ImageButton>(R.id.back)
        buttonBack.setOnClickListener(SwitchClickListener(this, 15))

        progress = findViewById(R.id.progress)
        progress.visibility = View.VISIBLE
        progress.show(0)
        assetsTransactionItemGateway = AssetsTransactionItemGateway(this)
        assetsTurnoverViewModel = ViewModelProvider(this).get(
            AssetsTurnoverViewModel::class.java
        )
        assetsTurnoverViewModel.assetTransactionItemGateway = assetsTransactionItemGateway
        itemsRecyclerView = findViewById(R.id.recyclerViewItems)
        // Starts with an empty list. showProfitLoss follows the same cost flag that is sent to the
        // request.
        assetsTurnoverAdapter = AssetTurnoverAdapter().apply { showProfitLoss = cost; items = ArrayList() }
        itemsRecyclerView.layoutManager = LinearLayoutManager(this)
        itemsRecyclerView.setAdapter(assetsTurnoverAdapter)
        // Registering the observer after this call loses nothing, because LiveData delivers its
        // latest value to an observer once it becomes active.
        assetsTurnoverViewModel.getAssetTransactions(
            reportId,
            startDate!!,
            endDate!!,
            inventory,
            cost
        )
        assetsTurnoverViewModel.assetTransactions.observe(this) {
            // Null emissions are ignored, so the last shown list stays.
            if (it != null) {
                assetsTurnoverAdapter.items = it
                assetsTurnoverAdapter.notifyDataSetChanged()
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        val window: Window = this@ShowAssetsTurnoverReportActivity.getWindow()
        // The translucent flag is cleared and system bar backgrounds are enabled because
        // setStatusBarColor has no visible effect without them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ThemeUtils.resolveStatusBarColor(this@ShowAssetsTurnoverReportActivity))
        AppHelper(4, this).restoreLocaleSettings()
    }

    companion object {
        const val NO_VALUE = 0
    }
}
