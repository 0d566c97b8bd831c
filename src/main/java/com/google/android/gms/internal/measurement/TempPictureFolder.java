package com.google.android.gms.internal.measurement;

import com.milazo.parmismobile.Class.MakeDirectories;

/** Clearing the temp picture folder when a screen is left. */
public final class TempPictureFolder {

    private TempPictureFolder() {
    }

    /** Deletes the files in the folder, keeping the folder. */
    public static void clear(String folder) {
        MakeDirectories.deleteTempDirectory(folder);
    }
}
