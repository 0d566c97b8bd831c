/*
 * Hosts four transaction tabs in a ViewPager, with transfers, receipts, payments and all at
 * positions 0 to 3. Each tab is backed by an AllTransactionsFragment kept in fragments and reached
 * through currentFragment() by currentPage. Toolbar views get AllTransactionsClickListener
 * instances that differ only in their number argument. Searching is a three-step path: searchOpen
 * flips the view switcher to the search box and sets searchMode, startSearch runs
 * TransactionSearchTask, which fills the current fragment, and goHome flips back and returns the
 * fragment to NORMAL. Per-tab filter and search state lives in each fragment's status, while the
 * companion holds status, currentTab and viewSwitcher, which outlive any one instance.
 */
package com.milazo.parmismobile.Transactions

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.viewpager.widget.ViewPager

import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.GetInformationActivity
import com.milazo.parmismobile.Main.Class.App
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.TagGateway
import com.milazo.parmismobile.Model.ModelFilterTransaction
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.fragments.AllTransactionsFragment
import com.milazo.parmismobile.fragments.BottomSheetAddTransaction
import com.viewpagerindicator.TabPageIndicator

import app.cheq.listeners.EditorActionListener
import app.cheq.listeners.VisibilityAnimationListener
import fonts.FontHolder
import app.dispatch2.CallbackHandler
import app.color.AppHelper
import app.transactions.listeners.AllTransactionsClickListener
import app.transactions.listeners.AllTransactionsListUpdater
import app.transactions.listeners.FilterTransactionsTask
import app.transactions.listeners.TransactionPagerAdapter
import app.notify.AppHelper as LocaleHelper
import theme.ThemeUtils
import digits.DigitConverter

import java.text.DecimalFormat

/**
 * Also serves as the pager's page listener, so page changes update currentPage, currentTab, the
 * filter icon and the back button.
 */
class AllTransactions : BaseActivity(), ViewPager.OnPageChangeListener {

