/*
 * Drives the buttons of the information screen by the type value: 0 goes back, 1 finishes setup,
 * and any other value toggles the search panel. Finishing needs a selected currency. It then saves
 * the currency and a calendar id, sets the app calendar type, marks setup as done in the
 * fragment's preferences and restarts at the splash screen in a fresh task.
 */
package setup.listeners

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.notify.AppHelper
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Main.SplashActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1

class InformationClickListener(private val f: FragmentGetInformation1, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {

        when (type) {

            0 -> {

                // Back
                f.activity?.onBackPressedDispatcher?.onBackPressed()

            }
            1 -> {
                // Next
                val currencyObj = f.selectedCurrency
                if (currencyObj == null) {
                    Toast.makeText(
                        f.requireContext(),
                        f.getString(R.string.please_select_arz),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Save Currency
                    f.saveSelectedCurrency(currencyObj)

                    // Save Date Type
                    val calendarId = when {
                        // Buttons are checked in the order Shamsi, Miladi, Ghamari, so the first
                        // selected one wins. With none selected, the id follows the language: for
                        // example, languageCode "en" gives 20, and any code other than fa, en or
                        // ar gives 10.
                        f.btnShamsi.isSelected -> 10 // شمسی
                        f.btnMiladi.isSelected -> 20 // میلادی
                        f.btnGhamari.isSelected -> 30 // قمری
                        else -> {
                            when(f.languageCode) {
                                "fa" -> 10 // پیش‌فرض شمسی
                                "en" -> 20 // پیش‌فرض میلادی
                                "ar" -> 30 // پیش‌فرض قمری
                                else -> 10
                            }
                        }
                    }
                    f.saveCalendarId(calendarId)

                    // Maps the id to a calendar type, where 10 is Shamsi, 20 is Gregorian and 30
                    // is Hijri. Every value produced by the block above is one of these three.
                    when(calendarId) {
                        10 -> f.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Shamsi)
                        }
                        20 -> f.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Gregorian)
                        }
                        30 -> f.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Hijri)
                        }
                    }

                    // This flag is written before the splash screen starts, so the new task sees
                    // setup as finished.
                    f.getPrefs().edit()
                        .putBoolean("setUpFirst", true)
                        .apply()

                    // CLEAR_TASK together with NEW_TASK removes the current task, so pressing back
                    // cannot return to the setup screens.
                    f.startActivity(
                        Intent(
                            f.requireActivity(),
                            SplashActivity::class.java
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                    f.activity?.finish()
                }

            }
            else -> f.toggleSearchPanel()
        }
    }

}
