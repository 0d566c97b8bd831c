/*
 * Shows a first-run screen where the user picks Persian, Arabic or English and, on submit, records
 * the choice and moves on to the information step. initView binds the views, onCreate sets up a
 * Localize with Persian as the default, and onCreateView highlights Persian, wires radioHandler
 * and then checks the Persian button. Each radio listener rewrites the shared localeType field
 * along with the label colors and the submit text. The submit handler reads that field to write
 * preferences and to pick a default calendar and currency for FragmentGetInformation.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment

class FragmentLan : BaseFragment() {
    /**
     * Nothing in this class changes it, so submit always stores true under "TranslateAccount".
     */
    private var translateAcc = true
    private lateinit var radioPersian: RadioButton
    private lateinit var radioArabic: RadioButton
    private lateinit var radioEnglish: RadioButton
    private lateinit var tvPer: TextView
    private lateinit var tvAr: TextView
    private lateinit var tvEn: TextView
    /**
     * Fallback highlight color. onCreateView replaces it with the blue_title_color resource when a
     * context is present.
     */
    private var colorSelect = Color.rgb(15, 131, 188)
    lateinit var submit: Button
    lateinit var localize: Localize
    /**
     * The current selection. Every radio listener overwrites it and submit reads it, so it has to
     * stay in step with whichever button is checked.
     */
    private var localeType = LocaleTypes.PersianIR

    var more = false

    override fun getLayoutId(): Int {
        return R.layout.activity_language2

    }
    /**
     * onCreateView uses these lateinit fields right after super.onCreateView, so they must be
     * bound by then or the first access throws.
     */
    override fun initView() {
        radioPersian = root.findViewById(R.id.radioPersian)
        radioArabic = root.findViewById(R.id.radioArabic)
        radioEnglish = root.findViewById(R.id.radioEnglish)
        submit = root.findViewById(R.id.btnSubmit)

        tvPer = root.findViewById(R.id.tv_per)
        tvEn = root.findViewById(R.id.tv_en)
        tvAr = root.findViewById(R.id.tv_ar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localize = Localize(activity)
        localeType = LocaleTypes.PersianIR
        // Applies the Persian default to Localize before any view exists. Submit applies the
        // user's final choice again.
        localize.localeType = localeType
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The resource color is read only while a context is attached. Otherwise the rgb fallback
        // stays in use.
        context?.let {
            colorSelect =
                ResourcesCompat.getColor(resources, R.color.blue_title_color, null)
        }

        radioPersian.setTextColor(colorSelect)
        tvPer.setTextColor(colorSelect)
        // Listeners are attached before isChecked is set. If Persian was not already checked, the
        // next line fires its listener, which clears the other two buttons and greys their labels.
        radioHandler()
        radioPersian.isChecked = true
        // These writes can only pass false to the Arabic and English listeners, and those
        // listeners ignore false.
        radioArabic.isChecked = false
        radioEnglish.isChecked = false

        submit.setOnClickListener {

            // Localize receives the selection only here. The radio listeners change just the
            // field.
            localize.localeType = localeType

            // This flag goes to the "dbpref" file, which is separate from the "parmisPreference"
            // file written next.
            activity?.getSharedPreferences("dbpref", Context.MODE_PRIVATE)?.edit()
                ?.putBoolean("TranslateAccount", translateAcc)?.apply()

            val editor = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)?.edit()
            if (editor != null) {
                editor.putBoolean("selectedLanguage", true).apply()
                editor.putBoolean("IsFontSet", false).apply()
            }

            // Default calendar and currency follow the chosen language
            val calendarType:CalendarTypes
            val currencyType : CurrencyTypes
            // Each branch assigns both vals. Adding a LocaleTypes value needs a branch here before
            // this compiles. Example: choosing English yields Gregorian and Dollar.
            when (localeType) {
                LocaleTypes.PersianIR -> {
                    calendarType=CalendarTypes.Shamsi
                    currencyType=CurrencyTypes.Rial
                }
                LocaleTypes.EnglishUS -> {
                    calendarType=CalendarTypes.Gregorian
                    currencyType=CurrencyTypes.Dollar
                }
                LocaleTypes.ArabicSaudi -> {
                    calendarType=CalendarTypes.Hijri
                    currencyType=CurrencyTypes.Dirham
                }
            }
            (activity as ActivityGetInfo).setFragment(FragmentGetInformation(calendarType,currencyType))

        }

        return root
    }

    /**
     * Checks the button for the locale Localize reports and falls back to Persian. Checking a
     * button fires its listener, which updates localeType, the colors and the other buttons.
     */
    fun initLanguage() {
        localeType = Localize.getLocale()
        when (localeType) {
            LocaleTypes.PersianIR -> {
                radioPersian.isChecked = true
            }
            LocaleTypes.EnglishUS -> {
                radioEnglish.isChecked = true
            }
            LocaleTypes.ArabicSaudi -> {
                radioArabic.isChecked = true
            }
            else -> {
                radioPersian.isChecked = true
            }
        }
    }

    /**
     * Each listener acts only when its button becomes checked: it highlights its own radio and
     * label, greys the other four views and unchecks the other two buttons. That unchecking only
     * sends false to the other listeners, which they ignore, so no loop forms.
     */
    private fun radioHandler() {
        radioPersian.setOnCheckedChangeListener { _, b ->
            if (b) {
                radioEnglish.isChecked = false
                radioArabic.isChecked = false
                radioPersian.setTextColor(colorSelect)


                // Unselected options all share the setup_up_item_not_selected_color resource.
                radioArabic.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                radioEnglish.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                tvPer.setTextColor(colorSelect)
                tvAr.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                tvEn.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )

                // Only the checked listener writes localeType, so it always names the last button
                // checked.
                localeType = LocaleTypes.PersianIR
                // The button label switches to wording in the chosen language.
                submit.text = "ثبت و ادامه"
            }

        }

        radioEnglish.setOnCheckedChangeListener { _, b ->
            if (b) {
                radioEnglish.setTextColor(colorSelect)


                radioArabic.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                radioPersian.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )

                tvEn.setTextColor(colorSelect)

                tvAr.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                tvPer.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                // Here the other buttons are unchecked after the recoloring, while the Persian
                // listener does it first. Both orders end in the same state, because unchecking
                // triggers no work.
                radioPersian.isChecked = false
                radioArabic.isChecked = false
                localeType = LocaleTypes.EnglishUS

                submit.text = "Submit & Continue"

            }
        }

        radioArabic.setOnCheckedChangeListener { _, b ->
            if (b) {
                radioArabic.setTextColor(colorSelect)


                radioPersian.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                radioEnglish.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )

                tvAr.setTextColor(colorSelect)
                tvPer.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )
                tvEn.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.setup_up_item_not_selected_color,
                        null
                    )
                )

                radioPersian.isChecked = false
                radioEnglish.isChecked = false
                // The Arabic choice maps to Hijri and Dirham when submit runs.
                localeType = LocaleTypes.ArabicSaudi

                // Like the other two listeners, this sets the submit label in the newly selected
                // language.
                submit.text = "تسجيل واستمرار"
            }
        }
    }


}
