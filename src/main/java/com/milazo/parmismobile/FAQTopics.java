/*
 * Lists FAQ topics and opens the thread of the tapped one. onCreate fills messageList from stored
 * topics and binds it to the adapter. MyBackgroundProcess then posts a getFAQTicket request
 * carrying the newest stored topic dateTime, stores each returned topic and appends it to the same
 * list on the UI thread. A tapped row passes its Message to FAQConversation as the "topicTicket"
 * extra, from which that screen reads its ticket id and title.
 */
package com.milazo.parmismobile;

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

import com.milazo.parmismobile.Adapter.AdapterQuestionList;
import com.milazo.parmismobile.Helper.Internet;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Message;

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

public class FAQTopics extends Activity{
	ListView listView;
	ArrayAdapter<Message> myAdapter;
	ProgressDialog pDialog;
	Toast t;
	String URL = "https://support.example/faqticket.php";
	MyBackgroundProcess myBackgroundProcessRefrence;
	LinkedList<Message> messageList = new LinkedList<Message>();
	
	public void goHome(View v){
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localize l = new Localize(this);
		l.setCurrentLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_question);	
		listView = (ListView) findViewById(R.id.commonquestion_listview) ;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) {
	            Intent intent = new Intent(FAQTopics.this , FAQConversation.class);
	            // The row position indexes messageList directly, the list the adapter was built
	            // on, so rows and list entries must stay in the same order.
	            intent.putExtra("topicTicket", messageList.get(position));
	            startActivity(intent);
	          }



	    });
		// The adapter must be bound before the task starts, because saveFAQToDatabas notifies it
		// as results arrive.
		prepareData();
		myBackgroundProcessRefrence  = new MyBackgroundProcess();
		myBackgroundProcessRefrence.execute();
	}
	
	public void prepareData(){
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		messageList.addAll(db.getCommonQuestionTopic());
		myAdapter = new AdapterQuestionList(this,android.R.layout.simple_list_item_1, messageList);
		listView.setAdapter(myAdapter);
	}
	
	/**
	 * Called from the background task. Each "getFAQTicket" entry becomes a stored topic row keyed
	 * by its FAQId and a Message appended on the UI thread. A missing array skips everything, a
	 * malformed entry is skipped alone, and cancelling the task stops at the next entry.
	 */
	public void saveFAQToDatabas(JSONObject faqJSONObj){
		Message message;
		MyDatabaseHelper db = new MyDatabaseHelper(this);
		try {
			JSONArray jsonArray = faqJSONObj.getJSONArray("getFAQTicket");
			for(int i=0 ; i< jsonArray.length() ; i++){
				if(myBackgroundProcessRefrence.isCancelled()){
					break;
				}
				else{
					try{
						JSONObject obj = jsonArray.getJSONObject(i);
						// For "x-y" the time is "x" and the date "y". A value with no "-" throws
						// past the JSONException catch into the caller's catch.
						String time = obj.getString("dateTime").split("-")[0];
						String date = obj.getString("dateTime").split("-")[1];
						Log.d("time is ", time);
						Log.d("date is ", date);
						db.storeConversation(time, date, "parmismobile", obj.getString("title"), " ", "-2", "-2", "-3", obj.getString("FAQId"),1,1,-3);
						message = new Message();
						message.setdate(date);
						message.settime(time);
						message.setIsAnswer(3);
						message.setTitle(obj.getString("title"));
						message.setticketId(obj.getString("FAQId"));
						// The list backs the adapter, so it changes on the UI thread, with a notification.
						final Message topic = message;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								messageList.addLast(topic);
								myAdapter.notifyDataSetChanged();
							}
						});
					}
					catch(JSONException e){
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * setCancelable(true) lets back close the dialog without cancelling the task.
	 */
	private void showProgressDialog() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_receive));
		pDialog.setCancelable(true);
		pDialog.show();
	}
	
	private class MyBackgroundProcess extends AsyncTask<Void, Void, String>{		
		@Override
		protected String doInBackground(Void... params) {
			// Returns "-1" when cancelled, offline or on any exception. It returns "1" once the
			// body parsed as a JSON object, even if that object held no topics.
			if(!myBackgroundProcessRefrence.isCancelled()){
				MyDatabaseHelper db = new MyDatabaseHelper(FAQTopics.this);
				Internet internet = new Internet();
				if(!internet.isConnectingToInternetComplitly(FAQTopics.this)){
					Log.d("Internet Error" , "there is no internet access ");
					return "-1";
				}
				HttpClient http = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(http.getParams(), 10000);
				JSONObject json = new JSONObject();
				try{
					HttpPost httpPost = new HttpPost(URL);
					json.put("functionName", "getFAQTicket");
					JSONArray JSND = new JSONArray();
					JSONObject jsondata = new JSONObject();
					Log.d("FAQTopic - dateTime is ", "dateTime is"+db.getLastDateTimeFAQTopic());
					jsondata.put("userName", "admin");
					jsondata.put("password", "YOUR_PASSWORD");
					// Sends the newest dateTime among stored topics, so the request is relative to
					// what is already on the device.
					jsondata.put("dateTime",db.getLastDateTimeFAQTopic());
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
						JSONObject faqJSONObj = new JSONObject(entity);
						saveFAQToDatabas(faqJSONObj);
					}
					return "1";
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally{
					// Runs on both the return path and the exception path, releasing the client's
					// connections before the result is delivered.
					http.getConnectionManager().shutdown();
				}
			}
			return "-1";
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "-1" gets a toast. The list is refreshed and the dialog closed whatever the
			// result.
			if(!myBackgroundProcessRefrence.isCancelled()){	
				if(result =="-1"){
					t= Toast.makeText(FAQTopics.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
			myAdapter.notifyDataSetChanged();
			if(pDialog != null) pDialog.dismiss(); 
		}	

		@Override
		protected void onPreExecute() {
			showProgressDialog();	
		}
	}


}
