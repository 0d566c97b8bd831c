package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;

import com.milazo.parmismobile.Services.FileDownloadTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The older web-service calls: a form (GET query or POST body) sent to a PHP service whose answer
 * is JSON, and the network and e-mail checks of the forms that send them.
 */
public class Internet {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the active network is connected and has been checked to reach the internet. */
    public boolean isConnectingToInternetComplitly(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Fetches baseUrl + fileName into the app's image folder (external storage/ParmisData/images),
     * where the notifications read it; true when it was written.
     */
    public boolean downloadFile(String fileName, String baseUrl) {
        try {
            FileDownloadTask.downloadFile(baseUrl, Environment.getExternalStorageDirectory() + "/ParmisData/images", fileName);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("Internet", "download failed: " + fileName, e);
            return false;
        }
    }

    public static boolean validEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String send(String url, String method, String contentType, String body) throws IOException {
        boolean post = "POST".equalsIgnoreCase(method);
        url = com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl(url); // the "parmis.service" setting, where set
        if (!post && body != null && !body.isEmpty()) url = url + (url.contains("?") ? "&" : "?") + body;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = stream.read(chunk)) != -1) buffer.write(chunk, 0, n);
                }
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The form sent to url; the answer as a JSON object, empty when the call or its answer failed. */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            return new JSONObject(send(url, method, "application/x-www-form-urlencoded", encode(params)));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("Internet", "request failed: " + url, e);
            return new JSONObject();
        }
    }

    /** The form sent to url; the answer as a JSON array. */
    public JSONArray makeHttpRequest2(String url, String method, List<NameValuePair> params) throws IOException, JSONException {
        return new JSONArray(send(url, method, "application/x-www-form-urlencoded", encode(params)));
    }

    /** A JSON body sent to url; the answer as a JSON object. */
    public JSONObject makeHttpRequest4(String url, String method, String json) throws IOException, JSONException {
        return new JSONObject(send(url, method, "application/json; charset=utf-8", json));
    }
}
