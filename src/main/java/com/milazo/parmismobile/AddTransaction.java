/*
 * Builds the screen for recording a receipt transaction, in cash or as an income cheque, and saves
 * it through MyDatabaseHelper as a new record or as an edit of an existing one. onCreate wires the
 * views, the amount formatters and the cash/cheque radio listener, then PrepareData fills the form
 * from whichever intent extra started it: an existing transaction, a template, an SMS, or nothing.
 * Account choices live in paired id and title arrays for the destination (pay) and source (rec)
 * sides, with slot 0 the root, 1 the sub account and 2 the leaf. The static flag read by getPayRec
 * decides which pair a picker result fills. submit validates the form, writes the transaction and
 * any cheque row, and returns through goPreviousActivity, while the template methods save or
 * delete the same account choices as a reusable pattern.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Dialog.DatePickerDialog;
import com.milazo.parmismobile.Gateways.AccountsGateway;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Gateways.SMSGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Helper.calculatorDialog;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.Objects.FiscalYearObject;
import com.milazo.parmismobile.Objects.SMSObject;
import com.milazo.parmismobile.TableModules.AccountsTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.TableModules.SMSTableModule;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.cheqStates;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class AddTransaction extends Activity {

	static String tempDate;
	Dialog memDialog;
	EditText info_butt;
	/**
	 * Transaction date in the Shamsi year/MM/dd form returned by convertLocaleDateToShamsi, while
	 * date_butt shows the locale form of the same day. submit compares this string with the fiscal
	 * year start and with today, and stores it.
	 */
	String date;
	String directory_cheq;
	/**
	 * Cheque due date in Shamsi form. It stays null until a date is picked or an edit loads one;
	 * submit then falls back to the transaction date.
	 */
	String cheqDate;
	int cheqBankId;
	String time, transactionInfo = " ";
	EditText cashAmount, IncomeCheqAmount, IncomeCheqNumber;
	Calendar c = Calendar.getInstance();
	Button cheqDateBtn, add_transaction, bankSelectorBtn, IncomeCheqFinalDate;

	RelativeLayout rlEditShortcut, rlAddShortcut;
	/**
	 * Set by addtemplate so that inserting a new template keeps this screen open;
	 * templateNameDialog reads it after the insert.
	 */
	boolean dontGoToPrevious = false;
	/**
	 * True when existsTransaction(0) returned false; it switches the account buttons, and later
	 * the source button in cheque mode, to longer explanatory hints.
	 */
	boolean firstTransaction = false;

	RadioButton cashRadio, cheqRadio;
	private NumberPicker npDay, npMonth, npYear, npHour, npMinute;
	/**
	 * Static, so every instance shares which side the next account pick fills: true fills the
	 * destination (pay) pair, false the source (rec) pair. Only setPayRec and getPayRec touch it.
	 */
	private static boolean pay_recive1;
	boolean pay_recive;

	TextView serialView, hint_to, hint_from, cashAmountUnit, view_date,
			view_day, view_date_cheq, view_day_cheq, txtMore;

	/**
	 * Year, month and day of the transaction date and of the cheque due date, parsed from the
	 * Shamsi strings or taken from jdf.
	 */
	DateTimeData irDateData, cheqDateData;

	Button payButton, recivedButton, date_butt, timeButton, memberButton,
			deleteMemberButton;
	RadioGroup payRadioGroup;
	LinearLayout cheqInformation, linear_footer_more;
	RelativeLayout rel_cash_amonut, rel_cash_pay, rlSetExtra;
	ImageButton calculator, trash;
	Dialog recivedDialog;

	/**
	 * fundDocumentId starts at -2 as a not-yet-loaded marker, and the cheque branch of the radio
	 * listener fetches it once. serial is the number shown in serialView and passed to
	 * addTransaction.
	 */
	int payParentId, payName, serial, fundDocumentId = -2;
	/**
	 * Ids of the transaction and of its cheque while editing; -1 while adding a new receipt.
	 */
	int currentTransId = -1, currentCheqId = -1;
	long lastTransactionID;

	List<Account> acc_list_memSelector;
	List<String> listDataHeader;
	LinkedHashMap<String, List<String>> listDataChild;
	ListView mainListView;
	ListView bankListView;
	List<Account> bankAcc;
	String[] accounts, ids;
	ExpandableListView mainExplistView;
	MyDatabaseHelper db;
	/**
	 * selectedMemId is -1 when no member is attached. add_edit becomes 0 for a new transaction or
	 * 1 for an edit once PrepareData has run, and submit saves only for those two values.
	 */
	int selectedMemId = -1, add_edit = -1;
	/**
	 * True only when an edited transaction already had a cheque; submit uses it to choose between
	 * updating, adding or deleting the cheque row.
	 */
	boolean hasCheq = false;
	/**
	 * 1 for cash and 11 for cheque as set by the radio listener. submit uses it for the cheque
	 * serial and bank checks and passes it to addTransaction and updateTransaction.
	 */
	int cash_cheq = 1;
	boolean dissmiss_flag = false;
	/**
	 * Intrinsic size of the default icon, read in onCreate and forced on every account picture so
	 * drawables from different sources render at one size.
	 */
	int heightIcon, widthIcon;
	ImageView pic_from, pic_to, pic_member, pic_bank;

	ExpandableListAdapters expandableListAdapters;

	/**
	 * Scratch path filled while the in-dialog pickers walk from root to sub account to leaf; it is
	 * copied into the pay or rec pair once a choice completes.
	 */
	int[] directory_ids_temp = { -1 //root
			, -1 // sub acc
			, -1 }; // name
	/**
	 * Ids and titles of the destination account path, where -1 and the empty string mark an unset
	 * level. Slot 2 stays unset when the account has no leaf. submit joins the ids into payPath,
	 * so root 7 and sub 12 with no leaf give "7,12,-1".
	 */
	int[] directory_ids_pay = { -1 //root
			, -1 // sub acc
			, -1 }; // name
	String[] directory_pay = { "" //root
			, "" // sub acc
			, "" }; // name
	/**
	 * Same layout for the source account path, whose titles are shown on recivedButton.
	 */
	int[] directory_ids_rec = { -1 //root
			, -1 // sub acc
			, -1 }; // name
	String[] directory_rec = { "" //root
			, "" // sub acc
			, "" }; // name
	String[] directory_temp = { "" //root
			, "" // sub acc
			, "" }; // name
	LinearLayout linearMore;
	String todayDate;
	JavaDateFormatter jdf;

	/**
	 * Saves the button and field texts, the radio states and both account paths. The transaction
	 * date string is not put in the bundle; onRestoreInstanceState rebuilds it from the restored
	 * date button text.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		outState.putString("recivedButton", recivedButton.getText().toString());
		outState.putString("payButton", payButton.getText().toString());
		outState.putString("info_butt", info_butt.getText().toString());
		outState.putString("date_butt", date_butt.getText().toString());
		outState.putString("memberButton", memberButton.getText().toString());
		outState.putInt("deleteMemberButton",
				deleteMemberButton.getVisibility());
		outState.putString("cashAmount", cashAmount.getText().toString());
		outState.putString("cheqDateBtn", cheqDateBtn.getText().toString());
		outState.putBoolean("cashRadio", cashRadio.isChecked());
		outState.putBoolean("cheqRadio", cheqRadio.isChecked());
		outState.putString("bankSelectorBtn",
				bankSelectorBtn.getText().toString());

		// The arrays are stored whole so that a restore brings back the ids submit saves, not only
		// the button labels.
		outState.putIntArray("directory_ids_pay", directory_ids_pay);
		outState.putIntArray("directory_ids_rec", directory_ids_rec);
		outState.putStringArray("directory_pay", directory_pay);
		outState.putStringArray("directory_rec", directory_rec);

	}

	/**
	 * Android calls this after onCreate, so the saved values overwrite whatever PrepareData filled
	 * in from the intent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		recivedButton
				.setText(savedInstanceState.getString("recivedButton"));
		payButton.setText(savedInstanceState.getString("payButton"));
		info_butt.setText(savedInstanceState.getString("info_butt"));
		date_butt.setText(savedInstanceState.getString("date_butt"));
		// date is recomputed from the restored locale text, which keeps the Shamsi string and the
		// button in step.
		date = dateFormatter.convertLocaleDateToShamsi(this, date_butt.getText().toString());
		memberButton
				.setText(savedInstanceState.getString("memberButton"));
		deleteMemberButton.setVisibility(savedInstanceState
				.getInt("deleteMemberButton"));
		cashAmount.setText(savedInstanceState.getString("cashAmount"));
		cheqDateBtn.setText(savedInstanceState.getString("cheqDateBtn"));
		// Checking a radio here can run payRadioGroup's listener, which resets or rewrites the
		// destination path; the path arrays are restored below, after it, so the saved paths win.
		cashRadio.setChecked(savedInstanceState.getBoolean("cashRadio"));
		cheqRadio.setChecked(savedInstanceState.getBoolean("cheqRadio"));
		bankSelectorBtn.setText(savedInstanceState
				.getString("bankSelectorBtn"));

		this.directory_ids_pay = savedInstanceState
				.getIntArray("directory_ids_pay");
		this.directory_ids_rec = savedInstanceState
				.getIntArray("directory_ids_rec");
		this.directory_pay = savedInstanceState
				.getStringArray("directory_pay");
		this.directory_rec = savedInstanceState
				.getStringArray("directory_rec");

	}

	/**
	 * The home button in the layout behaves like back and routes through goPreviousActivity.
	 */
	public void goHome(View view) {
		goPreviousActivity();
	}

	/**
	 * Dispatches on the request code used to start each picker: 100 for AddMembers, 210 for
	 * BankSelectPage and 1000 for MultilevelTreeListView. Any other request code, or a result code
	 * not checked for, leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			// Both extras must be present, and a memberId of -1 counts as no selection.
			if (resultCode == 1000) {
				Log.d("onActivityResult on resultcode ", "done ");
				if (data.getStringExtra("memberName") != null) {
					Log.d("onActivityResult on reultCode ", "done 1 ");
					if (data.getIntExtra("memberId", -1) != -1) {
						Log.d("onActivityResult on reultCode ", "done 2");
						selectedMemId = data.getIntExtra("memberId", -1);
						memberButton.setText(data.getStringExtra("memberName"));

					}
				}
			}
		} else if (requestCode == 210) {
			// The bank name is shown on the button and also used to look up the bank's icon.
			if (resultCode == 2200 && data.getStringExtra("Bankname") != null) {

				String bankName = data.getStringExtra("Bankname");
				bankSelectorBtn.setText(bankName);

				showPicBank(bankName);

			}
		} else if (requestCode == 1000) {
			logger.g().w(
					"payrec=" + (getPayRec() ? "T" : "F"),
					"AddTransaction onActivityREsult");

			// -1 is Activity.RESULT_OK. The tree returns three ids in "data" and three titles in
			// "data2", in the same root, sub, leaf order as the directory arrays, and the side's
			// arrays are replaced outright.
			if (resultCode == -1) {
				// The side was fixed by setPayRec before the picker started; true means the
				// destination button launched it.
				if (getPayRec()) {

					// get the id of destination account
					directory_ids_pay = data.getIntArrayExtra("data");
					directory_pay = data.getStringArrayExtra("data2");
					payButton.setText(directory_pay[0] + " - "
							+ directory_pay[1] + " - " + directory_pay[2]);

					showPicTo(directory_ids_pay[1]);

				} else {

					// get the id of source account
					directory_ids_rec = data.getIntArrayExtra("data");
					directory_rec = data.getStringArrayExtra("data2");
					recivedButton.setText(directory_rec[0] + " - "
							+ directory_rec[1] + " - " + directory_rec[2]);

					showPicFrom(directory_ids_rec[1]);

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the source picture from the account's stored image name; any exception while building
	 * the drawable falls back to the default icon. The hint under the button shows only when acId
	 * is not -1, so passing -1 both resets the picture and hides the hint.
	 */
	private void showPicFrom(int acId) {
		PicAccounts pic = null;
		String picName = db.getImageNameOfAccount(acId);
		try {
			pic = new PicAccounts(AddTransaction.this);
			pic_from.setBackground(pic.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_from.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		// Forces the default icon's size so icons of different intrinsic sizes line up.
		pic_from.getLayoutParams().width = widthIcon;
		pic_from.getLayoutParams().height = heightIcon;
		if (acId != -1) {
			hint_from.setVisibility(View.VISIBLE);
		} else {
			hint_from.setVisibility(View.GONE);
		}
	}

	/**
	 * Same steps as showPicFrom, for the destination picture and its hint.
	 */
	private void showPicTo(int acId) {
		PicAccounts pic = null;
		String picName = db.getImageNameOfAccount(acId);
		try {
			pic = new PicAccounts(AddTransaction.this);
			pic_to.setBackground(pic.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_to.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_to.getLayoutParams().width = widthIcon;
		pic_to.getLayoutParams().height = heightIcon;
		if (acId != -1) {
			hint_to.setVisibility(View.VISIBLE);
		} else {
			hint_to.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the icon by bank name rather than by account id, and has no hint to toggle.
	 */
	private void showPicBank(String bankName) {
		PicAccounts pic = new PicAccounts(AddTransaction.this);
		String picName = pic.getBankIcon(bankName);
		try {
			pic_bank.setBackground(pic.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_bank.setBackground(getResources().getDrawable(
					R.drawable.icoparmis));
		}
		pic_bank.getLayoutParams().width = widthIcon;
		pic_bank.getLayoutParams().height = heightIcon;
	}

	/**
	 * Pairs with activityStop in onStop so the analytics session spans the visible lifetime of the
	 * screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Opens GetInformation, tagging the intent so that screen can tell it was opened from here.
	 */
	public void moreInfo(View view) {
		Intent intent = new Intent(AddTransaction.this,
				GetInformation.class);
		intent.putExtra("From", "AddTransaction");
		startActivity(intent);
	}

	/**
	 * Sets the locale before inflating the layout so string resources resolve in the chosen
	 * language. It then binds the views, installs the text watchers and the cash/cheque listener,
	 * and only then calls PrepareData, which relies on all of these. checkShowEver runs last so a
	 * stored preference can open the extra section after PrepareData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize l = new Localize(this);

		l.setCurrentLocale();

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getExtras() is null when the launching intent carries no extras; the empty catch lets
		// that case pass.
		try {
			if (getIntent().getExtras().getBoolean("fromDailyReminder")) {
				NotificationSetting.cancelNotification(this, 12345);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_receipt);

		// jdf supplies today's Iranian year, month and day. todayDate pads month and day to two
		// digits so it matches the date strings that showDate and submit compare against it.
		jdf = new JavaDateFormatter();

		// get today's date
		todayDate = jdf.getIranianYear() + "/"
				+ String.format("%02d", jdf.getIranianMonth()) + "/"
				+ String.format("%02d", jdf.getIranianDay());

		// The current time as HH:mm becomes the default for timeButton and for the time stored
		// with the transaction.
		Calendar rightnow = Calendar.getInstance();
		time = String.format("%02d", rightnow.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.format("%02d", rightnow.get(Calendar.MINUTE));

		timeButton = (Button) this.findViewById(R.id.time);
		timeButton.setText(time);

		serialView = (TextView) this.findViewById(R.id.transactioin_serial);

		recivedButton = (Button) this.findViewById(R.id.transaction_rec);
		payButton = (Button) this.findViewById(R.id.transaction_pay);
		info_butt = (EditText) this.findViewById(R.id.addtransaction_infos);
		date_butt = (Button) this.findViewById(R.id.transaction_dates);
		memberButton = (Button) this.findViewById(R.id.add_transaction_member);
		deleteMemberButton = (Button) this
				.findViewById(R.id.delete_selected_member);

		cashAmount = (com.milazo.parmismobile.components.ParmisEditText) this
				.findViewById(R.id.transaction_cash_amounts);

		cheqDateBtn = (Button) this.findViewById(R.id.add_cheq_finaldate);
		cashRadio = (RadioButton) this
				.findViewById(R.id.add_transaction_cash_radiobtn);
		cheqRadio = (RadioButton) this
				.findViewById(R.id.add_transaction_cheq_radiobtn);
		cashAmountUnit = (TextView) this.findViewById(R.id.add_outcome_tv5);
		recivedDialog = new Dialog(this);
		recivedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		bankSelectorBtn = (Button) this
				.findViewById(R.id.add_transaction_bankselector);
		rlAddShortcut = (RelativeLayout) this.findViewById(R.id.add_template);

		rlEditShortcut = (RelativeLayout) this.findViewById(R.id.edit_template);

		calculator = (ImageButton) this.findViewById(R.id.calculator);

		payRadioGroup = (RadioGroup) this
				.findViewById(R.id.add_transaction_paymode_radiogroup);

		cheqInformation = (LinearLayout) this
				.findViewById(R.id.add_cheqinforamtion);

		trash = (ImageButton) this.findViewById(R.id.trash);

		IncomeCheqAmount = (EditText) this
				.findViewById(R.id.add_intcome_cheq_amount);
		IncomeCheqNumber = (EditText) this
				.findViewById(R.id.add_cheq_number);
		IncomeCheqFinalDate = (Button) this.findViewById(R.id.add_cheq_finaldate);
		add_transaction = (Button) this.findViewById(R.id.add_trans);

		linear_footer_more = (LinearLayout) this
				.findViewById(R.id.linear_footer_more);

		rlSetExtra = (RelativeLayout) this.findViewById(R.id.rlSetExtra);

		rel_cash_amonut = (RelativeLayout) this
				.findViewById(R.id.rel_cash_amonut);
		rel_cash_pay = (RelativeLayout) this.findViewById(R.id.rel_cash_pay);

		hint_from = (TextView) this.findViewById(R.id.hint_from);
		hint_to = (TextView) this.findViewById(R.id.hint_to);

		txtMore = (TextView) this.findViewById(R.id.txtMore);
		txtMore.setText(" + " + getString(R.string.more));
		view_day = (TextView) this.findViewById(R.id.number_day);
		view_date = (TextView) this.findViewById(R.id.view_date);
		view_day_cheq = (TextView) this.findViewById(R.id.number_day_cheq);
		view_date_cheq = (TextView) this.findViewById(R.id.view_date_cheq);
		linearMore = (LinearLayout) this.findViewById(R.id.llMore);
		pic_from = (ImageView) this.findViewById(R.id.pic_from);
		pic_to = (ImageView) this.findViewById(R.id.pic_to);
		pic_member = (ImageView) this.findViewById(R.id.pic_member);
		pic_bank = (ImageView) this.findViewById(R.id.pic_bank);
		// The default icon's intrinsic size becomes the fixed size for all account pictures.
		Drawable picTemp = getResources().getDrawable(R.drawable.icoparmis);
		widthIcon = picTemp.getIntrinsicWidth();
		heightIcon = picTemp.getIntrinsicHeight();
		cashAmount.requestFocus();
		cashAmountUnit.setText(Validation.symbolCurrency());

		TextView txt_amount_cheq = (TextView) this
				.findViewById(R.id.txt_amount_cheq);
		txt_amount_cheq.setText(Validation.symbolCurrency());
		
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// The help button stays visible only for the Persian (Iran) locale; INVISIBLE keeps its
		// space in the layout.
		if (Localize.getLocale() != LocaleTypes.PersianIR) {
			btnHelp.setVisibility(View.INVISIBLE);
		}

		db = new MyDatabaseHelper(this);
		this.getPreferences(Context.MODE_PRIVATE);

		// With no transaction recorded yet, the account buttons show longer hints explaining which
		// side is which.
		if (db.existsTransaction(0) == false) {
			firstTransaction = true;
			recivedButton.setHint(R.string.hint_receipt_of_desc);
			payButton.setHint(R.string.hint_to_desc);
		}
		// A template launch hides the add button and the cheque option, leaving only the template
		// actions.
		if (getIntent().getSerializableExtra("fromTemplate") != null) {
			add_transaction.setVisibility(View.GONE);
			cheqRadio.setVisibility(View.GONE);
		}

		// Accepts digits, comma and dot; the watcher below inserts the grouping commas itself.
		IncomeCheqAmount.setKeyListener(DigitsKeyListener
				.getInstance("1234567890,."));
		// Formats the cheque amount while it is typed. firstTime_click tracks whether the field
		// holds text, so gravity switches to the end once per non-empty spell, and firstClick
		// enlarges the font by 2px only on the very first change.
		IncomeCheqAmount.addTextChangedListener(new TextWatcher() {

			boolean firstTime_click = false;
			boolean firstClick = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (IncomeCheqAmount.getText().toString().trim().equals("")) {
					IncomeCheqAmount.setHint("");
					firstTime_click = false;
				} else {
					if (!firstTime_click) {
						firstTime_click = true;

						IncomeCheqAmount.setGravity(Gravity.END);

					}

				}

				if (firstClick) {
					IncomeCheqAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							(float) (IncomeCheqAmount.getTextSize() + 2.0));
					firstClick = false;
				}

				// Reformats only when the change altered the length. setText runs this listener
				// again on the grouped text, and the cursor is then put at the end of the new
				// text.
				if (count != before) {
					String newText = Validation.addComma(IncomeCheqAmount
							.getText().toString());

					IncomeCheqAmount.setText(newText);

					IncomeCheqAmount.setSelection(IncomeCheqAmount.getText()
							.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		cashAmount.setKeyListener(DigitsKeyListener
				.getInstance("1234567890,."));
		// Same formatting for the cash amount, except that the 2px font increase waits until the
		// field first holds text.
		cashAmount.addTextChangedListener(new TextWatcher() {
			boolean firstTime = false, firstClick = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (cashAmount.getText().toString().trim().equals("")) {
					cashAmount.setHint("");
					firstTime = false;
				} else {
					if (!firstTime) {
						firstTime = true;

						cashAmount.setGravity(Gravity.END);

					}
					if (firstClick) {
						cashAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(float) (cashAmount.getTextSize() + 2.0));
						firstClick = false;
					}
				}

				// As with the cheque field, a length change sends the text through
				// Validation.addComma and rewrites the field, which re-enters this listener.
				if (count != before) {
					String newText = Validation.addComma(cashAmount.getText()
							.toString());

					cashAmount.setText(newText);

					cashAmount.setSelection(cashAmount.getText().length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Aligns the cheque number to the start while the field is empty and to the end once it
		// has text.
		IncomeCheqNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (IncomeCheqNumber.getText().toString().trim().equals("")) {

					IncomeCheqNumber.setGravity(Gravity.START);

				} else {

					IncomeCheqNumber.setGravity(Gravity.END);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Switching payment mode rewrites the destination path: cash clears it for the user to
		// choose, while cheque fixes it to the receivable-documents account and locks payButton.
		payRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						if (cashRadio.isChecked()) {

							// showMore uses the current isShowMore, so when it is false this call
							// hides the extra section and clears the member and the description.
							showMore();

							cheqRadio
									.setTextColor(getResources().getColor(
											R.color.Parmis));
							cashRadio
									.setTextColor(getResources().getColor(
											android.R.color.white));
							linear_footer_more.setVisibility(View.VISIBLE);
							rlSetExtra.setVisibility(View.VISIBLE);
							cheqInformation.setVisibility(View.GONE);

							rlAddShortcut.setVisibility(View.VISIBLE);
							payButton.setEnabled(true);
							payButton.setText("");
							showPicTo(-1);
							// Clears the destination that the cheque branch fixed, so a cash
							// receipt needs a fresh choice.
							directory_pay[2] = "";
							directory_pay[1] = "";
							directory_pay[0] = "";

							directory_ids_pay[2] = -1;
							directory_ids_pay[1] = -1;
							directory_ids_pay[0] = -1;

							cashAmount.setVisibility(View.VISIBLE);
							cashAmountUnit.setVisibility(View.VISIBLE);
							calculator.setVisibility(View.VISIBLE);
							cheqInformation.setVisibility(View.GONE);
							rel_cash_amonut.setVisibility(View.VISIBLE);
							rel_cash_pay.setVisibility(View.VISIBLE);
							cashAmount.setEnabled(true);
							cash_cheq = 1; // نقدی
						} else {
							if (firstTransaction) {
								recivedButton
										.setHint(R.string.hint_receipt_of_cheq_desc);
							}

							cashRadio.setTextColor(getResources().getColor(
									R.color.Parmis));
							cheqRadio.setTextColor(getResources().getColor(
									android.R.color.white));

							linear_footer_more.setVisibility(View.GONE);

							rlSetExtra.setVisibility(View.GONE);
							rlAddShortcut.setVisibility(View.GONE);
							// -2 means the fund document id has not been loaded yet; it is fetched
							// once and kept for later switches.
							if (fundDocumentId == -2) {
								MyDatabaseHelper db = new MyDatabaseHelper(
										AddTransaction.this);
								fundDocumentId = db.getFundDocumentId();
							}

							directory_pay[2] = getString(R.string.receivableDocumentsToFund);
							directory_pay[1] = getString(R.string.receivableDocuments);
							directory_pay[0] = getString(R.string.assets);

							// Destination ids: the leaf from fundDocumentId, the sub account from
							// getFundDocumentId3 and the root fixed at 7, matching the titles set
							// just above.
							directory_ids_pay[2] = fundDocumentId;
							directory_ids_pay[1] = db.getFundDocumentId3();
							directory_ids_pay[0] = 7;

							payButton.setText(getString(R.string.cheque)
									+ " - " + getString(R.string.assets) + "-"
									+ getString(R.string.receivableDocumentsToFund));
							showPicTo(directory_ids_pay[1]);

							// Disabled so the fixed cheque destination cannot be replaced through
							// the picker.
							payButton.setEnabled(false);

							cashAmount.setVisibility(View.GONE);
							cashAmountUnit.setVisibility(View.GONE);
							calculator.setVisibility(View.GONE);
							cheqInformation.setVisibility(View.VISIBLE);
							rel_cash_amonut.setVisibility(View.GONE);
							rel_cash_pay.setVisibility(View.GONE);

							// Cheque mode always opens the extra section and switches its toggle
							// label to the "less" text.
							linearMore.setVisibility(View.VISIBLE);
							linearMore.animate().alpha(1f);
							txtMore.setText(" - " + getString(R.string.less));
							cash_cheq = 11; // چک

						}

					}
				});
		// Order matters: PrepareData needs the views, db and the radio listener set up above.
		PrepareData();
		checkShowEver();
	}

	/**
	 * Whether the extra section is open; openMore flips it and showMore reads it.
	 */
	boolean isShowMore;

	/**
	 * Restores the "show always" choice stored as ShowForEverRec in parmisPreference and keeps it
	 * in sync. When it is set, the extra section opens on start. Both the checkbox and its
	 * surrounding row write the preference at once with commit.
	 */
	private void checkShowEver() {
		final SharedPreferences preferences = getSharedPreferences(
				"parmisPreference", MODE_PRIVATE);
		final CheckBox checkBox_show = (CheckBox) findViewById(R.id.chShowEver);
		if (preferences.getBoolean("ShowForEverRec", false)) {
			isShowMore = true;
			showMore();
			checkBox_show.setChecked(true);
		}
		checkBox_show.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					preferences.edit().putBoolean("ShowForEverRec", true)
							.commit();
				} else {
					preferences.edit().putBoolean("ShowForEverRec", false)
							.commit();
				}
			}
		});

		RelativeLayout rlShowForEver = (RelativeLayout) findViewById(R.id.rlShowForEver);
		// Tapping the row flips the box, and the box's own listener then writes the same value, so
		// the preference is written twice with equal values.
		rlShowForEver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkBox_show.isChecked()) {
					checkBox_show.setChecked(false);
					preferences.edit().putBoolean("ShowForEverRec", false)
							.commit();
				} else {
					checkBox_show.setChecked(true);
					preferences.edit().putBoolean("ShowForEverRec", true)
							.commit();
				}
			}
		});

	}

	/**
	 * Keeps only the digits, then formats them with grouping through the default locale's
	 * NumberFormat, so "1234567" becomes "1,234,567" where the locale groups with commas. Dots are
	 * stripped too, so "12.5" is read as 125. Input with no digits is returned unchanged.
	 */
	public String updateEditTextFormat(String s) {

		String str = s.toString();
		str = str.replaceAll("[^\\d]", "");

		if (!str.equals("")) {
			double s1 = Double.parseDouble(str);
			NumberFormat nf2 = NumberFormat.getInstance();
			((DecimalFormat) nf2).applyPattern("###,###.###");
			s = nf2.format(s1);
		}

		return s;
	}

	/**
	 * Groups the digits in threes by hand, without a locale. For "1234567" the length 7 gives
	 * loopCount 2; the loop prepends ",567" then ",234", and the head "1" yields "1,234,567".
	 * Inputs under four digits come back as plain digits.
	 */
	public String updateEditTextFormat2(String s) {

		String str = s.toString();
		str = str.replaceAll("[^\\d]", "");

		int strLenght = str.length(), loopCount = strLenght / 3;
		String temp = "";

		Log.d("update edit text format 2 ", "loop count is " + loopCount);

		if (loopCount > 0) {
			// A length that is a multiple of three would otherwise leave a leading comma: "123456"
			// gives loopCount 2, cut to 1 here, so the result is "123,456" rather than ",123,456".
			loopCount -= ((strLenght % 3 == 0) ? 1 : 0);
		}

		Log.d("update edit text format 2 ", "loop count is " + loopCount);

		String x, y;
		for (int i = 0; i < loopCount; i++) {
			// x and y exist only for the log line below.
			x = "" + (strLenght - (i * 3 + 1));
			y = "" + (strLenght - (i * 3));
			Log.d("update edit text format 2 ", "start index is " + x
					+ " end index is " + y);

			temp = "," + str.substring(strLenght - (i * 3 + 3), strLenght - i * 3) + temp;

		}

		return str.substring(0, strLenght - loopCount * 3) + temp;

	}

	/**
	 * Fills the form from the launch extras, checked in this order: an existing transaction to
	 * edit, a template to edit, an SMS, or a blank new receipt. Only the first match runs, and it
	 * sets add_edit to 1 for an edit or 0 otherwise. The IncomeCheqNazdeSandogh, transfer and
	 * from_cheq_page extras are then applied on top of whichever case ran.
	 */
	public void PrepareData() {
		if (getIntent().getSerializableExtra("Edit Transaction") != null) {
			linearMore.setVisibility(View.VISIBLE);
			linearMore.animate().alpha(1f);
			txtMore.setText(" - " + getString(R.string.less));
			TextView income_title = (TextView) findViewById(R.id.income_title);
			income_title.setText(R.string.editReceipt);
			Transaction flow = new Transaction();
			flow = (Transaction) getIntent().getSerializableExtra(
					"Edit Transaction");

			// Edit mode keeps the original id and serial, so submit updates this row instead of
			// taking a new serial.
			currentTransId = flow.getId();
			serial = flow.getSerial();
			serialView.setText("" + serial);
			transactionInfo = flow.getInfo();
			info_butt.setText(transactionInfo);
			timeButton.setText(flow.getTime());
			selectedMemId = flow.getAccMemberId();
			memberButton.setText(db.id_c_title(selectedMemId));

			showPicMember(selectedMemId);

			deleteMemberButton.setVisibility(View.VISIBLE);

			// An empty root name means the stored path has only two levels: the titles shift one
			// slot left so the button reads sub account then name, while the ids keep their own
			// slots.
			if (flow.getRecRootName().equals("")) {
				directory_ids_rec[0] = flow.getRecRootId();
				directory_ids_rec[1] = flow.getRecSubaccId();
				directory_ids_rec[2] = flow.getAccReciveId();

				directory_rec[0] = flow.getRecSubaccName();
				directory_rec[1] = flow.getRecName();
				directory_rec[2] = "";

			} else {
				directory_ids_rec[0] = flow.getRecRootId();
				directory_ids_rec[1] = flow.getRecSubaccId();
				directory_ids_rec[2] = flow.getAccReciveId();

				directory_rec[0] = flow.getRecRootName();
				directory_rec[1] = flow.getRecSubaccName();
				directory_rec[2] = flow.getRecName();

			}
			Log.d("in editing transaction rec_root name is ",
					flow.getRecRootName());
			Log.d("in editing transaction rec_parent is ",
					flow.getRecSubaccName());
			Log.d("in editing transaction rec_name is ", flow.getRecName());

			recivedButton.setText(directory_rec[0] + " - " + directory_rec[1]
					+ " - " + directory_rec[2]);

			showPicFrom(directory_ids_rec[1]);

			if (flow.getPayRootName().equals("")) {
				directory_ids_pay[0] = flow.getPayRootId();
				directory_ids_pay[1] = flow.getPaySubaccId();
				directory_ids_pay[2] = flow.getAccPayId();

				directory_pay[0] = flow.getPaySubaccName();
				directory_pay[1] = flow.getPayName();
				directory_pay[2] = "";

			} else {
				directory_ids_pay[0] = flow.getPayRootId();
				directory_ids_pay[1] = flow.getPaySubaccId();
				directory_ids_pay[2] = flow.getAccPayId();

				directory_pay[0] = flow.getPayRootName();
				directory_pay[1] = flow.getPaySubaccName();
				directory_pay[2] = flow.getPayName();

			}

			Log.d("in editing transaction pay_root name is ",
					flow.getPayRootName());
			Log.d("in editing transaction pay_parent is ",
					flow.getPaySubaccName());
			Log.d("in editing transaction pay_name is ", flow.getPayName());

			payButton.setText(directory_pay[0] + " - " + directory_pay[1]
					+ " - " + directory_pay[2]);

			showPicTo(directory_ids_pay[1]);

			// "#.##" drops a zero fraction and keeps at most two decimals, so 1500.0 shows as
			// "1500" and 2.5 as "2.5".
			cashAmount.setText("" + new DecimalFormat("#.##").format(flow.getAmount()));

			// The stored date is Shamsi; the button gets the locale form, which is also the form
			// showDate expects.
			date = flow.getDate();
			String localeDate = dateFormatter.convertLocaleDate(this, date);
			date_butt.setText(localeDate);
			showDate(localeDate,false);

			// Splits Y/M/D at the first and last slash; a stored date without two slashes makes
			// substring or parseInt throw here.
			int first = date.indexOf("/");
			int last = date.lastIndexOf("/");
			irDateData = new DateTimeData(Integer.parseInt(date.substring(0, first)), Integer.parseInt(date.substring(first + 1, last)), Integer.parseInt(date.substring(last + 1, date.length())));

			// 11 marks a cheque transaction, the same value the radio listener sets for cheque
			// mode.
			if (flow.getIsChash() == 11) {
				hasCheq = true;
				currentCheqId = flow.getCheqId();
				cheqBankId = flow.getCheqBankId();
				directory_cheq = db.id_c_title(cheqBankId);
				cash_cheq = 0;
				if (flow.getBankName() != null
						&& flow.getBankName().trim().equals("")) {
					flow.setCheqBankName(db.getCheqIncomBySerail(
							flow.getCheqId()).getBankName());
				} else {
					flow.setCheqBankName(db.getCheqIncomBySerail(
							flow.getCheqId()).getBankName());
				}
				bankSelectorBtn.setText(flow.getCheqBankName());
				showPicBank(flow.getCheqBankName());
				cheqDate = flow.getCheqFinalDate();
				// cheqDate is first produced in locale form for display; if that yields null, the
				// cheque record's final date is used, and if that is null too, the income cheque's
				// date.
				cheqDate = dateFormatter.convertLocaleDate(this, cheqDate);

				if (cheqDate == null) {
					cheqDate = db.getCheqbySerial(flow.getCheqId())
							.getCheqFinalDate();
				}

				if (cheqDate == null) {
					cheqDate = db.getCheqIncomBySerail(flow.getCheqId())
							.getCheqDate();
				}

				cheqDateBtn.setText(cheqDate);
				showDate(cheqDate,true);
				// After display the field goes back to Shamsi, the form submit stores.
				cheqDate = dateFormatter.convertLocaleDateToShamsi(this, cheqDate);
				first = cheqDate.indexOf("/");
				last = cheqDate.lastIndexOf("/");
				cheqDateData = new DateTimeData(Integer.parseInt(cheqDate.substring(0, first)), Integer.parseInt(cheqDate.substring(first + 1, last)), Integer.parseInt(cheqDate.substring(last + 1, cheqDate.length())));

				cashRadio.setChecked(false);
				// If the cheque radio was not already checked, checking it runs payRadioGroup's
				// listener from onCreate, whose cheque branch sets cash_cheq to 11 and rewrites
				// the destination to the fixed cheque accounts.
				cheqRadio.setChecked(true);

				linear_footer_more.setVisibility(View.GONE);

				rlSetExtra.setVisibility(View.GONE);

				linearMore.setVisibility(View.VISIBLE);
				linearMore.animate().alpha(1f);
				txtMore.setText(" - " + getString(R.string.less));
				cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
				cheqRadio
						.setTextColor(getResources().getColor(
								android.R.color.white));
				// The cash field is disabled and hidden; the amount shown for editing comes from
				// the income cheque below.
				cashAmount.setEnabled(false);
				cashAmountUnit.setVisibility(View.GONE);
				// The source account of an existing cheque receipt cannot be changed from this
				// form.
				recivedButton.setEnabled(false);
				cashAmount.setVisibility(View.GONE);
				calculator.setVisibility(View.GONE);
				cheqInformation.setVisibility(View.VISIBLE);
				rel_cash_amonut.setVisibility(View.GONE);
				rel_cash_pay.setVisibility(View.GONE);
				CheqIncome chi = db.getCheqIncomBySerail(flow.getCheqId());
				IncomeCheqAmount
						.setText(""
								+ new DecimalFormat("#.##").format(db
										.getCheqIncomBySerail(flow.getCheqId())
										.getAmount()));
				IncomeCheqNumber.setText(chi.getSerial());

			}

			add_edit = 1;

		} else if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
			// Template edit: the form is filled from the template but still creates a new
			// transaction, hence add_edit 0 and a fresh serial, with the template delete and edit
			// actions shown instead of add.
			linearMore.setVisibility(View.VISIBLE);
			linearMore.animate().alpha(1f);
			txtMore.setText(" - " + getString(R.string.less));
			trash.setVisibility(View.VISIBLE);
			rlEditShortcut.setVisibility(View.VISIBLE);
			rlAddShortcut.setVisibility(View.GONE);
			cheqRadio.setEnabled(false);
			TextView income_title = (TextView) findViewById(R.id.income_title);
			income_title.setText(R.string.newReceipt);
			prepareTemplateData();

			// Template-based receipts take today's date, converted to locale form for display and
			// back to Shamsi for date.
			irDateData = jdf.getIranianDateData();
			date = irDateData.toString();
			String localeDate = dateFormatter.convertLocaleDate(this, date);
			date_butt.setText(localeDate);
			showDate(localeDate,false);
			date = date_butt.getText().toString();
			date = dateFormatter.convertLocaleDateToShamsi(this, date);

			serial = db.setTransactionSerial(); // set the number of flow
			serialView.setText("" + serial);

			add_edit = 0;

		} else if (getIntent().hasExtra("sms")) {
			// SMS launch: amount, date and time come from the parsed message, and the account
			// matching its bank name and account number becomes the destination.
			linearMore.setVisibility(View.VISIBLE);
			linearMore.animate().alpha(1f);
			txtMore.setText(" - " + getString(R.string.less));
			SMSObject sms = (SMSObject) getIntent().getSerializableExtra("sms");
			TextView income_title = (TextView) findViewById(R.id.income_title);
			income_title.setText(R.string.newReceipt);
			cashAmount.setText(sms.getAmount());
			irDateData = DateTimeData.parse(sms.getDate());
			date = irDateData.toString();
			String localeDate = dateFormatter.convertLocaleDate(this, date);
			date_butt.setText(localeDate);
			showDate(localeDate,false);
			time = sms.getTime();
			timeButton.setText(time);
			add_edit = 0;
			serial = db.setTransactionSerial();
			serialView.setText("" + serial);
			AccountsTableModule manager = new AccountsTableModule(
					new AccountsGateway(this));

			Account object = manager.findBankAccount(sms.getBankName(),
					sms.getAccountNumber());
			// An id of 0 is treated as no matching account, so the destination stays unset.
			if (object.getId() != 0) {
				setBankAccount(object);
			}

		} else {

			// A caller can preset the destination account through the transactionAccount extra.
			if (getIntent().hasExtra("transactionAccount")) {
				Account object = (Account) getIntent().getSerializableExtra(
						"transactionAccount");
				setBankAccount(object);
			}

			TextView income_title = (TextView) findViewById(R.id.income_title);
			income_title.setText(R.string.newReceipt);

			irDateData = jdf.getIranianDateData();
			// The cheque due date defaults to today, matching the cheqDateBtn text set below.
			cheqDateData = jdf.getIranianDateData();

			currentTransId = -1;
			date = irDateData.toString();
			String localeDate = dateFormatter.convertLocaleDate(this, date);
			date_butt.setText(localeDate);
			showDate(localeDate,false);
			// Round trip through the button text so date holds exactly the Shamsi form of what is
			// displayed, and irDateData is reset from it below.
			date = date_butt.getText().toString();
			date = dateFormatter.convertLocaleDateToShamsi(this, date);

			int first = date.indexOf("/");
			int last = date.lastIndexOf("/");
			irDateData.setDate(Integer.parseInt(date.substring(0, first)),
					Integer.parseInt(date.substring(first + 1, last)),
					Integer.parseInt(date.substring(last + 1, date.length())));

			serial = db.setTransactionSerial(); // set the number of flow
			serialView.setText("" + serial);

			cheqDateBtn.setText(date_butt.getText());
			showDate(cheqDateBtn.getText().toString().trim(),true);
			add_edit = 0;

		}

		// getExtras() can be null, which the empty catch skips. With the flag set, the amount,
		// both payment-mode radios and the destination button are disabled and the cash rows
		// hidden, while the due date button stays enabled.
		try {
			if (getIntent().getExtras().getBoolean("IncomeCheqNazdeSandogh")) {
				cashAmount.setEnabled(false);
				cheqDateBtn.setEnabled(true);
				cashRadio.setEnabled(false);
				cheqRadio.setEnabled(false);
				cheqInformation.setEnabled(false);
				payButton.setEnabled(false);
				rel_cash_amonut.setVisibility(View.GONE);
				rel_cash_pay.setVisibility(View.GONE);
				linear_footer_more.setVisibility(View.GONE);
				rlSetExtra.setVisibility(View.GONE);
				linearMore.setVisibility(View.VISIBLE);
				linearMore.animate().alpha(1f);
				txtMore.setText(" - " + getString(R.string.less));
			}
		} catch (Exception e) {
		}

		// A transfer uses the same form with a different title and without the cheque option.
		if (getIntent().getBooleanExtra("transfer", false)) {
			TextView income_title = (TextView) findViewById(R.id.income_title);
			income_title.setText(R.string.newTransfer);
			cheqRadio.setEnabled(false);
			cheqRadio.setVisibility(View.INVISIBLE);
		}

		// Opened from the cheque page: cheque mode is preselected, which also runs the radio
		// listener's cheque branch, and the extra section is opened.
		if (getIntent().getBooleanExtra("from_cheq_page", false)) {
			cheqRadio.setChecked(true);
			cashRadio.setChecked(false);
			linearMore.setVisibility(View.VISIBLE);
			linearMore.animate().alpha(1f);
			txtMore.setText(" - " + getString(R.string.less));
			linear_footer_more.setVisibility(View.GONE);
			rlSetExtra.setVisibility(View.GONE);

			cheqRadio.setTextColor(getResources().getColor(R.color.White));
			cashRadio.setTextColor(getResources().getColor(R.color.Parmis));

			payRadioGroup.setEnabled(false);
		}

	}

	/**
	 * Fills either the transaction or the due-date display from a locale-form Y/M/D string: the
	 * zero-padded day goes in the day box, so 7 shows as "07". The text box gets an optional today
	 * marker, the day name, a line break, then the month name followed directly by the year. The
	 * today check converts the text to Shamsi and compares it with todayDate, so both need the
	 * same two-digit padding.
	 */
	private void showDate(String date, boolean dueDate) {
		int year = Integer.parseInt(date.split("/")[0]);
		int day = Integer.parseInt(date.split("/")[2]);

		if (dueDate) {

			view_day_cheq.setText(String.format("%02d", day));

		} else {
			view_day.setText(String.format("%02d", day));

		}

		String dayName = dateFormatter.getDayName(AddTransaction.this, date);
		String monthName = dateFormatter.getMonthName(AddTransaction.this, date);
		String persianDate = dateFormatter.convertLocaleDateToShamsi(AddTransaction.this, date);
		String today = "";
		if (todayDate.equals(persianDate)) {
			today = getResources().getString(R.string.today) + " | ";
		}
		String month_and_year = today + dayName + "\n" + monthName + year;
		if (dueDate) {

			view_date_cheq.setText(month_and_year);
		} else {
			view_date.setText(month_and_year);

		}

	}

	/**
	 * Copies the TemplateObject in the "template" extra into both account paths, the amount, the
	 * description and the member. Titles come from id_c_title for each stored id.
	 */
	private void prepareTemplateData() {
		TemplateObject object = (TemplateObject) getIntent()
				.getSerializableExtra("template");
		setReceiver(object);
		setPayer(object);
		setAmount(object);
		info_butt.setText(object.getPat_info());
		memberButton.setText(db.id_c_title(object.getPat_member_accId()));
		showPicMember(object.getPat_member_accId());
		deleteMemberButton.setVisibility(View.VISIBLE);

	}

	/**
	 * A zero amount leaves the field empty so the user types one.
	 */
	private void setAmount(TemplateObject object) {
		if (object.getPat_amount() == 0) {
			cashAmount.setText("");
		} else {
			cashAmount.setText("" + new DecimalFormat("#.##").format(object.getPat_amount()));
		}

	}

	/**
	 * A parent id of -1 means the template has no destination account, so the button is cleared
	 * and the picture reset while the pay arrays keep their earlier values. Otherwise all three
	 * ids and their titles are copied.
	 */
	private void setPayer(TemplateObject object) {
		if (object.getPat_pay_accParentId() != -1) {

			directory_ids_pay[0] = object.getPat_pay_accParentId();
			directory_ids_pay[1] = object.getPat_pay_accChildId();

			directory_ids_pay[2] = object.getPat_pay_accSubChildId();
			directory_pay[0] = db.id_c_title(object.getPat_pay_accParentId());
			directory_pay[1] = db.id_c_title(object.getPat_pay_accChildId());
			directory_pay[2] = db
					.id_c_title(object.getPat_pay_accSubChildId());

			payButton.setText(directory_pay[0] + " - " + directory_pay[1]
					+ " - " + directory_pay[2]);
			showPicTo(directory_ids_pay[1]);
		} else {
			payButton.setText("");
			showPicTo(-1);
		}

	}

	/**
	 * Same as setPayer for the source side, filling the rec arrays and recivedButton.
	 */
	private void setReceiver(TemplateObject object) {
		if (object.getPat_rec_accParentId() != -1) {

			directory_ids_rec[0] = object.getPat_rec_accParentId();
			directory_ids_rec[1] = object.getPat_rec_accChildId();

			directory_ids_rec[2] = object.getPat_rec_accSubChildId();
			directory_rec[0] = db.id_c_title(object.getPat_rec_accParentId());
			directory_rec[1] = db.id_c_title(object.getPat_rec_accChildId());
			directory_rec[2] = db
					.id_c_title(object.getPat_rec_accSubChildId());

			recivedButton.setText(directory_rec[0] + " - " + directory_rec[1]
					+ " - " + directory_rec[2]);
			showPicFrom(directory_ids_rec[1]);
		} else {
			recivedButton.setText("");
			showPicFrom(-1);
		}
	}

	/**
	 * Marks the next tree result for the destination side, then opens MultilevelTreeListView with
	 * request code 1000; onActivityResult reads the flag to fill the pay arrays.
	 */
	public void accSelector_Payer(View view) {

		setPayRec(true);

		Intent i = new Intent(AddTransaction.this,
				MultilevelTreeListView.class);
		i.putExtra("rec", true);
		i.putExtra("selectBankAndFund", 1);

		logger.g().w("payrec=" + (getPayRec() ? "T" : "F"), "accSelectorPayer");
		logger.g().w("payer", "accSelectorPayer");

		startActivityForResult(i, 1000);

	}

	/**
	 * Opens the same tree for the source account. When fromModule is 1 the tree gets selectIncome;
	 * otherwise it gets recpay, which is false here because the flag has just been cleared.
	 */
	public void accSelector_reciver(View view) {

		Intent i = new Intent(AddTransaction.this,
				MultilevelTreeListView.class);
		// Both branches set the side flag to the source side before launching.
		if (getIntent().getIntExtra("fromModule", 0) == 1) // 1=income module
		{
			setPayRec(false);
			i.putExtra("selectIncome", 1);
		} else {
			setPayRec(false);
			i.putExtra("recpay", getPayRec());
			
			logger.g().w("payrec=" + (getPayRec() ? "T" : "F"),
					"accSelectorPayer");
			logger.g().w("payer", "accSelectorPayer");
		}
		startActivityForResult(i, 1000);

	}

	/**
	 * Shows one dialog for both date and time, seeded with the current button text and time.
	 * Submitting builds Y/MM/DD and HH:mm from the pickers; the date is displayed first in locale
	 * form and only then converted, so date ends up Shamsi while the button keeps the locale text.
	 */
	public void timePickerDilog(View view) {
		final Dialog dialog = CustomDialog.dateTimePicker(AddTransaction.this,
				date_butt.getText().toString(), time);

		npYear = (NumberPicker) dialog.findViewById(R.id.yearpicker);
		npMonth = (NumberPicker) dialog.findViewById(R.id.monthpicker);
		npDay = (NumberPicker) dialog.findViewById(R.id.daypicker);
		npHour = (NumberPicker) dialog.findViewById(R.id.hourpicker);
		npMinute = (NumberPicker) dialog.findViewById(R.id.minutepicker);
		Button submitDate = (Button) dialog.findViewById(R.id.submitDate);

		submitDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				date = "" + npYear.getValue() + "/"
						+ String.format("%02d", npMonth.getValue()) + "/"
						+ String.format("%02d", npDay.getValue());

				time = String.format("%02d", npHour.getValue()) + ":"
						+ String.format("%02d", npMinute.getValue());

				date_butt.setText(date);
				timeButton.setText(time);
				showDate(date,false);

				date = dateFormatter.convertLocaleDateToShamsi(AddTransaction.this, date);
				dialog.dismiss();
			}

		});
		dialog.show();

	}

	/**
	 * Only the date from the delegate is used; the time argument is ignored. The button and
	 * display keep the locale form, and cheqDate gets the Shamsi form.
	 */
	public void cheqTp(View view) {
		DatePickerDialog dialog = new DatePickerDialog(this, cheqDateBtn
				.getText().toString(), "", new DatePickerDialog.Delegate() {

			@Override
			public void selected(String date, String time) {
				cheqDateBtn.setText(date);
				showDate(date,true);
				cheqDate = dateFormatter.convertLocaleDateToShamsi(AddTransaction.this, date);

			}

		});

		dialog.showDate();

	}

	public void getInfo(View view) {

	}

	/**
	 * When members exist, lists them in memDialog, where a row tap fills the member fields.
	 * Otherwise asks whether to add one and starts AddMembers for request code 100, whose result
	 * onActivityResult turns into the selected member.
	 */
	public void memberSelector(View view) {
		acc_list_memSelector = db.getMembers(); // return members
		if (acc_list_memSelector.size() != 0) {
			memDialog = new Dialog(AddTransaction.this);
			memDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			memDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.R.color.transparent));
			memDialog.setContentView(R.layout.memberselector);
			ListView memlv = (ListView) memDialog
					.findViewById(R.id.memberselector_List);
			memlv.setAdapter(new MemberAdapter(AddTransaction.this,
					android.R.layout.simple_list_item_1, acc_list_memSelector));
			memDialog.show();
		} else {
			final Dialog dialog = new Dialog(AddTransaction.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.warning_dialog);
			TextView titleTv = (TextView) dialog
					.findViewById(R.id.select_dialog_title);
			TextView bodyTv = (TextView) dialog
					.findViewById(R.id.select_dialog_bodytext);
			Button okBtn = (Button) dialog
					.findViewById(R.id.select_dialog_ok_btn);
			Button cancelBtn = (Button) dialog
					.findViewById(R.id.select_dialog_cancel_btn);

			titleTv.setText("");
			bodyTv.setText(R.string.wantToAddNewMember);

			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(AddTransaction.this,
							AddMembers.class);
					intent.putExtra("dialogMode", "true");
					startActivityForResult(intent, 100);

					dialog.dismiss();

				}
			});

			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	/**
	 * BankSelectPage answers on request code 210 with a Bankname extra.
	 */
	public void cheqBankSelector(View view) {
		Intent intent = new Intent(AddTransaction.this, BankSelectPage.class);
		intent.putExtra("Sendfrom", "AddTransaction");
		startActivityForResult(intent, 210);

	}

	/**
	 * Validates and saves. Checks run in this order: reviewMode, fiscal year start, identical
	 * source and destination labels, cheque serial, cheque bank, then source, destination and
	 * amount. A date after today asks for confirmation before saving; otherwise the save happens
	 * at once. Both paths write the transaction, create, update or delete the linked cheque, mark
	 * an originating SMS, and leave through goPreviousActivity.
	 */
	public void submit(View view) {
		SharedPreferences preferences = getSharedPreferences("parmisPreference",
				MODE_PRIVATE);
		// transactionDone is recorded before any validation, so it is set even when saving is
		// refused.
		preferences.edit().putInt("transactionDone", 1).commit();

		// With reviewMode set in preferences nothing is saved; only an error dialog shows.
		boolean reviewMode = preferences.getBoolean("reviewMode", false);
		if (reviewMode) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
					getString(R.string.this_info_in_review_do_not_editable));
		} else {

			// fiscalId defaults to 1 when none is stored.
			int fiscalId = preferences.getInt("fiscalId", 1);
			FiscalYearsTableModule amanager = new FiscalYearsTableModule(
					new FiscalYearsGateway(this), this);
			FiscalYearObject fiscalyear = amanager.getById(fiscalId);

			// String comparison orders correctly because both dates use the same zero-padded
			// Y/MM/DD form; a date before the fiscal year's begin date is refused.
			if (date.compareToIgnoreCase(fiscalyear.getBeginDate()) < 0) {
				CustomDialog
						.makeErrorDialog(
								this,
								getString(R.string.parmis),
								getString(R.string.chosen_date_is_not_in_current_fiscal_year));
			} else {

				double amount = 0, cheqamount = 0;
				boolean amount_flag = false;
				
				// An unparsable cash field leaves amount at 0 and amount_flag false. Grouping
				// commas are removed first, so "1,200" parses as 1200.
				try {
					amount = Double.parseDouble(cashAmount.getText().toString()
							.replace(",", ""));
					amount_flag = true;
				} catch (Exception e) {
				}

				// Compares the visible labels, not the ids. When neither account is chosen both
				// labels are empty and equal, so this message appears before the missing-account
				// checks below.
				if (this.recivedButton
						.getText()
						.toString()
						.equalsIgnoreCase(
								this.payButton.getText().toString())) {
					Toast.makeText(this, getString(R.string.duplicateAccountChosen),
							2).show();
					return;
				}

				// Every mode other than cash (1) requires a cheque number.
				if (cash_cheq != 1 && IncomeCheqNumber.getText().toString().trim().equals("")) {
					CustomDialog.makeErrorDialog(this, getString(R.string.error),
							getString(R.string.enterCorrectChequeSerial));
					return;
				}

				// Only cheque mode (11) requires a source bank.
				if (cash_cheq == 11 && bankSelectorBtn.getText().toString().trim().equals("")) {
					CustomDialog.makeErrorDialog(this, getString(R.string.error),
							getString(R.string.chequesSourceBankNotChosen));
					return;
				}

				// The cheque amount is read when the cash field did not parse or cheque mode is on.
				// amount_flag then tells whether the field used held a number.
				if (!amount_flag || cheqRadio.isChecked()) {
					amount_flag = false;
					try {
						cheqamount = Double.parseDouble(IncomeCheqAmount
								.getText().toString().replace(",", ""));
						amount_flag = true;
					} catch (Exception e) {
					}
				}

				// In cheque mode the cheque field supplies the value: "1,200,000" becomes
				// 1200000.0. Otherwise the cash amount wins unless it parsed to zero. A cash field
				// holding "0" sets amount_flag without the cheque field being read, which gives 0.
				final double finalAmount = (cheqRadio.isChecked() || amount == 0 ? cheqamount : amount);

				// Dropping the slashes turns Y/MM/DD into one integer, so month 03 and day 09 of
				// year Y give the digits Y0309. The difference from today's integer is negative
				// exactly when the chosen date is later, which triggers the confirmation dialog.
				int conditionToday = Integer.parseInt(todayDate.replaceAll("/",
						""));

				int conditionUserdate = Integer.parseInt(date
						.replaceAll("/", ""));

				// Falls back to the transaction date when no due date was chosen or loaded.
				if (cheqDate == null) {
					cheqDate = date;
				}
				logger.g().w("text is" + directory_rec[0]);
				// The source is checked by its label, the destination by the root title in
				// directory_pay[0].
				if (recivedButton.getText().equals("")) {
					CustomDialog.makeErrorDialog(this, getString(
							R.string.error), getString(R.string.chooseSourceAccount));

				} else if (directory_pay[0].equals("")) {

					CustomDialog.makeErrorDialog(this, getString(
							R.string.error), getString(R.string.chooseDestinationAccount));

				} else if (amount_flag == false) {

					CustomDialog.makeErrorDialog(this, getString(
							R.string.error), getString(R.string.amountNotEntered));

				} else {

					// amount_flag is already true in this branch, so this only refuses a cash_cheq
					// other than 1 or 11.
					if (!(cash_cheq == 1 && amount_flag
							|| cash_cheq == 11 && amount_flag)) {

						CustomDialog.makeErrorDialog(this, getString(
								R.string.error), getString(R.string.checkAmount));

					} else {

						// Future date: saving runs only if the user confirms in this dialog;
						// cancel just closes it and keeps the form.
						if ((conditionToday - conditionUserdate) < 0) {
							final Dialog innerDialog = new Dialog(
									AddTransaction.this);
							innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							innerDialog.setContentView(R.layout.warning_dialog);
							TextView titleTv = (TextView) innerDialog
									.findViewById(R.id.select_dialog_title);
							TextView bodyTv = (TextView) innerDialog
									.findViewById(R.id.select_dialog_bodytext);
							Button okBtn = (Button) innerDialog
									.findViewById(R.id.select_dialog_ok_btn);
							Button cancelBtn = (Button) innerDialog
									.findViewById(R.id.select_dialog_cancel_btn);
							titleTv.setText(" ");
							bodyTv.setText(R.string.transactionIsInFuture);

							okBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									// id stays 0 unless a new row is added here, and it is what
									// the SMS record later receives.
									long id=0;
									if (!(directory_pay[2].equals(""))) {
										int payerID = directory_ids_pay[2];
										Log.d("Payer id is ", payerID + "");
										Log.d("directory pay [0] ",
												directory_ids_pay[0] + "");
										Log.d("directory pay [1] ",
												directory_ids_pay[1] + "");
										Log.d("directory pay [2] ",
												directory_ids_pay[2] + "");

									} else {
										int pay_Id = directory_ids_pay[1];
										Log.d("directory pay is ",
												directory_ids_pay[1] + "");
									}

									if (!(directory_rec[2].equals(""))) {
										int reciverID = directory_ids_rec[2];
										Log.d("directory rec [0] ",
												directory_ids_rec[0] + "");
										Log.d("directory rec [1] ",
												directory_ids_rec[1] + "");
										Log.d("directory rec [2] ",
												directory_ids_rec[2] + "");
										Log.d("rec id is ", reciverID + "");

									} else {
										int rec_Id = directory_ids_rec[1];
										Log.d("rec id is ", rec_Id + "");
									}
								

									// New transaction: both paths are also stored as comma-joined
									// id strings, such as "7,12,-1" when there is no leaf.
									if (add_edit == 0) {

										String payPath = directory_ids_pay[0]
												+ ","
												+ directory_ids_pay[1]
												+ ","
												+ directory_ids_pay[2];
										String recivePath = directory_ids_rec[0]
												+ ","
												+ directory_ids_rec[1]
												+ ","
												+ directory_ids_rec[2];

										id = db.addTransaction(
												serial,
												cash_cheq, //type فعالیت
												0, //تایپ موقت
												directory_ids_pay[2], //شناسه برگ پرداخت
												directory_ids_pay[1], //شناسه سر گروه پرداخت
												directory_ids_pay[0], //نوع پرداخت
												directory_ids_rec[2], //شناسه برگ دریافت
												directory_ids_rec[1], //شناسه سر گروه دریافت
												directory_ids_rec[0], //نوع دریافت
												selectedMemId, finalAmount, date, info_butt.getText()
														.toString(), memberButton
														.getText().toString(),
												bankSelectorBtn.getText()
														.toString(), payPath,
												recivePath, time);
										// A cheque receipt also gets an income cheque in the
										// nazde_sandogh state. Its amount is read from the cheque
										// field with digit grouping removed, setDaryaft_ID points
										// it at the new transaction, and the cheque id and
										// transaction id are then passed to
										// setTransactionCheqIncomeID.
										if (cheqRadio.isChecked()) {
											CheqIncome cheqincome = new CheqIncome(AddTransaction.this);
											cheqincome.setAmount(Double.valueOf(utility
													.digitUnGrouping(IncomeCheqAmount.getText().toString())));
											cheqincome.setBankName(bankSelectorBtn.getText().toString());
											cheqincome.setCheqDate(cheqDate);
											cheqincome.setSerial(IncomeCheqNumber.getText().toString());
											cheqincome.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
											cheqincome.setDaryaft_ID(id);
											long chqid = db.addIncomeCheq(cheqincome);
											db.setTransactionCheqIncomeID(chqid, id);
										}
										Toast.makeText(
												AddTransaction.this, getString(R.string.TransactionSaved),
												Toast.LENGTH_SHORT).show();

									} else if (add_edit == 1) {

										String payPath = directory_ids_pay[0]
												+ ","
												+ directory_ids_pay[1]
												+ ","
												+ directory_ids_pay[2];
										String recivePath = directory_ids_rec[0]
												+ ","
												+ directory_ids_rec[1]
												+ ","
												+ directory_ids_rec[2];

										// An edit keeps currentTransId and its serial; the stored
										// paths are rewritten from the current arrays.
										db.updateTransaction(currentTransId,
												cash_cheq,
												directory_ids_pay[2],
												directory_ids_pay[1],
												directory_ids_pay[0],
												directory_ids_rec[2],
												directory_ids_rec[1],
												directory_ids_rec[0],
												selectedMemId, finalAmount,
												date,
												info_butt.getText().toString(),
												memberButton.getText()
														.toString(),
												bankSelectorBtn.getText()
														.toString(), payPath,
												recivePath, time);

										// Three cheque outcomes on edit: an existing cheque is
										// updated in place; otherwise a new cheque is added and
										// db.Update sets act_cheq_id to its id for act_id
										// currentTransId; after switching to cash, an existing
										// cheque is deleted.
										if (cheqRadio.isChecked()) {
											CheqIncome cheqincome = new CheqIncome(AddTransaction.this);
											cheqincome.setBankName(bankSelectorBtn.getText().toString());
											cheqincome.setSerial(IncomeCheqNumber.getText().toString());
											cheqincome.setCheqState(cheqStates.nazde_sandogh.getStatusNo());
											cheqincome.setDaryaft_ID(currentTransId);
											if (hasCheq) {
												// The updated cheque takes finalAmount through a
												// long cast, so 1250.75 is stored as 1250, and its
												// due date comes from the final-date button
												// converted to Shamsi rather than from cheqDate.
												cheqincome.setAmount((long) finalAmount);
												cheqincome.setCheqDate(dateFormatter.convertLocaleDateToShamsi(
														AddTransaction.this, IncomeCheqFinalDate.getText().toString()));
												cheqincome.setId(currentCheqId);
												db.updateIncomeCheq(cheqincome);
											} else {
												cheqincome.setAmount(Double.valueOf(utility
														.digitUnGrouping(IncomeCheqAmount.getText().toString())));
												cheqincome.setCheqDate(cheqDate);
												long chid = db.addIncomeCheq(cheqincome);
												ContentValues cv = new ContentValues();
												cv.put("act_cheq_id", chid);
												db.Update("activity", cv, "act_id=?",
														new String[] { currentTransId + "" });
											}
										} else if (hasCheq) {
											db.deleteIncomeCheq(currentCheqId);
										}
										Toast.makeText(
												AddTransaction.this, getString(R.string.transactionEdited),
												Toast.LENGTH_SHORT).show();

									}

									innerDialog.dismiss();
									Intent myIntent = getIntent();
									// A receipt started from an SMS sets that message's type to 3
									// and its transaction id to the saved id, then writes it back
									// through SMSTableModule.
									if (myIntent.hasExtra("sms")) {
										SMSObject sms = (SMSObject) myIntent
												.getSerializableExtra("sms");
										Log.d("smsId", sms.getID() + "");
										sms.setType(3);
										sms.setTransactionId((int) id);
										SMSTableModule manager = new SMSTableModule(
												new SMSGateway(
														AddTransaction.this));
										manager.update(sms);
									}

									goPreviousActivity();

								}
							});
							cancelBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									innerDialog.dismiss();
								}

							});

							innerDialog.show();

						} else {
							if (!(directory_pay[2].equals(""))) {
								int payerID = directory_ids_pay[2];
								Log.d("Payer id is ", payerID + "");
								Log.d("directory pay [0] ",
										directory_ids_pay[0] + "");
								Log.d("directory pay [1] ",
										directory_ids_pay[1] + "");
								Log.d("directory pay [2] ",
										directory_ids_pay[2] + "");

							} else {
								int pay_Id = directory_ids_pay[1];
								Log.d("directory pay is ",
										directory_ids_pay[1] + "");
							}

							if (!(directory_rec[2].equals(""))) {
								int reciverID = directory_ids_rec[2];
								Log.d("directory rec [0] ",
										directory_ids_rec[0] + "");
								Log.d("directory rec [1] ",
										directory_ids_rec[1] + "");
								Log.d("directory rec [2] ",
										directory_ids_rec[2] + "");
								Log.d("rec id is ", reciverID + "");

							} else {
								int rec_Id = directory_ids_rec[1];
								Log.d("rec id is ", rec_Id + "");
							}

							// Same save steps as the confirmed-future branch above, with
							// lastTransactionID carrying the new id.
							if (add_edit == 0) {

								String payPath = directory_ids_pay[0] + ","
										+ directory_ids_pay[1] + ","
										+ directory_ids_pay[2];
								String recivePath = directory_ids_rec[0] + ","
										+ directory_ids_rec[1] + ","
										+ directory_ids_rec[2];

								lastTransactionID = db.addTransaction(
										serial,
										cash_cheq, 0,
										directory_ids_pay[2],
										directory_ids_pay[1],
										directory_ids_pay[0],
										directory_ids_rec[2],
										directory_ids_rec[1],
										directory_ids_rec[0],
										selectedMemId, finalAmount, date,
										info_butt.getText().toString(),
										memberButton.getText().toString(),
										bankSelectorBtn.getText().toString(),
										payPath, recivePath, time);

								if (cheqRadio.isChecked()) {
									CheqIncome cheqincome = new CheqIncome(this);
									cheqincome
											.setAmount(Double
													.valueOf(utility
															.digitUnGrouping(IncomeCheqAmount
																	.getText()
																	.toString())));
									cheqincome.setBankName(bankSelectorBtn
											.getText().toString());
									cheqincome.setCheqDate(cheqDate);
									cheqincome.setSerial(IncomeCheqNumber
											.getText().toString());
									cheqincome
											.setCheqState(cheqStates.nazde_sandogh
													.getStatusNo());
									cheqincome.setDaryaft_ID(lastTransactionID);
									long chqid = db.addIncomeCheq(cheqincome);
									db.setTransactionCheqIncomeID(chqid,
											lastTransactionID);
								}

								Toast.makeText(this, getString(R.string.TransactionSaved),
										Toast.LENGTH_SHORT).show();

							} else if (add_edit == 1) {

								String payPath = directory_ids_pay[0] + ","
										+ directory_ids_pay[1] + ","
										+ directory_ids_pay[2];
								String recivePath = directory_ids_rec[0] + ","
										+ directory_ids_rec[1] + ","
										+ directory_ids_rec[2];

								db.updateTransaction(currentTransId,
										cash_cheq, directory_ids_pay[2],
										directory_ids_pay[1],
										directory_ids_pay[0],
										directory_ids_rec[2],
										directory_ids_rec[1],
										directory_ids_rec[0], selectedMemId,
										finalAmount, date,
										info_butt.getText().toString(),
										memberButton.getText().toString(),
										bankSelectorBtn.getText().toString(),
										payPath, recivePath, time);
								// On edit the SMS link uses the existing transaction id; the
								// cheque handling below matches the three outcomes of the dialog
								// branch.
								lastTransactionID = currentTransId;
								if (cheqRadio.isChecked()) {
									if (hasCheq) {
										CheqIncome cheqincome = new CheqIncome(
												this);
										// whole part of the amount
										cheqincome.setAmount((long) finalAmount);
										cheqincome.setBankName(bankSelectorBtn
												.getText().toString());
										cheqincome
												.setCheqDate(dateFormatter
														.convertLocaleDateToShamsi(
																this,
																IncomeCheqFinalDate
																		.getText()
																		.toString()));
										cheqincome.setSerial(IncomeCheqNumber
												.getText().toString());
										cheqincome
												.setCheqState(cheqStates.nazde_sandogh
														.getStatusNo());
										cheqincome
												.setDaryaft_ID(lastTransactionID);
										cheqincome.setId(currentCheqId);
										db.updateIncomeCheq(cheqincome);

									} else {
										CheqIncome cheqincome = new CheqIncome(
												this);
										double amnt = Double
												.valueOf(utility
														.digitUnGrouping(IncomeCheqAmount
																.getText()
																.toString()));
										cheqincome.setAmount(amnt);
										cheqincome
												.setBankName(bankSelectorBtn
														.getText().toString());
										cheqincome.setCheqDate(cheqDate);
										cheqincome.setSerial(IncomeCheqNumber
												.getText().toString());
										cheqincome
												.setCheqState(cheqStates.nazde_sandogh
														.getStatusNo());
										cheqincome
												.setDaryaft_ID(lastTransactionID);

										long chid = db
												.addIncomeCheq(cheqincome);
										ContentValues cv = new ContentValues();
										cv.put("act_cheq_id", chid);
										db.Update("activity", cv, "act_id=?",
												new String[] { currentTransId
														+ "" });

									}
								} else {
									if (hasCheq) {
										db.deleteIncomeCheq(currentCheqId);
									}
								}
								Toast.makeText(
										this,
										getString(R.string.transactionEdited),
										Toast.LENGTH_SHORT).show();

							}
							Intent myIntent = getIntent();
							if (myIntent.hasExtra("sms")) {
								SMSObject sms = (SMSObject) myIntent
										.getSerializableExtra("sms");
								Log.d("smsId", sms.getID() + "");
								sms.setType(3);
								sms.setTransactionId((int) lastTransactionID);
								SMSTableModule manager = new SMSTableModule(
										new SMSGateway(this));
								manager.update(sms);
							}
							goPreviousActivity();

						}

					}

				}

				// Runs for every submit that passes the fiscal-year check and avoids the three
				// early returns, whether it saved, showed an error, or is still waiting on the
				// future-date dialog. The SQL has no WHERE clause, so each of the ten replacements
				// applies to every row of activity and cheq.
				String[] persian_numbers = new String[10];
				persian_numbers[0] = "\u06f0";
				persian_numbers[1] = "\u06f1";
				persian_numbers[2] = "\u06f2";
				persian_numbers[3] = "\u06f3";
				persian_numbers[4] = "\u06f4";
				persian_numbers[5] = "\u06f5";
				persian_numbers[6] = "\u06f6";
				persian_numbers[7] = "\u06f7";
				persian_numbers[8] = "\u06f8";
				persian_numbers[9] = "\u06f9";

				// replace Persian digits in stored dates with Latin ones
				for (int i = 0; i < persian_numbers.length; i++) {
					db.execSQL(
							"update activity set act_date=replace(act_date,? ,?) ",
							new String[] { persian_numbers[i], i + "" });
					db.execSQL("UPDATE cheq SET ch_date=replace(ch_date,?,?) ",
							new String[] { persian_numbers[i], i + "" });
				}

				utility.upateBadge(this);
			}

		}
	}

	/**
	 * Proposes a template name from the source account if one is chosen, otherwise from the
	 * destination: the leaf title when set, else the sub-account title. It also stores that side's
	 * sub-account id on the template through setPat_accountId_show.
	 */
	private String templateNameSuggestion(TemplateObject temp) {
		String nameSuggest;
		if (!directory_rec[0].equals("")) {
			temp.setPat_accountId_show(directory_ids_rec[1]);

			if (!directory_rec[2].equals("")) {
				nameSuggest = directory_rec[2];

			} else {
				nameSuggest = directory_rec[1];
			}
		} else {
			temp.setPat_accountId_show(directory_ids_pay[1]);
			if (!directory_pay[2].equals("")) {
				nameSuggest = directory_pay[2];

			} else {
				nameSuggest = directory_pay[1];
			}
		}
		return nameSuggest;
	}

	/**
	 * Asks for the template title, prefilled with the suggestion. A non-empty title updates the
	 * template from the intent when fromTemplateEdit is set, keeping its id, or else inserts a new
	 * one; an empty title shows an error. The dialog closes in every case, so an empty name means
	 * starting again.
	 */
	private void templateNameDialog(
			final TemplateTableModule _templateTableModule,
			final TemplateObject temp, String nameSuggest) {
		final Dialog dialog = new Dialog(AddTransaction.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.save_backup);

		Button okBtn = (Button) dialog.findViewById(R.id.backup_submit);
		Button canelBtn = (Button) dialog.findViewById(R.id.backup_cancel);
		TextView title = (TextView) dialog
				.findViewById(R.id.backup_dialog_title);
		TextView body = (TextView) dialog.findViewById(R.id.backup_dialog_body);
		title.setText(R.string.patterns);
		body.setText(R.string.enter_pattern_title);
		final EditText pathName = (EditText) dialog
				.findViewById(R.id.backup_path_input);
		pathName.setText(nameSuggest);
		okBtn.setOnClickListener(new OnClickListener() {
			MyDatabaseHelper db = new MyDatabaseHelper(AddTransaction.this);

			@Override
			public void onClick(View v) {

				String name = pathName.getText().toString();
				if (!name.equals("")) {

					temp.setTitle(name);

					if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
						TemplateObject object = (TemplateObject) getIntent()
								.getSerializableExtra("template");
						temp.setID(object.getID());
						_templateTableModule.update(temp);
						Toast.makeText(AddTransaction.this,
								R.string.success_changed_pattern,
								Toast.LENGTH_SHORT).show();
					} else {
						_templateTableModule.insert(temp);

						Toast.makeText(AddTransaction.this,
								R.string.success_save_pattern,
								Toast.LENGTH_SHORT).show();
						// After an insert the screen closes, unless addtemplate asked to stay.
						if (!dontGoToPrevious)
							goPreviousActivity();
					}
				} else {
					CustomDialog.makeErrorDialog(AddTransaction.this,
							getString(R.string.parmis),
							getString(R.string.enter_name));
				}

				dialog.dismiss();

			}
		});

		canelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Loads the sub accounts and their children under root id for the current side, passing (id,
	 * 0, 1) for the source and (id, 1, 0) for the destination, and lists the group titles.
	 * MyAdapter then prunes and shows them.
	 */
	private void prepareSubAccDialog(int id) {
		listDataChild = new LinkedHashMap<String, List<String>>();
		MyDatabaseHelper dataHelper = new MyDatabaseHelper(
				AddTransaction.this);
		if (!getPayRec()) {
			listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 0, 1);
		} else if (getPayRec()) {
			listDataChild = dataHelper.select_Pay_Rec_SubAccount(id, 1, 0);
		}

		listDataHeader = new ArrayList<String>();
		// The field is a LinkedHashMap, so the headers follow its insertion order.
		for (String key : listDataChild.keySet()) {
			Log.d("subAccount names ", key);
			listDataHeader.add(key);
		}

	}

	/**
	 * Fills bankAcc with the result of accSelectorBank for root id; MyBankAdapter reads titles and
	 * ids from it by position.
	 */
	private void prepareBankDialog(int id) {
		MyDatabaseHelper db = new MyDatabaseHelper(AddTransaction.this);
		bankAcc = new ArrayList<Account>();
		bankAcc = db.accSelectorBank(id);

	}

	/**
	 * Like showPicFrom but falls back to the member icon and has no hint; -1 resets the picture.
	 */
	private void showPicMember(int selectedMemId2) {
		PicAccounts pic = null;
		String picName = db.getImageNameOfAccount(selectedMemId2);
		try {
			pic = new PicAccounts(AddTransaction.this);
			pic_member.setBackground(pic.getDrawableIconAccount(picName));
		} catch (Exception e) {
			pic_member.setBackground(getResources().getDrawable(
					R.drawable.icomember));
		}
		pic_member.getLayoutParams().width = widthIcon;
		pic_member.getLayoutParams().height = heightIcon;

	}

	/**
	 * Sends a back key press and release through the normal key dispatch, which reaches
	 * onBackPressed and so goPreviousActivity.
	 */
	public void cancel(View view) {
		// mimic the back button
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public void deleteMember(View view) {
		cleanMember();
	}

	/**
	 * -1 and empty text mean no member; submit passes selectedMemId as it stands.
	 */
	private void cleanMember() {
		selectedMemId = -1;
		memberButton.setText("");
		showPicMember(-1);
	}

	/**
	 * Lists members by title in memDialog. A new row is inflated for every position; tapping one
	 * sets selectedMemId and the member button, shows the delete button and the member's picture,
	 * then closes the dialog.
	 */
	class MemberAdapter extends ArrayAdapter<Account> {
		private List<Account> _memAccList;

		public MemberAdapter(Context context, int textViewResourceId,
				List<Account> objects) {
			super(context, textViewResourceId, objects);
			_memAccList = objects;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.memberselctorrow, null, false);
			TextView tv = (TextView) row.findViewById(R.id.memberselector_name);
			tv.setText(_memAccList.get(position).getTitle());
			final int pos = position;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedMemId = _memAccList.get(pos).getId();
					memberButton.setText(_memAccList.get(pos).getTitle());
					deleteMemberButton.setVisibility(View.VISIBLE);

					showPicMember(selectedMemId);

					memDialog.dismiss();
				}
			});
			return row;
		}

	}

	/**
	 * Back is routed to goPreviousActivity instead of the default handling, so the caller extra
	 * decides the next screen.
	 */
	@Override
	public void onBackPressed() {
		goPreviousActivity();
	}

	/**
	 * If the in-dialog account picker is showing when the screen resumes, its root list is rebuilt
	 * from accounts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (recivedDialog.isShowing()) {
			mainListView.setAdapter(new MyAdapter(AddTransaction.this,
					android.R.layout.simple_list_item_1, accounts));
		}
	}

	/**
	 * Shows bank accounts in recivedDialog. The array given to the constructor only sets the row
	 * count; each row's title and id come from bankAcc at the same position. A tap completes a
	 * two-level path, bank root and bank, with the leaf unset, on the side from getPayRec.
	 */
	class MyBankAdapter extends ArrayAdapter<String> {

		public MyBankAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accselector_bank_selectionrow,
					parent, false);
			TextView bankname = (TextView) row
					.findViewById(R.id.accselector_bank_row_banktitle);
			bankname.setText(bankAcc.get(position).getTitle());

			final int pos = position;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					directory_temp[1] = bankAcc.get(pos).getTitle();
					directory_ids_temp[1] = bankAcc.get(pos).getId();

					if (!getPayRec()) {

						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = "";

						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = -1;

						// The label puts the bank before the root, the reverse order of the tree
						// picker's labels.
						recivedButton.setText(directory_temp[1] + " - "
								+ directory_temp[0]);

						showPicFrom(directory_ids_rec[1]);
						
					} else if (getPayRec()) {

						directory_pay[0] = directory_temp[0];
						directory_pay[1] = directory_temp[1];
						directory_pay[2] = "";

						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = -1;

						payButton.setText(directory_pay[1] + " - "
								+ directory_pay[0]);
						showPicTo(directory_ids_pay[1]);

					}

					recivedDialog.dismiss();
				}
			});
			return row;
		}

	}

	/**
	 * Shows sub accounts as groups with their children in recivedDialog. A group with children
	 * expands or collapses; a childless group, or any child, completes the account path for the
	 * side from getPayRec. Ids come from title_c_id given the title and the parent id already
	 * chosen, and the click handlers read the activity's listDataHeader and listDataChild, the
	 * same lists MyAdapter passes in.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {

		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;
		/**
		 * Starts as the activity's current list view; the four-argument constructor replaces it.
		 */
		private ExpandableListView elv = mainExplistView;

		public ExpandableListAdapters() {

		}

		public ExpandableListAdapters(Context context,
				List<String> listDataHeader,
				HashMap<String, List<String>> listChildData,
				ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this.elv = elv;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final int grouppos = groupPosition;
			final int childpos = childPosition;

			final String childText = (String) getChild(groupPosition, childPosition);

			// Reused rows keep their view but get a new click listener on every bind, so the
			// captured positions match the row's current item.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.accountselector_subacc_itemrow, null);
			}

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.accselector_itemtext);
			txtListChild.setText(childText);

			final View convert = convertView;

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Highlights the tapped row before the dialog closes.
					convert.setBackgroundResource(R.color.Parmis);
					directory_temp[1] = listDataHeader.get(grouppos);
					directory_ids_temp[1] = db.title_c_id(
							listDataHeader.get(grouppos),
							directory_ids_temp[0]);
					Log.d(" listheader is ", directory_temp[1]);

					directory_temp[2] = listDataChild.get(
							listDataHeader.get(grouppos)).get(childpos);
					directory_ids_temp[2] = db.title_c_id(
							listDataChild.get(listDataHeader.get(grouppos))
									.get(childpos), directory_ids_temp[1]);

					if (getPayRec()) {

						directory_pay[0] = directory_temp[0];
						directory_pay[1] = directory_temp[1];
						directory_pay[2] = directory_temp[2];

						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = directory_ids_temp[2];

						payButton.setText(directory_temp[2] + " " + directory_temp[1] + "  "
								+ directory_temp[0]);

						showPicTo(directory_ids_pay[1]);
						Log.d(" pay[1] is ", directory_pay[1] + "");
						Log.d(" pay is ", directory_pay[0] + " " + directory_pay[1] + " "
								+ directory_pay[2]);

					} else if (!getPayRec()) {

						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = directory_temp[2];

						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = directory_ids_temp[2];

						recivedButton.setText(directory_rec[2] + "  "
								+ directory_rec[1] + "  " + directory_rec[0]);

						showPicFrom(directory_ids_rec[1]);

						Log.d(" rec[1] is ", directory_rec[1] + "");
						Log.d(" rec is ", directory_rec[0] + " " + directory_rec[1] + " "
								+ directory_rec[2]);

					}

					recivedDialog.dismiss();
				}

			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, ViewGroup parent) {

			final int grouppos = groupPosition;
			final boolean isExp = isExpanded;

			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.accountselector_subacc_grouprow, null);
			}

			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.accselector_grouptext);
			lblListHeader.setText(headerTitle);
			convertView.setBackgroundResource(R.color.LightGrey);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Groups with children only toggle; a childless group is itself the chosen
					// account, with its leaf left unset.
					if (listDataChild.get(listDataHeader.get(grouppos)).size() != 0) {

						if (isExp) {
							elv.collapseGroup(grouppos);
						} else if (isExp == false) {
							elv.expandGroup(grouppos);

						}

					} else {

						directory_temp[1] = listDataHeader.get(grouppos);
						directory_ids_temp[1] = db.title_c_id(
								listDataHeader.get(grouppos),
								directory_ids_temp[0]);

						if (!getPayRec()) {

							directory_rec[0] = directory_temp[0];
							directory_rec[1] = directory_temp[1];
							directory_rec[2] = "";

							directory_ids_rec[0] = directory_ids_temp[0];
							directory_ids_rec[1] = directory_ids_temp[1];
							directory_ids_rec[2] = -1;

							recivedButton.setText(directory_temp[1] + "  "
									+ directory_temp[0]);
						
							showPicFrom(directory_ids_rec[1]);
						} else if (getPayRec()) {

							directory_pay[0] = directory_temp[0];
							directory_pay[1] = directory_temp[1];
							directory_pay[2] = "";

							directory_ids_pay[0] = directory_ids_temp[0];
							directory_ids_pay[1] = directory_ids_temp[1];
							directory_ids_pay[2] = -1;

							payButton.setText(directory_pay[1] + "  "
									+ directory_pay[0]);
							showPicTo(directory_ids_pay[1]);
						}
						

						recivedDialog.dismiss();
					}
				}
			});

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Lists the root account groups with icons chosen by name. Tapping the banks root opens
	 * MyBankAdapter's list; any other root opens the sub-account tree. Both replace
	 * recivedDialog's content view rather than opening a new dialog.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(
					R.layout.accountselector_dialog_root_rows, parent, false);
			ImageView img_row = (ImageView) row
					.findViewById(R.id.accSelector_root_pic);
			TextView rowTv = (TextView) row
					.findViewById(R.id.accSelector_root_row);
			String acc_name = accounts[position];
			rowTv.setText(acc_name);
			img_row.setBackgroundResource(new PicAccounts(getContext())
					.getIconAccount(acc_name));

			final int pos = position;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					int rootId = Integer.parseInt(ids[pos]);
					// The banks root is recognised by its localized title, not by its id.
					if (accounts[pos].equals(getString(R.string.banks))) {

						directory_ids_temp[0] = rootId;
						directory_temp[0] = accounts[pos];

						prepareBankDialog(rootId);
						int size = bankAcc.size();

						if (size != 0) {
							// Only the length matters here; MyBankAdapter takes the names from
							// bankAcc.
							String[] object = new String[size];
							recivedDialog
									.setContentView(R.layout.accselector_bank_selection);
							ListAdapter mybankAdapter = new MyBankAdapter(
									AddTransaction.this,
									android.R.layout.simple_list_item_1, object);
							bankListView = (ListView) recivedDialog
									.findViewById(R.id.accselector_bank_listview);
							bankListView.setAdapter(mybankAdapter);

						} else {
							CustomDialog
									.makeErrorDialog(
											AddTransaction.this,
											getString(R.string.error),
											getString(R.string.noBankAccountAvailable));
						}

					} else {

						directory_temp[0] = accounts[pos];
						directory_ids_temp[0] = rootId;

						prepareSubAccDialog(rootId);

						// Walks backwards so removing an entry does not shift the ones still to
						// visit. A group is dropped when none of its children came back for this
						// side but db.hasChild(id) is true; groups without children stay and can
						// be chosen directly.
						for (int i = listDataHeader.size() - 1; i >= 0; i--) {

							List<String> list = new ArrayList<String>();

							list = listDataChild.get(listDataHeader.get(i));
							int id = db.title_c_id(listDataHeader.get(i), rootId);

							if (list.size() == 0
									&& db.hasChild(id)) {
								listDataHeader.remove(i);
							}
						}

						// If pruning leaves nothing, an error shows and the dialog keeps its root
						// list.
						if (listDataHeader.size() != 0) {
							recivedDialog
									.setContentView(R.layout.accountselector_subacc_dialog);
							mainExplistView = (ExpandableListView) recivedDialog
									.findViewById(R.id.accselector_explistview);
							TextView tv = (TextView) recivedDialog
									.findViewById(R.id.accselector_subacc_header);
							tv.setText(accounts[pos]);
							expandableListAdapters = new ExpandableListAdapters(
									AddTransaction.this, listDataHeader,
									listDataChild, mainExplistView);
							mainExplistView.setAdapter(expandableListAdapters);

						} else {
							CustomDialog
									.makeErrorDialog(AddTransaction.this,
											getString(R.string.error),
											getString(R.string.noAccountToChoose));
						}

					}

				}
			});

			return row;
		}
	}

	/**
	 * The calculator result goes into both the cash and the cheque amount fields, so whichever
	 * mode is active gets it, and each field's watcher runs on the new text.
	 */
	public void calculator(View v) {
		final calculatorDialog calculator = new calculatorDialog();
		final Dialog dialog = calculator.calculator(AddTransaction.this);

		Button submit = (Button) dialog.findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			cashAmount.setText(calculator.facade.getResult());
			IncomeCheqAmount.setText(calculator.facade.getResult());
			dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Saves the form as a change to the template being edited. At least one side needs a root
	 * account. An empty or "0" amount is stored as 0, and text that fails to parse also leaves 0.
	 * templateNameDialog does the update, keeping the original template id.
	 */
	public void edittemplate(View v) {

		double cash_Amount = 0;
		try {
			cash_Amount = Double.parseDouble(cashAmount.getText().toString()
					.replace(",", ""));
		} catch (Exception e) {
		}

		if (directory_pay[0].equals("") && directory_rec[0].equals("")) {
			CustomDialog.makeErrorDialog(AddTransaction.this,
					getString(R.string.parmis),
					getString(R.string.enter_account_transac));
		} else {
			final TemplateTableModule _templateTableModule = new TemplateTableModule(
					new TemplateGateway(this));
			TemplateObject temp = new TemplateObject();

			temp.setPat_rec_accParentId(directory_ids_rec[0]);
			temp.setPat_rec_accChildId(directory_ids_rec[1]);
			temp.setPat_rec_accSubChildId(directory_ids_rec[2]);

			temp.setPat_pay_accParentId(directory_ids_pay[0]);
			temp.setPat_pay_accChildId(directory_ids_pay[1]);
			temp.setPat_pay_accSubChildId(directory_ids_pay[2]);

			if (cashAmount.getText().toString().equals("")
					|| cashAmount.getText().toString().equals("0")) {
				temp.setPat_amount(0);
			} else {
				temp.setPat_amount(cash_Amount);
			}
			temp.setPat_info(info_butt.getText().toString());
			temp.setPat_type(0);
			temp.setPat_member_accId(selectedMemId);
			String nameSuggest = templateNameSuggestion(temp);

			templateNameDialog(_templateTableModule, temp, nameSuggest);

		}

	}

	/**
	 * After confirmation, deletes the template from the "template" extra and leaves the screen;
	 * cancel only closes the dialog.
	 */
	public void removetemplate(View v) {
		final Dialog innerdialog = new Dialog(AddTransaction.this);
		innerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		innerdialog.setContentView(R.layout.warning_dialog);
		TextView titleTv = (TextView) innerdialog
				.findViewById(R.id.select_dialog_title);
		TextView bodyTv = (TextView) innerdialog.findViewById(R.id.select_dialog_bodytext);
		Button okBtn = (Button) innerdialog.findViewById(R.id.select_dialog_ok_btn);
		Button cancelBtn = (Button) innerdialog.findViewById(R.id.select_dialog_cancel_btn);
		titleTv.setText(R.string.parmis);
		bodyTv.setText(R.string.alert_delete_pattern);

		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TemplateObject object = (TemplateObject) getIntent()
						.getSerializableExtra("template");
				TemplateTableModule _templateTableModule = new TemplateTableModule(
						new TemplateGateway(AddTransaction.this));
				_templateTableModule.delete(object.getID());
				Toast.makeText(AddTransaction.this,
						R.string.success_deleted_pattern, Toast.LENGTH_SHORT)
						.show();
				goPreviousActivity();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				innerdialog.dismiss();
			}

		});

		innerdialog.show();
	}

	/**
	 * Builds the template the same way as edittemplate but saves it as a new one. When this screen
	 * was not opened from a template, dontGoToPrevious is set so the user stays on the form after
	 * saving; when it was, the screen closes.
	 */
	public void addtemplate(View v) {
		double amount = 0;
		try {
			amount = Double.parseDouble(cashAmount.getText().toString()
					.replace(",", ""));
		} catch (Exception e) {

		}
		if (directory_pay[0].equals("") && directory_rec[0].equals("")) {
			CustomDialog.makeErrorDialog(AddTransaction.this,
					getString(R.string.parmis),
					getString(R.string.enter_account_transac));

		} else {
			final TemplateTableModule _templateTableModule = new TemplateTableModule(
					new TemplateGateway(this));
			TemplateObject temp = new TemplateObject();

			temp.setPat_rec_accParentId(directory_ids_rec[0]);
			temp.setPat_rec_accChildId(directory_ids_rec[1]);
			temp.setPat_rec_accSubChildId(directory_ids_rec[2]);

			temp.setPat_pay_accParentId(directory_ids_pay[0]);
			temp.setPat_pay_accChildId(directory_ids_pay[1]);
			temp.setPat_pay_accSubChildId(directory_ids_pay[2]);

			if (cashAmount.getText().toString().equals("")
					|| cashAmount.getText().toString().equals("0")) {
				temp.setPat_amount(0);
			} else {
				temp.setPat_amount(amount);
			}
			temp.setPat_info(info_butt.getText().toString());
			temp.setPat_type(0);
			temp.setPat_member_accId(selectedMemId);
			String nameSuggest = templateNameSuggestion(temp);
			if (getIntent().getSerializableExtra("fromTemplate") != null) {
				dontGoToPrevious = false;
			} else {
				dontGoToPrevious = true;
			}
			templateNameDialog(_templateTableModule, temp, nameSuggest);

		}

	}

	/**
	 * Makes the given account the destination: its parent id becomes the root, the account itself
	 * the sub account, and the leaf is unset. Each title comes from id_c_title, including the one
	 * for -1.
	 */
	private void setBankAccount(Account object) {
		directory_ids_pay[0] = object.getParentId();
		directory_ids_pay[1] = object.getId();
		directory_ids_pay[2] = -1;
		directory_pay[0] = db.id_c_title(directory_ids_pay[0]);
		directory_pay[1] = db.id_c_title(directory_ids_pay[1]);
		directory_pay[2] = db.id_c_title(directory_ids_pay[2]);

		payButton.setText(directory_pay[0] + " - " + directory_pay[1] + " - "
				+ directory_pay[2]);
		showPicTo(directory_ids_pay[1]);

	}

	/**
	 * Flips the open state and lets showMore apply it.
	 */
	public void openMore(View view) {
		if (isShowMore) {
			isShowMore = false;
		} else {
			isShowMore = true;
		}
		showMore();
	}

	/**
	 * Hiding the extra section also clears the member and the description, so a closed section
	 * never carries them into a save.
	 */
	public void showMore() {

		if (isShowMore) {
			linearMore.setVisibility(View.VISIBLE);
			linearMore.animate().alpha(1f);
			txtMore.setText(" - " + getString(R.string.less));
		} else {
			linearMore.setVisibility(View.GONE);
			linearMore.animate().alpha(0f);
			txtMore.setText(" + " + getString(R.string.more));
			cleanMember();
			info_butt.setText("");
		}
	}

	/**
	 * Picks the next screen from the caller extra: ShowPayBills gets back its ids and date range,
	 * MainActivity and AllTransactions are brought forward with FLAG_ACTIVITY_CLEAR_TOP, and the
	 * income variant opens AllTransactions on its income tab. Without a caller, the branches call
	 * setResult with RESULT_OK for SMS and template launches or 1 otherwise, then finish.
	 */
	public void goPreviousActivity() {
		if (getIntent().getStringExtra("caller") != null) {
			if (getIntent().getStringExtra("caller").equals("ShowPayBills")) {
				Intent intent = new Intent(AddTransaction.this,
						ShowPayBills.class);
				intent.putExtra("ids", getIntent().getIntArrayExtra("ids"));
				intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
				intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (getIntent().getStringExtra("caller")
					.equals(MainActivity.class.getName())) {
				Intent intent = new Intent(AddTransaction.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (getIntent().getStringExtra("caller")
					.equals(AllTransactions.class.getName())) {
				Intent intent = new Intent(AddTransaction.this,
						AllTransactions.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (getIntent().getStringExtra("caller").equals(
					AllTransactions.class.getName() + "income")) {
				Intent intent = new Intent(AddTransaction.this,
						AllTransactions.class);
				intent.putExtra("tab", "income");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else if (getIntent().getStringExtra("fromTemplate") == null
				&& !getIntent()
						.getBooleanExtra("fromTemplateEdit", false)) {
			Intent myIntent = getIntent();
			if (myIntent.hasExtra("sms")) {
				setResult(RESULT_OK);
				finish();
			} else {
				setResult(1);
				finish();
			}
		} else {
			setResult(RESULT_OK);
			finish();
		}
		setResult(1);
		finish();
	}

	/**
	 * Writes the shared static side flag and logs it; call it before launching any account picker
	 * whose result depends on the side.
	 */
	private void setPayRec(boolean payrec) {
		pay_recive1 = payrec;
		logger.g().w("set payrec=" + (pay_recive1 ? "T" : "F"), "setpayrec");

	}

	private boolean getPayRec() {
		return pay_recive1;
	}
}
