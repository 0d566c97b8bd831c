/*
 * Adds a member account, or edits one when the launching intent carries an Account in the Members
 * field extra, and returns its id and name to the caller. The icon can come from the gallery, the
 * camera or the preset icon screen. Gallery and camera images are stored under DIRECTORY_SHOT and
 * sent to ImageCropRun. The crop result sets the image view and makes iconID the file name
 * <count>.png. The static count names those files, and checkState records that a custom image was
 * chosen, so submitData writes the shown bitmap to DIRECTORY_ICON under that same name before
 * saving.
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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Camera;
import com.milazo.parmismobile.Class.GalleryImagePicker;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.ImageCropRun;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.MakeDirectories;
import com.milazo.parmismobile.Class.utility.RandomWithDuplicateChecker;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddMembers extends Activity {

    /**
     * Caller's list position (-1 if absent), passed back unchanged in the result.
     */
    int position;
    ImageButton btnHome;
    MyDatabaseHelper db;
    EditText txtBalance, txtName, txtInfo;
    String accountInfo;
    /**
     * Number that names the current shot and icon files; set by the camera click or a gallery
     * result, and read when the crop returns and on submit, so it must not change between those
     * steps.
     */
    public static int count;
    ImageView instIcon;
    String file;
    /**
     * Icon source dialog; created on icon tap and dismissed after a preset icon or crop result.
     */
    Dialog imagePicker;
    /**
     * Camera results use request 0 and crop results 10, next to 100 for the gallery and 2000 for
     * preset icons.
     */
    final int TAKE_PHOTO_CODE = 0;
    private final int REQUEST_CROP_ICON = 10;
    /**
     * 0 means no custom image, 1 a gallery image, 2 a camera image; 1 or 2 makes submitData save
     * the displayed bitmap.
     */
    int checkState = 0;
    /**
     * Id of the account being edited, set by PrepareDate; stays 0 in add mode.
     */
    int Ac_id_update = 0;
    /**
     * Either an asset icon name or, after a crop, a file name such as 25.png in DIRECTORY_ICON.
     */
    String iconID = "defaultpic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Changing layout
        setContentView(R.layout.addmembers);

        // Dialog mode hides the home button with INVISIBLE, which keeps its space in the layout,
        // and is also what lets cancel close the screen.
        if (getIntent().getStringExtra("dialogMode") != null) { // Hiding
            // things, in
            // dialog
            // state
            btnHome = (ImageButton) findViewById(R.id.addmember_homebtn);
            btnHome.setVisibility(View.INVISIBLE);
        }

        position = getIntent().getIntExtra("position", -1);

        db = new MyDatabaseHelper(this);

        // finds items
        txtBalance = (EditText) findViewById(R.id.mem_balance);
        txtName = (EditText) findViewById(R.id.mem_name);
        txtInfo = (EditText) findViewById(R.id.mem_info);
        RelativeLayout rlIcon = (RelativeLayout) findViewById(R.id.inst_icon);
        instIcon = (ImageView) findViewById(R.id.tv);
        LinearLayout llIcon = (LinearLayout) findViewById(R.id.llicon);
        llIcon.setVisibility(View.VISIBLE);
        // On gallery click listener
        final OnClickListener onClickbt1 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                new GalleryImagePicker(AddMembers.this);
            }
        };

        // on camera click listener

        final OnClickListener onClickbt2 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // taking photo
                RandomWithDuplicateChecker rand = new RandomWithDuplicateChecker();
                try {
                    // If drawing a number fails, count keeps its previous value and the camera
                    // still starts with it.
                    count = rand.getrandom();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The TAKE_PHOTO_CODE result later reads DIRECTORY_SHOT + count + .jpg, so this
                // count must still hold then.
                new Camera(AddMembers.this, count);
            }
        };
        final OnClickListener onClickbt3 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent iconIntent = new Intent(AddMembers.this,
                        InstallmentIconActivity.class);
                startActivityForResult(iconIntent, 2000);
            }
        };

        // Loaded before PrepareDate runs, so it always shows the default iconID.
        try {
            Drawable mSrc = Drawable.createFromStream(
                    getAssets().open("image/icon/" + iconID + ".png"), null);
            instIcon.setImageDrawable(mSrc);
        } catch (IOException e) {
            logger.g().ws(e.getStackTrace(), "input stream error");
        }

        rlIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the gallery, camera and icon handlers to the rounded dialog and keeps the
                // dialog in imagePicker so results can dismiss it.
                imagePicker = CustomDialog.makeRoundedCornerDialog(
                        AddMembers.this, onClickbt1, onClickbt2, onClickbt3,
                        getString(R.string.gallery), null,
                        getString(R.string.icons));
                imagePicker.show();
            }

        });

        PrepareDate();
    }

    private void PrepareDate() {
        // In edit mode fills name and balance, and keeps the account's info, id and icon in
        // fields; the info text box itself is left unfilled.
        if (getIntent().getSerializableExtra("Members field") != null) {
            Account myAccount = (Account) getIntent().getSerializableExtra(
                    "Members field");
            accountInfo = myAccount.getInfo();
            txtName.setText(myAccount.getTitle());

            txtBalance.setText(myAccount.getBalance() + "");
            Ac_id_update = myAccount.getId();
            iconID = myAccount.getIcon();

        }
    }

    public void submitData(View v) {
        // isFloat first records an empty field, then becomes the validity flag: empty gives
        // balance 0 and is valid, 12.5 parses to 12.5, and text such as 1,000 fails parsing and is
        // rejected.
        boolean isFloat = txtBalance.getText().toString().equals("");

        float balance = 0;

        if (!isFloat)
            try {
                balance = Float.parseFloat(txtBalance.getText().toString());
                isFloat = true;
            } catch (Exception e) {
                isFloat = false;
                // invalid
            }

        else {
            isFloat = true;
        }

        if (!txtName.getText().toString().equals("")) {
            // A new name must pass simlarSub under parent 9; edit mode skips that check.
            if (db.simlarSub(9, txtName.getText().toString())
                    || getIntent().getSerializableExtra("Members field") != null) {
                if (isFloat) {

                    // A gallery or camera image is written as PNG to DIRECTORY_ICON as
                    // <count>.png, the name iconID got from the crop, replacing any old file; PNG
                    // is lossless, so the 90 quality value has no effect, and write failures are
                    // only printed.
                    if (checkState == 1 || checkState == 2) { // getting
                        // shot
                        Bitmap image = ((BitmapDrawable) instIcon.getDrawable())
                                .getBitmap();
                        String fileName = count + ".png";
                        File file = new File(DirectoryHelper.DIRECTORY_ICON,
                                fileName);
                        if (file.exists()) {
                            file.delete();
                        }

                        try {
                            FileOutputStream stream = new FileOutputStream(
                                    file);
                            image.compress(Bitmap.CompressFormat.PNG, 90,
                                    stream);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Temporary shots are removed whether or not one was used.
                    MakeDirectories
                            .deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
                    // inserting

                    int accountNumber = -1;
                    // Add mode inserts with 9 in the parent position and 2 where AddLeafaccounts
                    // passes 1, and takes the new row id. Edit mode updates Ac_id_update using
                    // accountInfo from PrepareDate and returns the caller's accId extra, or -1 if
                    // absent.
                    if (getIntent().getSerializableExtra("Members field") == null) {
                        accountNumber = (int) db.addAccount(txtName.getText()
                                        .toString(), txtInfo.getText().toString(), balance,
                                1, 1, 9, 2,
                                iconID);
                        Toast.makeText(this, R.string.success_add_member,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        accountNumber = getIntent().getIntExtra("accId", -1);
                        db.updateAccount(txtName.getText().toString(), balance,
                                accountInfo, 1, 1,
                                Ac_id_update, iconID);
                        Toast.makeText(this, R.string.operation_done,
                                Toast.LENGTH_SHORT).show();
                    }

                    // The id goes out both as an int memberId and a long accId, along with the
                    // name and the original position.
                    Intent data = new Intent();
                    data.putExtra("memberId", accountNumber);
                    data.putExtra("accId", (long) accountNumber);
                    data.putExtra("memberName", txtName.getText().toString());
                    data.putExtra("position", position);
                    setResult(RESULT_OK, data);

                    finish();
                } else {
                    CustomDialog.makeErrorDialog(this,
                            getString(R.string.parmis),
                            getString(R.string.enter_amount));
                }
            } else {
                CustomDialog.makeErrorDialog(this,
                        getString(R.string.parmis),
                        getString(R.string.duplicate_account_title));

            }
        } else {
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
                    getString(R.string.enter_account_title));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo = null;

        if (requestCode == 2000 && resultCode == RESULT_OK) {

            // Preset icons load from assets; if that fails, the name is tried as a file in
            // DIRECTORY_ICON with rounded corners, and if that throws, the default drawable is set
            // as the background.
            iconID = data.getStringExtra("iconID");
            try {
                Drawable mSrc = Drawable.createFromStream(
                        getAssets().open("image/icon/" + iconID + ".png"),
                        null);
                instIcon.setImageDrawable(mSrc);
            } catch (IOException e) {
                try {
                    logger.g().ws(e.getStackTrace(), "input stream error");
                    Bitmap mSrc = BitmapFactory.decodeFile(
                            DirectoryHelper.DIRECTORY_ICON + iconID);
                    instIcon.setImageBitmap(ImageHelper.getRoundedCornerBitmap(
                            mSrc, 500));
                } catch (Exception ex) {
                    instIcon.setBackgroundResource(R.drawable.defaultpic);
                }
            }

            imagePicker.dismiss();
        } else if (requestCode == 100) {
            // The picked image is decoded and saved as a full-quality JPEG under a fresh count in
            // DIRECTORY_SHOT, then handed to the cropper; if saving fails, the method logs and
            // returns before super runs, and checkState stays unchanged.
            if (resultCode == RESULT_OK) {
                Uri targetUri = data.getData();
                try {
                    photo = getBitmapFromUri(targetUri);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                RandomWithDuplicateChecker rand = new RandomWithDuplicateChecker();
                try {
                    count = rand.getrandom();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String fileName = count + ".jpg";
                File file = new File(DirectoryHelper.DIRECTORY_SHOT, fileName);
                if (file.exists()) {
                    file.delete();
                }

                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                } catch (Exception e) {
                    Log.e("AddMembers", "gallery image could not be saved", e);
                    return;
                }

                checkState = 1;

                new ImageCropRun(AddMembers.this, DirectoryHelper.DIRECTORY_SHOT
                        + fileName);
            }
        } else if (requestCode == TAKE_PHOTO_CODE) {
            // The photo is read from the path built from the count chosen when the camera was
            // started.
            if (resultCode == RESULT_OK) {
                Log.d("CameraDemo", "Pic saved");

                file = DirectoryHelper.DIRECTORY_SHOT + count + ".jpg";
                System.out.println(file);
                Log.d("file path : ", file);

                checkState = 2;

                new ImageCropRun(AddMembers.this, file);
            }
        } else if (requestCode == REQUEST_CROP_ICON) {
            if (resultCode == RESULT_OK) {

                // The cropped image replaces the view content, and iconID becomes <count>.png,
                // matching the file submitData writes.
                ImageCropRun.answerToRequest(instIcon, data);
                iconID = giveImageNumberToSave();
                imagePicker.dismiss();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cancel(View v) {
        if (getIntent().getStringExtra("dialogMode") != null)
            finish();

    }

    /**
     * Opens the Uri read-only, decodes a bitmap from its descriptor and closes the descriptor. An
     * open failure throws IOException to the caller, which leaves photo null, and the save step's
     * catch then returns.
     */
    private Bitmap getBitmapFromUri(Uri targetUri) throws IOException {
        ParcelFileDescriptor parcelFD = getContentResolver()
                .openFileDescriptor(targetUri, "r");
        FileDescriptor fileDescriptor = parcelFD.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFD.close();
        return image;
    }

    private String giveImageNumberToSave() {
        return count + ".png";
    }

    @Override
    public void onBackPressed() {
        // goHome already finishes; this clears the temp shot folder on back, the same as the home
        // button does.
        goHome(null);
        super.onBackPressed();
    }

    public void goHome(View v) {
        MakeDirectories.deleteTempDirectory(DirectoryHelper.DIRECTORY_SHOT);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void getInfo(View v) {
    }

    public void moreInfo(View v) {
        Intent moreInfo = new Intent(this, GetInformationActivity.class);
        moreInfo.putExtra("From", "AddMembers");
        startActivity(moreInfo);
    }
}
