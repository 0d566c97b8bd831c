/*
 * First-run setup screen where the user picks a calendar and a currency from two groups of radio
 * buttons, then saves the choice and restarts at the splash screen. initView gathers the buttons
 * into two lists. onCreateView must run after initView, or the lateinit lists throw; it attaches
 * listeners to the buttons and then checks the default entries. The listeners make each group
 * single-choice and record the chosen view id. submitClick marks setup as done, maps the recorded
 * ids to enum values through checkCalender and checkCurrency, and relaunches SplashActivity.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.res.ResourcesCompat

import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Main.SplashActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.STV
import com.milazo.parmismobile.base.BaseFragment

/**
 * The defaults passed in here decide which buttons start checked. onSaveInstanceState and onCreate
 * carry them across recreation.
 */
class FragmentGetInformation(private var defaultCalender: CalendarTypes = CalendarTypes.Shamsi, private var defaultCurrency: CurrencyTypes = CurrencyTypes.Rial) : BaseFragment() {

    lateinit var currency: ArrayList<RadioButton>
    lateinit var calendar: ArrayList<RadioButton>
    private lateinit var lyPool2: LinearLayout
    /**
     * Starting ids match the Shamsi and Rial buttons. Checking a default in onCreateView
     * overwrites them through the listeners.
     */
    private var idCalender = R.id.radio_shamsi
    private var idCurrency = R.id.radio_rial
    /**
     * Fallback highlight colour, replaced by the resource colour in onCreateView when a context is
     * present.
     */
    private var checkColor = Color.rgb(15,131,188)
    lateinit var submit: Button
    lateinit var localize: Localize
    lateinit var pref: SharedPreferences

    override fun getLayoutId() = R.layout.activity_set_up_information

    // Recreated by the system through the no-argument constructor, the fragment takes back the
    // defaults it was given.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The array holds the calendar name at index 0 and the currency name at index 1. valueOf
        // throws IllegalArgumentException for a name that is not an enum constant.
        savedInstanceState?.getStringArray("given")?.let {
            defaultCalender = CalendarTypes.valueOf(it[0]); defaultCurrency = CurrencyTypes.valueOf(it[1])
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("given", arrayOf(defaultCalender.name, defaultCurrency.name))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws a NullPointerException if the fragment has no activity when the view is
        // built.
        pref = activity?.getSharedPreferences(STV.PREFERENCE, Context.MODE_PRIVATE)!!
        localize = Localize(context)
        if (context != null) checkColor = ResourcesCompat.getColor(resources, R.color.blue_title_color, null)


        // Every locale other than EnglishUS gets a right-to-left layout.
        if (Localize.getLocale() != LocaleTypes.EnglishUS)
            root.layoutDirection = View.LAYOUT_DIRECTION_RTL

        // Listeners are attached before the defaults are checked, so that checking a default fires
        // them and sets idCalender or idCurrency along with the text colours.
        for (item in currency)
            item.setOnCheckedChangeListener(currencyListener)

        for (item in calendar)
            item.setOnCheckedChangeListener(calenderListener)


        // Indexes follow the order used in initView: 0 is Shamsi, 1 is qamari, 2 is miladi. The
        // calendar type is also stored right away, before any submit.
        when (defaultCalender) {
            CalendarTypes.Hijri -> {
                calendar[1].isChecked = true
                localize.setCalendarType(CalendarTypes.Hijri)
            }
            CalendarTypes.Shamsi -> {
                calendar[0].isChecked = true
                localize.setCalendarType(CalendarTypes.Shamsi)
            }
            CalendarTypes.Gregorian -> {
                calendar[2].isChecked = true
                localize.setCalendarType(CalendarTypes.Gregorian)
            }
        }

        // Only Dollar (index 2), Dirham (index 5) and Rial (index 0) check a button. For the other
        // currencies nothing is checked here, so idCurrency keeps its earlier value.
        when (defaultCurrency) {
            CurrencyTypes.AFN -> {
            }
            CurrencyTypes.Pound -> {
            }
            CurrencyTypes.Toman -> {
            }
            CurrencyTypes.Euro -> {
            }
            CurrencyTypes.Dinar -> {
            }
            CurrencyTypes.Dollar -> currency[2].isChecked = true
            CurrencyTypes.Dirham -> currency[5].isChecked = true
            CurrencyTypes.Rial -> currency[0].isChecked = true
        }

        return root
    }

