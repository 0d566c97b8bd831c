/*
 * Downloads in the background the FAQ topics newer than the latest topic time stored locally, and
 * passes them to the activity's storeFaqTopics. The request is a form-encoded POST with one "json"
 * field. Its functionName is getFAQTicket, and its data array has one entry with the login and
 * that last stored time. A cancelable progress dialog is opened in onPreExecute and closed in
 * onPostExecute. The result is "1" when the answer was parsed and handed on, and "-1" otherwise.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.listeners.ConnectionHelper;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FaqTopicsLoadTask extends AsyncTask<Void, Void, String> {
    private final FAQTopicsActivity activity;

    public FaqTopicsLoadTask(FAQTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // Once topicsLoadTask has been cancelled, no request is made and "-1" is returned.
        if (!activity.topicsLoadTask.isCancelled()) {
            // The helper supplies the last stored topic time, read once for the log line and once
            // for the request.
            MyDatabaseHelper myDb = new MyDatabaseHelper(activity);

            if (ConnectionHelper.isConnected(activity)) {
                HttpClient client = new DefaultHttpClient();
                // Only a connection timeout of 10000 ms, which is 10 seconds, is set here.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);

                JSONObject dataSend = new JSONObject();
                try {
                    HttpPost request = new HttpPost(activity.faqUrl);
                    dataSend.put("functionName", "getFAQTicket");

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jUser = new JSONObject();

                    Log.d("FAQTopic - dateTime is ", "dateTime is" + myDb.getLastDateTimeFAQTopic());

                    jUser.put("userName", "admin");
                    jUser.put("password", "YOUR_PASSWORD");
                    jUser.put("dateTime", myDb.getLastDateTimeFAQTopic());

                    jsonArray.put(jUser);
                    dataSend.put("data", jsonArray);

                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("json", dataSend.toString()));
                    request.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

                    HttpResponse response = client.execute(request);
                    String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                    Log.d("FAQTopic entityUtils", strResult);
                    // A body that is not a JSON object throws here, before storeFaqTopics is
                    // called, and becomes "-1" in the catch.
                    activity.storeFaqTopics(new JSONObject(strResult));

                    return "1";

                } catch (Exception e) {
                    e.printStackTrace();
                    return "-1";
                } finally {
                    // The connection manager is shut down after a success and after any exception
                    // alike; the no-connection path never creates a client.
                    client.getConnectionManager().shutdown();
                }
            } else {
                // No connection also ends in the "-1" below.
                Log.d("Internet Error", "there is no internet access ");
            }

        }
        return "-1";
    }

    @Override
    protected void onPostExecute(String result) {
        // The toast is shown only for "-1", and not after topicsLoadTask is cancelled.
        if (!activity.topicsLoadTask.isCancelled() && result == "-1") {
            activity.toast = Toast.makeText(activity, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
        }

        // The dialog is closed whatever the result, including after cancellation.
        activity.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.loading_receive));
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

}
