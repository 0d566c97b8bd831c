/*
 * Holds path strings for the app's data folder under the public Documents directory and its images
 * subfolder, built when the class loads by joining parts with the platform separator.
 */
package com.milazo.parmismobile.Class.Helper;

import android.os.Environment;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public final class Path
{
    public static String PARMIS_DATA_PATH = combine(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), "ParmisData");
    public static String IMAGES_DIRECTORY_PATH = combine(PARMIS_DATA_PATH, "images");

    public static String combine(String... path)
    {
        return StringUtils.join(path, File.separator);
    }
}
