/*
 * Shows one settings choice (currency, calendar or language) as a bottom sheet list, picked by the
 * "type" string in the fragment arguments. onCreateView fills the title, body and icon from the
 * arguments and then reads one of three Unit-typed properties. Each property's getter builds an
 * OptionsAdapter, preselects the row for the value AppHelper currently holds, and installs a click
 * listener that stores the pick and dismisses the sheet. The calendar and language listeners also
 * recreate the host activity; the currency listener does not.
 */
package com.milazo.parmismobile.Settings.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.notify.AppHelper

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Components.ParmisBigTextView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes

import options.OptionsAdapter

class BottomSheet : BottomSheetDialogFragment() {
    /**
     * These defaults are overwritten with AppHelper's stored value when the matching list is
     * built, and again when a row is picked.
     */
    var types: CurrencyTypes = CurrencyTypes.Rial
    var ct: CalendarTypes = CalendarTypes.Shamsi

    var locale: LocaleTypes =LocaleTypes.PersianIR

    lateinit var list: RecyclerView
   /**
    * Kept as a field because the language listener calls setLocale on it after onCreateView has
    * returned.
    */
   lateinit var settings: AppHelper
    lateinit var iconView: AppCompatImageView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        settings = AppHelper(4, requireContext())
        var settingH=AppHelper(4, requireContext())
        settingH.restoreLocaleSettings()
        val view: View = inflater.inflate(R.layout.setting_bottom_sheet, container, false)

       list=view.findViewById<RecyclerView>(R.id.list)


        var title=view.findViewById<View>(R.id.dialog_title) as ParmisBigTextView

        var txt_dialog_body=view.findViewById<View>(R.id.dialog_body) as TextView
        iconView=view.findViewById(R.id.icon)

        AppHelper(4, requireContext())
        // Any exception here, such as missing arguments hitting extra!!, is caught, so the view is
        // still returned with no list filled in.
        try {
            var extra=arguments
            title.text=extra!!.getString("dialog_title")
            txt_dialog_body.text=extra.getString("dialog_body")
            extra.getString("data")

            iconView.setBackgroundResource(extra.getInt("icon"))
            // Reading one of these properties runs its getter, which builds the list. The type
            // match is exact, so an unknown or absent type leaves the list empty.
            if(extra.getString("type")=="Currency") {
                init_currency
            }
            else if(extra.getString("type")=="Calendar") {
                init_calendar
            }
            else if(extra.getString("type")=="Language") {
                init_locale
            }
        }
        catch (ex: Exception) {
            ex.stackTrace
        }
        return view
    }
    private val init_calendar: Unit
        get() {
            var CalendarTitleList= arrayOf(
                "\u0634\u0645\u0633\u06cc",
                "Gregorian",
                "\u0642\u0645\u0631\u06cc")

                ct = AppHelper.calendarType
            // Type ids are multiples of 10 starting at 10
            var selectedCalendarIndex: Int =AppHelper.calendarType.id/10-1
                val optionsAdapter= OptionsAdapter(
                    context!!,
                    CalendarTitleList,
                    null
                )
                // The preselected index is set before the adapter is attached, so the first layout
                // already shows the current choice.
                optionsAdapter.selectedIndex = selectedCalendarIndex

            list.setHasFixedSize(true)
            list.adapter = optionsAdapter
            list.layoutManager = LinearLayoutManager(context)
            list.itemAnimator = DefaultItemAnimator()


            optionsAdapter.notifyDataSetChanged()
            // Reverses the index rule: position 2 stores id (2+1)*10 = 30. The settings screen is
            // rebuilt after the change.
            optionsAdapter.listener = { position: Int ->
                    ct = CalendarTypes.fromId((position + 1) * 10)

                    AppHelper.setCalendarType(ct)
                    activity?.recreate()

                    dismiss()
            }

        }

    /**
     * There are eight titles, so stored ids 10 through 80 map to rows 0 through 7. For example, id
     * 40 gives index 3, and a tap on row 3 stores id (3+1)*10 = 40.
     */
    private val init_currency: Unit
        get() {
            var currencyTitleList = arrayOf(
                "\u0631\u06cc\u0627\u0644",
                "\u062a\u0648\u0645\u0627\u0646",
                "Dollar ($)",
                "Euro (\u20ac)",
                "Pound (\u00a3)",
                "\u062f\u0631\u0647\u0645",
                "\u062f\u06cc\u0646\u0627\u0631",
                "\u0627\u0641\u063a\u0627\u0646\u06cc")

                types = AppHelper.currencyType

           var selectedCurrencyIndex: Int = AppHelper.currencyType.id/10-1
                val optionsAdapter= OptionsAdapter(
                    requireContext(),
                    currencyTitleList,
                    null
                )
                optionsAdapter.selectedIndex = selectedCurrencyIndex

            list.setHasFixedSize(true)
            list.adapter = optionsAdapter
            list.layoutManager = LinearLayoutManager(context)
            list.itemAnimator = DefaultItemAnimator()

            optionsAdapter.notifyDataSetChanged()
            // Unlike the other two lists, a currency pick only stores the value and closes the
            // sheet; the activity is not recreated.
            optionsAdapter.listener = { position: Int ->
                    types = CurrencyTypes.fromId((position + 1) * 10)

                    AppHelper.setCurrencyType(types)
                    dismiss()
            }
        }




    private val init_locale: Unit
        get() {

                locale = AppHelper.localeType
           // This when has no else, so it compiles only because it covers every LocaleTypes value;
           // a new locale value would need a branch here.
           var selectedLocaleIndex: Int=when(locale){
                LocaleTypes.EnglishUS->0
                LocaleTypes.PersianIR->1
                LocaleTypes.ArabicSaudi->2
            }
            var localeTitleList= arrayOf("English", "فارسی", "العربیه")
            // The icons run parallel to the titles, and both follow the index order used in the
            // when above and in the listener.
            var localeTitleIcons= arrayOf(R.drawable.ic_united_kingdom,R.drawable.ic_iran,R.drawable.ic_saudi_arabia)
                val optionsAdapter= OptionsAdapter(
                    requireContext(),
                    localeTitleList,
                    localeTitleIcons
                )
                optionsAdapter.selectedIndex = selectedLocaleIndex

            list.setHasFixedSize(true)
            list.adapter = optionsAdapter
            list.layoutManager = LinearLayoutManager(context)
            list.itemAnimator = DefaultItemAnimator()

            optionsAdapter.notifyDataSetChanged()
            optionsAdapter.listener = { position: Int ->

                    locale = when( position ){
                        0->LocaleTypes.EnglishUS
                        1->LocaleTypes.PersianIR
                        2->LocaleTypes.ArabicSaudi
                        else -> LocaleTypes.PersianIR
                    }
                    // setLocale stores the choice and applies it; the screen is rebuilt in it.
                    settings.setLocale(locale)
                    activity?.recreate()

                    dismiss()
            }
        }

}
