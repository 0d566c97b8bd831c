/*
 * Shows the assets inventory report as a two-page pager with price and count tabs, backed by two
 * fragments. onCreate builds the tabs and pager, then asks AssetsInventoryViewModel for the goods
 * inventory and observes its LiveData through a OneArgThunk with index 8. timeFilter opens a
 * dialog of six range buttons, each handled by a ReportRangeClickListener with its own index.
 * applyTabFonts walks the tab views and sets the default typeface on their text views. It runs
 * again after the pager is attached, because attaching rebuilds the tabs.
 */
package com.milazo.parmismobile.assetmanagement.view

import theme.ThemeUtils

import app.listeners.DateHelper

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.TabPageChangeListener
import com.milazo.parmismobile.Reports.ReportPagerAdapter2
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsInventoryViewModel
import com.milazo.parmismobile.fragments.SwitchClickListener
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import app.assetmanagement.callbacks.ReportRangeClickListener
import app.assetmanagement.callbacks.LiveDataObserverAdapter2

import app.serialization.descriptors.OneArgThunk

import app.notify.AppHelper

import fonts.FontHolder

import net.simonvt.numberpicker.NumberPicker

class AssetsInventoryReportActivity : BaseActivity() {
    private  var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var countReportFragment: FragmentAssetsInventoryCountReport? = null
    var priceReportFragment: FragmentAssetsInventoryPriceReport? = null
    var assetsInventoryViewModel : AssetsInventoryViewModel?=null
    lateinit var tabTitles: Array<out String>
    lateinit   var progressBar : DilatingDotsProgressBar
    var startDayPicker: NumberPicker? = null
    var firstNumberPicker: NumberPicker? = null
    var secondNumberPicker: NumberPicker? = null
    var thirdNumberPicker: NumberPicker? = null
    var fourthNumberPicker: NumberPicker? = null
    var fifthNumberPicker: NumberPicker? = null

    lateinit var  jalaliDate: DateHelper
    /**
     * Both start empty; nothing in this activity assigns them.
     */
    var startDate: String = ""
    var  endDate: String = ""
    val items: ArrayList<Any> = ArrayList()
      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asset_invetory_report)
        jalaliDate = DateHelper()
        progressBar = findViewById<DilatingDotsProgressBar>(R.id.progress)
        findViewById<AppCompatImageButton>(R.id.back)
            .setOnClickListener(SwitchClickListener(this, 12))
        viewPager = this.findViewById(R.id.pager)
        tabLayout = this.findViewById(R.id.tab)
       // These hand-made tabs are removed when setupWithViewPager repopulates the TabLayout from
       // the pager adapter further down.
       var tab =(tabLayout)!!.newTab()
        tab.setText(this.getString(R.string.price_inventory))
        tabLayout!!.addTab(tab)
     var tab2 =(tabLayout)!!.newTab()
        tab2.setText(this.getString(R.string.count_inventory))
        tabLayout!!.addTab(tab2)

        // Same order as the tabs above: price first, then count.
        tabTitles =
            arrayOf(getString(R.string.price_inventory), getString(R.string.count_inventory))
        (viewPager)!!.offscreenPageLimit = 2
        tabLayout!!.setBackgroundColor(ThemeUtils.getThemeColor(this))
        applyTabFonts()
        countReportFragment = FragmentAssetsInventoryCountReport()
        // The price fragment gets an empty arguments Bundle; the count fragment gets none.
        priceReportFragment = FragmentAssetsInventoryPriceReport().also { it.arguments = Bundle() }
        val pagerAdapter = ReportPagerAdapter2(this, supportFragmentManager)
        (viewPager)!!.setAdapter(pagerAdapter)
        (viewPager)!!.setCurrentItem(2)
            (tabLayout!!.setupWithViewPager(viewPager))
            // Needed a second time because setupWithViewPager replaced the tab views that the
            // first call styled.
            applyTabFonts()
        (viewPager)!!.addOnPageChangeListener(TabPageChangeListener(this, 1))
        assetsInventoryViewModel = ViewModelProvider(this).get(AssetsInventoryViewModel::class.java)
        // dbContext must be set before getGoodsInventory, which is called right after.
        assetsInventoryViewModel!!.dbContext = DBContext(this)
        assetsInventoryViewModel!!.getGoodsInventory("", "")
        progressBar!!.visibility = View.VISIBLE
        progressBar!!.show(0)
        (assetsInventoryViewModel)!!.goodsInventory.observe(this, LiveDataObserverAdapter2(
            OneArgThunk(this, 8), 0))

    }

    fun timeFilter(v: View) {
        val dialog = Dialog(this)
        AppHelper(4,this).restoreLocaleSettings()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.time_filter_dialog)
        val window = dialog.window
        // The transparent window background lets only the dialog layout's own drawing show.
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val tfall = dialog.findViewById<View>(R.id.timefilter_all) as Button
        val tfyear = dialog.findViewById<View>(R.id.timefilter_year) as Button
        val tfmonth = dialog.findViewById<View>(R.id.timefilter_month) as Button
        val tfweek = dialog.findViewById<View>(R.id.timefilter_week) as Button
        val customstartend = dialog.findViewById<View>(R.id.timefilter_custom) as Button
        val tfday = dialog.findViewById<View>(R.id.timefilter_day) as Button

        // Each listener receives the dialog and an index: week 0, day 1, all 2, year 3, month 4,
        // custom 5. This order differs from the order in which the buttons are looked up.
        tfweek.setOnClickListener(ReportRangeClickListener(this, dialog, 0))
        tfday.setOnClickListener(ReportRangeClickListener(this,dialog,1))
        tfall.setOnClickListener(ReportRangeClickListener(this,dialog,2))
        tfyear.setOnClickListener(ReportRangeClickListener(this,dialog,3))
        tfmonth.setOnClickListener(ReportRangeClickListener(this,dialog,4))
        customstartend.setOnClickListener(ReportRangeClickListener(this,dialog, 5
        ))
        dialog.show()
    }
    /**
     * Sets the font of the text views of each tab in the tab layout.
     */

    fun  applyTabFonts() {
        // Child 0 of the TabLayout is the strip that holds one view per tab. Only the TextViews
        // that are direct children of each tab view are changed, so deeper text views keep their
        // font, and a layout with no tabs is left as it is.
        val vg = tabLayout!!.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(FontHolder.defaultTypeface, Typeface.NORMAL)
                }
            }
        }
    }


}
