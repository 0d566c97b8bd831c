/*
 * Feeds a ViewPager2 from a list of ready fragments supplied by the caller: the page count is the
 * list size, and page n returns element n.
 */
package com.milazo.parmismobile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ItemsPagerAdapter(activity: FragmentActivity, val items: MutableList<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position]

}
