/*
 * Lets the user pick a country of residence during first-run setup from a list loaded from the
 * local database, and stores the choice and that country's first currency as JSON in shared
 * preferences. onCreateView calls initViews first, because it assigns the preferences, database
 * and views; it then loads and sorts the countries, seeds a default choice and fills the adapter.
 * Tapping the header or choosing a row goes through toggleSearchVisibility, which shows or hides
 * the search box and list together. onResume reloads the stored country and matches it by id
 * against the loaded list, so the header and highlight follow what was stored.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.clicks.SwitchTextWatcher
import app.notify.AppHelper
import app.views.SortComparator
import ordering.NameComparator

import com.google.gson.Gson
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.CountryAdapter
import com.milazo.parmismobile.base.BaseFragment

import setup.listeners.CountryClickListener

class FragmentGetCountry : BaseFragment() {

    /**
     * Taken from the arguments. "fa" and "en" get their own branches in initViews, and any other
     * value falls to the third branch. It is also passed to the adapter and to getTitle.
     */
    var language: String = "fa"

    private lateinit var countryList: RecyclerView
    var adapter: CountryAdapter? = null
    /**
     * Sorted list shown by the adapter. onResume only restores a stored country whose id appears
     * here.
     */
    var countries: List<Country> = emptyList()
    var selectedCountry: Country? = null

    private lateinit var selectedCountryView: View
    private lateinit var isoView: TextView
    private lateinit var selectedCountryTitleView: TextView
    private lateinit var moreIcon: ImageView
    private lateinit var searchBox: EditText
    lateinit var shadowBottom: View

    /**
     * Starts false, so the first toggle expands the panel. Only toggleSearchVisibility flips it.
     */
    var searchExpanded = false
    /**
     * Kept so a running rotation can be cancelled before the next one starts.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private lateinit var titleText: TextView
    private lateinit var descText: TextView
    private lateinit var currencyTitleText: TextView
    private lateinit var serverTitleText: TextView
    private lateinit var serverDescText: TextView
    private lateinit var promptText: TextView
    private lateinit var headerImage: ImageView
    private lateinit var previousButton: Button
    private lateinit var nextButton: Button
    private lateinit var bullet1Image: ImageView
    private lateinit var serverTitleView: TextView
    private lateinit var bullet2Image: ImageView
    private lateinit var currencyTitleView: TextView

    /**
     * Assigned in initViews, so any use before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pref: SharedPreferences
    private lateinit var database: DBContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments are null or lack the key, language stays "fa".
        arguments?.let {
            language = it.getString("selected_language") ?: "fa"
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_set_up_information_2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AppHelper(4, requireActivity())
        // Must run before everything below, since it assigns pref, database, countryList, the
        // header views and searchBox.
        initViews()

        countryList.layoutManager = LinearLayoutManager(requireContext())
        // Row taps reach selectCountry through this function reference.
        adapter = CountryAdapter(language, ::selectCountry)
        countryList.adapter = adapter
        countryList.setHasFixedSize(true)
        countryList.itemAnimator = null
        countryList.isNestedScrollingEnabled = true
        countryList.isVerticalScrollBarEnabled = true
        // Converts 5 dp to pixels, for example 10 px at density 2.0.
        countryList.scrollBarSize = (5 * resources.displayMetrics.density).toInt()

        // The same header tap opens and closes the search panel.
        selectedCountryView.setOnClickListener { toggleSearchVisibility() }

        searchBox.addTextChangedListener(SwitchTextWatcher(this, 14))

        // The sort order depends on the language, and the first element becomes the default
        // selection.
        countries = database.countriesWithCurrencies
            .let { if (language == "fa") it.sortedWith(SortComparator(14)) else it.sortedWith(
                NameComparator(5)
            ) }
        // Null when the database returns no countries, which leaves the header empty and nothing
        // highlighted.
        selectedCountry = if (language == "fa") countries.firstOrNull() else countries.firstOrNull()

        // When no choice is stored yet, the first country in sort order and its first currency
        // are written as the stored choice. With an empty list nothing is written and the header
        // text stays as inflated.
        if (!pref.contains("country_object")) selectedCountry?.let { country ->
            val json = Gson().toJson(country)
            pref.edit { putString("country_object", json).apply() }
            saveCurrencyPreference(country)
        }

        // At this point the header shows the first sorted country even when a different choice is
        // stored; onResume, which runs after this, swaps in the stored one.
        updateSelectedCountryViews()
        // notifyDataSetChanged redraws every row, because changing the selected id affects both
        // the old and the new highlighted rows.
        adapter?.let {
            it.countries = countries
            it.selectedId = selectedCountry?.id
            it.notifyDataSetChanged()
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // A missing key yields "", which is handled the same as no stored choice.
        val savedJson = pref.getString("country_object", "")
        val savedCountry = if (!savedJson.isNullOrEmpty()) {
            // Malformed JSON gives null instead of a crash, so the current selection stays.
            try { Gson().fromJson(savedJson, Country::class.java) }
            catch (e: Exception) { null }
        } else null

        savedCountry?.let { country ->
            val match = countries.find { it.id == country.id }
            // A stored country whose id is not in the loaded list leaves the selection unchanged.
            if (match != null) {
                selectedCountry = match
                updateSelectedCountryViews()
                adapter?.let {
                    it.selectedId = selectedCountry?.id
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Resets selectedCountry to null, and onCreateView then replaces it with the first sorted
     * country.
     */
    override fun initViews() {
        // The !! throws NullPointerException if activity is null.
        pref = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!
        database = DBContext(requireActivity())
        selectedCountry = null

        titleText = root.findViewById(R.id.txt_title)
        descText = root.findViewById(R.id.txt_desc)
        promptText = root.findViewById(R.id.txt3)
        currencyTitleText = root.findViewById(R.id.txt_currency_title)
        serverTitleText = root.findViewById(R.id.txt_server_title)
        serverDescText = root.findViewById(R.id.txt_server_desc)
        headerImage = root.findViewById(R.id.image_header)
        previousButton = root.findViewById(R.id.btnPrevious)
        nextButton = root.findViewById(R.id.btnNext)
        bullet1Image = root.findViewById(R.id.img)
        serverTitleView = root.findViewById(R.id.txt_server_title)
        bullet2Image = root.findViewById(R.id.img1)
        currencyTitleView = root.findViewById(R.id.txt_currency_title)

        // Each branch sets the texts, the header image's horizontal scale, the bullet and title
        // constraints, and the button labels and backgrounds.
        when (language) {
            "fa" -> {
                titleText.text = getString(R.string.txt_title_fa_first_config)
                descText.text = getString(R.string.txt_desc_fa_first_config)
                promptText.text = "لطفا کشور محل سکونت خود را انتخاب کنید."
                serverTitleText.text = "انتخاب کشور در دسترسی شما به سرور تاثیرگذار است."
                serverDescText.text = "با توجه به محدودیت های اینترنت بین المللی در ایران ، انتخاب کشور محل سکونت برای تعیین سرور ضروری است."
                currencyTitleText.text = "کشور محل سکونت"
                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                headerImage.scaleX = 1f
                applyBulletConstraints()
                previousButton.text = "قبلی"
                nextButton.text = "بعدی"
                previousButton.setBackgroundResource(R.drawable.btn_login_sec)
                nextButton.setBackgroundResource(R.drawable.btn_login)
            }
            "en" -> {
                titleText.text = getString(R.string.txt_title_en_first_config)
                descText.text = getString(R.string.txt_desc_en_first_config)
                promptText.text = "Select your country of residence"
                serverTitleText.text = "Country selection affects your server access."
                serverDescText.text = "This helps us set up your server."
                currencyTitleText.text = "Country of Residence"
                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                // A scaleX of -1 mirrors the header image horizontally; the other branches keep 1.
                headerImage.scaleX = -1f
                // Bullets at the start of the parent, titles after them
                val params = bullet1Image.layoutParams as ConstraintLayout.LayoutParams
                // 0 is ConstraintLayout's parent id and -1 clears a constraint. Assigning
                // layoutParams back makes the view request a new layout.
                params.startToStart = 0
                params.endToEnd = -1
                bullet1Image.layoutParams = params
                val paramsServer = serverTitleView.layoutParams as ConstraintLayout.LayoutParams
                paramsServer.startToEnd = R.id.img
                paramsServer.endToEnd = 0
                paramsServer.startToStart = -1
                serverTitleView.layoutParams = paramsServer
                val params2 = bullet2Image.layoutParams as ConstraintLayout.LayoutParams
                params2.startToStart = 0
                params2.endToEnd = -1
                bullet2Image.layoutParams = params2
                val paramsCurrency = currencyTitleView.layoutParams as ConstraintLayout.LayoutParams
                paramsCurrency.startToEnd = R.id.img1
                paramsCurrency.endToEnd = 0
                paramsCurrency.startToStart = -1
                currencyTitleView.layoutParams = paramsCurrency
                previousButton.text = "Back"
                nextButton.text = "Next"
                previousButton.setBackgroundResource(R.drawable.btn_login_sec)
                nextButton.setBackgroundResource(R.drawable.btn_login)
            }
            else -> {
                titleText.text = getString(R.string.txt_title_ar_first_config)
                descText.text = getString(R.string.txt_desc_ar_first_config)
                promptText.text = "الرجاء تحديد بلد إقامتك."
                serverTitleText.text = "اختيار البلد يؤثر على الوصول إلى الخادم."
                serverDescText.text = "بسبب القيود الدولية على الإنترنت في إيران، من الضروري تحديد بلد إقامتك لتحديد الخادم."
                currencyTitleText.text = "بلد الإقامة"
                root.layoutDirection = View.LAYOUT_DIRECTION_LTR
                headerImage.scaleX = 1f
                applyBulletConstraints()
                previousButton.text = "السابق"
                nextButton.text = "التالي"
                previousButton.setBackgroundResource(R.drawable.btn_login_sec)
                nextButton.setBackgroundResource(R.drawable.btn_login)
            }
        }

        countryList = root.findViewById(R.id.rvCurrency)
        selectedCountryView = root.findViewById(R.id.includeSelectedCurrency)
        isoView = selectedCountryView.findViewById(R.id.txt_iso)
        selectedCountryTitleView = selectedCountryView.findViewById(R.id.tvSelectedCurrencyTitle)
        moreIcon = selectedCountryView.findViewById(R.id.more)
        // The search box sits inside the included search layout, so it is looked up through that
        // include.
        searchBox = root.findViewById<View>(R.id.includeSearch).findViewById(R.id.searchBox)
        shadowBottom = root.findViewById(R.id.shadowBottom)

        previousButton.setOnClickListener(CountryClickListener(this, 0))
        nextButton.setOnClickListener(CountryClickListener(this, 1))
    }

    /**
     * Called by the adapter on a row tap. It stores the country and its first currency, refreshes
     * the header and highlight, then toggles the panel; the list is only visible while the panel
     * is expanded, so the toggle collapses it.
     */
    private fun selectCountry(country: Country) {
        selectedCountry = country

        val json = Gson().toJson(country)
        // The core-ktx edit block applies asynchronously unless commit is requested.
        pref.edit { putString("country_object", json) }
        saveCurrencyPreference(country)

        updateSelectedCountryViews()
        adapter?.let {
            it.selectedId = country.id
            it.notifyDataSetChanged()
        }
        toggleSearchVisibility()
    }

    /**
     * Flips searchExpanded, then turns the arrow to 180 or 0 degrees, shows or hides the search
     * include and list together, fades the bottom shadow and hides the keyboard.
     */
    fun toggleSearchVisibility() {
        searchExpanded = !searchExpanded
        rotationAnimator?.cancel()

        val targetRotation = if (searchExpanded) 180f else 0f
        // Starting from the icon's current rotation lets a quick second tap reverse from mid-turn
        // instead of jumping.
        rotationAnimator = ObjectAnimator.ofFloat(moreIcon, "rotation", moreIcon.rotation, targetRotation).apply {
            duration = 200
            start()
        }

        val visibility = if (searchExpanded) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.includeSearch).visibility = visibility
        countryList.visibility = visibility

        if (searchExpanded) {
            shadowBottom.visibility = View.VISIBLE
            // Alpha is reset to 0 so the fade-in always starts from transparent.
            shadowBottom.alpha = 0f
            shadowBottom.animate().alpha(1f).setDuration(250).start()
        } else {
            // The shadow stays visible during the 200 ms fade and becomes GONE only when the fade
            // finishes.
            shadowBottom.animate().alpha(0f).setDuration(200).withEndAction {
                shadowBottom.visibility = View.GONE
            }.start()
        }

        // Clearing the text on collapse also fires the text watcher added in onCreateView.
        if (!searchExpanded) searchBox.setText("")

        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden on both expand and collapse.
        imm.hideSoftInputFromWindow(countryList.windowToken, 0)
    }

    fun updateSelectedCountryViews() {
        // With no selection, the header keeps its previous text.
        selectedCountry?.let {
            isoView.text = it.iso3
            selectedCountryTitleView.text = it.getTitle(language)
        }
    }

    fun saveCurrencyPreference(country: Country) {
        // Only the first currency is stored. A country with no currencies leaves the earlier
        // currency_object and currencyID untouched.
        country.currencies.firstOrNull()?.let { currency ->
            val json = Gson().toJson(currency)
            pref.edit {
                putString("currency_object", json)
                // The numeric id is looked up from the currency's ISO code and stored beside the
                // JSON.
                putInt("currencyID", AppHelper.getCurrencyIdByCode(currency.isoCode))
            }
        }
    }

    // Bullets at the end of the parent, titles before them
    private fun applyBulletConstraints() {
        val params = bullet1Image.layoutParams as ConstraintLayout.LayoutParams
        params.endToEnd = 0
        params.startToStart = -1
        bullet1Image.layoutParams = params

        val paramsServer = serverTitleView.layoutParams as ConstraintLayout.LayoutParams
        // With startToStart at the parent and endToStart at the bullet, the title spans from the
        // parent's start up to the bullet.
        paramsServer.endToStart = R.id.img
        paramsServer.startToStart = 0
        paramsServer.endToEnd = -1
        serverTitleView.layoutParams = paramsServer

        val params2 = bullet2Image.layoutParams as ConstraintLayout.LayoutParams
        params2.endToEnd = 0
        params2.startToStart = -1
        bullet2Image.layoutParams = params2

        val paramsCurrency = currencyTitleView.layoutParams as ConstraintLayout.LayoutParams
        paramsCurrency.endToStart = R.id.img1
        paramsCurrency.startToStart = 0
        paramsCurrency.endToEnd = -1
        currencyTitleView.layoutParams = paramsCurrency
    }
}
