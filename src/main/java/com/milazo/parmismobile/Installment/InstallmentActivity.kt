/*
 * Lists installment records from DBContext in a RecyclerView and switches among normal, filter and
 * search views according to status. onCreate binds views, assigns numbered click listeners, loads
 * the full installment list and applies the filter; onResume applies it again. applyFilter routes
 * by status to filterInstallments or search. Each of these builds a new list, hands it to the
 * adapter and calls updateEmptyState, leaving installments as the full set. Back presses unwind
 * selection mode first, then search, then filter, and finally return to NewMainActivity carrying
 * fromTab.
 */
package com.milazo.parmismobile.Installment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionClickListener
import app.clicks.MultiTypeHolder
import app.notify.AppHelper
import app.cheq.listeners.EditorActionListener
import app.cheq.listeners.VisibilityAnimationListener
import app.listeners.CheckedChangeDispatcher
import app.installment.InstallmentClickListener
import app.installment.EmptyButtonClickListener
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.ModelFilterInstallment
import com.milazo.parmismobile.Model.Objects.InstallmentMaster
import com.milazo.parmismobile.Providers.PreferenceKey
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.InstallmentAdapter
import digits.DigitConverter
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Activity to show list of installments
 */
open class InstallmentActivity : BaseActivity() {
    lateinit var addButton: ImageButtonTheme
    lateinit var header: RelativeLayout
    lateinit var selectAllBox: CheckBox
    lateinit var trashIcon: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: InstallmentAdapter
    lateinit var filterButton: AppCompatImageView
    lateinit var backButton: AppCompatImageView
    /**
     * Holds every installment from the database. Filtered and searched results are separate lists
     * given to the adapter, so this list is the source for every filter or search pass.
     */
    var installments: MutableList<InstallmentMaster> = ArrayList()
    lateinit var dbContext: DBContext
    /**
     * Read by applyFilter, updateEmptyState and onBackPressed to choose behaviour.
     */
    var status = Status.NORMAL
    /**
     * Set in onCreate and replaced in resetFilter. applyFilter dereferences it with !!, so it must
     * be set before applyFilter first runs.
     */
    var filterModel: ModelFilterInstallment? = null
    lateinit var searchButton: AppCompatImageView
    lateinit var searchBox: EditText
    lateinit var cancelIcon: ImageView
    lateinit var searchIcon: ImageView
    lateinit var viewSwitcher: ViewSwitcher
    lateinit var titleText: TextView
    lateinit var titleView: TextView
    lateinit var listLayout: LinearLayout
    lateinit var emptyLayout: ConstraintLayout
    /**
     * Parses the Gregorian strings produced from Shamsi dates in filterInstallments, using the
     * yyyy/MM/dd pattern.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd")
    /**
     * Forwarded to NewMainActivity and AddInstallmentActivity so the caller's tab can be restored.
     */
    var fromTab: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_installment)
        filterModel = ModelFilterInstallment()
        header = findViewById(R.id.ly_header)
        // The header starts hidden, and exitSelectionMode hides it again.
        header.visibility = View.GONE
        searchButton = findViewById(R.id.search)
        filterButton = findViewById(R.id.filter)
        trashIcon = findViewById(R.id.trash)
        backButton = findViewById(R.id.back)
        BaseActivity.setupBackButton(backButton)
        listLayout = findViewById(R.id.ly1)
        emptyLayout = findViewById(R.id.ly2)
        titleText = findViewById(R.id.text1)
        selectAllBox = findViewById(R.id.cb_all)
        searchBox = findViewById(R.id.searchbox)
        searchIcon = findViewById(R.id.iconSearch)
        cancelIcon = findViewById(R.id.iconCancel)
        viewSwitcher = findViewById(R.id.relativeLayout1)
        titleView = findViewById(R.id.income_page_title_tv1)

        searchButton.setOnClickListener(InstallmentClickListener(this,  0))

        cancelIcon.setOnClickListener(InstallmentClickListener(this,  3))

        //when click done button on keyboard
        searchBox.setOnEditorActionListener(EditorActionListener(this, 1))

        //on selectAll checkBox checked change
        selectAllBox.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 2))

        //when trash icon in the top of the screen clicked
        trashIcon.setOnClickListener(InstallmentClickListener(this,  4))

        searchIcon.setOnClickListener(InstallmentClickListener(this,  5))

        // addButton must be bound before the first updateEmptyState call, because that method
        // changes its visibility.
        addButton = findViewById(R.id.add)

        addButton.setOnClickListener(InstallmentClickListener(this,  6))

        val sharpreference =
            getSharedPreferences("parmisPreference", MODE_PRIVATE)
        // The preference defaults to true, so the overlay permission is offered unless the key has
        // been stored as false.
        if (sharpreference.getBoolean(
                PreferenceKey.showGrantDrawOverOtherApps.name,
                true
            )
        ) {
            this.getString(R.string.AcceptThePermissionRequested)
            DialogHelper.offerOverlayPermission(this)
        }

        recyclerView = findViewById(R.id.recycler)
        backButton.setOnClickListener(InstallmentClickListener(this,  7))

        dbContext = DBContext(this)
        trashIcon.visibility = View.GONE
        installments = dbContext.installments
        // updateEmptyState touches only views, not the adapter, so it can run before the adapter
        // is created.
        updateEmptyState(items = installments)
        adapter = InstallmentAdapter(installments, this, MultiTypeHolder(this, 16))
        recyclerView.adapter = adapter
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        // With status NORMAL, applyFilter sets notTasvie and clears tasvie. Only rows whose two
        // detail counts differ appear at first.
        applyFilter()
        filterButton.setOnClickListener(InstallmentClickListener(this,  8))
        if ((intent != null) && intent.hasExtra("FromTab")) {
            fromTab = intent.getStringExtra("FromTab")
        }
    }

    override fun onResume() {
        super.onResume()
        DigitConverter.onScreenResume(6, this)
        // Runs on every resume, including right after onCreate, so the list is refiltered whenever
        // the screen returns.
        applyFilter()
    }

    fun exitSelectionMode() {
        // notifyDataSetChanged rebinds every row after selectionMode changes. The title, header
        // and toolbar icons return to their non-selection state.
        adapter.selectionMode = false
        titleView.text = this.getString(R.string.installment)
        adapter.notifyDataSetChanged()
        header.visibility = View.GONE
        searchButton.visibility = View.VISIBLE
        filterButton.visibility = View.VISIBLE
        trashIcon.visibility = View.GONE
        backButton.setImageResource(R.drawable.ic_back_p)
    }

    fun reloadInstallments() {
        // Refills the full list in place and gives it to the adapter, ignoring any current filter
        // or search. updateEmptyState then uses the current status to pick the empty message.
        installments.clear()
        installments.addAll((dbContext.installments))
        adapter.setItems(installments)
        adapter.notifyDataSetChanged()
        updateEmptyState(items = installments)
    }

    fun applyFilter() {
        // FILTER shows the unfilter icon and filters with the current model. SEARCH reruns the
        // search with the search box's current text. Any other status resets the count flags but
        // keeps any date bounds already in the model.
        if (status == Status.FILTER) {
            status = Status.FILTER
            filterButton.setImageResource(R.drawable.icon_unfilter)
            filterInstallments(filterModel!!)
        } else if (status == Status.SEARCH) {
            search(backButton)
        } else {
            filterModel!!.notTasvie = true
            filterModel!!.tasvie = false
            filterInstallments(filterModel!!)
        }
    }

    fun resetFilter() {
        // The fresh model plus NORMAL status make applyFilter fall into its default branch.
        filterButton.setImageResource(R.drawable.icon_filter)
        status = Status.NORMAL
        filterModel = ModelFilterInstallment()
        applyFilter()
    }

    override fun onBackPressed() {
        // The isInitialized check avoids an UninitializedPropertyAccessException when back is
        // pressed before onCreate has created the adapter.
        if (::adapter.isInitialized && adapter.selectionMode) {
            exitSelectionMode()
        } else if (status == Status.SEARCH || titleView.visibility == View.GONE) {
            closeSearch()
        } else if (status == Status.FILTER) {
            resetFilter()
        } else {
            val intent = Intent(this, NewMainActivity::class.java)
            intent.putExtra("FromTab", fromTab)
            startActivity(intent)
            finish()
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.installment, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The settings item is consumed and does nothing.
        if (item.itemId == R.id.action_settings) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        Runtime.getRuntime().gc()
    }

    open fun goHome(view: View) {
        val intent = Intent(this, NewMainActivity::class.java)
        intent.putExtra("Show splash", "dont show")
        intent.putExtra("FromTab", fromTab)
        startActivity(intent)
        finish()
    }

    open fun addInstalment(view: View) {
        try {
            val intent = Intent(this, AddInstallmentActivity::class.java)
            intent.putExtra("FromTab", fromTab)
            // Request code 333 is handled in onActivityResult. Any exception while starting the
            // activity is ignored.
            startActivityForResult(intent, 333)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4000 only redraws. 6000 and 8000 refill installments from a new DBContext and redraw,
        // without reapplying the filter or updating the empty state. 333 goes through
        // reloadInstallments, which does update the empty state.
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged()
        }
        else if (requestCode == 6000 && resultCode == Activity.RESULT_OK) {
            installments.clear()
            val db = DBContext(this)
            installments.addAll(db.installments)
            adapter.notifyDataSetChanged()
        }
        else if (requestCode == 8000 && resultCode == Activity.RESULT_OK) {
            installments.clear()
            val db = DBContext(this)
            installments.addAll(db.installments)
            adapter.notifyDataSetChanged()
        }
        //from add activity
        else if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                reloadInstallments()
            }
        }
    }

    open fun search(view: View) {
        // Matching is a case-sensitive substring test on title, and rows with an empty title are
        // never kept. An empty key matches every row with a non-empty title. For example, the key
        // "Car" keeps "Car loan" but not "car loan". Only the adapter receives the result;
        // installments is unchanged.
        status = Status.SEARCH
        val keySearch = searchBox.text.toString()
        val filterableList: MutableList<InstallmentMaster> = ArrayList()
        for (row in installments) {
            if (row.title.isNotEmpty()
                && row.title.contains(keySearch)
            ) {
                filterableList.add(row)
            }
        }
        updateEmptyState(items = filterableList)
        adapter.setItems(filterableList)
        adapter.notifyDataSetChanged()
    }

    open fun searchOpen(view: View) {
        // Status is not changed here. It becomes SEARCH only when search runs.
        filterButton.visibility = View.GONE

        trashIcon.visibility = View.GONE

        searchBox.requestFocus()
        // The cast is nullable, and !! throws if the input method service is unavailable.
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager!!.toggleSoftInputFromWindow(
            searchBox.applicationWindowToken,
            InputMethodManager.SHOW_FORCED,
            0
        )
        // The text is cleared after focusing, so a reopened search box always starts empty.
        searchBox.setText("")
        val bounce = AnimationUtils.loadAnimation(this, R.anim.bounce)
        viewSwitcher.inAnimation = bounce
        bounce.setAnimationListener(VisibilityAnimationListener(this, 1))
        viewSwitcher.showNext()
        // Only the tapped view is made invisible, which keeps its space in the layout. The back
        // button and title are removed entirely.
        view.visibility = View.INVISIBLE
        backButton.visibility = View.GONE
        titleView.visibility = View.GONE
    }

    fun updateEmptyState(items: List<InstallmentMaster>) {
        // The empty-state views are looked up on every call rather than cached.
        val image = findViewById<ImageView>(R.id.im_empty)
        val title = findViewById<TextView>(R.id.tv_empty)
        val button = findViewById<Button>(R.id.btn_empty)
        // addButton is visible by default and is hidden only in the empty NORMAL case.
        addButton.visibility = View.VISIBLE
        if (items.isEmpty()) {
            listLayout.visibility = View.GONE
            val buttonShow = findViewById<Button>(R.id.btn_show)
            emptyLayout.visibility = View.VISIBLE
            // The three status checks are independent. Each sets the message, the image and the
            // listener on the empty layout's button for its own case.
            if (status == Status.NORMAL) {
                title.text = resources.getString(R.string.installment_empty_normal)
                button.text = resources.getString(R.string.add_installment)
                buttonShow.visibility = View.VISIBLE
                image.setImageResource(R.drawable.im_empty_translate)
                addButton.visibility = View.GONE
                buttonShow.setOnClickListener(EmptyButtonClickListener(this))
                button.setOnClickListener(ActionClickListener(21, this, button))
            }
            if (status == Status.FILTER) {
                title.text = resources.getString(R.string.installment_empty_search)
                button.text = resources.getString(R.string.remove_filter)
                image.setImageResource(R.drawable.im_empty_filter_translate)
                buttonShow.visibility = View.GONE

                button.setOnClickListener(InstallmentClickListener(this,  1))
            }
            if (status == Status.SEARCH) {
                title.text = resources.getString(R.string.installment_empty_search)
                button.text = resources.getString(R.string.delete_search)
                buttonShow.visibility = View.GONE
                image.setImageResource(R.drawable.im_empty_filter_translate)
                button.setOnClickListener(InstallmentClickListener(this,  9))
            }
        } else {
            listLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        }
    }

    /**
     * make search box hide
     */
    fun closeSearch() {
        // Status is set to NORMAL before applyFilter, so the filter runs its default branch. That
        // branch resets the count flags but keeps any date bounds in filterModel.
        status = Status.NORMAL
        viewSwitcher.showPrevious()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0
        )
        titleView.visibility = View.VISIBLE
        searchButton.visibility = View.VISIBLE
        trashIcon.visibility = View.GONE
        filterButton.visibility = View.VISIBLE
        backButton.visibility = View.VISIBLE
        applyFilter()
        // Set after applyFilter so the plain filter icon is what remains shown.
        filterButton.setImageResource(R.drawable.icon_filter)
    }

    fun filterInstallments(filterModel: ModelFilterInstallment) {
        val filterableList: MutableList<InstallmentMaster> = ArrayList()
        var paidCount: Int
        var payedCount: Int
        for (row in installments) {
            // The date range applies only when both bounds are set. A row dated exactly on start
            // or end is kept.
            if (filterModel.end.isNotEmpty() && filterModel.start.isNotEmpty()) {
                val dateRecive = row.dateRecive
                val start = filterModel.start
                val end = filterModel.end
                try {
                    // Each date is converted from Shamsi to Gregorian before parsing, and the
                    // bounds are reparsed for every row. A ParseException on any of the three,
                    // including a bound, skips the row, so an unparsable bound empties the result.
                    val date = dateFormat.parse(DateConversions.convertShamsiToGregorian(dateRecive))
                    val startDate = dateFormat.parse(DateConversions.convertShamsiToGregorian(start))
                    val endDate = dateFormat.parse(DateConversions.convertShamsiToGregorian(end))
                    // only installments received inside the range, bounds included, are kept
                    if (date.before(startDate)) {
                        continue
                    }
                    if (date.after(endDate)) {
                        continue
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    continue
                }
            }

            // Two database queries run for each row that passes the date check.
            paidCount = dbContext.getInstallmentDetailCount(row.id)
            payedCount = dbContext.getInstPayedCount(row.id)
            // If both flags are set, or neither is, every row is kept. With only tasvie set, rows
            // with equal counts are kept: counts 5 and 5 pass, while 5 and 3 are dropped. With
            // only notTasvie set, the reverse holds.
            if ((filterModel.tasvie && filterModel.notTasvie)
                || ((!filterModel.tasvie || paidCount == payedCount)
                        && (!filterModel.notTasvie || paidCount != payedCount))
            ) {
                filterableList.add(row)
            }
        }
        // The empty state is chosen from the filtered list, not from installments.
        updateEmptyState(items = filterableList)
        adapter.setItems(filterableList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Enum for activity view status (normal,filter,search)
     */
    enum class Status {
        FILTER, SEARCH, NORMAL
    }

    companion object {
        const val DEFAULT_REQUEST = 0
    }
}
