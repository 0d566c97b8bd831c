/*
 * Handles the check changes of several toggles on LanguageActivity, picked by the index given at
 * construction. Index 0 copies the checked state into translateAccount. Indices 1, 2 and any other
 * value act as a group of language radios: checking one unchecks the other two, sets
 * selectedLocale to Persian, English or Arabic, and moves the currency and calendar spinners to
 * that language's default positions. Unchecking a radio changes nothing.
 */
package app.settings;

import android.widget.CompoundButton;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Settings.LanguageActivity;

public final class LanguageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final LanguageActivity activity;
    /**
     * 0 is the translation toggle, 1 Persian, 2 English, and any other value Arabic.
     */
    public final int index;

    public LanguageSwitchListener(final LanguageActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.index) {
            case 0: {
                this.activity.translateAccount = b;
                break;
            }
            case 1: {
                if (b) {
                    // Unchecking the other two radios by hand keeps exactly one language checked.
                    this.activity.englishRadio.setChecked(false);
                    this.activity.arabicRadio.setChecked(false);
                    this.activity.selectedLocale = LocaleTypes.PersianIR;
                    // With SpinnerSelectionListener's mapping, currency position 0 is Rial and
                    // calendar position 0 is Shamsi.
                    this.activity.currencySpinner.setSelection(0);
                    this.activity.calendarSpinner.setSelection(0);
                    break;
                }
                // Unchecked branch: locale and spinners keep their values, since the new choice
                // comes from the radio being checked.
                final int noValue = LanguageActivity.NO_VALUE;
                this.activity.getClass();
                break;
            }
            case 2: {
                if (b) {
                    this.activity.persianRadio.setChecked(false);
                    this.activity.arabicRadio.setChecked(false);
                    this.activity.selectedLocale = LocaleTypes.EnglishUS;
                    // With SpinnerSelectionListener's mapping, position 2 is Dollar and calendar
                    // position 1 is Gregorian.
                    this.activity.currencySpinner.setSelection(2);
                    this.activity.calendarSpinner.setSelection(1);
                    break;
                }
                final int noValue = LanguageActivity.NO_VALUE;
                this.activity.getClass();
                break;
            }
            // Any index other than 0 to 2 is the Arabic radio.
            default: {
                if (b) {
                    this.activity.persianRadio.setChecked(false);
                    this.activity.englishRadio.setChecked(false);
                    this.activity.selectedLocale = LocaleTypes.ArabicSaudi;
                    // With SpinnerSelectionListener's mapping, position 5 is Dirham and calendar
                    // position 2 is Hijri.
                    this.activity.currencySpinner.setSelection(5);
                    this.activity.calendarSpinner.setSelection(2);
                    break;
                }
                final int noValue = LanguageActivity.NO_VALUE;
                this.activity.getClass();
                break;
            }
        }
    }
}
