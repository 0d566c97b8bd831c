/*
 * Provides the screen that adds a member account or edits one passed in as the serializable
 * "Members field" extra. The avatar can come from a bundled asset icon (request 2000), a gallery
 * pick (100) or a camera shot (0). Gallery and camera images are sent through CropImage
 * (CROP_PIC), and the cropped result is shown in iconView. The shared fields iconId, imageId and
 * imageSource carry the choice to submitData. If a photo was picked, submitData writes the view's
 * bitmap as imageId.png, clears the temp directory, then inserts or updates the row and returns
 * its id, name and the echoed position.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Class.ImageCropRun;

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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.listeners.ActionCallback;
import app.listeners.StoragePaths;
import app.notify.AppHelper;
import singleton.MessageUtils;
import theme.ThemeUtils;
import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import kotlin.reflect.ImageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddMembersActivity extends BaseActivity {
    public MyDatabaseHelper dbHelper;
    public String info;
    public EditText balanceEdit, nameEdit, infoEdit;
    public ImageButton homeButton;
    /**
     * Static, so the value is shared across instances; the gallery branch sets it from
     * nextUniqueId, and the camera and crop branches build file names from its current value.
     */
    public static int imageId ;
    /**
     * Set only by the camera branch; the gallery branch uses a local variable of the same name
     * instead.
     */
    public String imagePath;
    public String iconId = "defaultpic";
/**
 * Stays 0 in add mode; in edit mode it holds the account id passed to updateAccount.
 */
