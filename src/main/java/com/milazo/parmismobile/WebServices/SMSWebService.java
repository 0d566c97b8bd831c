/*
 * Compares the SMS pattern version stored in shared preferences with the server's and downloads
 * the pattern file when the server's is newer. Returns true when the local copy is already current
 * or the download succeeds.
 */
package com.milazo.parmismobile.WebServices;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.milazo.parmismobile.Class.Helper.Internet;
import digits.DigitConverter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SMSWebService {
    Context _context;
    public SMSWebService(Context context)
    {
        _context = context;
    }

    public boolean downloadPatternFile() {
        Internet j = new Internet();
        ArrayList<NameValuePair> hearders = new ArrayList<NameValuePair>();
        SharedPreferences sp = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // A device with no stored version counts as version 1.
        int localVersion = sp.getInt("smsPatternVersion", 1);
        try {
            // Only the first object of the returned JSON array is read.
            JSONObject jsonObject = j.makeHttpRequest2("http://mobile.example/api/getPattern.php", "GET", hearders).getJSONObject(0);
            if (jsonObject.has("id")) {
                int serviceid = jsonObject.getInt("id");
                if (serviceid == localVersion) {
                    return true;
                }
                if (serviceid > localVersion) {
                    boolean downloadFile = DigitConverter.downloadFile(jsonObject.getString("link"));
                    // The new version is saved only after a successful download, so a failed
                    // download is tried again on the next call.
                    if (downloadFile)
                        sp.edit().putInt("smsPatternVersion", serviceid).commit();
                    return downloadFile;
                }
            }
            // Reached when the reply has no "id" or the server version is lower than the local
            // one.
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions, network failures included, are also reported to Crashlytics and turned
            // into false.
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

}
