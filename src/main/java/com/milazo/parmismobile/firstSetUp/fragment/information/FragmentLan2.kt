/*
 * Shows a first-run language picker with three cards (Persian, English and Arabic) and keeps one
 * card highlighted, with the heading, description and submit button text matching it. onCreate
 * picks the starting language from the "selected_language" preference, or from the device's first
 * system locale if none is stored, and hands the matching LocaleTypes to AppHelper. initViews
 * binds each card's subviews, fills their fixed texts and attaches LanguageClickListener instances
 * with indices 0 to 3, then calls refreshSelection. selectCard holds the selection state in
 * selectedLocale and selectedLanguage, and writes it back to the preference only when asked to.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.LocaleManagerCompat
import androidx.core.content.edit
import app.notify.AppHelper
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import setup.listeners.LanguageClickListener

class FragmentLan2 : BaseFragment() {

    lateinit var faLangMin: TextView
    lateinit var enLangMin: TextView
    lateinit var arLangMin: TextView
    lateinit var faTitleText: TextView
    lateinit var enTitleText: TextView
    lateinit var arTitleText: TextView
    lateinit var faDesc: TextView
    lateinit var enDesc: TextView
    lateinit var arDesc: TextView
    lateinit var faDesc2: TextView
    lateinit var enDesc2: TextView
    lateinit var arDesc2: TextView

    lateinit var faImageHeader: ImageView
    lateinit var enImageHeader: ImageView
    lateinit var arImageHeader: ImageView

    lateinit var cardFa: View
    lateinit var cardEn: View
    lateinit var cardAr: View

    lateinit var txtTitle: TextView
    lateinit var txtDesc: TextView
    lateinit var btnSubmit: Button

    lateinit var localize: AppHelper
    /**
     * Starting values only; onCreate always overwrites both before any view exists.
     */
    var selectedLocale: LocaleTypes = LocaleTypes.PersianIR
    var selectedLanguage: String = "fa"
    lateinit var pref: SharedPreferences
    val enabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localize = AppHelper(4, requireActivity())
        // Throws if the fragment has no activity yet; pref must be set here because
        // refreshSelection and selectCard read it through a lateinit property.
        pref = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!
        // The "" default lets one isNullOrEmpty check cover both a missing key and an empty stored
        // value.
        val saved = pref.getString("selected_language", "")
        if (!saved.isNullOrEmpty()) {
            selectedLanguage = saved
            // Any other stored string, e.g. "de", keeps selectedLanguage as "de" but maps the
            // locale to PersianIR.
            selectedLocale = when (saved) {
                "fa" -> LocaleTypes.PersianIR
                "en" -> LocaleTypes.EnglishUS
                "ar" -> LocaleTypes.ArabicSaudi
                else -> LocaleTypes.PersianIR
            }
        } else {
            // Uses only the first system locale's language code, so "ar-EG" gives "ar" and "de-DE"
            // falls to "en"; throws if there is no first entry.
            val lang = LocaleManagerCompat.getSystemLocales(context!!).get(0)!!
                .language
            selectedLanguage = when (lang) {
                "fa" -> "fa"
                "ar" -> "ar"
                else -> "en"
            }
            selectedLocale = when (selectedLanguage) {
                "fa" -> LocaleTypes.PersianIR
                "ar" -> LocaleTypes.ArabicSaudi
                else -> LocaleTypes.EnglishUS
            }
        }
        localize.setLocale(selectedLocale)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Forces left-to-right layout on the root, so the card order is not mirrored when an
        // Arabic or Persian locale is active.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        return root
    }

    override fun onStart() {
        super.onStart()
        // Re-reads the preference each time the fragment starts, so the highlight follows any
        // value saved while it was stopped.
        refreshSelection()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_language3
    }

    override fun initViews() {
        txtTitle = root.findViewById(R.id.txt_title)
        txtDesc = root.findViewById(R.id.txt_desc)
        btnSubmit = root.findViewById(R.id.btnSubmit)

        cardFa = root.findViewById<View>(R.id.card_fa)
        cardEn = root.findViewById<View>(R.id.card_en)
        cardAr = root.findViewById<View>(R.id.card_ar)

        faImageHeader = cardFa.findViewById(R.id.image_header)
        faTitleText = cardFa.findViewById(R.id.title_text)
        faLangMin = cardFa.findViewById(R.id.txt_lang_min)
        faDesc = cardFa.findViewById(R.id.desc)
        faDesc2 = cardFa.findViewById(R.id.desc_2)
        // Each card passes its own index to the listener (0 Persian, 1 English, 2 Arabic); the
        // submit button uses 3.
        cardFa.setOnClickListener(LanguageClickListener(this, 0))

        enImageHeader = cardEn.findViewById(R.id.image_header)
        enTitleText = cardEn.findViewById(R.id.title_text)
        enLangMin = cardEn.findViewById(R.id.txt_lang_min)
        enDesc = cardEn.findViewById(R.id.desc)
        enDesc2 = cardEn.findViewById(R.id.desc_2)
        cardEn.setOnClickListener(LanguageClickListener(this, 1))

        arImageHeader = cardAr.findViewById(R.id.image_header)
        arTitleText = cardAr.findViewById(R.id.title_text)
        arLangMin = cardAr.findViewById(R.id.txt_lang_min)
        arDesc = cardAr.findViewById(R.id.desc)
        arDesc2 = cardAr.findViewById(R.id.desc_2)
        cardAr.setOnClickListener(LanguageClickListener(this, 2))


        faTitleText.text = getString(R.string.txt_title_lang_fa)
        faDesc.text = getString(R.string.text_desc_lang_fa)
        faDesc2.text = getString(R.string.text_desc_lang_fa_2)
        // The short codes are fixed literals, so they stay the same whatever locale is applied.
        faLangMin.text = "Fa"

        // prefixed with a right-to-left embedding mark
        enTitleText.text = "\u202B" +  getString(R.string.txt_title_lang_en)
        enDesc.text = getString(R.string.text_desc_lang_en)
        enDesc2.text = getString(R.string.text_desc_lang_en_2)
        enLangMin.text = "En"

        arTitleText.text = getString(R.string.txt_title_lang_ar)
        arDesc.text = getString(R.string.text_desc_lang_ar)
        arDesc2.text = getString(R.string.text_desc_lang_ar_2)
        arLangMin.text = "Ar"

        // Highlights a card as soon as the views are bound, before any click.
        refreshSelection()

        btnSubmit.setOnClickListener(LanguageClickListener(this, 3))

    }

    /**
     * An exact stored value of "fa", "en" or "ar" picks its card and returns early. Anything else,
     * including "de", falls through to the system language, unlike onCreate, which maps unknown
     * stored values to Persian. It always passes false, so it never writes the preference.
     */
    fun refreshSelection() {
        val saved = pref.getString("selected_language", "")
        when (saved) {
            "fa" -> {
                selectCard(cardFa, false)
                return
            }

            "en" -> {
                selectCard(cardEn, false)
                return
            }

            "ar" -> {
                selectCard(cardAr, false)
                return
            }
        }

        // nothing saved yet: fall back to the system language
        val lang = LocaleManagerCompat.getSystemLocales(context!!).get(0)!!
            .language
        when (lang) {
            "fa" -> selectCard(cardFa, false)
            "ar" -> selectCard(cardAr, false)
            else -> selectCard(cardEn, false)
        }
    }

    /**
     * First resets all three cards to the unselected drawables and title colour, then highlights
     * only the card whose id matches. A view with any other id is marked selected, but no card is
     * styled and selectedLocale and selectedLanguage keep their previous values.
     */
    fun selectCard(card: View, tr: Boolean) {
        cardFa.setSelected(false)
        faLangMin.setBackgroundResource(R.drawable.bg_rounded_text_1)
        faImageHeader.setImageResource(R.drawable.rectangle_39_1)
        faTitleText.setTextColor(resources.getColor(R.color.txt_lang_title_color))

        cardEn.setSelected(false)
        enLangMin.setBackgroundResource(R.drawable.bg_rounded_text_1)
        enImageHeader.setImageResource(R.drawable.rectangle_39_1)
        enTitleText.setTextColor(resources.getColor(R.color.txt_lang_title_color))

        cardAr.setSelected(false)
        arLangMin.setBackgroundResource(R.drawable.bg_rounded_text_1)
        arImageHeader.setImageResource(R.drawable.rectangle_39_1)
        arTitleText.setTextColor(resources.getColor(R.color.txt_lang_title_color))

        card.setSelected(true)

        // The match uses the layout ids from initViews, so the card argument must be one of
        // cardFa, cardEn or cardAr for the state to change.
        when (card.id) {
            R.id.card_fa -> {
                selectedLocale = LocaleTypes.PersianIR
                selectedLanguage = "fa"

                txtTitle.text = getString(R.string.txt_title_fa_first_config)
                txtDesc.text = getString(R.string.txt_desc_fa_first_config)

                faLangMin.setBackgroundResource(R.drawable.bg_rounded_text)
                faImageHeader.setImageResource(R.drawable.rectangle_39)
                // Each language's button label is a literal here rather than a string resource, so
                // it does not depend on the applied locale.
                btnSubmit.text  = "ثبت و ادامه"
                faTitleText.setTextColor(resources.getColor(R.color.Parmis))
            }

            R.id.card_ar -> {
                selectedLocale = LocaleTypes.ArabicSaudi
                txtTitle.text = getString(R.string.txt_title_ar_first_config)
                txtDesc.text = getString(R.string.txt_desc_ar_first_config)
                selectedLanguage = "ar"

                arLangMin.setBackgroundResource(R.drawable.bg_rounded_text)
                arImageHeader.setImageResource(R.drawable.rectangle_39)
                btnSubmit.text  = "تسجيل واستمرار"
                arTitleText.setTextColor(resources.getColor(R.color.Parmis))
            }

            R.id.card_en -> {
                selectedLocale = LocaleTypes.EnglishUS
                txtTitle.text = getString(R.string.txt_title_en_first_config)
                txtDesc.text = getString(R.string.txt_desc_en_first_config)
                selectedLanguage = "en"

                enLangMin.setBackgroundResource(R.drawable.bg_rounded_text)
                enImageHeader.setImageResource(R.drawable.rectangle_39)
                btnSubmit.text  = "Submit & Continue"
                enTitleText.setTextColor(resources.getColor(R.color.Parmis))
            }

        }

        // Persists only when tr is true, using the core-ktx edit block, which applies
        // asynchronously by default. Callers passing false, as refreshSelection does, change the
        // screen without touching the stored choice.
        if (tr){
            pref.edit {
                putString("selected_language", selectedLanguage)
            }
        }


    }
}
