/*
 * Lets the user send a message to a remote support server and keeps a local record of it. onCreate
 * loads the user's stored details and fills the kind and priority spinners. When opened with
 * "fromSMS", it preselects the last kind. submit checks that the message and title are filled,
 * then runs MyBackgroundProcess. That task shows a progress dialog, posts the form, user details
 * and version info as HTTP parameters, and reads an id from the JSON reply. Whether or not sending
 * succeeded, the message is stored through MyDatabaseHelper with a sent flag, and the activity
 * finishes with RESULT_OK.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.Internet;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.Localize;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends Activity {

	EditText title,info;
	CheckBox notifyCheckBox;
	TextView num;
	Spinner quesKind ;
	Spinner quesPriority ;
	URL url;
	String name;
	String email;
	String phoneNum;
	/**
	 * Holds the id parsed from the server's reply; it becomes the task result when parsing
	 * succeeds.
	 */
	String ticketId;
	String userUUID;
	/**
	 * 1 when the notify checkbox is checked, else 0; sent as the "sms" parameter and stored with
	 * the conversation.
	 */
	int notify;
	MyDatabaseHelper db;
	ProgressDialog progressDialog;

	@Override
	protected void onDestroy(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		super.onDestroy();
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

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
		case KeyEvent.KEYCODE_BACK:
			finish();

			break;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent settingIntent = new Intent(ContactUs.this, Setting.class);
		startActivity(settingIntent);

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		final Localize localize = new Localize(this);
		localize.setCurrentLocale();
		setContentView(R.layout.contactus);
		db=new MyDatabaseHelper(this);

		info=(EditText)findViewById(R.id.contactus_info);
		notifyCheckBox=(CheckBox)findViewById(R.id.notify_checkbox_contactus);
		title=(EditText)findViewById(R.id.contactus_title);
		num=(TextView)findViewById(R.id.contactus_tv23);

		try {
			url = new URL("http://ticket-server.example/testticket.php");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		prepareData();

		// The spinners must be filled before the fromSMS branch, since quesKind is only assigned
		// in addItemsOnSpinners; position 5 is the last kind entry.
		addItemsOnSpinners();
		if(getIntent().getBooleanExtra("fromSMS", false)){

			quesKind.setSelection(5);
			num.setText(R.string.bank_number);
		}
	}

	/**
	 * getUserInfo is read by fixed position: 0 name, 1 email, 3 UUID, and the phone number is
	 * element 5 followed by element 2.
	 */
	private void prepareData(){
		List<String> data =  db.getUserInfo();
		name = data.get(0);
		email = data.get(1);
		phoneNum = data.get(5)+data.get(2);
		userUUID = data.get(3);		
	}
	/**
	 * The body is checked before the title, so with both empty only the missing-message error
	 * appears.
	 */
	public void submit(View view) {
		notify = -1;
		if(notifyCheckBox.isChecked()){
			notify = 1;
		}else{
			notify =0;
		}
		// matches("") is true only for an empty string, so a message of spaces passes.
		if(!info.getText().toString().matches("")){
				if(!title.getText().toString().matches("")){
					//send data to the site 
					MyBackgroundProcess m = new MyBackgroundProcess();
					m.execute();
				}else{
					CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_message_title));

				}

		}else{
			CustomDialog.makeErrorDialog(this,getString(R.string.parmis),getString(R.string.enter_message));

		}
	}
	public void cancel(View view) {
		// Confirmation dialog; confirming sends a synthetic back press (down then up) so leaving
		// goes through onKeyDown.
		final Dialog warninngDialog = new Dialog(this);
		warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warninngDialog.setContentView(R.layout.warning_dialog);

		final Button submit = (Button)warninngDialog.findViewById(R.id.select_dialog_ok_btn);
		final Button cancel = (Button)warninngDialog.findViewById(R.id.select_dialog_cancel_btn);
		TextView title = (TextView)warninngDialog.findViewById(R.id.select_dialog_title);
		TextView body = (TextView)warninngDialog.findViewById(R.id.select_dialog_bodytext);
		title.setText(R.string.exit);
		body.setText(R.string.are_you_sure);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					warninngDialog.dismiss();
				}  finally {

					// Runs in finally so the back press is sent even if dismiss throws.
					ContactUs.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					ContactUs.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				warninngDialog.dismiss();
			}
		});
		warninngDialog.show();
	}	

	/* MyBackgroundProcess send data to the site  */
	private class MyBackgroundProcess extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Internet internet = new Internet();
			String result ="";
			if(internet.isConnectingToInternetComplitly(ContactUs.this)){
				JavaDateFormatter jdf = new JavaDateFormatter();
				Calendar calendar = Calendar.getInstance();
				int minute = calendar.get(Calendar.MINUTE);
				int houre = calendar.get(Calendar.HOUR_OF_DAY);
				// Hour and minute are not zero-padded, so 9:05 becomes "9:5".
				String time = ""+houre+":"+minute;
				// Dots in the Iranian date are replaced with slashes before sending.
				String date = jdf.getIranianDate().replace(".", "/");// for creating correct format

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// User details are reloaded here so the post uses the current stored values.
				prepareData();

				// The version labels are prefixes kept as Unicode escapes; the app version name
				// and SDK level follow them.
				String versionName = "\u0646\u0633\u062e\u0647 \u0628\u0631\u0646\u0627\u0645\u0647:" + getVersionName();
				String versionOS = "\u0646\u0633\u062e\u0647 \u0627\u0646\u062f\u0631\u0648\u06cc\u062f:" + getVersionOS();
				String version = versionName + "\n" + versionOS;

				nameValuePairs.add(new BasicNameValuePair("name", name));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("telephone", phoneNum));
				nameValuePairs.add(new BasicNameValuePair("UUID", userUUID));
				nameValuePairs.add(new BasicNameValuePair("sms",notify+""));
				nameValuePairs.add(new BasicNameValuePair("title",title.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("date", date));
				nameValuePairs.add(new BasicNameValuePair("time", time));
				nameValuePairs.add(new BasicNameValuePair("systemname", "parmismobile"));
				nameValuePairs.add(new BasicNameValuePair("company", "milazo"));
				// The version block is appended to the message body on its own line.
				nameValuePairs.add(new BasicNameValuePair("message", info.getText().toString()+"\n"+version));

				// Priority and kind are sent as spinner positions rather than their display text.
				nameValuePairs.add(new BasicNameValuePair("priority", quesPriority.getSelectedItemPosition() + ""));

				nameValuePairs.add(new BasicNameValuePair("parentid", "-1"));
				nameValuePairs.add(new BasicNameValuePair("partiotion", quesKind.getSelectedItemPosition() + ""));//partiotion is categories positions 
				nameValuePairs.add(new BasicNameValuePair("language", Localize.getLanguage()));


				JSONObject jobj = internet.makeHttpRequest("http://ticket-server.example/testticket.php", "POST", nameValuePairs);


				Log.d("response from site is", jobj.toString());
				try {

					// The id is read from a nested object stored under the same key name as the id
					// field.
					JSONObject js = jobj.getJSONObject("ticketid");

					ticketId = js.getString("ticketid");

					Log.d("The new Ticket id is ", ticketId);
				} catch (JSONException e) {
					Log.d("Error ", "Parsing json exeption");
					e.printStackTrace();
					// Any parse failure ends the task with "-1", the same result as having no
					// connection.
					return "-1";
				}

				result =ticketId;
			}else{
				Log.d("Internet Error", "there is no internet access ");
				result ="-1";
			}
			return result;
		}
		@Override
		protected void onPostExecute(String s) {
			JavaDateFormatter jdf = new JavaDateFormatter();
			Calendar calendar = Calendar.getInstance();
			int minute = calendar.get(Calendar.MINUTE);
			int houre = calendar.get(Calendar.HOUR_OF_DAY);
			String time = ""+houre+":"+minute;
			String date = jdf.getIranianDate().replace(".", "/");// for creating correct format
			// A "-1" result stores the message with sent flag 0 and shows the failure toast; any
			// other result stores it with flag 1 and the returned id.
			if(s == "-1"){//if s is -1  means no internet or extra error and try later
				Toast.makeText(ContactUs.this, R.string.failed_send_message, Toast.LENGTH_SHORT).show();
				db.storeConversation(time, date, "mobileparmis", title.getText().toString(),
						info.getText().toString(), quesKind.getSelectedItem() + "",
						quesPriority.getSelectedItem() + "", "-1", s, 0, 0, notify);
			}else{
				db.storeConversation(time, date, "mobileparmis", title.getText().toString(),
						info.getText().toString(), quesKind.getSelectedItem() + "",
						quesPriority.getSelectedItem() + "", "-1", s, 1, 0, notify);
				Toast.makeText(ContactUs.this, R.string.succes_send_message, Toast.LENGTH_SHORT).show();
			}
			if (progressDialog!=null)
				progressDialog.dismiss();
			// RESULT_OK is set and the activity finished on both paths, failed or sent.
			setResult(RESULT_OK);
			finish();

		}
		@Override
		protected void onPreExecute() {

			showProgressDialog();
		}

	}
	/**
	 * Returns the SDK level as text, e.g. "19", or "" on any exception.
	 */
	private String getVersionOS(){
		String version="";
		try{
			version = Integer.toString(android.os.Build.VERSION.SDK_INT);
		}catch(Exception ex){
			version = "";
		}


		return version;
	}
	/**
	 * Returns the package's versionName, or "" if the package lookup throws.
	 */
	private String getVersionName(){
		String version="";
		try{
			version = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
		}catch(Exception e){
			version = "";
		}


		return version;
	}	
	private void showProgressDialog(){

		progressDialog =  new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * The array order fixes the positions sent to the server: kinds 0 to 5 as listed, and
	 * priorities 0 high, 1 medium, 2 low.
	 */
	public void addItemsOnSpinners() {
		quesKind = (Spinner) findViewById(R.id.contactus_question_kind);
		quesPriority = (Spinner) findViewById(R.id.contactus_question_priority);

		String[] kindList = { 
				getString(R.string.ideas_save),
				getString(R.string.report_bug),
				getString(R.string.support_help),
				getString(R.string.another_parmis_product),
				getString(R.string.contact_to_manager),
				getString(R.string.temp_bank_sms)

		};
		String[] prorityList = {
				getString(R.string.high),
				getString(R.string.medium),
				getString(R.string.low)
		};
		ArrayAdapter<String> dataAdapterKind = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,kindList);
		dataAdapterKind
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesKind.setAdapter(dataAdapterKind);
		ArrayAdapter<String> dataAdapterPrority = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, prorityList);
		dataAdapterPrority
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesPriority.setAdapter(dataAdapterPrority);

	}


}
