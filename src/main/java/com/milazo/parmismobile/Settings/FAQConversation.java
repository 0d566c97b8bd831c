/*
 * Shows the thread of one FAQ topic ticket, fetches its new answers and posts user replies.
 * onCreate reads the topicTicket Message, loads this ticket's stored rows into messageList behind
 * AdapterConversation, and starts MyBackgroundProcess, which asks the service for answers after
 * the last stored date-time and hands them to saveFAQToDatabas. sendMessage posts a reply through
 * an anonymous task that only reports the outcome. Both requests send a JSON envelope with
 * functionName and a one-element data array as the form field json, and both tasks and the save
 * loop stop their work once myBackgroundProcessRefrence is cancelled.
 */
package com.milazo.parmismobile.Settings;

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
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.R;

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

@SuppressWarnings("deprecation")
public class FAQConversation extends Activity
{
    /**
     * Backing list of myAdapter: stored rows first, then fetched answers appended at the tail on
     * the UI thread.
     */
    LinkedList<Message> messageList = new LinkedList<>();
    String conParentId;
    String conversationTitle;
    EditText input;
    ListView FAQList;
    ArrayAdapter<Message> myAdapter;
    ProgressDialog progressDialog;
    /**
     * Holds the most recently shown progress dialog; each task's onPostExecute dismisses it.
     */
    ProgressDialog pDialog;
    String date;
    String time;
    Toast t;
    /**
     * Set only in onCreate; its cancelled state gates the reply task, the fetch task and the
     * answer loop.
     */
    MyBackgroundProcess myBackgroundProcessRefrence;
    
    /**
     * One endpoint serves both requests; they differ in functionName and the fields inside data.
     */
    String URL = "https://support.example/android-webservice/faqticket.php";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	new Localize(this).setCurrentLocale();

