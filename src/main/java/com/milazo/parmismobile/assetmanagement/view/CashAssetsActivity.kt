/*
 * Shows cash assets as two cards, one titled with R.string.banks and one with R.string.funds, each
 * with a list of sub-accounts, a total and an empty-state text, plus a pie chart that splits the
 * two totals. onCreate binds each card's views and wires click listeners that carry integer codes.
 * onResume and refreshData then load both lists from DBContext, and the loads leave their sums in
 * bankTotal and fundsTotal. updateChart must run after both loads, because it builds slices only
 * from those two fields, and setChartData turns the slices into chart data. The bankFlag and
 * fundsFlag fields decide whether a reload may show a card's list again, and openAddAccount,
 * openBalanceReport and onBackPressed open other screens.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.notify.AppHelper

import app.listeners.DateHelper

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.android.gms.internal.measurement.AmountText
import com.google.firebase.DateConversions
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Accounts.AddBankAccountsActivity
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity
import com.milazo.parmismobile.Class.Components.ParmisBoldTitleMain
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.AccountsGateway
import com.milazo.parmismobile.Reports.BalanceReportPageActivity
import com.milazo.parmismobile.Reports.CustomMarkerViewPieChart
import com.milazo.parmismobile.Reports.PieChartPercentFormatter
import com.milazo.parmismobile.activity.BaseActivity
import com.rey.material.widget.LinearLayout
import com.rey.material.widget.RelativeLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import net.simonvt.numberpicker.NumberPicker

import digits.DigitConverter

import com.github.mikephil.charting.utils.Utils

import fonts.FontHolder

import theme.ThemeUtils

import app.assets.adapter.AccountsAdapter

import listeners.CashAssetsClickListener
import app.assetmanagement.callbacks.CashAssetsExpandListener
import app.assetmanagement.callbacks.CashAssetsFilterClickListener

/**
 * Holds the views, totals and date range shared by the loading and chart methods. Most view fields
 * are lateinit and set in onCreate, so loadBanks, loadFunds, updateChart and refreshData must not
 * run before onCreate has finished.
 */
class CashAssetsActivity : BaseActivity() {
    companion object {
        const val zeroValue = 0
    }

    var pickerOne: NumberPicker? = null
    var pickerTwo: NumberPicker? = null
    var pickerThree: NumberPicker? = null
    var pickerFour: NumberPicker? = null
    var pickerFive: NumberPicker? = null
    var pickerSix: NumberPicker? = null
    lateinit var progressBar: DilatingDotsProgressBar
    lateinit var jdf: DateHelper
    lateinit var time: BoldTitleMain
    private lateinit var db: DBContext

    private lateinit var bankView: View
    private lateinit var fundsView: View
    lateinit var bankRecyclerView: RecyclerView
    lateinit var fundsRecyclerView: RecyclerView
    private lateinit var txtTotalAmountBank: ParmisBoldTitleMain
    private lateinit var txtTotalAmountFunds: ParmisBoldTitleMain
    private lateinit var accountsLoader: com.google.gson.internal.RoleHolder
    lateinit var collapseBank: ImageView
    lateinit var collapseFunds: ImageView
    lateinit var fundsBackView: RelativeLayout
    lateinit var bankBackView: RelativeLayout
    /**
     * While bankFlag is true, loadBanks leaves the bank list and empty-text visibility unchanged
     * when accounts are found; fundsFlag does the same for loadFunds.
     */
    var bankFlag = false
    var fundsFlag = false
    private lateinit var chart: PieChart
    private lateinit var colors: ArrayList<Int>
    /**
     * Sums of totalBalance from the last load. updateChart reads them to build slices, and the
     * screen total adds them.
     */
    private var bankTotal = 0.0
    private var fundsTotal = 0.0
    private lateinit var totalValueText: ParmisTextView
    lateinit var bankEmpty: ParmisTextView
    lateinit var fundsEmpty: ParmisTextView
    lateinit var addBankLayout: LinearLayout
    lateinit var addFundsLayout: LinearLayout
    /**
     * Date range for refreshData's loads; the defaults equal the literal pair that onResume and
     * openBalanceReport use.
     */
    var startDate: String = ""
    var endDate: String = "9999/99/99"

