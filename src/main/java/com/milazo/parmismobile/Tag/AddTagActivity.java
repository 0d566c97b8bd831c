/*
 * Creates or edits a tag: the launching intent supplies the tag type and, optionally, a tag to
 * edit, and the screen shows a name, an info field and an icon. The result is saved through the
 * TagGateway kept in helper.target. The icon can be a bundled asset picked in a chooser (request
 * 2000). It can also be a gallery picture (request 100) or a camera photo (request 0), which is
 * cropped (request 10) and named after the static imageFileIndex. submit writes that cropped
 * picture as "<index>.png" into the icon directory, clears the temp directory and then saves or
 * updates the tag. loadIcon and isDarkTheme choose between the light and "_dark" asset variants.
 */
package com.milazo.parmismobile.Tag;

import com.milazo.parmismobile.Class.ImageCropRun;

import app.notify.AppHelper;

import app.cheq.listeners.ActionClickListener;

import app.listeners.StoragePaths;

import app.tag.AddTagClickListener;

import singleton.MessageUtils;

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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.TempPictureFolder;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.utility.JsonStringReader;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.activity.BaseActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import io.github.inflationx.viewpump.internal.RoleCallbacks;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.reflect.ImageUtils;

public class AddTagActivity extends BaseActivity {

    /**
     * Static, so the index outlives this instance; the gallery branch sets it from
     * JsonStringReader, while the camera branch only reads it and expects the photo to already be
     * stored under it.
     */
    public static int imageFileIndex = 0;
    public TextView trashView;
    public Tag tag;

    public EditText nameInput;
    public EditText infoInput;
    public TextView titleView;
    public ImageView iconView;
    /**
     * Either an asset base name such as "defaultpic" or "<index>.png" for a cropped picture;
     * submit compares it with imageFileIndex + ".png" to decide whether to write the picture.
     */
    public String iconId = "defaultpic";
    /**
     * 1 family members, 2 event, 3 project, as the title switch in onCreate shows; any other value
     * leaves the title empty.
     */
    public int tagTypeId;
    public boolean isEditing;
    public String cameraImagePath;
    public Dialog iconDialog;

    /**
     * 0 no picture, 1 gallery, 2 camera; set only once the picture is ready to be cropped.
     */
    public int imageSource = 0;

    /**
     * onCreate sets target to the TagGateway and obj to this activity; submit casts both back.
     */
    public app.color.AppHelper helper;

    /**
     * void delete(View v)
     *
     * @des delete Tag
     */
    public void delete(View v) {
        new AppHelper(4, this).restoreLocaleSettings();
        // This method only shows the confirmation message; the dialog is built with a
        // RoleCallbacks bound to this activity.
        app.color.AppHelper tmpHelper = new app.color.AppHelper(23, this, new RoleCallbacks(this, 1));
        tmpHelper.showMessageDialog(getResources().getString(R.string.alert_delete));

    }

    /**
     * void goBack()
     *
     * @des come back to Main and dismiss This page
     */
    public void goBack(View v) {
        // Leaving without saving drops the intermediate gallery, camera and crop files.
        TempPictureFolder.clear(StoragePaths.tempDirectory);
        finish();
    }

