/*
 * Shows two lists of files, under PDF and Excel tabs, lets the user add an Excel export, and
 * filters the visible list by name. Each tab is backed by a FragmentExport, and two
 * ReportFileLoadTask runs, modes 0 and 1, start at creation. The pager and TabLayout are linked in
 * both directions. searchOpen, filterFiles and closeSearch each pick their fragment from the
 * pager's current page. Adding an export starts ExcelAccountPickerActivity with request code 120,
 * which onActivityResult checks.
 */
package com.milazo.parmismobile.Reports

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.viewpager.widget.ViewPager
import app.cheq.listeners.EditorActionListener
import app.cheq.listeners.VisibilityAnimationListener
import app.notify.AppHelper
import com.google.android.material.tabs.TabLayout
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.fragments.FragmentExport
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import java.io.File
import singleton.MessageUtils
import theme.ThemeUtils
import tablisteners.TabSelectionListener

class ShowExcelReportActivity : BaseActivity() {
    lateinit var searchBox: EditText
    lateinit var searchSwitcher: ViewSwitcher
    lateinit var pager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var cancelIcon: ImageView
    lateinit var searchIcon: ImageView
    lateinit var progressBar: DilatingDotsProgressBar
    lateinit var searchButton: AppCompatImageView
    lateinit var titleText: ParmisTextView
    lateinit var backButton: AppCompatImageView

    lateinit var pdfFragment: FragmentExport

    lateinit var excelFragment: FragmentExport

    /**
     * Set from the FromTab extra; only the value Reports makes goHome reopen the main screen.
     */
    var fromTab: String = ""

