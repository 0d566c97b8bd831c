/*
 * Shows one support ticket thread and lets the user reply to it. onCreate takes the parent Message
 * from the intent, puts it at the head of messageList, appends the rows stored in MyDatabaseHelper
 * for its ticket id, and binds the list to AdapterConversation. MyAnswerBackgroundProcess then
 * asks the ticket service for answers, stores the new ones and appends them to the list.
 * sendMessage runs MyBackgroundProcess, which shows the typed message at once, posts it, and
 * records it in the database with the ticket id the service returns, or "-1". messageList,
 * conParentId, conversationTitle, date and time are shared between the activity and both tasks, so
 * onCreate must fill them before either task runs.
 */
package com.milazo.parmismobile.Settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Adapter.AdapterConversation;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class Conversation extends Activity
{
    ListView conversationView;
    RelativeLayout conversationFooter;
    ImageButton sendBtn;
    /**
     * Ticket id of the parent message; it is sent as parentid in every request and is the database
     * key for this thread.
     */
    String conParentId;
    ProgressDialog progressDialog;
    /**
     * Set in MyBackgroundProcess.onPreExecute and read again by its doInBackground and
     * onPostExecute, so the posted and stored values match the row shown.
     */
    String date;
    String time;
    EditText input;
    BroadcastReceiver br;
    AlarmManager mg;
    Runnable runnable;
    ArrayAdapter<Message> myAdapter;
    /**
     * Backing list of myAdapter: the parent message first, then stored rows, then answers and sent
     * messages at the tail; every change to it here happens on the main thread.
     */
    LinkedList<Message> messageList = new LinkedList<>();
    String conversationTitle;
    MyDatabaseHelper db;
    /**
     * Last "answer" array read by MyAnswerBackgroundProcess, written on its background thread.
     */
    JSONArray answers = null;
    
    @Override
    protected void onStart()
    {
	super.onStart();
	// Paired with activityStop in onStop, so EasyTracker records the span in which this activity
	// is visible.
	EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    protected void onStop()
    {
	super.onStop();
	EasyTracker.getInstance(this).activityStop(this);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	// Window features must be requested before setContentView, so this has to come before the
	// layout is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	super.onCreate(savedInstanceState);
	new Localize(this).setCurrentLocale();
		
	setContentView(R.layout.converation_layout);
	
	conversationView = (ListView) findViewById(R.id.conversation_list);
	input = (EditText) findViewById(R.id.conversation_inputtext);
	db = new MyDatabaseHelper(this);
	conversationFooter = (RelativeLayout) findViewById(R.id.conversation_footer);
	sendBtn = (ImageButton) findViewById(R.id.send_message_btn);
	
	// getExtras also fills conParentId and conversationTitle and puts the parent at the head of
	// messageList, which prepareData and the fetch task rely on; without a usable parent neither
	// runs.
	boolean getDataResult = getExtras();
	if (getDataResult)
	{
	    prepareData();
	    // check internet access and get new answer from server
	    MyAnswerBackgroundProcess retriveAnswerData = new MyAnswerBackgroundProcess();
	    retriveAnswerData.execute();
	}
	else
	    Log.d("Conversation", "there is no extra to handle ");
    }
    
    private void prepareData()
    {
	// Stored rows go after the parent that getExtras added first, so the thread reads from the
	// opening message down.
	messageList.addAll(db.getConvertaionList(conParentId));
	
	// The adapter wraps messageList itself, so later additions show up after notifyDataSetChanged.
	myAdapter = new AdapterConversation(Conversation.this, android.R.layout.simple_list_item_1, messageList);
	conversationView.setAdapter(myAdapter);
	
    }
    
    private boolean getExtras()
    {
	Message tempmesaage;
	// Returns true only when a parentMessage extra exists and carries a non-null ticket id; the
	// title, header text and head of messageList are set only in that case.
	if (getIntent().getExtras().getSerializable("parentMessage") != null)
	{
	    tempmesaage = new Message();
	    tempmesaage = (Message) getIntent().getExtras().getSerializable("parentMessage");
	    // get parentId and check it
	    conParentId = tempmesaage.getticketId();
	    if (conParentId != null)
	    {
		conversationTitle = tempmesaage.getTitle();
		TextView page_title = (TextView) findViewById(R.id.conversation_header_title);
		page_title.setText(conversationTitle);
		messageList.addFirst(tempmesaage);
		
		// general messages get no input footer
		if (getIntent().getExtras().getSerializable("messageType") != null
			&& getIntent().getExtras().getSerializable("messageType").equals("General"))
		{
		    conversationFooter.setVisibility(View.GONE);
		}
		if (getIntent().getExtras().getBoolean("fromTicketNotify") == true)
		    Log.d("Conversatoin", "send conversation Parent id to server ");
		
		return true;
	    }
	}
	return false;
    }
    
    /**
     * Starts a send only when connected and the input holds non-whitespace text; with a connection
     * but blank input nothing happens, and without a connection only the toast shows.
     */
    public void sendMessage(View view)
    {
	
	Internet internet = new Internet();
	// first se if user is connected
	if (internet.isConnectingToInternet(this))
	{
	    if (!input.getText().toString().equals("") && !StringUtils.isBlank(input.getText().toString()))
	    {
		// The input stays disabled until onPostExecute, which still reads the text from it when
		// storing the row.
		input.setEnabled(false);
		// send to server and handle any error at onPost
		MyBackgroundProcess backProcess = new MyBackgroundProcess();
		backProcess.execute();
	    }
	}
	else
	{
	    Toast t = Toast.makeText(this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
	    t.setGravity(Gravity.CENTER, 0, 0);
	    t.show();
	}
    }
    
    // mark ticket as receive in server;
    private void sendSuccessToServer(int conParentId2)
    {
	// Posts success=yes with the given parent id on a background thread; the request's result is
	// not read.
	AsyncTask<Integer, Void, Void> goSend = new AsyncTask<Integer, Void, Void>()
	{
	    @Override
	    protected Void doInBackground(Integer... params)
	    {
		// A null boxed argument skips the request.
		if (params[0] != null)
		{
		    Log.d("Conversation ", "params[0] is" + params[0]);
		    // send success receive message id to server
		    List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
		    paramsf.add(new BasicNameValuePair("success", "yes"));
		    paramsf.add(new BasicNameValuePair("parentid", params[0] + ""));
		    Internet internetf = new Internet();
		    internetf.makeHttpRequest("https://support.example/android-webservice/ticket.php", "POST", paramsf);
		}
		return null;
	    }
	};
	goSend.execute(conParentId2);
    }
    
    /**
     * Fetches answers for conParentId, stores those the database reports as new, then acknowledges
     * receipt; the collected answers reach the screen in onPostExecute.
     */
    private class MyAnswerBackgroundProcess extends AsyncTask<Void, Void, Boolean>
    {
	/**
	 * Filled on the background thread and read only in onPostExecute, after doInBackground has
	 * finished.
	 */
	private List<Message> newAnswers = new ArrayList<Message>();
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
	    boolean returnFlag = true;
	    Internet internet = new Internet();
	    if (internet.isConnectingToInternet(Conversation.this))
	    {
		
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("parentid", conParentId));
		params2.add(new BasicNameValuePair("need", "yes"));
		// make url request to check new answers
		JSONObject jobs = internet.makeHttpRequest("https://support.example/android-webservice/ticket.php", "GET", params2);
		Log.d("All Json: ", jobs.toString());
		
		// save new messages from sending result
		try
		{
		    // A response without an error key counts as success, even with an empty answer array;
		    // an error key makes the result false, and a missing answer array throws into the
		    // catch below.
		    if (jobs.isNull("error"))
		    {
			
			answers = jobs.getJSONArray("answer");
			for (int i = 0; i < answers.length(); i++)
			{
			    JSONObject c = answers.getJSONObject(i);
			    // Storing each json item in message object
			    Message message = new Message();
			    message.setdate(c.getString("date"));
			    message.setticketId(c.getString("ticketid"));
			    message.settime(c.getString("time"));
			    message.setMessage(c.getString("answer"));
			    message.setIsAnswer(1);
			    // String time,String date,String
			    // systemName,String
			    // conversationTitle,String doozNumber,String
			    // partition,String parentId,String
			    // ticketId,int seen,int isAnswer,int
			    // startSend
			    if (db.checkDuplicateConversation(conversationTitle, message.getdate(), message.gettime()))
			    {
				// The answer joins the list in onPostExecute, on the main thread.
				newAnswers.add(message);
				db.storeConversation(message.gettime(), message.getdate(), "parmismobile",
					conversationTitle, message.getMessage(), "-2", "-2", conParentId,
					message.getticketId(), 1, 1, -3);
				
			    }
			    
			}
			// new messages are received
			returnFlag = true;
		    }
		    else if (!jobs.isNull("error"))
			returnFlag = false;
		    
		}
		catch (JSONException e)
		{
		    returnFlag = false;
		    e.printStackTrace();
		}
		
	    }
	    else
	    {
		
		returnFlag = false;
	    }
	    // Receipt is acknowledged only after a successful fetch; a missing connection, an error
	    // key or a parsing error skips it.
	    if (returnFlag)
	    {
		// send success receive message id to server
		List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
		paramsf.add(new BasicNameValuePair("success", "yes"));
		paramsf.add(new BasicNameValuePair("parentid", conParentId));
		Internet internetf = new Internet();
		internetf.makeHttpRequest("https://support.example/android-webservice/ticket.php", "POST", paramsf);
		
	    }
	    
	    return returnFlag;
	}
	
	@Override
	protected void onPreExecute()
	{
	    
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
	    // update messages show for user
	    messageList.addAll(newAnswers);
	    myAdapter.notifyDataSetChanged();
	    // Both outcomes scroll to the last row, so the newest entry is in view.
	    if (result == true)
	    {
		conversationView.setSelection(messageList.size() - 1);
	    }
	    else
	    {
		conversationView.setSelection(messageList.size() - 1);
	    }
	}
	
    }
    
    /**
     * Sends one reply: onPreExecute shows it right away, doInBackground posts it and returns the
     * new ticket id or "-1", and onPostExecute stores it and restores the controls.
     */
    private class MyBackgroundProcess extends AsyncTask<Void, Void, String>
    {
	/**
	 * Kept so onPostExecute can give the displayed entry its ticket id.
	 */
	private Message sentMessage;
	
	@Override
	protected void onPreExecute()
	{
		// Disabling the button blocks a second send while this one is in flight.
		sendBtn.setEnabled(false);
		
	    JavaDateFormatter jdf = new JavaDateFormatter();
	    Calendar calendar = Calendar.getInstance();
	    int minute = calendar.get(Calendar.MINUTE);
	    int houre = calendar.get(Calendar.HOUR_OF_DAY);
	    
	    // Minutes and hours are not zero-padded: at 09:05 this gives "9:5".
	    time = houre + ":" + minute;
	    date = jdf.getIranianDate();
	    // Dots in the formatter's date become slashes before it is shown, posted and stored.
	    date = date.replace(".", "/");
	    Message ms = new Message();
	    ms.setMessage(input.getText().toString());
	    ms.setTitle(conversationTitle);
	    ms.settime(time);
	    ms.setdate(date);
	    ms.setParentId(conParentId);
	    
	    // Shown at the tail before the request is made, so the user sees the message even if
	    // sending fails.
	    messageList.addLast(ms);
	    sentMessage = ms;
	    Log.d("data notify ", "worked fine");
	    myAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
	    
	    String ticketID;
	    // send question to server
	    Internet internet = new Internet();
	    
	    // first se if user is connected
	    if (internet.isConnectingToInternet(Conversation.this))
	    {
		// building question string field
		List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
		pairParams.add(new BasicNameValuePair("title", conversationTitle));
		pairParams.add(new BasicNameValuePair("date", date));
		pairParams.add(new BasicNameValuePair("time", time));
		pairParams.add(new BasicNameValuePair("systemname", "parmismobile"));
		pairParams.add(new BasicNameValuePair("company", "examplecompany"));
		// The text comes from the input, which stays disabled and unchanged until onPostExecute.
		pairParams.add(new BasicNameValuePair("message", input.getText().toString()));
		pairParams.add(new BasicNameValuePair("priority", "-1"));
		// message id in user message sended
		pairParams.add(new BasicNameValuePair("parentid", conParentId));
		// static number be sent now
		pairParams.add(new BasicNameValuePair("partition", "-1"));
		
		// make url request
		JSONObject newjobs = internet.makeHttpRequest("https://support.example/android-webservice/ticket.php", "POST", pairParams);
		Log.d("response from site is", newjobs.toString());
		
		try
		{
		    // The id sits in a nested object, {"ticketid":{"ticketid":...}}; any other shape falls
		    // to "-1".
		    ticketID = (newjobs.getJSONObject("ticketid")).getString("ticketid");
		    Log.d("The new Ticket id is ", ticketID);
		}
		catch (JSONException e)
		{
		    Log.d("Error ", "Parsing json exeption");
		    e.printStackTrace();
		    ticketID = "-1";
		}
	    }
	    else
	    {
		Log.d("Internet Error", "there is no internet access ");
		// error in getting internet access
		ticketID = "-1";
	    }
	    return ticketID;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
	    // update database
	    if (result == "-1")
	    {
		
		// Both branches store the row with result in the ticket id column; the first trailing int
		// is 0 here and 1 on success.
		Toast.makeText(Conversation.this, "failed", Toast.LENGTH_SHORT).show();
		db.storeConversation(time, date, "mobileparmis", conversationTitle, input.getText().toString(), "-1",
			"-1", conParentId, result, 0, 0, -3);
	    }
	    else
	    {
		// result is the ticket id returned by server
		
		db.storeConversation(time, date, "mobileparmis", conversationTitle, input.getText().toString(), "-1",
			"-1", conParentId, result, 1, 0, -3);
		
		Toast.makeText(Conversation.this, R.string.succes_send_message, Toast.LENGTH_SHORT).show();
	    }
	    // Storing happens before the input is cleared, since both branches read the text from it.
	    input.setEnabled(true);
	    // The sent entry receives the server ticket id, or "-1" on failure.
	    sentMessage.setticketId(result);
	    input.setText("");
	    sendBtn.setEnabled(true);

	}
	
    }
    
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    // Only logs each broadcast it receives.
	    Log.d("receiver", "Got message: ");
	}
    };
    
    @Override
    protected void onDestroy()
    {
	// Unregister since the activity is about to be closed.
	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	super.onDestroy();
    }
    
}
