/*
 * Turns spinner positions on LanguageActivity into stored choices. Index 0 handles the currency
 * spinner, setting selectedCurrency and the decimal-digit text. Any other index handles the
 * calendar spinner and sets selectedCalendar. Positions with no mapping leave the stored choice as
 * it was.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Settings.LanguageActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int index;
    /**
     * Receives the selected currency or calendar; the index picks which.
     */
    public final LanguageActivity activity;

    public SpinnerSelectionListener(final LanguageActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
        switch (this.index) {
            case 0: {
                final LanguageActivity activity = this.activity;
                // Positions 0 and 1 (Rial, Toman) show 0 decimal digits; every other position,
                // even an unmapped one, shows 2.
                if (n == 0 || n == 1) {
                    activity.digitCountText.setText("0");
                } else {
                    activity.digitCountText.setText("2");
                }
                if (n == 0) {
                    activity.selectedCurrency = CurrencyTypes.Rial;
                    break;
                }
                if (n == 1) {
                    activity.selectedCurrency = CurrencyTypes.Toman;
                    break;
                }
                if (n == 2) {
                    activity.selectedCurrency = CurrencyTypes.Dollar;
                    break;
                }
                if (n == 3) {
                    activity.selectedCurrency = CurrencyTypes.Euro;
                    break;
                }
                if (n == 4) {
                    activity.selectedCurrency = CurrencyTypes.Pound;
                    break;
                }
                if (n == 5) {
                    activity.selectedCurrency = CurrencyTypes.Dirham;
                    break;
                }
                if (n == 6) {
                    activity.selectedCurrency = CurrencyTypes.Dinar;
                    break;
                }
                // Positions above 7 leave selectedCurrency unchanged, though the digit text has
                // already been set to 2, e.g. position 8.
                if (n != 7) {
                    break;
                }
                activity.selectedCurrency = CurrencyTypes.AFN;
                break;
            }
            default: {
                final LanguageActivity activity2 = this.activity;
                if (n == 0) {
                    activity2.selectedCalendar = CalendarTypes.Shamsi;
                    break;
                }
                if (n == 1) {
                    activity2.selectedCalendar = CalendarTypes.Gregorian;
                    break;
                }
                // Positions other than 0 to 2 leave selectedCalendar unchanged.
                if (n != 2) {
                    break;
                }
                activity2.selectedCalendar = CalendarTypes.Hijri;
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
        // Clearing the selection changes no state, so the last chosen currency or calendar stays.
        final int index = this.index;
    }
}
