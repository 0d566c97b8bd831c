/*
 * Shows the message thread of one support ticket, taken from the intent's "topicTicket" extra.
 * onCreate reads that extra into conParentId, fills messageList from the local database and binds
 * it to the adapter. MyBackgroundProcess then posts a getAnsweredTicket request, stores each
 * returned answer locally and appends it to the same list. sendMessage posts the typed reply as
 * addReplyTicket on a task of its own. Both tasks share the pDialog field and check
 * myBackgroundProcessRefrence's cancelled flag, so a reply is only handled after onCreate has
 * created that task.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.Internet;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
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

public class FAQConversation extends Activity{
	
	String date , time;
	LinkedList<Message> messageList = new LinkedList<Message>();
	
	
	EditText input;
	ListView FAQList;
	ArrayAdapter<Message> myAdapter;
	String URL = "https://support.example/faqticket.php";
	Toast t;
	ProgressDialog pDialog,progressDialog;
	/**
	 * Created in onCreate and read by both background tasks and by saveFAQToDatabas. Its cancelled
	 * state gates the network calls, the per-entry loop and the result toasts.
	 */
	MyBackgroundProcess myBackgroundProcessRefrence;
	
	
	String conParentId , conversationTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize l = new Localize(this);
		l.setCurrentLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faq_conversation);	
		// getExtras must run first because it sets conParentId and the header. Without a ticket id
		// the screen stays empty and no request is made.
		if(!getExtras()){
			return;
		}
		else{
			input = (EditText)findViewById(R.id.FAQConv_inputtext);
			FAQList= (ListView) findViewById(R.id.FAQConv_list);
			// prepareData comes before the task so the adapter exists when answers are appended
			// from the background.
			prepareData();
			myBackgroundProcessRefrence  = new MyBackgroundProcess();
			myBackgroundProcessRefrence.execute();		
		}
	}
	
	
	public void prepareData(){
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		// addAll appends to whatever the list already holds. The adapter below wraps this same
		// list instance, so later additions show after notifyDataSetChanged.
		messageList.addAll(db.getConvertaionList(conParentId));
		
		myAdapter = new AdapterConversation(this,android.R.layout.simple_list_item_1, messageList);
		FAQList.setAdapter(myAdapter);
	}
	
	
	public void sendMessage(View v){
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		// Replies need a registered local user. Otherwise a toast and a registration dialog are
		// shown and nothing is sent.
		if(!db.isAnyUser()){
			Toast.makeText(this, R.string.alert_question_ticket, 2).show();
			CustomDialog.makeGetInfoDialog(this, getString(R.string.parmis), getString(R.string.use_support_register));
		}
		else{
			// isBlank also covers the empty string, so input that is only whitespace is ignored
			// without sending.
			if(input.getText().toString().isEmpty() || StringUtils.isBlank(input.getText().toString())){
				return;
			}
			else{
				// The text is read again in doInBackground, so the field stays disabled until
				// onPostExecute re-enables and clears it.
				input.setEnabled(false);
				AsyncTask<Void, Void, String> backkground = new AsyncTask<Void, Void, String>() {

					@Override
					protected void onPostExecute(String result) {
						// doInBackground returns "-1" for no connectivity, a cancelled loading
						// task or any exception, and "-2" when the server answered with an error.
						// Toasts are skipped when the loading task was cancelled, but the input is
						// restored either way.
						if(!myBackgroundProcessRefrence.isCancelled()){
							if(result =="-1"){
								t= Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}else if (result == "-2"){
								t= Toast.makeText(FAQConversation.this, R.string.failed_send_message, Toast.LENGTH_SHORT);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}else{
								
								t= Toast.makeText(FAQConversation.this, R.string.succes_send_message, Toast.LENGTH_SHORT);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();	
							}
						}
						
						
						input.setEnabled(true);
						input.setText("");
						if(pDialog != null) pDialog.dismiss(); 
						super.onPostExecute(result);
					}

					@SuppressWarnings("deprecation")
					@Override
					protected void onPreExecute() {
						showProgressDialog(getString(R.string.loading_send));
						super.onPreExecute();
					}

					@Override
					protected String doInBackground(Void... params){
						// When the loading task is cancelled nothing is sent and "-1" is returned,
						// which onPostExecute then leaves without a toast.
						if(!myBackgroundProcessRefrence.isCancelled()){
							Internet internet = new Internet();
							if(!internet.isConnectingToInternetComplitly(FAQConversation.this)){
								Log.d("Internet Error" , "there is no internet access ");
								return "-1";
							}
							HttpClient http = new DefaultHttpClient();
							HttpConnectionParams.setConnectionTimeout(http.getParams(), 10000);
							JSONObject json = new JSONObject();
							try{
								HttpPost httpPost = new HttpPost(URL);
								json.put("functionName", "addReplyTicket");
								JSONArray JSND = new JSONArray();
								JSONObject jsondata = new JSONObject();
								jsondata.put("userName", "admin");
								jsondata.put("password", "YOUR_PASSWORD");
								jsondata.put("parentId", conParentId);
								jsondata.put("message", input.getText().toString());
								JSND.put(jsondata);
								json.put("data", JSND);
								Log.d("entity send ", " "+json.optString("functionName"));
								List<NameValuePair> entityUtils = new ArrayList<NameValuePair>();
								// The whole request goes out as one UTF-8 form field named "json",
								// holding functionName plus a one-element data array.
								entityUtils.add(new BasicNameValuePair("json", json.toString()));
								httpPost.setEntity(new UrlEncodedFormEntity(entityUtils, "utf-8"));
								HttpResponse response = http.execute(httpPost);
								String entity = EntityUtils.toString(response.getEntity(), "utf-8");
								Log.d("FAQTopic entityUtils", entity);
								// Success needs a status below 400 and a body that parses as a
								// JSON object whose "error" key is absent or null. For example,
								// status 200 with {"error":"x"} gives "-2", while a body that is
								// not a JSON object throws and ends as "-1".
								if(response.getStatusLine().getStatusCode() < HttpStatus.SC_BAD_REQUEST && new JSONObject(entity).isNull("error")){
									return "1";
								}
								else{
									return "-2";
								}
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}
						return "-1";
					

					}
				};


				backkground.execute();
			}
		}
	}
	
	
	/**
	 * Returns true only when the extra is present and its Message carries a ticket id. In that
	 * case it also keeps the id and title and writes the title into the header.
	 */
	private boolean getExtras() {
		boolean k=false;
		Bundle extras =  getIntent().getExtras();
		if(extras.getSerializable("topicTicket")!=null){
			Message m = new Message();
			
			m=(Message) getIntent().getExtras().getSerializable("topicTicket");
			conParentId = m.getticketId();
			if(conParentId!=null){
				conversationTitle = m.getTitle();
				TextView v = (TextView) findViewById(R.id.FAQConv_header_title);
				v.setText(conversationTitle);
				k=true;
			}
		}
		return k;
	}
	
	/**
	 * Runs on the loading task's thread. Each "getAnsweredTicket" entry is stored as a row under
	 * conParentId, then appended to the list on the UI thread; a missing array skips everything
	 * through the outer catch.
	 */
	public void saveFAQToDatabas(JSONObject faqJSONObj){
		Message message;
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		try {
			JSONArray jsonArray = faqJSONObj.getJSONArray("getAnsweredTicket");
			for(int i=0 ; i< jsonArray.length() ; i++){
				// Cancelling the loading task stops processing at the next entry. Entries already
				// stored stay in the database.
				if(myBackgroundProcessRefrence.isCancelled()){
					break;
				}
				else{
					try{
						JSONObject obj = jsonArray.getJSONObject(i);
						// dateTime is split on "-", so for "x-y" the time is "x" and the date "y".
						// A value with no "-" throws an index exception that the JSONException
						// catch does not take, so it ends the loop and reaches the caller's catch.
						String time = obj.getString("dateTime").split("-")[0];
						String date = obj.getString("dateTime").split("-")[1];
						Log.d("time is ", time);
						Log.d("date is ", date);
						message = new Message();
						message.setdate(date);
						message.settime(time);
						message.setIsAnswer(1);
						message.setMessage(obj.getString("answer"));
						message.setticketId(obj.getString("ticketId"));
						message.setParentId(conParentId);
						db.storeConversation(time, date, "parmismobile", conversationTitle, message.getMessage(), "-2", "-2", conParentId, message.getticketId(),1,1,-3);
						// The list backs the adapter, so it changes on the UI thread, with a notification.
						final Message answer = message;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								messageList.addLast(answer);
								myAdapter.notifyDataSetChanged();
							}
						});
					}
					catch(JSONException e){
						// A malformed entry is skipped and the loop goes on with the next one.
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both tasks call this, so the newest dialog replaces pDialog, which their onPostExecute
	 * dismisses. setCancelable(true) lets back close it without cancelling the task.
	 */
	private void showProgressDialog(String msg) {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(msg);
		pDialog.setCancelable(true);
		pDialog.show();
	}
	
	private class MyBackgroundProcess extends AsyncTask<Void, Void, String>{		
		@Override
		protected String doInBackground(Void... params) {
			// Returns "-1" when cancelled, offline or on any exception. It returns "1" once a
			// response body was parsed, even if that body held no answers.
			if(!myBackgroundProcessRefrence.isCancelled()){
				MyDatabaseHelper db = new MyDatabaseHelper(FAQConversation.this);
				Internet internet = new Internet();
				if(!internet.isConnectingToInternetComplitly(FAQConversation.this)){
					Log.d("Internet Error" , "there is no internet access ");
					return "-1";
				}
				HttpClient http = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(http.getParams(), 10000);
				JSONObject json = new JSONObject();
				try{
					HttpPost httpPost = new HttpPost(URL);
					json.put("functionName", "getAnsweredTicket");
					JSONArray JSND = new JSONArray();
					JSONObject jsondata = new JSONObject();
					Log.d("FAQConversation - dateTime is ", "dateTime is"+db.getLastDateTimeFAQConversation(conParentId));
					jsondata.put("userName", "admin");
					jsondata.put("password", "YOUR_PASSWORD");
					jsondata.put("parentId", conParentId);
					// Sends the latest dateTime stored locally for this ticket, plus the device's
					// user id read from the database.
					jsondata.put("dateTime",db.getLastDateTimeFAQConversation(conParentId));
					jsondata.put("UUID",new MyDatabaseHelper(FAQConversation.this).getUserUniqID());
					JSND.put(jsondata);
					json.put("data", JSND);
					Log.d("entity send ", " "+json.optString("functionName"));
					List<NameValuePair> entityUtils = new ArrayList<NameValuePair>();
					entityUtils.add(new BasicNameValuePair("json", json.toString()));
					httpPost.setEntity(new UrlEncodedFormEntity(entityUtils, "utf-8"));
					HttpResponse response = http.execute(httpPost);
					String entity = EntityUtils.toString(response.getEntity(), "utf-8");
					Log.d("FAQTopic entityUtils", entity);
					if(response!=null){
						// A body that is not a JSON object throws here, and the task ends with
						// "-1" without storing anything.
						JSONObject faqJSONObj = new JSONObject(entity);
						saveFAQToDatabas(faqJSONObj);
					}
					return "1";
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			return "-1";
		}

		@Override
		protected void onPostExecute(String result) {
			if(!myBackgroundProcessRefrence.isCancelled()){	
				if(result =="-1"){
					t= Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
			myAdapter.notifyDataSetChanged();
			if(pDialog != null) pDialog.dismiss(); 
		}	

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.loading_receive));		
		}
	}




}
