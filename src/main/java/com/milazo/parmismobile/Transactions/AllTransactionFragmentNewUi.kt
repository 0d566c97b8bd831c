/*
 * Shows transactions in four ViewPager tabs (transfers, receipts, payments, all), with a toolbar
 * that switches between a title and a search box and swaps the filter icon. Each tab is an
 * AllTransactionsSubFragmentNewUi in subFragments, found by currentPosition, and keeps its own
 * StatusAllTransaction and filter. onActivityResult, filtering and search work on the tab at
 * currentPosition. Filters run through FilterTransactionsTask, and searches run
 * TransactionSearchRunnable on a single-thread executor, or on the main handler when the executor
 * refuses them. The companion object holds state that outlives any one instance, so a filter saved
 * on one tab can be reapplied to another when a screen returns.
 */
package com.milazo.parmismobile.Transactions

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.notify.AppHelper
import app.color.AppHelper as FiscalYearHelper
import app.cheq.listeners.EditorActionListener
import app.cheq.listeners.VisibilityAnimationListener
import app.transactions.listeners.FilterTransactionsTask
import app.transactions.listeners.SubFragmentListUpdater
import app.transactions.listeners.ToolbarActionListener
import app.transactions.listeners.TransactionPagerAdapter
import app.transactions.listeners.TransactionSearchRunnable
import theme.ThemeUtils
import fonts.FontHolder

import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Helper.Theme.RelativeTheme
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.GetInformationActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.TagGateway
import com.milazo.parmismobile.Model.ModelFilterTransaction
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.fragments.BottomSheetAddTransaction
import com.milazo.parmismobile.fragments.TransactionSheetActions
import com.viewpagerindicator.TabPageIndicator

import java.text.DecimalFormat
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * Also listens to its own pager, so that switching tabs can end selection mode, fix the filter
 * icon and leave search.
 */
class AllTransactionFragmentNewUi : Fragment(), ViewPager.OnPageChangeListener {
    lateinit var tabIndicator: TabPageIndicator
    lateinit var viewPager: ViewPager
    lateinit var titleText: TextView
    lateinit var addButton: ImageView
    lateinit var cancelIcon: ImageView
    lateinit var searchIcon: ImageView
    lateinit var menuButton: ImageView
    lateinit var searchBox: EditText
    lateinit var trashIcon: FontAwesome

    lateinit var tabTitles: Array<String>
    lateinit var filterIcon: AppCompatImageView
    /**
     * Rebuilt in onCreateView with one entry per tab, index 0 to 3 in the same order as tabTitles.
     */
    var subFragments = ArrayList<AllTransactionsSubFragmentNewUi>()
    /**
     * Lists stored per tab index; goHome puts a tab's stored list back when it leaves search.
     * onCreateView empties it.
     */
    var selectedItemsByTab = HashMap<Int, List<Transaction>>()
    lateinit var collapseIcon: ImageView
    /**
     * Index into subFragments used by currentSubFragment; it starts at 3, the same tab the
     * indicator opens on.
     */
    var currentPosition = 3

    /**
     * Set by searchOpen and cleared by goHome; goHome undoes nothing while it is false.
     */
    var searchMode = false
    /**
     * True between onCreateView or onResume and the next onPause or onDestroy; performSearch does
     * nothing while it is false.
     */
    var isActive: Boolean = true
    /**
     * A single worker thread, so searches run one at a time in the order they were submitted.
     */
    val executor = Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    private val df = DecimalFormat(" ###,###.## ")

    /**
     * Mode of a single tab. The two FILTER values show the unfilter icon, NORMAL shows the filter
     * icon, and SEARCH is left by goHome when the pager's scroll state changes.
     */
    enum class StatusAllTransaction {
        NORMAL,
        SEARCH,
        FILTER_SIMPLE,
        FILTER_ADVANCE
    }

