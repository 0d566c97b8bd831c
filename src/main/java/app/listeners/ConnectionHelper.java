package app.listeners;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.Internet;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import java.util.ArrayList;

import digits.DigitConverter;

/** Whether the phone has a working network connection, before a request to the web service. */
public class ConnectionHelper {

    public static boolean isConnected(Context context) {
        return DigitConverter.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return DigitConverter.isNetworkAvailable(context);
    }

    /** Posts the form to url; the answer as JSON, empty when the call failed. */
    public JSONObject postForm(String url, ArrayList<NameValuePair> params) {
        return new Internet().makeHttpRequest(url, "POST", params);
    }

    /** Gets url with the form as its query; the answer as a JSON array. */
    public JSONArray getJsonArray(String url, ArrayList<NameValuePair> params) throws IOException, JSONException {
        return new Internet().makeHttpRequest2(url, "GET", params);
    }
}
