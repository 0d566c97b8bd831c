/*
 * The activity lists the user's support conversations from a local database, opens a conversation
 * screen when a row is tapped, and deletes a row after a confirmation dialog on long press.
 * onCreate fills messageList through prepareData and binds the adapter. It then starts
 * MyAnswerBackgroundProcess, which fetches general messages from the web service, stores the new
 * ones, adds each to the head of the list through publishProgress, and acknowledges each Gid.
 * Tapping a question whose ticket id is still "-1" runs MyBackgroundProcess to post it and obtain
 * a ticket id before opening Conversation. newConversation either opens ContactUs or runs UUID
 * registration with a progress dialog, and the firstTime flag makes onResume restart the activity
 * to reload the list.
 */
package com.milazo.parmismobile.Settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterQuestionList;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Helper.SideItem;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.SideView;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.ContactUs;
import com.milazo.parmismobile.Services.UUIDservice;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionList extends SideView {

    /**
     * Rows read by index: 0 is the name, 1 the email, 3 the unique id sent with every request, and
     * 5 followed by 2 form the telephone value.
     */
    List<String> userInfo;
    /**
     * This list is shared by the adapter, the click listeners and both tasks; prepareData replaces
     * this initial empty list with the database result.
     */
    LinkedList<Message> messageList = new LinkedList<Message>();
    ArrayAdapter<Message> myAdapter;
    ListView questionList;
    /**
     * Both doInBackground and onPostExecute read this field to test for cancellation, and
     * onDestroy cancels through it.
     */
    MyBackgroundProcess myBackgroundProcessRefrence;
    Toast t;
    int selectedQuestionPos;
    /**
     * Holds the row being posted so onPostExecute can write the new ticket id back into that same
     * object.
     */
    Message selectedQuestion;
    MyDatabaseHelper db;
    JSONArray generalMessage = null;
    MyAnswerBackgroundProcess myAnswerBackgroundProcessRefrence;
    ProgressDialog registerProgress;
    /**
     * Set to false only when newConversation opens ContactUs, which makes the next onResume reload
     * the activity.
     */
    public boolean firstTime = true;


 /**
  * Every menu item opens Setting, and returning true marks the selection as handled.
  */
 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent(this, Setting.class);

        startActivity(i);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void goHome(View v) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("Show splash", "dont show");
        startActivity(i);
    }

    /**
     * Back finishes the activity, but the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before the layout is inflated so the views use strings in the
        // selected language.
        new Localize(this).setCurrentLocale();
        setContentView(R.layout.question_list);

         setIsChildClass(getClass());

        questionList = (ListView) findViewById(R.id.question_listview);
        db = new MyDatabaseHelper(this);
        userInfo = db.getUserInfo();


        // Must run before the answer task starts, because onProgressUpdate calls
        // notifyDataSetChanged on myAdapter.
        prepareData();

        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                Log.d("QuestionList /","parentId" +messageList.get(pos).getParentId() );
                Log.d("QuestionList /","IsAnswer is" +messageList.get(pos).getIsAnswer() );
                // Rows whose parent id is "-2" and whose answer flag is 2 are general messages
                // from the server and open with messageType "General". Rows whose ticket id is not
                // "-1" open as ordinary conversations. Any other row has no ticket id yet.
                if(messageList.get(pos).getParentId().equals("-2")&&(messageList.get(pos).getIsAnswer() == 2)){
                    Log.d("QuestionList /"," 1st condition" );
                    Intent i = new Intent(QuestionList.this, Conversation.class);
                    i.putExtra("parentMessage", messageList.get(pos));
                    i.putExtra("messageType","General" );
                    startActivity(i);
                }else if (!messageList.get(pos).getticketId().equals("-1")) {
                    Log.d("QuestionList /"," 2st condition" );
                    if (db.checkDuplicateConversation(messageList.get(pos).getTitle(), messageList.get(pos).getdate(), messageList.get(pos).gettime())) {
                    }
                    Intent i = new Intent(QuestionList.this, Conversation.class);
                    i.putExtra("parentMessage", messageList.get(pos));
                    startActivity(i);


                } else {
                    // the question has no ticket id yet, so send it to the server first
                    Log.d("QuestionList /","3st condition" );
                    // The row's Message is remembered so onPostExecute can find it again even if
                    // rows are added or removed while the task runs.
                    selectedQuestionPos = pos;
                    selectedQuestion = messageList.get(pos);
                    myBackgroundProcessRefrence = new MyBackgroundProcess();
                    // The tapped Message becomes params[0] in doInBackground.
                    myBackgroundProcessRefrence.execute(messageList.get(pos));

                }

            }

        });
        questionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // Copied to a final local so the OK button's inner listener can read it.
                final int pos = position;
                final Dialog innerDialog = new Dialog(QuestionList.this);
                innerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                innerDialog.setContentView(R.layout.warning_dialog);
                TextView titleTv = (TextView) innerDialog
                        .findViewById(R.id.select_dialog_title);
                TextView bodyTv = (TextView) innerDialog
                        .findViewById(R.id.select_dialog_bodytext);
                Button okBtn = (Button) innerDialog
                        .findViewById(R.id.select_dialog_ok_btn);

                Button cancelBtn = (Button) innerDialog
                        .findViewById(R.id.select_dialog_cancel_btn);

                titleTv.setText(R.string.parmis);

                bodyTv.setText(R.string.alert_delete_message);
                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The delete mode passed to deleteTicket follows the same tests as the tap
                        // handler: 2 for a general message, 1 for an unsent question and 0 for a
                        // row with parent id "0". A row matching none of these is removed from the
                        // screen without a deleteTicket call.
                        if ((messageList.get(pos).getParentId().equals("-2")) && (messageList.get(pos).getIsAnswer() == 2)) {
                            db.deleteTicket(messageList.get(pos).getticketId(), messageList.get(pos).getTitle(), messageList.get(pos).getdate(), messageList.get(pos).gettime(), 2);
                        } else if (messageList.get(pos).getticketId().equals("-1")) {
                            db.deleteTicket(messageList.get(pos).getticketId(), messageList.get(pos).getTitle(), messageList.get(pos).getdate(), messageList.get(pos).gettime(), 1);
                        } else if (messageList.get(pos).getParentId().equals("0")){
                            db.deleteTicket(messageList.get(pos).getticketId(), messageList.get(pos).getTitle(), messageList.get(pos).getdate(), messageList.get(pos).gettime(), 0);
                        }
                        // Removal uses the position captured at long press time, and the adapter
                        // is refreshed so the list view drops the row.
                        messageList.remove(pos);
                        myAdapter.notifyDataSetChanged();
                        innerDialog.dismiss();

                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        innerDialog.dismiss();
                    }
                });
                innerDialog.show();
                // Returning true consumes the long press, so no normal click follows for the same
                // row.
                return true;
            }
        });

        // Started after the adapter is set, so published messages have a list and adapter to go
        // into.
        myAnswerBackgroundProcessRefrence = new MyAnswerBackgroundProcess();
        myAnswerBackgroundProcessRefrence.execute();

    }

    /**
     * Published progress is typed as Message so each new general message reaches the list on the
     * UI thread as soon as it is parsed.
     */
    private class MyAnswerBackgroundProcess extends
            AsyncTask<Void, Message, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Message... values) {
            // addFirst places each newly received message at the top of the list; a null value is
            // skipped.
            if (values != null && values[0] != null) {
                messageList.addFirst(values[0]);
                myAdapter.notifyDataSetChanged();
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // building Parameters
            JSONObject json;
            boolean returnFlag = false;
            List<String> gids = new ArrayList<String>();

            // Reads the field rather than this task; the field was assigned before execute, so
            // both refer to the same task.
            if (!myAnswerBackgroundProcessRefrence.isCancelled()) {
                Internet internet = new Internet();
                if (internet.isConnectingToInternetComplitly(QuestionList.this)) {
                    Log.d("user IMI", userInfo.get(3) + "");
                    List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                    params2.add(new BasicNameValuePair("uniqueId_general",
                            userInfo.get(3)));

                    json = internet.makeHttpRequest(
                            "https://support.example/android-webservice/ticket.php", "GET",
                            params2);
                    try {
                        // A response that contains a non-null "error" key counts as failure, and
                        // no messages are read from it.
                        if (json.isNull("error")) {
                            generalMessage = json.getJSONArray("general_Message");
                            Log.d("Question list ", "general message lenght is " + generalMessage.length());
                            // Gids are added in array order, so gids.get(i) is always the Gid of
                            // the element being parsed in the same iteration.
                            gids = new ArrayList<String>(generalMessage.length());
                            for (int i = 0; i < generalMessage.length(); i++) {
                                JSONObject c = generalMessage.getJSONObject(i);
                                Message message = new Message();

                                message.setTitle(c.getString("title"));
                                message.setdate(c.getString("date"));
                                message.settime(c.getString("time"));

                                message.setMessage(c.getString("message"));
                                message.setticketId(c.getString("Gid"));
                                // An answer flag of 2 and a parent id of "-2" are the markers the
                                // tap and delete handlers use to recognise a general message.
                                message.setIsAnswer(2);
                                message.setParentId("-2");
                                gids.add(c.getString("Gid"));
                                // Only when this check returns true is the message shown and
                                // stored, with the Gid saved as its ticket id.
                                if (db.checkDuplicateConversationByGid(gids.get(i))) {

                                    publishProgress(message);
                                    db.storeConversation(message.gettime(),message.getdate(),"appsystem",
                                            message.getTitle(),message.getMessage(),
                                            "-2", "-2",
                                            "-2",message.getticketId(),1,2,-3);


                                }
                            }
                            returnFlag = true;
                        } else {
                            Log.d("QuestionList/Internet",
                                    "Error in Post/Get method");
                            returnFlag = false;
                        }
                    } catch (JSONException e) {
                        Log.d("Exception happen ",
                                "/After All-Json");

                        returnFlag = false;
                        e.printStackTrace();
                    }
                } else {
                    returnFlag = false;
                }
                // paramsf is created once, outside the loop, so each request carries every pair
                // added so far. For example, with two Gids the first request sends 3 pairs and the
                // second sends 6. An empty array sets returnFlag to true but sends nothing.
                if (returnFlag) {
                    // acknowledge the received general messages
                    List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
                    for (String x : gids) {
                        paramsf.add(new BasicNameValuePair("success_general",
                                "yes"));
                        paramsf.add(new BasicNameValuePair("Gid", x));
                        paramsf.add(new BasicNameValuePair("uniqueId_general",
                                userInfo.get(3)));

                        Internet internetf = new Internet();
                        internetf.makeHttpRequest(
                                "https://support.example/android-webservice/ticket.php", "GET",
                                paramsf);
                    }
                }
            }
            return returnFlag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
            }
        }

    }

    /**
     * The listeners read the messageList field each time they run, so they see the list loaded
     * here rather than the initial empty one.
     */
    private void prepareData() {
        messageList = db.getHeaderMessages();

        myAdapter = new AdapterQuestionList(this, android.R.layout.simple_list_item_1, messageList);

        questionList.setAdapter(myAdapter);

    }

    /**
     * Posts one locally stored question and returns the ticket id the server assigns.
     * Cancellation, a null message, lack of connectivity and a JSON parsing error each yield "-1".
     */
    private class MyBackgroundProcess extends AsyncTask<Message, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Message... params) {
            JSONObject json;
            String result;
            // building Parameters
            if (!myBackgroundProcessRefrence.isCancelled()) {
                if (params[0] != null) {
                    Internet internet = new Internet();
                    if (internet.isConnectingToInternetComplitly(QuestionList.this)) {


                        List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
                        pairParams.add(new BasicNameValuePair("name", userInfo.get(0)));
                        pairParams.add(new BasicNameValuePair("email", userInfo.get(1)));
                        // Plain concatenation with no separator: "+1" and "5550100" become
                        // "+15550100".
                        pairParams.add(new BasicNameValuePair("telephone",
                                userInfo.get(5)+
                                        userInfo.get(2)));
                        pairParams.add(new BasicNameValuePair("UUID", userInfo.get(3)));
                        // Numeric fields of the Message are sent as strings by appending an empty
                        // string.
                        pairParams.add(new BasicNameValuePair("sms", params[0].getNotify() + ""));
                        pairParams.add(new BasicNameValuePair("title", params[0].getTitle()));
                        pairParams.add(new BasicNameValuePair("date", params[0].getdate()));
                        pairParams.add(new BasicNameValuePair("time", params[0].gettime()));
                        pairParams.add(new BasicNameValuePair("systemname", "appsystem"));
                        pairParams.add(new BasicNameValuePair("company", "examplecorp"));
                        pairParams.add(new BasicNameValuePair("message", params[0].getMessage()));
                        pairParams.add(new BasicNameValuePair("priority", params[0].getPriority() + ""));
                        // Always "-1", which posts the question as a new top-level ticket rather
                        // than as a reply.
                        pairParams.add(new BasicNameValuePair("parentid", "-1"));
                        pairParams.add(new BasicNameValuePair("partiotion", params[0].getPartition() +""));
                        pairParams.add(new BasicNameValuePair("language", Localize.getLanguage()));

                        json = internet.makeHttpRequest(
                                "https://support.example/android-webservice/ticket.php", "POST",
                                pairParams);
                        Log.d("response from site is", json.toString());
                        try {

                            // The reply is expected to hold a "ticketid" object that itself
                            // contains a "ticketid" string.
                            result = json.getJSONObject("ticketid").getString(
                                    "ticketid");
                            Log.d("The new Ticket id is ", result);

                        } catch (JSONException e) {
                            Log.d("Error ", "Parsing json exeption");
                            result = "-1";
                            e.printStackTrace();


                        }

                    } else {
                        Log.d("Internet Error", "there is no internet access ");
                        result = "-1";

                    }
                } else {
                    result = "-1";

                }
            } else {
                result = "-1";


            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // After onDestroy has cancelled the task, neither the toast nor a new activity is
            // shown.
            if (!myBackgroundProcessRefrence.isCancelled()) {
                if ("-1".equals(result)) {
                    t = Toast.makeText(QuestionList.this, R.string.failed_connect_internet,
                            Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else {
                    // selectedQuestion is the object held in messageList, so setting its ticket id
                    // also updates the row, and the next tap on it takes the ordinary conversation
                    // branch.
                    db.updateTicketId(selectedQuestion.getId(), result);
                    Intent i = new Intent(QuestionList.this, Conversation.class);
                    selectedQuestion.setticketId(result);
                    i.putExtra("parentMessage", selectedQuestion);
                    startActivity(i);
                }
            }

        }
    }

    /**
     * With no stored user this shows the user information dialog. A registered user goes to
     * ContactUs. Otherwise UUID registration is started and a progress dialog is shown until the
     * receiver reports back.
     */
    public void newConversation(View v) {

        if (db.isAnyUser()){
            // Mode 0 is MODE_PRIVATE, and a missing wasRegister entry reads as false.
            SharedPreferences parmisPreferences = this.getSharedPreferences("parmisPreference", 0);
            boolean wasRegister = parmisPreferences.getBoolean("wasRegister", false);
            if (wasRegister) {
                firstTime = false;
            Intent i = new Intent(this, ContactUs.class);
            // NO_HISTORY keeps ContactUs out of the back stack once the user leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);}
            else{

                // UUID Regiteration
                Intent intent = new Intent(this, UUIDservice.class);

                // The Handler is created on the main thread, so onReceiveResult runs there and can
                // show toasts and dismiss the dialog.
                intent.putExtra("receiver", new UUIDRegisteratoin(new Handler()));
                startService(intent);

                Log.d("UUIDservice", "resul reciever created");
                showProgressDialog();

            }
        } else {
            CustomDialog.makeGetInfoDialog(QuestionList.this,
                    getString(R.string.save_user_info),
                    getString(R.string.use_support_register));

        }
    }

    public void changeInformation(View v) {
        CustomDialog.makeGetInfoDialog(QuestionList.this,
                getString(R.string.save_user_info),
                getString(R.string.use_support_register));
    }
    private void showProgressDialog() {
        registerProgress = new ProgressDialog(this);
        registerProgress.setMessage(getString(R.string.laoding_register));
        // The user can cancel the dialog, which is why the receiver checks registerProgress for
        // null before dismissing it.
        registerProgress.setCancelable(true);
        registerProgress.show();

    }

    @Override
    protected void onDestroy() {
        // Cancelling sets the flag that the posting task checks, so it skips its result once the
        // activity is gone.
        if(myBackgroundProcessRefrence!=null)
            myBackgroundProcessRefrence.cancel(true);
        // Dismissing here stops the dialog from outliving its window.
        if(registerProgress!=null)
            registerProgress.dismiss();


        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SideItem.setItemClicked(QuestionList.this, 14);

        // coming back from a new conversation: reload the list
        if (!firstTime){
        // Restarting with the same intent runs onCreate again, which reloads the list from the
        // database. The new instance starts with firstTime true, so it does not restart itself
        // again.
        finish();
        startActivity(getIntent());
        }
    }

    /**
     * Result codes other than the two handled below are ignored and leave the progress dialog
     * open.
     */
    private class UUIDRegisteratoin extends ResultReceiver {
        public UUIDRegisteratoin(Handler handler) {
            super(handler);
            Log.d("UUIDservice", "register started");
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // 8430: registration done, 2310: network failure
            if (resultCode == 8430) {

                Toast.makeText(QuestionList.this,
                        R.string.success_save_user_info, Toast.LENGTH_SHORT).show();
                if (registerProgress != null)
                    registerProgress.dismiss();
            }

            else if (resultCode == 2310) {
                Toast.makeText(QuestionList.this,
                        R.string.failed_connect_internet ,
                        Toast.LENGTH_SHORT).show();
                if (registerProgress != null)
                    registerProgress.dismiss();
            }

        }
    }

    public void menuClicked(View v){
        // Opens or closes the sliding side menu provided by SideView.
        super.getSlidingMenu().toggle();

    }



}
