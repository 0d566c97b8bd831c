/*
 * Lets the user pick a currency from the countries stored in DBContext, with a header row that
 * shows the current pick and a search box. onCreateView loads the countries and flattens their
 * currencies into one list, each copy tagged with its country's iso. It then restores the saved
 * currency from shared preferences, falls back to a default, writes the choice back and hands the
 * list to the CurrencyAdapter. Tapping the header calls toggleSearch, which shows or hides the
 * search box and the list. Picking a row updates the header through updateSelectedViews, collapses
 * the list and saves the currency. The click handler, the header and the search filter all share
 * the selectedCurrency and selectedCurrencyCountry fields.
 */
package com.milazo.parmismobile.Settings.bottomSheet

import app.notify.AppHelper

import android.animation.ObjectAnimator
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Currency
import com.milazo.parmismobile.adapter.CurrencyAdapter

class   BottomSheetCurrency : BottomSheetDialogFragment() {


    lateinit var currencyAdapter: CurrencyAdapter
    private lateinit var db: DBContext
    var currencies: List<Currency> = emptyList()
    private var selectedCurrency: Currency? = null
    private var selectedCurrencyCountry: Country? = null
    private lateinit var selectedCurrencyView: View
    /**
     * Tracks whether the search box and list are shown; it starts collapsed, and only toggleSearch
     * flips it.
     */
    private var expanded = false

    private lateinit var isoTextView: TextView
    private lateinit var selectedTitleView: TextView
    private lateinit var countryNameView: TextView

    private lateinit var moreIcon: ImageView
    private lateinit var searchBox: EditText
    private lateinit var shadowBottomView: View
    private lateinit var currencyList: RecyclerView

    private lateinit var selectedLanguage: String
    private lateinit var preferences: SharedPreferences
    private var selectedCurrencyType: CurrencyTypes = CurrencyTypes.Rial
    private var selectedCountry: Country? = null
    var countries: List<Country> = emptyList()
    private var rotationAnimator: ObjectAnimator? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppHelper(4, requireContext())
        AppHelper(4, requireContext()).restoreLocaleSettings()

        db = DBContext(requireContext())

        // This needs the fragment to be attached to an activity; the !! throws otherwise.
        preferences = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!

        val view = inflater.inflate(R.layout.setting_currency_bottom_sheet, container, false)

        // The same language code is passed to the adapter and used for the header's symbol and
        // country title.
        selectedLanguage = AppHelper.localeCode
        currencyList = view.findViewById(R.id.rvCurrency)
        selectedCurrencyView = view.findViewById(R.id.includeSelectedCurrency)
        isoTextView = selectedCurrencyView.findViewById(R.id.txt_iso)
        selectedTitleView = selectedCurrencyView.findViewById(R.id.tvSelectedCurrencyTitle)
        countryNameView = selectedCurrencyView.findViewById(R.id.countryName)
        moreIcon = selectedCurrencyView.findViewById(R.id.more)
        moreIcon.visibility = View.GONE
        searchBox = view.findViewById<View>(R.id.includeSearch).findViewById(R.id.searchBox)
        shadowBottomView = view.findViewById(R.id.shadowBottom)

        val btnNext = view.findViewById<Button>(R.id.btnNext)

        val img = view.findViewById<ImageView>(R.id.img)



        val txtCalendarTitle = view.findViewById<TextView>(R.id.txt_calendar_title)

        val img1 = view.findViewById<ImageView>(R.id.img1)
        val txtCurrencyTitle = view.findViewById<TextView>(R.id.txt_currency_title)


        // Setup currency list

        currencyList.layoutManager = LinearLayoutManager(requireContext())
        currencyAdapter = CurrencyAdapter(selectedLanguage
        ) {
            selectedCurrency = it
            // The country is matched by the iso2 that was stamped on the currency copy. If no
            // country matches, updateSelectedViews returns early and the header keeps its old
            // text.
            selectedCurrencyCountry = countries.find { country -> country.iso == it.countryIso2 }

            updateSelectedViews()

            // Flips the expanded state, the same as tapping the header.
            toggleSearch(view)
            searchBox.clearFocus()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchBox.windowToken, 0)



