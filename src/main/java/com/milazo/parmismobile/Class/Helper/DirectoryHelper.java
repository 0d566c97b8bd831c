/*
 * Absolute folder paths for icons, in-app images and camera shots, built once at class load under
 * the public Documents directory; names starting with a dot are hidden by convention.
 */
package com.milazo.parmismobile.Class.Helper;

import android.os.Environment;

public class DirectoryHelper {
    public static final String DIRECTORY_ICON = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/ParmisData/.icoFolder/";

    public static final String DIRECTORY_IN_APP_IMAGE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/ParmisData/.inAppImage/";
    /**
     * Camera shots sit under Documents/Pictures, not the top-level public Pictures directory.
     */
    public static final String DIRECTORY_SHOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Pictures/CameraShots/";
}
