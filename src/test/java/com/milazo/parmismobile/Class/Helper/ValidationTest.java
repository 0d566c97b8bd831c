/*
 * Checks Validation.addComma and symbolCurrency under the currency stored through Localize. Each
 * test stores the currency first, because the formatting reads the stored choice, not an argument.
 */
package com.milazo.parmismobile.Class.Helper;

import static org.junit.Assert.assertEquals;

import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Amount formatting as the entry screens use it, under the currency the settings store. (A plain
 * Application: the app's own class is still on the build list's not-yet side.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidationTest {

    /**
     * Persists the choice, which the later formatting calls read.
     */
    private static void useCurrency(CurrencyTypes currency) {
        new Localize(RuntimeEnvironment.getApplication()).setCurrencyType(currency);
    }

    @Test
    public void wholeAmountsAreGroupedInThrees() {
        useCurrency(CurrencyTypes.Rial);
        // Whole numbers are grouped in threes. Text that is already grouped comes back unchanged,
        // and "" stays "".
        assertEquals("1,234,567", Validation.addComma("1234567"));
        assertEquals("123,456", Validation.addComma("123,456"));
        assertEquals("", Validation.addComma(""));
        // The double overload keeps two decimals: 1234567.891 gives "1,234,567.89".
        assertEquals("1,234,567.89", Validation.addComma(1234567.891));
    }

    @Test
    public void decimalsFollowTheStoredCurrency() {
        useCurrency(CurrencyTypes.Rial);
        // Under Rial a ".0" tail is dropped.
        assertEquals("1,234", Validation.addComma("1234.0"));
        // The Rial symbol has a space on each side.
        assertEquals(" \u0631\u06cc\u0627\u0644 ", Validation.symbolCurrency());

        useCurrency(CurrencyTypes.Dollar);
        // Under Dollar the commas go and the fraction is cut, not rounded, to two places:
        // "1,234.5678" gives "1234.56", not "1234.57".
        assertEquals("1234.56", Validation.addComma("1,234.5678"));
        assertEquals(" ($)", Validation.symbolCurrency());
    }

    @Test
    public void aRialFractionIsNotJoinedToTheAmount() {
        useCurrency(CurrencyTypes.Rial);
        // Rial drops any fraction without rounding: 1234.5 and 1234.05 both give "1,234".
        assertEquals("1,234", Validation.addComma("1234.5"));
        assertEquals("1,234", Validation.addComma("1234.05"));
    }
}