    fun addNewExcelRep(v: View) {
        // The picker opens only when external storage is mounted; otherwise a message is shown and
        // nothing starts.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val myIntent = Intent(this, ExcelAccountPickerActivity::class.java)
            myIntent.putExtra("dialogMode", "true")
            // 120 must match the request code checked in onActivityResult.
            startActivityForResult(myIntent, 120)
        } else {
            DialogHelper.showMessage(
                this,
                getString(R.string.parmis),
                getString(R.string.unavailable_storage)
            )
        }
    }

    fun goHome(v: View?) {
        // When coming from the Reports tab, the main screen is started with that tab name before
        // this activity finishes; from anywhere else it just finishes.
        if (fromTab == "Reports") {
            val mainMenuIntent = Intent(this, NewMainActivity::class.java)
            mainMenuIntent.putExtra("FromTab", fromTab)
            startActivity(mainMenuIntent)
        }
        finish()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 120) {
            // 1200 and 1400 are result codes specific to this app. 1200 reloads the Excel list,
            // 1400 shows a failed-operation message, and any other result is ignored.
            if (resultCode == 1200) {
                data!!.getStringExtra("fileName")
                ReportFileLoadTask(this, 0).execute()
            } else if (resultCode == 1400) {
                MessageUtils.showMessage(
                    this, resources.getString(
                        R.string.failed_operation
                    )
                )
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Locale is restored after a configuration change, as it is in onCreate and onResume.
        AppHelper(4, this).restoreLocaleSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this@ShowExcelReportActivity).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_show_excel)

        pager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tab)
        progressBar = findViewById(R.id.progress)

        // Tabs are added PDF first, then Excel, so each tab index matches the page order that
        // closeSearch and filterFiles rely on.
        val pdfTab = tabLayout.newTab()
        pdfTab.setText("Pdf")
        tabLayout.addTab(pdfTab)
        val excelTab = tabLayout.newTab()
        excelTab.setText("Excel")
        tabLayout.addTab(excelTab)


        // Both fragments exist before the adapter is built and before the load tasks, which all
        // take this activity.
        pdfFragment = FragmentExport()
        excelFragment = FragmentExport()
        val adapter = ReportPagerAdapter(this, this.supportFragmentManager, 0)

        backButton = findViewById(R.id.back)
        backButton.setOnClickListener(ShowExcelReportClickListener(this, 0))
        setupBackButton(backButton)

        // Both lists are loaded at creation, one task per mode.
        ReportFileLoadTask(this, 0).execute()
        ReportFileLoadTask(this, 1).execute()

        pager.setAdapter(adapter)
        // Pager swipes update the selected tab through TabLayoutOnPageChangeListener, and tab
        // selections go to TabSelectionListener in mode 1.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabSelectionListener(this, 1))

        searchBox = findViewById(R.id.searchbox)
        searchIcon = findViewById(R.id.iconSearch)
        cancelIcon = findViewById(R.id.iconCancel)
        searchSwitcher = findViewById(R.id.relativeLayout1)
        titleText = findViewById(R.id.income_page_title_tv1)
        searchButton = findViewById(R.id.search)
        searchButton.setOnClickListener(ShowExcelReportClickListener(this, 1))
        cancelIcon.setOnClickListener(ShowExcelReportClickListener(this, 2))
        searchIcon.setOnClickListener(ShowExcelReportClickListener(this, 3))

        // The screen opens on the Excel tab and page, index 1.
        tabLayout.getTabAt(1)!!.select()
        pager.setCurrentItem(1)

        searchBox.setOnEditorActionListener(EditorActionListener(this, 2))

        if (intent != null && intent.hasExtra("FromTab")) {
            fromTab = intent.getStringExtra("FromTab").toString()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        Runtime.getRuntime().gc()
    }

    /**
     * Every menu item, whatever its id, opens the Setting screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, Setting::class.java))
        return true
    }

    override fun onResume() {
        super.onResume()
        AppHelper(4, this).restoreLocaleSettings()
        val window = window
        // Clearing translucency and drawing system bar backgrounds lets statusBarColor take
        // effect; the color is reread from the theme on each resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
    }

    /**
     * Clears any previous query, shows the keyboard and switches to the search bar with a bounce
     * animation. The clicked view is hidden, but closeSearch makes searchButton visible again, not
     * this view.
     */
    fun searchOpen(view: View) {
        searchBox.requestFocus()
        val imm = this@ShowExcelReportActivity
            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInputFromWindow(
            searchBox.applicationWindowToken,
            InputMethodManager.SHOW_FORCED, 0
        )
        searchBox.setText("")
        val animation = AnimationUtils.loadAnimation(this@ShowExcelReportActivity, R.anim.bounce)
        searchSwitcher.setInAnimation(animation)
        animation.setAnimationListener(VisibilityAnimationListener(this, 3))
        searchSwitcher.showNext()
        view.visibility = View.INVISIBLE
        titleText.visibility = View.GONE
        backButton.visibility = View.GONE
    }

    /**
     * Ends search on the current page: the filter flag is cleared and the fragment's full items
     * list is shown again.
     */
    fun closeSearch() {
        // Page 0 is the PDF list and every other page the Excel list, as ReportPagerAdapter has
        // them. filterFiles uses the same mapping.
        val fragment1 = if (pager.currentItem == 0) pdfFragment else excelFragment
        fragment1.isFiltered = false
        fragment1.refreshList(fragment1.items)
        searchSwitcher.showPrevious()
        (this@ShowExcelReportActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken, 0
        )
        titleText.visibility = View.VISIBLE
        searchButton.visibility = View.VISIBLE
        backButton.visibility = View.VISIBLE
    }

    /**
     * Keeps files whose name contains the query, case-sensitively: "rep" keeps report.pdf but not
     * Report.pdf. An empty query or an empty or null item list leaves the shown list unchanged.
     */
    fun filterFiles() {
        var fragment1 = if (pager.currentItem == 0) pdfFragment else excelFragment
        val search = searchBox.text.toString()
        if (!search.isEmpty() && fragment1 != null) {
            val allFiles = fragment1.items
            if (allFiles != null) {
                if (allFiles.size != 0) {
                    val newFiles = ArrayList<File>()
                    // items is cast to List<File>, so it must hold File entries.
                    for (file in allFiles as List<File>) {
                        if (file.name.contains(search)) {
                            newFiles.add(file)
                        }
                    }
                    // isFiltered stays true until closeSearch clears it.
                    fragment1.isFiltered = true
                    fragment1.refreshList(newFiles)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_TAB: Int = 0
    }
}
