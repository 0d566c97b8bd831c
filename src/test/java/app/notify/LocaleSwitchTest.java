/*
 * Drives the language screen through a choice and its footer button, then checks the app-wide
 * Localize settings, the screen started next, and how a newly built entry screen shows an amount.
 * The second test submits without clicking any language, to check that a currency already stored
 * in preferences is kept.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.LanguageActivity;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing English on the language screen: the app's locale, calendar, currency and digits follow. */
@RunWith(RobolectricTestRunner.class)
public class LocaleSwitchTest {

    @Test
    public void englishChoiceRestartsTheAppInEnglish() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.findViewById(R.id.radioEnglish).performClick();
        // Idles the main looper so the work posted by the radio click runs before the footer is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        language.findViewById(R.id.footer).performClick();

        // Confirming starts the splash screen. By then the locale, calendar and currency have
        // already switched, as the Localize reads below show.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LocaleTypes.EnglishUS, Localize.getLocale());
        assertEquals(CalendarTypes.Gregorian, Localize.getCalendar());
        assertEquals(CurrencyTypes.Dollar, Localize.getCurrency());

        // the next screen opens in English, with Latin digits
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName());
        AddTransaction entry = Robolectric.buildActivity(AddTransaction.class, start).setup().get();
        // A screen built after the switch gets a configuration whose first locale is English.
        assertEquals("en", entry.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Dialog calculator = ShadowDialog.getLatestDialog();
        calculator.findViewById(R.id.calc_7).performClick();
        calculator.findViewById(R.id.calc_000).performClick();
        calculator.findViewById(R.id.submit).performClick();
        // 7 followed by 000 is 7000, shown with Latin digits and a comma separator.
        assertEquals("7,000", entry.getAmountInput().getText().toString());
    }

    @Test
    public void submitKeepsTheStoredCurrency() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Euro is stored before the screen opens, and submitting with no language click must leave
        // that stored id unchanged.
        prefs.edit().putInt("currencyID", CurrencyTypes.Euro.getID()).commit();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Lets the screen's posted start-up work finish before the footer is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        language.findViewById(R.id.footer).performClick();

        assertEquals(CurrencyTypes.Euro.getID(), prefs.getInt("currencyID", 0));
    }
}
