/*
 * Edits an existing bank account. A serialized BankAccount arrives under the "bank object" extra.
 * loadBankAccount copies its fields into members and the form, and the Bankname and Bankid extras
 * override the bank when both are present. bankSelect writes the form back into the object and
 * opens the bank picker with request 1000. A result whose code is 1000 is merged into this
 * activity's intent and the form is reloaded, keeping the typed balance. submitData validates,
 * parses the balance and calls updateBankAcc with the ids kept from loading.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;
import theme.ThemeUtils;

import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditBankAccountActivity extends BaseActivity {
    /**
     * Watcher mode for the balance field. The card field uses mode 1.
     */
    public static final int defaultType = 0;
    public int pendingCount = 0;
    public MyDatabaseHelper dbHelper;
    /**
     * Row id taken from the loaded object. It tells updateBankAcc which account to change.
     */
    public int bankId;
    public String accountCode;
    public String shebaNumber;
    public String cardNumber;
    public String branchName;
    public double balance;
    /**
     * Id of the chosen bank, from the Bankid extra or from the object.
     */
    public int bankTypeId;
    /**
     * Taken from the loaded object and passed unchanged to updateBankAcc.
     */
    public int acBandId;
    public String bankInfo, draftTitle;
    public BankAccount bankAccount;
    public EditText branchEdit, accountEdit, shebaEdit, cardEdit, balanceEdit, infoEdit;
    public Button bankNameButton;
    public String bankTitle;

    public void bankSelect(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        Intent i = new Intent(this, BankSelectPageActivity.class);
        i.putExtra("Sendfrom", "Edit");
        // The current form is copied into the object so the picker receives the user's edits. The
        // balance is not copied, which is why onActivityResult restores it by hand.
        bankAccount.setBank_title(bankNameButton.getText().toString());
        bankAccount.setBank_branch_name(branchEdit.getText().toString());
        bankAccount.setBank_account_code(accountEdit.getText().toString());
        bankAccount.setBank_sheba(shebaEdit.getText().toString());
        bankAccount.setBank_car_number(cardEdit.getText().toString());
        bankAccount.setBank_info(infoEdit.getText().toString());
        i.putExtra("bank object", bankAccount);
        startActivityForResult(i, 1000);
    }

    /**
     * Sends a synthetic back press, down then up, which onKeyDown turns into finish.
     */
    public void cancel(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        KeyEvent kd = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent ku = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(kd);
        dispatchKeyEvent(ku);
    }

    public void goHome(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        finish();
    }

    public void moreInfo(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "AddBankAccounts");
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        new AppHelper(4, this).restoreLocaleSettings();

        super.onActivityResult(requestCode, resultCode, data);
        // The bank picker signals its choice through result code 1000; the request code is not
        // checked.
        if (resultCode == 1000) {
            String balanceText = balanceEdit.getText().toString();
            // The result's extras are merged into this intent, so loadBankAccount reads them as if
            // they came at launch. The balance text is saved first because loadBankAccount
            // rewrites the field from the object.
            setIntent(getIntent().putExtras(data));
            loadBankAccount();
            balanceEdit.setText(balanceText);
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addnewbankacc);
        ImageButton homeBtn = findViewById(R.id.addnewbank_homebtn);
        homeBtn.setOnClickListener(new BackClickListener(0, this, homeBtn));
        bankNameButton = findViewById(R.id.BAc_bankname);
        dbHelper = new MyDatabaseHelper(EditBankAccountActivity.this);
        branchEdit = findViewById(R.id.BAc_branch);
        accountEdit = findViewById(R.id.BAc_accountnum);
        cardEdit = findViewById(R.id.BAc_cartnum);
        shebaEdit = findViewById(R.id.BAc_shebanum);
        balanceEdit = findViewById(R.id.BAc_balance);
        infoEdit = findViewById(R.id.BAc_info);
        TextView txtBalance = findViewById(R.id.txt_balance);
        String textView = txtBalance.getText().toString() + AppHelper.getCurrencySymbol();
        txtBalance.setText(textView);
        bankAccount = new BankAccount();
        // The showSeperator preference defaults to true. When it is off, the balance field keeps
        // its layout key listener and gets no formatting watcher.
        if (getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("showSeperator",
                true)) {
            balanceEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
            balanceEdit.addTextChangedListener(new AccountTextWatcher(EditBankAccountActivity.this, defaultType));
        }
        cardEdit.addTextChangedListener(new AccountTextWatcher(this, 1));
        // Fills the form once the views are bound.
        loadBankAccount();
        App.bindMainLongClick(this,R.id.addnewbank_homebtn);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false leaves the back event unconsumed after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * Empty bank title, branch and account number are rejected. An empty balance stays 0 and is
     * accepted.
     */
    public void submitData(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        boolean checkBankTitle = bankNameButton.getText().toString().matches("");
        boolean checkBranchName = branchEdit.getText().toString().matches("");
        boolean checkAccountCode = accountEdit.getText().toString().matches("");
        boolean checkBalance = balanceEdit.getText().toString().matches("");
        boolean balanceInt = true;
        double balance = 0;
        if (!checkBalance) {
            try {
                // A balance without grouping separators is parsed as it is
                if (!balanceEdit.getText().toString().contains(",") && !balanceEdit.getText().toString().contains("٬"))
                    balance = Double.parseDouble(DigitConverter.normalize(balanceEdit.getText().toString()));
                // Each separator is removed separately: "1,500.25" and "1٬500.25" both give
                // 1500.25. If both kinds appear, the last branch leaves the commas in, parsing
                // fails and the balance message is shown.
                if (balanceEdit.getText().toString().contains(","))
                    balance = Double.parseDouble(DigitConverter.normalize(balanceEdit.getText().toString().replace(",", "")));
                if (balanceEdit.getText().toString().contains("٬"))
                    balance = Double.parseDouble(DigitConverter.normalize(balanceEdit.getText().toString().replace("٬", "")));
            } catch (Exception parseEx) {
                balanceInt = false;
            }
        }
        // Only the first failing check is reported, in the order bank name, branch, account
        // number, balance.
        if (!balanceInt || checkBankTitle || checkBranchName || checkAccountCode) {
            if (checkBankTitle)
                DialogHelper.showMessage(this,getString(R.string.parmis),
                        getString(R.string.enter_bank_name));
            else if (checkBranchName)
                DialogHelper.showMessage(this,getString(R.string.parmis),
                        getString(R.string.enter_branch_name));
            else if (checkAccountCode)
                DialogHelper.showMessage(this,getString(R.string.parmis),
                        getString(R.string.enter_account_number));
            else if(!balanceInt)
                DialogHelper.showMessage(this,
                        getString(R.string.parmis)
                        ,getString(R.string.change_primary_balance));

        } else {
            if (infoEdit.getText().toString() != null)
                bankInfo = infoEdit.getText().toString();
            // updateBankAcc receives the bank id, balance band id and row id held from loading,
            // together with the form text.
            dbHelper.updateBankAcc(bankNameButton.getText().toString()
                    , bankInfo, shebaEdit.getText().toString()
                    , cardEdit.getText().toString()
                    , accountEdit.getText().toString(),
                    branchEdit.getText().toString(),
                    bankTypeId, balance, bankId,
                    acBandId);
            MessageUtils.showMessage(this.getApplicationContext(),
                    this.getResources().getString(R.string.success_changed));
            // The result carries no data. The caller only learns that something changed.
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Requires the "bank object" extra, because its fields are read without a null check.
     */
    public final void loadBankAccount() {
        new AppHelper(4, this).restoreLocaleSettings();
        if (getIntent() != null) {
            bankAccount = (BankAccount) getIntent().
                    getSerializableExtra("bank object");
            Log.d("from intent", "" + bankAccount.getBank_title());
            // Both extras must be present to override the bank. Bankid must be numeric, because it
            // is parsed with Integer.parseInt.
            if (getIntent().getStringExtra("Bankname") != null && getIntent().
                    getStringExtra("Bankid") != null) {
                bankTypeId = Integer.parseInt(getIntent().getStringExtra("Bankid"));
                bankTitle = getIntent().getStringExtra("Bankname");
            } else {
                bankTypeId = bankAccount.getBac_bank_id();
                bankTitle = bankAccount.getBank_title();
            }
            bankId = bankAccount.getBank_id();
            accountCode = bankAccount.getBank_account_code();
            shebaNumber = bankAccount.getBank_sheba();
            cardNumber = bankAccount.getBank_car_number();
            branchName = bankAccount.getBank_branch_name();
            boolean isEnable = bankAccount.getBank_isEnable() == 1;
            balance = bankAccount.getBank_balance();
            Log.d(" bank txtBalance is ", "" + balance);
            Log.d("accid", "" + bankAccount.getBAc_ac_id());
            acBandId = bankAccount.getAc_band_ac_id();
            bankInfo = bankAccount.getBank_info();
            bankNameButton.setText(bankTitle);
            branchEdit.setText(branchName);
            accountEdit.setText(accountCode);
            shebaEdit.setText(shebaNumber);
            // The US symbols and the "#.##" pattern give a dot decimal, no grouping and at most
            // two places, which submitData parses directly. For example, 1500.256 becomes
            // "1500.26" and 1500.0 becomes "1500".
            balanceEdit.setText(
                    "" + new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(balance));
            cardEdit.setText(cardNumber);
            // The full info is shown, and submitData saves the field text.
            if (bankInfo != null)
                infoEdit.setText(bankInfo);

        }
    }
}
