/*
 * Shows one support ticket's conversation and lets the user post a reply. onCreate reads the
 * ticket passed in the launching Intent and fills the list with messages stored locally for that
 * ticket. It then starts MyBackgroundProcess, which posts to the FAQ web service for answers after
 * the last stored one; saveFAQToDatabas stores each answer and appends it to messageList, which
 * backs the adapter. sendMessage posts the typed text as a reply on a separate task. Both tasks
 * show their progress through the single pDialog field and check the fetch task's cancelled flag
 * before giving feedback.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.parmismobile.Adapter.AdapterConversation;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Login.UserInfoActivity;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

public class FAQConversation extends Activity {

    /**
     * The adapter wraps this list, so stored rows are added first and fetched answers are appended
     * at its end on the UI thread.
     */
    LinkedList<Message> messageList = new LinkedList<Message>();
    ListView FAQList;
    ProgressDialog pDialog;
    /**
     * conParentId is the ticket id taken from the intent; it keys the local query, both requests
     * and every stored answer.
     */
    String conParentId,time,date,conversationTitle;
    Toast toast;
    /**
     * Besides the fetch itself, the send task reads this task's cancelled flag, so cancelling the
     * fetch also stops replies from being sent and their toasts from showing.
     */
    MyBackgroundProcess myBackgroundProcessRefrence;
    String URL = "https://faq.example/android-webservice/faqticket.php";
    ArrayAdapter<Message> myAdapter;
    EditText input;
    ProgressDialog progressDialog;

    @SuppressLint({"StaticFieldLeak", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localize localize = new Localize(this);
        localize.setCurrentLocale();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq_conversation);
        // Views are looked up and the fetch is started only when getExtras found a ticket with an
        // id; otherwise the screen shows with no adapter and no request.
        if(getExtras()){
            input = findViewById(R.id.FAQConv_inputtext);
            FAQList = findViewById(R.id.FAQConv_list);
            // Must run before the task starts, because saveFAQToDatabas and onPostExecute both use
            // the myAdapter created here.
            prepareData();
            myBackgroundProcessRefrence = new MyBackgroundProcess();
            myBackgroundProcessRefrence.execute();
        }
    }

    public void prepareData(){
        MyDatabaseHelper myDatabaseHelper= new MyDatabaseHelper(this);
        // Loads stored rows for this ticket; the adapter holds messageList itself, so later
        // additions show after notifyDataSetChanged.
        messageList.addAll(myDatabaseHelper.getConvertaionList(conParentId));
        myAdapter = new AdapterConversation(this, android.R.layout.simple_list_item_1, messageList);
        FAQList.setAdapter(myAdapter);

    }

    public void sendMessage(View view){
        UserInfoGateway userInfoGateway = new UserInfoGateway(FAQConversation.this);
        // Without stored user info no reply is sent; the user is sent to UserInfoActivity and the
        // typed text stays in the field.
        if (!userInfoGateway.isExistsUserInfo()){
            Toast.makeText(FAQConversation.this,R.string.alert_question_ticket,Toast.LENGTH_SHORT).show();
            startActivity(new Intent(FAQConversation.this, UserInfoActivity.class));
        }else{
            // Empty or whitespace-only input does nothing; isBlank already covers the empty case.
            if(input.getText().toString().isEmpty() || StringUtils.isBlank(input.getText().toString()))
            { }
            else{
                // Stays disabled until onPostExecute re-enables and clears it, whatever the
                // result.
                input.setEnabled(false);
                new AsyncTask<Void , Void , String>(){
                    protected void onPreExecute() {
                        showProgressDialog(getString(R.string.loading_send));
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... arg0) {
                        // If the fetch task was cancelled, nothing is sent and the method falls
                        // through to "-1".
                        if (myBackgroundProcessRefrence.isCancelled()){}
                        else{
                            Internet internet = new Internet();
                            if(internet.isConnectingToInternetComplitly(FAQConversation.this)){
                                HttpClient httpClient = new DefaultHttpClient();
                                // Sets only a 10000 ms connect timeout; no read timeout is set
                                // here.
                                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                                JSONObject jsonObjSend = new JSONObject();
                                try {
                                    HttpPost httpPost = new HttpPost(URL);
                                    // The request is one form field "json" holding
                                    // {"functionName", "data":[{credentials, parentId, message}]},
                                    // encoded as UTF-8.
                                    jsonObjSend.put("functionName","addReplyTicket");
                                    JSONArray jsonArrayList = new JSONArray();
                                    JSONObject eachDataInfoObject = new JSONObject();
                                    eachDataInfoObject.put("userName","YOUR_API_USERNAME" );
                                    eachDataInfoObject.put("password","YOUR_API_PASSWORD" );
                                    eachDataInfoObject.put("parentId",conParentId);
                                    eachDataInfoObject.put("message",input.getText().toString());
                                    jsonArrayList.put(eachDataInfoObject);
                                    jsonObjSend.put("data",jsonArrayList);
                                    Log.d("entity send "," "+ jsonObjSend.optString("functionName"));
                                    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                                    nameValuePairList.add(new BasicNameValuePair("json", jsonObjSend.toString()));
                                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "utf-8"));
                                    HttpResponse response = httpClient.execute(httpPost);
                                    String entityUtils = EntityUtils.toString(response.getEntity(), "utf-8");
                                    Log.d("FAQTopic entityUtils",entityUtils);
                                    // Success needs both a status below 400 and a JSON body whose
                                    // "error" key is absent or null. For example, 200 with
                                    // {"error":"denied"} gives "-2", and a body that is not JSON
                                    // throws and gives "-1".
                                    if(response.getStatusLine().getStatusCode() < HttpStatus.SC_BAD_REQUEST && new JSONObject(entityUtils).isNull("error"))
                                        return "1";
                                    else
                                        return "-2";

                                } catch (Exception e){
                                    e.printStackTrace();
                                    // Network and parse failures return the same "-1" as having no
                                    // connection, so both show the connection toast.
                                    return "-1";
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
                            // "-1" shows the connection message, "-2" the send-failure message,
                            // and any other result the success message.
                            if (result == "-1") {
                                toast = Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else if (result == "-2") {
                                toast = Toast.makeText(FAQConversation.this, R.string.failed_send_message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else{
                                toast = Toast.makeText(FAQConversation.this, R.string.succes_send_message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        // These steps run even when the fetch was cancelled, so the field is
                        // always re-enabled and cleared.
                        input.setEnabled(true);
                        input.setText("");
                        // pDialog holds only the most recently shown dialog, so when both tasks
                        // are running this dismisses the later one.
                        if(pDialog != null)
                            pDialog.dismiss();
                        super.onPostExecute(result);
                    }

                }.execute();


            }
        }

    }

    private boolean getExtras() {
        // Assumes the intent has extras. Returns true only when the "topicTicket" Message is
        // present and has a non-null ticket id, after setting the header title from it.
        if(getIntent().getExtras().getSerializable("topicTicket") != null ) {
            Message message = new Message();
            message = (Message) getIntent().getExtras().getSerializable("topicTicket");
            conParentId = message.getticketId();
            if (conParentId != null) {
                conversationTitle = message.getTitle();
                TextView txtHeaderTitle = findViewById(R.id.FAQConv_header_title);
                txtHeaderTitle.setText(conversationTitle);

                return true;
            }
        }
        return false;
    }

    public void saveFAQToDatabas(JSONObject response){
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this);
        try {
            // If the "getAnsweredTicket" array is missing, the outer catch handles it and nothing
            // is saved.
            JSONArray jsonArray = response.getJSONArray("getAnsweredTicket");
            for(int i = 0 ; i < jsonArray.length() ; i++){
                // Cancellation is checked once per answer, so answers handled before the cancel
                // stay stored and shown.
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
                    Message message = new Message();
                    message.setdate(dateTime);
                    message.settime(time);
                    message.setIsAnswer(1);
                    message.setMessage(obj.getString("answer"));
                    message.setticketId(obj.getString("ticketId"));
                    message.setParentId(conParentId);
                    // Each answer is stored under conParentId with the conversation title before
                    // it is shown.
                    myDatabaseHelper.storeConversation(time,dateTime,"mobileclient",conversationTitle,message.getMessage(),"-2", "-2",conParentId,message.getticketId(),1,1,-3);
                    // The list backs the adapter, so it changes on the UI thread, with a notification.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageList.addLast(message);
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                }catch (JSONException e){
                    // A malformed entry is skipped and the loop moves on to the next one.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class MyBackgroundProcess extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            showProgressDialog(getString(R.string.loading_receive));
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // If already cancelled, no request is made and the method returns "-1".
            if (myBackgroundProcessRefrence.isCancelled()){}
            else{
                MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(FAQConversation.this);
                Internet internet = new Internet();
                if(internet.isConnectingToInternetComplitly(FAQConversation.this)){
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                    JSONObject jsonObjSend = new JSONObject();
                    try {

                        HttpPost httpPost = new HttpPost(URL);
                        jsonObjSend.put("functionName","getAnsweredTicket");
                        JSONArray jsonArrayList = new JSONArray();
                        JSONObject eachDataInfoObject = new JSONObject();
                        Log.d("FAQConversation - dateTime is ", "dateTime is" +myDatabaseHelper.getLastDateTimeFAQConversation(conParentId));
                        eachDataInfoObject.put("userName","YOUR_API_USERNAME" );
                        eachDataInfoObject.put("password","YOUR_API_PASSWORD" );
                        eachDataInfoObject.put("parentId",conParentId);
                        // The newest stored dateTime for this ticket is sent as the point the
                        // answers are requested from.
                        eachDataInfoObject.put("dateTime",myDatabaseHelper.getLastDateTimeFAQConversation(conParentId));
                        UserInfoGateway UserInfoGateway = new UserInfoGateway(FAQConversation.this);
                        String uniqId = UserInfoGateway.getUniqID();
                        // An empty unique id is sent as "0".
                        if (uniqId.equals("")){
                            uniqId ="0";
                        }
                        eachDataInfoObject.put("UUID",uniqId );
                        jsonArrayList.put(eachDataInfoObject);
                        jsonObjSend.put("data",jsonArrayList);
                        Log.d("entity send "," "+ jsonObjSend.optString("functionName"));
                        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                        nameValuePairList.add(new BasicNameValuePair("json", jsonObjSend.toString()));
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "utf-8"));
                        HttpResponse response = httpClient.execute(httpPost);
                        String entityUtils = EntityUtils.toString(response.getEntity(), "utf-8");
                        Log.d("FAQTopic entityUtils",entityUtils);
                        // The body must parse as a JSON object; otherwise the exception leads to
                        // "-1".
                        JSONObject jsonObject = new JSONObject(entityUtils);
                        // saveFAQToDatabas runs on this worker thread and posts list changes to
                        // the UI thread. "1" is returned even when the response holds no answers.
                        if(response != null)
                            saveFAQToDatabas(jsonObject);
                        return "1";

                    } catch (Exception e){
                        e.printStackTrace();
                        return "-1";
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
                // Only a failure raises a toast; a fetch with no new answers shows nothing.
                if (result == "-1") {
                    toast = Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            // Refreshes the list in every case, including after cancellation.
            myAdapter.notifyDataSetChanged();
            if(pDialog != null)
                pDialog.dismiss();
        }
    }

    /**
     * Each call replaces pDialog with a new dialog. Because it is cancelable, the back key
     * dismisses it, which does not stop the running task.
     */
    private void showProgressDialog(String text) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(text);
        pDialog.setCancelable(true);
        pDialog.show();
    }
}
