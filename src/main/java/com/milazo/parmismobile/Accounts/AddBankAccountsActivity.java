/*
 * Shows a form for adding a bank account, or for editing one passed in through the intent, and
 * saves it through DBContext. onCreate binds the inputs. When a "bank object" extra is present, it
 * fills them from that object and from the stored account balance. bankSelect opens a picker, and
 * onActivityResult writes the chosen bank id, name and logo back into the form. submitData parses
 * the balance, checks the required fields, then updates or inserts and finishes with a result
 * intent. The fields bacBankId, bankId, bandAccountId and accountId carry state from onCreate or
 * the picker into submitData, and getBankLogoName supplies the stored logo name on both save
 * paths.
 */
package com.milazo.parmismobile.Accounts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.datastore.preferences.protobuf.DialogHelper;

import app.clicklisteners.ClickDispatcher;
import app.clicks.ActionClickListener;
import digits.DigitConverter;
import bank.BankIcons;
import app.notify.AppHelper;
import theme.ThemeUtils;
import singleton.MessageUtils;

import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddBankAccountsActivity extends BaseActivity {
	/**
	 * The input fields are bound in onCreate, and every handler that reads them runs after that.
	 */
	public EditText accountNumberInput;
	public EditText infoInput;
	public EditText shebaInput;
	public EditText cardNumberInput;
	public EditText branchInput;
	public EditTextTextInputLayout bankNameInput;
	public AppCompatImageView bankLogo;
	public static final int ZERO_VALUE = 0;
	public EditText balanceInput;
	public String infoText;
	public DBContext dbContext;
	public String accountCode;
	public String branchName;
	public String shebaNumber;
	public String cardNumber;
	/**
	 * bandAccountId, bankId and accountId are filled from the passed BankAccount in edit mode and
	 * passed unchanged to the update call; accountId stays -1 when adding.
	 */
	public int bandAccountId;
	public String bankInfo;
	public double balance;
	public int accountId = -1;
	public int bankId;
	/**
	 * This bank id is sent with both save calls. It is set from a Bankid extra, from the edited
	 * object or from the picker result, and stays 0 if none of these supplies one.
	 */
	public int bacBankId;
	public String bankTitle;

	public int pendingStatus;

	public String pendingTitle;

	/**
	 * Normalizes the title with DateFormatter.normalize, then compares it in order against each
	 * escaped title normalized the same way. On a match it returns that logo name, with a _dark
	 * suffix when darkTheme is true. Titles with no match get 3user_bank in either theme. Two
	 * different titles share the 3mehr pair. darkTheme must not be null, because each ternary
	 * unboxes it.
	 */
	public static String getBankLogoName(String bankTitle, Boolean darkTheme) {

		String title = DateFormatter.normalize(bankTitle);
		if (title.equals(DateFormatter.normalize("\u0622\u06cc\u0646\u062f\u0647"))) {
			return darkTheme ? "3ayande_dark" : "3ayande";
		} else if (title.equals(DateFormatter.normalize("\u0645\u0633\u06a9\u0646"))) {
			return darkTheme ? "3maskan_dark" : "3maskan";
		} else if (title.equals(DateFormatter.normalize("\u062f\u06cc"))) {
			return darkTheme ? "3dey_dark" : "3dey";
		} else if (title.equals(DateFormatter.normalize("\u0645\u0644\u06cc"))) {
			return darkTheme ? "3melli_dark" : "3melli";
		} else if (title.equals(DateFormatter.normalize("\u0645\u0644\u062a"))) {
			return darkTheme ? "3mellat_dark" : "3mellat";
		} else if (title.equals(DateFormatter.normalize("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f"))) {
			return darkTheme ? "3pasargad_dark" : "3pasargad";
		} else if (title.equals(DateFormatter.normalize("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646"))) {
			return darkTheme ? "3parsian_dark" : "3parsian";
		} else if (title.equals(DateFormatter.normalize("\u0634\u0647\u0631"))) {
			return darkTheme ? "3shahr_dark" : "3shahr";
		} else if (title.equals(DateFormatter.normalize("\u0633\u0627\u0645\u0627\u0646"))) {
			return darkTheme ? "3saman_dark" : "3saman";
		} else if (title.equals(DateFormatter.normalize("\u062a\u062c\u0627\u0631\u062a"))) {
			return darkTheme ? "3tejarat_dark" : "3tejarat";
		} else if (title.equals(DateFormatter.normalize("\u0635\u0627\u062f\u0631\u0627\u062a"))) {
			return darkTheme ? "3saderat_dark" : "3saderat";
		} else if (title.equals(DateFormatter.normalize("\u0633\u067e\u0647"))) {
			return darkTheme ? "3sepah_dark" : "3sepah";
		} else if (title.equals(DateFormatter.normalize("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646"))) {
			return darkTheme ? "3eghtesadnovin_dark" : "3eghtesadnovin";
		} else if (title.equals(DateFormatter.normalize("\u0627\u0646\u0635\u0627\u0631"))) {
			return darkTheme ? "3ansar_dark" : "3ansar";
		} else if (title.equals(DateFormatter.normalize("\u0633\u06cc\u0646\u0627"))) {
			return darkTheme ? "3sina_dark" : "3sina";
		} else if (title.equals(DateFormatter.normalize("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc"))) {
			return darkTheme ? "3keshavarzi_dark" : "3keshavarzi";
		} else if (title.equals(DateFormatter.normalize("\u0645\u0647\u0631"))) {
			return darkTheme ? "3mehr_dark" : "3mehr";
		} else if (title.equals(DateFormatter.normalize("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u064a\u0631\u0627\u0646"))) {
			return darkTheme ? "3mehr_dark" : "3mehr";
		} else if (title.equals(DateFormatter.normalize("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9"))) {
			return darkTheme ? "3postbank_dark" : "3postbank";
		} else if (title.equals(DateFormatter.normalize("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646"))) {
			return darkTheme ? "3sanatomadan_dark" : "3sanatomadan";
		} else if (title.equals(DateFormatter.normalize("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646"))) {
			return darkTheme ? "3tosetaavan_dark" : "3tosetaavan";
		} else if (title.equals(DateFormatter.normalize("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646"))) {
			return darkTheme ? "3karafarin_dark" : "3karafarin";
		} else if (title.equals(DateFormatter.normalize("\u0633\u0631\u0645\u0627\u064a\u0647"))) {
			return darkTheme ? "3sarmaye_dark" : "3sarmaye";
		} else if (title.equals(DateFormatter.normalize("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646"))) {
			return darkTheme ? "3refah_dark" : "3refah";
		} else if (title.equals(DateFormatter.normalize("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646"))) {
			return darkTheme ? "3hekmatiranean_dark" : "3hekmatiranean";
		} else if (title.equals(DateFormatter.normalize("\u0627\u06cc\u0631\u0627\u0646 \u0632\u0645\u06cc\u0646"))) {
			return darkTheme ? "3iranzamin_dark" : "3iranzamin";
		} else if (title.equals(DateFormatter.normalize("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc"))) {
			return darkTheme ? "3gardeshgari_dark" : "3gardeshgari";
		} else if (title.equals(DateFormatter.normalize("\u0642\u0648\u0627\u0645\u064a\u0646"))) {
			return darkTheme ? "3ghavamin_dark" : "3ghavamin";
		} else if (title.equals(DateFormatter.normalize("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647"))) {
			return darkTheme ? "3khavarmiane_dark" : "3khavarmiane";
		} else if (title.equals(DateFormatter.normalize("\u0631\u0633\u0627\u0644\u062a")) ||
				title.contains("\u0631\u0633\u0627\u0644\u062a") ||
				title.equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0631\u0633\u0627\u0644\u062a")) {
			return darkTheme ? "3resalat_dark" : "3resalat";
		} else if (title.equals(DateFormatter.normalize("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f"))) {
			return darkTheme ? "3mehreghtesad_dark" : "3mehreghtesad";
		} else if (title.equals(DateFormatter.normalize("\u06a9\u0648\u062b\u0631"))) {
			return darkTheme ? "3kosar_dark" : "3kosar";
		} else if (title.equals(DateFormatter.normalize("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c"))) {
			return darkTheme ? "3hojaj_dark" : "3hojaj";
		} else if (title.equals(DateFormatter.normalize("\u062b\u0627\u0645\u0646"))) {
			return darkTheme ? "3samen_dark" : "3samen";
		} else if (title.equals(DateFormatter.normalize("\u0646\u0648\u0631"))) {
			return darkTheme ? "3noor_dark" : "3noor";
		} else if (title.equals(DateFormatter.normalize("x"))) {
			return darkTheme ? "3askarie_dark" : "3askarie";
		} else if (title.equals(DateFormatter.normalize("\u062a\u0648\u0633\u0639\u0647"))) {
			return darkTheme ? "3tosee_dark" : "3tosee";
		} else if (title.equals(DateFormatter.normalize("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9"))) {
			return darkTheme ? "3blu_dark" : "3blu";
		} else if (title.equals(DateFormatter.normalize("\u0641\u0631\u062f\u0627 \u0628\u0627\u0646\u06a9"))) {
			return darkTheme ? "3fardabank_dark" : "3fardabank";
		} else if (title.equals(DateFormatter.normalize("\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)"))) {
			return darkTheme ? "3topb_dark" : "3topb";
		} else if (DateFormatter.normalize(title).trim().
				equals(DateFormatter.normalize("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f").trim())) {
			return darkTheme ? "3pod_dark" : "3pod";
		}

		else {
			// The fallback has no dark variant.
			return "3user_bank";
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new AppHelper(4, this).restoreLocaleSettings();

		setContentView(R.layout.activity_addnewbankacc);
		new AppHelper(4, this).restoreLocaleSettings();

		branchInput = findViewById(R.id.BAc_branch);
		accountNumberInput = findViewById(R.id.BAc_accountnum);
		cardNumberInput = findViewById(R.id.BAc_cartnum);
		shebaInput = findViewById(R.id.BAc_shebanum);
		balanceInput = findViewById(R.id.BAc_balance);
		bankLogo = findViewById(R.id.pic_to);
		infoInput = findViewById(R.id.BAc_info);

		TextView currencyTextView = findViewById(R.id.txt_balance);
		currencyTextView.setText(AppHelper.getCurrencySymbol());

		bankNameInput = findViewById(R.id.BAc_bankname);

		LinearLayout footer = findViewById(R.id.addbank_footer);
		footer.setOnClickListener(new ClickDispatcher(this, 10));

		dbContext = new DBContext(this);
		new AppHelper(4, this).restoreLocaleSettings();

		// With showSeperator on (the default), the balance field accepts only digits, comma and
		// dot and gets the formatting watcher. With it off, the field gets neither.
		SharedPreferences sp = getSharedPreferences("parmisPreference", MODE_PRIVATE);
		boolean showSep = sp.getBoolean("showSeperator", true);
		if (showSep) {
			balanceInput.setKeyListener(DigitsKeyListener
					.getInstance("1234567890,."));
			// formats the amount with separators
			balanceInput.addTextChangedListener(new FormattingTextWatcher(this, 0));
		}

		// setRawInputType changes only the keyboard shown; it does not install a key listener that
		// filters characters.
		cardNumberInput.setRawInputType(InputType.TYPE_CLASS_PHONE);
		// groups the card number digits
		cardNumberInput.addTextChangedListener(new FormattingTextWatcher(this, 1));
		new AppHelper(4, this).restoreLocaleSettings();
		// Both extras must be present. Bankid is parsed with Integer.parseInt, so a non-numeric
		// value throws NumberFormatException here.
		if (getIntent().getStringExtra("Bankname") != null && getIntent().getStringExtra("Bankid") != null) {
			bacBankId = Integer.parseInt(getIntent().getStringExtra("Bankid"));
			bankNameInput.setText(getIntent().getStringExtra("Bankname"));

		}
		// A BankAccount extra switches the form to edit mode. submitData tests the same extra to
		// choose update over insert.
		if ((getIntent().getSerializableExtra("bank object")) != null) {
			BankAccount bankAccount = (BankAccount) getIntent().getSerializableExtra("bank object");
			// Bankname/Bankid extras override the object's own bank id and title.
			if (getIntent().getStringExtra("Bankname") != null && getIntent().getStringExtra("Bankid") != null) {
				bacBankId = Integer.parseInt(getIntent().getStringExtra("Bankid"));
				bankTitle = getIntent().getStringExtra("Bankname");
			} else {
				bacBankId = bankAccount.getBac_bank_id();
				bankTitle = bankAccount.getBank_title();
			}
			accountId = bankAccount.getBAc_ac_id();
			bankId = bankAccount.getBank_id();
			accountCode = bankAccount.getBank_account_code();
			shebaNumber = bankAccount.getBank_sheba();
			cardNumber = bankAccount.getBank_car_number();
			branchName = bankAccount.getBank_branch_name();

			bankAccount.getBank_isEnable();
			// The balance shown comes from the stored account row for the object's account id, not
			// from the passed object.
			balance = dbContext.getAccount(bankAccount.getBAc_ac_id()).getBalance();
			bandAccountId = bankAccount.getAc_band_ac_id();

			bankInfo = bankAccount.getBank_info();

			bankNameInput.setText(bankTitle);
			branchInput.setText(branchName);
			accountNumberInput.setText(accountCode);
			shebaInput.setText(shebaNumber);
			// Formats with US symbols, at most two decimals and no grouping, so 1250.567 shows as
			// 1250.57 and 1250.0 as 1250. The dot separator is what Double.parseDouble expects in
			// submitData.
			balanceInput.setText("" + new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(balance));
			cardNumberInput.setText(cardNumber);
			if (bankInfo != null) {
				infoInput.setText(bankInfo);
			}

			// These repeat the fields set above. The title shown is the one chosen above, so a
			// Bankname extra takes priority over the object's title.
			bankNameInput.setText(bankTitle);
			branchInput.setText(bankAccount.getBank_branch_name());
			accountNumberInput.setText(bankAccount.getBank_account_code());
			cardNumberInput.setText(bankAccount.getBank_car_number());
			shebaInput.setText(bankAccount.getBank_sheba());
			SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference", MODE_PRIVATE);
			// The balance is locked when the selected fiscal year (default 1) is not 1 and equals
			// the open year, or when review mode is on. For example, fiscalId 3 with open year 3
			// locks it, while fiscalId 1 locks it only in review mode.
			int selectedFiscalYearID = sharedPreferences.getInt("fiscalId", 1);
			int openfiscalYearID = new FiscalYearsGateway(this).returnOpenFiscalYearId();
			boolean reviewmode = sharedPreferences.getBoolean("reviewMode", false);
			if ((selectedFiscalYearID != 1 &&
					selectedFiscalYearID == openfiscalYearID)
					|| reviewmode) {
				balanceInput.setEnabled(false);
			}
		}

		ImageButton homeBtn = findViewById(R.id.addnewbank_homebtn);
		homeBtn.setOnClickListener(new ActionClickListener(24, this, homeBtn));
		App.bindMainLongClick(this, R.id.addnewbank_homebtn);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Simulates a back press. The down event reaches onKeyDown, which finishes the activity.
	 */
	public void cancel(View view) {
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Request code 100 is the code onActivityResult checks, and the picker is started with
	 * Sendfrom=Add.
	 */
	public void bankSelect(View view) {
		new AppHelper(4, this).restoreLocaleSettings();

		Intent intent = new Intent(this, BankSelectPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intent.putExtra("Sendfrom", "Add");
		startActivityForResult(intent, 100);

	}

	/**
	 * Parses the balance before checking other fields, so an unparsable value stops the save even
	 * when required fields are also missing. It then requires bank name, branch and account number
	 * before updating or inserting.
	 */
	public void submitData(View view) {
		int uiMode = this.getResources().getConfiguration().uiMode;
		new AppHelper(4, this).restoreLocaleSettings();

		// The name counts as empty while it still shows the banks_list placeholder text, not when
		// it is blank.
		boolean bankNameEmpty = bankNameInput.getText().toString().equals(getString(R.string.banks_list));
		boolean bankBrachEmpty = branchInput.getText().toString().equals("");
		boolean bankAccNumberEmpty = accountNumberInput.getText().toString().equals("");
		boolean balanceInputEmpty = balanceInput.getText().toString().equals("");

		// Stays 0 when the field is empty, NaN or infinite; unparsable input stops the save and
		// marks the field. Digits are normalized and commas stripped first, so "1,250.5" becomes 1250.5.
		double openingBalance = 0;
		if (!balanceInputEmpty) {
			try {
				double parsedBalance = Double.parseDouble(DigitConverter.normalizeDigits(balanceInput.getText().toString()).replace(",", ""));
				if (!Double.isNaN(parsedBalance) && !Double.isInfinite(parsedBalance)) {
					openingBalance = parsedBalance;
				}
			} catch (Exception e) {
				balanceInput.setError(getString(R.string.invalid_number));
				balanceInput.requestFocus();
				return;
			}
		}

		if (!bankNameEmpty && !bankBrachEmpty && !bankAccNumberEmpty) {

				// This key is used for the duplicate check and the dialog-mode id lookup. It joins
				// name, branch and account number with single spaces, so bank A, branch Central
				// and account 1234 give "A Central 1234".
				String bankTitle = bankNameInput.getText().toString() + " " + branchInput.getText().toString() + " " + accountNumberInput.getText().toString();
				// On the edit path there is no duplicate check, and the stored row is addressed by
				// the ids read in onCreate.
				if (getIntent().getSerializableExtra("bank object") != null) {
					if(infoInput.getText().toString() !=null){
						infoText = infoInput.getText().toString();
					}

					// Both save paths compute the logo name for the light theme before storing it.
					String bankLogoName = getBankLogoName(bankNameInput.getText().toString(), Boolean.FALSE);
					dbContext.updateBankAccUsing_ac_id(bankNameInput.getText().toString(), infoText, shebaInput.getText().toString(), cardNumberInput.getText().toString()
							, accountNumberInput.getText().toString(), branchInput.getText().toString(), bacBankId, openingBalance,
							bankId, bandAccountId, accountId,bankLogoName);
					new AppHelper(4, this).restoreLocaleSettings();
					MessageUtils.showMessage(AddBankAccountsActivity.this, getApplicationContext().getResources().getString(R.string.success_changed));
					Intent intent = new Intent();
					// Echoes the caller's position and accId back. accId is read as an int but
					// sent as a long, the same type the insert path sends, so the caller must read
					// it as a long.
					int position = getIntent().getIntExtra("position", -1);
					intent.putExtra("position", position);
					long id = getIntent().getIntExtra("accId", -1);
					intent.putExtra("accId", id);
					setResult(RESULT_OK, intent);

					finish();
				} else  {
					// Only new accounts are checked against the composite title. A duplicate shows
					// a dialog and leaves the form open with its input intact.
					if (!dbContext.isDuplicateBankAccount(bankTitle)) {

						infoText = infoInput.getText().toString();
						if (infoText == null)
							infoText = " ";
						String bankLogoName = getBankLogoName(bankNameInput.getText().toString(), Boolean.FALSE);

						long newlyInsertedID = dbContext.insertBank_bankaccount(infoText, shebaInput.getText().toString(), cardNumberInput.getText().toString(), accountNumberInput.getText().toString(),
								branchInput.getText().toString(), bacBankId, openingBalance, bankNameInput.getText().toString(), bankLogoName);
						new AppHelper(4, this).restoreLocaleSettings();
						MessageUtils.showMessage(AddBankAccountsActivity.this, getApplicationContext().getResources().getString(R.string.added_bank_account));
						// In dialog mode the result carries the id looked up by the composite
						// title, plus the title itself, instead of position and accId.
						if (getIntent().getStringExtra("dialogMode") != null) {
							Intent intent = new Intent();
							intent.putExtra("bankAc_id", dbContext.accountTableBankId(bankTitle));
							intent.putExtra("bankTitle", bankTitle);
							setResult(RESULT_OK, intent);

							finish();
						} else {
							Intent intent = new Intent();
							// position is returned only when the caller supplied one, while accId
							// is always the new row id.
							if (getIntent().hasExtra("position")) {
								int position = getIntent().getIntExtra("position", -1);
								intent.putExtra("position", position);
							}
							intent.putExtra("accId", newlyInsertedID);
							setResult(RESULT_OK, intent);

							finish();
						}
					} else {
						DialogHelper.showMessage(AddBankAccountsActivity.this,
								getString(R.string.parmis),
								getString(R.string.duplicate_bank_name));

					}

				}

		} else {
			// Only the first missing field is reported, checked in the order name, branch, account
			// number.
			if (bankNameEmpty) {
				DialogHelper.showMessage(AddBankAccountsActivity.this,
						getString(R.string.parmis),
						getString(R.string.enter_bank_name));

			} else if (bankBrachEmpty) {
				DialogHelper.showMessage(AddBankAccountsActivity.this,
						getString(R.string.parmis),
						getString(R.string.enter_branch_name));
			} else if (bankAccNumberEmpty) {
				DialogHelper.showMessage(AddBankAccountsActivity.this,
						getString(R.string.parmis),
						getString(R.string.enter_account_number));

			}

		}
	}

	/**
	 * Back finishes at once. Returning false for every key, back included, reports the event as
	 * not handled.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}

		return false;
	}

	public void goHome(View view) {

		finish();
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		new AppHelper(4, this).restoreLocaleSettings();
		// Only result code 1000 from request 100 with a Bankid is accepted, so RESULT_OK or a
		// cancelled picker leaves the current selection. The logo here comes from BankIcons, not
		// from getBankLogoName.
		if (requestCode == 100 && resultCode == 1000 && data.getStringExtra("Bankid") != null) {
			bankLogo.setImageResource(BankIcons.getIconResource(data.getStringExtra("Bankname")));
			bacBankId = Integer.parseInt(data.getStringExtra("Bankid"));
			bankNameInput.setText(data.getStringExtra("Bankname"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the information screen with From=AddBankAccounts and expects no result.
	 */
	public void moreInfo(View view) {
		new AppHelper(4, this).restoreLocaleSettings();
		Intent intent = new Intent(AddBankAccountsActivity.this, GetInformationActivity
				.class);
		intent.putExtra("From", "AddBankAccounts");

		startActivity(intent);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		new AppHelper(4, this).restoreLocaleSettings();

	}

	@Override
	public final void onResume() {
		super.onResume();
		{
			// Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
			// needed for setStatusBarColor to take effect. The theme color is reapplied on every
			// resume.
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
		}
		new AppHelper(4, this).restoreLocaleSettings();
	}

}
