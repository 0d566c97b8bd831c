/*
 * Shows a list of FAQ topics: stored topics are loaded from the local database first, then a
 * background task asks a web service for newer ones, stores each returned entry and appends it to
 * the on-screen list. messageList backs the adapter, so rows and list indexes match, and tapping a
 * row opens FAQConversation with that row's Message. myBackgroundProcessRefrence is shared by the
 * task and saveFAQToDatabas so both can stop once the task is cancelled. onCreate must build the
 * adapter in prepareData before starting the task, because the task later notifies that adapter.
 */
package com.milazo.parmismobile.Settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.milazo.parmismobile.Adapter.AdapterQuestionList;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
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
import org.json.JSONException;
import org.json.JSONObject;

public class FAQTopics extends Activity {
    ProgressDialog pDialog;
    String URL = "https://app.example/android-webservice/faqticket.php";
    ListView listView;
    ArrayAdapter<Message> myAdapter;
    /**
     * Assigned before execute() in onCreate, so doInBackground and saveFAQToDatabas never read it
     * as null while the task runs.
     */
    MyBackgroundProcess myBackgroundProcessRefrence;
    /**
     * Backing list of the adapter: database topics come first, then network entries are appended
     * at the end.
     */
    LinkedList<Message> messageList = new LinkedList<Message>();
    Toast t;

    public void goHome(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_question);

        listView = ((ListView) findViewById(R.id.commonquestion_listview));

        listView
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        Intent intent = new Intent(FAQTopics.this,
                                FAQConversation.class);
                        // position indexes messageList directly, which works only because the
                        // adapter was built on this same list.
                        intent.putExtra("topicTicket", messageList.get(position));
                        startActivity(intent);
                    }

                });
        // Runs before the task so myAdapter exists when the task's UI-thread updates and
        // onPostExecute call notifyDataSetChanged.
        prepareData();
        MyBackgroundProcess myBackgroundProcess = new MyBackgroundProcess();
        myBackgroundProcessRefrence = myBackgroundProcess;
        myBackgroundProcess.execute();

    }

    public void prepareData() {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        messageList.addAll(db.getCommonQuestionTopic());
        myAdapter = new AdapterQuestionList(this,
                android.R.layout.simple_list_item_1,
                messageList);
        listView.setAdapter(myAdapter);
    }

    public void saveFAQToDatabas(JSONObject jsonObj) {
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        JSONArray jsonArray;
        try {
            jsonArray = jsonObj
                    .getJSONArray("getFAQTicket");
            // The cancellation check ends the loop early; entries already stored and appended
            // stay.
            for (int i = 0; i < jsonArray.length()&&!myBackgroundProcessRefrence.isCancelled(); i++) {
                JSONObject jObj;
                try {
                    jObj = jsonArray.getJSONObject(i);
                    // dateTime is split on "-": "A-B" gives time "A" and date "B", and anything
                    // after a second dash is dropped. A value with no dash makes index 1 throw
                    // ArrayIndexOutOfBoundsException, which neither catch here handles, so it
                    // reaches doInBackground's catch and the task returns "-1".
                    String time = jObj.getString("dateTime").split("-")[0];
                    String date = jObj.getString("dateTime").split("-")[1];
                    Log.d("time is ", time);
                    Log.d("date is ", date);
                    // Each entry is written to the database before it is shown, so it is also
                    // loaded by prepareData on the next start.
                    db.storeConversation(time, date, "faqsender",jObj.getString("title")," ","-2","-2"
                            ,"-3",jObj.getString("FAQId"),1,1,-3);
                    Message message = new Message();
                    message.setdate(date);
                    message.settime(time);
                    message.setIsAnswer(3);
                    message.setTitle(jObj.getString("title"));
                    message.setticketId(jObj.getString("FAQId"));
                    // The list backs the adapter, so it changes on the UI thread, with a notification.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageList.addLast(message);
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private class MyBackgroundProcess extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // A task cancelled before it starts skips the request and falls through to return
            // "-1".
            if (!myBackgroundProcessRefrence.isCancelled()) {
                MyDatabaseHelper db = new MyDatabaseHelper(FAQTopics.this);
                Internet internet = new Internet();
                if (!internet.isConnectingToInternetComplitly(FAQTopics.this)) {
                    Log.d("Internet Error", "there is no internet access ");
                    // "-1" is the failure value that onPostExecute turns into a toast.
                    return "-1";
                }
                HttpClient client = new DefaultHttpClient();
                // 10000 ms limits only connecting; reading the reply is not bounded by this
                // setting.
                HttpConnectionParams.setConnectionTimeout(client.getParams(),
                        10000); // Timeout Limit
                JSONObject json = new JSONObject();
                try {
                    // Set HTTP parameters
                    HttpPost post = new HttpPost(URL);
                    json.put("functionName", "getFAQTicket");
                    JSONArray jsonDate = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    Log.d("FAQTopic - dateTime is ", "dateTime is"
                            + db.getLastDateTimeFAQTopic());
                    jsonObject.put("userName", "YOUR_USERNAME");
                    jsonObject.put("password", "YOUR_PASSWORD");
                    // The server gets the newest stored date-time, so only entries after it are
                    // expected back and appended to the ones already loaded.
                    jsonObject.put("dateTime",db.getLastDateTimeFAQTopic());
                    jsonDate.put(jsonObject);
                    json.put("data", jsonDate);
                    Log.d("entity send ", " " + json.optString("functionName"));
                    List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
                    // The whole request is sent as a single form field named "json", UTF-8
                    // encoded.
                    paramsValue.add(new BasicNameValuePair("json", json
                            .toString()));

                    post.setEntity(new UrlEncodedFormEntity(paramsValue, "utf-8"));
                    HttpResponse response = client.execute(post);
                    String entity = EntityUtils.toString(response.getEntity(), "utf-8");

                    Log.d("FAQTopic entityUtils", entity);
                    if (response != null) {
                        // Parsing runs on the background thread; list changes are posted to the UI
                        // thread inside saveFAQToDatabas.
                        saveFAQToDatabas(new JSONObject(entity));
                    }
                    // "1" is returned even when the reply held no entries.
                    return "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "-1";
                } finally {
                    // Runs on every path, including the early returns in try and catch, so the
                    // connection manager is always shut down.
                    client.getConnectionManager().shutdown();
                }
            }
            return "-1";
        }

        @Override
        protected void onPostExecute(final String result) {
            // No toast appears after cancellation, even if the request failed.
            if (!myBackgroundProcessRefrence.isCancelled() && result == "-1") {
                t = Toast.makeText(FAQTopics.this,
                        R.string.failed_connect_internet,
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
            // A final refresh on the UI thread after all posted additions.
            myAdapter.notifyDataSetChanged();
            if (pDialog != null)
                pDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog is cancelable, and
            // dismissing it does not cancel the task.
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_receive));
        pDialog.setCancelable(true);
        pDialog.show();
    }
}