    /**
     * Result codes are compared as plain numbers; any code other than 11, 1 or 120 is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 11 brings a new advanced filter; it is applied to the current tab and also saved in
        // the companion for other tabs.
        if (resultCode == 11) {
            // A missing or null extra leaves everything unchanged.
            val filter = data?.getSerializableExtra("filter") as ModelFilterTransaction?
            if (filter != null) {
                currentSubFragment().status = StatusAllTransaction.FILTER_ADVANCE
                currentSubFragment().filter = filter
                savedStatus = StatusAllTransaction.FILTER_ADVANCE
                savedFilter = filter
                filterIcon?.setImageResource(R.drawable.icon_unfilter)
                applyAdvancedFilter(filter)
            }
        } else if (resultCode == 1 || resultCode == 120) {
            // Codes 1 and 120 reapply whatever filter should be in force after the other screen
            // closes.
            Log.e("", "" + resultCode)
            val currentSub = currentSubFragment()
            val status: StatusAllTransaction
            val filter: ModelFilterTransaction
            // The tab's own filter wins; if the tab is NORMAL or SEARCH, the saved companion
            // filter is used. Example: tab NORMAL and savedStatus FILTER_ADVANCE makes the tab
            // FILTER_ADVANCE with savedFilter.
            if (currentSub.status == StatusAllTransaction.FILTER_ADVANCE || 
                currentSub.status == StatusAllTransaction.FILTER_SIMPLE){
                status = currentSub.status
                filter = currentSub.filter
            }else{
                status = savedStatus
                filter = savedFilter
            }
            when (status) {
                StatusAllTransaction.FILTER_ADVANCE -> {
                    currentSub.status = StatusAllTransaction.FILTER_ADVANCE
                    currentSub.filter = filter
                    applyAdvancedFilter(filter)
                }

                StatusAllTransaction.FILTER_SIMPLE -> {
                    currentSub.status = StatusAllTransaction.FILTER_SIMPLE
                    currentSub.filter = filter
                    applySimpleFilter(filter)
                }

                else -> {
                    // Covers NORMAL and SEARCH, whether they come from the tab or from
                    // savedStatus; the list is simply reloaded.
                    currentSub.reloadData()
                }
            }

            // آپدیت آیکون‌ها
            if (currentSubFragment().status == StatusAllTransaction.FILTER_SIMPLE ||
                currentSubFragment().status == StatusAllTransaction.FILTER_ADVANCE
            ) {
                // Decided from the tab's status after the branch above, so it matches the filter
                // just applied.
                filterIcon?.setImageResource(R.drawable.icon_unfilter)
            } else {
                filterIcon?.setImageResource(R.drawable.icon_filter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores the saved locale before inflating, so strings and layout follow it.
        if (context != null) {
            AppHelper(4, requireContext()).restoreLocaleSettings()
        }
        rootView = inflater.inflate(R.layout.fragment_all_transaction_new_ui, container, false)
        isActive = true

        // Initialize layout components
        val tagGateway = TagGateway(requireContext())
        // Both collections are rebuilt here, so a recreated view starts with no stored lists and
        // four new tabs.
        selectedItemsByTab = HashMap()
        filterIcon = rootView.findViewById<AppCompatImageView>(R.id.filter)
        val optionsMenuButton = rootView.findViewById<RelativeTheme>(R.id.menu)
        cancelIcon = rootView.findViewById(R.id.iconCancel)
        searchBox = rootView.findViewById(R.id.searchbox)
        viewSwitcher = rootView.findViewById(R.id.relativeLayout1)
        viewPager = rootView.findViewById(R.id.pager)
        menuButton = rootView.findViewById(R.id.imageButton4)
        addButton = rootView.findViewById(R.id.imageButton7)
        titleText = rootView.findViewById(R.id.income_page_title_tv1)
        tabIndicator = rootView.findViewById(R.id.indicator)
        val mainContent = rootView.findViewById<LinearLayout>(R.id.ll)
        searchIcon = rootView.findViewById(R.id.iconSearch)
        val topBar = rootView.findViewById<RelativeLayout>(R.id.rl3)
        subFragments = ArrayList()
        collapseIcon = rootView.findViewById(R.id.imageButtonCollapse)
        trashIcon = rootView.findViewById(R.id.trash)

        // currentStatus lives in the companion, so the icon reflects the last instance's state
        // until onDestroy sets it back to NORMAL.
        if (currentStatus == StatusAllTransaction.NORMAL) {
            filterIcon?.setImageResource(R.drawable.icon_filter)
        } else {
            filterIcon?.setImageResource(R.drawable.icon_unfilter)
        }
        collapseIcon.tag = "0"
        collapseIcon.setOnClickListener(ToolbarActionListener(this, 6))
        filterIcon.setOnClickListener(ToolbarActionListener(this, 2))
        cancelIcon.setOnClickListener(ToolbarActionListener(this, 3))
        searchIcon.setOnClickListener(ToolbarActionListener(this, 4))

        // Handles the keyboard action of the search box.
        searchBox?.setOnEditorActionListener(EditorActionListener(this, 3))
        addButton.setOnClickListener(ToolbarActionListener(this, 5))
        tabTitles = arrayOf(
            getString(R.string.treansfers),
            getString(R.string.receipts),
            getString(R.string.payments),
            getString(R.string.all)
        )
        // One sub-fragment per title, each given its own tab index.
        for (i in 0..3) {
            subFragments.add(AllTransactionsSubFragmentNewUi(i))
        }
        // Must come after subFragments is filled, since the adapter is built from this fragment.
        viewPager.adapter = TransactionPagerAdapter(this, childFragmentManager, 0)
        viewSwitcher.setBackgroundColor(ThemeUtils.getBackgroundColor(context))
        // Runs before any tab view exists, so its adapter null check matters here.
        resetToolbar()
        // Default is the all tab; the intent extra below can change it.
        currentTab = 3
        val prefs = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)

        var savedTextSize = 14
        // The value read here is passed to setTabTextSize as is.
        try {
            savedTextSize = prefs.getInt("fontSize", -1)
        } catch (e: Exception) {
        }
        tabIndicator.setTabTextSize(savedTextSize)
        tabIndicator.setTabTypeFace(FontHolder.typeface)
        // Must follow setting the adapter on the pager, which the indicator reads its tabs from.
        tabIndicator.setViewPager(viewPager)
        tabIndicator.setCurrentItem(3)
        tabIndicator.setOnPageChangeListener(this)
        tabIndicator.setBackgroundColor(ThemeUtils.getBackgroundColor(context))

        val dBcontext = DBContext(requireContext())
        // An extra "tab" of "income", "outcome" or "transfer" opens tab 1, 2 or 0; any other value
        // keeps tab 3. Only the indicator and currentTab are set here, not currentPosition.
        if (requireActivity().intent.hasExtra("tab")) {
            if (requireActivity().intent.extras!!.getString("tab") == "income") {
                tabIndicator.setCurrentItem(1)
                currentTab = 1
            } else if (requireActivity().intent.extras!!.getString("tab") == "outcome") {
                tabIndicator.setCurrentItem(2)
                currentTab = 2
            } else if (requireActivity().intent.extras!!.getString("tab") == "transfer") {
                tabIndicator.setCurrentItem(0)
                currentTab = 0
            }
        }

        trashIcon.setOnClickListener(ToolbarActionListener(this, 1))
        return rootView
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    /**
     * Runs the filter task with the listener that updates the tab's list; it differs from
     * applySimpleFilter only in the mode number passed to both objects.
     */
    fun applyAdvancedFilter(filter: ModelFilterTransaction) {
        val filterListener = SubFragmentListUpdater(this, 0)
        FilterTransactionsTask(this, filterListener, filter, 0).execute()
    }