            saveCurrency(it)

        }
        currencyList.adapter=currencyAdapter
        currencyList.setHasFixedSize(true)
        // Setting the animator to null turns off change animations, so rows are not animated when
        // the filter rebinds them.
        currencyList.itemAnimator = null
        currencyList.isNestedScrollingEnabled = true
        currencyList.isVerticalScrollBarEnabled = true
        // The scroll bar is 5 dp converted to pixels; for example, a density of 2.0 gives 10 px.
        currencyList.scrollBarSize = (5 * resources.displayMetrics.density).toInt()



        // Expand/Collapse logic
        selectedCurrencyView.setOnClickListener { toggleSearch(view) }

        // Search logic
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The watcher reads the currencies and countries fields at edit time, so it sees the
            // lists loaded further down in this method.
            override fun afterTextChanged(s: Editable?) {
                // Every edit passes the full lists and the current id again, then shows only the
                // rows that match the query text.
                currencyAdapter.update(currencies, countries,selectedCurrency?.id)
                currencyAdapter.filter(s?.toString() ?: "", currencies, countries)
            }
        })

        // Countries must be loaded before the currencies are flattened from them and before the
        // default is chosen.
        countries = db.getCountriesWithCurrencies()

        // Saved country if it is still listed, else the first country
        val savedCountry = loadSavedCountry()
        // A saved country counts only if its iso is still in the list. Otherwise the first country
        // is used, and an empty list gives a default Country().
        selectedCountry = (if (savedCountry != null) {
           countries.find { it.iso == savedCountry.iso }
        } else {
            null
        }) ?: countries.firstOrNull() ?: Country()

        // A currency listed under two countries appears twice here, with each copy told apart by
        // its countryIso2.
        currencies = countries.flatMap { country ->
            country.currencies.map { currency ->
                currency.copy(
                    countryIso2 = country.iso
                )
            }
        }

        val savedCurrencyJson = preferences.getString("currency_object", "")
        // JSON that is missing, empty or fails to parse is treated as if nothing was saved.
        val savedCurrency = if (!savedCurrencyJson.isNullOrEmpty()) {
            try {
                Gson().fromJson(savedCurrencyJson, Currency::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

         // This is null when the selected country has no currencies.
         val selectedCurrencyIso = selectedCountry?.currencies?.firstOrNull()?.isoCode

        // The saved currency is matched by id. If that id is gone, the selected country's first
        // currency is used. When an id repeats across countries, the copy from the saved country is
        // preferred, else the copy from the first listed country.
        val defaultCurrency = if (savedCurrency != null) {
            currencies.find { it.id == savedCurrency.id && it.countryIso2 == savedCurrency.countryIso2 } ?:
            currencies.find { it.id == savedCurrency.id } ?:
            currencies.find { it.isoCode == selectedCurrencyIso }
        } else {
            currencies.find { it.isoCode == selectedCurrencyIso }
        }


        // The found default is saved again, so the stored JSON and the currencyID key are
        // rewritten each time the sheet opens. Its id is passed to the adapter for the highlight;
        // with no default, nothing is highlighted.
        defaultCurrency?.let { currency ->
            saveCurrency(currency)
            val country = countries.find { it.iso == currency.countryIso2 }
            selectedCurrency = currency
            selectedCurrencyCountry = country
            updateSelectedViews()

            currencyAdapter.update(currencies,countries,selectedCurrency?.id)
        } ?: run {
            currencyAdapter.update(currencies,countries,null)
        }

        loadSavedCountry()



        return view
    }

    /**
     * Returns the Country stored as JSON under "country_object", or null when the value is empty
     * or cannot be parsed. This class only reads that key and never writes it.
     */
    private fun loadSavedCountry(): Country? {



        val savedCountryJson = preferences.getString("country_object", "")
        return if (!savedCountryJson.isNullOrEmpty()) {
            try {
                Gson().fromJson(savedCountryJson, Country::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }


    /**
     * Stores the whole currency as JSON, plus the numeric id that AppHelper derives from its iso
     * code. A null currency is ignored, and apply writes in the background.
     */
    private fun saveCurrency(currency: Currency?) {

        if ( currency == null) return


        val json = Gson().toJson(currency)
        val editor = preferences.edit()
        editor.putString("currency_object", json)
        editor.putInt("currencyID", AppHelper.getCurrencyIdByCode(currency.isoCode))
        editor.apply()


    }
    fun toggleSearch(view: View) {
        expanded = !expanded

        // Animate the icon
        val targetRotation = if (expanded) 180f else 0f
        // Any rotation still running is cancelled first. The new one starts from the icon's
        // current angle, so quick repeated taps do not make it jump.
        rotationAnimator?.cancel()
        rotationAnimator = ObjectAnimator.ofFloat(moreIcon, "rotation", moreIcon.rotation, targetRotation).apply {
            duration = 200
            start()
        }
        // Show/hide search box
        view.findViewById<View>(R.id.includeSearch).visibility =
            if (expanded) View.VISIBLE else View.GONE


        // Show/hide the list
        currencyList.visibility = if (expanded) View.VISIBLE else View.GONE

// Animate shadow view
        if (expanded) {
            shadowBottomView.visibility = View.VISIBLE
            shadowBottomView.alpha = 0f
            shadowBottomView.animate().alpha(1f).setDuration(250).start()
        }  else {
            // Visibility changes to GONE only after the fade ends, so the shadow stays visible
            // while it fades out.
            shadowBottomView.animate().alpha(0f).setDuration(200).withEndAction {
                shadowBottomView.visibility = View.GONE
            }.start()
        }
        // Clear search and hide keyboard if collapsing
        if (!expanded) {
            // Clearing the text fires afterTextChanged, which refilters the adapter with an empty
            // query so the full list shows on the next expand.
            searchBox.setText("")
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currencyList.windowToken, 0)
        }
    }
    /**
     * Fills the header from the selected currency and its country; if either one is null, the
     * header is left unchanged.
     */
    private fun updateSelectedViews() {

        val currency = selectedCurrency ?: return
        val country = selectedCurrencyCountry ?: return

        isoTextView.text = currency.isoCode
        selectedTitleView.text = currency.getSymbol(selectedLanguage)
        countryNameView.text = country.getTitle(selectedLanguage)
    }

}
