/*
 * Handles the language screen: types 0, 1 and 2 select the Fa, En and Ar cards, and any other type
 * commits the choice. Committing applies the fragment's selected locale, stores the language and
 * related flags in three preference files, then shows the country screen with the language passed
 * in its arguments.
 */
package setup.listeners

import android.content.Context
import android.os.Bundle
import android.view.View
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentLan2

class LanguageClickListener(
    private val fragment: FragmentLan2,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> { // Fa
                fragment.selectCard(fragment.cardFa, true)
            }

            1 -> { // En
                fragment.selectCard(fragment.cardEn, true)
            }

            2 -> { // Ar
                fragment.selectCard(fragment.cardAr, true)
            }

            else -> { //Next
                // The locale is applied before anything is saved or the next screen is created.
                fragment.localize.setLocale(fragment.selectedLocale)

                fragment.pref.edit().putString(
                    "selected_language",
                    fragment.selectedLanguage
                ).apply()

                // If activity is null these writes are skipped, and the cast below then throws.
                fragment.activity
                    ?.getSharedPreferences("dbpref", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putBoolean("TranslateAccount", fragment.enabled)
                    ?.apply()

                fragment.activity
                    ?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.let { editor ->
                        editor.putBoolean("selectedLanguage", true).apply()
                        editor.putBoolean("IsFontSet", false).apply()
                    }

                val selectedLang = fragment.selectedLanguage

                (fragment.activity as ActivityGetInfo).showFragment(
                    FragmentGetCountry().apply {
                        // The language is read once above and handed on under the same key used in
                        // the preferences.
                        arguments = Bundle().apply {
                            putString("selected_language", selectedLang)
                        }
                    }
                )
            }
        }
    }
}