    fun applySimpleFilter(filter: ModelFilterTransaction) {
        val filterListener = SubFragmentListUpdater(this, 1)
        FilterTransactionsTask(this, filterListener, filter, 1).execute()
    }

    /**
     * currentSubFragment still points at the tab being left here, so its selection mode is ended
     * before currentPosition moves.
     */
    override fun onPageSelected(position: Int) {
        val adapter = currentSubFragment().adapter
        if (adapter != null && adapter.selectionMode) {
            adapter.selectionMode = false
            resetToolbar()
        }
        // Both are updated: currentPosition picks the sub-fragment and currentTab picks the type
        // for addNewTransaction.
        currentPosition = position
        currentTab = position
        val stringBuilder = StringBuilder()
        // Logs every tab's status, e.g. "NORMAL - NORMAL - FILTER_SIMPLE - NORMAL - ".
        for (subFragment in subFragments) {
            stringBuilder.append(subFragment.status.toString() + " - ")
        }
        Log.e("logAllSatus", stringBuilder.toString())
    }

    /**
     * Runs on each scroll state change, so the icon and search state follow the tab now at
     * currentPosition.
     */
    override fun onPageScrollStateChanged(state: Int) {
        refreshTrashCount()

        if (currentSubFragment().status == StatusAllTransaction.FILTER_SIMPLE ||
            currentSubFragment().status == StatusAllTransaction.FILTER_ADVANCE
        ) {
            filterIcon.setImageResource(R.drawable.icon_unfilter)
        } else {
            filterIcon.setImageResource(R.drawable.icon_filter)
        }
        // A tab left in SEARCH is returned to NORMAL through goHome, which also restores the
        // toolbar.
        if (subFragments[currentPosition].status == StatusAllTransaction.SEARCH) {
            goHome(filterIcon)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Reads the size only while the current tab is NORMAL and its list is not null.
     */
    fun refreshTrashCount() {
        if (currentSubFragment() != null &&
            currentSubFragment().transactions != null &&
            currentSubFragment().status == StatusAllTransaction.NORMAL
        ) {
            val size = currentSubFragment().transactions.size
        }
    }

    /**
     * Puts the toolbar back to its normal look and clears any selection in the current tab.
     */
    fun resetToolbar() {
        menuButton.visibility = View.VISIBLE
        menuButton.setOnClickListener(ToolbarActionListener(this, 0))
        menuButton.setImageResource(R.drawable.toolbarbtn_selector)

        addButton.visibility = View.VISIBLE
        trashIcon.visibility = View.GONE

        // The menu button ends with ic_menu_svg, since this later setImageResource replaces the
        // selector set above.
        titleText.text = resources.getString(R.string.transactions)
        menuButton.setImageResource(R.drawable.ic_menu_svg)
        filterIcon.visibility = View.VISIBLE
        // Clear the selection in the current tab's adapter
        val currentFragment = currentSubFragment()
        val adapter = currentFragment.adapter
        // The adapter is null until the tab has built its list, as during onCreateView.
        if (adapter != null) {
            adapter.selectedCount = 0
            for (transaction in adapter.transactions) {
                (transaction as Transaction).isSelect = false
            }
        }
    }

    /**
     * Checks the active fiscal year before opening any add screen.
     */
    fun addNewTransaction(view: View) {
        val sharedPreferences =
            requireActivity().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // resolveFiscalYear returns null when there is no active year, which stops here with a
        // message.
        val activeFiscalYear: FiscalYearObject? = FiscalYearHelper(
            27,
            FiscalYearsGateway(requireContext()),
            requireContext()
        ).resolveFiscalYear(0, sharedPreferences)

        if (activeFiscalYear == null) {
            DialogHelper.showMessage(
                requireContext(),
                "",
                getString(R.string.error_fiscal_year_not_active)
            )
            return
        }
        // A year with status 3 gets the review-mode message and nothing is opened.
        if (activeFiscalYear.status == 3) {
            DialogHelper.showMessage(
                requireContext(),
                "",
                getString(R.string.error_add_transaction_review_mode)
            )
            return
        }

        // This uses currentTab, which onPageSelected keeps at the page shown. Tab 3 asks for the
        // type through a bottom sheet, and any other value does nothing.
        when (currentTab) {
            // Each branch sets "caller" to the AllTransactions class name plus a type suffix.
            0 -> {
                val intent = Intent(requireContext(), AddTransfer::class.java)
                intent.putExtra(
                    "caller",
                    AllTransactions::class.java.name + "transfer"
                )
                intent.putExtra("transfer", true)
                startActivity(intent)
            }

            1 -> {
                val intent2 = Intent(requireContext(), AddTransaction::class.java)
                intent2.putExtra(
                    "caller",
                    AllTransactions::class.java.name + "income"
                )
                startActivity(intent2)
            }

            2 -> {
                val intent3 = Intent(requireContext(), AddOutcomeTransaction::class.java)
                intent3.putExtra(
                    "caller",
                    AllTransactions::class.java.name + "outcome"
                )
                startActivity(intent3)
            }

            // The sheet's three actions open income, outcome and transfer screens, matching tabs
            // 1, 2 and 0 above.
            3 -> { // tab All

                val type = BottomSheetAddTransaction(object : TransactionSheetActions {

                    override fun onPrimaryAction() {
                        val intent2 = Intent(requireContext(), AddTransaction::class.java)
                        intent2.putExtra(
                            "caller",
                            AllTransactions::class.java.name + "income"
                        )
                        startActivity(intent2)
                    }

                    override fun onSecondaryAction() {
                        val intent3 = Intent(requireContext(), AddOutcomeTransaction::class.java)
                        intent3.putExtra(
                            "caller",
                            AllTransactions::class.java.name + "outcome"
                        )
                        startActivity(intent3)
                    }

                    override fun onTertiaryAction() {
                        val intent = Intent(requireContext(), AddTransfer::class.java)
                        intent.putExtra(
                            "caller",
                            AllTransactions::class.java.name + "transfer"
                        )
                        intent.putExtra("transfer", true)
                        startActivity(intent)
                    }
                } )
                type.show(requireActivity().supportFragmentManager, "")
            }
            else -> {}
        }

    }

    /**
     * Starts a search on the current tab with the text in the search box.
     */
    fun performSearch() {
        // Leaves early when paused or detached, since the steps below need a context and the tab.
        if (!isActive || context == null || activity == null) return

        val query = searchBox?.getText().toString()
        // An empty query changes no state.
        if (query.isEmpty()) return

        // Sets both the shared status and the tab's status before the work starts.
        currentStatus = StatusAllTransaction.SEARCH
        currentSubFragment().status = StatusAllTransaction.SEARCH
        // The list stays hidden until the search result arrives; the fallback paths show it
        // straight away.
        currentSubFragment().hideList()

        // After onDestroy calls shutdownNow the executor refuses new tasks, which leads to the
        // else branch.
        if (executor != null && !executor.isShutdown && !executor.isTerminated) {
            try {
                executor.execute(TransactionSearchRunnable(this, query, 0))
            } catch (e: RejectedExecutionException) {
                Log.e("AllTransactionFragment", "RejectedExecutionException in search", e)
                // اگر executor reject کرد، مستقیماً رابط کاربری رو بروزرسانی کن
                currentSubFragment().showList()
                // A refused task is run instead on the main thread with mode 1.
                mainHandler.post(TransactionSearchRunnable(this, query, 1))
            }
        } else {
            // اگر executor در دسترس نبود، مستقیماً رابط کاربری رو بروزرسانی کن
            currentSubFragment().showList()
            mainHandler.post(TransactionSearchRunnable(this, query, 1))
        }
    }

    /**
     * Throws if currentPosition is outside 0 to 3 or subFragments is still empty.
     */
    fun currentSubFragment(): AllTransactionsSubFragmentNewUi {
        return subFragments[currentPosition]
    }

    /**
     * Tabs 0, 1 and 2 each set exactly one of the three type flags; any other index, such as 3,
     * leaves the filter unchanged.
     */
    fun setTransactionTypeFilter(filter: ModelFilterTransaction, tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                filter.enteqal = true
                filter.dariafti = false
                filter.pardakhti = false
            }

            1 -> {
                filter.enteqal = false
                filter.dariafti = true
                filter.pardakhti = false
            }

            2 -> {
                filter.enteqal = false
                filter.dariafti = false
                filter.pardakhti = true
            }
        }
    }