    lateinit var tabIndicator: TabPageIndicator
    lateinit var pager: ViewPager
    lateinit var backButton: ImageButtonTheme
    lateinit var titleText: TextView
    lateinit var actionIcon: ImageView
    lateinit var cancelIcon: ImageView
    lateinit var searchIcon: ImageView
    lateinit var backIcon: ImageView
    lateinit var searchBox: EditText
    lateinit var trashIcon: FontAwesome
    lateinit var tabTitles: Array<String>
    lateinit var filterIcon: AppCompatImageView
    lateinit var fragments: ArrayList<AllTransactionsFragment>
    /**
     * Index into fragments used by currentFragment(); it starts at 3, the all tab, and
     * onPageSelected keeps it equal to the pager position.
     */
    var currentPage: Int = 3
    /**
     * Lists kept per page index; when goHome leaves search, it puts a page's saved list back into
     * its fragment if this map holds one for that page.
     */
    lateinit var selectedItemsByTab: HashMap<Int, List<Transaction>>
    lateinit var collapseIcon: ImageView
    /**
     * True from searchOpen until goHome leaves search; while it is false, goHome opens the main
     * screen instead.
     */
    var searchMode = false
    /**
     * The spaces in the pattern are literal, so every formatted amount is padded on both sides;
     * TransactionSearchTask uses this to turn amounts into matchable text.
     */
    val amountFormat = DecimalFormat(" ###,###.## ")


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale after a configuration change, so resources read afterwards
        // resolve in that locale.
        LocaleHelper(4, this).restoreLocaleSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the locale before any getString call below, so tab titles and the toolbar title
        // use the stored language.
        LocaleHelper(4, this).restoreLocaleSettings()
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_all_transactions)
        TagGateway(this)

        selectedItemsByTab = HashMap()
        filterIcon = findViewById(R.id.filter)
        val imageButton = findViewById<com.milazo.parmismobile.Class.Helper.Theme.RelativeTheme>(R.id.menu)
        cancelIcon = findViewById(R.id.iconCancel)
        searchBox = findViewById(R.id.searchbox)
        viewSwitcher = findViewById(R.id.relativeLayout1)
        pager = findViewById(R.id.pager)
        backIcon = findViewById(R.id.imageButton4)
        actionIcon = findViewById(R.id.imageButton7)
        titleText = findViewById(R.id.income_page_title_tv1)
        tabIndicator = findViewById(R.id.indicator)
        val linearLayout = findViewById<LinearLayout>(R.id.ll)
        searchIcon = findViewById(R.id.iconSearch)
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl3)
        backButton = findViewById(R.id.back)
        fragments = ArrayList()
        collapseIcon = findViewById(R.id.imageButtonCollapse)
        trashIcon = findViewById(R.id.trash)

        // The filter icon reflects the companion status, which onDestroy sets back to NORMAL.
        if (status == StatusAllTransaction.NORMAL) {
            filterIcon.setImageResource(R.drawable.icon_filter)
        } else {
            filterIcon.setImageResource(R.drawable.icon_unfilter)
        }

        collapseIcon.tag = "0"
        collapseIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                1
            )
        )
        filterIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                3
            )
        )
        cancelIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                4
            )
        )
        searchIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                5
            )
        )
        searchBox.setOnEditorActionListener(
            EditorActionListener(
                this,
                4
            )
        )
        backButton.setOnClickListener(
            AllTransactionsClickListener(
                this,
                6
            )
        )
        actionIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                7
            )
        )

        // Order matches page positions: 0 transfers, 1 receipts, 2 payments, 3 all.
        // addNewTransaction, setFilterByIndex and the tab extra below use the same numbering.
        tabTitles = arrayOf(
            getString(R.string.treansfers),
            getString(R.string.receipts),
            getString(R.string.payments),
            getString(R.string.all)
        )


        // Takes the tab's fragment that the pager restored after a turn, else builds one; each
        // starts unfiltered, in NORMAL status, at offset 0; position i ties it to its tab.
        for (i in 0..3) {
            val fragment = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i) as AllTransactionsFragment? ?: AllTransactionsFragment(0)
            fragment.filter = createDefaultFilter()
            fragment.status = StatusAllTransaction.NORMAL
            fragment.selectionMode = false
            fragment.offset = 0
            fragment.reloading = false
            fragment.position = i
            fragments.add(fragment)
        }

        pager.adapter =
            TransactionPagerAdapter(
                this,
                this.supportFragmentManager,
                1
            )

        // The switcher and the tab strip both take the theme color.
        viewSwitcher.setBackgroundColor(ThemeUtils.getThemeColor(this))
        // resetToolbar reads currentFragment(), so it can only run after fragments is filled;
        // currentPage is still 3 here.
        resetToolbar()
        // currentTab is static and may hold a value from an earlier instance, so it is reset to
        // match the initial page 3; the tab extra below may override it.
        currentTab = 3

        val sharedPref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)

        var fontSize = 14
        try {
            fontSize = sharedPref.getInt("fontSize", -1)
        } catch (e: Exception) {
        }

        tabIndicator.setTabTextSize(fontSize)
        tabIndicator.setTabTypeFace(FontHolder.typeface)
        // The indicator is bound to the pager and starts on page 3, matching currentPage; this
        // activity receives the page events.
        tabIndicator.setViewPager(pager)
        tabIndicator.setCurrentItem(3)
        tabIndicator.setOnPageChangeListener(this)
        tabIndicator.setBackgroundColor(ThemeUtils.getThemeColor(this))

        DBContext(this)

        App.bindMainLongClick(this, R.id.imageButton4)

        val intent = intent
        // Maps the tab extra to a page: income to 1, outcome to 2, transfer to 0. Any other value,
        // or no extra, keeps page 3, and currentTab is set alongside so addNewTransaction opens
        // the matching screen.
        if (intent.hasExtra("tab")) {
            if (getIntent().extras!!.getString("tab") == "income") {
                tabIndicator.setCurrentItem(1)
                currentTab = 1
            } else if (getIntent().extras!!.getString("tab") == "outcome") {
                tabIndicator.setCurrentItem(2)
                currentTab = 2
            } else if (getIntent().extras!!.getString("tab") == "transfer") {
                tabIndicator.setCurrentItem(0)
                currentTab = 0
            }
        }

        trashIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                2
            )
        )
    }

    override fun onDestroy() {
        // Saves the pager position under lastSF in this activity's own preferences, committing
        // synchronously.
        getPreferences(0).edit().putInt("lastSF", pager.currentItem).commit()
        // status lives in the companion and outlives this instance, so it is set back to NORMAL
        // for the next one.
        status = StatusAllTransaction.NORMAL
        createDefaultFilter()
        super.onDestroy()
    }

    fun startSearch() {
        // The box text goes through DigitConverter first; TransactionSearchTask then queries off
        // the main thread and loads the matches into the current fragment.
        val value = DigitConverter.convert(searchBox.text.toString())
        TransactionSearchTask(this, value).execute()
    }

    fun addNewTransaction(view: View) {
        val currentPage: Int
        val sharedPref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // resolveFiscalYear reads through the fiscal-year gateway and sharedPref; both checks
        // below stop with a dialog and open no add screen.
        val fiscalgateway = FiscalYearsGateway(this)
        val handler = AppHelper(27, fiscalgateway, this)
        val fiscalYear = handler.resolveFiscalYear(0, sharedPref)

        // Validate FiscalYear before proceeding
        if (fiscalYear == null) {
            DialogHelper.showMessage(
                this,
                "",
                getString(R.string.error_fiscal_year_not_active)
            )
            return
        }

        // Check if fiscal year is in review mode
        if (fiscalYear.status == 3) {
            DialogHelper.showMessage(
                this,
                "",
                getString(R.string.error_add_transaction_review_mode)
            )
            return
        }

        // The add screen follows currentTab, which onPageSelected keeps at the pager position. 0
        // opens a transfer, 1 income, 2 outcome, and 3 lets the user choose from a bottom sheet.
        currentPage = currentTab
        when (currentPage) {
            0 -> {
                val intent = Intent(this, AddTransfer::class.java)
                // caller is the class name with a suffix, e.g.
                // com.milazo.parmismobile.Transactions.AllTransactionstransfer; only the transfer
                // screen also gets transfer=true.
                intent.putExtra("caller", AllTransactions::class.java.name + "transfer")
                intent.putExtra("transfer", true)
                startActivity(intent)
            }

            1 -> {
                val intent = Intent(this, AddTransaction::class.java)
                intent.putExtra("caller", AllTransactions::class.java.name + "income")
                startActivity(intent)
            }
            2 -> {
                val intent = Intent(this, AddOutcomeTransaction::class.java)
                intent.putExtra("caller", AllTransactions::class.java.name + "outcome")
                startActivity(intent)
            }
            3 -> {
                // The sheet gets a CallbackHandler bound to this activity and is shown with an
                // empty tag.
                val bottomSheet = BottomSheetAddTransaction(CallbackHandler(this, 1))

                bottomSheet.show(supportFragmentManager, "")
            }
        }
    }


    override fun onPageSelected(position: Int) {
        // Selection mode is cleared before currentPage moves, while currentFragment() still points
        // at the page being left.
        if (currentFragment().adapter != null && currentFragment().adapter!!.selectionMode) {
            currentFragment().adapter!!.setSelectionMode(false)
            resetToolbar()
        }
        currentPage = position
        // currentTab is the static copy that addNewTransaction reads.
        currentTab = position

        // Logs each tab's status in page order, e.g. NORMAL - NORMAL - SEARCH - NORMAL - .
        val temp = StringBuilder()
        for (f in fragments) {
            temp.append(f.status.toString() + " - ")
        }
        Log.e("logAllSatus", temp.toString())
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Runs on each scroll state change and refreshes the back button and filter icon from the
        // current fragment.
        updateBackButton()

        // Both simple and advanced filters show the unfilter icon; NORMAL and SEARCH show the
        // plain filter icon.
        if (currentFragment().status == StatusAllTransaction.FILTER_SIMPLE || currentFragment().status == StatusAllTransaction.FILTER_ADVANCE) {
            filterIcon.setImageResource(R.drawable.icon_unfilter)
        } else {
            filterIcon.setImageResource(R.drawable.icon_filter)
        }
        // A page still in SEARCH is passed to goHome to leave search mode.
        if (fragments[currentPage].status == StatusAllTransaction.SEARCH) {
            goHome(filterIcon)
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Hides the keyboard in both branches. Only while searchMode is set does it stay here and
     * restore the list view; otherwise it opens NewMainActivity with a Show splash extra.
     */
    fun goHome(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        if (searchMode) {
            if (selectedItemsByTab.containsKey(currentPage))
                // Puts back the list saved for this page, if there is one, before the switcher
                // flips back.
                currentFragment().setTransactions(selectedItemsByTab[currentPage] as List<Transaction>)
            val texViewFilter: TextView = findViewById(R.id.income_page_title_tv1)
            // showPrevious undoes the showNext in searchOpen, returning from the search box to the
            // title bar.
            viewSwitcher.showPrevious()
            currentFragment().status = StatusAllTransaction.NORMAL
            // Lets the fragment show its empty state if the restored list has no items.
            currentFragment().checkEmptyList()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses a new View's token when nothing has focus, since currentFocus can be null.
            imm.hideSoftInputFromWindow(
                (if (currentFocus == null) View(this) else currentFocus).windowToken,
                0
            )
            // Shows again the toolbar views that searchOpen hid, then clears searchMode.
            texViewFilter.visibility = View.VISIBLE
            actionIcon.visibility = View.VISIBLE
            backIcon.visibility = View.VISIBLE
            collapseIcon.visibility = View.VISIBLE
            filterIcon.visibility = View.VISIBLE
            searchMode = false
        } else {
            val intent = Intent(this, NewMainActivity::class.java)
            intent.putExtra("Show splash", "dont show")
            startActivity(intent)
        }
    }

    fun moreInfo(view: View) {
        val intent = Intent(this, GetInformationActivity::class.java)
        intent.putExtra("From", "alltransactions")
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 11 carries an advanced filter in the filter extra, so data must be non-null here.
        // The filter runs through FilterTransactionsTask and is also stored on the current
        // fragment.
        if (resultCode == 11) {
            currentFragment().status = StatusAllTransaction.FILTER_ADVANCE
            val transactionFilter =
                data!!.getSerializableExtra("filter") as ModelFilterTransaction?
            filterIcon.setImageResource(R.drawable.icon_unfilter)
            FilterTransactionsTask(
                this,
                AllTransactionsListUpdater(this, 0),
                transactionFilter,
                2
            ).execute()
            currentFragment().filter = transactionFilter
            return
        }
        // Only results 1 and 120 reload the current fragment. Any other code is ignored, and
        // requestCode is never read.
        if (resultCode != 1 && resultCode != 120) {
            return
        }
        Log.e("", "" + resultCode)
        currentFragment().reloadData()
    }

    fun searchOpen(view: View) {
        // Hides the collapse and filter icons and forces the keyboard open on the emptied search
        // box.
        collapseIcon.visibility = View.GONE
        filterIcon.visibility = View.GONE
        searchBox.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInputFromWindow(
            searchBox.applicationWindowToken,
            InputMethodManager.SHOW_FORCED, 0
        )
        searchBox.setText("")
        val slideIn = AnimationUtils.loadAnimation(this, R.anim.bounce)
        // The bounce animation's listener is attached before showNext starts the animation.
        viewSwitcher.inAnimation = slideIn
        slideIn.setAnimationListener(VisibilityAnimationListener(this, 5))
        viewSwitcher.showNext()
        // The tapped view, the back icon and the title are hidden; searchMode then records that
        // the switcher shows the search box.
        view.visibility = View.INVISIBLE
        backIcon.visibility = View.GONE
        titleText.visibility = View.GONE
        searchMode = true
    }

    override fun onBackPressed() {
        // Back first leaves selection mode on the current page; it closes the activity only when
        // no selection is active.
        if (currentFragment().adapter != null && currentFragment().adapter!!.selectionMode) {
            currentFragment().adapter!!.setSelectionMode(false)
            actionIcon.visibility = View.GONE
            trashIcon.visibility = View.VISIBLE
            filterIcon.visibility = View.INVISIBLE
            backButton.visibility = View.INVISIBLE
            resetToolbar()
        } else {
            super.onBackPressed()
        }
    }

    fun updateBackButton() {
        // Acts only in NORMAL status with a loaded list. An empty list hides a visible back
        // button, a non-empty list shows it if it is GONE, and INVISIBLE is left as it is.
        if (currentFragment() != null && currentFragment().transactions != null && currentFragment().status == StatusAllTransaction.NORMAL) {
            if (currentFragment().transactions!!.size == 0) {
                if (backButton.visibility == View.VISIBLE) {
                    backButton.visibility = View.GONE
                }
            } else if (backButton.visibility == View.GONE) {
                backButton.visibility = View.VISIBLE
            }
        }
    }

    fun resetToolbar() {
        // Returns the toolbar to its default state and clears any selection in the current
        // fragment's adapter.
        backIcon.setOnClickListener(
            AllTransactionsClickListener(
                this,
                0
            )
        )
        backIcon.setImageResource(R.drawable.toolbarbtn_selector)
        actionIcon.visibility = View.VISIBLE
        trashIcon.visibility = View.GONE
        titleText.text = resources.getString(R.string.transactions)
        backIcon.setImageResource(R.drawable.ic_back_p)
        filterIcon.visibility = View.VISIBLE
        backButton.visibility = View.VISIBLE
        // With no adapter, only the views are reset; otherwise selectedCount goes to 0 and every
        // item's isSelect is cleared.
        if (currentFragment().adapter != null) {
            currentFragment().adapter!!.selectedCount = 0
            for (transaction in currentFragment().adapter!!.transactions) {
                (transaction as Transaction).isSelect = false
            }
        }
    }

    /**
     * Requires fragments to be filled, which happens in onCreate, and currentPage to be within
     * 0..3.
     */
    fun currentFragment(): AllTransactionsFragment {
        return fragments[currentPage]
    }

    /**
     * FILTER_SIMPLE and FILTER_ADVANCE both switch the filter icon to unfilter; SEARCH is set by
     * TransactionSearchTask and cleared by goHome.
     */
    enum class StatusAllTransaction {
        NORMAL,
        SEARCH,
        FILTER_SIMPLE,
        FILTER_ADVANCE
    }

    /**
     * Page 0 enables only enteqal, page 1 only dariafti, and page 2 only pardakhti. Page
     * 3 or any other value leaves the filter unchanged.
     */
    fun setFilterByIndex(filter: ModelFilterTransaction, page: Int) {
        when (page) {
            0 -> {
                filter.pardakhti = false
                filter.dariafti = false
                filter.enteqal = true
            }
            1 -> {
                filter.pardakhti = false
                filter.dariafti = true
                filter.enteqal = false
            }
            2 -> {
                filter.pardakhti = true
                filter.dariafti = false
                filter.enteqal = false
            }
        }
    }


    companion object {
        /**
         * Companion state is shared by every instance and outlives the activity; viewSwitcher is
         * assigned in onCreate and must not be read before that.
         */
        var status = StatusAllTransaction.NORMAL
        var currentTab: Int = 3
        lateinit var viewSwitcher: ViewSwitcher

        init {
            createDefaultFilter()
        }

        /**
         * Each call returns a new filter with enteqal, dariafti and pardakhti all true, so
         * fragments never share one instance.
         */
        fun createDefaultFilter(): ModelFilterTransaction {
            val filter = ModelFilterTransaction(true, true, "", "")
            filter.enteqal = true
            filter.dariafti = true
            filter.pardakhti = true
            return filter
        }
    }


}
