/*
 * Downloads the tutorial video list as a JSON array and passes each parsed entry to the tutorials
 * table module, which inserts or updates it. Returns false on any exception.
 */
package com.milazo.parmismobile.WebServices;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.Model.Objects.Tutorials;
import com.milazo.parmismobile.Parser.TutorialsJsonParser;
import com.milazo.parmismobile.TableModules.TutorialsTableModule;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TutorialsWebService {

    Context _context;

    public TutorialsWebService(Context _context) {
        this._context = _context;
    }

    public boolean setTutorialsToDatabase() {
        Internet j = new Internet();
        // parser and tableModule are fields created fresh on each call, so they stay null until
        // this method has run.
        parser = new TutorialsJsonParser();
        tableModule = new TutorialsTableModule(new TutorialsGateway(_context));
        ArrayList<NameValuePair> hearders = new ArrayList<NameValuePair>();
        try {
            JSONArray ja = j.makeHttpRequest2("http://mobile.example/api/getVideos.php", "GET", hearders);

            // Entries are written one at a time, so if entry 3 fails, entries 0 to 2 stay stored
            // even though false is returned.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = ja.getJSONObject(i);
                Tutorials tu = parser.parseTutorialJson(jsonObject);
                tableModule.insertOrUpdate(tu);
            }

        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    TutorialsJsonParser parser;
    TutorialsTableModule tableModule;
}