public int memberId = 0;
    public Dialog dialog;
    public ImageView iconView;
    /**
     * Read from the "position" extra (default -1) and returned unchanged in the result.
     */
    public int position;

    @Override
    public void onBackPressed() {
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
        // goHome already finishes and clears temp pictures; super.onBackPressed still runs
        // afterwards.
        goHome(null);
        super.onBackPressed();
    }
    public void goHome(View view) {
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();

        // Calls TempPictureFolder.clear on the temp directory, the same step submitData takes
        // before saving.
        TempPictureFolder.clear(StoragePaths.tempDirectory);
        finish();
    }

    public void getInfo(View view) {


    }

    public void cancel(View view) {
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
        String ret = getIntent().getStringExtra("dialogMode");
        // Only closes the screen when it was opened with the "dialogMode" extra; otherwise the tap
        // does nothing.
        if (ret != null)
            AddMembersActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
        // Asset icon branch: iconId becomes the returned "iconID" and the asset is chosen by night
        // mode, as in onCreate.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            iconId = intent.getStringExtra("iconID");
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
                InputStream ims = isDarkMode ? getAssets().open("image/icon/" + iconId+"_dark.png") : getAssets().open("image/icon/" + iconId+".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                iconView.setImageDrawable(d);

            } catch (IOException ex) {
                try {
                    // Fallback when no asset matches: iconId is treated as a file name inside
                    // imageDirectory, decoded and corner-rounded with radius 500; any failure
                    // there shows the defaultpic drawable as background.
                    MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(),"input stream error");
                    Bitmap decodeFile = BitmapFactory.decodeFile(StoragePaths.imageDirectory + iconId);
                    Bitmap bitmap2 = ImageUtils.roundCorners(decodeFile,500);
                    iconView.setImageBitmap(bitmap2);
                } catch (Exception exception) {
                    iconView.setBackgroundResource(R.drawable.defaultpic);
                }

            }
            dialog.dismiss();
        } else if (requestCode == 100) {
            switch (resultCode) {
                case RESULT_OK:
                    Uri selectedImage = intent.getData();
                    Bitmap bitmap = null;
                    try {
                        ParcelFileDescriptor parcelFileDescriptor =
                                getContentResolver().openFileDescriptor(selectedImage, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        parcelFileDescriptor.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null)
                        break;
                    JsonStringReader jsr = new JsonStringReader(0);
                    // A fresh id names the temp copy, e.g. 42 gives "42.jpg", and any existing
                    // file with that name is deleted first.
                    imageId = jsr.nextUniqueId();
                    String bn = imageId + ".jpg";
                    File file = new File(StoragePaths.tempDirectory, bn);
                    if (file.exists())
                        file.delete();
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // Quality 100 keeps the copy close to the original before cropping.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Marks the avatar as coming from the gallery, so submitData later writes the
                    // view's bitmap to disk.
                    imageSource = 1;
                    String imagePath = StoragePaths.tempDirectory + bn;
                    Intent intent1 = new Intent(AddMembersActivity.this, CropImage.class);
                    intent1.putExtra("image-path", imagePath);
                    // An aspect of 3 by 3 gives a square, circle-cropped result.
                    intent1.putExtra("aspectX", 3);
                    intent1.putExtra("aspectY", 3);
                    intent1.putExtra("scale", true);
                    intent1.putExtra("circleCrop", "true");
                    startActivityForResult(intent1, CROP_PIC);
            }
        } else if (requestCode == 0) {
            // Camera branch: expects the picture at tempDirectory + imageId + ".jpg" and sends it
            // to the cropper with the same settings as the gallery path.
            switch (resultCode) {
                case RESULT_OK:
                    Log.d("CameraDemo", "Pic saved");
                    imagePath = StoragePaths.tempDirectory + imageId + ".jpg";
                    System.out.println(imagePath);
                    Log.d("file path : ", imagePath);
                    imageSource = 2;
                    Intent intent2 = new Intent(AddMembersActivity.this, CropImage.class);
                    intent2.putExtra("image-path", imagePath);
                    intent2.putExtra("aspectX", 3);
                    intent2.putExtra("aspectY", 3);
                    intent2.putExtra("scale", true);
                    intent2.putExtra("circleCrop", "true");
                    startActivityForResult(intent2, CROP_PIC);
                    break;
            }
        } else if (requestCode == CROP_PIC) {
            // A cancelled crop is ignored; on success iconId becomes imageId + ".png", the same
            // file name submitData writes.
            if (resultCode == RESULT_OK) {
                ImageCropRun.answerToRequest(iconView, intent);
                iconId = (imageId + ".png");
                dialog.dismiss();
            }
        }

        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_addmembers);

        homeButton = findViewById(R.id.addmember_homebtn);
        // With "dialogMode" present the home button is hidden, and cancel becomes the way to
        // close.
        if(getIntent().getStringExtra("dialogMode") != null){
            homeButton.setVisibility(View.INVISIBLE);
        }
        homeButton.setOnClickListener(new AddMembersClickListener(this, 0));

        position = getIntent().getIntExtra("position", -1);
        dbHelper = new MyDatabaseHelper(this);

        balanceEdit = findViewById(R.id.mem_balance);
        nameEdit = findViewById(R.id.mem_name);
        infoEdit = findViewById(R.id.mem_info);
        RelativeLayout icon = findViewById(R.id.inst_icon);
        iconView = findViewById(R.id.tv);

        LinearLayout llicon = findViewById(R.id.llicon);
        llicon.setVisibility(View.VISIBLE);
        AddMembersClickListener amcl = new AddMembersClickListener(this, 1);

        ActionCallback acb = new ActionCallback(6);
        AddMembersClickListener amcl2 = new AddMembersClickListener(this, 2);
        // The default picture is shown even in edit mode, where iconId is later set to the
        // account's stored icon without reloading the view.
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
            InputStream ims = isDarkMode ? getAssets().open("image/icon/defaultpic_dark.png") : getAssets().open("image/icon/defaultpic.png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            iconView.setImageDrawable(d);
        } catch (IOException ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(),"input stream error");
        }
        icon.setOnClickListener(new app.cheq.listeners.ActionClickListener(this, amcl, acb, amcl2,2));
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();

        // Edit mode: the form and memberId, iconId and info are filled from the passed Account;
        // the same extra later decides between update and insert.
        if (getIntent().getSerializableExtra("Members field") != null) {
            Account memberAccount = (Account) getIntent().getSerializableExtra("Members field");
            info = memberAccount.getInfo();
            infoEdit.setText(info);
            nameEdit.setText(memberAccount.getTitle());
            // The balance is written via string concatenation, so it appears in Java's float or
            // double text form.
            balanceEdit.setText(memberAccount.getBalance() + "");
            memberId = memberAccount.getId();
            iconId = memberAccount.getIcon();
        }
    }

    // 1 = picked from the gallery, 2 = taken with the camera
    public int imageSource = 0;


