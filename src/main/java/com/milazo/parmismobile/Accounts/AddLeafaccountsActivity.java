/*
 * Provides the screen that creates a new child account under the parent account whose id arrives
 * as the string extra "parentId". In onCreate it reads the "MustReturn" extra, presets the payable
 * and receivable boxes and the debtor/creditor spinner from it, and shows a default icon chosen by
 * night mode. onActivityResult can replace that icon and the shared iconId field with one from a
 * request-2000 result. submitEdit validates the form, inserts the account with the current iconId,
 * and returns the original "position" and the new row id to the caller.
 */
package com.milazo.parmismobile.Accounts;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import app.clicklisteners.ClickDispatcher;
import app.clicks.ActionClickListener;
import app.clicks.SwitchTextWatcher;
import app.notify.AppHelper;
import singleton.MessageUtils;
import theme.ThemeUtils;
import digits.DigitConverter;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;

import java.io.IOException;
import java.io.InputStream;

public class AddLeafaccountsActivity extends BaseActivity {
    /**
     * Created in onCreate and used by submitEdit for the similar-title check, the insert and the
     * parent balance update.
     */
    public MyDatabaseHelper dbHelper;
    /**
     * iconId starts as "defaultpic" and is overwritten by the "iconID" extra in onActivityResult;
     * whatever it holds when submitEdit runs is stored with the account.
     */
    public String info, iconId="defaultpic";
    public EditText balanceEdit, titleEdit,  infoEdit;
    public CheckBox payableCheck, receivableCheck;
    public LinearLayout moreLayout;
    public TextView moreText;
    public Spinner typeSpinner;
    /**
     * Flipped by openMore on every tap; false means the extra section is hidden and the label
     * reads " + more".
     */
    public boolean moreExpanded = false;
    public ImageView iconView;
    /**
     * Both are parsed from string extras in onCreate; mustReturn values 1, 2, 6 and 8 change the
     * checkbox and spinner presets.
     */
    public int parentId, mustReturn;
public static final int ZERO_VALUE = 0;


    public void goHome(View view) {
        finish();
    }

    public void getInfo(View view) {


    }

    public void moreInfo(View view) {

        Intent intent = new Intent(AddLeafaccountsActivity.this, GetInformationActivity.class);
        intent.putExtra("From", "AccountPage");
        startActivity(intent);
    }
    public void cancel(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
        // Only request code 2000 with RESULT_OK is handled here; every other result goes straight
        // to super.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            // iconId is replaced before the asset is opened, so if the open fails the field keeps
            // the new id while the view keeps the old picture.
            iconId = intent.getStringExtra("iconID");
            try {
                boolean isDarkMode = false;
                // Masking uiMode keeps only the night bits; only UI_MODE_NIGHT_YES selects the
                // dark asset, and NO or UNDEFINED keep the light one.
                int nightModeFlags = getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        isDarkMode = true;
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        break;
                }
                // The asset path is built from iconId, e.g. iconId "bank" in dark mode opens
                // "image/icon/bank_dark.png", otherwise "image/icon/bank.png".
                InputStream ims = isDarkMode ? getAssets().open("image/icon/" + iconId+"_dark.png") : getAssets().open("image/icon/" + iconId+".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                iconView.setImageDrawable(d);

            } catch (IOException ex) {
                ex.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(),"input stream error");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_subaccounts);
ImageButton img = findViewById( R.id.back );
img.setOnClickListener (new ActionClickListener (25, this, img));
        setupBackButton (img);
        dbHelper = new MyDatabaseHelper(this);
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
        balanceEdit = findViewById(R.id.editpage_balance);
        titleEdit = findViewById(R.id.editpage_title);
        infoEdit = findViewById(R.id.editpage_info);
        payableCheck = findViewById(R.id.editpage_payable);
        receivableCheck = findViewById(R.id.editpage_reciveable);
        ParmisTextView pt = findViewById(R.id.add_edit_accname);
        pt.setText(R.string.make_retail_account);
        moreLayout = findViewById(R.id.rlMore);
        moreText = findViewById(R.id.txtMore);
        moreText.setText(" + " + getString(R.string.more));

        TextView currencySymbolTxt = findViewById(R.id.symbolCurrency);
        currencySymbolTxt.setText(currencySymbolTxt.getText().toString() + AppHelper.getCurrencySymbol());

        // The 15-character limit counts the raw text, so comma and period separators use up part
        // of it.
        int maxLength = 15;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        balanceEdit.setFilters(fArray);
        // Both boxes start checked; only mustReturn 1 or 2 clears one of them below, and any other
        // value leaves both checked.
        payableCheck.setChecked(true);
        receivableCheck.setChecked(true);

        String parentName = getIntent().getStringExtra("parentName");


        String mstrtrn = getIntent().getStringExtra("MustReturn");
        // The extra must be present and numeric; otherwise parseInt throws and the screen does not
        // open.
        mustReturn = Integer.parseInt(mstrtrn);
        String parentid = getIntent().getStringExtra("parentId");
        parentId = Integer.valueOf(parentid);

        ConstraintLayout icon = findViewById(R.id.inst_icon);
        LinearLayout llicon = findViewById(R.id.llicon);
        llicon.setVisibility(View.VISIBLE);
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
        // Restricts typing to ASCII digits, comma and period, the characters submitEdit's parsing
        // is built around.
        balanceEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        balanceEdit.addTextChangedListener(new SwitchTextWatcher(this,2));

        icon.setOnClickListener(new ClickDispatcher(this,11));
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();





