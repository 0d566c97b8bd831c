/*
 * Shows one ticket thread and lets the user reply to it. onCreate reads the parent message from
 * the launching intent. When that message has a ticket id, the thread stored in the local database
 * is loaded into messageList, which backs the list adapter, and a background task fetches new
 * answers from the server. Sending a reply adds it to messageList at once, posts it in a
 * background task, and then stores it locally with a status value chosen from the server's reply.
 * The fields conParentId, conversationTitle, time and date are set on the UI thread and read by
 * both tasks.
 */
package com.milazo.parmismobile;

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
import com.milazo.parmismobile.Helper.Internet;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Message;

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

public class Conversation extends Activity{

	EditText input;
	RelativeLayout conversationFooter;
	ImageButton sendBtn;
	String time;
	String date;
	String conversationTitle;
	String conParentId;
	ProgressDialog progressDialog;
	ListView conversationView;
	AlarmManager mg;
	Runnable runnable ;
	MyDatabaseHelper db;
	/**
	 * The parent message sits first, stored rows follow, and sent replies and fetched answers are
	 * appended at the end. The adapter reads this same list, so a change shows only after
	 * notifyDataSetChanged.
	 */
	LinkedList<Message> messageList = new LinkedList<Message>();
	ArrayAdapter<Message> myAdapter;
	JSONArray answers = null;
	BroadcastReceiver br;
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
	@Override  
	protected void onDestroy() { 
	    // Unregister since the activity is not visible   
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);  
	    super.onDestroy();  
	  }
	/**
	 * Writes a log line for each broadcast it gets and does nothing else.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {  
	  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	      Log.d("receiver", "Got message: ");  
	    }  
	  };  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        new Localize(this).setCurrentLocale();    
        setContentView(R.layout.converation_layout);
        conversationView = (ListView) findViewById(R.id.conversation_list);
        input = (EditText) findViewById(R.id.conversation_inputtext);
        db = new MyDatabaseHelper(this);
        conversationFooter = (RelativeLayout) findViewById(R.id.conversation_footer); 
        sendBtn = (ImageButton) findViewById(R.id.send_message_btn);
        // getExtras must run first, because it sets conParentId and the title that prepareData and
        // the fetch task use. When it returns false, no adapter is set and no fetch runs.
        if(getExtras()){
      		prepareData();//get messages for this conversation
        	MyAnswerBackgroundProcess process = new MyAnswerBackgroundProcess();
            process.execute();
        }else{
        	Log.d("Conversation" , "there is no extra to handle ");
        }
    }
	
	/**
	 * Stored rows go after the parent message that getExtras already put at index 0. myAdapter
	 * stays null until this runs, and both background tasks call it.
	 */
	private void prepareData() {
		messageList.addAll(db.getConvertaionList(conParentId));
	    myAdapter = new AdapterConversation(Conversation.this, android.R.layout.simple_list_item_1, messageList);
	    conversationView.setAdapter(myAdapter);
	}
	private boolean getExtras() {
		boolean flag = false;
		// The launching intent must carry an extras bundle, because getExtras() is used without a
		// check.
		if(getIntent().getExtras().getSerializable("parentMessage")!=null){
			new Message();
			Message message = (Message) getIntent().getExtras().getSerializable("parentMessage");
			conParentId = message.getticketId();
			// flag becomes true only when there is a ticket id, so the header title and the first
			// list item are set only in that case.
			if(conParentId!=null){
				flag = true;
				conversationTitle = message.getTitle();
				TextView pageTitle = (TextView) findViewById(R.id.conversation_header_title);
				pageTitle.setText(conversationTitle);
				messageList.addFirst(message);
				if(getIntent().getExtras().getSerializable("messageType")!=null){
					// A "General" message hides the footer, which holds the input and the send
					// button, so that thread is read-only.
					if(getIntent().getExtras().getSerializable("messageType").equals("General")){
						conversationFooter.setVisibility(View.GONE);
					}
				}
				if(getIntent().getExtras().getBoolean("fromTicketNotify")){
					Log.d("Conversatoin" ,"send conversation Parent id to server ");
				}
			}
		}
		return flag;
	}

	/**
	 * event for when btn send clicked
	 * @param view
	 */
	public void sendMessage(View view){
		Internet internet = new Internet();
		if(internet.isConnectingToInternet(this)){
			// Input that is empty or only whitespace sends nothing. The field is disabled until
			// onPostExecute so the text the task reads stays the text that was typed.
			if(!input.getText().toString().equals("") && !StringUtils.isBlank(input.getText().toString()) ){
				input.setEnabled(false);
				//Send message to server
				MyBackgroundProcess backProcess = new MyBackgroundProcess();
				backProcess.execute();
			}
		}else{
			//send messageto user for connecting to internet
			Toast t = Toast.makeText(this,R.string.failed_connect_internet,Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}

	}
	/*
	 * send success to server
	 */
	private void sendSuccessToServer(final int id) {
		new AsyncTask<Integer, Void, Void>(){
			
			@Override
			protected Void doInBackground(Integer... params) {
				if(params[0]!=null){
					Log.d("Conversation " ,"params[0] is"+params[0]);
				String api1 = "http://tickets.example/testticket.php";
				List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
				paramsf.add(new BasicNameValuePair("success", "yes"));
				paramsf.add(new BasicNameValuePair("parentid", ""+params[0]));
				Internet internetf = new Internet();
				internetf.makeHttpRequest(api1,"POST", paramsf);	
				}
				return null;
			}
		}.execute(id);
		
	}
	/**
	 * Class for send message
	 * send message to server 
	 */
	private class MyBackgroundProcess extends AsyncTask<Void, Void, String>{
		/**
		 * This is the list item added in onPreExecute. It is kept so onPostExecute can give it the
		 * ticket id from the server.
		 */
		private Message sentMessage;

		@Override
		protected void onPreExecute() {
			// The button stays disabled until onPostExecute, so only one send per button is in
			// progress.
			sendBtn.setEnabled(false);
			JavaDateFormatter jdf = new JavaDateFormatter();
			Calendar calendar = Calendar.getInstance();

			int minute = calendar.get(Calendar.MINUTE);
			int houre = calendar.get(Calendar.HOUR_OF_DAY);
			// Minutes are not zero-padded, so 9:05 becomes "9:5". The request and the local row
			// both use this string.
			time = houre+":"+minute;
			date = jdf.getIranianDate().replace(".", "/");
			//UI Update first
			Message ms = new Message();
			ms.setMessage(input.getText().toString());
			ms.setTitle(conversationTitle);
			ms.settime(time);
			ms.setdate(date);
			ms.setParentId(conParentId);
			// The list is updated before the request so the reply shows at once. time and date are
			// kept in fields and reused by doInBackground and onPostExecute.
			messageList.addLast(ms);
			sentMessage = ms;
			Log.d("data notify " , "worked fine");
			myAdapter.notifyDataSetChanged();

		}
		@Override
		protected String doInBackground(Void... params) {
			Internet internet = new Internet();
			String result;
			// The connection is checked again because it may drop between the click and the task
			// running. With no connection the method returns "-1".
			if(internet.isConnectingToInternet(Conversation.this)){
				String api = "http://tickets.example/testticket.php";
				List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
				pairParams.add(new BasicNameValuePair("title", conversationTitle));
				pairParams.add(new BasicNameValuePair("date", date));
				pairParams.add(new BasicNameValuePair("time", time));
				pairParams.add(new BasicNameValuePair("systemname", "examplemobile"));
				pairParams.add(new BasicNameValuePair("company", "examplecompany"));
				// Reads the input text on the worker thread, which is why the field is disabled
				// during the send.
				pairParams.add(new BasicNameValuePair("message", input.getText().toString()));
				pairParams.add(new BasicNameValuePair("priority", "-1"));
				pairParams.add(new BasicNameValuePair("parentid", conParentId));
				pairParams.add(new BasicNameValuePair("partition", "-1"));
				JSONObject jsonObject = internet.makeHttpRequest(api, "POST", pairParams);
				Log.d("response from site is",jsonObject.toString());
				try {
					// The ticket id is expected as the "ticketid" string inside a nested
					// "ticketid" object. Any parse failure yields "-1".
					result = jsonObject.getJSONObject("ticketid").getString("ticketid");
					Log.d("The new Ticket id is " , result);
				} catch (JSONException e) {
					result = "-1";
					Log.d("Error ", "Parsing json exeption");
					e.printStackTrace();
				}
				return result;
			}else{
				Log.d("Internet Error" , "there is no internet access ");
			}
			return "-1";
		}
		@Override
		protected void onPostExecute(String result) {
			if(result=="-1"){
				Toast.makeText(Conversation.this, "failed", Toast.LENGTH_SHORT).show();
				db.storeConversation(time, date, "mobileexample", conversationTitle, input.getText().toString(), "-1", "-1", conParentId, result,0 , 0, -3);	
			}else{
				db.storeConversation(time, date, "mobileexample", conversationTitle, input.getText().toString(), "-1", "-1", conParentId, result,1 , 0, -3);	
				Toast.makeText(Conversation.this, R.string.succes_send_message, Toast.LENGTH_SHORT).show();
			}
			input.setEnabled(true);
			// The list item gets the result even when it is "-1".
			sentMessage.setticketId(result);
			input.setText("");
			sendBtn.setEnabled(true);
		}

	}
	/**
	 * Fetches answers for conParentId with GET parentid plus need=yes. It stores and collects each
	 * answer that checkDuplicateConversation accepts, keyed by title, date and time. After a
	 * successful parse it posts success=yes with the same parent id. newAnswers is added to
	 * messageList only in onPostExecute, so the shared list is changed on the UI thread alone.
	 */
	private class MyAnswerBackgroundProcess extends AsyncTask<Void, Void, Boolean>{
		private List<Message> newAnswers = new ArrayList<Message>();

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(Void... params) {
			Internet internet = new Internet();
			boolean returnFlag;
			if(internet.isConnectingToInternet(Conversation.this)){
				String api = "http://tickets.example/testticket.php";
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("parentid", conParentId));
				params2.add(new BasicNameValuePair("need", "yes"));
				JSONObject json = internet.makeHttpRequest(api, "GET", params2);
				Log.d("All Json: ", json.toString());
				try {
					// isNull is true when "error" is missing or JSON null, so answers are parsed
					// only in that case. Otherwise the flag is false and no success post is made.
					if(json.isNull("error")){
					answers = json.getJSONArray("answer");
					for(int i = 0; i< answers.length(); i++){
						JSONObject c = answers.getJSONObject(i);
						Message message = new Message();
						message.setdate(c.getString("date"));
						message.setticketId(c.getString("ticketid"));
						message.settime(c.getString("time"));
						message.setMessage(c.getString("answer"));
						message.setIsAnswer(1);
						if(db.checkDuplicateConversation(conversationTitle, message.getdate(), message.gettime())){
							newAnswers.add(message);
							db.storeConversation(message.gettime() , message.getdate(), "examplemobile", conversationTitle, message.getMessage(), "-2", "-2", conParentId, message.getticketId() , 1, 1, -3);
						}
					
					}
					returnFlag = true;	
				 }else{
				 	returnFlag = false;	 
				 }
				} catch (JSONException e) {
					returnFlag = false;
					e.printStackTrace();
				}
			}else{
				returnFlag = false;
			}
			if(returnFlag){
				String api1 = "http://tickets.example/testticket.php";
				List<NameValuePair> paramsf = new ArrayList<NameValuePair>();
				paramsf.add(new BasicNameValuePair("success", "yes"));
				paramsf.add(new BasicNameValuePair("parentid", conParentId));
				Internet internetf = new Internet();
				internetf.makeHttpRequest(api1,"POST", paramsf);
			}
			return returnFlag;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Both branches do the same thing: refresh the list and scroll to the last item, with
			// or without new answers.
			messageList.addAll(newAnswers);
			if(result){
				myAdapter.notifyDataSetChanged();
				conversationView.setSelection(messageList.size()-1);
			}else{
				myAdapter.notifyDataSetChanged();
				conversationView.setSelection(messageList.size()-1);
			}
		}
	}
}