@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);



        return true;
    }

    /**
     * Same status-bar setup as the other account screens: clearing translucency lets the theme
     * color apply.
     */
    public void onResume() {
        super.onResume();
        Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();
    }

    /**
     * Checks the name, the duplicate rule and the amount in that order, then saves any picked
     * photo, writes the account and finishes with RESULT_OK.
     */
    public void submitData(View view) {
        new AppHelper(4, AddMembersActivity.this).restoreLocaleSettings();

        // An empty balance is valid and stays 0; a non-empty value that Float.parseFloat rejects,
        // e.g. "1,000", shows enter_amount, but only after the name checks pass.
        boolean balanceIsEmpty = balanceEdit.getText().toString().equals("");
        float balance = 0;
        boolean balanceIsCorrect = true;
        if (!balanceIsEmpty) {
            balanceIsCorrect = true;
            try {
                balance = Float.parseFloat(balanceEdit.getText().toString());
            } catch (Exception ex) {
                balanceIsCorrect = false;
            }
        }
        if (!nameEdit.getText().toString().equals("")) {

            // The duplicate check uses parent id 9 and applies only in add mode; a false result
            // from simlarSub blocks the insert.
            if (!dbHelper.simlarSub(9, nameEdit.getText().toString()) && getIntent().getSerializableExtra("Members field") == null) {
                DialogHelper.showMessage
                        (this, getString(R.string.parmis), getString(R.string.duplicate_account_title));
            } else {
                if (balanceIsCorrect) {
                    // Only a gallery or camera image is written to disk; an asset icon is stored
                    // by name alone.
                    if (imageSource == 1 || imageSource == 2) {
                        // Requires iconView to hold a BitmapDrawable at this point; any other
                        // drawable type makes the cast throw.
                        Bitmap drawable = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                        String mainPh = imageId + ".png";
                        File file = new File(StoragePaths.imageDirectory, mainPh);
                        if (file.exists())
                            file.delete();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so the quality value 90 has no effect on the
                            // output.
                            drawable.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If writing fails, the account falls back to the "defaultpic" icon
                            // instead of pointing at a missing file.
                            iconId = "defaultpic";
                        }
                    }
                    int responseCode = -1;
                    // Temp pictures are cleared before the database write, whichever branch
                    // follows.
                    TempPictureFolder.clear(StoragePaths.tempDirectory);
                    info = infoEdit.getText().toString();
                    if (getIntent().getSerializableExtra("Members field") == null) {
                        // New members are added with payable and receivable both 1, parent id 9
                        // and type 2; the returned long row id is narrowed to int.
                        responseCode = (int) dbHelper.addAccount(nameEdit.getText().toString(), info, balance, 1, 1, 9, 2, iconId);
                        MessageUtils.showMessage(this, getResources().getString(R.string.success_add_member));

                    } else {
                        // In edit mode the returned id comes from the "accId" int extra (default
                        // -1), while the update itself targets memberId.
                        responseCode = getIntent().getIntExtra("accId", -1);
                        dbHelper.updateAccount(nameEdit.getText().toString(),balance,info, 1, 1,memberId,iconId);
                        MessageUtils.showMessage(this, getResources().getString(R.string.operation_done));

                    }
                    Intent data = new Intent();
                    data.putExtra("memberId", responseCode);
                    // The same id is sent twice, once as int "memberId" and once as long "accId".
                    data.putExtra("accId", (long) responseCode);
                    data.putExtra("memberName", nameEdit.getText().toString());
                    data.putExtra("position", position);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    DialogHelper.showMessage
                            (this, getString(R.string.parmis), getString(R.string.enter_amount));
                }
            }
        } else {
            DialogHelper.showMessage
                    (this, getString(R.string.parmis), getString(R.string.enter_account_title));
        }
    }


    /**
     * Request code for CropImage; it differs from the gallery (100), camera (0) and icon (2000)
     * codes that onActivityResult tells apart.
     */
    public final static int CROP_PIC = 10;

}
