/*
 * Runs the first setup screen, where the user picks a default currency and a default calendar,
 * with texts for fa, en or, for any other code, Arabic. onCreateView calls initViews to bind
 * views, localize labels and set the calendar buttons. It then builds the currency list from the
 * database, restores or derives a selection and hands it to CurrencyAdapter. Choices persist in
 * SharedPreferences: saveSelectedCurrency writes currency_object and currencyID, which
 * onCreateView and onResume read back, while initViews reads calendarID and saveCalendarId writes
 * it. Tapping the selected-currency panel shows or hides the search box and list, and typing
 * filters the list by country title, symbol or ISO code.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Currency
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.CurrencyAdapter
import com.milazo.parmismobile.base.BaseFragment

import app.notify.AppHelper
import setup.listeners.InformationClickListener

/**
 * Keeps the screen's state in fields shared between lifecycle callbacks, view listeners and the
 * adapter callback, so a selection made in one place is seen by all the others.
 */
class FragmentGetInformation1 : BaseFragment() {

    /**
     * Read when initViews picks texts and the default calendar, passed once to CurrencyAdapter,
     * and read again on each keystroke and panel refresh. Set it before onCreateView: if it is
     * still empty, the else branches apply, giving the Arabic texts and the Shamsi default.
     */
    var languageCode: String = ""
    lateinit var txtTitle: TextView
    lateinit var txtDesc: TextView
    lateinit var txtStepNote: TextView
    lateinit var txtCurrencyTitle: TextView

    lateinit var txtCalendarTitle: TextView
    lateinit var imageHeader: ImageView

    lateinit var btnShamsi: Button
    lateinit var btnGhamari: Button
    lateinit var btnMiladi: Button

    lateinit var localize: AppHelper

    private lateinit var prefs: SharedPreferences
    private lateinit var rvCurrency: RecyclerView
    lateinit var adapter: CurrencyAdapter

    // Current selections
    var selectedCurrency: Currency? = null
    /**
     * Found in countryList by matching iso against the currency's countryIso2. It stays null when
     * no country matches, and updateSelectedCurrencyViews then leaves the panel unchanged.
     */
    private var selectedCountry: Country? = null

    // Selected panel views
    private lateinit var selectedCurrencyView: View
    private lateinit var isoText: TextView
    private lateinit var selectedCurrencyTitleText: TextView
    private lateinit var countryNameText: TextView
    private lateinit var moreIcon: ImageView

    // Search overlay views
    private lateinit var searchBox: EditText
    lateinit var shadowBottom: View
    /**
     * Starts false, so the first toggleSearchPanel call opens the search area.
     */
    private var searchExpanded = false
    /**
     * Kept so the next toggle can cancel a rotation that is still running before it starts its
     * own.
     */
    private var moreIconAnimator: android.animation.ObjectAnimator? = null

    private lateinit var txtCalendarTitleView : TextView
    private lateinit var imgBulletCalendar : ImageView

    private lateinit var imgBulletCurrency : ImageView
    private lateinit var txtCurrencyTitleView : TextView

    private lateinit var btnPrevious : Button
    private lateinit var btnNext : Button

    private lateinit var db: DBContext
    /**
     * Built in onCreateView with one copy of each currency for every country that lists it, so the
     * same id can appear more than once. Lookups by id return the first copy in country order.
     */
    var currencyList: List<Currency> = emptyList()
    var countryList: List<Country> = emptyList()
    /**
     * Must be assigned before onCreateView whenever no saved currency matches, and its currencies
     * list must not be empty, because its first entry's isoCode picks the fallback currency.
     */
    lateinit var defaultCountry: Country

    override fun getLayoutResId() = R.layout.activity_set_up_information_1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // initViews assigns prefs, db and every view used below, so it must run before the
        // recycler, adapter and search setup.
        initViews()

        // آماده‌سازی recycler
        rvCurrency.layoutManager = LinearLayoutManager(requireContext())
// اگر انیمیشن داشتی، برای بهبود پرفورمنس خاموش کن
        rvCurrency.itemAnimator = null

// فعال بودن اسکرول
        rvCurrency.isNestedScrollingEnabled = true

// Scrollbar settings
        rvCurrency.isVerticalScrollBarEnabled = true
        // Converts 5 dp to pixels. At a density of 2.0 that is 10 px, with any fraction dropped by
        // toInt.
        rvCurrency.scrollBarSize = (5 * resources.displayMetrics.density).toInt()


