/*
 * Presents a form for creating a bank account, or editing one passed in as a serialized
 * BankAccount, and saves it through DBContext. onCreate binds the views, installs input formatting
 * for the balance and card number fields, then calls preparedata, which fills the form in edit
 * mode. bankSelect and onActivityResult let the user pick a bank, which sets BAc_bank_id and the
 * bank button's text. submitData validates the fields, then either updates the existing record or
 * inserts a new one after a duplicate check, and returns ids to the caller through setResult.
 * returnImageName maps a normalized bank name to the image name stored with the record.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.Validation;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.utility.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Fields hold the bound views and, in edit mode, the values copied from the incoming BankAccount
 * until submitData passes them back to DBContext.
 */
public class AddBankAccounts extends Activity {
	Button bankname;
	EditText bankbranch, bankaccountnum, bankcartnum, bankshabanum,
			bankbalance;
	com.milazo.parmismobile.components.ParmisEditText info;
	int position = -1;
	/**
	 * Stays -1 until preparedata copies the account id from the edited BankAccount, and submitData
	 * passes it to the update call. The insert branch declares its own local accId, so an insert
	 * leaves this field unchanged.
	 */
	int accId = -1;
	ImageButton homeBtn;
	Button submit, cancel;

	/**
	 * Takes a View so it can serve as a click handler; it finishes without calling setResult.
	 */
	public void goHome(View v) {
		this.finish();
	}

	public void moreInfo(View view) {
		// The caller's name goes to GetInformation under the From extra.
		Intent i = new Intent(AddBankAccounts.this, GetInformation.class);
		i.putExtra("From", "AddBankAccounts");
		startActivity(i);

	}

    // last accepted text of the card number field
    String lastCardText;
	/**
	 * keyDel is set to 1 by the card field's key listener when Delete is pressed, and reset to 0
	 * by the next text change, so a deletion never triggers the automatic dash.
	 */
	int keyDel, keyDel2;
	/**
	 * Id of the chosen bank. It comes from the selection page result, the Bankid extra or the
	 * edited object, and is passed to both insert and update.
	 */
	int BAc_bank_id;
	String bank_title;
	/**
	 * bank_id and ac_bank_ac_id are copied from the edited object and handed back unchanged to
	 * updateBankAccUsing_ac_id.
	 */
	int bank_id;
	String bank_account_code, bank_sheba, bank_car_number, bank_branch_name;
	int bank_isEnable;
	/**
	 * Read from the account row in the database rather than from the serialized object.
	 */
	double bank_balance;
	int ac_bank_ac_id;
	/**
	 * bank_info holds the note loaded in edit mode; bankInfo holds the note read from the info
	 * field at submit time.
	 */
	String bank_info, bankInfo;
	DBContext db;
	BankAccount bankAccount;
    String spareText;

