/*
 * Edits an existing sub-account. onCreate loads the record by title and parent id, fills the form,
 * and locks the balance and the debtor/creditor spinner by fiscal-year state, leaf status and the
 * parentId or MustReturn codes. submitEdit validates the form, saves any picked icon, checks
 * duplicate titles only when the title changed, and shifts the parent balance for leaf accounts
 * before updating the row. onActivityResult handles icon choice (asset icon, gallery or camera,
 * then cropping); imageSourceType and the static imageId carry the picked image from those results
 * to submitEdit.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Class.ImageCropRun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.cheq.listeners.ActionClickListener;
import app.notify.AppHelper;
import singleton.MessageUtils;
import digits.DigitConverter;
import app.listeners.ActionCallback;
import app.listeners.StoragePaths;
import theme.ThemeUtils;
import app.clicks.SwitchTextWatcher;

public class EditSubAccountsActivity extends BaseActivity {


    /**
     * Title of the account being edited, from the SubAccountName extra; together with parentId it
     * locates the record.
     */
    public String subAccountName;
    /**
     * Parent account id from the parentID extra, -1 if absent. It is the target of the
     * balance-difference update and the scope of the duplicate-title check.
     */
    public int parentId;
    public EditText infoEdit, titleEdit, balanceEdit;
    public CheckBox payableCheck, receivableCheck;

    /**
     * Column-name to string map from getAccounrRecords. The keys read are Ac_balance, Ac_title,
     * Ac_info, Ac_isLeaf, Ac_id, Ac_payable and Ac_recivable.
     */
    public HashMap accountRecord;
    public LinearLayout moreLayout;
    public TextView moreText;
    public boolean moreExpanded = false;
    /**
     * When true, onKeyDown does not call goHome for the back key.
     */
    public boolean fromTransaction = false;

    /**
     * Signed balance at load time: positive shows debtor, negative creditor. submitEdit subtracts
     * it from the new balance to get the amount passed to the parent.
     */
    public double originalBalance;
    /**
     * submitEdit runs the duplicate-title check only when the entered title differs from this.
     */
    public String originalTitle;
    public String accountInfo;
    /**
     * True when Ac_isLeaf is "1"; only leaf edits adjust the parent balance.
     */
    public boolean isLeaf;
    /**
     * Row id parsed from Ac_id. It is the update key and is returned to the caller as a long accId
     * extra.
     */
    public int accountId;
    /**
     * Parsed from the MustReturn string extra and compared with the same codes as parentId (1, 2,
     * 5, 6, 8) to pick and lock the spinner.
     */
    public int mustReturn;


    public Spinner typeSpinner;
    public ImageView iconView;
    public String imagePath;
    /**
     * Static id of the picked image. It is set by JsonStringReader.nextUniqueId in the gallery
     * branch and names the temp JPEG, the camera path and the saved PNG.
     */
    public static int imageId;
    /**
     * Dismissed, if non-null, after an asset icon is chosen or a crop returns.
     */
    public Dialog iconDialog;
    /**
     * Asset or file name of the icon passed to updateAccount. A 2000 result replaces it with an
     * asset id, and a crop replaces it with imageId.png.
     */
    public String iconName = "defaultpic";

    /**
     * Account id from the accId extra, falling back to DBContext's id for subAccountName under
     * parentId. It is used for the child check and the icon lookup.
     */
    public int intentAccountId;
    public int imageSourceType = 0; // 0 -> not set , 1 -> from gallery , 2 -> from camera .

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored locale settings before the layout is inflated.
        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_subaccounts);

        // If the extras bundle is missing, the exception is swallowed and fromTransaction stays
        // false.
        try {
            Bundle bundle = getIntent().getExtras();
            fromTransaction = bundle.getBoolean("fromTransaction", false);
        } catch (Exception ex) {

        }

        subAccountName = getIntent().getStringExtra("SubAccountName");
        parentId = getIntent().getIntExtra("parentID", -1);


        infoEdit = findViewById(R.id.editpage_info);
        titleEdit = findViewById(R.id.editpage_title);
        balanceEdit = findViewById(R.id.editpage_balance);
        payableCheck = findViewById(R.id.editpage_payable);
        receivableCheck = findViewById(R.id.editpage_reciveable);
        moreLayout = findViewById(R.id.rlMore);
        moreText = findViewById(R.id.txtMore);
        moreText.setText(" + " + getString(R.string.more));

        TextView symbolText = findViewById(R.id.symbolCurrency);
        symbolText.setText(symbolText.getText().toString() + AppHelper.getCurrencySymbol());


        DBContext dbc = new DBContext(this);

        // The fallback database lookup runs even when accId is present, because Java evaluates
        // arguments before the call.
        intentAccountId = getIntent().getIntExtra("accId", dbc.title_c_id(subAccountName,parentId));

        mustReturn = Integer.parseInt(getIntent().getStringExtra("MustReturn"));


        SharedPreferences sharedPreferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int sessionFiscalId = sharedPreferences.getInt("fiscalId", 1);
        int fiscalId = (new FiscalYearsGateway(this)).returnOpenFiscalYearId();
        boolean revise = sharedPreferences.getBoolean("reviewMode", false);

        // && binds tighter than ||, so the balance locks when the session fiscal year (default 1)
        // is the open one and not 1, or when reviewMode is on. Example: session 3 and open 3
        // locks; session 1 and open 1 locks only in review mode.
        if (sessionFiscalId != 1 && sessionFiscalId == fiscalId || revise)
            balanceEdit.setEnabled(false);

        balanceEdit.addTextChangedListener(new SwitchTextWatcher(this, 4));
        new AppHelper(4, this).restoreLocaleSettings();

        accountRecord = new HashMap<String, Object>();
        final MyDatabaseHelper mdb = new MyDatabaseHelper(this);


        accountRecord = mdb.getAccounrRecords(subAccountName, parentId);


        // A null Ac_balance counts as 0; otherwise the string passes through
        // DigitConverter.convert before Double.parseDouble.
        originalBalance = Double.parseDouble((accountRecord.get("Ac_balance") == null) ? "0" : DigitConverter.convert((String) accountRecord.get("Ac_balance")));
        originalTitle = (String) accountRecord.get("Ac_title");
        titleEdit.setText((String) accountRecord.get("Ac_title"));
        accountInfo = (String) accountRecord.get("Ac_info");
        // Leaf accounts allow 15 balance characters. Group accounts allow 18 and lock the balance
        // once they have children.
        if (((String) accountRecord.get("Ac_isLeaf")).equals("1")) {
            isLeaf = true;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(15);
            balanceEdit.setFilters(filterArray);
        } else {
            if (mdb.hasChild(intentAccountId))
                balanceEdit.setEnabled(false);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(18);
            balanceEdit.setFilters(filterArray);
            isLeaf = false;
        }
        // Only the magnitude is shown, with at most two decimals: -1250.5 shows as 1250.5. The
        // spinner carries the sign.
        balanceEdit.setText("" + new DecimalFormat("#.##").format(Math.abs(originalBalance)));
        infoEdit.setText(accountInfo);
        accountId = Integer.parseInt((String) accountRecord.get("Ac_id"));


        // A value of 1 checks the box; any other integer clears it.
        if (Integer.parseInt((String) accountRecord.get("Ac_payable")) == 1)
            payableCheck.setChecked(true);
        else
            payableCheck.setChecked(false);

        if (Integer.parseInt((String) accountRecord.get("Ac_recivable")) == 1)
            receivableCheck.setChecked(true);
        else
            receivableCheck.setChecked(false);

        new AppHelper(4, this).restoreLocaleSettings();
        // Position 0 is debtor and 1 is creditor; submitEdit negates the balance for position 1.
        String[] arraySpinner = new String[]{
                getString(R.string.debtor),
                getString(R.string.creditor)
        };
        typeSpinner = findViewById(R.id.editpage_sinnper);


        ArrayAdapter<String> adapter = new AccountSelectorAdapter(this, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // Zero balance: codes 2, 6 or 8 in parentId or mustReturn select creditor, and 2 and 6
        // also lock it. Otherwise debtor is selected, and code 1 locks it.
        if (originalBalance == 0)

            if (parentId == 2 || mustReturn == 2 || parentId == 6 || mustReturn == 6 || parentId == 8 || mustReturn == 8) {
                typeSpinner.setSelection(1);
                if (parentId == 2 || mustReturn == 2 || parentId == 6 || mustReturn == 6)
                    typeSpinner.setEnabled(false);
            } else {

                if (parentId == 1 || mustReturn == 1)
                    typeSpinner.setEnabled(false);


                typeSpinner.setSelection(0);
            }
        else if (originalBalance > 0) {

            // Positive balance selects debtor. The spinner locks when parentId is 1, when
            // mustReturn is 1, or when either value is 2, 5, 6 or 8.
            typeSpinner.setSelection(0);

            if (parentId == 1)
                typeSpinner.setEnabled(false);
            else {
                if (mustReturn == 1 || parentId == 2 || mustReturn == 2 || parentId == 6 || mustReturn == 6 || parentId == 8 || mustReturn == 8 || parentId == 5 || mustReturn == 5)
                    typeSpinner.setEnabled(false);
            }
        } else if (originalBalance < 0) {

            // Negative balance selects creditor under the same locking rule as the positive case.
            typeSpinner.setSelection(1);
            if (parentId == 1)
                typeSpinner.setEnabled(false);
            else {
                if (mustReturn == 1 || parentId == 2 || mustReturn == 2 || parentId == 6 || mustReturn == 6 || parentId == 8 || mustReturn == 8 || parentId == 5 || mustReturn == 5)
                    typeSpinner.setEnabled(false);
            }
        }


        iconView = ((ImageView) findViewById(R.id.tv));
        LinearLayout ll = findViewById(R.id.llicon);
        ll.setVisibility(View.VISIBLE);


        dbc.GetLevelOfAccount(intentAccountId);
        iconName = dbc.getAccount(intentAccountId).getIcon();

        SubAccountClickListener act = new SubAccountClickListener(this, 0);
        ActionCallback backEvent = new ActionCallback(9);
        SubAccountClickListener dialogListener = new SubAccountClickListener(this, 1);
        try {
            InputStream bitmap;
            // Night mode loads the _dark variant. .png is appended unless the name already
            // contains it, e.g. cash becomes image/icon/cash_dark.png.
            int color = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightMode = (color == Configuration.UI_MODE_NIGHT_YES);
            if (isNightMode) {
                bitmap = getAssets().open("image/icon/" + iconName + "_dark" + (iconName.contains(".png") ? "" : ".png"));
            } else {
                bitmap = getAssets().open("image/icon/" + iconName + (iconName.contains(".png") ? "" : ".png"));
            }
            Drawable dr = Drawable.createFromStream(bitmap, null);
            bitmap.close();
            iconView.setImageDrawable(dr);
        } catch (IOException ex) {
            // A name that is not an asset is read as a user image under StoragePaths.iconPath and
            // rounded with radius 500. Any failure there falls back to the defaultpic background.
            try {
                MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                Bitmap mBitmap = BitmapFactory.decodeFile(StoragePaths.iconPath + iconName);
                mBitmap = kotlin.reflect.ImageUtils.roundCorners(mBitmap, 500);
                iconView.setImageBitmap(mBitmap);
            } catch (Exception ex2) {
                iconView.setBackgroundResource(R.drawable.defaultpic);
            }
        }

        ConstraintLayout btnInst = findViewById(R.id.inst_icon);
        btnInst.setOnClickListener(new ActionClickListener(this, act, backEvent, dialogListener, 4));

        ImageButton backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new BackClickListener(1, this, backBtn));

        App.bindMainLongClick(this, R.id.back);


        // Starts expanded, so updateMoreVisibility shows the panel and labels the toggle with
        // less.
        moreExpanded = true;
        updateMoreVisibility();

    }


    /**
     * Sends a back key down and then up, so the same onKeyDown back handling runs as for a
     * hardware key.
     */
    public void cancel(View view) {
        new AppHelper(4, this).restoreLocaleSettings();

        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * On success it returns RESULT_OK with accId (long) and the caller's position extra (-1 if
     * absent), then finishes. On a validation failure it shows a dialog or focuses the balance
     * field, and the activity stays open.
     */
    public void submitEdit(final View view) {
        new AppHelper(4, this).restoreLocaleSettings();


        // A gallery or camera image was cropped into iconView. Its bitmap is written as
        // imageId.png in the icon folder, replacing any earlier file, so the iconName saved below
        // points to it.
        if (imageSourceType == 1 || (imageSourceType == 2)) {
            Bitmap mBitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
            String iconName = imageId + ".png";
            File file = new File(StoragePaths.iconPath, iconName);
            if (file.exists())
                file.delete();
            try (FileOutputStream fos2 = new FileOutputStream(file)) {
                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos2);
                fos2.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Temporary pick and crop files are cleared whether or not the save goes ahead.
        TempPictureFolder.clear(StoragePaths.tempPath);
        String title = titleEdit.getText().toString();
        Log.d("title os ",title);
        accountInfo = infoEdit.getText().toString();
        double balance;

        // An empty balance counts as 0. Otherwise commas are removed and digits pass through
        // toEnglishDigits, and creditor negates the value: 1,250 as creditor gives -1250.
        // Unparsable text focuses the field and aborts the save.
        if (balanceEdit.getText().toString().equals("")) {
            Log.d("txtBalance is ", " Zero");
            balance = 0;
        } else {
            try {
                if (typeSpinner.getSelectedItemPosition() == 0)
                    balance = Double.parseDouble(DateFormatter.toEnglishDigits(balanceEdit.getText().toString().replace(",","")));
                else
                    balance = -Double.parseDouble(DateFormatter.toEnglishDigits(balanceEdit.getText().toString().replace(",","")));
            } catch (NumberFormatException e) {
                balanceEdit.requestFocus();
                return;
            }

        }

        int paybleAcount = 0;
        int reciveableAccount = 0;

        if (payableCheck.isChecked())
            paybleAcount = 1;
        if (receivableCheck.isChecked())
            reciveableAccount = 1;

        // At least one of payable and receivable must be checked, and the title must be non-empty.
        // When both checks fail, the missing-title message is shown.
        if ((paybleAcount + reciveableAccount == 0) || title.matches("")) {
                if (title.matches(""))
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_account_title));
            else
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.select_recievable_payble));
        } else {
            final MyDatabaseHelper mydpP = new MyDatabaseHelper(this);

            if (!originalTitle.equals(title)) {
                // The save proceeds only when simlarSub returns true; false shows the
                // duplicate-title message.
                if (mydpP.simlarSub(parentId, title)) {
                    if (isLeaf) {
                        Log.d("Edit Subaccount ", "requre need in " + parentId + " id ");
                        Log.d("Edit subaccount ", "txtBalance is " + (balance - originalBalance));

                        MyDatabaseHelper mydp = new MyDatabaseHelper(this);
                        DatabaseBussines mydaAddSubAccount = new MyDatabaseHelper(this);

                        // For a leaf, the parent balance is shifted by the difference before the
                        // row update: old 100 and new -50 pass -150 for parentId.
                        mydp.updateSubaccountBalance(parentId, balance - originalBalance, 0);
                        mydaAddSubAccount.updateAccount(
                                titleEdit.getText().toString(),
                                balance,
                                accountInfo,
                                paybleAcount,
                                reciveableAccount,
                                accountId, iconName
                        );
                        new AppHelper(4, this).restoreLocaleSettings();
                        MessageUtils.showToast(this.getApplicationContext(), getApplicationContext().getResources().getString(R.string.success_changed));

                        Intent intent = new Intent();
                        intent.putExtra("accId", (long) accountId);
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {

                        // Non-leaf accounts update only their own row; the parent balance is not
                        // touched.
                        MyDatabaseHelper mydaAddSubAccount = new MyDatabaseHelper(this);
                        mydaAddSubAccount.updateAccount(
                                titleEdit.getText().toString(),
                                balance,
                                accountInfo,
                                paybleAcount,
                                reciveableAccount,
                                accountId, iconName);
                        new AppHelper(4, this).restoreLocaleSettings();
                        MessageUtils.showToast(this.getApplicationContext(), getApplicationContext().getResources().getString(R.string.success_changed));

                        Intent intent = new Intent();
                        intent.putExtra("accId", (long) accountId);
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    new AppHelper(4, this).restoreLocaleSettings();
                    DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
                }
            } else {
                // Unchanged title: the same leaf and non-leaf save paths run without the duplicate
                // check.
                if (isLeaf) {
                    Log.d("Edit Subaccount ", "requre need in " + parentId + " id ");
                    Log.d("Edit subaccount ", "txtBalance is " + (balance - originalBalance));

                    mydpP.updateSubaccountBalance(parentId, balance - originalBalance, 0);
                    mydpP.updateAccount(
                            titleEdit.getText().toString(),
                            balance,
                            accountInfo,
                            paybleAcount,
                            reciveableAccount,
                            accountId, iconName
                    );
                    MessageUtils.showToast(this.getApplicationContext(), getApplicationContext().getResources().getString(R.string.success_changed));

                    Intent intent = new Intent();
                    intent.putExtra("accId", (long) accountId);
                    intent.putExtra("position", getIntent().getIntExtra("position", -1));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    mydpP.updateAccount(
                            titleEdit.getText().toString(),
                            balance,
                            accountInfo,
                            paybleAcount,
                            reciveableAccount,
                            accountId, iconName);
                    MessageUtils.showToast(this.getApplicationContext(), getApplicationContext().getResources().getString(R.string.success_changed));

                    Intent intent = new Intent();
                    intent.putExtra("accId", (long) accountId);
                    intent.putExtra("position", getIntent().getIntExtra("position", -1));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        }
    }


    public void getInfo(View view) {

    }

    /**
     * Opens GetInformationActivity tagged From=EditSubaccounts; no result is read back.
     */
    public void moreInfo(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "EditSubaccounts");
        startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // goHome clears temp images and finishes before the default back handling runs.
        goHome(null);
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves through goHome unless the screen was opened from a transaction. Returning
        // false for every key leaves further handling to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!fromTransaction) {
                goHome(null);
            }
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = EditSubAccountsActivity.this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(EditSubAccountsActivity.this));
        new AppHelper(4, this).restoreLocaleSettings();


    }

    /**
     * Shared exit path: clears the temp picture folder so abandoned picks and crops do not remain,
     * then finishes.
     */
    public void goHome(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        TempPictureFolder.clear(StoragePaths.tempPath);
        finish();

    }


    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * Applies moreExpanded to the panel and switches the toggle label between "- less" and "+
     * more". Visibility changes at once while alpha animates.
     */
    public final void updateMoreVisibility() {
        if (moreExpanded) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(" - " + getString(R.string.less));
        } else {
            moreLayout.setVisibility(View.GONE);
            moreLayout.animate().alpha(0);
            moreText.setText(" + " + getString(R.string.more));
        }
    }

    public void openMore(View view) {
        // Click handler for the more/less label; each call flips the panel.
        moreExpanded = !moreExpanded;
        updateMoreVisibility();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        new AppHelper(4, this).restoreLocaleSettings();
        Bitmap bitmap = null;
        // Request codes: 2000 returns an asset icon id, 100 a gallery image, 0 a camera capture
        // and 10 the cropped image. Codes 100 and 0 forward to the cropper with code 10.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("iconID");
            // Unlike onCreate, .png is always appended to this name.
            iconName = path;
            try {
                InputStream mBitmap;
                int color = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                boolean isNightMode = (color == Configuration.UI_MODE_NIGHT_YES);
                if (isNightMode) {
                    mBitmap = getAssets().open("image/icon/" + iconName + "_dark.png");
                } else {
                    mBitmap = getAssets().open("image/icon/" + iconName + ".png");
                }
                Drawable dr = Drawable.createFromStream(mBitmap, null);
                mBitmap.close();
                iconView.setImageDrawable(dr);
            } catch (IOException ex) {
                ex.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");

            }
            if (iconDialog != null)
                iconDialog.dismiss();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The gallery image is decoded through a read-only file descriptor from the
                // content resolver.
                Uri imageUri = data.getData();

                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(imageUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                JsonStringReader jsonStringReader = new JsonStringReader(0);
                try {
                    // The new id goes into the static imageId, so the crop step and submitEdit use
                    // the same file name.
                    imageId = jsonStringReader.nextUniqueId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String iconName = imageId + ".jpg";
                File file = new File(StoragePaths.tempPath, iconName);

                if (file.exists())
                    file.delete();
                // Saved as a full-quality JPEG for the cropper. If the write fails, the method
                // returns before cropping and skips super.onActivityResult.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                imageSourceType = 1; // get image from gallery .

                String path = StoragePaths.tempPath + iconName;

                // Square 3:3 crop with scaling and a circular mask; the result returns with
                // request code 10.
                final Intent intent = new Intent(this, CropImage.class);
                intent.putExtra(CropImage.IMAGE_PATH, path);
                intent.putExtra(CropImage.SCALE, true);

                intent.putExtra(CropImage.ASPECT_X, 3);
                intent.putExtra(CropImage.ASPECT_Y, 3);
                intent.putExtra("circleCrop", "true");
                startActivityForResult(intent, 10);
            }
        } else if (requestCode == 0) {
            // The capture is read from tempPath/imageId.jpg, so imageId must already hold the id
            // used when the camera was launched; data is not read here.
            if (resultCode == RESULT_OK) {

                imagePath = StoragePaths.tempPath + imageId + ".jpg";
                System.out.println(imagePath);
                Log.d("file path : ", imagePath);


                imageSourceType = 2; // get image from camera .

                String path = imagePath;


                final Intent intent = new Intent(this, CropImage.class);
                intent.putExtra(CropImage.IMAGE_PATH, path);
                intent.putExtra(CropImage.SCALE, true);

                intent.putExtra(CropImage.ASPECT_X, 3);
                intent.putExtra(CropImage.ASPECT_Y, 3);
                intent.putExtra("circleCrop", "true");

                startActivityForResult(intent, 10);


            }

        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {

                // ImageCropRun puts the cropped image into iconView. iconName then becomes
                // imageId.png, which submitEdit writes to the icon folder.
                ImageCropRun.answerToRequest(iconView, data);
                iconName = imageId + ".png";
                if (iconDialog != null)
                    iconDialog.dismiss();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


}
