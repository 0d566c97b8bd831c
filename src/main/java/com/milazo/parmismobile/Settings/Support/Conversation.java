/*
 * Shows the message thread of one support ticket and lets the user reply to it. prepareData copies
 * the Ticket from the "data_context" extra into ticketID, title and type, which later requests and
 * stored rows reuse. On creation getAnswerTicketWithParentID sends the service a time taken from
 * the local store, saves each returned detail through the ticket gateway and then redraws the list
 * from the database. sendMessage passes the text to addReplyTicketWithMessage, which posts it with
 * optional backup content, stores it locally on success and redraws the list scrolled to the end.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Adapter.AdapterConversation;
import com.milazo.parmismobile.Class.BackupOnline;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Gateways.TicketGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.R;

import java.lang.reflect.Type;
import java.util.List;

public class Conversation extends Activity {

	RelativeLayout conversationFooter;
	ITicketGateway ticketGateway;
	EditText input;
	ListView conversationView;
	long ticketID;
	TicketDto.TicketType type;
	String title;
	CheckBox chBox_backup;
	ImageButton sendBtn;
	LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Localize locolize= new Localize(this);
		locolize.setCurrentLocale();
		setContentView(R.layout.converation_layout);
		conversationView = (ListView) findViewById(R.id.conversation_list);
		input = (EditText) findViewById(R.id.conversation_inputtext);
		conversationFooter = (RelativeLayout) findViewById(R.id.conversation_footer);
		sendBtn = (ImageButton) findViewById(R.id.send_message_btn);
		chBox_backup = (CheckBox) findViewById(R.id.chBox_backup);
		ticketGateway = new TicketGateway(this);
		loading= new LoadingDialog(this);
		prepareData();
		// Must follow prepareData, which sets ticketID. If the extra was missing, ticketID is
		// still 0 here.
		getAnswerTicketWithParentID(ticketID);
	}
	/**تابعی برای فراخوانی وب سرویس و دریافت جوابیه تیکت ها*/
	private void getAnswerTicketWithParentID(long dataTime) {
		// When offline, the method returns before the database is read, so the list is not filled
		// at all.
		if (!Internet.isNetworkAvailable(this)) {
			CustomDialog.makeErrorDialog(Conversation.this, getString(R.string.parmis), getString(R.string.check_net));
			return;
		} else {

			// The parameter named dataTime actually receives the ticket ID. The gateway's answer
			// for that ID is what gets sent as LastTicketDateTime.
			final String params = setItemsNewAnswerTicket(ticketGateway.dataTimeAnswerTicketWithParentID(dataTime));
			AsyncTask<Void, Void, Void> responseHttpRequest = new AsyncTask<Void, Void, Void>() {

				// Written in doInBackground and read in onPostExecute, just like the new-ticket
				// task in ContactUs.
				ActionResult<List<TicketDto.TicketDetailDto>> actionResult;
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
									params,"https://mobile-service.example/Services/Ticket/TicketService.svc/GetTicketDetails");
					Type listType = new TypeToken<ActionResult<List<TicketDto.TicketDetailDto>>>() {
					}.getType();
					// Null for a null or empty response; onPostExecute then skips saving and only
					// reloads.
					actionResult = new Gson().fromJson(response, listType);

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (actionResult != null) {
						if (actionResult.isSuccess()) {
							addAnswerTicket(actionResult.getResult());

						} else {
							AlertHelper.showToast(Conversation.this, actionResult.getMessage());
						}
					}
					// Runs after success, failure and a null result alike, so rows already stored
					// still appear when the request fails.
					getTicketFromDataBase();
					loading.dismiss();
				}
			};
			responseHttpRequest.execute();

		}
	}
	/**تابعی برای ذخیره اطلاعات لازم جهت فراخونانی وب سرویس*/
	private String setItemsNewAnswerTicket(long dataTime) {
		TicketDto.RequestNewTicketDetailsDto dto = new TicketDto.RequestNewTicketDetailsDto();
		dto.TicketID =ticketID;
		dto.LastTicketDateTime =dataTime;
		return new Gson().toJson(dto);

	}
	/**تابعی برای اضافه کردن جوابیه تیکت ها*/
	private void addAnswerTicket(List<TicketDto.TicketDetailDto> tickets) {
		// Each returned detail becomes one gateway insert.
		for (TicketDto.TicketDetailDto item : tickets) {
			com.milazo.parmismobile.Model.Objects.Ticket ticket = setTicket(item);
			ticketGateway.addTicket(ticket);
		}
	}
	/**تابعی برای ذخیره اطلاعات هر تیکت به فرمت Ticket*/
	private com.milazo.parmismobile.Model.Objects.Ticket setTicket(TicketDto.TicketDetailDto item) {
		com.milazo.parmismobile.Model.Objects.Ticket ticket= new com.milazo.parmismobile.Model.Objects.Ticket();
		// Title and type come from the opened ticket, not from the detail item.
		ticket.title =title;
		ticket.dataTime =String.valueOf(item.CreatedDateTime);
		ticket.type =type;
		ticket.language= Localize.getLanguage();
		// The parent is the item's TicketID, which is how getDataFromTicketDetailsWithParentID
		// finds these rows again.
		ticket.parentID =item.TicketID;
		ticket.message =item.Content;
		// answer is 1 for a reply sent by the service side and 0 otherwise.
		if(item.IsAnswer)
			ticket.answer =1;
		else
			ticket.answer =0;
		// HasBackup selects the second TicketBackup constant, and its absence selects the first.
		if(item.HasBackup)
			ticket.backup= TicketDto.TicketBackup.values()[1];
		else
			ticket.backup= TicketDto.TicketBackup.values()[0];
		// backupID holds the detail item's own ID.
		ticket.backupID =item.ID;
		return ticket;
	}
	/**تابعی برای دریافت لیست تیکت ها از پایگاه داده*/
	private void getTicketFromDataBase() {
		List<com.milazo.parmismobile.Model.Objects.Ticket> items = ticketGateway
				.getDataFromTicketDetailsWithParentID(ticketID);
		// A new adapter is built on every reload instead of updating the old one, which is why the
		// reply path scrolls again after reloading.
		AdapterConversation adapterConversation = new AdapterConversation(
				(Activity) Conversation.this,
				android.R.layout.simple_list_item_1, items);
		conversationView.setAdapter(adapterConversation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**تابعی برای دریافت اطلاعات تیکت انتخاب شده*/
	public void  prepareData() {
		// Without the extra, ticketID stays 0 and title and type stay null. The header then
		// receives a null title.
		if (getIntent().getSerializableExtra("data_context") != null) {
			com.milazo.parmismobile.Model.Objects.Ticket ticket = (com.milazo.parmismobile.Model.Objects.Ticket) getIntent()
					.getSerializableExtra("data_context");
			this.ticketID =ticket.ID;
			this.title =ticket.title;
			this.type =ticket.type;
		}
		TextView txt = (TextView) findViewById(R.id.txtHeader);
		txt.setText(title);
	}

	/**تابعی برای وارد کردن جوابیه تیکت انتخاب شده*/
	public void sendMessage(View v) {

		String value = input.getText().toString();
		// Only an empty string is rejected; text made only of spaces is still sent.
		if (value.matches("")) {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_message));
		} else {
			// The same fixed suffix used for new tickets is added, and unlike ContactUs this
			// suffixed text is also what gets stored locally.
			String message = input.getText().toString()+"\n\n\u0646\u0633\u062e\u0647 \u0641\u0639\u0644\u06cc \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 :5.7.11";
			addReplyTicketWithMessage(message);

		}
	}

	/**تابعی برای فراخوانی وب سرویس جهت ارسال جوابیه تیکت انتخاب شده*/
	private void addReplyTicketWithMessage(final String Message) {

		if (!Internet.isNetworkAvailable(this)) {
			CustomDialog.makeErrorDialog(Conversation.this, getString(R.string.parmis), getString(R.string.check_net));
			return;
		} else {
			// Stays null unless the box is checked, so Gson leaves BackupContent out of the
			// request.
			int[] backup=null;
			if(chBox_backup.isChecked()){
				BackupOnline backupOnline = new BackupOnline(this);
				backup = backupOnline.backupContent();
			}
			// Built before the task starts, from the current message, ticket ID and type.
			final String params = setItemsReplayTicket(Message,backup);
			AsyncTask<Void, Void, Void> responseHttpRequest = new AsyncTask<Void, Void, Void>() {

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
									params,"https://mobile-service.example/Services/Ticket/TicketService.svc/SendReplyTicket");
					Type listType = new TypeToken<ActionResult<TicketDto.ResponseTicketDto>>() {
					}.getType();
					actionResult = new Gson().fromJson(response, listType);

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (actionResult != null) {
						if (actionResult.isSuccess()) {
							// Order matters: the reply is stored first so the reload below
							// includes it, and only then is the list scrolled to its last row.
							addReplayTicket(Message,actionResult.getResult());
							input.setText("");
							getTicketFromDataBase();
							conversationView.setSelection(conversationView.getCount() -1);
							// Unchecked after a successful send, so the next reply carries no
							// backup unless the box is checked again.
							chBox_backup.setChecked(false);
						} else {
							AlertHelper.showToast(Conversation.this, actionResult.getMessage());
						}
					}
					loading.dismiss();
				}
			};
			responseHttpRequest.execute();

		}
	}
	/**تابعی برای ذخیره اطلاعات لازم جهت فراخوانی وب سرویس ارسال جوابیه تیکت انتخاب شده*/
	private String setItemsReplayTicket(String message, int[] backup) {
		TicketDto.ReplyTicketDto dto = new TicketDto.ReplyTicketDto();
		// ID is the parent ticket's ID; the service links the reply to that ticket.
		dto.ID =ticketID;
		dto.Type =type;
		dto.Content =message;
		dto.BackupContent=backup;
		return new Gson().toJson(dto);
	}

	/**تابعی برای اضافه کردن جوابیه تیکت انتخاب شده*/
	private void addReplayTicket(String message, TicketDto.ResponseTicketDto ticketDto) {
		// A positive ID means the reply was accepted. Otherwise an error dialog appears and
		// nothing is stored.
		if(ticketDto.ID > 0) {
			com.milazo.parmismobile.Model.Objects.Ticket ticket = setReplayTicket(message, ticketDto.CreatedDateTime);
			ticketGateway.addTicket(ticket);
		}else {
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.check_net));
		}
	}

	/**تابعی برای ذخیره‌ی اطلاعات لازم به فرمت تیکت*/
	private com.milazo.parmismobile.Model.Objects.Ticket setReplayTicket(String message, long createdDateTime) {
		com.milazo.parmismobile.Model.Objects.Ticket ticket= new com.milazo.parmismobile.Model.Objects.Ticket();
		ticket.title =title;
		ticket.dataTime =String.valueOf(createdDateTime);
		ticket.type =type;
		ticket.language= Localize.getLanguage();
		// Using ticketID as parentID puts the reply in the same thread that getTicketFromDataBase
		// reads back.
		ticket.parentID =ticketID;
		ticket.message =message;
		// answer 0 marks the row as sent by the user; the first backup constant and backupID 0 are
		// stored whatever the checkbox state.
		ticket.answer =0;
		ticket.backup= TicketDto.TicketBackup.values()[0];
		ticket.backupID =0;
		return ticket;
	}


}
