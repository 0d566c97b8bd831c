/*
 * Creating an instance starts the crop activity for the given image file with a 3:3 aspect,
 * scaling and a circular crop, under request code 10. The caller's onActivityResult hands the
 * returned intent to answerToRequest. That method decodes the cropped file, passes it with 200 to
 * ImageHelper.getRoundedCornerBitmap and shows the result, or does nothing when no path came back.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.milazo.parmismobile.Helper.ImageHelper;

import eu.janmuller.android.simplecropimage.CropImage;

public class ImageCropRun {

	int REQUEST_CROP_ICON = 10;
	
	public ImageCropRun(Activity act,String filepath){
		Intent intent = new Intent(act, CropImage.class);
        intent.putExtra("image-path", filepath);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("circleCrop", "true");
        act.startActivityForResult(intent, REQUEST_CROP_ICON);
	}
	
	public static void answerToRequest(ImageView im,Intent data) {
		String path = data.getStringExtra("image-path");
        if (path == null) {
           return;
        }
        Bitmap bm2=ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeFile(path), 200);
        im.setImageBitmap(bm2);
	}
	
}
