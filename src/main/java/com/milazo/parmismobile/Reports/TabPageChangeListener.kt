/*
 * Reacts to page changes for two screens, chosen by mode. Mode 0 makes the chart balance page
 * refresh its data, and any other mode treats the activity as the assets inventory report. Scroll
 * callbacks do nothing.
 */
package com.milazo.parmismobile.Reports

import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import androidx.viewpager.widget.ViewPager.OnPageChangeListener as PageChangeListener

internal class TabPageChangeListener(private val activity: BaseActivity, private val mode: Int) :
    PageChangeListener {


    override fun onPageSelected(position: Int) {
        when (mode) {
            // Each selected page triggers a refresh; in mode 0 the activity must be a
            // NewChartBalancePageActivity.
            0 -> (activity as NewChartBalancePageActivity).refreshOnDateChange()
            else -> {
                val inventoryActivity = activity as AssetsInventoryReportActivity
                if (inventoryActivity.tabLayout!!.selectedTabPosition != 0) {
                    inventoryActivity.tabLayout!!.selectedTabPosition
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
