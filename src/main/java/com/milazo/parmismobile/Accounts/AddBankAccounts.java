/*
 * Screen for creating a new bank account or editing one passed in the launching intent as a
 * serialized BankAccount under "bank object". onCreate binds the views, installs formatters for
 * the balance and card fields, then prefills the form from the intent. The bank is chosen through
 * a picker activity whose result updates BAc_bank_id and the bank button caption. submitData
 * validates the form, then either updates the existing record or inserts a new one after a
 * duplicate check through DBContext, and returns the affected id to the caller with setResult.
 * returnImageName maps a bank title to the image name stored with the record.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.Cacher;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddBankAccounts extends Activity
{
    /**
     * Created in onCreate before prepareData, which needs it to read the stored balance of an
     * edited account.
     */
    DBContext db;
    private EditText txtBranch, txtAccountNum, txtCardNum, txtShabaNum, txtBalance, txtInfo;
    /**
     * Id of the selected bank, taken from the intent extras, the picker result or the edited
     * record, and passed to both insert and update.
     */
    int BAc_bank_id;
    Button btnBankName, btnCancel;
    /**
     * accId stays -1 unless an existing record is edited; bank_id and ac_bank_ac_id are copied
     * from that record and sent back unchanged to the update call.
     */
    int accId = -1, bank_id, bank_isEnable, ac_bank_ac_id;
    String  bank_title, bank_account_code, bank_sheba, bank_car_number, bank_branch_name, bank_info = null, bankInfo;
    double bank_balance;
    /**
     * Set to 1 by the card field's key listener when delete is pressed, so the next card text
     * change skips automatic dash insertion and then resets it to 0.
     */
    int keyDel;
    /**
     * Last card number text whose groups were all at most four characters; restored when an edit
     * produces a longer group.
     */
    String tempCardNum;

    /**
     * Both the input title and each candidate pass through utility.replaceArabicLetters before
     * comparison, so titles differing only in those letter forms still match; an unmatched title
     * keeps the generic default name.
     */
    public static String returnImageName(String bankName) {

        bankName = utility.replaceArabicLetters(bankName);

        String image_bank = "3user_bank";

        // Every branch uses exact equality except one entry that also accepts any title containing
        // its name; branches are tested in order and the first match wins.
        if (bankName.equals(utility.replaceArabicLetters("مسکن"))) {image_bank = "3maskan";}
        else if (bankName.equals(utility.replaceArabicLetters("دی"))) {image_bank = "3dey";}
        else if (bankName.equals(utility.replaceArabicLetters("ملی"))) {image_bank = "3melli";}
        else if (bankName.equals(utility.replaceArabicLetters("ملت"))) {image_bank = "3mellat";}
        else if (bankName.equals(utility.replaceArabicLetters("پاسارگاد"))) {image_bank = "3pasargad";}
        else if (bankName.equals(utility.replaceArabicLetters("پارسیان"))) {image_bank = "3parsian";}
        else if (bankName.equals(utility.replaceArabicLetters("شهر"))) {image_bank = "3shahr";}
        else if (bankName.equals(utility.replaceArabicLetters("آینده"))) {image_bank = "3ayande";}
        else if (bankName.equals(utility.replaceArabicLetters("سامان"))) {image_bank = "3saman";}
        else if (bankName.equals(utility.replaceArabicLetters("تجارت"))) {image_bank = "3tejarat";}
        else if (bankName.equals(utility.replaceArabicLetters("صادرات"))) {image_bank = "3saderat";}
        else if (bankName.equals(utility.replaceArabicLetters("سپه"))) {image_bank = "3sepah";}
        else if (bankName.equals(utility.replaceArabicLetters("اقتصاد نوین"))) {image_bank = "3eghtesadnovin";}
        else if (bankName.equals(utility.replaceArabicLetters("انصار"))) {image_bank = "3ansar";}
        else if (bankName.equals(utility.replaceArabicLetters("سینا"))) {image_bank = "3sina";}
        else if (bankName.equals(utility.replaceArabicLetters("کشاورزی"))) {image_bank = "3keshavarzi";}
        else if (bankName.equals(utility.replaceArabicLetters("مهر"))) {image_bank = "3mehr";}
        else if (bankName.equals(utility.replaceArabicLetters("پست بانک"))) {image_bank = "3postbank";}
        else if (bankName.equals(utility.replaceArabicLetters("صنعت و معدن"))) {image_bank = "3sanatomadan";}
        else if (bankName.equals(utility.replaceArabicLetters("توسعه تعاون"))) {image_bank = "3tosetaavan";}
        else if (bankName.equals(utility.replaceArabicLetters("کارافرين"))) {image_bank = "3karafarin";}
        else if (bankName.equals(utility.replaceArabicLetters("سرمايه"))) {image_bank = "3sarmaye";}
        else if (bankName.equals(utility.replaceArabicLetters("رفاه کارگران"))) {image_bank = "3refah";}
        else if (bankName.equals(utility.replaceArabicLetters("حکمت ايرانيان"))) {image_bank = "3hekmatiranean";}
        else if (bankName.equals(utility.replaceArabicLetters("ايران زمين"))) {image_bank = "3iranzamin";}
        else if (bankName.equals(utility.replaceArabicLetters("گردشگری"))) {image_bank = "3gardeshgari";}
        else if (bankName.equals(utility.replaceArabicLetters("قوامين"))) {image_bank = "3ghavamin";}
        else if (bankName.equals(utility.replaceArabicLetters("خاورميانه"))) {image_bank = "3khavarmiane";}
        else if (bankName.equals(utility.replaceArabicLetters("رسالت")) || bankName.contains("رسالت")) {image_bank = "3resalat";}
        else if (bankName.equals(utility.replaceArabicLetters("مهر اقتصاد"))) {image_bank = "3mehreghtesad";}
        else if (bankName.equals(utility.replaceArabicLetters("کوثر"))) {image_bank = "3kosar";}
        else if (bankName.equals(utility.replaceArabicLetters("ثامن الحجج"))) {image_bank = "3hojaj";}
        else if (bankName.equals(utility.replaceArabicLetters("ثامن"))) {image_bank = "3samen";}
        else if (bankName.equals(utility.replaceArabicLetters("نور"))) {image_bank = "3noor";}
        else if (bankName.equals(utility.replaceArabicLetters("x"))) {image_bank = "3askarie";}
        else if (bankName.equals(utility.replaceArabicLetters("توسعه"))) {image_bank = "3tosee";}

        // Stored with the record by both the insert and update calls in submitData.
        return image_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout and the strings read
        // later use it.
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addnewbankacc);
        // Must run before textAmountChanged and prepareData, which both use the EditText fields
        // bound here.
        loadLayoutItems();
        db = new DBContext(this);
        textAmountChanged();
        // Runs after the balance watcher is installed, so the balance text set here also passes
        // through that watcher.
        prepareData();
        Cacher.goHomeLong(this, R.id.addnewbank_homebtn);
    }

    /**
     * Binds the form views, appends the currency symbol to the balance header, and hides the help
     * button outside the Persian locale.
     */
    private void loadLayoutItems()
    {
        txtBranch = (EditText) findViewById(R.id.BAc_branch);
        txtAccountNum = (EditText) findViewById(R.id.BAc_accountnum);
        txtCardNum = (EditText) findViewById(R.id.BAc_cartnum);
        txtShabaNum = (EditText) findViewById(R.id.BAc_shebanum);
        txtBalance = (EditText) findViewById(R.id.BAc_balance);
        txtInfo = (EditText) findViewById(R.id.BAc_info);
        TextView txtBalanceHeader = (TextView) findViewById(R.id.txt_balance);
        txtBalanceHeader.setText(txtBalanceHeader.getText().toString() + Validation.symbolCurrency());
        btnBankName = (Button) findViewById(R.id.BAc_bankname);

        ImageButton help = (ImageButton) findViewById(R.id.help);
        if (Localize.getLocale() != LocaleTypes.PersianIR) {
            // INVISIBLE keeps the button's space in the layout, so the other views do not shift.
            help.setVisibility(View.INVISIBLE);
        }

        btnCancel = (Button)findViewById(R.id.add_newbank_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A synthetic back press as a down/up pair reaches onKeyDown, which finishes the
                // activity.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });

    }

    /**
     * Handles two intent modes: a bank preselected through "Bankname"/"Bankid" extras, and editing
     * an existing account supplied as "bank object".
     */
    private void prepareData()
    {
        if (this.getIntent().getStringExtra("Bankname") != null && this.getIntent().getStringExtra("Bankid") != null)
        {
            // Bankid arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            BAc_bank_id = Integer.parseInt(this.getIntent().getStringExtra("Bankid"));
            btnBankName.setText(this.getIntent().getStringExtra("Bankname"));
        }
        if (this.getIntent().getSerializableExtra("bank object") != null)
        {
            BankAccount bankAccount = (BankAccount) this.getIntent().getSerializableExtra("bank object");
            // Bank extras in the intent override the bank stored in the edited record.
            if (this.getIntent().getStringExtra("Bankname") != null && this.getIntent().getStringExtra("Bankid") != null)
            {
                BAc_bank_id = Integer.parseInt(this.getIntent().getStringExtra("Bankid"));
                bank_title = this.getIntent().getStringExtra("Bankname");
            }
            else {
                BAc_bank_id = bankAccount.getBac_bank_id();
                bank_title = bankAccount.getBank_title();
            }
            accId = bankAccount.getBAc_ac_id();
            bank_id = bankAccount.getBank_id();
            bank_account_code = bankAccount.getBank_account_code();
            bank_sheba = bankAccount.getBank_sheba();
            bank_car_number = bankAccount.getBank_car_number();
            bank_branch_name = bankAccount.getBank_branch_name();
            bank_isEnable = bankAccount.getBank_isEnable();
            // The balance is read from the account table rather than the serialized object, so the
            // field shows the currently stored value.
            bank_balance = db.getAccount(bankAccount.getBAc_ac_id()).getBalance();

            ac_bank_ac_id = bankAccount.getAc_band_ac_id();
            bank_info = bankAccount.getBank_info();

            btnBankName.setText(bank_title);
            txtBranch.setText(bank_branch_name);
            String acNum = bank_account_code;
            txtAccountNum.setText(acNum);
            String sheba = bank_sheba;
            txtShabaNum.setText(sheba);
            // Formats with at most two decimals and US symbols, so 1234.567 becomes "1234.57" and
            // 1234.5 stays "1234.5", with no grouping in the formatted string itself.
            txtBalance.setText(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(bank_balance) + "");
            txtCardNum.setText(bank_car_number);


            if (bank_info != null)
            {
                txtInfo.setText(bank_info);
            }

            btnBankName.setText(bank_title);
            txtBranch.setText(bankAccount.getBank_branch_name());
            txtAccountNum.setText(bankAccount.getBank_account_code());
            txtCardNum.setText(bankAccount.getBank_car_number());
            txtShabaNum.setText(bankAccount.getBank_sheba());

            SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
            // With no stored value the default 1 never matches the lock condition below, so only
            // review mode can lock the field.
            int fiscalId = prefs.getInt("fiscalId", 1);
            FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(this);
            FiscalYearsTableModule fiscalYearsTableModule = new FiscalYearsTableModule(fiscalYearsGateway, this);
            int openFiscalYearId = fiscalYearsTableModule.returnOpenFiscalYearId();
            boolean reviewMode = prefs.getBoolean("reviewMode", false);
            // The balance becomes read-only when the stored fiscal year is not 1 and equals the
            // open fiscal year, or when review mode is on.
            if ((fiscalId != 1 && fiscalId == openFiscalYearId) || reviewMode){
                txtBalance.setEnabled(false);
            }
        }
    }

    /**
     * Opens the bank picker with request code 100; FLAG_ACTIVITY_NO_HISTORY keeps the picker out
     * of the back stack once it is left.
     */
    public void bankSelect(View v)
    {
        Intent bankselect = new Intent(AddBankAccounts.this, BankSelectPage.class);
        bankselect.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        bankselect.putExtra("Sendfrom", "Add");
        startActivityForResult(bankselect, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 1000 for request 100 changes the selection; any other result leaves the
        // chosen bank as it was.
        if (requestCode == 100 && resultCode == 1000)
        {
            if (data.getStringExtra("Bankid") != null)
            {
                BAc_bank_id = Integer.parseInt(data.getStringExtra("Bankid"));
                btnBankName.setText(data.getStringExtra("Bankname"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates the form, then updates or inserts the account and finishes with RESULT_OK, or
     * shows an error dialog and stays open.
     */
    public void submitData(View v)
    {
        // The bank counts as chosen only when the button caption differs from the banks_list
        // placeholder text.
        boolean bankName = !btnBankName.getText().toString().equals(getString(R.string.banks_list));
        boolean branchName = !txtBranch.getText().toString().equals("");
        boolean accNum = !txtAccountNum.getText().toString().equals("");
        boolean validBalance = true;
        double balance = 0;
        try {
            if (txtBalance.getText().toString().equals("")){
                balance = 0;
            }else{
                // Grouping commas are removed before parsing, so "1,250.5" gives 1250.5; an empty
                // field gives 0, and text that cannot be parsed marks the balance invalid.
                balance = Double.parseDouble(txtBalance.getText().toString().replace(",", ""));
            }

        }catch (Exception e){
            validBalance = false;
        }

        if (validBalance && bankName && branchName && accNum){
            // Composed as title, branch and account number joined by spaces; for example "Bank",
            // "Central" and "1234" give "Bank Central 1234". It is used for the duplicate check
            // and is returned as bankTitle.
            String bank_name = btnBankName.getText().toString() + " " + txtBranch.getText().toString() + " " + txtAccountNum.getText().toString();
            // Edit path: updates the record by its ids with no duplicate check, then returns the
            // launching intent's position and accId, with accId widened to long.
            if (this.getIntent().getSerializableExtra("bank object") != null){
                if (txtInfo.getText().toString() != null)
                {
                    bankInfo = txtInfo.getText().toString();
                }
                String imageName = returnImageName(btnBankName.getText().toString());
                db.updateBankAccUsing_ac_id(btnBankName.getText().toString(), bankInfo, txtShabaNum.getText().toString(), txtCardNum.getText().toString(), txtAccountNum.getText().toString(), txtBranch.getText().toString(), BAc_bank_id, balance, bank_id, ac_bank_ac_id, accId, imageName);
                Toast.makeText(getApplicationContext(), R.string.success_changed, Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                data.putExtra("position", this.getIntent().getIntExtra("position", -1));
                data.putExtra("accId", (long) this.getIntent().getIntExtra("accId", -1));
                setResult(RESULT_OK, data);
                finish();
            }else {
                // Insert path: a duplicate composed name shows an error dialog and leaves the form
                // open for correction.
                if (!db.isDuplicateBankAccount(bank_name)){
                    bankInfo = txtInfo.getText().toString();
                    if (bankInfo == null)
                    {
                        bankInfo = " ";
                    }
                    String imageName = returnImageName(btnBankName.getText().toString());
                    long BAc_id = db.insertBank_bankaccount(bankInfo, txtShabaNum.getText().toString(), txtCardNum.getText().toString(), txtAccountNum.getText().toString(), txtBranch.getText().toString(), BAc_bank_id, balance, btnBankName.getText().toString(), imageName);
                    Toast.makeText(getApplicationContext(), R.string.added_bank_account, Toast.LENGTH_SHORT).show();
                    // In dialog mode the caller gets the account id looked up by the composed
                    // name, plus that name; otherwise it gets the inserted id and the position if
                    // one was supplied.
                    if (this.getIntent().getStringExtra("dialogMode") != null){
                        Intent data = new Intent();
                        data.putExtra("bankAc_id", db.accountTableBankId(bank_name));
                        data.putExtra("bankTitle", bank_name);
                        setResult(RESULT_OK, data);
                        finish();

                    } else {
                        Intent data = new Intent();
                        if(this.getIntent().hasExtra("position")) {
                            data.putExtra("position", this.getIntent().getIntExtra("position", -1));
                        }
                        data.putExtra("accId", BAc_id);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }else {
                    CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.duplicate_bank_name));
                }
            }

        } else {
            // Only the first failed check is reported, in the order bank, branch, account number,
            // balance.
            if (!bankName) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_bank_name));
            } else if (!branchName) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_branch_name));
            } else if (!accNum) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_account_number));
            } else if (!validBalance) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.change_primary_balance));
            }
        }

    }

    /**
     * Performs the same synthetic back press as the cancel button listener, ending in onKeyDown's
     * finish.
     */
    public void cancel(View v)
    {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Installs the input formatting for the balance field (only when the showSeperator preference
     * is true, which is the default) and, unconditionally, for the card number field.
     */
    private void textAmountChanged()
    {
        SharedPreferences prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE);
        Boolean showSeperator = prefs.getBoolean("showSeperator", true);
        if (showSeperator){
            // Restricts balance input to digits, comma and dot, which the comma stripping in
            // submitData relies on.
            txtBalance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            txtBalance.addTextChangedListener(new TextWatcher()
            {

                @Override
                public void afterTextChanged(Editable s)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Reformats only when the edit inserted a different number of characters than
                    // it replaced; the text is rebuilt by Validation.addComma and the cursor is
                    // moved to the end because setText resets the selection.
                    if (count != before)
                    {
                        String text = Validation.addComma(txtBalance.getText().toString());
                        txtBalance.setText(text);
                        txtBalance.setSelection(txtBalance.getText().length());
                    }
                }
            });
        }

        // Raw phone input type shows a numeric keypad that can still enter the dash separators.
        txtCardNum.setRawInputType(InputType.TYPE_CLASS_PHONE);
        // Splits the card number into dash-separated groups of four digits
        txtCardNum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // If any dash-separated group grows beyond four characters, the edit is rejected
                // and the text reverts to tempCardNum.
                String[] groups = txtCardNum.getText().toString().split("-");
                boolean lengthOfGroup = true;
                for(int i=0; i<groups.length; i++){
                    if (groups[i].length() > 4){
                        lengthOfGroup = false;
                    }
                }
                if (lengthOfGroup){
                    // The listener is reinstalled on every accepted change; it only records a
                    // delete key and returns false, so the key is still processed normally.
                    txtCardNum.setOnKeyListener(new View.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event)
                        {
                            if (keyCode == KeyEvent.KEYCODE_DEL)
                            {
                                keyDel = 1;
                            }
                            return false;
                        }
                    });
                    if (keyDel == 0)
                    {
                        // A dash is appended when length + 1 is a multiple of 5 and there are at
                        // most three groups: "1234" (length 4) becomes "1234-", "1234-5678-9012"
                        // (length 14) gets a dash, but "1234-5678-9012-3456" (length 19, four
                        // groups) does not.
                        if (((txtCardNum.getText().length() + 1) % 5) == 0 && txtCardNum.getText().toString().split("-").length <= 3)
                        {
                            txtCardNum.setText(txtCardNum.getText() + "-");
                            txtCardNum.setSelection(txtCardNum.getText().length());
                        }
                        tempCardNum = txtCardNum.getText().toString();
                    }
                    else
                    {
                        // After a delete the text is accepted as it is without adding a dash, and
                        // the flag is cleared for the next keystroke.
                        tempCardNum = txtCardNum.getText().toString();
                        keyDel = 0;
                    }
                } else {
                    txtCardNum.setText(tempCardNum);
                }
            }
        });
    }

    /**
     * Finishes only this activity, with no result set.
     */
    public void goHome(View view)
    {
        finish();
    }

    public void moreInfo(View v)
    {
        Intent more = new Intent(AddBankAccounts.this, GetInformationActivity.class);
        more.putExtra("From", "AddBankAccounts");
        startActivity(more);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity without setting a result; the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
