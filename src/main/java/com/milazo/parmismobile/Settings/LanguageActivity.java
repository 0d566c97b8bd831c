/*
 * Screen where the user chooses app language, currency, calendar and whether account names are
 * translated. onCreate restores the stored locale and inflates the layout. It then sets the radio
 * buttons, both spinners and the switch from stored settings. Each control gets a listener built
 * with this activity and an index that tells the controls apart. submit writes the public
 * selected* fields and translateAccount back to settings and returns to SplashActivity. The
 * constructor's Persian, Shamsi and Rial defaults last only until onCreate reads the stored
 * values.
 */
package com.milazo.parmismobile.Settings;

import app.notify.AppHelper;
import app.settings.LanguageSwitchListener;
import app.settings.SpinnerSelectionListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Components.newComponents.Switch;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Main.SplashActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;
import com.milazo.parmismobile.fragments.SwitchClickListener;

public class LanguageActivity extends BaseActivity {
    public static final int NO_VALUE = 0;
    /**
     * Created in onCreate and used by submit to apply the chosen locale.
     */
    public AppHelper appSettings;
    public RadioButton englishRadio;
    public RadioButton persianRadio;
    public RadioButton arabicRadio;
    public Spinner currencySpinner;
    public TextView digitCountText;
    public Spinner calendarSpinner;
    public Switch translateSwitch;
    public LocaleTypes selectedLocale;
    public CalendarTypes selectedCalendar;
    public CurrencyTypes selectedCurrency;
    public boolean translateAccount;

