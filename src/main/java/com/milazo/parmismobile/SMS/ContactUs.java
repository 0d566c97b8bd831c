/*
 * Lets the user write a support message with a title, body, kind, priority and SMS-notification
 * choice, then posts it to a web service. onCreate binds the views, loads the stored user details
 * through prepareData and fills both spinners. submit checks the two text fields and starts
 * MyBackgroundProcess, which shows a progress dialog, builds form fields from the user details and
 * widgets, sends them by POST and reads back a ticket id, using "-1" for any failure.
 * onPostExecute stores the conversation locally with a success flag, shows a toast, dismisses the
 * dialog and finishes the activity with RESULT_OK.
 */
package com.milazo.parmismobile.SMS;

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
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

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
	/**
	 * Supplies the user details in prepareData and receives storeConversation after each send.
	 */
	MyDatabaseHelper db;
	/**
	 * These four values are filled by prepareData from the stored user row and read later by the
	 * background task.
	 */
	String name;
	String email;
	String phoneNum;
	String userUUID;
	EditText info;
	EditText title;
	URL url;
	Spinner quesPriority;
	Spinner quesKind;
	TextView num;
	ProgressDialog progressDialog;
	/**
	 * Set from the server reply in doInBackground and returned as the task result.
	 */
	String ticketId;
	CheckBox notifyCheckBox;
	/**
	 * Set to 1 when the notify box is checked at submit, else 0; it is sent as the sms field and
	 * stored with the conversation.
	 */
	int notify;

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a shown progress dialog from outliving the window, and nulling it
		// lets onPostExecute skip its own dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop so EasyTracker records the period this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; returning false for every key, Back included, reports the
		// event as unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, whatever its id, opens the Setting screen.
		Intent menuIntent = new Intent(this, Setting.class);
		startActivity(menuIntent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The locale is applied before inflating the layout so its strings load in the chosen
		// language.
		new Localize(ContactUs.this).setCurrentLocale();
		setContentView(R.layout.contactus);
		db = new MyDatabaseHelper(ContactUs.this);
		info = (EditText) findViewById(R.id.contactus_info);
		notifyCheckBox = (CheckBox) findViewById(R.id.notify_checkbox_contactus);
		title = (EditText) findViewById(R.id.contactus_title);
		num = (TextView) findViewById(R.id.contactus_tv23);
		// A malformed address only prints the trace and leaves url null.
		try {
			url = new URL("https://vendor.example/android-webservice/ticket.php");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// prepareData needs db from above, and addItemsOnSpinners must run before quesKind is used
		// below.
		prepareData();
		addItemsOnSpinners();

		// Opened from the SMS screen, the kind spinner jumps to position 5, the last entry
		// (temp_bank_sms), and the number label shows bank_number.
		boolean fromSMS = getIntent().getBooleanExtra("fromSMS", false);
		if (fromSMS) {
			quesKind.setSelection(5);
			num.setText(R.string.bank_number);
		}
	}

	private void prepareData() {
		// Reads fixed positions of the returned list, so a list with fewer than six entries throws
		// IndexOutOfBoundsException.
		List<String> userInfo = db.getUserInfo();
		name = userInfo.get(0);
		email = userInfo.get(1);
		// The phone number is the text at index 5 followed by the text at index 2, so "A" and "B"
		// give "AB".
		phoneNum = userInfo.get(5) + userInfo.get(2);
		userUUID = userInfo.get(3);
		Log.d("name", name);
		Log.d("email", email);
		Log.d("phone", phoneNum);
	}

	public void submit(View view) {
		// The -1 start value is always replaced below by the checkbox state.
		notify = -1;
		if (notifyCheckBox.isChecked())
			notify = 1;
		else
			notify = 0;
		// matches("") is true only for an empty string, so text made only of spaces passes; the
		// body is checked first, so an empty body reports enter_message even when the title is
		// also empty.
		if (!info.getText().toString().matches("")) {
			if (!title.getText().toString().matches("")) {
				// A new task is made per submit because an AsyncTask instance can execute only
				// once.
				MyBackgroundProcess sendMessage = new MyBackgroundProcess();
				sendMessage.execute();
			} else
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
						getString(R.string.enter_message_title));
		} else
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis),
					getString(R.string.enter_message));

	}

	public void cancel(View view) {
		// The OK button leaves the screen and the cancel button only closes the dialog.
		final Dialog warninngDialog = new Dialog(ContactUs.this);
		warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warninngDialog.setContentView(R.layout.warning_dialog);
		Button submit = (Button) warninngDialog
				.findViewById(R.id.select_dialog_ok_btn);
		Button cancel = (Button) warninngDialog
				.findViewById(R.id.select_dialog_cancel_btn);
		TextView title = (TextView) warninngDialog
				.findViewById(R.id.select_dialog_title);
		TextView body = (TextView) warninngDialog
				.findViewById(R.id.select_dialog_bodytext);
		title.setText(R.string.exit);
		body.setText(R.string.are_you_sure);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The finally block sends Back even if dismiss throws.
				try {
					warninngDialog.dismiss();
				} finally {
					// A full down and up pair of Back events reaches onKeyDown, which finishes the
					// activity.
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK));
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_BACK));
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

	/**
	 * The network send runs off the UI thread, while onPreExecute and onPostExecute run on it and
	 * handle the dialog and views.
	 */
	private class MyBackgroundProcess extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result;
			Internet internet = new Internet();
			// Without a connection no request is made and "-1" tells onPostExecute the send
			// failed.
			if (internet.isConnectingToInternetComplitly(ContactUs.this)) {
				JavaDateFormatter jdf = new JavaDateFormatter();
				Calendar calendar = Calendar.getInstance();
				int minute = calendar.get(Calendar.MINUTE);
				int houre = calendar.get(Calendar.HOUR_OF_DAY);
				// Hour and minute are not zero-padded, so 9:05 becomes "9:5".
				String time = houre + ":" + minute;
				// Dots in the formatted date become slashes, turning "a.b.c" into "a/b/c".
				String date = jdf.getIranianDate().replace(".", "/");
				List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
				// Reloads the user details so the request carries the values stored at send time.
				prepareData();
				Log.d("name", name);
				Log.d("email", email);
				Log.d("phone", phoneNum);
				Log.d("UUID in contact us ", userUUID);
				// The app version name and Android SDK level are appended under the message body,
				// each on its own line after a label.
				String versionName = "نسخه برنامه:" + getVersionName();
				String versionOS = "نسخه اندروید:" + getVersionOS();
				String extraInfo = versionName + "\n" + versionOS;

				pairParams.add(new BasicNameValuePair("name", name));
				pairParams.add(new BasicNameValuePair("email", email));
				pairParams.add(new BasicNameValuePair("telephone", phoneNum));
				pairParams.add(new BasicNameValuePair("UUID", userUUID));
				pairParams.add(new BasicNameValuePair("sms", notify + ""));
				pairParams.add(new BasicNameValuePair("title", title.getText()
						.toString()));
				pairParams.add(new BasicNameValuePair("date", date));
				pairParams.add(new BasicNameValuePair("time", time));
				pairParams.add(new BasicNameValuePair("systemname",
						"parmismobile"));
				pairParams.add(new BasicNameValuePair("company", "examplecorp"));
				pairParams.add(new BasicNameValuePair("message", info.getText()
						.toString() + "\n" + extraInfo));
				// priority and partiotion send spinner positions, not labels, so with the high,
				// medium, low order high is sent as 0.
				pairParams.add(new BasicNameValuePair("priority", quesPriority
						.getSelectedItemPosition() + ""));
				pairParams.add(new BasicNameValuePair("parentid", "-1"));
				pairParams.add(new BasicNameValuePair("partiotion", quesKind
						.getSelectedItemPosition() + ""));
				pairParams.add(new BasicNameValuePair("language", Localize
						.getLanguage()));
				JSONObject json = internet.makeHttpRequest(
						"https://vendor.example/android-webservice/ticket.php",
						"POST", pairParams);

				Log.d("response from site is", json.toString());

				try {
					// The reply must hold a nested ticketid object that itself has a ticketid
					// string.
					json = json.getJSONObject("ticketid");
					ticketId = json.getString("ticketid");
					Log.d("The new Ticket id is ", ticketId);
				} catch (JSONException e) {
					// A missing key or wrong type yields "-1" instead of a ticket id.
					result = "-1";
					Log.d("Error ", "Parsing json exeption");
					e.printStackTrace();
					return result;
				}
				result = ticketId;
			} else {
				Log.d("Internet Error", "there is no internet access ");
				result = "-1";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Date and time are rebuilt in the request's format, so they record when the send
			// finished.
			JavaDateFormatter jdf = new JavaDateFormatter();
			Calendar calendar = Calendar.getInstance();
			int minute = calendar.get(Calendar.MINUTE);
			int houre = calendar.get(Calendar.HOUR_OF_DAY);
			String time = houre + ":" + minute;

			String date = jdf.getIranianDate();
			date = date.replace(".", "/");
			// The conversation is stored either way, with the flag after the ticket id set to 0 on
			// failure and 1 on success.
			if (result == "-1") {
				Toast.makeText(ContactUs.this, R.string.failed_send_message,
						Toast.LENGTH_SHORT).show();
				db.storeConversation(time, date, "mobileparmis", title
						.getText().toString(), info.getText().toString(),
						quesKind.getSelectedItem() + "",
						quesPriority.getSelectedItem() + "", "-1", result, 0,
						0, notify);
			} else {
				db.storeConversation(time, date, "mobileparmis", title
						.getText().toString(), info.getText().toString(),
						quesKind.getSelectedItem() + "",
						quesPriority.getSelectedItem() + "", "-1", result, 1,
						0, notify);
				Toast.makeText(ContactUs.this, R.string.succes_send_message,
						Toast.LENGTH_SHORT).show();
			}
			// It is null here when onDestroy has already dismissed it.
			if (progressDialog != null)
				progressDialog.dismiss();
			// RESULT_OK is set on both outcomes, so a caller can't tell success from failure by
			// the result code.
			ContactUs.this.setResult(RESULT_OK);
			finish();
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

	}

	private String getVersionName() {
		// Stays empty if the package lookup throws.
		String result = "";
		try {
			result = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return result;
	}

	private String getVersionOS() {
		String result = "";
		try {
			// SDK_INT is sent as plain digits, such as "19".
			result = Build.VERSION.SDK_INT + "";
		} catch (Exception e) {
		}
		return result;
	}

	private void showProgressDialog() {
		// A new non-cancelable dialog replaces the field on each run, so the user can't close it
		// while the send is in progress.
		progressDialog = new ProgressDialog(ContactUs.this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// add items into spinner dynamically
	public void addItemsOnSpinners() {

		quesKind = (Spinner) findViewById(R.id.contactus_question_kind);
		quesPriority = (Spinner) findViewById(R.id.contactus_question_priority);
		// Entry order fixes the positions sent as partiotion and the index 5 chosen in onCreate,
		// so reordering the list changes what each value means.
		String[] kindList = { getString(R.string.ideas_save),
				getString(R.string.report_bug),
				getString(R.string.support_help),
				getString(R.string.another_parmis_product),
				getString(R.string.contact_to_manager),
				getString(R.string.temp_bank_sms) };
		// Order high, medium, low maps to positions 0, 1, 2 sent as priority.
		String[] prorityList = { getString(R.string.high),
				getString(R.string.medium), getString(R.string.low) };
		ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, kindList);
		kindAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesKind.setAdapter(kindAdapter);
		ArrayAdapter<String> prorityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, prorityList);
		prorityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesPriority.setAdapter(prorityAdapter);
	}

}
