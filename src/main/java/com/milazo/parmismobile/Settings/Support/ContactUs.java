/*
 * Lets the user write a new support ticket, send it to a remote ticket service and keep the
 * accepted ticket in local storage. onCreate builds the views, loads the consumer ID and fills
 * both spinners; submit reads those spinners, so this setup must come first. submit checks the
 * title and body and the network, optionally collects backup content, and turns the form into JSON
 * with setItemsNewTicket. It then posts that JSON on an AsyncTask. A successful result goes to
 * addTicket, which saves a Ticket built by setTicket and finishes with RESULT_OK. cancel asks for
 * confirmation and then leaves through a simulated back key.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Setting;

import java.lang.reflect.Type;

public class ContactUs extends Activity {

	EditText title;
	EditText info;
	TextView num;
	Spinner quesKind, quesPriority;
	CheckBox chBox_backup;
	int consumerID;
	LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Localize locolize= new Localize(this);
		// Runs before setContentView, so any locale it applies is already in place when the
		// layout's strings are resolved.
		locolize.setCurrentLocale();
		setContentView(R.layout.contactus);
		loading= new LoadingDialog(this);
		info = (EditText) findViewById(R.id.contactus_info);
		title = (EditText) findViewById(R.id.contactus_title);
		num = (TextView) findViewById(R.id.contactus_tv23);
		chBox_backup = (CheckBox) findViewById(R.id.chBox_backup);
		prepareData();
		// This call also assigns the quesKind and quesPriority fields, so it must run before the
		// fromSMS branch below uses quesKind.
		addItemsOnSpinners();
		// The extra defaults to false. When it is true, index 5 of the kind list is preselected,
		// which is the temp_bank_sms entry in addItemsOnSpinners, and the label shows bank_number
		// instead.
		boolean isFromSMS= getIntent().getBooleanExtra("fromSMS", false);
		if(isFromSMS){
			quesKind.setSelection(5);
			num.setText(R.string.bank_number);
		}
	}
	/**تابعی برای مقداردهی اولیه*/
	private void prepareData() {
		UserInfoGateway getDb = new UserInfoGateway(this);
		// Read once per creation and later copied into every new-ticket request by
		// setItemsNewTicket.
		consumerID = getDb.getConsumerID();

	}
	/**متدی برای فراخوانی وب سرویس و ثبت تیکت جدید*/
	public void submit(View v) {
		// Stays null unless the backup box is checked; Gson skips null fields by default, so an
		// unchecked box sends no BackupContent at all.
		int[] backup = null;
		String value = title.getText().toString();
		// matches("") is true only for the empty string, so a title made only of spaces passes
		// this check.
		if (value.matches("")) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_message_title));
		} else {
			value = info.getText().toString();
			if (value.matches("")) {
				CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_message));
			} else {
				// When offline, the method returns before any backup is collected or any task is
				// started.
				if (!Internet
						.isNetworkAvailable(ContactUs.this)) {
					CustomDialog.makeErrorDialog(ContactUs.this, getString(R.string.parmis), getString(R.string.check_net));
					return;
				} else {
					if(chBox_backup.isChecked()){
						BackupOnline backupOnline = new BackupOnline(this);
						backup = backupOnline.backupContent();
					}
					// Built on the UI thread from the current field values before the task starts.
					// It is final so the anonymous task can capture it.
					final String params = setItemsNewTicket(backup);
					AsyncTask<Void, Void, Void> responseHttpRequest = new AsyncTask<Void, Void, Void>() {

						// Set in doInBackground and read in onPostExecute; AsyncTask makes values
						// written in the background visible in the post-execute step.
						ActionResult<TicketDto.ResponseTicketDto> actionResult;
						@Override
						protected void onPreExecute() {
							loading.show();
							super.onPreExecute();
						}

						@Override
						protected Void doInBackground(Void... params2) {

							Internet url = new Internet();
							String response = url
									.responseHttpsPost(
											params,"https://mobile-service.example/Services/Ticket/TicketService.svc/SendNewTicket");
							// A TypeToken keeps the generic parameters at runtime, which Gson
							// needs to build the nested ResponseTicketDto result.
							Type listType = new TypeToken<ActionResult<TicketDto.ResponseTicketDto>>() {
							}.getType();
							// Gson returns null for a null or empty response, so actionResult can
							// be null here.
							actionResult = new Gson().fromJson(response, listType);

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// A null result shows no message; only the loading dialog is closed.
							if (actionResult != null) {
								if (actionResult.isSuccess()) {
									addTicket(actionResult.getResult());

								} else {
									AlertHelper.showToast(ContactUs.this, actionResult.getMessage());
								}
							}
							loading.dismiss();
						}
					};
					responseHttpRequest.execute();

				}
			}
		}
	}

	/**تابعی برای مقداردهی اطلاعات لازم جهت ارسال تیکت*/
	private String setItemsNewTicket(int[] backupContent) {
		TicketDto.NewTicketDto dto= new TicketDto.NewTicketDto();
		dto.ConsumerID = consumerID;
		dto.Title = title.getText().toString();
		// The server copy gets two newlines and a fixed suffix string. setTicket stores the body
		// without that suffix, so the local copy differs from what was sent.
		dto.Content =  info.getText().toString() + "\n\n\u0646\u0633\u062e\u0647 \u0641\u0639\u0644\u06cc \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 :5.7.11";
		// New tickets from this screen are always sent as Private.
		dto.Type =TicketDto.TicketType.Private;
		// Both enums are chosen by spinner position, so the order of item1 and item2 in
		// addItemsOnSpinners must match the declaration order of TicketContentType and
		// TicketPriority.
		dto.ContentType= TicketDto.TicketContentType.values()[quesKind.getSelectedItemPosition()];
		dto.Priority=TicketDto.TicketPriority.values()[quesPriority.getSelectedItemPosition()];
		dto.BackupContent=backupContent;

		return new Gson().toJson(dto);

	}

	/**تابعی برای اضافه کردن تیکت جدید*/
	private void addTicket(TicketDto.ResponseTicketDto ticketDto) {
		// Only a positive ID counts as accepted. Zero or a negative ID shows the check_net toast
		// and leaves the form open for another try.
		if(ticketDto.ID > 0) {
			TicketGateway ticketGateway = new TicketGateway(this);
			Ticket ticket = setTicket(ticketDto.ID, ticketDto.CreatedDateTime);
			ticketGateway.addTicket(ticket);
			AlertHelper.showToast(ContactUs.this, getResources().getString(R.string.succes_send_message));
			// Set before finish, so a caller that started this screen for a result receives
			// RESULT_OK only after the ticket is stored.
			setResult(RESULT_OK);
			finish();
		}else {
			AlertHelper.showToast(ContactUs.this,getResources().getString(R.string.check_net));
		}
	}

	/**تابعی برای ساخت شیء تیکت جدید*/
	private Ticket setTicket(long TicketID, long createdDateTime) {
		Ticket ticket= new Ticket();
		ticket.ID =TicketID;
		ticket.title = title.getText().toString();
		ticket.message = info.getText().toString();
		// The server's creation time is stored as its decimal string, for example 1500 becomes
		// "1500".
		ticket.dataTime =String.valueOf(createdDateTime);
		ticket.answer =0;
		ticket.type= TicketDto.TicketType.Private;
		// -1 marks a top-level ticket. Conversation stores its replies with parentID set to the
		// ticket's own ID.
		ticket.parentID=-1;
		ticket.language= Localize.getLanguage();
		ticket.contentType=TicketDto.TicketContentType.values()[quesKind.getSelectedItemPosition()];
		ticket.priority=TicketDto.TicketPriority.values()[quesPriority.getSelectedItemPosition()];
		// The first TicketBackup constant and backupID 0 are stored even when backup content was
		// sent with the ticket.
		ticket.backup= TicketDto.TicketBackup.values()[0];
		ticket.backupID =0;
		return ticket;
	}

	/**تابع کنسل کردن عملیات اضافه کردن تیکت جدید*/
	public void cancel(View view) {
		final Dialog warninngDialog = new Dialog((Activity) ContactUs.this);
		warninngDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warninngDialog.setContentView(R.layout.warning_dialog);
		warninngDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		final Button ok_btn = (Button) warninngDialog
				.findViewById(R.id.select_dialog_ok_btn);
		Button cancel_btn = (Button) warninngDialog
				.findViewById(R.id.select_dialog_cancel_btn);

		// This local TextView hides the title EditText field for the rest of this method.
		TextView title = (TextView) warninngDialog
				.findViewById(R.id.select_dialog_title);
		TextView body_text = (TextView) warninngDialog
				.findViewById(R.id.select_dialog_bodytext);
		title.setText(R.string.exit);
		body_text.setText(R.string.are_you_sure);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The finally block dispatches the back key even if dismiss throws. The down/up
				// pair forms a full press, and onKeyDown below turns the down event into finish().
				try {
					warninngDialog.dismiss();
				} finally {
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK));
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_BACK));
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						warninngDialog.dismiss();
					}
				});
		warninngDialog.show();
	}

	/**تابعی برای اضافه کردن آیتم های اسپینر ها*/
	public void addItemsOnSpinners() {

		// The spinner fields are null until this method runs.
		quesKind = (Spinner) findViewById(R.id.contactus_question_kind);
		quesPriority = (Spinner) findViewById(R.id.contactus_question_priority);
		// The position in this list is the ordinal used for TicketContentType; position 5 is the
		// one the fromSMS path selects.
		String[] item1=new String[]{getString(R.string.ideas_save),
				getString(R.string.report_bug),
				getString(R.string.support_help),
				getString(R.string.another_parmis_product),
		getString(R.string.contact_to_manager),
		getString(R.string.temp_bank_sms),
		getString(R.string.register_bill)};
		// Positions 0 to 2 map by ordinal to TicketPriority.
		String[] item2=new String[]{getString(R.string
				.low), getString(R.string
				.medium), getString(R.string
				.high)};
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, item1);
		dataAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesKind.setAdapter(dataAdapter1);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, item2);
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quesPriority.setAdapter(dataAdapter2);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the Setting screen, whichever item was chosen.
		Intent intent = new Intent(this, Setting.class);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		// Back finishes the activity directly. Every key, including back, then returns false.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

}