    /**
     * Loads the sub-accounts DBContext returns for account argument 4 within sDate to eDate, shows
     * them in the bank card and stores their sum in bankTotal. Each call installs a new adapter
     * and layout manager, so no earlier items survive a reload.
     */
    fun loadBanks(sDate: String, eDate: String) {
        val accounts = db.getSubAccountsOfAccountWithValueAssets(4, sDate, eDate)
        // An empty result always shows the empty text, even while the card is collapsed.
        if (accounts.isEmpty()) {
            bankRecyclerView.visibility = View.GONE
            bankEmpty.visibility = View.VISIBLE
        } else if (!bankFlag) {
            // A collapsed card keeps its list hidden until it is expanded again.
            bankRecyclerView.visibility = View.VISIBLE
            bankEmpty.visibility = View.GONE
        }
        val adapter = AccountsAdapter()
        adapter.accounts = accounts
        adapter.activity = this
        val layoutManager = LinearLayoutManager(this)
        bankRecyclerView.layoutManager = layoutManager
        bankRecyclerView.adapter = adapter
        // Balances are summed as given, so negative ones lower the total: 1200.5 and -200 give
        // 1000.5, which is shown through AmountText.format followed by a space and the currency
        // symbol.
        var bankBalances = 0.0
        for (i in accounts.indices) {
            bankBalances += accounts[i].totalBalance
        }
        bankTotal = bankBalances
        txtTotalAmountBank.text = AmountText.format(bankBalances) + " " + AppHelper.getCurrencySymbol()

        // The expand/collapse listener is rebuilt on every load so it holds the current accounts
        // list; code 0 marks the bank card, and loadFunds uses 1.
        collapseBank.setOnClickListener(
            CashAssetsExpandListener(
                this, accounts, 0
            )
        )
    }

    /**
     * Same steps as loadBanks, applied to the funds card, with account argument 3, the funds views
     * and fundsTotal.
     */
    fun loadFunds(sDate: String, eDate: String) {
        val accounts = db.getSubAccountsOfAccountWithValueAssets(3, sDate, eDate)
        if (accounts.isEmpty()) {
            fundsRecyclerView.visibility = View.GONE
            fundsEmpty.visibility = View.VISIBLE
            // Unlike the bank card, the funds card sets its empty text here from
            // R.string.click_add_fund on every empty load.
            fundsEmpty.text = resources.getText(R.string.click_add_fund)
        } else if (!fundsFlag) {
            fundsRecyclerView.visibility = View.VISIBLE
            fundsEmpty.visibility = View.GONE
        }

        val adapter = AccountsAdapter()
        adapter.accounts = accounts
        adapter.activity = this
        val layoutManager = LinearLayoutManager(this)
        fundsRecyclerView.layoutManager = layoutManager

        fundsRecyclerView.adapter = adapter
        var fundsBalance = 0.0
        for (i in accounts.indices) {
            fundsBalance += accounts[i].totalBalance
        }
        fundsTotal = fundsBalance
        txtTotalAmountFunds.text = AmountText.format(fundsBalance) + " " + AppHelper.getCurrencySymbol()
        collapseFunds.setOnClickListener(
            CashAssetsExpandListener(
                this, accounts, 1
            )
        )
    }

    /**
     * Reloads both cards for the stored startDate and endDate, then redraws the chart. The totals
     * are zeroed first, and updateChart runs only after both loads because it reads the fresh
     * bankTotal and fundsTotal. notifyDataSetChanged and invalidate then make the chart recompute
     * and redraw.
     */
    fun refreshData() {
        fundsTotal = 0.0
        bankTotal = 0.0
        loadBanks(startDate, endDate)
        loadFunds(startDate, endDate)
        updateChart()
        chart.notifyDataSetChanged()
        chart.invalidate()
        // The screen total adds both card totals: with 1000.5 and 500 it shows 1500.5 followed by
        // the currency symbol.
        totalValueText.text = AmountText.format(fundsTotal + bankTotal) + " " + AppHelper.getCurrencySymbol()
    }

