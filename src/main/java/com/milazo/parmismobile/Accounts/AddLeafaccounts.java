/*
 * Creates a child account under a parent account named by the launching screen, then hands the new
 * account's id back to that screen. onCreate reads the parent and root ids from the intent. It
 * then sets the debtor/creditor spinner and the payable/receivable checkboxes from the root id, so
 * loadLayoutItems must run before checkBoxPreparation and spinnerPreparation. An icon chosen in
 * InstallmentIconActivity comes back through onActivityResult into iconID, which submitEdit stores
 * with the account. submitEdit checks the title, balance and checkboxes, writes the account and
 * the parent's balance through MyDatabaseHelper, and finishes with RESULT_OK.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Main.Class.Cacher;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;

public class AddLeafaccounts extends Activity {

    ImageView instIcon;
    Spinner spinner;
    TextView txtMore;
    RelativeLayout rlMore;
    /**
     * Whether the optional section in rlMore is visible; openMore flips it and showMore applies
     * it.
     */
    boolean isShowMore = false;
    EditText txtBalance, txtTitle, txtInfo;
    CheckBox chPay, chRecive;
    MyDatabaseHelper db;
    String accountInfo;
    /**
     * Asset icon name, loaded from image/icon/<iconID>.png; the picker result replaces it and
     * submitEdit saves it with the account.
     */
    String iconID = "defaultpic";
    /**
     * Parsed in loadLayoutItems from the MustReturn and parentId extras; rootId drives the
     * checkbox and spinner defaults, and parentId is the parent row of the new account.
     */
    int rootId, parentId;
    String parentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_subaccounts);

        // opening db
        db = new MyDatabaseHelper(this);

        // Must run before checkBoxPreparation and spinnerPreparation, because those read the
        // rootId set here.
        loadLayoutItems();
        textAmountChanged();

        RelativeLayout rlIcon = (RelativeLayout) findViewById(R.id.inst_icon);

        rlIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iconIntent = new Intent(AddLeafaccounts.this,
                        InstallmentIconActivity.class);

                // Request code 2000 is the one onActivityResult matches to take the chosen icon.
                startActivityForResult(iconIntent, 2000);
            }
        });

        // getting account type for checkboxes
        checkBoxPreparation();
        spinnerPreparation();
        instIcon = (ImageView) findViewById(R.id.tv);
        // Shows the default icon; if the asset cannot be opened, the error is only logged and the
        // image view keeps whatever the layout gave it.
        try {
            InputStream iconStream = getAssets().open(
                    "image/icon/" + iconID + ".png");
            try {
                Drawable mSrc = Drawable.createFromStream(iconStream, null);
                instIcon.setImageDrawable(mSrc);
            } finally {
                iconStream.close();
            }
        } catch (IOException e) {
            logger.g().ws(e.getStackTrace(), "input stream error");
        }
        Cacher.goHomeLong(this, R.id.imageButton1);

    }

    private void loadLayoutItems() {
        txtBalance = (EditText) findViewById(R.id.editpage_balance);
        txtTitle = (EditText) findViewById(R.id.editpage_title);
        txtInfo = (EditText) findViewById(R.id.editpage_info);
        chPay = (CheckBox) findViewById(R.id.editpage_payable);
        chRecive = (CheckBox) findViewById(R.id.editpage_reciveable);

        ParmisTextView txtTitlePage = (ParmisTextView) findViewById(R.id.add_edit_accname);
        txtTitlePage.setText(R.string.make_retail_account);

        rlMore = (RelativeLayout) findViewById(R.id.rlMore);

        txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText(" + " + getString(R.string.more));

        TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
        String oldAmmout = txt_amount.getText().toString();
        oldAmmout += Validation.symbolCurrency();
        txt_amount.setText(oldAmmout);

        // Caps the balance field at 15 characters, and the commas inserted by the text watcher
        // count toward that limit.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(15);
        txtBalance.setFilters(filterArray);

        // Both boxes start checked; checkBoxPreparation later clears one of them when rootId is 1
        // or 2.
        chPay.setChecked(true);
        chRecive.setChecked(true);
        parentName = getIntent().getStringExtra("parentName");
        // Both extras arrive as strings and must hold integers; a missing or non-numeric value
        // makes parsing throw and onCreate fails.
        rootId = Integer.parseInt(getIntent().getStringExtra("MustReturn"));
        parentId = Integer.valueOf(getIntent().getStringExtra("parentId"));
        Log.d("parent txtName", parentName);
        Log.d("root", "" + rootId);
        Log.d("AddLeaf", "parentId is " + parentId);
    }

    private void textAmountChanged() {
        // txtAmount
        txtBalance.setKeyListener(DigitsKeyListener
                .getInstance("1234567890,."));
        // Keys are already limited to digits, comma and dot; this watcher reformats each edit
        // through Validation.addComma.
        txtBalance.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // setText fires this callback again with before set to the old length and count to
                // the new one, so reformatting repeats only while it changes the text's length.
                if (count != before) {
                    String newText = Validation.addComma(txtBalance.getText()
                            .toString());

                    txtBalance.setText(newText);

                    // Moves the cursor back to the end, since replacing the whole text does not
                    // keep the caret where the user was typing.
                    txtBalance.setSelection(txtBalance.getText().length());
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
    }

    public void checkBoxPreparation() {

        // Root 1 allows only payable and root 2 only receivable; any other root keeps both boxes
        // checked as loadLayoutItems left them.
        if (rootId == 1) { // debtor
            chPay.setChecked(true);
            chRecive.setChecked(false);

        } else if (rootId == 2) { // creditor
            chPay.setChecked(false);
            chRecive.setChecked(true);
        }

    }

    /**
     * Prepares spinner adaptor and appearance!
     */
    public void spinnerPreparation() {
        // Spinner Drop down elements
        String[] creditOrDebit = {getString(R.string.debtor),
                getString(R.string.creditor)};

        spinner = (Spinner) findViewById(R.id.editpage_sinnper);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, creditOrDebit);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Roots 2, 6 and 8 preselect creditor and lock the spinner; every other root preselects
        // debtor and locks it only for root 1, so root 5, for example, starts on debtor but stays
        // editable.
        if (rootId == 2
                || rootId == 6
                || rootId == 8) { // creditor
            spinner.setSelection(1);
            if (rootId == 2
                    || rootId == 6
                    || rootId == 8
                    || rootId == 5) { // disables spinner
                spinner.setEnabled(false);
            }
        } else {
            spinner.setSelection(0);
            if (rootId == 1) { // disables spinner
                spinner.setEnabled(false);
            }
        }

    }

    public void goHome(View v) {
        finish();
    }

    public void submitEdit(View view) {
        String title = txtTitle.getText().toString();
        Log.d("title os ", title);
        // An empty title is not rejected until after the balance has been parsed.
        boolean txtLength = !title.equals("");
        accountInfo = txtInfo.getText().toString();
        double balance;

        // An empty balance counts as zero; otherwise commas are stripped and the sign follows the
        // spinner, so 1,250.5 with creditor selected gives -1250.5.
        if (txtBalance.getText().toString().equals("")) {
            Log.d("txtBalance is ", " Zero");
            balance = 0;
        } else {
            try {
                if (spinner.getSelectedItemPosition() == 0)
                    balance = Double.parseDouble(txtBalance.getText().toString()
                            .replace(",", ""));
                else
                    balance = -Double.parseDouble(txtBalance.getText().toString()
                            .replace(",", ""));
            } catch (NumberFormatException e) {
                // Unparseable input, such as two dots, only focuses the field and returns with no
                // message.
                txtBalance.requestFocus();
                return;
            }
        }
        // creditor / debtor is compulsory
        int rCheck = (chRecive.isChecked()) ? 1 : 0;
        int pyCheck = (chPay.isChecked()) ? 1 : 0;

        // Requires at least one of payable/receivable and a non-empty title; the else branch
        // reports the title first when both tests fail.
        if ((rCheck + pyCheck) != 0 && txtLength) {

            // opening db
            MyDatabaseHelper dbMainAccount = new MyDatabaseHelper(this);
            // simlarSub returning true is the path that inserts; false is reported as a duplicate
            // title.
            if (db.simlarSub(parentId, title)) {
                // The parent row is updated through a second helper instance before the child is
                // inserted, and the parent's balance is adjusted afterwards with the same signed
                // balance.
                dbMainAccount.updateIsleaf(0, parentId);
                long accountNumber = db.addAccount(txtTitle.getText().toString(),
                        accountInfo, balance, pyCheck, rCheck, parentId, 1,
                        iconID);

                Toast.makeText(getApplicationContext(),
                        R.string.success_add_account, Toast.LENGTH_SHORT)
                        .show();
                db.updateSubaccountBalance(parentId, balance, 1);
                Intent data = new Intent();
                // Echoes the caller's position (-1 if none was sent) together with the new row id
                // so the caller can place the result.
                data.putExtra("position",
                        getIntent().getIntExtra("position", -1));
                data.putExtra("accId", accountNumber);
                setResult(RESULT_OK, data);
                finish();
            } else {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                        getString(R.string.duplicate_account_title));
            }
        } else {
            if (!txtLength)
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                        getString(R.string.enter_account_title));
            else
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                        getString(R.string.select_recievable_payble));

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void cancel(View v) {
    }

    public void getInfo(View v) {
    }

    public void openSideMenu(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly; returning false also leaves the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000 && resultCode == RESULT_OK) {

            // The chosen id replaces iconID even if the asset then fails to load, in which case
            // only a log is written and the old image stays.
            iconID = data.getStringExtra("iconID");

            try {
                InputStream iconStream = getAssets().open(
                        "image/icon/" + iconID + ".png");
                try {
                    Drawable mSrc = Drawable.createFromStream(iconStream, null);
                    instIcon.setImageDrawable(mSrc);
                } finally {
                    iconStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                logger.g().ws(e.getStackTrace(), "input stream error");

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openMore(View v) {
        isShowMore = !isShowMore;
        showMore();
    }

    /**
     * Hiding sets GONE at once, so the fade to 0 is not seen, but it leaves alpha at 0 so the next
     * show fades in to 1.
     */
    public void showMore() {
        if (isShowMore) {

            rlMore.setVisibility(View.VISIBLE);
            rlMore.animate().alpha(1f);
            txtMore.setText(" - " + getString(R.string.less));
        } else {
            rlMore.setVisibility(View.GONE);
            rlMore.animate().alpha(0f);
            txtMore.setText(" + " + getString(R.string.more));
        }
    }

    public void moreInfo(View v) {
        Intent moreInfo = new Intent(this, GetInformationActivity.class);
        moreInfo.putExtra("From", "AccountPage");
        startActivity(moreInfo);
    }

}