        // languageCode is passed by value, so a later change to the field does not reach the
        // adapter. A click saves to prefs first, then sets the fields the panel reads, then
        // redraws the panel. The country is looked up by the iso that each currency copy carries.
        adapter = CurrencyAdapter(
            languageCode,
            onItemClick = { selected ->

                // Store the picked currency and show it in the top panel
                saveSelectedCurrency(selected)

                selectedCurrency = selected
                selectedCountry = countryList
                    .firstOrNull { it.iso == selected.countryIso2 }

                updateSelectedCurrencyViews()
            }
        )

        rvCurrency.adapter = adapter
        // Declares that content changes do not alter the RecyclerView's own size, so it can skip
        // relayout on updates.
        rvCurrency.setHasFixedSize(true)

// Toggle search on selected panel click
        selectedCurrencyView.setOnClickListener {
            toggleSearchPanel()
        }

// Filtered adapter update
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each keystroke filters the full currencyList again, not the previous result, so
                // deleting characters widens the match. For example, the query us matches a
                // currency whose isoCode is USD, whatever its country title.
                val q = s.toString().lowercase()

                val filteredList = currencyList.filter { cur ->
                    val country = countryList
                        .firstOrNull { c -> c.iso == cur.countryIso2 }

                    // A currency whose country is not found, or has no title, gets an empty name,
                    // so only its symbol or ISO code can match.
                    val names = country?.getTitle(languageCode)?.lowercase() ?: ""

                    // The == true comparisons turn a null symbol or isoCode into no match instead
                    // of an error.
                    names.contains(q) ||
                            cur.getSymbol(languageCode)?.lowercase()?.contains(q) == true ||
                            cur.isoCode?.lowercase()?.contains(q) == true
                }

                // The current selection id is passed along so the filtered list still marks the
                // picked currency.
                adapter.update(
                    filteredList,
                    countryList,
                    selectedCurrency?.id
                )
            }
        })

        /**
         * Load Country and Currency Data from Database..
         */
        countryList = db.getCountriesWithCurrencies()
        // Copies each currency with countryIso2 set to its owner's iso. Every later country lookup
        // and the search filter rely on that field.
        currencyList = countryList
            .flatMap { country ->
                country.currencies.map { currency -> currency.copy(countryIso2 = country.iso) }
            }

        // خواندن ارز پیش‌فرض قبلی
        val savedJson = getPrefs().getString("currency_object", "")
        var defaultCurrency: Currency? = null

        // A missing, empty or unparsable value leaves defaultCurrency null, so startup falls back
        // to the default country's currency instead of failing.
        if (!savedJson.isNullOrEmpty()) {
            try {
                defaultCurrency = Gson().fromJson(savedJson, Currency::class.java)
            } catch (_: Exception) {
            }
        }

        // =============================
//   ۱) اگر ارز قبلی وجود دارد
//   → select آن
// =============================
        val savedCurrency: Currency? = defaultCurrency?.let { saved ->
            currencyList.find { it.id == saved.id }
        }
// =============================
//   ۲) اگر نبود → ارز پیش‌فرض کشور
// =============================
        val currencyToSelect: Currency? = savedCurrency
            ?: currencyList.find {
                // The saved object is used only for its id, and the matching list copy is
                // selected, so the panel shows current database values. When no id matches, this
                // fallback takes the first currency whose isoCode equals that of defaultCountry's
                // first currency.
                it.isoCode == defaultCountry.currencies[0].isoCode
            }

