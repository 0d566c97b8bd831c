/*
 * Edits an existing bank account. It fills the form from the BankAccount passed as "bank object",
 * lets the user pick a different bank through BankSelectPage, and saves the changes with
 * db.updateBankAcc. The bank id and title come from the "Bankid"/"Bankname" extras when both are
 * present, as after returning from BankSelectPage, and from the BankAccount otherwise. Two text
 * watchers format input: the balance gets separators through Validation.addComma when the
 * "showSeperator" preference is on, and the card number gets a dash after each group of four
 * characters.
 */
package com.milazo.parmismobile.Accounts;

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

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.Cacher;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditBankAccount extends Activity {
	MyDatabaseHelper db;

	Button bankname;
	EditText bankbranch, bankaccountnum, bankshabanum, bankcartnum,bankbalance,info;
	BankAccount bankAccount;
	/**
	 * BAc_bank_id is the id of the chosen bank. bank_id and ac_bank_ac_id come unchanged from the
	 * BankAccount and are passed to updateBankAcc.
	 */
	int BAc_bank_id, bank_id, bank_isEnable, ac_bank_ac_id;
	String bank_info,bank_title, bank_account_code, bank_sheba, bank_car_number, bank_branch_name;
	double bank_balance;

    /**
     * The key listener sets this to 1 when delete is pressed, so the next card-number change skips
     * dash insertion; it is then reset to 0.
     */
    int keyDel;
    /**
     * Holds the last accepted card-number text, restored when a group grows past four characters.
     */
    String tempCardNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize localize = new Localize(this);
		localize.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewbankacc);
		bankname=(Button) findViewById(R.id.BAc_bankname);
		db = new MyDatabaseHelper(EditBankAccount.this);
		bankbranch = (EditText) findViewById(R.id.BAc_branch);
		bankaccountnum =(EditText) findViewById(R.id.BAc_accountnum);
		bankcartnum =(EditText) findViewById(R.id.BAc_cartnum);
		bankshabanum =(EditText) findViewById(R.id.BAc_shebanum);
		bankbalance=(EditText) findViewById(R.id.BAc_balance);
		info=(EditText) findViewById(R.id.BAc_info);
		TextView txtBalance = (TextView) findViewById(R.id.txt_balance);
		String title = txtBalance.getText().toString();
		txtBalance.setText(title + Validation.symbolCurrency());

		bankAccount = new BankAccount();

		//set change balance
		SharedPreferences showSeperatorPreference = getSharedPreferences("parmisPreference",0);
		// Defaults to true, so separators apply unless the preference was turned off.
		boolean showSeperator = showSeperatorPreference.getBoolean("showSeperator", true);
		if (showSeperator){
			bankbalance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
			bankbalance.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// setText below re-enters this watcher. Changes where the removed and inserted
					// lengths match return early, which stops the loop once a reformat no longer
					// changes the text length.
					if (count == before)
						return;

					String amount = bankbalance.getText().toString();

					String newAmount = Validation.addComma(amount);

					bankbalance.setText(newAmount);
					// Reformatting replaces the whole text, so the cursor is moved back to the
					// end.
					bankbalance.setSelection(bankbalance.getText().length());

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		//set bankcartnum
		bankcartnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				boolean valid = true;
				// Splits on dashes. Any group longer than four characters marks the input invalid,
				// and the previous text is restored.
				String[] nums = bankcartnum.getText().toString().split("-");
				for (int x = 0;x < nums.length;x++) {

					if (nums[x].length() > 4) valid = false;
				}

				if (valid){

					// Re-registered on every change. The listener only records delete presses and
					// returns false, so the key is still handled normally.
					bankcartnum.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {

							if (keyCode == KeyEvent.KEYCODE_DEL){
								keyDel = 1;
							}
							return false;
						}
					});

					if (keyDel == 0) {
						// Dash points: at "1234" the length is 4 and 4+1 is a multiple of 5,
						// giving "1234-". At "1234-5678-9012" the split has 3 parts, so a third
						// dash is added. At 19 characters the split has 4 parts, so no dash
						// follows the last group.
						if ((bankcartnum.getText().length() + 1) % 5 == 0) {

							if ((bankcartnum.getText().toString().split("-")).length <= 3) {

								// This setText re-enters the watcher; the new length plus one is
								// not a multiple of 5, so it adds nothing more.
								bankcartnum.setText(bankcartnum.getText() + "-");
								bankcartnum.setSelection(bankcartnum.getText().length());
							}
						}
						tempCardNum = bankcartnum.getText().toString();
					} else {
						tempCardNum = bankcartnum.getText().toString();
						keyDel = 0;
					}

				}else{

					// Restoring re-enters the watcher with valid text, which records it again as
					// tempCardNum.
					bankcartnum.setText(tempCardNum);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		prepareData();

		Cacher.goHomeLong(EditBankAccount.this, R.id.addnewbank_homebtn);

	}

	public void prepareData(){

		if(getIntent() != null){
			bankAccount = (BankAccount) getIntent().getSerializableExtra("bank object");
			// A missing "bank object" extra leaves bankAccount null, and this line throws.
			Log.d("from intent",""+bankAccount.getBank_title());

			// Both extras exist after BankSelectPage returns, because onActivityResult merges its
			// result into this intent.
			if ( getIntent().getStringExtra("Bankname") != null && getIntent().getStringExtra("Bankid") != null ){

				BAc_bank_id = Integer.parseInt(getIntent().getStringExtra("Bankid"));
				bank_title = getIntent().getStringExtra("Bankname");
			}else {
				BAc_bank_id = bankAccount.getBac_bank_id();
				bank_title=bankAccount.getBank_title();
			}
			bank_id=bankAccount.getBank_id();
			bank_account_code=bankAccount.getBank_account_code();
			bank_sheba=bankAccount.getBank_sheba();
			bank_car_number=bankAccount.getBank_car_number();
			bank_branch_name=bankAccount.getBank_branch_name();
			bank_isEnable=bankAccount.getBank_isEnable();
			bank_balance=bankAccount.getBank_balance();
			Log.d(" bank txtBalance is ",""+bank_balance);
			
			Log.d("accid",""+bankAccount.getBAc_ac_id());
			ac_bank_ac_id=bankAccount.getAc_band_ac_id();
			bank_info = bankAccount.getBank_info();

			bankname.setText(bank_title);
			bankbranch.setText(bank_branch_name);
			bankaccountnum.setText(bank_account_code);
			bankshabanum.setText(bank_sheba);
			// The pattern has no grouping and uses a dot decimal with at most two places, e.g.
			// 1234.567 becomes "1234.57" and 1000.0 becomes "1000".
			DecimalFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			bankbalance.setText("" + formatter.format(bank_balance));
			bankcartnum.setText(bank_car_number);
			if (bank_info != null) {
				info.setText(bank_info);
			}


		}
		
	}

	public void bankSelect(View arg0){
		Intent intent = new Intent(EditBankAccount.this,BankSelectPage.class);
		intent.putExtra("Sendfrom", "Edit");
		//set bankAcc
		bankAccount.setBank_title(bankname.getText().toString());
		bankAccount.setBank_branch_name(bankbranch.getText().toString());
		bankAccount.setBank_account_code(bankaccountnum.getText().toString());
		bankAccount.setBank_sheba(bankshabanum.getText().toString());
		bankAccount.setBank_car_number(bankcartnum.getText().toString());
		bankAccount.setBank_info(info.getText().toString());
		intent.putExtra("bank object", bankAccount);
		startActivityForResult(intent,1000);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 1000){
			// putExtras merges Bankid, Bankname and the returned bank object into this activity's
			// intent. setIntent makes prepareData read the merged values.
			setIntent(getIntent().putExtras(data));
			// prepareData would overwrite the balance with the stored value, so the typed text is
			// saved and restored around it.
			String typedBalance = bankbalance.getText().toString();
			prepareData();
			bankbalance.setText(typedBalance);
		}
		
	}
	
	
	public void submitData(View v){

		boolean bankNameEFlag = bankname.getText().toString().matches("");
		boolean bankNameFlag = !bankNameEFlag;
		boolean bankBranchNameEFlag = bankbranch.getText().toString().matches("");
		boolean bankBranchNameFlag = !bankBranchNameEFlag;
		boolean bankAccountCodeEFlag = bankaccountnum.getText().toString().matches("");
		boolean bankAccountCodeFlag = !bankAccountCodeEFlag;

		boolean bankBalanceEFlag = bankbalance.getText().toString().matches("");
		// An empty balance field saves as 0.
		double bankbalance_double = 0;
		boolean error = false;
		if (!bankBalanceEFlag){
			try {
				// Separators added by the watcher are stripped before parsing, e.g. "1,234.5"
				// becomes 1234.5; a failed parse sets error.
				bankbalance_double = Double.parseDouble(bankbalance.getText().toString().replace(",",""));

			}catch (Exception e){
				error = true;
			}
		}

		if (!error && bankNameFlag && bankBranchNameFlag && bankAccountCodeFlag) {

			if (info.getText().toString() != null) {
				bank_info = info.getText().toString();
			}
			//update bank acc to database
			db.updateBankAcc(bankname.getText().toString(), bank_info, bankshabanum.getText().toString(),
				bankcartnum.getText().toString(), bankaccountnum.getText().toString(), bankbranch.getText().toString(),
				BAc_bank_id, bankbalance_double, bank_id, ac_bank_ac_id);
			Toast.makeText(getApplicationContext(), R.string.success_changed, Toast.LENGTH_SHORT).show();

			setResult(RESULT_OK);
			finish();

		} else {

			// Only the first failing check is reported, in the order name, branch, account number,
			// then balance.
			if (!bankNameFlag) {

				CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_bank_name));
				return;
			}else if (!bankBranchNameFlag) {

				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_branch_name));
				return;

			}else if (!bankAccountCodeFlag) {

				CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_account_number));
				return;

			} else {

				if (error){

					CustomDialog.makeErrorDialog(this,getString(R.string.parmis), getString(R.string.change_primary_balance));
					return;
				}
			}

		}

	}

	public void cancel(View v){

		// Simulates a back press; onKeyDown finishes the activity on the down event.
		KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		dispatchKeyEvent(event1);
		dispatchKeyEvent(event2);
		
	}

	public void moreInfo(View v){

		Intent intent = new Intent(EditBankAccount.this, GetInformationActivity.class);
		intent.putExtra("From", "AddBankAccounts");
		startActivity(intent);
	}

	public void goHome(View v){
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	finish();
	        break;
	    }
	    // Every key reports unhandled after the back key has finished the activity.
	    return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

}