    lateinit var rootView: View

    /**
     * Only the current tab is reset; other tabs keep their status and filter.
     */
    fun clearFilter() {
        // پاک کردن فیلتر فعلی و ریست به وضعیت اولیه
        currentSubFragment().status = StatusAllTransaction.NORMAL
        // بازگرداندن لیست قبلی
        currentSubFragment().reloadData()
        // ریست کردن فیلتر پیشرفته به حالت پیش‌فرض
        val defaultFilter = createDefaultFilter()
        // Each createDefaultFilter call builds a new object, so the tab and savedFilter never
        // share an instance.
        currentSubFragment().filter = defaultFilter
        // Reset so that codes 1 and 120 in onActivityResult no longer reapply the old saved
        // filter.
        savedStatus = StatusAllTransaction.NORMAL
        savedFilter = createDefaultFilter()

        // به‌روزرسانی آیکون‌ها
        filterIcon?.setImageResource(R.drawable.icon_filter)
    }

    /**
     * Static state shared by all instances and kept after a fragment is destroyed.
     */
    companion object {
        /**
         * Set in onCreateView; it switches between the title view and the search box.
         */
        lateinit var viewSwitcher: ViewSwitcher
        /**
         * Set to SEARCH by performSearch and back to NORMAL in onDestroy; onCreateView picks the
         * filter icon from it.
         */
        var currentStatus = StatusAllTransaction.NORMAL
        /**
         * With savedFilter, the fallback onActivityResult uses for tabs that are NORMAL or in
         * SEARCH.
         */
        var savedStatus = StatusAllTransaction.NORMAL
        var savedFilter = createDefaultFilter()
        /**
         * Read by addNewTransaction; set by onPageSelected and onCreateView.
         */
        var currentTab = 3

        /**
         * A filter with all three type flags set to true.
         */
        fun createDefaultFilter(): ModelFilterTransaction {
            return ModelFilterTransaction(true, true, "", "").apply {
                enteqal = true
                dariafti = true
                pardakhti = true
            }
        }
    }