    /**
     * Builds one slice for each non-zero total, bank first and then funds. Slice values are
     * absolute, so a total of -500 still gives a 500 slice. With the chart in percent mode, bank
     * -500 and funds 1500 are drawn as 25% and 75%.
     */
    fun updateChart() {
        val dataEntries = ArrayList<PieEntry>()
        if (bankTotal != 0.0) {
            chart.legend.isEnabled = true
            dataEntries.add(
                PieEntry(
                    kotlin.math.abs(bankTotal.toFloat()),
                    getString(R.string.banks)
                )
            )
        }
        if (fundsTotal != 0.0) {
            chart.legend.isEnabled = true
            dataEntries.add(
                PieEntry(
                    kotlin.math.abs(fundsTotal.toFloat()),
                    getString(R.string.funds)
                )
            )
        }
        // with no balances a single grey placeholder slice is shown without a legend
        if (dataEntries.size == 0) {
            // A single slice fills the whole circle whatever its value, and the empty label leaves
            // the placeholder unnamed.
            dataEntries.add(PieEntry(100f, ""))
            setChartData(dataEntries, true)
            chart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color))
            chart.legend.isEnabled = false
        } else {
            setChartData(dataEntries, false)
        }
        // The background and the hole take the same theme colour, which replaces the white hole
        // set in onCreate, so the hole blends into the card.
        chart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color))
        chart.holeColor = resources.getColor(R.color.main_page_item_background_color)

    }

    /**
     * Turns slice entries into chart data, and isDefault selects the placeholder look. Each call
     * replaces the colors field with a new list before handing the data to the chart.
     */
    fun setChartData(dataEntries: ArrayList<PieEntry>, isDefault: Boolean) {
        val pieDataSet = PieDataSet(dataEntries)
        pieDataSet.valueTextSize = Utils.convertDpToPixel(12f)
        if (isDefault) {
            // The placeholder's value text has zero alpha, so its percentage stays invisible,
            // while real slices get opaque white text.
            pieDataSet.setValueTextColor(Color.parseColor("#00FFFFFF"))
        } else {
            pieDataSet.setValueTextColor(Color.parseColor("#FFFFFF"))
        }
        colors = ArrayList<Int>()
        // The chart picks colours by entry index and repeats them when there are more entries.
        // With both totals present, the bank slice gets the first colour and funds the second; if
        // only funds is non-zero, it takes the first.
        if (isDefault) {
            colors.add(Color.parseColor("#44AFAFAF"))
        } else {
            colors.add(Color.parseColor("#9390EB"))
            colors.add(Color.parseColor("#BE39A3"))
        }


        pieDataSet.colors = colors
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(true)
        // Values are percentages, because onCreate turns on percent mode, and
        // PieChartPercentFormatter formats them in the label typeface.
        val percentFormatter = PieChartPercentFormatter(chart)
        pieData.setValueFormatter(percentFormatter)
        pieData.setValueTypeface(FontHolder.labelTypeface)

        chart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color))
        chart.setData(pieData)
    }


    /**
     * After the default back handling, AssetsMainActivity is started and this activity finishes,
     * so back leads to the assets main screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, AssetsMainActivity::class.java))
        finish()
    }

    /**
     * Builds the screen once: it restores locale settings, inflates the layout, binds both cards
     * and configures the chart. No account data is loaded here, because onResume does that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val click = AppHelper(4, this)
        click.restoreLocaleSettings()

        // Android requires requestWindowFeature to be called before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_cash_assets)
        db = DBContext(this)
        jdf = DateHelper()

        accountsLoader = com.google.gson.internal.RoleHolder(AccountsGateway(this), 8)


        findViewById<ImageButton>(R.id.back).setOnClickListener(
            CashAssetsClickListener(
                this, 0
            )
        )



        // Both cards share layout ids (txtEmpty, back_view, txt_title, txtAdd, balanceList,
        // txt_value, lnlAdd, collapse), so each lookup is scoped to that card's root view. An
        // activity-wide findViewById would return the same match for both cards.
        bankView = findViewById(R.id.bankCard)
        bankEmpty = bankView.findViewById(R.id.txtEmpty)
        bankBackView = bankView.findViewById(R.id.back_view)


        bankView.findViewById<ParmisBoldTitleMain>(R.id.txt_title).text =
            this.getString(R.string.banks)
        bankView.findViewById<ParmisTextView>(R.id.txtAdd).text =
            this.getString(R.string.add_new_bank)

        bankRecyclerView =
            bankView.findViewById(R.id.balanceList)
        txtTotalAmountBank = bankView.findViewById(R.id.txt_value)
        addBankLayout = bankView.findViewById(R.id.lnlAdd)
        // Each clickable control gets its own CashAssetsClickListener code: back button 0, bank
        // back_view 1, add funds 2, funds back_view 3, add bank 4.
        addBankLayout.setOnClickListener(
            CashAssetsClickListener(
                this, 4
            )
        )

        bankView.findViewById<RelativeLayout>(R.id.back_view).setOnClickListener(
            CashAssetsClickListener(
                this, 1
            )
        )

        collapseBank = bankView.findViewById(R.id.collapse)


        fundsView = findViewById(R.id.fundCard)

        fundsEmpty = fundsView.findViewById(R.id.txtEmpty)
        fundsBackView = fundsView.findViewById(R.id.back_view)

        fundsView.findViewById<ParmisBoldTitleMain>(R.id.txt_title).text =
            this.getString(R.string.funds)
        fundsView.findViewById<ParmisTextView>(R.id.txtAdd).text =
            this.getString(R.string.add_new_funds)
        fundsRecyclerView =
            fundsView.findViewById(R.id.balanceList)
        txtTotalAmountFunds =
            fundsView.findViewById(R.id.txt_value)
        addFundsLayout = fundsView.findViewById(R.id.lnlAdd)

        addFundsLayout.setOnClickListener(
            CashAssetsClickListener(
                this, 2
            )
        )

        fundsView.findViewById<RelativeLayout>(R.id.back_view).setOnClickListener(
            CashAssetsClickListener(
                this, 3
            )
        )
        collapseFunds = fundsView.findViewById(R.id.collapse)


        chart = findViewById(R.id.pieChart)
        // In percent mode each slice shows its share of the sum instead of the raw amount.
        chart.setUsePercentValues(true)


        chart.description.isEnabled = false
        chart.setExtraOffsets(0f, 0f, 0f, 0f)

        chart.dragDecelerationFrictionCoef = 0.95f

        chart.setDrawHoleEnabled(true)
        chart.holeColor = Color.WHITE
        chart.transparentCircleColor = Color.WHITE
        chart.transparentCircleAlpha = 110
        chart.holeRadius = 40f
        chart.transparentCircleRadius = 40f
        chart.setDrawCenterText(false)

        // Rotation is fixed at 50 degrees and users cannot change it, while taps still highlight a
        // slice and show the marker set below.
        chart.rotationAngle = 50f
        chart.setRotationEnabled(false)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)


        val legend = chart.legend
        legend.isEnabled = true
        // The vertical legend sits at the left, centred, and lists entries right to left.
        // updateChart turns it off only for the placeholder slice.
        legend.direction = Legend.LegendDirection.RIGHT_TO_LEFT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.formSize = 4f
        legend.textSize = 12f
        legend.textColor = resources.getColor(R.color.asset_main_page_text_color)

        // createFromAsset throws if this font file is missing from the assets.
        legend.typeface = Typeface.createFromAsset(
            assets, "fonts/" + "IRANYekanMobileMedium" + ".ttf"
        )

        chart.entryLabelColor = resources.getColor(R.color.pie_chart_entry_label_color)
        chart.entryLabelTextSize = 10f
        chart.entryLabelTypeface = FontHolder.labelTypeface
        // Slice labels are not drawn on the chart, so slice names appear only in the legend and
        // through the marker.
        chart.setDrawSliceText(false)
        val mv = CustomMarkerViewPieChart(this)
        chart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color))
        chart.setMarker(mv)
        val cl: ConstraintLayout = findViewById(R.id.clDate)
        time = findViewById(R.id.time)
        totalValueText = findViewById(R.id.txtValue)
        progressBar = findViewById(R.id.progress)

        val dbDate = com.google.firebase.DateConversions.toLocaleDate(DateHelper().currentDate())
        val pdate = DateHelper().currentPersianDate()

        val px = com.google.firebase.DateConversions.getYear(dbDate)
        val py = com.google.firebase.DateConversions.getMonth(dbDate)
        val pm = com.google.firebase.DateConversions.getDay(dbDate)

        com.google.firebase.DateConversions.getYear(dbDate)
        com.google.firebase.DateConversions.getMonth(dbDate)
        com.google.firebase.DateConversions.getDay(dbDate)
        val startDat = DigitConverter.convertEn(com.google.firebase.DateConversions.toLocaleDate(pdate.toString()))
        startDate = startDat
        val endDat = DigitConverter.convertEn(com.google.firebase.DateConversions.toLocaleDate(pdate.toString()))
        endDate = endDat
    }

    /**
     * Runs every time the screen comes back into view, including after the add-account screens
     * opened from here close, so new accounts appear. It loads the full range from literal bounds
     * instead of startDate and endDate. The order of the two loads does not matter, because
     * updateChart reads both totals only afterwards.
     */
    override fun onResume() {
        super.onResume()
        val window: Window = this.window
        // FLAG_TRANSLUCENT_STATUS has to be cleared and system-bar drawing enabled for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
        val click = AppHelper(4, this)
        click.restoreLocaleSettings()

        loadFunds("", "9999/99/99")
        loadBanks("", "9999/99/99")
        updateChart()

        totalValueText.text = AmountText.format(fundsTotal + bankTotal) + " " + AppHelper.getCurrencySymbol()
    }


    @SuppressLint("SetTextI18n")
    fun timeFilter(v: View) {
        val dialog = Dialog(this)
        val click = AppHelper(4, this)
        click.restoreLocaleSettings()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.time_filter_dialog)
        val window = dialog.window
        // The !! throws if the dialog has no window. The transparent background lets the dialog
        // layout's own background show.
        window!!.setBackgroundDrawableResource(R.color.transparent)

        val timefilter_all = dialog.findViewById<Button>(R.id.timefilter_all)
        val timefilter_year = dialog.findViewById<Button>(R.id.timefilter_year)
        val timefilter_month = dialog.findViewById<Button>(R.id.timefilter_month)
        val timefilter_week = dialog.findViewById<Button>(R.id.timefilter_week)
        val timefilter_custom = dialog.findViewById<Button>(R.id.timefilter_custom)
        val timefilter_day = dialog.findViewById<Button>(R.id.timefilter_day)
        timefilter_week.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 0
            )
        )
        timefilter_day.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 1
            )
        )
        timefilter_all.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 2
            )
        )
        timefilter_year.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 3
            )
        )
        timefilter_month.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 4
            )
        )
        timefilter_custom.setOnClickListener(
            CashAssetsFilterClickListener(
                this, dialog, 5
            )
        )

        dialog.show()

    }

    /**
     * Type 3, the same account argument loadFunds uses, opens AddSubaccountsActivity with
     * MustReturn set to the string "3"; any other value opens AddBankAccountsActivity.
     */
    fun openAddAccount(type: Int) {
        val intent: Intent = if (type == 3) {
            val intent = Intent(this, AddSubaccountsActivity::class.java)
            intent.putExtra("MustReturn", "3")
            intent
        } else {
            Intent(this, AddBankAccountsActivity::class.java)
        }
        startActivity(intent)

    }

    /**
     * Opens the balance report for parentId over the same full range that onResume loads, with
     * fromDashboard set to true.
     */
    fun openBalanceReport(parentId: Int) {
        val intent = Intent(this, BalanceReportPageActivity::class.java)
        intent.putExtra("firstDate", "")
        intent.putExtra("secDate", "9999/99/99")
        intent.putExtra("parentId", parentId)
        intent.putExtra("fromDashboard", true)
        startActivity(intent)
    }


}