// =============================
//   ذخیره و select
// =============================
        if (currencyToSelect != null) {

            // Writes the choice back even when it came from the fallback, so onResume, which runs
            // after this, reads the same currency from prefs.
            saveSelectedCurrency(
                currencyToSelect
            )

            val country =
                countryList
                    .find { it.iso == currencyToSelect.countryIso2 }

            // ذخیره state
            selectedCurrency = currencyToSelect
            // If no country matches, updateSelectedCurrencyViews returns early and the panel keeps
            // its layout placeholders.
            selectedCountry = country

            // UI بالا
            updateSelectedCurrencyViews()

            // لیست پایین
            adapter.update(
                currencyList,
                countryList,
                selectedCurrency?.id
            )

        } else {

            // With nothing to select, the full list is shown with no highlighted id.
            adapter.update(
                currencyList,
                countryList,
                null
            )

        }

        return root
    }

    override fun initViews() {

        // Throws if activity is null. Every later getPrefs call depends on this assignment.
        prefs = activity?.getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE
        )!!
        localize = AppHelper(4, requireActivity())

        // db is read only in onCreateView, after initViews returns.
        db = DBContext(requireActivity())

        txtTitle = root.findViewById(R.id.txt_title)
        txtDesc = root.findViewById(R.id.txt_desc)
        txtStepNote = root.findViewById(R.id.txt3)
        btnPrevious = root.findViewById(R.id.btnPrevious)
        txtCurrencyTitle = root.findViewById(R.id.txt_currency_title)
        txtCalendarTitle = root.findViewById(R.id.txt_calendar_title)
        imageHeader = root.findViewById(R.id.image_header)

        btnShamsi = root.findViewById(R.id.btnShamsi)
        btnGhamari = root.findViewById(R.id.btnGhamari)
        btnMiladi = root.findViewById(R.id.btnMiladi)

        rvCurrency = root.findViewById(R.id.rvCurrency)

        selectedCurrencyView = root.findViewById(R.id.includeSelectedCurrency)
        isoText = selectedCurrencyView.findViewById(R.id.txt_iso)
        selectedCurrencyTitleText = selectedCurrencyView.findViewById(R.id.tvSelectedCurrencyTitle)
        countryNameText = selectedCurrencyView.findViewById(R.id.countryName)
        moreIcon = selectedCurrencyView.findViewById(R.id.more)

        // The search box sits inside the includeSearch container, which toggleSearchPanel shows
        // and hides together with the list.
        searchBox = root.findViewById<View>(R.id.includeSearch).findViewById(R.id.searchBox)
        shadowBottom = root.findViewById(R.id.shadowBottom)

        btnNext = root.findViewById(R.id.btnNext)

        imgBulletCalendar = root.findViewById(R.id.img)

        // These look up the same ids as txtCalendarTitle and txtCurrencyTitle, so each pair of
        // fields refers to one view.
        txtCalendarTitleView = root.findViewById(R.id.txt_calendar_title)

        imgBulletCurrency = root.findViewById(R.id.img1)
        txtCurrencyTitleView = root.findViewById(R.id.txt_currency_title)

        // بر اساس languageCode متن ها رو تنظیم کن
        when (languageCode) {
            "fa" -> {
                txtTitle.text = getString(R.string.txt_title_fa_first_config)
                txtDesc.text = getString(R.string.txt_desc_fa_first_config)
                txtStepNote.text = getString(R.string.txt3_fa_text)
                txtCurrencyTitle.text = "ارز پیش فرض"
                txtCalendarTitle.text = "تقویم پیش فرض"

                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                imageHeader.scaleX = 1f

                // Puts each title at the parent's start and its bullet at the parent's end, the
                // mirror of the en layout below.
                applyBulletConstraints()

                btnPrevious.text = "قبلی"
                btnNext.text = "بعدی"

                btnPrevious.setBackgroundResource(R.drawable.btn_login_sec)
                btnNext.setBackgroundResource(R.drawable.btn_login)

            }

            "en" -> {
                txtTitle.text = getString(R.string.txt_title_en_first_config)
                txtDesc.text = getString(R.string.txt_desc_en_first_config)
                txtStepNote.text = getString(R.string.txt3_en_text)
                txtCurrencyTitle.text = "Default Currency"
                txtCalendarTitle.text = "Default Calendar"

                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                // The header keeps its normal, unmirrored scale.
                imageHeader.scaleX = 1f

                // bullt point calendar start
                val layoutParamsBulletCalendar = imgBulletCalendar.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                // In ConstraintLayout.LayoutParams, 0 is PARENT_ID and -1 is UNSET, so this pins
                // the bullet to the parent's start and drops its end anchor.
                layoutParamsBulletCalendar.startToStart = 0
                layoutParamsBulletCalendar.endToEnd = -1
                imgBulletCalendar.layoutParams = layoutParamsBulletCalendar
                // bullt point calendar end

                // text calendar start
                val layoutParamsTxtCalendar = txtCalendarTitleView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                // The title then starts right after its bullet and ends at the parent's end.
                layoutParamsTxtCalendar.startToEnd = R.id.img
                layoutParamsTxtCalendar.endToEnd = 0
                layoutParamsTxtCalendar.startToStart = -1
                txtCalendarTitleView.layoutParams = layoutParamsTxtCalendar
                // text calendar end

                // bullt point Currency start
                val layoutParamsBulletCurrency = imgBulletCurrency.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                layoutParamsBulletCurrency.startToStart = 0
                layoutParamsBulletCurrency.endToEnd = -1
                imgBulletCurrency.layoutParams = layoutParamsBulletCurrency
                // bullt point Currency end

                // text Currency start
                val layoutParamsTxtCurrency = txtCurrencyTitleView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                layoutParamsTxtCurrency.startToEnd = R.id.img1
                layoutParamsTxtCurrency.endToEnd = 0
                layoutParamsTxtCurrency.startToStart = -1
                txtCurrencyTitleView.layoutParams = layoutParamsTxtCurrency
                // text Currency end

                btnPrevious.text = "Back"
                btnNext.text = "Next"

                btnPrevious.setBackgroundResource(R.drawable.btn_login_sec)
                btnNext.setBackgroundResource(R.drawable.btn_login)

            }

            else -> {
                // Any languageCode other than fa or en, including an empty one, gets these Arabic
                // texts and the same bullet layout as fa.
                txtTitle.text = getString(R.string.txt_title_ar_first_config)
                txtDesc.text = getString(R.string.txt_desc_ar_first_config)
                txtStepNote.text = getString(R.string.txt3_ar_text)
                txtCurrencyTitle.text = "العملة الافتراضية"
                txtCalendarTitle.text = "التقويم الافتراضي"

                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                imageHeader.scaleX = 1f

                applyBulletConstraints()

                btnPrevious.text = "السابق"
                btnNext.text = "التالي"
                btnPrevious.setBackgroundResource(R.drawable.btn_login_sec)

                btnNext.setBackgroundResource(R.drawable.btn_login)
            }
        }

        // The three buttons form one single-choice group. Each pass below clears the others before
        // marking one, so after all three passes exactly one is selected.
        val calendarButtons = listOf(btnShamsi, btnGhamari, btnMiladi)

        calendarButtons.forEach { btn ->
            btn.setOnClickListener { clicked ->

                // Deselect all
                calendarButtons.forEach {
                    it.isSelected = false
                }

                // Select clicked
                clicked.isSelected = true

                // A click updates the active calendar type in AppHelper. The Hijri type goes with
                // the Ghamari button and Gregorian with Miladi.
                when (clicked.id) {
                    R.id.btnShamsi -> AppHelper.setCalendarType(CalendarTypes.Shamsi)
                    R.id.btnGhamari -> AppHelper.setCalendarType(CalendarTypes.Hijri)
                    R.id.btnMiladi -> AppHelper.setCalendarType(CalendarTypes.Gregorian)
                }
            }
        }
        // -------------------------------
