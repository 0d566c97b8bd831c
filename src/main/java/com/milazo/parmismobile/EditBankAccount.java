/*
 * Edits an existing bank account. prepareData copies the serialized "bank object" extra into
 * fields and views. The bank name and id can be replaced by "Bankname"/"Bankid" extras that come
 * back from BankSelectPage. onActivityResult merges those into the intent and runs prepareData
 * again while keeping the typed balance. Text watchers group the balance with commas, when the
 * preference is on, and the card number into blocks of four separated by dashes. submitData checks
 * the required fields and the balance, writes them with db.updateBankAcc, and finishes with
 * RESULT_OK.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.Localize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class EditBankAccount extends Activity {

	/**
	 * This is the account being edited. bankSelect copies the current form values into it before
	 * passing it on, so they survive the trip to the bank picker.
	 */
	BankAccount bankAccount;
	Button bankname;
	EditText bankbranch;
	EditText bankaccountnum;
	EditText bankshabanum;
	EditText bankcartnum;
	EditText bankbalance;
	EditText info;
	String bank_title;
	int bank_id;
	String bank_account_code;
	String bank_sheba;
	String bank_car_number;
	String bank_branch_name;
	int bank_isEnable;
	String accountInfo;

	String bank_info;
	int BAc_bank_id;
	int ac_bank_ac_id;
	double bank_balance;
	MyDatabaseHelper db;
	/**
	 * The key listener sets this to 1 on a delete key press. The next text change resets it to 0,
	 * so no dash is added while the user deletes.
	 */
	int keyDel;
	// last accepted card number text
	String a;
	String b;

	public void moreInfo(View view) {
		Intent channelIntent = new Intent(this, GetInformation.class);
		channelIntent.putExtra("From", "AddBankAccounts");
		startActivity(channelIntent);
	}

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

	public void goHome(View view) {
		finish();
	}

	/**
	 * Back finishes the activity. Every key, back included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Localize(this).setCurrentLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewbankacc);
		this.bankname = (Button) findViewById(R.id.BAc_bankname);
		db = new MyDatabaseHelper(this);
		bankbranch = (EditText) findViewById(R.id.BAc_branch);
		bankaccountnum = (EditText) findViewById(R.id.BAc_accountnum);
		bankcartnum = (EditText) findViewById(R.id.BAc_cartnum);
		bankshabanum = (EditText) findViewById(R.id.BAc_shebanum);
		bankbalance = (EditText) findViewById(R.id.BAc_balance);
		info = (EditText) findViewById(R.id.BAc_info);
		TextView txt_balance = (TextView) findViewById(R.id.txt_balance);
		txt_balance.setText(txt_balance.getText().toString()
				+ Validation.symbolCurrency());
		bankAccount = new BankAccount();
		SharedPreferences shared = getSharedPreferences("parmisPreference", 0);
		// The "showSeperator" preference turns on comma grouping for the balance and is on by
		// default.
		boolean settingValue = shared.getBoolean("showSeperator", true);

		if (settingValue) {
			// Only digits, comma and period can be typed into the balance.
			this.bankbalance.setKeyListener(DigitsKeyListener
					.getInstance("1234567890,."));

			this.bankbalance.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// setText re-enters this watcher with before set to the old length and count
					// set to the new length. This check ends that chain once reformatting leaves
					// the length the same. The cursor is then put at the end.
					if (count != before) {
						String value = bankbalance.getText().toString();
						value = Validation.addComma(value);
						bankbalance.setText(value);
						bankbalance.setSelection(bankbalance.getText().length());
					}
				}
			});

		}

		this.bankcartnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				boolean flag = true;
				// If any block between dashes is longer than four characters, flag is false and
				// the text reverts to the last accepted value.
				String[] eachBlock = bankcartnum.getText().toString()
						.split("-");
				for (int i = 0; i < eachBlock.length; i++) {
					if (eachBlock[i].length() > 4) {
						flag = false;
					}
				}

				if (flag) {
					bankcartnum.setOnKeyListener(new View.OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {

							if (keyCode == KeyEvent.KEYCODE_DEL)
								keyDel = 1;

							return false;
						}
					});
					if (keyDel == 0) {

						// A dash is added when the length is 4, 9 or 14, for example
						// "1234-5678-9012" becoming "1234-5678-9012-". At 19 characters the text
						// already has four blocks, so split gives 4 and no dash is added.
						if ((bankcartnum.getText().length() + 1) % 5 == 0) {

							if (bankcartnum.getText().toString().split("-").length <= 3) {

								bankcartnum.setText(bankcartnum.getText() + "-");
								bankcartnum.setSelection(bankcartnum.getText().length());

							}

						}
						a = bankcartnum.getText().toString();
					} else {
						a = bankcartnum.getText().toString();
						keyDel = 0;
					}
				} else {
					bankcartnum.setText(a);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		prepareData();
		Cacher.goHomeLong(this, R.id.addnewbank_homebtn);

	}

	/**
	 * Strips non-digits and inserts a comma every three digits from the right. For "1234567",
	 * loopCount is 2, temp builds ",567" and then ",234,567", giving "1,234,567". For "123456",
	 * loopCount drops from 2 to 1, giving "123,456".
	 */
	public String updateEditTextFormat2(String editable) {
		String str = editable.toString().replaceAll("[^\\d]", "");
		int strLenght = str.length();
		String temp = "";
		int loopCount = (int) strLenght / 3;
		Log.d("update edit text format 2 ", "loop count is " + loopCount);
		if (loopCount > 0)
			loopCount = loopCount - ((strLenght % 3) == 0 ? 1 : 0);
		Log.d("update edit text format 2 ", "loop count is " + loopCount);
		for (int i = 0; i < loopCount; i++) {
			Log.d("update edit text format 2 ", "start index is "
					+ (strLenght - (i * 3 + 1)) + " end index is "
					+ (strLenght - (i * 3)));
			temp = "," + str.substring(strLenght - (i * 3 + 3), strLenght - i * 3) + temp;
		}
		str = str.substring(0, strLenght - loopCount * 3) + temp;
		return str;
	}

	/**
	 * Strips non-digits, so "12.5" is parsed as 125, and formats the number with the default
	 * locale's DecimalFormat. The spaces in the pattern become a leading and trailing space. With
	 * no digits, the input is returned unchanged.
	 */
	public String updateEditTextFormat(String s) {

		String str = s.toString().replaceAll("[^\\d]", "");
		if (!str.equals("")) {
			double s1 = Double.parseDouble(str);
			NumberFormat nf2 = NumberFormat.getInstance();
			((DecimalFormat) nf2).applyPattern(" ###,###.## ");
			s = nf2.format(s1);
		}
		return s;
	}

	public void prepareData() {
		if (this.getIntent() != null) {
			// The "bank object" extra must be present, because its getters are called without a
			// check.
			bankAccount = (BankAccount) this.getIntent().getSerializableExtra(
					"bank object");
			Log.d("from serializable intent", "" + bankAccount.getBank_title());
			// The returned name and id replace the account's own values only when both extras are
			// present. "Bankid" must parse as an int.
			if (this.getIntent().getStringExtra("Bankname") != null
					&& this.getIntent().getStringExtra("Bankid") != null) {
				BAc_bank_id = Integer.parseInt(this.getIntent().getStringExtra(
						"Bankid"));
				bank_title = this.getIntent().getStringExtra("Bankname");
			} else {
				BAc_bank_id = bankAccount.getBac_bank_id();
				bank_title = bankAccount.getBank_title();
			}

			this.bank_id = bankAccount.getBank_id();
			this.bank_account_code = bankAccount.getBank_account_code();
			this.bank_sheba = bankAccount.getBank_sheba();
			this.bank_car_number = bankAccount.getBank_car_number();
			this.bank_branch_name = bankAccount.getBank_branch_name(); // bank
			// branch
			// name
			this.bank_isEnable = bankAccount.getBank_isEnable();
			this.bank_balance = bankAccount.getBank_balance(); // account
			// balance
			Log.d(" bank balance is ", bank_balance + "");
			Log.d("accid", bankAccount.getBAc_ac_id() + "");
			this.ac_bank_ac_id = bankAccount.getAc_band_ac_id();
			bank_info = bankAccount.getBank_info();

			this.bankname.setText(bank_title);
			this.bankbranch.setText(bank_branch_name);
			this.bankaccountnum.setText(bank_account_code);
			this.bankshabanum.setText(bank_sheba);
			// Shows at most two decimals with US symbols, so 1500.456 becomes "1500.46". When the
			// separator watcher is on, this text also passes through it.
			bankbalance.setText(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(bank_balance)
					+ "");
			this.bankcartnum.setText(bank_car_number);
			if (bank_info != null)
				this.info.setText(bank_info);
		}

	}

	public void bankSelect(View view) {
		Intent intent = new Intent(this, BankSelectPage.class);

		intent.putExtra("Sendfrom", "Edit");
		// The balance is not copied into the object. That is why onActivityResult saves the typed
		// balance before prepareData resets it.
		bankAccount.setBank_title(this.bankname.getText().toString());
		bankAccount.setBank_branch_name(this.bankbranch.getText().toString());
		bankAccount.setBank_account_code(this.bankaccountnum.getText()
				.toString());
		bankAccount.setBank_sheba(this.bankshabanum.getText().toString());
		bankAccount.setBank_car_number(this.bankcartnum.getText().toString());
		bankAccount.setBank_info(this.info.getText().toString());
		intent.putExtra("bank object", bankAccount);
		this.startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks the result code rather than the request code. The returned extras are merged into
		// the current intent so prepareData sees Bankname and Bankid.
		if (resultCode == 1000) {
			this.setIntent(getIntent().putExtras(data));
			String typedBalance = bankbalance.getText().toString();
			prepareData();
			bankbalance.setText(typedBalance);
		}
	}

	public void BAc_Addinfo(View view) {

	}

	public void submitData(View view) {

		boolean balance_flag = true;
		boolean name_flag = true;
		boolean branch_flag = true;
		boolean accountnum_flag = true;
		if (this.bankname.getText().toString().matches("")) {
			name_flag = false;
		}
		if (this.bankbranch.getText().toString().matches("")) {
			branch_flag = false;
		}
		if (this.bankaccountnum.getText().toString().matches("")) {
			accountnum_flag = false;
		}
		double balance = 0;
		// An empty balance counts as 0. Commas are removed before parsing, so "1,250.5" becomes
		// 1250.5. Any parse failure blocks the save.
		if (this.bankbalance.getText().toString().matches("")) {
			balance = 0;
		} else {
			try {
				
				balance = Double.parseDouble(bankbalance.getText().toString()
						.replace(",", ""));
				
			} catch (Exception e) {
				balance_flag = false;
			}
		}

		// Only the first failing check is reported, in the order name, branch, account number,
		// balance.
		if (balance_flag && name_flag && branch_flag && accountnum_flag) {

			if (info.getText().toString() != null)
				bank_info = info.getText().toString();

			db.updateBankAcc(
					bankname.getText().toString(),
					bank_info,
					bankshabanum.getText().toString(),
					bankcartnum.getText().toString(),
					bankaccountnum.getText().toString(),
					bankbranch.getText().toString(), BAc_bank_id, balance,
					bank_id, ac_bank_ac_id);

			Toast.makeText(getApplicationContext(),
					R.string.success_changed, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();

		} else if (!name_flag)
			CustomDialog
					.makeErrorDialog(this, getString(R.string.parmis),
							getString(R.string.enter_bank_name));
		else if (!branch_flag)
			CustomDialog
					.makeErrorDialog(this, getString(R.string.parmis),
							getString(R.string.enter_branch_name));
		else if (!accountnum_flag)
			CustomDialog
					.makeErrorDialog(this, getString(R.string.parmis),
							getString(R.string.enter_account_number));
		else if (!balance_flag)
			CustomDialog.makeErrorDialog(this,
					getString(R.string.parmis),
					getString(R.string.change_primary_balance));

	}

	public void cancel(View v) {
		
		// Sends a back key press and release; onKeyDown finishes the activity on the press.
		this.dispatchKeyEvent(new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.dispatchKeyEvent(new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
