/*
 * Handles the three kinds of click on the country-selection screen, chosen by the type given at
 * construction: 0 goes back, 1 saves the chosen country's currency and moves on to the information
 * screen, and any other value toggles the search panel. All state is read from the fragment at
 * click time, so the listener keeps nothing of its own between clicks.
 */
package setup.listeners

import android.view.View
import android.widget.Toast
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1

class CountryClickListener(
    private val country: FragmentGetCountry,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Safe call makes this a no-op if the fragment is detached.
            0 -> country.activity?.onBackPressedDispatcher?.onBackPressed() // Back button

            1 -> { // Next button
                val selectedCountry = country.selectedCountry
                // With no country chosen, nothing is saved, no screen changes and a toast asks the
                // user to pick one.
                if (selectedCountry != null) {
                    country.saveCurrencyPreference(selectedCountry)
                    (country.activity as ActivityGetInfo).showFragment(
                        FragmentGetInformation1().apply {
                            // The next fragment receives the language and country here, while its
                            // currency and country lists start out empty.
                            this.languageCode = country.language
                            this.defaultCountry = country.selectedCountry!!
                            this.currencyList = emptyList()
                            this.countryList = emptyList()
                        }
                    )
                } else {
                    Toast.makeText(
                        country.requireContext(),
                        country.getString(R.string.please_select_your_contry),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> country.toggleSearchVisibility()
        }
    }
}