// Default calendar selection by language
// -------------------------------
        val defaultButton = when (languageCode) {
            "en" -> btnMiladi
            "fa" -> btnShamsi
            "ar" -> btnGhamari
            else -> btnShamsi
        }

// Select default
        calendarButtons.forEach {
            // Language default: en picks Miladi, ar picks Ghamari, and fa or any other code picks
            // Shamsi.
            it.isSelected = (it == defaultButton)
        }

// Set calendar type for default
        when (defaultButton.id) {
            // The type is set here too, so AppHelper matches the highlighted button even if the
            // user never taps one.
            R.id.btnShamsi -> AppHelper.setCalendarType(CalendarTypes.Shamsi)
            R.id.btnGhamari -> AppHelper.setCalendarType(CalendarTypes.Hijri)
            R.id.btnMiladi -> AppHelper.setCalendarType(CalendarTypes.Gregorian)
        }


        // ---------------------------------------
// Load last selected calendar ID from Prefs
// ---------------------------------------
        var currid = getPrefs().getInt("calendarID", 0)

        // A stored calendarID overrides the language default: 10 selects Shamsi, 20 Miladi and 30
        // Ghamari. A 0, which is also what getInt returns when nothing is stored, or any other
        // number keeps the default chosen above.
        if (currid != 0) {

            // Select button based on saved ID
            val buttonToSelect = when (currid) {
                10 -> btnShamsi
                20 -> btnMiladi
                30 -> btnGhamari
                else -> null
            }

            buttonToSelect?.let {

                // Select only the saved one
                calendarButtons.forEach { btn ->
                    btn.isSelected = (btn == it)
                }

                // Set calendar type in localize
                when (it.id) {
                    R.id.btnShamsi -> AppHelper.setCalendarType(CalendarTypes.Shamsi)
                    R.id.btnGhamari -> AppHelper.setCalendarType(CalendarTypes.Hijri)
                    R.id.btnMiladi -> AppHelper.setCalendarType(CalendarTypes.Gregorian)
                }
            }
        }


        // Both buttons use InformationClickListener with this fragment and differ only in the
        // second argument: 0 for btnPrevious and 1 for btnNext.
        btnPrevious.setOnClickListener(InformationClickListener(this, 0))


        btnNext.setOnClickListener(InformationClickListener(this, 1))

    }

    override fun onResume() {
        // Reads currency_object again each time the fragment resumes, so a currency saved while it
        // was paused is shown. A missing, unparsable or no-longer-listed value changes nothing.
        super.onResume()

        // ---------------------------------
        // Restore saved currency (if exists)
        // ---------------------------------
        val currentJson = getPrefs().getString("currency_object", "")

        if (!currentJson.isNullOrEmpty()) {

            val current = try {
                Gson()
                    .fromJson(currentJson, Currency::class.java)
            } catch (e: Exception) {
                null
            }

            if (current != null) {

                val matched = currencyList
                    .find { it.id == current.id }

                if (matched != null) {

                    selectedCurrency = matched

                    selectedCountry =
                        countryList
                            .find { it.iso == matched.countryIso2 }

                    // UI
                    updateSelectedCurrencyViews()

                    // Adapter
                    if (::adapter.isInitialized) {
                        // Only the highlighted id changes here. The adapter's list is not
                        // replaced, and notifyDataSetChanged rebinds every row.
                        adapter.selectedId =
                            selectedCurrency?.id
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------
    // SHARED PREFS
    // ---------------------------------------------------------
    fun getPrefs(): SharedPreferences {
        // Returns the instance assigned in initViews. Calling it before that throws, because prefs
        // is lateinit.
        return prefs
    }

    // ---------------------------------------------------------
// SAVE SELECTED CALENDAR
// ---------------------------------------------------------
    fun saveCalendarId(calendarId: Int) {
        // Writes calendarID, which initViews reads on its next run to restore the calendar
        // buttons; 10, 20 and 30 are the only values it maps to a button. The core-ktx edit block
        // applies the change without waiting for disk.
        getPrefs().edit {
            putInt("calendarID", calendarId)
        }
    }

    // ---------------------------------------------------------
    // SAVE SELECTED CURRENCY
    // ---------------------------------------------------------
    fun saveSelectedCurrency(currencyObj: Currency?) {
        // A null currency writes nothing, leaving any earlier choice in prefs.
        if (currencyObj == null) return

        // Stores the whole object as JSON, which onCreateView and onResume parse back and match by
        // id. It also stores a numeric currencyID that AppHelper derives from isoCode. Both keys
        // go in one edit block, so they are applied together.
        val jsonObject = Gson().toJson(currencyObj)

        getPrefs().edit {

            putString("currency_object", jsonObject)
            putInt("currencyID",    AppHelper.getCurrencyIdByCode(currencyObj.isoCode))
        }
    }

    /**
     * Anchors both bullets to the parent's end and each title from the parent's start up to its
     * bullet; 0 is PARENT_ID and -1 is UNSET. Assigning layoutParams back makes each view request
     * a new layout.
     */
    private fun applyBulletConstraints() {

        // text calendar start
        val layoutParamsTxtCalendar = txtCalendarTitleView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        layoutParamsTxtCalendar.endToStart = R.id.img
        layoutParamsTxtCalendar.startToStart = 0
        layoutParamsTxtCalendar.endToEnd = -1
        txtCalendarTitleView.layoutParams = layoutParamsTxtCalendar
        // text calendar end

        // bullt point calendar start
        val layoutParamsBulletCalendar = imgBulletCalendar.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        layoutParamsBulletCalendar.startToStart = -1
        layoutParamsBulletCalendar.endToEnd = 0
        imgBulletCalendar.layoutParams = layoutParamsBulletCalendar
        // bullt point calendar end

        // text Currency start
        val bulletLayoutParams = txtCurrencyTitleView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        bulletLayoutParams.endToStart = R.id.img1
        bulletLayoutParams.startToStart = 0
        bulletLayoutParams.endToEnd = -1
        txtCurrencyTitleView.layoutParams = bulletLayoutParams
        // text Currency end

        // bullt point Currency start
        val bulletLayoutParams1 = imgBulletCurrency.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        bulletLayoutParams1.startToStart = -1
        bulletLayoutParams1.endToEnd = 0
        imgBulletCurrency.layoutParams = bulletLayoutParams1
        // bullt point Currency end

    }

    // Toggle overlay panel (opened by selected panel click / more icon)
    fun toggleSearchPanel() : Unit{

        // Flips the flag first, so every branch below reads the new state.
        searchExpanded = !searchExpanded

        // Cancelling first, then starting from the icon's current rotation, lets a quick second
        // tap reverse smoothly from mid-turn. For example, tapping again at 90 degrees animates
        // from 90 back to 0.
        moreIconAnimator?.cancel()

        val targetRotation = if (searchExpanded) 180f else 0f
        val animator = android.animation.ObjectAnimator.ofFloat(
            moreIcon,
            "rotation",
            moreIcon.rotation,
            targetRotation
        )
        animator.duration = 200L
        animator.start()

        moreIconAnimator = animator

        // Show or hide the search panel + recycler
        val visible = if (searchExpanded) View.VISIBLE else View.GONE

        // The container is looked up on each toggle; it holds searchBox, so hiding it hides the
        // box too.
        root.findViewById<View>(R.id.includeSearch).visibility = visible
        rvCurrency.visibility = visible

        // Shadow
        if (searchExpanded) {
            shadowBottom.visibility = View.VISIBLE
            // Alpha is reset to 0 before the fade-in, so the shadow always fades in from fully
            // transparent.
            shadowBottom.alpha = 0f
            shadowBottom.animate()
                .alpha(1f)
                .setDuration(250)
                .start()
        } else {
            // GONE is set only after the fade ends, so the shadow stays visible while it fades
            // out.
            shadowBottom.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    shadowBottom.visibility = View.GONE
                }
                .start()
        }

        // Clear search + hide keyboard
        if (!searchExpanded) {
            // Clearing the text fires afterTextChanged, so the list is filtered again before it is
            // next shown.
            searchBox.setText("")
            val imm = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the soft keyboard through the window that holds rvCurrency.
            imm.hideSoftInputFromWindow(rvCurrency.windowToken, 0)
        }
    }


    // Show the selected currency and its country in the top panel
    fun updateSelectedCurrencyViews() {
        val cur = selectedCurrency
        val country = selectedCountry
        // Both values are needed. A currency with no matching country is not shown, and the panel
        // keeps whatever it showed before.
        if (cur == null || country == null) {
            // If nothing selected, keep placeholders
            return
        }

        // ISO & symbol (title)
        isoText.text = cur.isoCode

        // Symbol for the current language, shown in the small title near ISO
        selectedCurrencyTitleText.setText(cur.getSymbol(languageCode))
        // country name
        countryNameText.setText(country.getTitle(languageCode))

    }

}