    /**
     * Saves locale, calendar, currency and the translate flag, marks the language as chosen and
     * clears IsFontSet. It then reopens SplashActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * so activities above an existing splash instance are cleared.
     */
    public void submit(View view) {
        // The locale is set through this instance, while calendar and currency use static
        // AppHelper setters.
        this.appSettings.setLocale(this.selectedLocale);
        AppHelper.setCalendarType(this.selectedCalendar);
        AppHelper.setCurrencyType(this.selectedCurrency);
        // TranslateAccount is kept in the "dbpref" file, not in parmisPreference, and onCreate
        // reads it back from the same file.
        getSharedPreferences("dbpref", Context.MODE_PRIVATE).edit().putBoolean("TranslateAccount", this.translateAccount).apply();
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("selectedLanguage", true).apply();
        preferences.edit().putBoolean("IsFontSet", false).apply();
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splashIntent);
    }

    public LanguageActivity() {
        this.selectedLocale = LocaleTypes.PersianIR;
        this.selectedCalendar = CalendarTypes.Shamsi;
        this.selectedCurrency = CurrencyTypes.Rial;
        this.translateAccount = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppHelper(4, this).restoreLocaleSettings();
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_language);
        // A second AppHelper is kept in appSettings for submit. The first one only restores the
        // locale before the layout is inflated.
        this.appSettings = new AppHelper(4, this);
        this.englishRadio = findViewById(R.id.radioEnglish);
        this.persianRadio = findViewById(R.id.radioPersian);
        this.arabicRadio = findViewById(R.id.radioArabic);
        this.currencySpinner = findViewById(R.id.currency_sinnper);
        this.digitCountText = findViewById(R.id.count_digit);
        this.calendarSpinner = findViewById(R.id.calendar_sinnper);
        this.translateSwitch = findViewById(R.id.translate_switch);
        // Only EnglishUS and ArabicSaudi get their own radio button. Any other stored locale,
        // including an unknown one, checks the Persian button.
        LocaleTypes currentLocale = AppHelper.getLocaleType();
        this.selectedLocale = currentLocale;
        if (currentLocale == LocaleTypes.EnglishUS) {
            this.englishRadio.setChecked(true);
        } else if (this.selectedLocale == LocaleTypes.ArabicSaudi) {
            this.arabicRadio.setChecked(true);
        } else {
            this.persianRadio.setChecked(true);
        }

        // There are eight currency labels. Position i is the one selected for a currency whose ID
        // is (i + 1) * 10, as the setSelection call below computes: ID 10 selects position 0 and
        // ID 30 selects position 2.
        String[] labelsPersian = new String[]{
                "\u0631\u06cc\u0627\u0644",
                "\u062a\u0648\u0645\u0627\u0646",
                "Dollar ($)",
                "Euro (\u20ac)",
                "Pound (\u00a3)",
                "\u062f\u0631\u0647\u0645",
                "\u062f\u06cc\u0646\u0627\u0631",
                "\u0627\u0641\u063a\u0627\u0646\u06cc"};

        AccountSelectorAdapter adapter = new AccountSelectorAdapter(LanguageActivity.this, labelsPersian);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.currencySpinner.setAdapter(adapter);
        // If any call in this block throws, the exception is dropped. selectedCurrency then keeps
        // the constructor's Rial and digitCountText keeps its layout text.
        try {
            // The spinner starts at the stored currency (ID / 10 - 1), as the calendar's does.
            this.selectedCurrency = AppHelper.getCurrencyType();
            this.currencySpinner.setSelection((AppHelper.getCurrencyType().getID() / 10) - 1);
            // A minor unit of 0 shows "0". Any other value shows "2".
            if (AppHelper.getCurrencyMinorUnit() == 0) {
                this.digitCountText.setText("0");
            } else {
                this.digitCountText.setText("2");
            }
        } catch (Exception e) {
        }
        // Index 0 marks this listener as the currency spinner's. The calendar spinner's listener
        // gets 1.
        this.currencySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        // There are three calendar labels, with the same mapping: ID 10 selects position 0, 20
        // position 1 and 30 position 2.
        String[] labelsPersian2 = new String[]{"\u0634\u0645\u0633\u06cc", "Gregorian", "\u0642\u0645\u0631\u06cc"};
        AccountSelectorAdapter adapter2 = new AccountSelectorAdapter(LanguageActivity.this, labelsPersian2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.calendarSpinner.setAdapter(adapter2);
        try {
            this.selectedCalendar = AppHelper.getCalendarType();
            this.calendarSpinner.setSelection((AppHelper.getCalendarType().getID() / 10) - 1);
        } catch (Exception e) {
        }
        this.calendarSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        // The radio listeners use indexes 1 for Persian, 2 for English and 3 for Arabic. Index 0
        // goes to the translate switch below.
        this.persianRadio.setOnCheckedChangeListener(new LanguageSwitchListener(this, 1));
        this.englishRadio.setOnCheckedChangeListener(new LanguageSwitchListener(this, 2));
        this.arabicRadio.setOnCheckedChangeListener(new LanguageSwitchListener(this, 3));
        // The switch shows the stored TranslateAccount value, true when unset. It is checked
        // before its listener is attached, so this does not fire the listener.
        this.translateAccount = getSharedPreferences("dbpref", Context.MODE_PRIVATE).getBoolean("TranslateAccount", true);
        this.translateSwitch.setChecked(this.translateAccount);
        this.translateSwitch.setOnCheckedChangeListener(new LanguageSwitchListener(this, 0));
        // The getSplash extra forces Persian whatever locale is stored. The radio listeners are
        // already attached, so these setChecked calls can trigger them. selectedLocale is assigned
        // last, so it ends as PersianIR.
        if (getIntent().getBooleanExtra("getSplash", false)) {
            this.persianRadio.setChecked(true);
            this.englishRadio.setChecked(false);
            this.arabicRadio.setChecked(false);
            this.selectedLocale = LocaleTypes.PersianIR;
        }

        LinearLayout linearfooter = findViewById(R.id.footer);
        // The footer's click listener uses index 4 of SwitchClickListener, and the back button on
        // the module screen uses 5.
        linearfooter.setOnClickListener(new SwitchClickListener(this, 4));
    }
}
