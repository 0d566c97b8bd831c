/*
 * Shows a form for creating a subaccount under the parent account whose id arrives as the
 * "MustReturn" extra, and saves it through MyDatabaseHelper. onCreate wires the inputs, presets
 * the payable/receivable checkboxes and the debtor/creditor spinner from parentId, and offers an
 * icon from the gallery, the camera or built-in icons. Picked images come back through
 * onActivityResult: gallery bitmaps are written to the shot directory, both photo paths go to
 * ImageCropRun, and the cropped result sets iconID to count plus ".png". submitEdit validates the
 * form, inserts the row, writes the cropped bitmap to the icon directory under that same count,
 * clears the shot directory and returns the new id unless the screen was opened from a
 * transaction. The static count links these steps, so it must be set before a shot is cropped and
 * before submitEdit saves it.
 */
package com.milazo.parmismobile.Accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Camera;
import com.milazo.parmismobile.Class.GalleryImagePicker;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Class.ImageCropRun;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.MakeDirectories;
import com.milazo.parmismobile.Class.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Main.Class.Cacher;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddSubaccounts extends Activity {

    EditText edittext_title, edittext_balance, info;
    CheckBox pay, recive;
    MyDatabaseHelper db;

    Spinner spinner;
    String accountInfo;
    int parentId;

    private final int REQUEST_CROP_ICON = 10;
    /**
     * Request code that onActivityResult treats as a finished camera shot, whose file it expects
     * in the shot directory as count plus ".jpg".
     */
    int TAKE_PHOTO_CODE = 0;
    String file;
    ImageView instIcon;
    /**
     * 0 means no custom image, 1 a gallery picture and 2 a camera shot; submitEdit writes an icon
     * file only for 1 or 2.
     */
    int checkState = 0;
    /**
     * True when the "fromTransaction" extra is set; submitEdit then finishes without setting a
     * result.
     */
    boolean hasResult;

    /**
     * Stored with the account: either the name of a built-in asset under image/icon/, or count
     * plus ".png" once a custom image has been cropped.
     */
    String iconID = "defaultpic";


    Dialog imagePicker;
    /**
     * Random number from RandomWithDuplicateChecker that names both the temporary shot and the
     * saved icon; it is static, so every handler and submitEdit read the same value.
     */
    public static int count;

    /**
     * Toggled by openMore; showMore reads it to show or hide rlMore.
     */
    boolean isShowMore = false;

    RelativeLayout rlMore;
    TextView txtMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.edit_subaccounts);
        db = new MyDatabaseHelper(this);
        edittext_balance = (EditText) findViewById(R.id.editpage_balance);
        edittext_title = (EditText) findViewById(R.id.editpage_title);
        info = (EditText) findViewById(R.id.editpage_info);
        pay = (CheckBox) findViewById(R.id.editpage_payable);
        recive = (CheckBox) findViewById(R.id.editpage_reciveable);
        TextView txt_view = (TextView) findViewById(R.id.add_edit_accname);

        rlMore = (RelativeLayout) findViewById(R.id.rlMore);
        txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText(" + " + getString(R.string.more));
        txt_view.setText(R.string.make_account);

        TextView txt_amount = (TextView) findViewById(R.id.txt_amount);
        String amount = txt_amount.getText().toString();
        // Appends the currency symbol to whatever label text the layout supplies.
        txt_amount.setText(amount + Validation.symbolCurrency());
        pay.setChecked(true);
        recive.setChecked(true);

        // The extra must be a decimal integer string, or parseInt throws; ids 1, 2, 5, 6 and 8 get
        // special handling below.
        parentId = Integer.parseInt(getIntent().getStringExtra("MustReturn"));

        InputFilter[] FilterArray = new InputFilter[1];

        // The 15-character cap also counts the commas that the watcher inserts.
        FilterArray[0] = new InputFilter.LengthFilter(15);
        edittext_balance.setFilters(FilterArray);

        hasResult = getIntent().getExtras().getBoolean("fromTransaction", false);


        // Only digits, commas and dots can be typed; submitEdit rejects text that does not parse
        // as a double after the commas are stripped.
        edittext_balance.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        edittext_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp;
                // reformat the amount with thousands separators and keep the cursor at the end
                if (count != before) {
                    temp = Validation.addComma(edittext_balance.getText().toString());
                    edittext_balance.setText(temp);
                    edittext_balance.setSelection(edittext_balance.getText().length());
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

        // Must run after parentId is parsed, because both preparations branch on it.
        checkBoxPreparation();

        spinnerPreparation();

        instIcon = (ImageView) findViewById(R.id.tv);
        LinearLayout llIcon = (LinearLayout) findViewById(R.id.llicon);
        llIcon.setVisibility(View.VISIBLE);
        // The three handlers go to the picker dialog in the order gallery, camera, built-in icons;
        // their results arrive in onActivityResult.
        final View.OnClickListener onClickbt1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryImagePicker galleryImagePicker = new GalleryImagePicker(AddSubaccounts.this);
            }
        };
        final View.OnClickListener onClickbt2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RandomWithDuplicateChecker randomWithDuplicateChecker = new RandomWithDuplicateChecker();
                try {
                    // count is chosen before the camera starts, so the TAKE_PHOTO_CODE branch can
                    // find the shot as count plus ".jpg"; if getrandom throws, count keeps its
                    // previous value.
                    count = randomWithDuplicateChecker.getrandom();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Camera camera = new Camera(AddSubaccounts.this, count);
            }
        };
        final View.OnClickListener onClickbt3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instictionIcon = new Intent(AddSubaccounts.this, InstallmentIconActivity.class);
                // 2000 is the code whose result carries the chosen built-in "iconID".
                startActivityForResult(instictionIcon, 2000);

            }
        };
        try {
            // The default preview matches the initial iconID of "defaultpic".
            InputStream ims = getAssets().open("image/icon/defaultpic.png");
            Drawable d = Drawable.createFromStream(ims, null);
            instIcon.setImageDrawable(d);
        } catch (IOException bx) {
            logger.g().ws(bx.getStackTrace(), "input stream error");
        }

        RelativeLayout main_install_relative = (RelativeLayout) findViewById(R.id.inst_icon);


        main_install_relative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                imagePicker = CustomDialog.makeRoundedCornerDialog(AddSubaccounts.this, onClickbt1, onClickbt2, onClickbt3, getString(R.string.gallery), null, getString(R.string.icons));
                imagePicker.show();

            }
        });

        Cacher.goHomeLong(this, R.id.imageButton1);

        // Parents 5 and 6 open the extra section from the start.
        if(parentId == 5 || parentId ==6){
           isShowMore = true;
           showMore();
        }

    }

    /**
     * Parent 1 leaves only payable ticked and parent 2 only receivable; any other parent keeps
     * both boxes ticked as onCreate set them.
     */
    public void checkBoxPreparation() {
        if (parentId == 1) {
            pay.setChecked(true);
            recive.setChecked(false);
        } else if (parentId == 2) {
            pay.setChecked(false);
            recive.setChecked(true);
        }
    }

    /**
     * Index 0 is debtor and index 1 creditor; submitEdit stores a positive balance for debtor and
     * a negative one for creditor. Parents 2, 6 and 8 preselect creditor and 1 and 5 select
     * debtor, and every one of those except 8 locks the spinner.
     */
    public void spinnerPreparation() {
        String[] items = new String[2];
        items[0] = getString(R.string.debtor);
        items[1] = getString(R.string.creditor);
        spinner = (Spinner) findViewById(R.id.editpage_sinnper);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (parentId == 2 || parentId ==6 || parentId == 8) {
            spinner.setSelection(1);
            if (parentId == 2 || parentId ==6) {
                spinner.setEnabled(false);
            }
        } else if (parentId == 1 || parentId == 5) {
            spinner.setSelection(0);
            if (parentId == 1 || parentId == 5) {
                spinner.setEnabled(false);
            }
        }
    }

    public void getInfo(View v) {

    }

    /**
     * Builds the balance, flags and title from the form, then either inserts the account or shows
     * one error dialog. For example "12,500" with creditor selected becomes -12500.0, an empty
     * field becomes 0, and text that still fails to parse just refocuses the field and returns
     * without a message.
     */
    public void submitEdit(View v) {
        long accId;
        int payable, reciveable;
        double balance;
        String title = edittext_title.getText().toString();
        Log.d("title os ", title);
        // matches("") is true only for the empty string, so b means a title was typed; whitespace
        // alone counts as a title.
        boolean b = !title.matches("");
        accountInfo = info.getText().toString();
        if (edittext_balance.getText().toString().matches("")) {
            Log.d("txtBalance is ", " Zero");
            balance = 0;
        } else {
            try {
                if (spinner.getSelectedItemPosition() == 0) {
                    balance = Double.parseDouble(edittext_balance.getText().toString().replace(",", ""));
                } else {
                    balance = -Double.parseDouble(edittext_balance.getText().toString().replace(",", ""));
                }
            } catch (NumberFormatException e) {
                edittext_balance.requestFocus();
                return;
            }

        }
        // At least one of payable and receivable must be ticked for the save to go ahead.
        int checked = 0;
        if (pay.isChecked()) {
            payable = 1;
            checked++;
        } else {
            payable = 0;
        }
        if (recive.isChecked()) {
            reciveable = 1;
            checked++;
        } else
            reciveable = 0;

        if (checked != 0 && b) {
            // A true result is taken as leave to add; false shows the duplicate-title error
            // instead.
            if (db.simlarSub(parentId, title)) {


                accId = db.addAccount(edittext_title.getText().toString(), accountInfo, balance, payable, reciveable, parentId, 1, iconID);
                // Writes the cropped preview to the icon directory as count plus ".png", the same
                // name giveImageNumberToSave put into iconID; the preview drawable must be a
                // BitmapDrawable here. The database row is already inserted, so a failed write is
                // only printed.
                if ((checkState == 1) || (checkState == 2)) {
                    Bitmap bitmap = ((BitmapDrawable) instIcon.getDrawable()).getBitmap();
                    FileOutputStream fOut;
                    File file = new File(DirectoryHelper.DIRECTORY_ICON, count + ".png");
                    if (file.exists())
                        file.delete();
                    try {
                        fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Temporary shots are cleared once the account exists.
                MakeDirectories.deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
                Toast.makeText(getApplicationContext(), R.string.success_add_account, Toast.LENGTH_SHORT).show();
                // The caller receives the title, the new row id as a long, and its own "position"
                // extra echoed back, or -1 if none was sent.
                if(!hasResult) {
                    Intent intentBack = new Intent();
                    intentBack.putExtra("accTitle", edittext_title.getText().toString());
                    intentBack.putExtra("accId", accId);
                    intentBack.putExtra("position", getIntent().getIntExtra("position" , -1));
                    setResult(RESULT_OK, intentBack);
                    finish();
                }else {
                    finish();
                }

            } else {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
            }

        } else {
            // A missing title is reported before a missing checkbox.
            if (!b) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_account_title));

            } else if (checked == 0) {
                CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.select_recievable_payble));

            }
        }

    }

    public void cancel(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri selectedImage;
        Bitmap bitmap = null;
        // Built-in icon: the returned name both loads the preview asset and becomes the stored
        // iconID; the picker dialog is dismissed because it opened this screen.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            iconID = intent.getStringExtra("iconID");
            try {
                InputStream ims = getAssets().open("image/icon/" + iconID + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                instIcon.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
                logger.g().ws(e.getStackTrace(), "input stream error");
            }
            imagePicker.dismiss();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                selectedImage = intent.getData();

                try {
                    bitmap = getBitmapFromUri(selectedImage);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                RandomWithDuplicateChecker randomWithDuplicateChecker = new RandomWithDuplicateChecker();
                try {
                    count = randomWithDuplicateChecker.getrandom();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String filename = count + ".jpg";

                File file = new File(DirectoryHelper.DIRECTORY_SHOT, filename);
                if (file.exists())
                    file.delete();
                boolean copied = false;
                if (bitmap != null) {
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        copied = written;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (copied) {
                    checkState = 1;
                    ImageCropRun icr = new ImageCropRun(this, DirectoryHelper.DIRECTORY_SHOT + filename);
                }


            }

        } else if (requestCode == TAKE_PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("CameraDemo", "Pic saved");

                // Camera shot: the file name relies on count having been set in the camera handler
                // before the camera started.
                file = DirectoryHelper.DIRECTORY_SHOT + count + ".jpg";
                System.out.println(file);
                Log.d("file path : ", file);
                checkState = 2;
                ImageCropRun icr = new ImageCropRun(this, file);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                ImageCropRun.answerToRequest(instIcon, intent);
                iconID = giveImageNumberToSave();
                imagePicker.dismiss();
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the Uri read-only, decodes it and closes the descriptor; BitmapFactory returns null
     * for data it cannot decode, and a Uri that cannot be opened throws IOException to the caller.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    private String giveImageNumberToSave() {
        return count + ".png";
    }

    @Override
    public void onBackPressed() {
        // Clears temporary shots and finishes before the default back handling runs.
        goHome(null);
        super.onBackPressed();
    }

    public void openMore(View view){
        isShowMore = !isShowMore;
        showMore();
    }

    /**
     * Visibility changes at once; the alpha animation only fades the section, and the label
     * switches between "+ more" and "- less".
     */
    public void showMore(){
        if(isShowMore){
            rlMore.setVisibility(View.VISIBLE);
            rlMore.animate().alpha(1.0f);
            txtMore.setText(" - "+getString(R.string.less));
        }else {
            rlMore.setVisibility(View.GONE);
            rlMore.animate().alpha(0.0f);
            txtMore.setText(" + "+getString(R.string.more));
        }
    }

    /**
     * Discards temporary shots so an unsaved picture does not stay in the shot directory.
     */
    public void goHome(View v) {
       MakeDirectories.deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
        finish();
    }

    public void moreInfo(View v) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        // "From" tells the information screen which page opened it.
        intent.putExtra("From", "AddSubaccounts");
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears temporary shots and finishes here; every key, back included, returns
        // false, so the event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome(null);
        }
        return false;
    }

}
