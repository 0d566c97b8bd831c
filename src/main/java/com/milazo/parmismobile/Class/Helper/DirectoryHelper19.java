/*
 * Gives the same three folder paths as DirectoryHelper, but rooted at the top of external storage
 * instead of its public Documents directory, fixed at class load.
 */
package com.milazo.parmismobile.Class.Helper;

import android.os.Environment;

public class DirectoryHelper19 {
    public static final String DIRECTORY_ICON19 = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
    public static final String DIRECTORY_IN_APP_IMAGE19 = Environment.getExternalStorageDirectory() + "/ParmisData/.inAppImage/";
    public static final String DIRECTORY_SHOT19 = Environment.getExternalStorageDirectory() + "/Pictures/CameraShots/";

}
