/*
 * Sets up an assets turnover report. The user picks a goods item in GoodsActivity, and a date
 * range is shown that starts and ends on the current date. onCreate binds the views and hands
 * clicks on the time title, the back button and the footer to AssetsTurnoverClickListener with
 * codes 0, 1 and 2. It then fills startDate and endDate and writes them into the title.
 * goodsSelector and onActivityResult share request code 801 to bring the chosen Goods back. Other
 * code reads the dates through the JVM names startDateValue and endDateValue.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.listeners.DateHelper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.Goods
import net.simonvt.numberpicker.NumberPicker
import digits.DigitConverter
import app.assetmanagement.callbacks.AssetsTurnoverClickListener

class AssetsTurnoverReportActivity : BaseActivity() {

    var startYearPicker: NumberPicker? = null
    var startMonthPicker: NumberPicker? = null
    var startDayPicker: NumberPicker? = null
    var endYearPicker: NumberPicker? = null
    var endMonthPicker: NumberPicker? = null
    var endDayPicker: NumberPicker? = null
    lateinit var startDate: String
    lateinit var endDate: String
    lateinit var timeTitle: BoldTitleMain
    lateinit var goodsSelectorButton: EditTextTextInputLayout
    lateinit var showPriceCheckBox: CheckBox
    lateinit var showCostCheckBox: CheckBox
    /**
     * Holds a default-constructed Goods until a selection comes back, so it is never null.
     */
    var selectedGoods = Goods()


    /**
     * The view argument is not read. Request code 801 must match the check in onActivityResult, or
     * the returned Goods is ignored.
     */
    public fun goodsSelector(view: View) {
        val intent = Intent(this, GoodsActivity::class.java)
        intent.putExtra("get_data", true)
        startActivityForResult(intent, 801)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 801 && resultCode == RESULT_OK) {
            // The cast needs the result to carry a Goods under "Goods". A null data or a missing
            // extra makes the cast to non-null Goods throw.
            selectedGoods = data?.getSerializableExtra("Goods") as Goods
            goodsSelectorButton.setText(selectedGoods.title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asset_turnover_report)
        timeTitle = findViewById(R.id.time)
        timeTitle.setOnClickListener(AssetsTurnoverClickListener(this, 0))
        goodsSelectorButton = findViewById<EditTextTextInputLayout>(R.id.report_accselector_btn) as EditTextTextInputLayout
        showPriceCheckBox = findViewById(R.id.show_price)
        showCostCheckBox = findViewById(R.id.show_cost)
        findViewById<AppCompatImageButton>(R.id.back).setOnClickListener(AssetsTurnoverClickListener(this, 1))
        findViewById<LinearLayout>(R.id.footer).setOnClickListener(AssetsTurnoverClickListener(this, 2))
        // currentDateGregorian is only read by the calls below. The dates for the screen come from
        // the Persian current date on the next line.
        val currentDateGregorian = DateConversions.toLocaleDate(DateHelper().getCurrentDate())
        val currentDate = DateHelper().getCurrentPersianDate()
        // Return values of these calls are not used
        DateConversions.getYear(currentDateGregorian)
        DateConversions.getMonth(currentDateGregorian)
        DateConversions.getDay(currentDateGregorian)
        DateConversions.getYear(currentDateGregorian)
        DateConversions.getMonth(currentDateGregorian)
        DateConversions.getDay(currentDateGregorian)
        // Start and end both come from the same current date, so the initial range covers a single
        // day.
        startDate = DigitConverter.convert(currentDate.toString())
        endDate = DigitConverter.convert(currentDate.toString())
        // The title shows "start - end", with each date passed through
        // DateConversions.toLocaleDate.
        timeTitle.setText((DateConversions.toLocaleDate(startDate) + " - " + DateConversions.toLocaleDate(endDate)))
    }

    @JvmName("endDateValue") fun getEndDate() =endDate

    @JvmName("startDateValue") fun getStartDate() =startDate
}
