/*
 * Lists FAQ topics and opens a topic's conversation when its row is tapped. onCreate sets the row
 * click handler, then starts a background task that posts to the FAQ web service for topics after
 * the last stored topic time. saveFAQToDatabas stores each returned topic in the local database
 * and appends it to messageList. A tapped row's Message is passed to FAQConversation under
 * "topicTicket", where its ticket id becomes the conversation's parent id. onPostExecute refreshes
 * myAdapter when one is set and dismisses the progress dialog.
 */
package com.milazo.parmismobile.Settings.Support;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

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

    /**
     * saveFAQToDatabas fills this on the worker thread; click positions index into it.
     */
    LinkedList<Message> messageList = new LinkedList<Message>();
    ListView listView;
    ProgressDialog pDialog;
    Toast toast;
    MyBackgroundProcess myBackgroundProcessRefrence;
    ArrayAdapter<Message> myAdapter;
    String URL = "https://faq.example/android-webservice/faqticket.php";

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_question);

        listView = findViewById(R.id.commonquestion_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FAQTopics.this, FAQConversation.class);
                // The Message travels as a Serializable extra under the key FAQConversation reads.
                // That screen needs a non-null ticket id, which is set from "FAQId".
                intent.putExtra("topicTicket", messageList.get(position));
                startActivity(intent);
            }
        });
        prepareData();
        myBackgroundProcessRefrence = new MyBackgroundProcess();
        myBackgroundProcessRefrence.execute();
    }

    /**
     * Closes this screen; the View parameter matches a click-handler signature.
     */
    public void goHome(View view) {
        finish();
    }

    public void prepareData() {



    }



    public void saveFAQToDatabas(JSONObject response){
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this);
        try {
            JSONArray jsonArray = response.getJSONArray("getFAQTicket");
            for(int i = 0 ; i < jsonArray.length() ; i++){
                // Cancellation is checked once per topic, so topics handled earlier stay stored
                // and listed.
                if (myBackgroundProcessRefrence.isCancelled()) {
                    return;
                }
                try{
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // "dateTime" arrives as "<time>-<date>"
                    String time = obj.getString("dateTime").split("-")[0];
                    String dateTime = obj.getString("dateTime").split("-")[1];
                    Log.d("time is ", time);
                    Log.d("date is ", dateTime);
                    String title = obj.getString("title");
                    String parentId = obj.getString("FAQId");
                    // The topic is stored with its title and FAQId and a blank message before its
                    // in-memory Message is built.
                    myDatabaseHelper.storeConversation(time,dateTime,"mobileclient",title," ","-2", "-2","-3",parentId,1,1,-3);
                    Message message = new Message();
                    message.setdate(dateTime);
                    message.settime(time);
                    message.setIsAnswer(3);
                    message.setTitle(obj.getString("title"));
                    message.setticketId(obj.getString("FAQId"));
                    // Appended directly on the worker thread; the list only refreshes through
                    // notifyDataSetChanged in onPostExecute.
                    messageList.addLast(message);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private class MyBackgroundProcess extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            if (myBackgroundProcessRefrence.isCancelled()){}
            else{
                MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(FAQTopics.this);
                Internet internet = new Internet();
                if(internet.isConnectingToInternetComplitly(FAQTopics.this)){
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                    JSONObject jsonObjSend = new JSONObject();
                    try {

                        HttpPost httpPost = new HttpPost(URL);
                        jsonObjSend.put("functionName","getFAQTicket");
                        JSONArray jsonArrayList = new JSONArray();
                        JSONObject eachDataInfoObject = new JSONObject();
                        Log.d("FAQTopic - dateTime is ", "dateTime is" +myDatabaseHelper.getLastDateTimeFAQTopic());
                        eachDataInfoObject.put("userName","YOUR_API_USERNAME" );
                        eachDataInfoObject.put("password","YOUR_API_PASSWORD" );
                        // The newest stored topic time is sent as the point the topics are
                        // requested from.
                        eachDataInfoObject.put("dateTime",myDatabaseHelper.getLastDateTimeFAQTopic());
                        jsonArrayList.put(eachDataInfoObject);
                        jsonObjSend.put("data",jsonArrayList);
                        Log.d("entity send "," "+ jsonObjSend.optString("functionName"));
                        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                        nameValuePairList.add(new BasicNameValuePair("json", jsonObjSend.toString()));
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "utf-8"));


                        HttpResponse response = httpClient.execute(httpPost);
                        String entityUtils = EntityUtils.toString(response.getEntity(), "utf-8");
                        Log.d("FAQTopic entityUtils",entityUtils);
                        // A body that is not a JSON object throws, and the task returns "-1".
                        JSONObject jsonObject = new JSONObject(entityUtils);
                        if(response != null)
                            saveFAQToDatabas(jsonObject);
                        return "1";

                    } catch (Exception e){
                        e.printStackTrace();
                        return "-1";
                    } finally {
                        // Runs after either return value is computed, shutting down the client's
                        // connections on both success and failure.
                        httpClient.getConnectionManager().shutdown();
                    }
                }else{
                    Log.d("Internet Error","there is no internet access ");
                }
            }
            return "-1";
        }

        @Override
        protected void onPostExecute(String result) {
            if (myBackgroundProcessRefrence.isCancelled()){}
            else{
                // Only "-1" raises a toast; a successful fetch shows nothing.
                if (result == "-1") {
                    toast = Toast.makeText(FAQTopics.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            // Guarded because nothing shown in this class assigns myAdapter.
            if (myAdapter != null)
                myAdapter.notifyDataSetChanged();
            if(pDialog != null)
                pDialog.dismiss();
        }
    }

    /**
     * Each call replaces pDialog with a new cancelable dialog; dismissing it with back does not
     * stop the task.
     */
    private void showProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_receive));
        pDialog.setCancelable(true);
        pDialog.show();
    }
}
