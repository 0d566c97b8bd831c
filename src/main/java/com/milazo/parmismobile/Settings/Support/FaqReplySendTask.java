/*
 * Sends the text typed on the FAQ conversation screen as a reply to the current ticket and reports
 * the outcome in a toast. doInBackground posts a form field "json" holding functionName
 * addReplyTicket and one data entry with the login, the parent ticket ID and the message. It
 * returns one of three codes. onPostExecute maps "-1" to the connection-failure text, "-2" to the
 * send-failure text and any other code to the success text. After every result it re-enables and
 * clears the activity's input box and closes the progress dialog that onPreExecute opened.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.listeners.ConnectionHelper;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public final class FaqReplySendTask extends AsyncTask<Void, Void, String> {
    private final FAQConversationActivity activity;

    public FaqReplySendTask(FAQConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // Cancellation is read from answerLoadTask; once it is cancelled, no request is made and
        // "-1" is returned.
        if (!activity.answerLoadTask.isCancelled()) {
            if (ConnectionHelper.isConnected(activity)) {
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);

                JSONObject dataSend = new JSONObject();
                try {
                    HttpPost request = new HttpPost(activity.faqUrl);
                    dataSend.put("functionName", "addReplyTicket");

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jUser = new JSONObject();

                    jUser.put("userName", "admin");
                    jUser.put("password", "YOUR_PASSWORD");
                    jUser.put("parentId", activity.ticketId);
                    // The message is read from the input box when the request is built, not
                    // captured before the task starts.
                    jUser.put("message", activity.inputText.getText().toString());

                    jsonArray.put(jUser);
                    dataSend.put("data", jsonArray);

                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("json", dataSend.toString()));
                    request.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

                    HttpResponse response = client.execute(request);
                    String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                    Log.d("FAQTopic entityUtils", strResult);
                    // "1" only when the service took the reply: a status below 400 and a body
                    // without an "error"; otherwise "-2".
                    if (response.getStatusLine().getStatusCode() < HttpStatus.SC_BAD_REQUEST && new JSONObject(strResult).isNull("error"))
                        return "1";
                    // isNull is true both for a missing key and for a JSON null, so a 200 answer
                    // with "error": null still gives "1". A status of 400 or more gives "-2" even
                    // when there is no error key.
                    return "-2";

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while building or sending the request, or an answer that is not
                    // a JSON object, returns "-1", the same code as having no connection.
                    return "-1";
                }
            } else {
                Log.d("Internet Error", "there is no internet access ");
            }
        }
        // Reached when there is no connection or after answerLoadTask is cancelled.
        return "-1";
    }

    @Override
    protected void onPostExecute(String result) {
        if (!activity.answerLoadTask.isCancelled()) {
            if (result == "-1") {
                activity.toast = Toast.makeText(activity, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.show();
            } else if (result == "-2") {
                activity.toast = Toast.makeText(activity, R.string.failed_send_message, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.show();
            } else {
                activity.toast = Toast.makeText(activity, R.string.succes_send_message, Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.show();
            }
        }
        // The box is re-enabled and cleared on every result, failure included, so a reply that
        // failed to send is not kept for another try.
        activity.inputText.setEnabled(true);
        activity.inputText.setText("");

        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.loading_send));
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
        super.onPreExecute();
    }
}