    // mustReturn 1 leaves only payable checked, and mustReturn 2 leaves only receivable checked.
    if (mustReturn == 1) {
        payableCheck.setChecked(true);
        receivableCheck.setChecked(false);
    } else if (mustReturn == 2) {
        payableCheck.setChecked(false);
        receivableCheck.setChecked(true);
    }

    new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
    // Spinner position 0 is debtor and position 1 is creditor; submitEdit negates the balance for
    // position 1.
    String[] accountType = new String[]{getString(R.string.debtor), getString(R.string.creditor)};

    typeSpinner = findViewById(R.id.editpage_sinnper);
    AccountSelectorAdapter adapter1 = new AccountSelectorAdapter(this, accountType);
    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    typeSpinner.setAdapter(adapter1);
    // Trace: mustReturn 2, 6 or 8 selects creditor and locks the spinner; 1 selects debtor and
    // locks it; any other value, e.g. 5, selects debtor and leaves it editable.
    if (mustReturn == 2 || mustReturn == 6 || mustReturn == 8) {
        typeSpinner.setSelection(1);
        if (mustReturn == 2 || mustReturn == 6 || mustReturn == 8 || mustReturn == 5) {
            typeSpinner.setEnabled(false);
        }
    } else {
        typeSpinner.setSelection(0);
        if (mustReturn == 1) {
            typeSpinner.setEnabled(false);
        }
    }

        iconView = findViewById(R.id.tv);
        try {
            boolean isDarkMode = false;
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    isDarkMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
            // Same night-mode rule as onActivityResult but always for "defaultpic"; on failure the
            // error is only logged and the view keeps its layout image.
            InputStream ims = isDarkMode ? getAssets().open("image/icon/defaultpic_dark.png") :  getAssets().open("image/icon/defaultpic.png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            iconView.setImageDrawable(d);
        } catch (IOException ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(),"input stream error");
        }

App.bindMainLongClick(this, R.id.back);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


public void openMore(View view) {
    // Shows the section and fades it in when opening; hides it with GONE first when closing, so
    // the fade-out is not seen.
    moreExpanded = !moreExpanded;
    new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
    if (moreExpanded) {
        moreLayout.setVisibility(view.VISIBLE);
        moreLayout.animate()
                .alpha(1.0f);
        String less = " - " + getString(R.string.less);
        moreText.setText(less);
    } else {
        moreLayout.setVisibility(view.GONE);
        moreLayout.animate()
                .alpha(0f);
        String more = " + " + getString(R.string.more);
        moreText.setText(more);
    }
}

    /**
     * Reads and validates the form, then inserts the account under parentId and finishes with
     * RESULT_OK; any validation failure keeps the screen open.
     */
    public void submitEdit(View view) {
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();

        String title = this.titleEdit.getText().toString();
        Log.d("title os ", title);
        boolean emptyName = title.equals("");
        this.info = this.infoEdit.getText().toString();
        double balance;
        // An empty balance field counts as 0 rather than as an error.
        if(balanceEdit.getText().toString().equals("")) {
            balance = 0;
            Log.d("txtBalance is ", " Zero");
        }else{
            try {
                if(typeSpinner.getSelectedItemPosition() == 0) {
                    // Trace: "1,250.5" goes through normalizeDigits, commas are removed to give
                    // 1250.5, and a creditor selection makes it -1250.5; a period is the only
                    // decimal separator.
                    balance = Double.parseDouble(DigitConverter.normalizeDigits(balanceEdit.getText().toString()).replace(",", ""));
                } else {
                    balance = -Double.parseDouble(DigitConverter.normalizeDigits(balanceEdit.getText().toString()).replace(",", ""));
                }
            } catch (NumberFormatException e) {
                // An unparseable amount only moves focus to the field and returns without a
                // message.
                balanceEdit.requestFocus();
                return;
            }
        }
        int p = this.payableCheck.isChecked()?1:0;
        int r = this.receivableCheck.isChecked()?1:0;
        long insertedRow;
        // At least one of payable or receivable must be checked and the title must be non-empty;
        // if both checks fail, the empty-title message wins.
        if(p+r != 0 && !emptyName){
            MyDatabaseHelper db = new MyDatabaseHelper(this);
            // A true result from simlarSub lets the insert go ahead; false shows the
            // duplicate-title message.
            if (dbHelper.simlarSub(parentId,title)) {
                // updateIsleaf(0, parentId) runs through a second helper instance before the child
                // row is added.
                db.updateIsleaf(0,parentId);

                // addAccount returns the new row id, which becomes the "accId" result below.
                insertedRow = dbHelper.addAccount(titleEdit.getText().toString(),info, balance, p, r, parentId,1,iconId);

                MessageUtils.showMessage(this, getResources().getString(R.string.success_add_account));
                // Passes the signed balance to updateSubaccountBalance with the parent id.
                dbHelper.updateSubaccountBalance(parentId, balance, 1);

                Intent out = new Intent();
                // The caller's "position" extra is echoed back, or -1 if none was sent.
                out.putExtra("position", getIntent().getIntExtra("position", -1));
                out.putExtra("accId", insertedRow);
                setResult(RESULT_OK, out);
                finish();
            } else {
                DialogHelper.showMessage
                        (this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
            }
        }else{
            if(emptyName)
            DialogHelper.showMessage
                    (this, getString(R.string.parmis), getString(R.string.enter_account_title));
            else
                DialogHelper.showMessage
                        (this, getString(R.string.parmis), getString(R.string.select_recievable_payble));
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; the method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        new AppHelper(4, AddLeafaccountsActivity.this).restoreLocaleSettings();
        Window window = this.getWindow();
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
            // lets setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));

    }

}
