/*
 * Creates a new account from a form holding a title, a description, an opening balance, payable
 * and receivable flags, a debtor or creditor type and an optional icon. The icon can be a bundled
 * asset (request 2000), a gallery picture (request 100) or a camera shot (request 0). Gallery and
 * camera pictures go through the crop screen (request 10) before the result is handed to
 * ImageCropRun with iconView. submitEdit validates the form, rejects a title that
 * dbHelper.simlarSub refuses for this mustReturn, inserts through addAccount, saves a cropped
 * picture as a PNG and returns the new title and id to the caller. The numeric MustReturn extra
 * decides which flags and spinner type are preset and which are locked.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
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

import app.clicks.ActionClickListener;
import app.clicks.SwitchTextWatcher;
import digits.DigitConverter;
import app.notify.AppHelper;
import singleton.MessageUtils;
import theme.ThemeUtils;
import app.listeners.ActionCallback;
import app.listeners.StoragePaths;

import com.milazo.parmismobile.Class.ImageCropRun;
import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.Class.App;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddSubaccountsActivity extends BaseActivity {
    public EditText titleEdit;
    /**
     * Parsed from the MustReturn extra in onCreate. It picks the preset flags and spinner lock,
     * opens the more section for 5 and 6, and is passed to simlarSub and addAccount.
     */
    public int mustReturn;
    public MyDatabaseHelper dbHelper;
    public EditText infoEdit, balanceEdit;
    public Spinner typeSpinner;
    public String accountInfo;
    /**
     * 0 means no picture was picked, 1 means the gallery and 2 means the camera. submitEdit writes
     * a PNG into the icon folder only for 1 or 2.
     */
    public int picSource = 0;
    public String photoPath;
    /**
     * Static, so its value is shared by every instance of this screen. It names the temp JPEG, the
     * crop input and the PNG that submitEdit saves.
     */
    public static int picId;
    public ImageView iconView;
    /**
     * Saved with the account. It holds either a bundled asset name or picId + ".png" after a crop.
     */
    public String iconName = "defaultpic";
    public LinearLayout moreLayout;
    public TextView moreText;
    /**
     * Whether the more section is open. openMore flips it and updateMoreSection applies it.
     */
    public boolean expanded = false;
    /**
     * When true, submitEdit finishes without setting a result.
     */
    public boolean fromTransaction = false;
    public Dialog progressDialog;
    public CheckBox payableCheck, receivableCheck;

    /**
     * Clears the temp folder, where gallery copies and camera shots are written, so that an
     * abandoned picture does not linger.
     */
    public void goHome(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        TempPictureFolder.clear(StoragePaths.tempFolder);
        finish();
    }

    public void getInfo(View view) {

    }

    /**
     * The "AddSubaccounts" tag tells the information screen which help to show.
     */
    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "AddSubaccounts");
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        new AppHelper(4, this).restoreLocaleSettings();
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // The iconID extra is the asset's base name, and it is saved with the account as
            // given.
            iconName = data.getStringExtra("iconID");
            InputStream ims = null;
            try {
                // In night mode the "_dark" variant is loaded: for a base name n, the file is
                // image/icon/n_dark.png instead of image/icon/n.png.
                int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                boolean isNightMode;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        isNightMode = true;
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        isNightMode = false; // Night mode is not active, we're using the light theme
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        isNightMode = false;// Night mode is not active, we're using the light theme
                        break;
                    default:
                        isNightMode = false;
                }
                if (isNightMode)
                    ims = getAssets().open("image/icon/" +iconName +"_dark.png");
                else
                    ims = getAssets().open("image/icon/" +iconName +".png");
                Drawable d = Drawable.createFromStream(ims, null);
                iconView.setImageDrawable(d);
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),"input stream error");
            }
            progressDialog.dismiss();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The content Uri is opened read-only through a file descriptor and decoded into a
                // Bitmap, and the descriptor is closed once decoding is done.
                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(selectedImage, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                JsonStringReader reader = new JsonStringReader(0);
                try {
                    // A fresh id names the temp copy now and the saved icon later, so pictures
                    // from different accounts do not collide.
                    picId = reader.nextUniqueId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String fileName = picId + ".jpg";
                File f = new File(StoragePaths.tempFolder, fileName);
                // A leftover file with the same id is removed so the JPEG is written from scratch.
                if (f.exists()) f.delete();
                // The stream is closed by try-with-resources. The copy is written at JPEG quality
                // 100 so that the crop starts from the least-compressed image.
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),"output stream error");
                    // If the copy cannot be written, the crop is skipped. super is called here
                    // because the return bypasses the call at the end.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                // Marks the picture as coming from the gallery, so submitEdit will copy the crop
                // into the icon folder.
                picSource = 1;
                String path = StoragePaths.tempFolder + fileName;
                Intent crop = new Intent(this, CropImage.class);
                crop.putExtra("image-path", path);
                // A 3 by 3 aspect ratio with circleCrop gives a round, square icon, and the crop
                // result comes back as request 10.
                crop.putExtra("aspectX", 3);
                crop.putExtra("aspectY", 3);
                crop.putExtra("scale", true);
                crop.putExtra("circleCrop", "true");
                startActivityForResult(crop, 10);
            }
        } else if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("CameraDemo", "Pic saved");
                // The shot is read from a path rebuilt from the current picId, so picId must not
                // change between launching the camera and this result.
                photoPath = StoragePaths.tempFolder + picId + ".jpg";
                System.out.println(photoPath);
                Log.d("file path : ", photoPath);
                // Marks the picture as coming from the camera, which submitEdit treats the same as
                // the gallery.
                picSource = 2;
                String path = photoPath;
                Intent crop = new Intent(this, CropImage.class);
                crop.putExtra("image-path", path);
                crop.putExtra("aspectX", 3);
                crop.putExtra("aspectY", 3);
                crop.putExtra("scale", true);
                crop.putExtra("circleCrop", "true");
                startActivityForResult(crop, 10);

            }

        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            // The cropped image is handed to ImageCropRun together with iconView.
            ImageCropRun.answerToRequest(iconView, data);
            // Matches the file name that submitEdit writes into the icon folder, so the stored
            // name points at the saved PNG.
            iconName = picId + ".png";
            try {
                // The dialog may be absent or already closed. The finally block drops the
                // reference either way.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.getStackTrace();
            } finally {
                progressDialog = null;
            }
        }
        // Every branch reaches super once. The gallery write failure calls it itself before
        // returning.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onBackPressed() {
        // goHome already finishes the activity. The super call keeps the platform's back handling.
        goHome(null);
        super.onBackPressed();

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
        setContentView(R.layout.edit_subaccounts);
        ImageButton homeBtn = findViewById(R.id.back);
        // Code 27 selects the back action of the shared click listener.
        homeBtn.setOnClickListener(new ActionClickListener(27, this, homeBtn));
        dbHelper = new MyDatabaseHelper(this);
        balanceEdit = findViewById(R.id.editpage_balance);
        titleEdit = findViewById(R.id.editpage_title);
        infoEdit = findViewById(R.id.editpage_info);
        payableCheck = findViewById(R.id.editpage_payable);
        receivableCheck = findViewById(R.id.editpage_reciveable);
        TextView header = findViewById(R.id.add_edit_accname);
        moreLayout = findViewById(R.id.rlMore);
        moreText = findViewById(R.id.txtMore);
        moreText.setText(" + " + getString(R.string.more));
        header.setText(R.string.make_account);
        TextView textView = findViewById(R.id.symbolCurrency);
        // The currency symbol is appended to the label text taken from the layout.
        String s = textView.getText().toString() + AppHelper.getCurrencySymbol();
        textView.setText(s);
        // Both flags start checked. A MustReturn of 1 or 2 narrows them below.
        payableCheck.setChecked(true);
        receivableCheck.setChecked(true);

        Intent intent = getIntent();
        String caller = intent.getStringExtra("MustReturn");
        // The caller must pass MustReturn as a numeric string, because Integer.parseInt throws on
        // null or non-numeric text.
        mustReturn = Integer.parseInt(caller);

        // The balance is limited to 15 characters, counting its separators.
        int maxLength = 15;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        balanceEdit.setFilters(FilterArray);

        Bundle extras = getIntent().getExtras();
        // extras cannot be null here, because MustReturn was already read from it.
        fromTransaction = extras.getBoolean("fromTransaction", false);

        // Only digits, comma and dot can be typed. Grouping commas are stripped again in
        // submitEdit.
        balanceEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        balanceEdit.addTextChangedListener(new SwitchTextWatcher(this, 3));

        new AppHelper(4, this).restoreLocaleSettings();
        // 1 keeps only payable and 2 keeps only receivable. Any other value leaves both checked.
        switch (mustReturn) {
            case 1:

                payableCheck.setChecked(true);
                receivableCheck.setChecked(false);
                break;
            case 2:

                payableCheck.setChecked(false);
                receivableCheck.setChecked(true);
                break;
        }
        new AppHelper(4, this).restoreLocaleSettings();
        // Index 0 is debtor and index 1 is creditor. submitEdit stores a creditor balance as
        // negative.
        String[] items = new String[]{getString(R.string.debtor), getString(R.string.creditor)};
        typeSpinner = findViewById(R.id.editpage_sinnper);
        ArrayAdapter<String> adapter = new AccountSelectorAdapter(this, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // 2, 6 and 8 preselect creditor, and 2 and 6 also lock it. 1 and 5 preselect and lock
        // debtor. Other values leave the spinner free on debtor.
        if (mustReturn == 2 || mustReturn == 6 || mustReturn == 8) {
            typeSpinner.setSelection(1);
            if (mustReturn == 2 || mustReturn == 6) typeSpinner.setEnabled(false);
        } else if (mustReturn == 1 || mustReturn == 5) {
            typeSpinner.setSelection(0);
            if (mustReturn == 1 || mustReturn == 5) typeSpinner.setEnabled(false);
        }
        iconView = findViewById(R.id.tv);
        LinearLayout llIcon = findViewById(R.id.llicon);
        llIcon.setVisibility(View.VISIBLE);
        // Mode 0 is the camera action, 8 the gallery callback and 1 the edit action. All three are
        // attached to the icon area through the mode-3 listener.
        AddSubaccountsClickListener cameraButton = new AddSubaccountsClickListener(
                AddSubaccountsActivity.this, 0);
        ActionCallback galleryButton = new ActionCallback(8);
        AddSubaccountsClickListener editButton = new AddSubaccountsClickListener(
                AddSubaccountsActivity.this, 1);
        InputStream ims = null;
        try {
            // Shows the default icon with the same night-mode choice as the asset branch of
            // onActivityResult, matching the initial iconName of "defaultpic".
            int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightMode;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    isNightMode = true;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    isNightMode = false; // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    isNightMode = false; // Night mode is not active, we're using the light theme
                    break;
                default:
                    isNightMode = false;
            }
            if (isNightMode)
                ims = getAssets().open("image/icon/defaultpic" +"_dark.png");
            else
                ims = getAssets().open("image/icon/defaultpic" +".png");
            Drawable d = Drawable.createFromStream(ims, null);
            iconView.setImageDrawable(d);
            ims.close();
        } catch (IOException e) {
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(),"input stream error");
        }
        ConstraintLayout rl = findViewById(R.id.inst_icon);
        rl.setOnClickListener(new app.cheq.listeners.ActionClickListener(AddSubaccountsActivity.this
                ,cameraButton, galleryButton, editButton, 3));
        App.bindMainLongClick(this,R.id.back);

        // For 5 and 6 the more section opens at once.
        if (mustReturn == 5 || mustReturn == 6) {
            expanded = true;
            updateMoreSection();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves through goHome, which also clears the temporary shots. Returning false
        // leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome(null);
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        // The status bar colour comes from ThemeUtils and is reapplied on every resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * Toggles the more section from its label.
     */
    public void openMore(View view) {
        expanded = !expanded;
        updateMoreSection();
    }


    public void cancel(View view) {

    }


    /**
     * Reads the form and validates it in a fixed order: balance parse, then title, then flags,
     * then the duplicate check. It only inserts when all of them pass.
     */
    public void submitEdit(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        String title = titleEdit.getText().toString();
        Log.d("title os ", title);
        boolean titleIsEmpty = title.matches("");
        accountInfo = infoEdit.getText().toString();
        double balance = 0;
        // An empty balance stays 0 and is accepted.
        if (balanceEdit.getText().toString().matches("")) {
            Log.d("txtBalance is ", " Zero");
        } else {
            try {
                // The input is normalized by DigitConverter and its commas are removed before
                // parsing. For example, "1,250.5" becomes 1250.5 for a debtor and -1250.5 for a
                // creditor.
                if (typeSpinner.getSelectedItemPosition() == 0)
                    balance = Double.parseDouble(DigitConverter.normalize
                            (balanceEdit.getText().toString()).replace(",", ""));
                else
                    balance = -Double.parseDouble(DigitConverter.normalize
                            (balanceEdit.getText().toString()).replace(",", ""));
            } catch (NumberFormatException e) {
                // An unparsable balance only moves focus to the field and returns without a
                // message.
                balanceEdit.requestFocus();
                return;
            }

        }

        int flagReceivable, flagPayable;
        if (payableCheck.isChecked())
            flagPayable = 1;
        else
            flagPayable = 0;
        if (receivableCheck.isChecked())
            flagReceivable = 1;
        else
            flagReceivable = 0;

        // A missing title is reported before missing flags, so only one message shows at a time.
        if ((flagPayable + flagReceivable) == 0 || titleIsEmpty) {
            if (titleIsEmpty)
                DialogHelper.showMessage(this,getString(R.string.parmis),
                        getString(R.string.enter_account_title));
            else if ((flagPayable + flagReceivable) == 0)
                DialogHelper.showMessage(this,getString(R.string.parmis),
                        getString(R.string.select_recievable_payble));

        } else if (!dbHelper.simlarSub(mustReturn, title)) {
            DialogHelper.showMessage(this,getString(R.string.parmis),
                    getString(R.string.duplicate_account_title));
        } else {
            // addAccount returns the new id, which is sent back to the caller.
            long chosenAccountId = dbHelper.addAccount(titleEdit.getText().toString(), accountInfo, balance, flagPayable, flagReceivable, mustReturn, 1, iconName);
            // Asset icons are stored only by name. Only gallery or camera crops are written to
            // disk.
            if (picSource == 1 || picSource == 2) {
                // The drawable set by the crop step is read back as a Bitmap to be saved.
                Bitmap bmp = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                String fileName = picId + ".png";
                // picId + ".png" matches the iconName stored with the account.
                File f = new File(StoragePaths.iconFolder, fileName);
                if (f.exists()) f.delete();
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The temp copies are no longer needed once the icon is saved.
            TempPictureFolder.clear(StoragePaths.tempFolder);
            MessageUtils.showActivityMessage(AddSubaccountsActivity.this,
                    this.getResources().getString(R.string.success_add_account));
            // The caller gets accTitle, accId and its own position extra echoed back, or -1 if it
            // sent none.
            if (!fromTransaction) {
                Intent data = new Intent();
                data.putExtra("accTitle", titleEdit.getText().toString());
                data.putExtra("accId", chosenAccountId);
                data.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                finish();

            }

        }
    }

    /**
     * Applies expanded to the more section's visibility, its alpha and its plus or minus label.
     */
    public final void updateMoreSection() {
        new AppHelper(4, this).restoreLocaleSettings();

        if (expanded) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1f);
            moreText.setText(" - " + getString(R.string.less));

        } else {
            moreLayout.setVisibility(View.GONE);
            moreLayout.animate().alpha(0f);
            moreText.setText(" + " + getString(R.string.more));

        }
    }
}
