/*
 * Shows the onboarding pager with skip, login and register buttons. initViews picks three pages
 * from the stored country and hosts each in an OnboardingFragment inside a ViewPager2. It also
 * builds one indicator dot per page and starts an auto-slide coroutine. Every page change, by
 * swipe or by the coroutine, reaches updateIndicator through onPageSelected, so the dots follow
 * the current page. The lifecycle hooks stop the loop on pause and stop and restart it on resume,
 * and autoSlideStopped set to true keeps startAutoSlide from launching at all.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.crashlytics.internal.common.SmallCallbacks
import com.google.gson.Gson
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.OnboardingItem
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.ItemsPagerAdapter
import com.milazo.parmismobile.base.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.notify.AppHelper

class FragmentLoginOrRegister : BaseFragment() {

    lateinit var preferences: SharedPreferences
    lateinit var viewPager: ViewPager2
    lateinit var items: List<OnboardingItem>
    lateinit var indicatorLayout: LinearLayout
    /**
     * Holds the running slide loop. Each start or pause cancels the previous job, so at most one
     * loop advances the pager.
     */
    var autoSlideJob: Job? = null
    /**
     * When true, startAutoSlide returns at once and a running loop stops turning pages.
     * autoSlideActive, by contrast, only ends the current loop and is set back to true on the next
     * start.
     */
    var autoSlideStopped = false
    var autoSlideActive = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The !! throws NullPointerException if the fragment is not attached. The skip button's
        // listener writes through this field, so it must be set before that button is pressed.
        preferences = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!

        return root
    }
    override fun onPause() {
        super.onPause()
        autoSlideJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        autoSlideJob?.cancel()
        autoSlideActive = false
    }

    override fun onResume() {
        super.onResume()
        if (!autoSlideStopped) {
            startAutoSlide()
        }
    }
    override fun getLayoutResId(): Int = R.layout.activity_login_or_singup_new

    override fun initViews() {

        root.findViewById<TextView>(R.id.btn_skip).setOnClickListener(LoginOrRegisterClickListener(this, 0))
        root.findViewById<Button>(R.id.btn_login).setOnClickListener(LoginOrRegisterClickListener(this, 1))
        root.findViewById<Button>(R.id.btn_register).setOnClickListener(LoginOrRegisterClickListener(this, 2))

        viewPager = root.findViewById(R.id.viewPager)
        indicatorLayout = root.findViewById(R.id.indicatorLayout)
        val countryCart = context!!.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val countryJson = countryCart.getString("country_object", "")

        // A missing, empty or malformed country_object all give null, because parse errors are
        // caught rather than thrown.
        val country = if (!countryJson.isNullOrEmpty()) {
            try {
                Gson().fromJson(countryJson, Country::class.java)
            } catch (e: Exception) {
                null
            }
        } else null

        // Only a parsed country whose iso3 is not IRN gets ic_onboarding_3 as the third image. No
        // stored country, a parse failure or iso3 IRN each give ic_onboarding_4. Both lists use
        // the text4 title and description for that page, and their first two pages are the same.
        items = if (country != null && country.iso3 != "IRN") {

            listOf(
                OnboardingItem(
                    R.drawable.ic_onboarding_1,
                    getString(R.string.onboarding_text1_title),
                    getString(R.string.onboarding_text1_desc)
                ),
                OnboardingItem(
                    R.drawable.ic_onboarding_2,
                    getString(R.string.onboarding_text2_title),
                    getString(R.string.onboarding_text2_desc)
                ),
                OnboardingItem(
                    R.drawable.ic_onboarding_3,
                    getString(R.string.onboarding_text4_title),
                    getString(R.string.onboarding_text4_desc)
                )
            )
        } else {

            listOf(
                OnboardingItem(
                    R.drawable.ic_onboarding_1,
                    getString(R.string.onboarding_text1_title),
                    getString(R.string.onboarding_text1_desc)
                ),
                OnboardingItem(
                    R.drawable.ic_onboarding_2,
                    getString(R.string.onboarding_text2_title),
                    getString(R.string.onboarding_text2_desc)
                ),
                OnboardingItem(
                    R.drawable.ic_onboarding_4,
                    getString(R.string.onboarding_text4_title),
                    getString(R.string.onboarding_text4_desc)
                )
            )
        }
        // One OnboardingFragment a page; each reads its item from the "item" argument.
        val pages: MutableList<androidx.fragment.app.Fragment> = items.map { item ->
            com.milazo.parmismobile.firstSetUp.OnboardingFragment().apply {
                arguments = Bundle().apply { putSerializable("item", item) }
            }
        }.toMutableList()
        val adapter = ItemsPagerAdapter(activity!!, pages)
        viewPager.adapter = adapter
        viewPager.setPageTransformer(SmallCallbacks(11))

        try {
            setPagerScrollDuration(viewPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })

        val count = items.size

        indicatorLayout.removeAllViews()
        for (i in 0 until count) {
            val image = ImageView(context).apply {
                setImageDrawable(resources.getDrawable(R.drawable.indicator_inactive))
                // Each dot is 8 dp square with 4 dp of margin on each side, converted to pixels by
                // density. At density 2.0 that is 16 px with 8 px margins, and toInt truncates any
                // fraction.
                val size = (8 * resources.displayMetrics.density).toInt()
                val margin = (4 * resources.displayMetrics.density).toInt()
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    setMargins(margin, 0, margin, 0)
                }
            }
            indicatorLayout.addView(image)
        }
        updateIndicator(0)

        viewPager.setUserInputEnabled(true)

        viewPager.setNestedScrollingEnabled(true)

        // The loop starts here as well as in onResume. The second start cancels this job first, so
        // only one loop remains.
        startAutoSlide()

        val headerArrow = root.findViewById<ImageView>(R.id.image_header_right)
        if (AppHelper.localeCode != "en") {
            // mirror the header arrow for non-English locales
            headerArrow.rotationY = 180f
        }

    }

    /**
     * Each pass waits 4000 ms, then moves to (current + 1) % items.size, so with three pages the
     * order is 0, 1, 2, 0. The loop runs in lifecycleScope and ends when it is cancelled or when
     * autoSlideActive turns false. It reads viewPager and items, so initViews must have assigned
     * them before the first delay ends.
     */
    fun startAutoSlide() {
        if (autoSlideStopped) return
        autoSlideJob?.cancel()
        autoSlideActive = true
        autoSlideJob = lifecycleScope.launch {
            while (isActive && autoSlideActive) {
                delay(4000)
                if (!autoSlideStopped) {
                    viewPager.currentItem = (viewPager.currentItem + 1) % items.size
                }
            }
        }
    }

    /**
     * Sets indicator_active on the dot at position and indicator_inactive on every other dot. A
     * position with no matching dot leaves all dots inactive.
     */
    fun updateIndicator(position: Int) {
        for (i in 0 until indicatorLayout.childCount) {
            val imageView = indicatorLayout.getChildAt(i) as ImageView
            imageView.setImageDrawable(
                resources.getDrawable(
                    if (i == position) R.drawable.indicator_active
                    else R.drawable.indicator_inactive
                )
            )
        }
    }

    companion object {

        /**
         * Uses reflection on the RecyclerView that is ViewPager2's first child: it reads the
         * private mViewFlinger object and sets that object's mDuration field to 600. Any failure,
         * such as a missing field or another child type, is printed and ignored. Because the write
         * is the last step, a failure leaves the scrolling unchanged.
         */
        fun setPagerScrollDuration(viewPager: ViewPager2) {
            try {
                val recyclerView = viewPager.getChildAt(0) as RecyclerView
                val scrollerField = RecyclerView::class.java.getDeclaredField("mViewFlinger")
                scrollerField.isAccessible = true
                val scroller = scrollerField.get(recyclerView)

                val scrollDurationField = scroller.javaClass.getDeclaredField("mDuration")
                scrollDurationField.isAccessible = true
                scrollDurationField.set(scroller, 600)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