	@Override
	protected void onStart() {
		super.onStart();
		// Reports screen start and stop to Google Analytics through EasyTracker; the activityStart
		// call here is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on the key-down event. The method returns false for Back as
		// for every other key, reporting the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches bankSelect, and only a result code of 1000 that carries a
		// Bankid extra changes the selected bank. The Bankid string must parse as an int, or
		// Integer.parseInt throws NumberFormatException.
		if (requestCode == 100) {
			if (resultCode == 1000) {
				if (data.getStringExtra("Bankid") != null) {
					BAc_bank_id = Integer.parseInt(data
							.getStringExtra("Bankid"));
					bankname.setText(data.getStringExtra("Bankname"));

				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView, so the layout is inflated after it is set.
		Localize locale = new Localize(this);
		locale.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.addnewbankacc);

		db = new DBContext(this);
		this.bankname = (Button) findViewById(R.id.BAc_bankname);
		this.bankbranch = (EditText) findViewById(R.id.BAc_branch);
		this.bankaccountnum = (EditText) findViewById(R.id.BAc_accountnum);
		this.bankcartnum = (EditText) findViewById(R.id.BAc_cartnum);
		this.bankshabanum = (EditText) findViewById(R.id.BAc_shebanum);
		this.bankbalance = (EditText) findViewById(R.id.BAc_balance);
        TextView txt_balance = (TextView)findViewById(R.id.txt_balance);
        // The currency symbol from Validation.symbolCurrency is appended to whatever text the
        // label already has.
        txt_balance.setText(txt_balance.getText().toString() + Validation.symbolCurrency());
		this.info = (com.milazo.parmismobile.components.ParmisEditText) findViewById(R.id.BAc_info);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.help);
		// The help button shows only for the PersianIR locale; INVISIBLE still keeps its space in
		// the layout.
		if (Localize.getLocale() != LocaleTypes.PersianIR) {
			btnHelp.setVisibility(View.INVISIBLE);
		}
		cancel = (Button) findViewById(R.id.add_newbank_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Simulates a full Back press, down then up, so cancelling takes the same path as
				// onKeyDown, which finishes on the down event.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_BACK));

			}
		});
		SharedPreferences sharedPref = getSharedPreferences("parmisPreference",
                Context.MODE_PRIVATE);
		// Digit grouping is on unless the showSeperator preference is stored as false; with it
		// off, the balance field keeps its layout-defined input and gets no watcher.
		boolean showSep = sharedPref.getBoolean("showSeperator",
				true);
		if (showSep) {
			// Restricts typed characters to digits, comma and dot, so the grouping commas written
			// by the watcher are valid field content.
			this.bankbalance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
			this.bankbalance.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // count differs from before only when an edit changed the text's length. The
                    // setText below re-enters this method with the whole text replaced, and the
                    // result is only rewritten again if that replacement changed the length. The
                    // cursor is then forced to the end, so an edit in the middle of the number
                    // moves it there.
                    if (count != before) {
                        String text = bankbalance.getText().toString();
                        String newText = Validation.addComma(text);
                        bankbalance.setText(newText);
                        bankbalance.setSelection(bankbalance.getText().length());
                    }
                }

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
			this.bankcartnum.setRawInputType(Configuration.KEYBOARD_12KEY);
            this.bankcartnum.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                            // card numbers are typed in dash-separated blocks of at most four digits
                                                            String[] first = bankcartnum.getText().
                                                                    toString().split("-");
                                                            // main stays true only while every dash-separated
                                                            // block has at most four characters. A
                                                            // five-character block rejects the edit by restoring
                                                            // lastCardText, which re-enters this watcher with an
                                                            // accepted value.
                                                            boolean main = true;
                                                            for (int i = 0; i < first.length; i++) {
                                                                if (first[i].length() > 4) {
                                                                    main = false;
                                                                }
                                                            }
                                                            if (main) {
                                                                // The key listener is installed again on every
                                                                // accepted change. It only flags Delete and returns
                                                                // false, so the key still edits the text.
                                                                bankcartnum.setOnKeyListener(new View.OnKeyListener() {
                                                                                                 @Override
                                                                                                 public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                                                                     if (keyCode == KeyEvent.KEYCODE_DEL) {
                                                                                                         keyDel = 1;
                                                                                                     }
                                                                                                     return false;
                                                                                                 }
                                                                                             }
                                                                );
                                                                // Example: typing the fourth digit gives "1234",
                                                                // length 4, where (4+1)%5 == 0 with one block, so
                                                                // "1234-" is written; "1234-5678" (length 9) gains a
                                                                // dash the same way. At "1234-5678-9012-3456" the
                                                                // length is 19 and 20%5 == 0, but the split has four
                                                                // blocks, so no dash follows. The setText re-enters
                                                                // this watcher, where length 5 fails the test, so
                                                                // only one dash is added.
                                                                if (keyDel == 0) {
                                                                    if (((bankcartnum.getText().length() + 1) % 5) == 0 && (bankcartnum.getText().toString().split("-").length <=3)) {
                                                                        bankcartnum.setText(bankcartnum.getText() + "-");
                                                                        bankcartnum.setSelection(bankcartnum.getText().length());
                                                                    }
                                                                    lastCardText = bankcartnum.getText().toString();

                                                                } else {
                                                                    // After a deletion the text is recorded with no dash
                                                                    // added, and the flag is cleared for the next
                                                                    // keystroke.
                                                                    lastCardText = bankcartnum.getText().toString();
                                                                    keyDel = 0;
                                                                }
                                                            } else {
                                                                bankcartnum.setText(lastCardText);
                                                            }
                                                        }

                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s) {
                                                        }
                                                    }

            );

		// preparedata runs after the watchers are installed, so the values it writes into the
		// balance and card fields pass through them.
		preparedata();
		Cacher.goHomeLong(this, R.id.addnewbank_homebtn);
	}

    /**
     * Groups the digits of str in threes from the right with commas, after dropping every
     * non-digit. loopCount is the number of commas: length/3, minus one when the length is an
     * exact multiple of three. Example: "1234567" has length 7 and loopCount 2; the loop prepends
     * ",567" then ",234", and the leading "1" gives "1,234,567". For "123456" loopCount is 1,
     * giving "123,456". For "12" or an empty string it is 0, and the digits come back unchanged.
     */
    public String updateEditTextFormat2(String str) {
        // first of all, remove all non-digit characters which currently exist
        str = str.toString().replaceAll("[^\\d]", "");
        int strLenght = str.length();
        String temp = "";
        int loopCount = strLenght / 3;
        Log.d("update edit text format 2 ", "loop count is " + loopCount);
        if (loopCount > 0) {
            loopCount -= strLenght % 3 == 0 ? 1 : 0;
        }
        Log.d("update edit text format 2 ", "loop count is " + loopCount);
        for (int i = 0; i < loopCount; i++) {
            Log.d("update edit text format 2 ", "start index is " + (strLenght - (i * 3 + 1)) + " end index is " + (strLenght - (i * 3)));
            temp = "," + str.substring(strLenght - (i * 3 + 3), strLenght - (i * 3)) + temp;
        }
        return str.substring(0, strLenght - loopCount * 3) + temp;
    }

	/**
	 * Fills the form from intent extras. Bankname with Bankid only preselects a bank, while a
	 * serializable "bank object" switches the form to edit mode; submitData checks the same extra
	 * to choose update over insert.
	 */
	public void preparedata() {
		if (getIntent().getStringExtra("Bankname") != null) {
			if (getIntent().getStringExtra("Bankid") != null) {
				BAc_bank_id = Integer.parseInt(getIntent().getStringExtra(
						"Bankid"));
				bankname.setText(getIntent().getStringExtra("Bankname"));
			}
		}
		if (getIntent().getSerializableExtra("bank object") != null) {
			BankAccount b = new BankAccount();
			b = (BankAccount) getIntent().getSerializableExtra("bank object");
            Log.d("from serializable intent",""+b.getBank_title());
			// When both Bankname and Bankid extras are present, they override the bank stored in
			// the object.
			if (getIntent().getStringExtra("Bankname") != null
					&& getIntent().getStringExtra("Bankid") != null) {
				BAc_bank_id = Integer.parseInt(getIntent().getStringExtra(
						"Bankid"));
				bank_title = getIntent().getStringExtra("Bankname");
			} else {
				BAc_bank_id = b.getBac_bank_id();
				bank_title = b.getBank_title();
			}

			accId = b.getBAc_ac_id();
			bank_id = b.getBank_id();
			bank_account_code = b.getBank_account_code();
			bank_sheba = b.getBank_sheba();
			bank_car_number = b.getBank_car_number();
			bank_branch_name = b.getBank_branch_name();
			bank_isEnable = b.getBank_isEnable();
			// The balance is read through db.getAccount using the object's account id, so the form
			// shows the stored balance.
			bank_balance = db.getAccount(b.getBAc_ac_id()).getBalance();
            Log.d(" bank balance is ",""+bank_balance);
            Log.d("accid",""+b.getBAc_ac_id());
			ac_bank_ac_id = b.getAc_band_ac_id();
			bank_info = b.getBank_info();
			this.bankname.setText(bank_title);
			this.bankbranch.setText(bank_branch_name);
			this.bankaccountnum.setText(bank_account_code);
			this.bankshabanum.setText(bank_sheba);
			// The balance is written with at most two decimals and a dot separator whatever the
			// device locale. For example, 1234.567 becomes "1234.57" and 1500.0 becomes "1500";
			// with grouping on, the balance watcher then reformats it.
			this.bankbalance.setText("" + new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(bank_balance));
			this.bankcartnum.setText(bank_car_number);
			if (bank_info != null) {
				this.info.setText(bank_info);
			}
			this.bankname.setText(bank_title);
			this.bankbranch.setText(b.getBank_branch_name());
			this.bankaccountnum.setText(b.getBank_account_code());
			this.bankcartnum.setText(b.getBank_car_number());
			this.bankshabanum.setText(b.getBank_sheba());
			SharedPreferences sharedPref = getSharedPreferences("parmisPreference",
                    Context.MODE_PRIVATE);
			// fiscalId defaults to 1 when unset. Because && binds tighter than ||, the balance is
			// locked when the stored fiscal year is not 1 and is the currently open one, or
			// whenever reviewMode is on.
			int fiscalId= sharedPref.getInt("fiscalId",1);
			FiscalYearsTableModule fiscalTable=new FiscalYearsTableModule(new FiscalYearsGateway(AddBankAccounts.this),AddBankAccounts.this);
			int openId=fiscalTable.returnOpenFiscalYearId();
			boolean setMode = sharedPref.getBoolean("reviewMode",
					false);
			if ((fiscalId!=1)&&(fiscalId==openId) || (setMode))
			{
				this.bankbalance.setEnabled(false);
				
			}
		}
	}

	public void BAc_Addinfo(View v) {

	}

	/**
	 * NO_HISTORY keeps the selection page off the back stack once it is left. Its result returns
	 * to onActivityResult under request code 100, and "Add" is passed as its Sendfrom extra.
	 */
	public void bankSelect(View v) {
		Intent x = new Intent(this, BankSelectPage.class);
		x.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		x.putExtra("Sendfrom", "Add");
		startActivityForResult(x, 100);

	}

	public void submitData(View vw) {

		boolean cuchecker = true, banknamechecker = true, bankbranchchecker = true, bankaccnumchecker = true;
		// The button still showing the banks_list placeholder text means no bank has been chosen.
		if (this.bankname.getText().toString()
				.equals(getString(R.string.banks_list)))
		{
			banknamechecker = false;
		}
		if (this.bankbranch.getText().toString().equals(""))
		{
			bankbranchchecker = false;
		}
		if (this.bankaccountnum.getText().toString().equals(""))
		{
			bankaccnumchecker = false;
		}
		// An empty balance counts as 0. Otherwise the grouping commas are stripped before parsing,
		// so "1,250.75" becomes 1250.75. A parse failure only clears cuchecker, so it is reported
		// after the other checks.
		double tbalAc = 0;
		if (this.bankbalance.getText().toString().equals(""))
		{
			tbalAc = 0;

		} else {
			try {
				tbalAc = Double.parseDouble((this.bankbalance.getText()
						.toString().replace(",", "")));
			} catch (Exception e) {
				cuchecker = false;
			}
		}
		// Errors are reported one at a time in the order name, branch, account number, balance, so
		// only the first failing check shows a dialog.
		if (cuchecker == true && banknamechecker == true
				&& bankbranchchecker == true && bankaccnumchecker == true) {
			// The title is the bank name followed directly by the account number with no
			// separator. It keys both the duplicate check and the dialog-mode lookup.
			String title = bankname.getText().toString()
					+ this.bankaccountnum.getText().toString();
			// Edit mode updates the record by its account id without a duplicate check. It then
			// returns the caller's own position and accId extras, with accId widened to long and
			// -1 when absent.
			if (getIntent().getSerializableExtra("bank object") != null) {
				
				if (this.info.getText().toString() != null) {
					this.bankInfo = this.info.getText().toString();
				}
				String img=AddBankAccounts.returnImageName(bankname.getText().toString());
				db.updateBankAccUsing_ac_id(this.bankname.getText()
						.toString(), this.bankInfo,
						this.bankshabanum.getText().toString(),
						this.bankcartnum.getText().toString(),
						this.bankaccountnum.getText().toString(),
						this.bankbranch.getText().toString(), BAc_bank_id,
						tbalAc, bank_id, ac_bank_ac_id, accId,
                        img);

				Toast.makeText(getApplicationContext(),
						R.string.success_changed, Toast.LENGTH_SHORT).show();
				
				Intent i1 = new Intent();
				i1.putExtra("position", getIntent().getIntExtra("position", -1));
				i1.putExtra("accId", (long) getIntent().getIntExtra("accId", -1));
				setResult(RESULT_OK, i1);
				finish();
			} else if (!db.isDuplicateBankAccount(title)) {
				this.bankInfo = this.info.getText().toString();
				if (this.bankInfo == null) {
					this.bankInfo = " ";
				}

				// The image name is derived before inserting, and the insert's returned id goes
				// into a local accId that shadows the field.
				String img=AddBankAccounts.returnImageName(bankname.getText().toString());
				// inserting
				long accId = db.insertBank_bankaccount(this.bankInfo,
						this.bankshabanum.getText().toString(),
						this.bankcartnum.getText().toString(),
						this.bankaccountnum.getText().toString(),
						this.bankbranch.getText().toString(), BAc_bank_id,
						tbalAc, this.bankname.getText().toString(),
                        img);

				Toast.makeText(getApplicationContext(),
						R.string.added_bank_account, Toast.LENGTH_SHORT).show();
				// In dialog mode the caller receives the account id looked up by title, plus the
				// title. Otherwise it receives its own position, if it sent one, and the inserted
				// id.
				if (getIntent().getStringExtra("dialogMode") != null) {
					Intent i = new Intent();
					i.putExtra("bankAc_id",
							db.accountTableBankId(title));
					i.putExtra("bankTitle", title);
					setResult(RESULT_OK, i);
					finish();
				} else {
					Intent i = new Intent();
					if (getIntent().hasExtra("position")) {
						i.putExtra("position", getIntent().getIntExtra(
								"position", -1));
					}
					i.putExtra("accId", accId);
					setResult(RESULT_OK, i);
					finish();
				}
			} else {
				CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.duplicate_bank_name));
			}
		} else if (!banknamechecker) {
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_bank_name));
		} else if (!bankbranchchecker) {
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_branch_name));
		} else if (!bankaccnumchecker) {
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_account_number));
		} else if (!cuchecker) {
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.change_primary_balance));
		}
	}
	
	/**
	 * Performs the same synthetic Back press as the Cancel button's listener, in a form usable as
	 * a click handler.
	 */
	public void cancel(View v)
	{
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));
	}
    /**
     * Maps a bank name to the image name stored with the account. The argument and every literal
     * all pass through utility.replaceArabicLetters, so names written with differing character
     * forms still compare equal. The chain is tested in order and the first match wins; a name
     * that matches none yields "3user_bank".
     */
    public static String returnImageName(String bankName)
    {   String REP_Maskan_UTF_8=utility.replaceArabicLetters("\u0645\u0633\u06a9\u0646");
        String REP_Day_UTF_8=utility.replaceArabicLetters("\u062f\u06cc");
        String REP_Melli_UTF_8=utility.replaceArabicLetters("\u0645\u0644\u06cc");
        String REP_Mellat_UTF_8=utility.replaceArabicLetters("\u0645\u0644\u062a");
        String REP_Pasargad_UTF_8=utility.replaceArabicLetters("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f");
        String REP_Parsian_UTF_8=utility.replaceArabicLetters("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646");
        String REP_Shaher_UTF_8=utility.replaceArabicLetters("\u0634\u0647\u0631");
        String REP_Ayande_UTF_8=utility.replaceArabicLetters("\u0622\u06cc\u0646\u062f\u0647");
        String REP_Saman_UTF_8=utility.replaceArabicLetters("\u0633\u0627\u0645\u0627\u0646");
        String REP_Tejarat_UTF_8=utility.replaceArabicLetters("\u062a\u062c\u0627\u0631\u062a");
        String REP_Saderat_UTF_8=utility.replaceArabicLetters("\u0635\u0627\u062f\u0631\u0627\u062a");
        String REP_Sepah_UTF_8=utility.replaceArabicLetters("\u0633\u067e\u0647");
        String REP_Eghtesadnovin_UTF_8=utility.replaceArabicLetters("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646");
        String REP_Ansar_UTF_8=utility.replaceArabicLetters("\u0627\u0646\u0635\u0627\u0631");
        String REP_Sina_UTF_8=utility.replaceArabicLetters("\u0633\u06cc\u0646\u0627");
        String REP_Keshavarzi_UTF_8=utility.replaceArabicLetters("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc");
        String REP_Mehr_UTF_8=utility.replaceArabicLetters("\u0645\u0647\u0631");
        String REP_Postbank_UTF_8=utility.replaceArabicLetters("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9");
        String REP_Sanatomadan_UTF_8=utility.replaceArabicLetters("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646");
        String REP_Tosetaavan_UTF_8=utility.replaceArabicLetters("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646");
        String REP_Karafarin_UTF_8=utility.replaceArabicLetters("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646");
        String REP_Sarmaye_UTF_8=utility.replaceArabicLetters("\u0633\u0631\u0645\u0627\u064a\u0647");
        String REP_refah_UTF_8=utility.replaceArabicLetters("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646");
        String REP_hekmatiaranean_UTF_8=utility.replaceArabicLetters("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646");
        String REP_irnzamin_UTF_8=utility.replaceArabicLetters("\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646");
        String REP_gardeshgari_UTF_8 = utility.replaceArabicLetters("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc");
        String REP_ghavamin_UTF_8 = utility.replaceArabicLetters("\u0642\u0648\u0627\u0645\u064a\u0646");
        String REP_khavarmiane_UTF_8 = utility.replaceArabicLetters("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647");
        String REP_resalat_UTF_8 = utility.replaceArabicLetters("\u0631\u0633\u0627\u0644\u062a");
        String REP_mehreghtesad_UTF_8 = utility.replaceArabicLetters("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f");
        String REP_kosar_UTF_8 = utility.replaceArabicLetters("\u06a9\u0648\u062b\u0631");
        String REP_hojaj_UTF_8 = utility.replaceArabicLetters("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c");
        String REP_samen_UTF_8 = utility.replaceArabicLetters("\u062b\u0627\u0645\u0646");
        String REP_noor_UTF_8 = utility.replaceArabicLetters("\u0646\u0648\u0631");
        String REP_askarie_UTF_8 = utility.replaceArabicLetters("\u0639\u0633\u06a9\u0631\u06cc\u0647");
        String REP_tosee_UTF_8 = utility.replaceArabicLetters("\u062a\u0648\u0633\u0639\u0647");
        String img="";
        // The input is normalized the same way as the literals before any comparison.
        bankName=utility.replaceArabicLetters(bankName);
        // Every test is an exact match except one, which also accepts any name that contains its
        // unnormalized literal. Since the chain stops at the first hit, that containment test also
        // wins over every entry below it.
        if (bankName.equals(REP_Maskan_UTF_8))
        img="3maskan";
        else if (bankName.equals(REP_Day_UTF_8))
        img="3dey";
        else if (bankName.equals(REP_Melli_UTF_8))
        img="3melli";
        else if (bankName.equals(REP_Mellat_UTF_8))
        img="3mellat";
        else if (bankName.equals(REP_Pasargad_UTF_8))
        img="3pasargad";
        else if (bankName.equals(REP_Parsian_UTF_8))
        img="3parsian";
        else if (bankName.equals(REP_Shaher_UTF_8))
        img="3shahr";
        else if (bankName.equals(REP_Ayande_UTF_8))
        img="3ayande";
        else if (bankName.equals(REP_Saman_UTF_8))
        img="3saman";
        else if (bankName.equals(REP_Tejarat_UTF_8))
        img="3tejarat";
        else if (bankName.equals(REP_Saderat_UTF_8))
        img="3saderat";
        else if (bankName.equals(REP_Sepah_UTF_8))
        img="3sepah";
        else if (bankName.equals(REP_Eghtesadnovin_UTF_8))
        img="3eghtesadnovin";
        else if (bankName.equals(REP_Ansar_UTF_8))
        img="3ansar";
        else if (bankName.equals(REP_Sina_UTF_8))
        img="3sina";
        else if (bankName.equals(REP_Keshavarzi_UTF_8))
        img="3keshavarzi";
        else if (bankName.equals(REP_Mehr_UTF_8))
        img="3mehr";
        else if (bankName.equals(REP_Postbank_UTF_8))
        img="3postbank";
        else if (bankName.equals(REP_Sanatomadan_UTF_8))
        img="3sanatomadan";
        else if (bankName.equals(REP_Tosetaavan_UTF_8))
        img="3tosetaavan";
        else if (bankName.equals(REP_Karafarin_UTF_8))
        img="3karafarin";
        else if (bankName.equals(REP_Sarmaye_UTF_8))
        img="3sarmaye";
        else if (bankName.equals(REP_refah_UTF_8))
        img="3refah";
        else if (bankName.equals(REP_hekmatiaranean_UTF_8))
        img="3hekmatiranean";
        else if (bankName.equals(REP_irnzamin_UTF_8))
        img="3iranzamin";
        else if(bankName.equals(REP_gardeshgari_UTF_8))
        img = "3gardeshgari";
        else if (bankName.equals(REP_ghavamin_UTF_8))
                img = "3ghavamin";
        else if (bankName.equals(REP_khavarmiane_UTF_8))
                img = "3khavarmiane";
        else if (bankName.equals(REP_resalat_UTF_8) || bankName.contains("\u0631\u0633\u0627\u0644\u062a"))
            img = "3resalat";
        else if (bankName.equals(REP_mehreghtesad_UTF_8))
            img = "3mehreghtesad";
        else if (bankName.equals(REP_kosar_UTF_8))
            img = "3kosar";
        else if (bankName.equals(REP_hojaj_UTF_8))
            img = "3hojaj";
        else if (bankName.equals(REP_samen_UTF_8))
            img = "3samen";
        else if (bankName.equals(REP_noor_UTF_8))
            img = "3noor";
        else if (bankName.equals(REP_askarie_UTF_8))
                img = "3askarie";
        else if (bankName.equals(REP_tosee_UTF_8))
            img = "3tosee";

        else
        img="3user_bank";

        return img;
        
    }
}
