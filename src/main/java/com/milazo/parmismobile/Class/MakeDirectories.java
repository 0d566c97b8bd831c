/*
 * Creates the app's image folders, empties a temporary folder, and copies asset trees to the file
 * system. copyAssetFolder walks an asset path recursively and passes each file entry to copyAsset,
 * which streams its bytes through copyFile. Every public method reports success as a boolean, and
 * failures are logged or printed rather than thrown.
 */
package com.milazo.parmismobile.Class;

import android.content.res.AssetManager;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.DirectoryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MakeDirectories {


    /**
     * Returns true when DIRECTORY_SHOT already exists or mkdirs creates it along with any missing
     * parents. It returns false only when creation fails.
     */
    public static boolean createImageDirIfNotExists() {

        boolean ret = true;
        File file = new File(DirectoryHelper.DIRECTORY_SHOT);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("makedirectory :: ", "Problem creating temp Image folder");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Does the same for DIRECTORY_ICON, with a different log message.
     */
    public static boolean createImageDirIfNotExistsMain() {

        boolean ret = true;
        File file = new File(DirectoryHelper.DIRECTORY_ICON);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("makedirectory :: ", "Problem creating Image folder");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Deletes only the direct children of the folder and keeps the folder itself. A nested
     * subfolder that is not empty is left in place, because File.delete fails on non-empty
     * folders. Returns true for any existing folder whatever the delete results were, and false
     * when the path is missing or is not a folder.
     */
    public static boolean deleteTempDirectory(String path) {

        File fileOrDirectory = new File(path);
        if (fileOrDirectory.isDirectory()) {

            String[] children = fileOrDirectory.list();
            if (children != null) {

                for (int i = 0; i < children.length; i++) {
                    new File(fileOrDirectory, children[i]).delete();
                }
            }

            return true;
        }

        return false;
    }

    public static boolean copyAssetFolder(AssetManager assetManager,
                                          String fromAssetPath, String toPath) {
        try {

            String[] files = assetManager.list(fromAssetPath);
            boolean res = true;
            // The mkdirs result is ignored; if the target cannot be created, the later copies fail
            // and make the result false.
            new File(toPath).mkdirs();
            // entries containing a dot are treated as files, the rest as folders
            for (String file : files)
                if (file.contains(".")) res &= copyAsset(assetManager,
                        fromAssetPath + "/" + file,
                        toPath + "/" + file);
                else res &= copyAssetFolder(assetManager,
                            fromAssetPath + "/" + file,
                            toPath + "/" + file);
            // Because `&=` does not short-circuit, one failed entry does not stop the rest from
            // being copied; the method still returns false overall.
            return res;
        } catch (Exception e) {

            Log.d("changepath", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        try (InputStream in = assetManager.open(fromAssetPath)) {
            // FileOutputStream creates or truncates the file by itself, so an existing target is
            // overwritten. The try-with-resources blocks close both streams even on error.
            new File(toPath).createNewFile();

            try (OutputStream out = new FileOutputStream(toPath)) {
                copyFile(in, out);
                out.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read each time. A
     * 2500-byte asset, for example, is written as 1024, 1024 and 452 bytes.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
