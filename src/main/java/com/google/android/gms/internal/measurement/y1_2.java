package com.google.android.gms.internal.measurement;

import com.milazo.parmismobile.Class.MakeDirectories;

/** Clearing the temp picture folder when a screen is left, under a shrinker's name. */
public final class y1_2 {

    private y1_2() {
    }

    /** Deletes the files in the folder, keeping the folder. */
    public static void j(String folder) {
        MakeDirectories.deleteTempDirectory(folder);
    }
}