    /**
     * void submit(View v)
     *
     * @des save tag information
     */
    public void submit(View v) {
        new AppHelper(4, this).restoreLocaleSettings();
        new AppHelper(4, this).restoreLocaleSettings();
        String name = nameInput.getText().toString();
        AppCompatActivity activity = (AddTagActivity) helper.obj;
        // An empty name shows a message and returns before any file is written or any tag is
        // saved.
        if (MessageUtils.isEmpty(name)) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.enter_name));
            return;
        }

        // a picture from gallery or camera is saved as the tag icon
        if ((imageSource == 1 || imageSource == 2) && (imageFileIndex + ".png").equals(iconId)) {
            // Both conditions matter: imageSource shows a picture was cropped, and the iconId
            // check fails if the user later picked an asset icon, which overwrites iconId.
            // Example: index 7 and iconId "7.png" write iconDirectory/7.png. The cast assumes the
            // crop result left a BitmapDrawable in iconView.
            Bitmap iconBmp = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
            String fileName = imageFileIndex + ".png";
            File file = new File(StoragePaths.iconDirectory, fileName);
            // A file with the same name is removed so the new picture replaces it.
            if (file.exists()) {
                file.delete();
            }

            //CONVERT AND SAVE
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                iconBmp.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                // A write failure is only printed, and the tag is still saved with iconId naming
                // the file.
                e.printStackTrace();
            }
        }
        // The temp copies are no longer needed once the icon sits in the icon directory.
        TempPictureFolder.clear(StoragePaths.tempDirectory);
        new AppHelper(4, this).restoreLocaleSettings();

        Tag newTag = new Tag();
        newTag.setName(nameInput.getText().toString());
        newTag.setTagTypeId(tagTypeId);
        newTag.setInfo(infoInput.getText().toString());
        newTag.setIcon(iconId);
        if (isEditing) {
            // Carrying over the existing id lets updateTag target the stored tag; a new tag gets
            // no id here.
            newTag.setTagId(tag.getTagId());
        }
        if (isEditing) {
            ((TagGateway) helper.target).updateTag(newTag);
        } else {
            ((TagGateway) helper.target).saveTag(newTag);
        }
        // The toast starts with the screen title, for example the project title followed by the
        // success text.
        MessageUtils.showToast(this,
                titleView.getText().toString() + " " + getResources().getString(R.string.save_succeeded));
        finish();
    }

    /**
     * @des handle onActivityResult for choosing from gallery, crating image and finding icon
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        new AppHelper(4, this).restoreLocaleSettings();
        // Icon chooser result: the asset name comes back under "iconID". If no asset opens, the
        // code falls back to a saved file in iconDirectory with rounded corners, and then to the
        // default picture as background.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            iconId = imageReturnedIntent.getStringExtra("iconID");
            try {
                Drawable d;
                if (isDarkTheme())
                    d = Drawable.createFromStream(getAssets().open("image/icon/" + iconId + "_dark.png"), null);
                else
                    d = Drawable.createFromStream(getAssets().open("image/icon/" + iconId + ".png"), null);
                iconView.setImageDrawable(d);
            } catch (IOException ex) {
                try {
                    MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                    Bitmap inputBmp = BitmapFactory.decodeFile(StoragePaths.iconDirectory + iconId);
                    iconView.setImageBitmap(ImageUtils.roundCorners(inputBmp, 500));
                } catch (Exception innerEx) {
                    iconView.setBackgroundResource(R.drawable.defaultpic);
                }
            }
            // iconDialog must already be set when this result arrives, or this call throws.
            iconDialog.dismiss();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Gallery result: decode the chosen Uri, take a new index, write the picture as
                // JPEG at full quality to "<index>.jpg" in the temp directory, then open the crop
                // screen.
                Uri originalUri = imageReturnedIntent.getData();
                Bitmap bitmapImage = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getContentResolver().openFileDescriptor(originalUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmapImage = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsonStringReader jesr = new JsonStringReader(0);
                // The new index also names the later "<index>.png" icon, so each gallery pick gets
                // its own file name.
                imageFileIndex = jesr.nextUniqueId();
                String fileName = imageFileIndex + ".jpg";
                File file = new File(StoragePaths.tempDirectory, fileName);
                if (file.exists()) {
                    file.delete();
                }

                //CONVERT AND SAVE
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // If decoding failed, bitmapImage is null and this throws into the catch,
                    // which ends the handling before the crop screen is started.
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passing the result on to super and returning leaves imageSource unchanged
                    // and skips the crop screen.
                    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                    return;
                }
                imageSource = 1;
                String path = StoragePaths.tempDirectory + fileName;
                Intent cropIntent = new Intent(this, CropImage.class);
                cropIntent.putExtra("image-path", path);
                // 3:3 asks the cropper for a square area, and circleCrop requests a round crop.
                cropIntent.putExtra("aspectX", 3);
                cropIntent.putExtra("aspectY", 3);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", "true");
                startActivityForResult(cropIntent, 10);
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Camera result: the photo is expected at "<imageFileIndex>.jpg" in the temp
                // directory and goes through the same crop as the gallery branch.
                Log.d("CameraDemo", "Pic saved");
                cameraImagePath = StoragePaths.tempDirectory + imageFileIndex + ".jpg";
                System.out.println(cameraImagePath);
                Log.d("file path : ", cameraImagePath);
                imageSource = 2;
                Intent cropIntent = new Intent(this, CropImage.class);
                cropIntent.putExtra("image-path", cameraImagePath);
                cropIntent.putExtra("aspectX", 3);
                cropIntent.putExtra("aspectY", 3);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", "true");
                startActivityForResult(cropIntent, 10);
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            // The cropped picture goes into iconView, and iconId becomes for example "7.png" for
            // index 7, which is the name submit checks before writing the file.
            ImageCropRun.answerToRequest(this.iconView, imageReturnedIntent);
            iconId = imageFileIndex + ".png";
            iconDialog.dismiss();
        }
        // Every result, handled or not, is also passed to super.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * @des onCreate method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppHelper(4, this).restoreLocaleSettings();
        // Must come before setContentView, which the framework requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_add_tag);

        new AppHelper(4, this).restoreLocaleSettings();
        nameInput = findViewById(R.id.name);
        infoInput = findViewById(R.id.info);
        titleView = findViewById(R.id.title);
        iconView = findViewById(R.id.ivIcon);
        trashView = findViewById(R.id.trash);

        ImageButton ibBack = findViewById(R.id.back);
        ibBack.setOnClickListener(new com.milazo.parmismobile.adapter.ClickDispatcher(27, this, ibBack));

        // Listener mode 3 serves the trash view; modes 0, 1 and 2 feed the icon area's chooser as
        // gallery, camera and default.
        trashView.setOnClickListener(new AddTagClickListener(this, 3));
        AddTagClickListener gallery = new AddTagClickListener(this, 0);
        AddTagClickListener camera = new AddTagClickListener(this, 1);
        AddTagClickListener def = new AddTagClickListener(this, 2);
        ConstraintLayout icon = findViewById(R.id.inst_icon);
        icon.setOnClickListener(new ActionClickListener(this, gallery, camera, def, 9));

        // The default icon is shown first, and edit mode replaces it below.
        Drawable d = null;
        try {
            if (isDarkTheme())
                d = Drawable.createFromStream(getAssets().open("image/icon/defaultpic_dark.png"), null);
            else
                d = Drawable.createFromStream(getAssets().open("image/icon/defaultpic.png"), null);

            iconView.setImageDrawable(d);
        } catch (IOException ex) {
            MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
        }

        Intent intent = getIntent();
        // A missing extra yields 0, which maps to no title.
        tagTypeId = intent.getIntExtra("TagTypeId", 0);
        TagGateway gateway = new TagGateway(this);
        // helper bundles the gateway and this activity so submit can reach both.
        helper = new app.color.AppHelper(28, false);
        helper.target = gateway;
        helper.obj = this;

        // An "EditTag" extra switches to edit mode: it shows the trash view, fills the fields, and
        // takes the tag type from the tag instead of the intent.
        if (getIntent().getSerializableExtra("EditTag") != null) {
            new AppHelper(4, this).restoreLocaleSettings();
            isEditing = true;
            trashView.setVisibility(View.VISIBLE);
            tag = (Tag) getIntent().getSerializableExtra("EditTag");
            nameInput.setText(tag.getName());
            infoInput.setText(tag.getInfo());
            tagTypeId = tag.getTagTypeId();
            iconId = tag.getIcon();
            try {
                // loadIcon tries the asset first and then the saved file; if both fail, the
                // default picture is shown.
                Drawable drawable = loadIcon(tag.getIcon());
                iconView.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
                MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "input stream error");
                iconView.setImageResource(R.drawable.defaultpic);
            }
        }
        String titleString = "";
        switch (tagTypeId) {
            case 1:
                titleString = getResources().getString(R.string.family_members);
                break;
            case 2:
                titleString = getResources().getString(R.string.event);
                break;
            case 3:
                titleString = getResources().getString(R.string.project);
                break;
        }
        titleView.setText(titleString);
    }

    /**
     * @des Load icon of tag
     * @param iconName Name of icon
     * @return Drawable icon of tag
     * @throws FileNotFoundException if the icon is neither an asset nor a saved file
     */
    public final Drawable loadIcon(String iconName) throws FileNotFoundException {
        Drawable d;
        // The undecorated name is kept for the file fallback, because the "_dark" suffix applies
        // only to assets.
        String fileName = iconName;
        try {
            // Examples: dark "7.png" becomes asset "image/icon/7_dark.png"; light "7.png" keeps
            // its extension; light "defaultpic" gets ".png" added. If no asset opens, it reads
            // iconDirectory/7.png, and a missing file raises FileNotFoundException to the caller.
            if (isDarkTheme()) {
                iconName = iconName.replace(".png","");
                iconName = iconName + "_dark";
            }
            if (iconName.contains(".png"))
                d = Drawable.createFromStream(getAssets().open("image/icon/" + iconName), null);
            else
                d = Drawable.createFromStream(getAssets().open("image/icon/" + iconName + ".png"), null);
            return d;
        } catch (IOException ex) {
            String iconDir = StoragePaths.iconDirectory;
            d = Drawable.createFromStream(new FileInputStream(iconDir + File.separator + fileName), null);
            return d;
        }
    }


    /**
     * @des check theme (dark or light)
     * @return Theme mode
     */
    public final boolean isDarkTheme() {
        boolean lightTheme;
        // Keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES yields true, and undefined
        // or no yields false.
        int whiteTheme = Configuration.UI_MODE_NIGHT_MASK & getResources().getConfiguration().uiMode;

        switch (whiteTheme) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
            default:
                lightTheme = false;
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                lightTheme = true;
                break;
        }


        return lightTheme;
    }
}
