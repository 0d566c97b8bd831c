/*
 * Builds and shows the app's dialogs: yes/no and three-button prompts, error notices, a
 * user-details form that saves to the local database and starts SendUserInfoService, an
 * installment editor, and year/month/day and hour/minute pickers. Each method inflates its own
 * layout, fills views from its arguments and wires the given listeners. Most of them show the
 * dialog themselves, while makeRoundedCornerDialog returns it unshown. State shared between calls
 * lives in static fields. These hold the last question dialog, the installment editor's input
 * views and radio group, and the picker views. datePicker, dateTimePicker and the installment
 * editor's date popup reassign the picker fields each time they build one.
 */
package com.milazo.parmismobile.Helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Localize.CalendarTypes;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.SendUserInfoService;
import com.milazo.parmismobile.components.ThreeLevelExpandableListView;
import com.milazo.parmismobile.utility.utility;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class CustomDialog {

	/**
	 * Holds the dialog last built by the five-argument makeQuestionDialog or by mDialog; their
	 * click listeners receive only the View, so this field is how the shown dialog can be reached
	 * and dismissed from outside.
	 */
	public static Dialog dialog;
	int newDayOfWeek;
	/**
	 * Year, month and day last loaded into or read from the installment editor's date pickers; the
	 * submit handler rebuilds the date text from them.
	 */
	static int cheqIrYear;
	static int cheqIrMonth;
	static int cheqIrDay;
	static String newDate;
	/**
	 * Set by editInstDetailDialog on each call; the positive listener it takes gets only a
	 * DialogInterface and a button index, so the edited date and amounts are read through these
	 * fields.
	 */
	public static TextView date;
	public static EditText amount;
	public static EditText profitAmount;

	/**
	 * Shared by datePicker, dateTimePicker and the installment editor's date popup; each build
	 * reassigns them, and the month listeners read npMonth and npDay from here at change time.
	 */
	private static NumberPicker npYear;
	private static NumberPicker npMonth;
	private static NumberPicker npDay;

	/**
	 * Hour and minute pickers of the combined dialog, set only by dateTimePicker.
	 */
	private static NumberPicker npHour;
	private static NumberPicker npMinute;
	/**
	 * Radio group of the installment editor, reassigned by each editInstDetailDialog call.
	 */
	public static RadioGroup rg;

	/**
	 * Fills a warning_dialog with yes/no labels, an empty title and the due-date cheque alert body
	 * taken from resources.
	 */
	public static void makeQuestionDialog(Context context, String title,
			String body) {

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.warning_dialog);

		TextView titleTv = (TextView) dialog
				.findViewById(R.id.select_dialog_title);
		TextView bodyTv = (TextView) dialog
				.findViewById(R.id.select_dialog_bodytext);
		Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
		Button cancelBtn = (Button) dialog
				.findViewById(R.id.select_dialog_cancel_btn);

		okBtn.setText(R.string.yes);
		cancelBtn.setText(R.string.no);
		titleTv.setText("");
		bodyTv.setText(R.string.alert_due_date_cheq);

	}

	/**
	 * Shows a yes/no warning_dialog with the given title and body and stores it in the static
	 * dialog field; the listeners are attached as given and nothing here dismisses the dialog, so
	 * each listener has to close it itself, for instance through CustomDialog.dialog.
	 */
	public static void makeQuestionDialog(Context context, String title,
			String body, final View.OnClickListener positiveClick,
			final View.OnClickListener negativeClick) {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.warning_dialog);

		TextView titleTv = (TextView) dialog
				.findViewById(R.id.select_dialog_title);
		TextView bodyTv = (TextView) dialog
				.findViewById(R.id.select_dialog_bodytext);
		Button okBtn = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
		Button cancelBtn = (Button) dialog
				.findViewById(R.id.select_dialog_cancel_btn);

		okBtn.setText(R.string.yes);
		cancelBtn.setText(R.string.no);
		okBtn.setOnClickListener(positiveClick);
		cancelBtn.setOnClickListener(negativeClick);

		titleTv.setText(title);
		bodyTv.setText(body);
		dialog.show();

	}

	/**
	 * Three-button variant on warning_dialog3: posText, negText and neuText label the positive,
	 * negative and cancel buttons in that order, each with its own listener. The dialog is shown
	 * before it is stored in the static field, and the listeners must dismiss it themselves.
	 */
	public static void mDialog(Context context, String header, String body,
			String posText, String negText, String neuText,
			final View.OnClickListener posClick,
			final View.OnClickListener negClick,
			final View.OnClickListener neuClick) {
		Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.warning_dialog3);
		TextView headertv = (TextView) d.findViewById(R.id.select_dialog_title);
		TextView bodytv = (TextView) d.findViewById(R.id.select_dialog_bodytext);
		headertv.setText(header);
		bodytv.setText(body);
		Button positive = (Button) d
				.findViewById(R.id.select_dialog_positive_btn);
		Button negative = (Button) d
				.findViewById(R.id.select_dialog_negative_btn);
		Button neutral = (Button) d.findViewById(R.id.select_dialog_cancel_btn);

		positive.setText(posText);
		negative.setText(negText);
		neutral.setText(neuText);

		positive.setOnClickListener(posClick);
		negative.setOnClickListener(negClick);
		neutral.setOnClickListener(neuClick);

		d.show();
		dialog=d;
	}

	/**
	 * Shows a one-button error_dialog whose OK button only dismisses it.
	 */
	public static void makeErrorDialog(Context context, String title,
			String body) {

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.error_dialog);

		TextView titleTv = (TextView) dialog
				.findViewById(R.id.error_dialog_title);
		TextView bodyTv = (TextView) dialog
				.findViewById(R.id.error_dialog_textbody);
		Button okBtn = (Button) dialog
				.findViewById(R.id.error_dialog_ok_btn);

		titleTv.setText(title);
		bodyTv.setText(body);
		okBtn.setText(R.string.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refers to the local dialog declared above, which shadows the static field of the
				// same name.
				dialog.dismiss();

			}
		});
		dialog.show();
		
	}

	/**
	 * Same error layout, but with a caller-chosen button label and an action run on tap.
	 */
	public static void makeErrorDialog(Context context, String title,
			String body, String buttonText,
			final View.OnClickListener click) {

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.error_dialog);

		TextView titleTv = (TextView) dialog
				.findViewById(R.id.error_dialog_title);
		TextView bodyTv = (TextView) dialog
				.findViewById(R.id.error_dialog_textbody);
		Button okBtn = (Button) dialog
				.findViewById(R.id.error_dialog_ok_btn);

		titleTv.setText(title);
		bodyTv.setText(body);
		okBtn.setText(buttonText);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then runs the caller's listener with the tapped button; a null
				// click would throw only after the dialog has closed.
				dialog.dismiss();
				click.onClick(v);

			}
		});
		dialog.show();
		
	}

	/**
	 * Shows the user-details form prefilled from the database. getUserInfo is read by position: 0
	 * name, 1 email, 2 phone, 3 the UUID sent to the server, 4 country, 5 the stored dial code.
	 * That list therefore needs at least six entries.
	 */
	public static void makeGetInfoDialog(final Context context, String title,
			String message) {

		MyDatabaseHelper db1;
		db1 = new MyDatabaseHelper(context);
		// Runs on a separate helper before getUserInfo and getCountryList are read below.
		db1.addTableCountryList();

		final Context con = context;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.userinfo);

		final MyDatabaseHelper db = new MyDatabaseHelper(context);

		// One toast is created up front and reused: each validation outcome only swaps its text
		// and shows it again.
		final Toast t = Toast.makeText(context, " ", Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		final EditText name = (EditText) dialog.findViewById(R.id.userinfo_name);
		final EditText email = (EditText) dialog.findViewById(R.id.userinfo_email);
		final EditText phone = (EditText) dialog.findViewById(R.id.userinfo_phone);

		TextView titleTv = (TextView) dialog.findViewById(R.id.userinfo_title);
		TextView messageTv = (TextView) dialog.findViewById(R.id.userinfo_message);

		final Spinner country_sinnper = (Spinner) dialog.findViewById(R.id.country_sinnper);

		final TextView codeTell= (TextView) dialog.findViewById(R.id.codeTell);


		titleTv.setText(title);
		messageTv.setText(message);

		Button submitBtn = (Button) dialog.findViewById(R.id.userinfo_submit);
		Button cancelBtn = (Button) dialog.findViewById(R.id.userinfo_cancel);

		List<String> info = db.getUserInfo();
		name.setText(info.get(0));
		email.setText(info.get(1));
		phone.setText(info.get(2));
		String country = info.get(4);
		codeTell.setText(info.get(5));


		final String UUID = info.get(3);

		// getCountryList gives two parallel arrays, names at index 0 and dial codes at index 1;
		// one spinner position indexes both.
		List<String[]> list = new MyDatabaseHelper(context).getCountryList();
		final String[] countryList = list.get(0);
		final String[] phoneCode = list.get(1);


		ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item,
				countryList

		);

		kindAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country_sinnper.setAdapter(kindAdapter);

		// ArrayAdapter.getPosition matches the stored country text with equals and returns -1 when
		// it is not in the list.
		int position = kindAdapter.getPosition(country);
		country_sinnper.setSelection(position);


		country_sinnper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Rewrites the code label from the parallel array, e.g. a code "44" at the chosen
				// position shows "+44".
				codeTell.setText("+"+phoneCode[position]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		submitBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Validation order: a non-empty email that Internet.validEmail rejects stops
				// first, while an empty email passes. After that the phone must be non-empty, and
				// phoneCheck must not return the text "false".
				if(!Internet.validEmail(email.getText().toString()) && !email.getText().toString().equals("")){
					t.setText(R.string.wrong_mail);
					t.show();
				}
				else if (!phone.getText().toString().equals("")) {
					if(!phoneCheck(phone.getText().toString()).equals("false")) {
						// Server language code is "fa" unless the locale is EnglishUS ("en") or
						// ArabicSaudi ("ar").
						String language = "fa";

						if (Localize.getLocale() == LocaleTypes.EnglishUS) {
							language = "en";
						} else if (Localize.getLocale() == LocaleTypes.ArabicSaudi) {
							language = "ar";
						}
						// The database keeps the phone and the code label separately, while the
						// server gets them joined: code label "+7" and phone "12345" are sent as
						// "+712345".
						db.updateInformation(name.getText().toString(), email.getText().toString(), phoneCheck(phone.getText().toString()),country_sinnper.getSelectedItem().toString(), codeTell.getText().toString());
						sendInformationToServer(name.getText().toString(), email.getText().toString(), phoneCheck(codeTell.getText().toString()+phone.getText().toString()), UUID, country_sinnper.getSelectedItem().toString(), language, con);
						t.setText(R.string.info_was_completed_successfully);
						t.show();
						// Only the success path closes the form; every failure path shows a toast
						// and leaves it open for correction.
						dialog.dismiss();
					}else{
						t.setText(R.string.wrong_number);
						t.show();
					}
				} else {
					t.setText(R.string.enter_mobile);
					t.show();
				}
			}
		});

		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();


	}

	/**
	 * Builds but does not show a dialog with up to three buttons. A button gets its label,
	 * listener and VISIBLE state only when its title is non-null; otherwise it keeps whatever the
	 * layout gives it. The caller must call show on the returned dialog.
	 */
	public static Dialog makeRoundedCornerDialog(Context context,
			final View.OnClickListener onClickListenerbt1,
			final View.OnClickListener onClickListenerbt2,
			final View.OnClickListener onClickListenerbt3, String title_bt1,
			String title_bt2, String title_bt3) {

		Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Clears the default window background so only the layout's own drawing is visible.
		d.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		d.setContentView(R.layout.dialogwithroundedcorners);

		Button bt1 = (Button) d.findViewById(R.id.buttonno1);
		Button bt2 = (Button) d.findViewById(R.id.buttonno2);
		Button bt3 = (Button) d.findViewById(R.id.buttonno3);

		if (title_bt1 != null) {
			bt1.setText(title_bt1);
			bt1.setOnClickListener(onClickListenerbt1);
			bt1.setVisibility(View.VISIBLE);
		}

		if (title_bt2 != null) {
			bt2.setText(title_bt2);
			bt2.setOnClickListener(onClickListenerbt2);
			bt2.setVisibility(View.VISIBLE);
		}

		if (title_bt3 != null) {
			bt3.setText(title_bt3);
			bt3.setOnClickListener(onClickListenerbt3);
			bt3.setVisibility(View.VISIBLE);
		}

		return d;

	}

	/**
	 * Packs the user details plus device and app data into String extras and starts
	 * SendUserInfoService, so the sending is handed to the service. Keys are used as written,
	 * including "appVersoin". Values built with "" + x turn a null into the text "null".
	 */
	static void sendInformationToServer(String name, String email, String phoneNum, String UUID, String country, String language, Context context) {

		int SdkVersion=android.os.Build.VERSION.SDK_INT;
		// Manufacturer and product are joined with no separator.
		final String deviceModel = android.os.Build.MANUFACTURER + android.os.Build.PRODUCT;
		// Stays 0 when the package lookup fails; the exception is only printed.
		int appVersion=0;
		try {
			PackageInfo pInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion=pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.d("deviceName is ",deviceModel);

		Intent intent = new Intent(context,
				SendUserInfoService.class);
		intent.putExtra("sdkVersion", "" + SdkVersion);
		intent.putExtra("deviceModel","" + deviceModel);
		intent.putExtra("name", name);
		intent.putExtra("phoneNum", phoneNum);
		intent.putExtra("email", email);
		intent.putExtra("appVersoin","" + appVersion);
		intent.putExtra("UUID","" + UUID);
		intent.putExtra("country","" + country);
		intent.putExtra("language","" + language);


		context.startService(intent);
	}

	/**
	 * Returns the number unchanged, so callers get back exactly the text they passed in.
	 */
	public static String phoneCheck(String phoneNum){
		return phoneNum;
	}


	/**
	 * Shows the account selector layout and attaches the list's adapter only after show.
	 */
	public static void accountSelectorDialog(Context context) {

		Dialog dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_account_selector);
		ThreeLevelExpandableListView tlv = (ThreeLevelExpandableListView) dialog
				.findViewById(R.id.list);
		dialog.show();
		tlv.setAdapter();


	}

	/**
	 * Dialog whose layout is set in show rather than in the constructor, so every show call sets
	 * dialog_account_selector again before displaying; as a non-static inner class it needs a
	 * CustomDialog instance to be created.
	 */
	private class AccountSelectorDialog extends Dialog {
		public AccountSelectorDialog(Context context) {
			super(context);
		}

		@Override
		public void show() {
			setContentView(R.layout.dialog_account_selector);
			super.show();
		}

		private class xyu {
		}
	}



	/**
	 * Shows an AlertDialog for editing one installment: a total amount, asl and profit parts, a
	 * date chosen through a picker popup, and a status radio choice. profitType 1 prefills asl
	 * from aslamnt and profit from prfamnt and disables the total field, while profitType 0
	 * disables the agts option. Save hands control to posclick, which reads the results through
	 * the static fields.
	 */
	public static void editInstDetailDialog(Context context, DialogInterface.OnClickListener posclick
            ,double amnt, String Date,int status, int profitType,double prfamnt,double aslamnt) {
		AlertDialog.Builder d = new AlertDialog.Builder(context);
		LinearLayout ll=new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvAmount=new TextView(context);
		EditText edAmount=new EditText(context);
		ll.addView(tvAmount);
		ll.addView(edAmount);

		LayoutInflater li = LayoutInflater.from(context);

		View v = li.inflate(R.layout.edit_installment_detail_dialog, null,
				false);
		final LinearLayout profitAmountll=(LinearLayout)v.findViewById(R.id.profitAmountll);
		final LinearLayout aslAmountll=(LinearLayout)v.findViewById(R.id.aslAmountll);
		// Static fields are rebound to this dialog's views before the watchers below use them.
		profitAmount=(EditText)v.findViewById(R.id.profitAmount);
		final EditText aslAmount=(EditText)v.findViewById(R.id.aslAmount);
		amount = (EditText) v.findViewById(R.id.amount);
		date = (TextView) v.findViewById(R.id.date);
		aslAmount.addTextChangedListener(utility.digitGrouping(aslAmount));
		// Added after the grouping watcher, so it runs second on each edit. It recomputes the
		// total as asl plus profit, and a field that fails to parse counts as 0. For example, if
		// asl parses to 1000 and profit is empty, the total becomes digitGroupAmount(1000.0).
		aslAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                double a=0;
                try{
                    a = utility.digitUnGroupingdouble(aslAmount.getText()
                            .toString());
                }catch (Exception e){

                }
                double p=0;
                try{
                    p = utility.digitUnGroupingdouble(profitAmount.getText()
                            .toString());
                }catch (Exception e){

                }
                profitAmountll.setVisibility(View.VISIBLE);
                aslAmountll.setVisibility(View.VISIBLE);
                amount.setText(utility.digitGroupAmount(a + p));
            }
        });
		profitAmount.addTextChangedListener(utility.digitGrouping(profitAmount));
		// Mirror of the asl watcher, so editing either part updates the total the same way.
		profitAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                double a=0;
                try{
                    a = utility.digitUnGroupingdouble(aslAmount.getText()
                            .toString());
                }catch (Exception e){

                }
                double p=0;
                try{
                    p = utility.digitUnGroupingdouble(profitAmount.getText()
                            .toString());
                }catch (Exception e){

                }
                profitAmountll.setVisibility(View.VISIBLE);
                aslAmountll.setVisibility(View.VISIBLE);
                amount.setText(utility.digitGroupAmount(a + p));
            }
        });
		final RadioButton tn = (RadioButton) v.findViewById(R.id.tn);
		final RadioButton agts = (RadioButton) v.findViewById(R.id.agts);
        if (profitType == 1){
            // These setText calls already fire both watchers; the sum is computed once more below,
            // then the total field is disabled so only the parts change it.
            aslAmount.setText(utility.digitGroupAmount(aslamnt));
            profitAmount.setText(utility.digitGroupAmount(prfamnt));

			double a=0;
            try{
                a = utility.digitUnGroupingdouble(aslAmount.getText()
                        .toString());
            }catch (Exception e){

            }
			double p=0;
			try{
                p = utility.digitUnGroupingdouble(profitAmount.getText()
                        .toString());
            }catch (Exception e){

            }
			profitAmountll.setVisibility(View.VISIBLE);
			aslAmountll.setVisibility(View.VISIBLE);
			amount.setText(utility.digitGroupAmount(a + p));
			amount.setEnabled(false);
        }
        else if (profitType == 0) {
            // Without profit parts, the agts status cannot be chosen.
            agts.setEnabled(false);
        }
		// Attached only now, so the total set in the profitType 1 branch skipped this grouping
		// watcher, while the amnt value set further down goes through it.
		amount.addTextChangedListener(utility.digitGrouping(amount));
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The popup's local dialog shadows the static field; it only writes the chosen
				// date back into the date field.
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.timepickerdialog);
				dialog.setTitle(R.string.select_time_transaction);

				npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
				npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
				npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);

				Button submitDate = (Button) dialog
						.findViewById(R.id.submitDate);

				// The day limit follows the month length of the selected calendar
				NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker numberPicker, int i,
							int i1) {
						if (numberPicker == npMonth) {
							// Caps the day picker at the length dateFormatter gives for the newly
							// chosen month i1.
							npDay.setMaxValue(dateFormatter.getDayLimitMax(context, i1));
						}

					}
				};
				npMonth.setOnValueChangedListener(onChangeListener);
				int minYear = new dateFormatter().getYearLimitMin(context);
				int maxYear = new dateFormatter().getYearLimitMax(context);

				// Gregorian and Hijri calendars get fixed year bounds; any other calendar keeps
				// the dateFormatter limits computed above.
				if (Localize.getCalendar() == CalendarTypes.Gregorian) {
					minYear = 2010;
					maxYear = 2030;

				} else if (Localize.getCalendar() == CalendarTypes.Hijri) {
					minYear = 1430;
					maxYear = 1450;
				}

				npYear.setMinValue(minYear);
				npYear.setMaxValue(maxYear);
				npYear.setWrapSelectorWheel(true);
				// getMonthNames must supply at least 12 labels for these 12 values.
				npMonth.setMinValue(1);
				npMonth.setMaxValue(12);
				npMonth.setDisplayedValues(dateFormatter.getMonthNames(context));
				npDay.setMinValue(1);
				// Day starts with a maximum of 31 and is narrowed only when the month changes, so
				// the initial month is not checked against its own length.
				npDay.setMaxValue(31);

				String localeDate;
				// A 10-character text such as "1400/03/07" is taken as the current field value;
				// anything else falls back to JavaDateFormatter's Iranian date passed through
				// convertLocaleDate.
				if (date.getText().length() == 10) {

					localeDate = date.getText().toString();

				} else {
					localeDate = dateFormatter.convertLocaleDate(context,
							new JavaDateFormatter().getIranianDateFormatted());

				}

				int iYear = dateFormatter.getYear(localeDate);
				int iMonth = dateFormatter.getMonth(localeDate);
				int iDay = dateFormatter.getDay(localeDate);
				cheqIrYear = iYear;
				cheqIrMonth = iMonth;
				cheqIrDay = iDay;

				// Values are set after the ranges, since the picker keeps a value inside its
				// current min and max.
				npYear.setValue(cheqIrYear);
				npMonth.setValue(cheqIrMonth);
				npDay.setValue(cheqIrDay);

				submitDate.setOnClickListener(new View.OnClickListener() {
					private String cheqDate;

					@Override
					public void onClick(View v) {
						cheqIrYear = npYear.getValue();
						cheqIrMonth = npMonth.getValue();
						cheqIrDay = npDay.getValue();

						// Zero-pads month and day, e.g. 1400, 3, 7 becomes "1400/03/07", the
						// 10-character form the length check above accepts on the next open.
						cheqDate = cheqIrYear + "/"
								+ String.format("%02d", cheqIrMonth) + "/"
								+ String.format("%02d", cheqIrDay);

						date.setText(cheqDate);
						dialog.dismiss();

					}
				});
				dialog.show();

			}
		});

		// Mode 0 is private mode; the default -1 applies when fontSize was never stored.
		SharedPreferences preferences = context.getSharedPreferences("parmisPreference", 0);


		int fontSize = preferences.getInt("fontSize",-1);

		tn.setTypeface(FontHelper.appFont);
		agts.setTypeface(FontHelper.appFont);

		tn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		agts.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// Replaces any sum computed for profitType 1 with amnt until asl or profit is edited
		// again; Date is passed through convertLocaleDate before display.
		amount.setText(utility.digitGroupAmount(amnt));
		date.setText(dateFormatter.convertLocaleDate(context,Date));
		rg = (RadioGroup) v.findViewById(R.id.radiogroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

			}
		});
		// Status 0 checks tn and 2 checks agts; any other value leaves both unchecked.
		if (status == 0) {
			tn.setChecked(true);
		}
		if (status == 2) {
			agts.setChecked(true);
		}
		
		d.setView(v);
		
		// Save delegates to posclick; AlertDialog buttons close the dialog after their listener
		// returns.
		d.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				posclick.onClick(arg0, arg1);
			}
		});
		d.setNegativeButton(R.string.laghv, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				arg0.dismiss();				
			}
		});
		d.create().show();
	}

	/**
	 * Shows a date picker preset from date, which must be year/month/day separated by slashes. A
	 * missing slash throws StringIndexOutOfBoundsException, and a non-digit part throws
	 * NumberFormatException, both before the dialog is shown. It returns the shown dialog.
	 */
	public static Dialog datePicker(final Context c, String date) {

		final dateFormatter dt = new dateFormatter();
		final Dialog dialog = new Dialog(c);
		dialog.setContentView(R.layout.timepickerdialog);
		dialog.setTitle(R.string.chooseTransactionDate);

		npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button button = (Button) dialog.findViewById(R.id.submitDate);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker numberPicker, int i,
									  int i1) {

				if (numberPicker == npMonth) {

					npDay.setMaxValue(dateFormatter.getDayLimitMax(c, i1));
				}

			}
		};
		// Splits on the first and last slash, e.g. "1399/5/12" gives first 4 and last 6, so year
		// 1399, month 5 and day 12.
		int first = date.indexOf("/");
		int last = date.lastIndexOf("/");
		int newIrYear = Integer.parseInt(date.substring(0, first));
		int newIrMonth = Integer.parseInt(date.substring(first + 1, last));
		int newIrDay = Integer.parseInt(date
				.substring(last + 1, date.length()));
		npMonth.setOnValueChangedListener(onChangeListener);
		npYear.setMinValue(dt.getYearLimitMin(c));
		npYear.setMaxValue(dt.getYearLimitMax(c));
		npYear.setWrapSelectorWheel(true);
		// Month bounds come from dateFormatter here, unlike the fixed 1 to 12 in the installment
		// editor's popup.
		npMonth.setMinValue(dt.getMonthLimitMin(c));
		npMonth.setMaxValue(dt.getMonthLimitMax(c));
		npMonth.setDisplayedValues(dateFormatter.getMonthNames(c));
		npDay.setMinValue(1);
		npDay.setMaxValue(31);
		npYear.setValue(newIrYear);
		npMonth.setValue(newIrMonth);
		npDay.setValue(newIrDay);

		dialog.show();

		return dialog;
	}

    /**
     * Shows an hour/minute picker preset to hour and minute with two-digit labels; only a cancel
     * button is wired here, and the shown dialog is returned.
     */
    public static Dialog timePicker(Context c, int hour, int minute){
        final String[] npMinutValue = new String[60];
        final String[] npHourValue = new String[24];

        // One loop fills both label arrays: all 60 minute labels "00" to "59", and hour labels
        // only while i is below 24, giving "00" to "23"; index i labels value i because both
        // pickers start at 0.
        for (int i=0;i<60;i++){
            npMinutValue[i] = String.format("%02d",i);
            if(i<24) {
                npHourValue[i] = String.format("%02d", i);
            }
        }
        final Dialog timePickerDialog = new Dialog(c);
        timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timePickerDialog.setContentView(R.layout.timepicker_reminder_time_setting);

        NumberPicker hourNp = (NumberPicker) timePickerDialog.findViewById(R.id.reminder_timepicker_hour);
        NumberPicker minuteNp = (NumberPicker) timePickerDialog.findViewById(R.id.reminder_timepicker_minute);
        Button cancel = (Button) timePickerDialog.findViewById(R.id.reminder_timepicker_cancel);
        hourNp.setMinValue(0);
        hourNp.setMaxValue(23);
        hourNp.setValue(hour);
        hourNp.setDisplayedValues(npHourValue);

        minuteNp.setMinValue(0);
        minuteNp.setMaxValue(59);
        minuteNp.setValue(minute);
        minuteNp.setDisplayedValues(npMinutValue);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.dismiss();
            }
        });
        timePickerDialog.show();
        return timePickerDialog;

    }

	/**
	 * Combines the date pickers of datePicker with hour and minute pickers on timeanddatepicker.
	 * date must be year/month/day with slashes and time must be hour:minute. The shown dialog is
	 * returned.
	 */
	public static Dialog dateTimePicker(final Context c, String date,String time) {

		final dateFormatter dt = new dateFormatter();
		final Dialog dialog = new Dialog(c);
		dialog.setContentView(R.layout.timeanddatepicker);
		dialog.setTitle(R.string.chooseTransactionDate);

		npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		Button button = (Button) dialog.findViewById(R.id.submitDate);

		NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker numberPicker, int i,
									  int i1) {

				if (numberPicker == npMonth) {

					npDay.setMaxValue(dateFormatter.getDayLimitMax(c, i1));
				}

			}
		};
		int first = date.indexOf("/");
		int last = date.lastIndexOf("/");
		int newIrYear = Integer.parseInt(date.substring(0, first));
		int newIrMonth = Integer.parseInt(date.substring(first + 1, last));
		int newIrDay = Integer.parseInt(date
				.substring(last + 1, date.length()));
 // Reuses first for the colon, e.g. "08:30" gives first 2, hour 8 and minute 30.
 first = time.indexOf(":");
        int hour = Integer.parseInt(time.substring(0, first));
        int minute = Integer.parseInt(time
                .substring(first + 1, time.length()));
		npMonth.setOnValueChangedListener(onChangeListener);
		npYear.setMinValue(dt.getYearLimitMin(c));
		npYear.setMaxValue(dt.getYearLimitMax(c));
		npYear.setWrapSelectorWheel(true);
		npMonth.setMinValue(dt.getMonthLimitMin(c));
		npMonth.setMaxValue(dt.getMonthLimitMax(c));
		npMonth.setDisplayedValues(dateFormatter.getMonthNames(c));
		npDay.setMinValue(1);
		npDay.setMaxValue(31);
		npYear.setValue(newIrYear);
		npMonth.setValue(newIrMonth);
		npDay.setValue(newIrDay);


        final String[] npMinutValue = new String[60];
        final String[] npHourValue = new String[24];

        for (int i=0;i<60;i++){
            npMinutValue[i] = String.format("%02d",i);
            if(i<24) {
                npHourValue[i] = String.format("%02d", i);
            }
        }

        // Static npHour and npMinute are rebound to this dialog's pickers.
        npHour = (NumberPicker) dialog.findViewById(R.id.hourpicker);
        npMinute= (NumberPicker) dialog.findViewById(R.id.minutepicker);

        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npHour.setValue(hour);
        npHour.setDisplayedValues(npHourValue);

        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        npMinute.setValue(minute);
        npMinute.setDisplayedValues(npMinutValue);



        dialog.show();


		return dialog;
	}
}
