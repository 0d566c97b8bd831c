/*
 * Lets the user pick a locale, calendar and currency plus a translate-accounts flag, then stores
 * them and relaunches the app. onCreate applies the current locale, binds the views and preselects
 * the radio buttons and spinners from the saved Localize values. Only after that does it attach
 * the radio listeners, so the initial check does not reset the spinners. Picking a language
 * overwrites both spinners with that language's defaults, and the spinners can still be changed
 * afterward. submit writes the pending fields to Localize and two preference files before
 * restarting from the launch intent.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.CurrencyTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;

public class LanguageActivity extends Activity {

	Localize localize;
	private RadioButton radioPersian;
	private RadioButton radioEnglish;
	private RadioButton radioArabic;
	/**
	 * These are pending selections, held here until submit writes them. The defaults stand only
	 * until initLanguage and the spinner setup overwrite them from Localize.
	 */
	LocaleTypes localeType = LocaleTypes.PersianIR;
	CalendarTypes calendarType = CalendarTypes.Shamsi;
	CurrencyTypes currencyType = CurrencyTypes.Rial;
	private Spinner currency_spinner;
	private TextView count_digit;
	private Spinner calendar_spinner;
	private Switch translate_switch;
	/**
	 * Starts true to match the switch, which switchTranslate always checks when the screen opens;
	 * the stored value is not read back here.
	 */
	boolean translateAcc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so that any locale it applies is in effect when the layout is
		// inflated.
		new Localize(this).setCurrentLocale();
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_language);
		localize = new Localize(this);
		loadLayoutItems();
		// Order matters here. Views are bound first, and the radio listeners are attached after
		// initLanguage checks a button, so that initial check does not reset the spinners to
		// language defaults.
		initLanguage();
		spinnerCurrency();
		spinnerCalendar();
		radioHandler();
		switchTranslate();

		// When this screen is reached from the splash flow, Persian is forced and Cancel is
		// hidden, so the user can only leave by submitting a choice.
		if(getIntent().getBooleanExtra("getSplash",false)){
			radioPersian.setChecked(true);
			radioEnglish.setChecked(false);
			radioArabic.setChecked(false);
			localeType = LocaleTypes.PersianIR;
			Button can = (Button)findViewById(R.id.btnCancel);
			can.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves in a fixed order: the three Localize types, then the translate flag in dbpref, then
	 * selectedLanguage true and IsFontSet false in parmisPreference. Every write uses commit, so
	 * all are on disk before the restart.
	 */
	public void submit(View view) {
		localize.setLocaleType(localeType);
		localize.setCalendarType(calendarType);
		localize.setCurrencyType(currencyType);
		SharedPreferences db_pref=this.getSharedPreferences("dbpref", MODE_PRIVATE);
		
		db_pref.edit().putBoolean("TranslateAccount", this.translateAcc).commit();

		SharedPreferences parmis_pref = this.getSharedPreferences("parmisPreference", MODE_PRIVATE);
		parmis_pref.edit()
				.putBoolean("selectedLanguage", true)
				.commit();


		parmis_pref.edit().putBoolean("IsFontSet",false).commit();

		// Relaunches the app's own entry activity with CLEAR_TOP, which clears any activities
		// above it if it is already on the stack.
		Intent i = new Intent(getPackageManager().getLaunchIntentForPackage(
				getBaseContext().getPackageName()));

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void loadLayoutItems() {
		radioEnglish = (RadioButton) findViewById(R.id.radioEnglish);
		radioPersian = (RadioButton) findViewById(R.id.radioPersian);
		radioArabic = (RadioButton) findViewById(R.id.radioArabic);
		currency_spinner = (Spinner) findViewById(R.id.currency_sinnper);
		count_digit = (TextView) findViewById(R.id.count_digit);
		calendar_spinner = (Spinner) findViewById(R.id.calendar_sinnper);
		translate_switch = (Switch) findViewById(R.id.translate_switch);
	}

	private void initLanguage() {
		// Any locale other than EnglishUS or ArabicSaudi falls back to the Persian button.
		localeType = localize.getLocale();
		if (localeType == LocaleTypes.EnglishUS) {
			radioEnglish.setChecked(true);
		}else if(localeType == LocaleTypes.ArabicSaudi){
			radioArabic.setChecked(true);
		} else {
			radioPersian.setChecked(true);

		}

	}

	/**
	 * Each listener acts only when its own button becomes checked and unchecks the other two
	 * itself. It then sets language defaults in the spinners: Persian 0/0 (Rial, Shamsi), English
	 * 1/1 (Dollar, Gregorian), Arabic 4/2 (Dirham, Hijri).
	 */
	private void radioHandler() {
		radioPersian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The callbacks fired by the setChecked(false) calls arrive with isChecked false
				// and do nothing.
				if (isChecked) {
					radioEnglish.setChecked(false);
					radioArabic.setChecked(false);

					localeType = LocaleTypes.PersianIR;
					currency_spinner.setSelection(0);
					calendar_spinner.setSelection(0);

				}
			}
		});
		radioEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radioPersian.setChecked(false);
					radioArabic.setChecked(false);

					localeType = LocaleTypes.EnglishUS;
					currency_spinner.setSelection(1);
					calendar_spinner.setSelection(1);
				}
			}
		});
		radioArabic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					radioEnglish.setChecked(false);
					radioPersian.setChecked(false);
					localeType = LocaleTypes.ArabicSaudi;
					currency_spinner.setSelection(4);
					calendar_spinner.setSelection(2);
				}
			}
		});

	}

	private void spinnerCurrency() {

		// The list order must match the position mapping in onItemSelected and the ID/10 - 1
		// formula below.
		String[] currencyList = new String[] { "ریال", "Dollar ($)",
				"Euro (€)", "Pound (£)","درهم","دینار" };
		ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, currencyList);

		kindAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currency_spinner.setAdapter(kindAdapter);

		try {
			currencyType = localize.getCurrency();
			// Maps the saved ID to a position as ID/10 - 1, so ID 10 gives 0 (Rial) and ID 40
			// gives 3 (Pound). ID 10 shows 0 decimal digits and any other ID shows 2. An exception
			// here is swallowed, and the spinner keeps its current selection.
			currency_spinner.setSelection((Localize.getCurrency().getID() / 10) - 1);
			count_digit.setText(Localize.getCurrency().getID() == 10 ? "0" : "2");
		} catch (Exception ex) {

		}
		currency_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 (Rial) shows 0 decimal digits; every other currency shows 2.
						count_digit.setText(position == 0 ? "0" : "2");
						if (position == 0)
							currencyType = CurrencyTypes.Rial;
						else if (position == 1)
							currencyType = CurrencyTypes.Dollar;
						else if (position == 2)
							currencyType = CurrencyTypes.Euro;
						else if (position == 3)
							currencyType = CurrencyTypes.Pound;
						else if (position == 4)
							currencyType = CurrencyTypes.Dirham;
						else if (position == 5)
							currencyType = CurrencyTypes.Dinar;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	private void spinnerCalendar() {
		String[] calendarList = new String[] { "شمسی", "Gregorian", "هجری" };
		ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, calendarList);

		kindAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		calendar_spinner.setAdapter(kindAdapter);

		try {
			calendarType = localize.getCalendar();
			// Uses the same ID/10 - 1 mapping as the currency spinner; for example, ID 30 gives
			// position 2, the Hijri entry.
			calendar_spinner.setSelection((localize.getCalendar().getID() / 10) - 1);
		} catch (Exception ex) {

		}

		calendar_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (position == 0)
							calendarType = CalendarTypes.Shamsi;
						else if (position == 1)
							calendarType = CalendarTypes.Gregorian;
						else if (position == 2)
							calendarType = CalendarTypes.Hijri;

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}
	/**
	 * The switch is forced on each time the screen opens, so translateAcc reflects only changes
	 * made during this visit.
	 */
	private void switchTranslate() {
		this.translate_switch.setChecked(true);
		this.translate_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                translateAcc = isChecked;
			}
		});
	}
	/**
	 * Leaves without saving, and the pending selections are discarded.
	 */
	public void cancel(View view) {
		finish();
	}

}
