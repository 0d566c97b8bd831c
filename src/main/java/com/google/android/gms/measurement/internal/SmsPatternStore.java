package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's SMS pattern store. bankPatterns() gives the bank pattern list (a JSON array
 * that SmsBankListTypeToken reads) as it stands in the pattern folder: the file that the start copies
 * there from the assets (CodesThatRunOnce.smsPatternFile) or that the pattern update downloads
 * (DigitConverter.downloadFile). The newest file wins; with none, the list is empty.
 */
public class SmsPatternStore {

    /** The kind the callers pass to SmsBankParser.matchBanks. */
    public final int kind;

    public SmsPatternStore(int kind) {
        this.kind = kind;
    }

    public static String bankPatterns() {
        File[] files = new File(digits.DigitConverter.PATTERN_DIR).listFiles(File::isFile);
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (newest == null || file.lastModified() > newest.lastModified()) newest = file;
            }
        }
        if (newest == null) return "[]";
        try {
            return new String(Files.readAllBytes(newest.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("SmsPatterns", "pattern read failed", e);
            return "[]";
        }
    }
}
