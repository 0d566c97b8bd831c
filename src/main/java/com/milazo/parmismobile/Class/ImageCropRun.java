/*
 * Opens the crop screen from the simple crop image library for an image path and shows the cropped
 * image with rounded corners. The constructor starts the screen with request code 10, and
 * answerToRequest handles the intent it returns.
 */
package com.milazo.parmismobile.Class;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.milazo.parmismobile.Class.Helper.ImageHelper;

import eu.janmuller.android.simplecropimage.CropImage;

public class ImageCropRun {
    /**
     * onActivityResult receives this request code, 10, with the crop result.
     */
    int REQUEST_CROP_ICON = 10;

    public ImageCropRun(Activity activity, String path) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("image-path", path);
        // Equal aspect values make the crop area square.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("circleCrop", "true");
        activity.startActivityForResult(intent, REQUEST_CROP_ICON);
    }
    public static void answerToRequest(ImageView imageView , Intent data)
    {
        String path = data.getStringExtra("image-path");
        // Without a returned path the image view is left unchanged.
        if (path == null) {
            return;
        } else
        {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // 200 is passed to ImageHelper as the corner value.
            Bitmap roundedBitmap = ImageHelper.getRoundedCornerBitmap(bitmap, 200);
            imageView.setImageBitmap(roundedBitmap);
        }
    }
}