    /**
     * Leaves search mode and undoes what searchOpen changed.
     */
    fun goHome(v: View?) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden even when not in search mode.
        imm.hideSoftInputFromWindow(v!!.applicationWindowToken, 2)
        if (!searchMode) return
        // Puts back the tab's stored list, if one exists for this index.
        if (selectedItemsByTab.containsKey(this.currentPosition)) {
            currentSubFragment().setTransactions(
                selectedItemsByTab[currentPosition]!!
            )
        }

        val titleTextView = rootView.findViewById<TextView>(R.id.income_page_title_tv1)
        // Goes back from the search box to the title view.
        viewSwitcher.showPrevious()
        currentSubFragment().status = StatusAllTransaction.NORMAL
        // Runs after the status is NORMAL, so the empty state reflects the restored list.
        currentSubFragment().checkEmptyList()
        // Hides the keyboard again through the activity, using the focused view or a new View when
        // nothing has focus.
        val currentFocus = requireActivity()
        val inputMethodManager =
            currentFocus.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (if (currentFocus.getCurrentFocus() != null) currentFocus.getCurrentFocus() else View(
                currentFocus
            ))!!.windowToken, 0
        )
        // Makes visible the views that searchOpen hid or that searchOpen's clicked view may be.
        titleTextView.visibility = View.VISIBLE
        addButton.visibility = View.VISIBLE
        menuButton.visibility = View.VISIBLE
        collapseIcon.visibility = View.VISIBLE
        filterIcon.visibility = View.VISIBLE
        searchMode = false
    }

    /**
     * Opens GetInformationActivity with "From" set to "alltransactions".
     */
    fun moreInfo(v: View?) {
        val callGetInformationActivity = Intent(requireContext(), GetInformationActivity::class.java)
        callGetInformationActivity.putExtra("From", "alltransactions")
        startActivity(callGetInformationActivity)
    }

    /**
     * Restores the saved locale again, as onCreateView does.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (context != null) {
            AppHelper(
                4,
                requireContext()
            ).restoreLocaleSettings()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Saves the tab shown, resets shared search status and stops the search thread.
     */
    override fun onDestroy() {
        isActive = false
        // Stores the page index under "lastSF" in the activity's own preferences; commit writes it
        // before returning.
        requireActivity().getPreferences(Context.MODE_PRIVATE)
            .edit()
            .putInt("lastSF", this.viewPager.getCurrentItem())
            .commit()
        // Only currentStatus is reset; savedStatus, savedFilter and currentTab keep their values
        // for the next instance.
        currentStatus = StatusAllTransaction.NORMAL
        // shutdownNow also interrupts a search still running.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow()
        }
        super.onDestroy()
    }

    /**
     * Enters search mode; goHome is its counterpart and undoes it only while searchMode is true.
     */
    fun searchOpen(v: View?) {
        collapseIcon.visibility = View.GONE
        filterIcon.visibility = View.GONE
        // Focus comes first so the keyboard opened below types into the search box.
        searchBox.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInputFromWindow(
            searchBox.applicationWindowToken,
            InputMethodManager.SHOW_FORCED,
            0
        )
        // Clears any previous query so an old search does not run again.
        searchBox.setText("")
        val inAnimation: android.view.animation.Animation = android.view.animation.AnimationUtils.loadAnimation(
            context,
            R.anim.fade_in
        )
        // Must be set before showNext for the fade to play on the search box.
        viewSwitcher.inAnimation = inAnimation
        inAnimation.setAnimationListener(
            VisibilityAnimationListener(
                this,
                4
            )
        )
        // Shows the search box in place of the title view.
        viewSwitcher.showNext()
        // Hides the view that was tapped, normally the search icon.
        v!!.visibility = View.INVISIBLE
        menuButton.visibility = View.GONE
        titleText.visibility = View.GONE
        // Set last; goHome checks it before restoring the toolbar.
        searchMode = true
    }
}
