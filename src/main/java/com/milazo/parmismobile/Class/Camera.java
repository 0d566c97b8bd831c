/*
 * Starts the device camera app so that it saves a photo to a numbered file under
 * Pictures/CameraShots on external storage.
 */
package com.milazo.parmismobile.Class;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class Camera {

	final String dir1 = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";
	int TAKE_PHOTO =0;

	/**
	 * Creates the folder and an empty file named after length, such as 4.jpg, then asks the camera
	 * to write there. The result arrives at act with request code 0.
	 */
	public Camera(Activity act, int length){


        String file = dir1+length+".jpg";

        File newfile = new File(file);
        new File(dir1).mkdirs();
        try {
        newfile.createNewFile();
        }
        catch (IOException e)
        {
        	System.out.println("file not made");
        }

        Uri outputFileUri = Uri.fromFile(newfile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        act.startActivityForResult(cameraIntent, TAKE_PHOTO);
	}
}