	// Called before setContentView, which window features require.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.faq_conversation);
	// Views are looked up and the fetch started only when getExtras finds a ticket id; otherwise
	// input, FAQList and myAdapter stay null.
	boolean getDataFromIntentResult = getExtras();
	if (getDataFromIntentResult)
	{
	    input = (EditText) findViewById(R.id.FAQConv_inputtext);
	    FAQList = (ListView) findViewById(R.id.FAQConv_list);
	    // retrive conversation data from DB
	    prepareData();
	    // send FAQTopicTickets and get answer from server
	    myBackgroundProcessRefrence = new MyBackgroundProcess();
	    myBackgroundProcessRefrence.execute();
	    
	}
	
    }
    
    // retrive data from db and show in User
    public void prepareData()
    {
	MyDatabaseHelper db = new MyDatabaseHelper(FAQConversation.this);
	// Rows are keyed by the topic's ticket id, the same parentId the fetch sends.
	messageList.addAll(db.getConvertaionList(conParentId));
	myAdapter = new AdapterConversation(FAQConversation.this, android.R.layout.simple_list_item_1, messageList);
	FAQList.setAdapter(myAdapter);
    }
    
    // send message to server
    public void sendMessage(View view)
    {
        MyDatabaseHelper db = new MyDatabaseHelper(FAQConversation.this);
        //check user inserting
        if(!db.isAnyUser())
        {
            // Without a registered user the reply is refused, CustomDialog shows the
            // use_support_register text, and the input is left as typed.
            Toast.makeText(this, R.string.alert_question_ticket, 2).show();
            CustomDialog.makeGetInfoDialog(this, getString(R.string.parmis), getString(R.string.use_support_register));
        }
        else if (!input.getText().toString().isEmpty() && !StringUtils.isBlank(input.getText().toString()))
	{
	    // Stays disabled until the reply task's onPostExecute re-enables and clears it, whatever
	    // the result.
	    input.setEnabled(false);
	    new AsyncTask<Void, Void, String>()
	    {
		@Override
		protected void onPostExecute(String result2)
		{
		    // Toasts are skipped when the fetch task was cancelled.
		    if (!myBackgroundProcessRefrence.isCancelled())
		    {
			// "-1" means no connection or an exception, "-2" means the service refused the reply,
			// and anything else means the reply was sent.
			if (result2 == "-1")
			{
			    t = Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
			    t.setGravity(Gravity.CENTER, 0, 0);
			    t.show();
			}
			else if (result2 == "-2")
			{
			    t = Toast.makeText(FAQConversation.this, R.string.failed_send_message, Toast.LENGTH_SHORT);
			    t.setGravity(Gravity.CENTER, 0, 0);
			    t.show();
			}
			else
			{
			    
			    t = Toast.makeText(FAQConversation.this, R.string.succes_send_message, Toast.LENGTH_SHORT);
			    t.setGravity(Gravity.CENTER, 0, 0);
			    t.show();
			}
		    }
		    // Input and dialog are reset even when the fetch task was cancelled.
		    input.setEnabled(true);
		    input.setText("");
		    // hide progress dialog
		    if (pDialog != null)
		    {
			
			pDialog.dismiss();
		    }
		    super.onPostExecute(result2);
		}
		
		@Override
		protected void onPreExecute()
		{
		    showProgressDialog(getString(R.string.loading_send));
		    super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... arg0)
		{
		    // send question to server
		    if (!myBackgroundProcessRefrence.isCancelled())
		    {
			Internet internet = new Internet();
			
			// first se if user is connected
			if (!internet.isConnectingToInternetComplitly(FAQConversation.this))
			{
			    Log.d("Internet Error", "there is no internet access ");
			    // error in getting internet access
			    return "-1";
			}
			else
			{
			    HttpClient httpClient = new DefaultHttpClient();
			    // A 10-second connect timeout; the read timeout keeps the client default.
			    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			    JSONObject mainObj = new JSONObject();
			    HttpPost httpPost;
			    try
			    {
				httpPost = new HttpPost(URL);
				mainObj.put("functionName", "addReplyTicket");
				
				JSONArray dataArray = new JSONArray();
				
				JSONObject data = new JSONObject();
				data.put("userName", "admin");
				data.put("password", "YOUR_PASSWORD");
				// The body is {"functionName":"addReplyTicket","data":[{...}]}, sent URL-encoded
				// as the single form field json.
				data.put("parentId", conParentId);
				data.put("message", input.getText().toString());
				
				dataArray.put(data);
				mainObj.put("data", dataArray);
				Log.d("entity send ", " " + mainObj.optString("functionName"));
				
				List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
				
				paramsValue.add(new BasicNameValuePair("json", mainObj.toString()));
				
				httpPost.setEntity(new UrlEncodedFormEntity(paramsValue, "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				
				String entityUtils = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				
				Log.d("FAQTopic entityUtils", entityUtils);
				// A body that is not JSON throws inside this condition and ends as "-1" through
				// the catch below, not as "-2".
				if (httpResponse.getStatusLine().getStatusCode() < HttpStatus.SC_BAD_REQUEST && new JSONObject(entityUtils).isNull("error"))
				{
				    // Success only when the status is below 400 and the body holds no "error".
				    return "1";
				}
				return "-2";
				
			    }
			    catch (Exception e)
			    {
				e.printStackTrace();
			    }
			    
			}
		    }
		    // Reached after any caught exception, or when the fetch task was cancelled.
		    return "-1";
		}
		
	    }.execute();
	    
	}
	
    }
    
    // check extra
    private boolean getExtras()
    {
	// Returns true only for a topicTicket extra with a non-null ticket id, after setting
	// conParentId, the title and the header text.
	Message tempmesaage;
	if (getIntent().getExtras().getSerializable("topicTicket") != null)
	{
	    tempmesaage = new Message();
	    tempmesaage = (Message) getIntent().getExtras().getSerializable("topicTicket");
	    
	    conParentId = tempmesaage.getticketId();
	    if (conParentId != null)
	    {
		conversationTitle = tempmesaage.getTitle();
		TextView page_title = (TextView) findViewById(R.id.FAQConv_header_title);
		page_title.setText(conversationTitle);
		
		return true;
	    }
	}
	return false;
	
    }
    
    // save answers of ticket to DB
    public void saveFAQToDatabas(JSONObject faqAnswers)
    {
	// Runs on MyBackgroundProcess's thread: each answer is stored, then handed to the UI thread
	// for display.
	MyDatabaseHelper db = new MyDatabaseHelper(FAQConversation.this);
	// save new messages from sending result
	try
	{
	    
	    // A response without the getAnsweredTicket array throws here; the outer catch logs it and
	    // nothing is saved.
	    JSONArray faqMesArray = faqAnswers.getJSONArray("getAnsweredTicket");
	    for (int i = 0; i < faqMesArray.length(); i++)
	    {
		// Cancelling the fetch task stops the loop; rows already stored stay in the database.
		if (myBackgroundProcessRefrence.isCancelled())
		{
		    break;
		}
		else
		{
		    
		    // The inner catch skips a malformed item, so the rest of the array is still saved.
		    try
		    {
			JSONObject c = faqMesArray.getJSONObject(i);
			// Storing each json item in message object
			String time = c.getString("dateTime").split("-")[0];
			String date = c.getString("dateTime").split("-")[1];
			Log.d("time is ", time);
			Log.d("date is ", date);
			Message message = new Message();
			message.setdate(date);
			message.settime(time);
			message.setIsAnswer(1);
			message.setMessage(c.getString("answer"));
			message.setticketId(c.getString("ticketId"));
			message.setParentId(conParentId);
			// String time,String date,String systemName,String
			// conversationTitle,String doozNumber,String
			// partition,String parentId,String
			// ticketId,int seen,int isAnswer,int startSend
			// save in database
			db.storeConversation(time, date, "parmismobile", conversationTitle, message.getMessage(), "-2", "-2",
				conParentId, message.getticketId(), 1, 1, -3);
			
			// The list backs the adapter, so it changes on the UI thread, with a notification.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageList.addLast(message);
					myAdapter.notifyDataSetChanged();
				}
			});
			
		    }
		    catch (JSONException e)
		    {
			e.printStackTrace();
		    }
		}
		
	    }
	    
	}
	catch (JSONException e1)
	{
	    e1.printStackTrace();
	}
	
    }
    
    private void showProgressDialog(String message)
    {
	
	// Replaces pDialog with a new cancelable dialog; the back key can close it, but that does not
	// stop the task.
	pDialog = new ProgressDialog(FAQConversation.this);
	pDialog.setMessage(message);
	pDialog.setCancelable(true);
	pDialog.show();
	
    }
    
    // background process for send and get data from server
    private class MyBackgroundProcess extends AsyncTask<Void, Void, String>
    {
	@Override
	protected void onPreExecute()
	{
	    // Posts getAnsweredTicket with the last stored date-time and the user's unique id, passes
	    // the response to saveFAQToDatabas on this background thread, and returns "1", or "-1"
	    // without a connection, after an exception, or when cancelled.
	    showProgressDialog(getString(R.string.loading_receive));
	    
	}
	
	@Override
	protected String doInBackground(Void... arg0)
	{
	    // send question to server
	    if (!myBackgroundProcessRefrence.isCancelled())
	    {
		MyDatabaseHelper db = new MyDatabaseHelper(FAQConversation.this);
		
		Internet internet = new Internet();
		
		// first se if user is connected
		if (!internet.isConnectingToInternetComplitly(FAQConversation.this))
		{
		    Log.d("Internet Error", "there is no internet access ");
		    // error in getting internet access
		    return "-1";
		}
		else
		{
		    HttpClient httpClient = new DefaultHttpClient();
		    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		    JSONObject mainObj = new JSONObject();
		    HttpPost httpPost;
		    try
		    {
			httpPost = new HttpPost(URL);
			mainObj.put("functionName", "getAnsweredTicket");
			
			JSONArray dataArray = new JSONArray();
			
			JSONObject data = new JSONObject();
			Log.d("FAQConversation - dateTime is ", "dateTime is"
				+ db.getLastDateTimeFAQConversation(conParentId));
			data.put("userName", "admin");
			data.put("password", "YOUR_PASSWORD");
			data.put("parentId", conParentId);
			// The newest stored date-time for this parent is sent as dateTime; it is queried
			// twice, once for the log above and once here.
			data.put("dateTime", db.getLastDateTimeFAQConversation(conParentId));
			// add user's unique id
			data.put("UUID", new MyDatabaseHelper(FAQConversation.this).getUserUniqID());
			dataArray.put(data);
			mainObj.put("data", dataArray);
			Log.d("entity send ", " " + mainObj.optString("functionName"));
			
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			
			paramsValue.add(new BasicNameValuePair("json", mainObj.toString()));
			
			httpPost.setEntity(new UrlEncodedFormEntity(paramsValue, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			String entityUtils = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			
			Log.d("FAQTopic entityUtils", entityUtils);
			if (httpResponse != null)
			{
			    
			    saveFAQToDatabas(new JSONObject(entityUtils));
			}
			// Returns "1" once the body parses as JSON, even if saveFAQToDatabas found no answer
			// array in it.
			return "1";
		    }
		    catch (Exception e)
		    {
			e.printStackTrace();
		    }
		    
		}
		
	    }
	    return "-1";
	}
	
	@Override
	protected void onPostExecute(String result)
	{
	    // Only a "-1" result shows a toast, and only when the task was not cancelled; a successful
	    // fetch shows nothing.
	    if (!myBackgroundProcessRefrence.isCancelled())
	    {
		if (result == "-1")
		{
		    t = Toast.makeText(FAQConversation.this, R.string.failed_connect_internet, Toast.LENGTH_SHORT);
		    t.setGravity(Gravity.CENTER, 0, 0);
		    t.show();
		}
	    }
	    // Rows were already appended through runOnUiThread; this refresh also runs when nothing
	    // was added.
	    myAdapter.notifyDataSetChanged();
	    // hide progress dialog
	    if (pDialog != null)
	    {
		
		pDialog.dismiss();
	    }
	    
	}
	
    }
}
