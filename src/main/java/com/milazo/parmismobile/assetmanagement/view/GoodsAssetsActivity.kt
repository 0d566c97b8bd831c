/*
 * Shows goods categories both as a list and as a pie chart of each category's sumDayPrice, and
 * handles results from icon and counting-unit pickers. onCreate styles the chart, builds both
 * gateways and attaches an initially empty adapter. onResume hands those gateways to the view
 * model, and loadCategories then asks it for inventory and observes goodsCategoryList. Each
 * emission replaces the shared categories field, refreshes the adapter and calls updateChart,
 * which turns categories into pie entries for drawPieChart. Because updateChart only reads
 * categories, calling it before data arrives draws the grey placeholder.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assetmanagement.callbacks.GoodsAssetsClickListener
import app.assetmanagement.callbacks.GoodsAssetsDialogListener
import app.assets.adapter.GoodsAssetsAdapter
import app.listeners.DateHelper
import app.notify.AppHelper
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.CustomMarkerViewPieChart
import com.milazo.parmismobile.Reports.PieChartPercentFormatter
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.viewmodel.GoodsAssetsViewModel
import com.rey.material.widget.LinearLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import digits.DigitConverter
import fonts.FontHolder
import java.io.IOException
import java.io.InputStream
import net.simonvt.numberpicker.NumberPicker

class GoodsAssetsActivity : BaseActivity() {
    var yearPicker: NumberPicker? = null
    var monthPicker: NumberPicker? = null
    var firstPicker: NumberPicker? = null
    var fromDayPicker: NumberPicker? = null
    var toDayPicker: NumberPicker? = null
    var secondPicker: NumberPicker? = null
    lateinit var jalaliDateConverter: DateHelper
    lateinit var timeTitle: BoldTitleMain
    lateinit var progressBar: DilatingDotsProgressBar
    /**
     * Both dates start at these defaults, but onCreate overwrites both with the same converted
     * Persian date before any filter runs.
     */
    var fromDate: String = ""
    var toDate: String = "9999/99/99"

    /**
     * Written only by the goodsCategoryList observer and read by updateChart; until the first
     * emission it is empty, so the chart shows the placeholder.
     */
    var categories: MutableList<GoodsCategory> = mutableListOf()

    lateinit var categoryImage: AppCompatImageView
    /**
     * Replaced by the iconID extra of request 2000 and used as the base name of the asset path for
     * the category image.
     */
    var selectedIconId: String = "defaultpic"
    lateinit var goodsGateway: GoodsGateway
    private lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    /**
     * Set only from the result of request 602; as a lateinit property, reading it before that
     * result arrives throws UninitializedPropertyAccessException.
     */
    lateinit var countingUnit: CountingUnit
    lateinit var countingUnitTitleEditText: EditText
    lateinit var pieChart: PieChart
    /**
     * Rebuilt on every drawPieChart call, so colors from a previous draw never carry over.
     */
    private lateinit var sliceColors: ArrayList<Int>

    private lateinit var recyclerView: RecyclerView
    lateinit var goodsAssetAdapter: GoodsAssetsAdapter
    lateinit var goodsAssetsViewModel: GoodsAssetsViewModel

    /**
     * Builds a data set from the given entries, styles it for placeholder or real data, and
     * replaces the chart's data. Real data gets three colors that MPAndroidChart reuses in turn,
     * so five slices are colored 1, 2, 3, 1, 2.
     */
    fun drawPieChart(list: ArrayList<PieEntry>, isPlaceHolder: Boolean) {
        val pieDataSet = PieDataSet(list)
        pieDataSet.valueTextSize = Utils.convertDpToPixel(12.0f)

        if (isPlaceHolder) {
            // Alpha 00 makes placeholder value text fully transparent, so the single 100% slice
            // shows no number.
            pieDataSet.setValueTextColor(Color.parseColor("#00FFFFFF"))
        } else {
            pieDataSet.setValueTextColor(Color.parseColor("#FFFFFF"))
        }

        sliceColors = ArrayList<Int>()

        if (isPlaceHolder) {
            // A single translucent grey covers the one placeholder slice.
            sliceColors.add(Color.parseColor("#44AFAFAF"))
        } else {
            sliceColors.add(Color.parseColor("#3DB39E"))
            sliceColors.add(Color.parseColor("#FF9F40"))
            sliceColors.add(Color.parseColor("#BEB439"))
        }
        pieDataSet.colors = sliceColors

        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(true)

        // Together with setUsePercentValues(true) from onCreate, slice values are shown as shares
        // of the total rather than raw sums.
        pieData.setValueFormatter(PieChartPercentFormatter(pieChart))
        pieData.setValueTypeface(FontHolder.typeface)

        pieChart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color, null))

        pieChart.setData(pieData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Locale settings are restored before any result is handled.
        AppHelper(4, this).restoreLocaleSettings()

        // Request 2000 carries a chosen icon. The intent must hold an iconID string, because the
        // !! throws NullPointerException when data or the extra is null.
        if (requestCode == 2000 && resultCode == RESULT_OK){
            selectedIconId = data?.getStringExtra("iconID")!!
            try {
                val sdcard = assets
                // get input stream
                var ims: InputStream? = null
                // Night mode selects the "_dark" variant; for an id "x" the path becomes
                // "image/icon/x_dark.png", while day or undefined mode uses "image/icon/x.png".
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        ims = sdcard.open("image/icon/$selectedIconId.png")
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        ims = sdcard.open("image/icon/$selectedIconId"+"_dark.png")
                    }
                    else -> {
                        ims = sdcard.open("image/icon/$selectedIconId.png")
                    }
                }

                // use closes the stream once the drawable has been decoded, even if decoding
                // throws.
                var d = ims.use { Drawable.createFromStream(it, null) }
                categoryImage?.setImageDrawable(d)
                categoryImage.setImageDrawable(d)


            } catch (ex: IOException) {
                ex.printStackTrace()
                MixedUtilityHelper.getInstance().logStackTrace(ex.stackTrace, "input stream error")
            }
        }
        if (requestCode == 602 && resultCode == RESULT_OK) {
            // Request 602 returns a serialized CountingUnit, whose title is copied into the edit
            // text.
            countingUnit = data?.getSerializableExtra("CountingUnit") as CountingUnit
            countingUnitTitleEditText.setText(countingUnit.title)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * Passed to both show and hide of the progress bar.
         */
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_goods_assets)

        jalaliDateConverter = DateHelper()


        var G_DATE = DateHelper().getGregorianDate()
        val currentDate = DateConversions.toLocaleDate(G_DATE)
        val cYear = DateHelper().getPersianDate()

        DateConversions.getYear(currentDate)
        DateConversions.getMonth(currentDate)
        DateConversions.getDay(currentDate)

        DateConversions.getYear(currentDate)
        DateConversions.getMonth(currentDate)
        DateConversions.getDay(currentDate)

        // Both ends of the range are set from the same Persian date string after it passes through
        // DigitConverter.convertEn.
        fromDate = DigitConverter.convertEn(DateConversions.toLocaleDate(cYear.toString()))
        toDate = DigitConverter.convertEn(DateConversions.toLocaleDate(cYear.toString()))

        // The integer given to GoodsAssetsClickListener selects its action: 1 for the back button,
        // 2 for the add-category row.
        findViewById<ImageButton>(R.id.back)
            .setOnClickListener(GoodsAssetsClickListener(this, 1))



        timeTitle = findViewById<BoldTitleMain>(R.id.time)

        progressBar = findViewById<DilatingDotsProgressBar>(R.id.progress)

        findViewById<LinearLayout>(R.id.lnlAddCat)
            .setOnClickListener(GoodsAssetsClickListener(this, 2))

        pieChart = findViewById(R.id.pieChart)
        // Slice values become percentages of the sum of all entries.
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        pieChart.setDragDecelerationFrictionCoef(0.95f)
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        // Hole and transparent circle share a radius of 40, so the translucent ring sits entirely
        // under the hole.
        pieChart.setHoleRadius(40f)
        pieChart.setTransparentCircleRadius(40f)
        pieChart.setDrawCenterText(false)
        pieChart.setRotationAngle(50f)
        // Rotation is off but taps still highlight slices, which opens the marker attached below.
        pieChart.setRotationEnabled(false)
        pieChart.setHighlightPerTapEnabled(true)
        pieChart.setTouchEnabled(true)

        pieChart.getLegend().isEnabled = true
        // The legend is drawn as a vertical column centered on the left edge, with items laid out
        // right to left.
        pieChart.getLegend().direction = Legend.LegendDirection.RIGHT_TO_LEFT
        pieChart.getLegend().verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        pieChart.getLegend().horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        pieChart.getLegend().orientation = Legend.LegendOrientation.VERTICAL
        pieChart.getLegend().javaClass
        pieChart.getLegend().formSize = 1.0f
        pieChart.getLegend().setTextSize(12f)
        pieChart.getLegend().textColor = this.resources.getColor(
            R.color.asset_main_page_text_color,
            null
        )
        pieChart.getLegend().typeface = Typeface.createFromAsset(assets, "fonts/IRANYekanMobileMedium.ttf")
        pieChart.setEntryLabelColor(this.resources.getColor(R.color.pie_chart_entry_label_color, null))

        pieChart.setEntryLabelTextSize(10f)
        pieChart.setEntryLabelTypeface(FontHolder.typeface)
        pieChart.setDrawSliceText(false);
        val pieChartPercentFormatter = CustomMarkerViewPieChart(this)
        pieChart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color, null))

        // The CustomMarkerViewPieChart built above is the marker shown for a tapped slice.
        pieChart.setMarker(pieChartPercentFormatter)

        // Gateways are created here and passed to the view model in onResume, which the lifecycle
        // always runs after onCreate.
        goodsCategoriesGateway = GoodsCategoriesGateway(this)
        goodsGateway = GoodsGateway(this)

        recyclerView = findViewById(R.id.listGoodsCat)
        goodsAssetAdapter =  GoodsAssetsAdapter().apply {
            activity = this@GoodsAssetsActivity
            parentActivity = this@GoodsAssetsActivity
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = goodsAssetAdapter
        // Starts empty; the observer in loadCategories replaces this list on each emission.
        goodsAssetAdapter.goodsCats = mutableListOf()
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider returns the same view model instance for this activity on every
        // resume, and setGateways is called again on each one.
        goodsAssetsViewModel = ViewModelProvider(this).get(
            GoodsAssetsViewModel::class.java
        )
        goodsAssetsViewModel.setGateways(this, goodsCategoriesGateway, goodsGateway)

        progressBar.setVisibility(View.VISIBLE)
        progressBar.show(DEFAULT_FLAG)

        // updateChart runs immediately with whatever categories holds, the empty list on first
        // resume, and runs again from the observer once data arrives.
        loadCategories()
        updateChart()

        pieChart.invalidate()
    }


   /**
    * Opens a dialog whose six buttons hand codes 0 to 5 (week, day, all, year, month, custom) to
    * GoodsAssetsDialogListener together with the dialog itself.
    */
   @SuppressLint("SetTextI18n")
   fun timeFilter(view: View?) {
       val timeFilterDialog = Dialog(this)
        AppHelper(4, this).restoreLocaleSettings()
        timeFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeFilterDialog.setContentView(R.layout.time_filter_dialog);
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog content.
        timeFilterDialog.window!!.setBackgroundDrawableResource(R.color.transparent)

        val weekButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_week)
        val dayButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_day)
        val allButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_all)
        val yearButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_year)
        val monthButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_month)
        val customButton = timeFilterDialog.findViewById<Button>(R.id.timefilter_custom)

        weekButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 0))
        dayButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 1))
        allButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 2))
        yearButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 3))
        monthButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 4))
        customButton.setOnClickListener(GoodsAssetsDialogListener(this, timeFilterDialog, 5))
        timeFilterDialog.show()
    }

    fun loadCategories() {
        // Both arguments are passed as empty strings. Results arrive through goodsCategoryList rather
        // than as a return value.
        goodsAssetsViewModel.getGoodsInventory("", "")

        // toMutableList makes separate copies, so categories and the adapter's goodsCats never
        // share one list instance.
        goodsAssetsViewModel.goodsCategoryList.observe(this) { goodsCategories ->
            categories = goodsCategories.toMutableList()
            goodsAssetAdapter.goodsCats = goodsCategories.toMutableList()
            goodsAssetAdapter.notifyDataSetChanged()
            updateChart()
        }

        // The progress bar is hidden as soon as the observer is registered, not when the first
        // emission is handled.
        progressBar.setVisibility(View.GONE)
        progressBar.hide(DEFAULT_FLAG)
    }

    /**
     * Converts categories into pie entries and draws them, falling back to a single placeholder
     * slice when nothing qualifies.
     */
    fun updateChart() {
        val p_xAxis1 = ArrayList<PieEntry>()
        for (i in 0 until categories.size) {
            // Categories whose sum is exactly zero get no slice and no legend entry.
            if(categories[i].sumDayPrice == 0.0) continue
            var title = categories[i].title
            // Titles longer than 10 characters are cut to their first 10 plus "..", so "Office
            // Furniture" becomes "Office Fur..".
            if (categories[i].title.length > 10) {
                title = "${categories[i].title.substring(0, 10)}.."
            }
            pieChart.getLegend().isEnabled = true
            // The absolute value is used, so a sum of -250.0 becomes a 250 slice and adds to the
            // percentage total like a positive one.
            p_xAxis1.add(PieEntry(
                Math.abs(categories[i].sumDayPrice.toFloat()),
                title
            ))
        }

        // With no qualifying category, one 100-valued entry with an empty label fills the circle,
        // and the legend is hidden because it would list only that blank entry.
        if(p_xAxis1.size == 0) {
            p_xAxis1.add(PieEntry(100f, ""))
            drawPieChart(p_xAxis1, true)
            pieChart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color, null))
            pieChart.getLegend().isEnabled = false

        } else {
            drawPieChart(p_xAxis1, false)
        }

        pieChart.setBackgroundColor(resources.getColor(R.color.main_page_item_background_color, null))
        // The hole takes the item background color, overriding the white hole set in onCreate, so
        // it blends with the card.
        pieChart.setHoleColor(resources.getColor(R.color.main_page_item_background_color, null))
    }
}