    override fun initView() {

        // The insertion order fixes the indexes used in onCreateView: rial 0, toman 1, dollar 2,
        // pound 3, euro 4, dirham 5, dinar 6, afn 7.
        currency = ArrayList()
        currency.add(root.findViewById(R.id.radio_rial))
        currency.add(root.findViewById(R.id.radio_toman))
        currency.add(root.findViewById(R.id.dollar))
        currency.add(root.findViewById(R.id.radio_pound))
        currency.add(root.findViewById(R.id.radio_euro))
        currency.add(root.findViewById(R.id.radio_dirham))
        currency.add(root.findViewById(R.id.radio_dinar))
        currency.add(root.findViewById(R.id.radio_afn))

        calendar = ArrayList()
        calendar.add(root.findViewById(R.id.radio_shamsi))
        calendar.add(root.findViewById(R.id.radio_qamari))
        calendar.add(root.findViewById(R.id.radio_miladi))

        lyPool2 = root.findViewById(R.id.pool2)
        submit = root.findViewById(R.id.btnSubmit)
        submit.setOnClickListener { submitClick() }
    }

    /**
     * Maps the last checked calendar id to its type. An id outside the three cases leaves the
     * stored type as it was.
     */
    private fun checkCalender() {
        when (idCalender) {
            R.id.radio_miladi -> localize.setCalendarType(CalendarTypes.Gregorian)
            R.id.radio_qamari -> localize.setCalendarType(CalendarTypes.Hijri)
            R.id.radio_shamsi -> localize.setCalendarType(CalendarTypes.Shamsi)
        }
    }

    private fun checkCurrency() {
        when (idCurrency) {
            R.id.dollar -> localize.setCurrencyType(CurrencyTypes.Dollar)
            R.id.radio_afn -> localize.setCurrencyType(CurrencyTypes.AFN)
            R.id.radio_dinar -> localize.setCurrencyType(CurrencyTypes.Dinar)
            R.id.radio_dirham -> localize.setCurrencyType(CurrencyTypes.Dirham)
            R.id.radio_euro -> localize.setCurrencyType(CurrencyTypes.Euro)
            R.id.radio_pound -> localize.setCurrencyType(CurrencyTypes.Pound)
            R.id.radio_rial -> localize.setCurrencyType(CurrencyTypes.Rial)
            R.id.radio_toman -> localize.setCurrencyType(CurrencyTypes.Toman)
        }
    }

    /**
     * Gives single choice by hand. For example, tapping euro while rial is checked sets idCurrency
     * to radio_euro, unchecks rial and greys its text, and gives euro the highlight colour.
     * Unchecking rial fires this listener again with isChecked false, and that call does nothing.
     */
    private val currencyListener = CompoundButton.OnCheckedChangeListener { checkBox, isChecked ->
        if (isChecked) {
            idCurrency = checkBox.id
            for (item in currency)

                if (item.id != checkBox.id) {
                    item.isChecked = false
                    item.setTextColor(ResourcesCompat.getColor(resources, R.color.setup_up_item_not_selected_color, null))
                } else
                    item.setTextColor(checkColor)
        }
    }

    private val calenderListener = CompoundButton.OnCheckedChangeListener { checkBox, isChecked ->
        if (isChecked) {
            idCalender = checkBox.id
            for (item in calendar)

                if (item.id != checkBox.id) {
                    item.isChecked = false
                    // The grey colour is applied only while the context has resources. The button
                    // is still unchecked either way.
                    if (context?.resources != null)
                        item.setTextColor(ResourcesCompat.getColor(resources, R.color.setup_up_item_not_selected_color, null))
                } else
                    item.setTextColor(checkColor)
        }
    }

    /**
     * The setup flag is written with apply, which commits to memory at once and to disk in the
     * background. After that, the chosen calendar and currency are stored, and the activity is
     * replaced by SplashActivity.
     */
    private fun submitClick() {
        val editor = pref.edit()
        editor.putBoolean("setUpFirst", true)
        editor.apply()
        checkCalender()
        checkCurrency()
        val intent = Intent(activity, SplashActivity::class.java)
        // If a SplashActivity instance is already in the task, CLEAR_TOP removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.finish()
        startActivity(intent)
    }
}
