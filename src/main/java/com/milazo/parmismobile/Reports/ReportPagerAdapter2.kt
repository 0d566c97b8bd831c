/*
 * Supplies tab pages for two screens, chosen by which constructor was called. The chart balance
 * page gets three fragments and titles, and the assets inventory report gets two. Fragments and
 * titles are read from the owning activity, so this adapter creates none itself.
 */
package com.milazo.parmismobile.Reports

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity

class ReportPagerAdapter2 : FragmentPagerAdapter {

    private var activity2: AssetsInventoryReportActivity? = null
    private var activity3: NewChartBalancePageActivity? = null
    /**
     * 0 for the chart balance page and 1 for the inventory report; only the activity field
     * matching mode is non-null.
     */
    private val mode: Int

    /**
     * fm must not be null; behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
     */
    constructor(activity: AssetsInventoryReportActivity?, fm: FragmentManager?) : super(fm!!, 1) {
        mode = 1
        activity2 = activity
    }

    constructor(activity: NewChartBalancePageActivity?, fm: FragmentManager?) : super(fm!!, 1) {
        mode = 0
        activity3 = activity
    }

    /**
     * Returns 3 in mode 0 and 2 in mode 1, matching the positions getItem accepts.
     */
    override fun getCount(): Int {
        when (mode) {
            0 -> return 3
            else -> return 2
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (mode) {
            0 -> return activity3!!.tabTitles[position]
            else -> return activity2!!.tabTitles[position]
        }
    }

    /**
     * Positions outside getCount's range throw. In mode 1, a fragment the activity has not yet
     * built fails at !!.
     */
    override fun getItem(i: Int): Fragment {
        when (mode) {
            0 ->
                when (i) {
                    0 -> return activity3!!.resourcesFragment
                    1 -> return activity3!!.categoriesFragment
                    2 -> return activity3!!.statisticsFragment
                    else -> throw IllegalArgumentException("Invalid position: $i")
                }

            else ->
                when (i) {
                    0 ->
                        return activity2!!.priceReportFragment!!

                    1 -> return activity2!!.countReportFragment!!
                    else -> throw IllegalArgumentException("Invalid position: $i")
                }
        }
    }

}
