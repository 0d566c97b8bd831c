/*
 * Loads one ticket's conversation from the local database into messages, then starts
 * FaqAnsweredTicketsTask and passes it this activity. storeAnsweredTickets saves each answer from
 * the server JSON to the database and appends it to the same list. sendMessage starts
 * FaqReplySendTask for non-blank input, but only once user info exists.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.notify.AppHelper;
import singleton.MessageUtils;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one ticket's conversation: the locally stored messages first, with answers loaded by
 * FaqAnsweredTicketsTask added after them.
 */
public class FAQConversationActivity extends BaseActivity {

    public static final int ZERO_INDEX = 0;

    public  EditText inputText;
    /**
     * Raw list shared with the load task: local messages come first, and storeAnsweredTickets
     * appends answers at the end.
     */
    public final LinkedList messages;
    /**
     * storeAnsweredTickets reads this to stop early, so that method needs onCreate to have started
     * the task first.
     */
    public FaqAnsweredTicketsTask answerLoadTask;
    public Toast toast;
    public ProgressDialog progressDialog;
    public ListView listView;

    /**
     * Set once in the constructor; unlike the host URLs built in onCreate, it does not depend on
     * the saved country.
     */
    public final String faqUrl;
    public String ticketTitle;
    public String ticketId;

    public FAQConversationActivity() {
        this.messages = new LinkedList();

        faqUrl = com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl("https://www.company-site.example/android-webservice/faqticket.php"); // the "parmis.service" setting, where set
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the service host from the country saved in preferences, once the context is
        // attached (it is not in the constructor). Only faqUrl is kept on the instance.
        SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("parmisPreference", MODE_PRIVATE);
        String countryObjJson = prefs.getString("country_object", "");
        // A missing preference, or JSON that fails to parse, leaves this null, which selects the
        // IRN host below. An iso3 of "DEU", for example, selects the global host.
        Country selectedCountry = null;
        try {
            if (!countryObjJson.isEmpty()) {
                selectedCountry = new Gson().fromJson(countryObjJson, Country.class);
            }
        } catch (Exception ignored) {
        }

        String baseUrl;
        if (selectedCountry != null && !Objects.equals(selectedCountry.getIso3(), "IRN")) {

            Log.i("service", "global service");
            baseUrl = "https://global.mobile.service-host.example/Services/";

        } else {

            Log.i("service", "IRN service");
            baseUrl = "https://ir.mobile.service-host.example/Services/";

        }

        String consumerServiceUrl = baseUrl + "Consumer/ConsumerService.svc/";
        String backupServiceUrl = baseUrl + "Backup/BackupService.svc/";
        String pointServiceUrl = baseUrl + "Point/PointService.svc/";
        String ticketServiceUrl = baseUrl + "Ticket/TicketService.svc/";
        String initServiceUrl = baseUrl + "Initialize/InitializeService.svc/";
        String adServiceUrl = baseUrl + "Ads/AdsService.svc/";

        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        // Called before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq_conversation);

        // getExtras() must be non-null here. If there is no "topicTicket" extra, or its ticket id
        // is null, only the layout is set, the views stay unbound and no load starts.
        if (getIntent().getExtras().getSerializable("topicTicket") != null) {
            Message topicTicket = new Message();
            topicTicket = (Message) getIntent().getExtras().getSerializable("topicTicket");
            ticketId = topicTicket.getticketId();
            if (ticketId != null) {

                ticketTitle = topicTicket.getTitle();
                TextView bar_txt = findViewById(R.id.FAQConv_header_title);

                bar_txt.setText(ticketTitle);
                this.inputText = findViewById(R.id.FAQConv_inputtext);
                this.listView = findViewById(R.id.FAQConv_list);

                MyDatabaseHelper dbHelper = new MyDatabaseHelper(this);
                // Local messages go in first, so answers loaded later come after them.
                LinkedList messArrays = dbHelper.getConvertaionList(ticketId);

                this.messages.addAll(messArrays);
                this.listView.setAdapter(null);
                answerLoadTask = new FaqAnsweredTicketsTask(this);
                answerLoadTask.execute();
            }
        }

    }

    /**
     * Requires stored user info. Without it the user gets a message and is sent to
     * UserInfoActivityNew.
     */
    public void sendMessage(View view) {
        UserInfoGateway db = new UserInfoGateway(this);
        if (db.isExistsUserInfo()) {

            String inputMessage = this.inputText.getText().toString();
            if (!inputMessage.isEmpty()) {
                // Send only when the text has a non-whitespace character
                for (int i = ZERO_INDEX; i < inputMessage.length(); i++) {
                    if (!Character.isWhitespace(inputMessage.charAt(i))) {
                        this.inputText.setEnabled(false);
                        new FaqReplySendTask(this).execute();
                        return;
                    }
                }
            }

        } else {
            MessageUtils.showMessage(this,getResources().getString(R.string.alert_question_ticket));
            Intent iGotoUserInfo = new Intent(this, UserInfoActivityNew.class);
           startActivity(iGotoUserInfo);
        }

    }
    // Method to store answered tickets in the local database
    public void storeAnsweredTickets(JSONObject answerJson) {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this);

        String time;
        String date;

        JSONArray ticketArray;
        try {
            // A response without the "getAnsweredTicket" array stores nothing.
            ticketArray = answerJson.getJSONArray("getAnsweredTicket");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int i = ZERO_INDEX; i < ticketArray.length(); i++) {
            // Checked before each item; items already stored and listed stay in place if the task
            // is cancelled midway.
            if (answerLoadTask.isCancelled()) {return;}
            try {
                JSONObject ticketObject = ticketArray.getJSONObject(i);
                // "dateTime" is split on "-", with part 0 as the time and part 1 as the date, so
                // "A-B" gives time "A" and date "B". A value with no dash makes index 1 throw
                // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
                time = ticketObject.getString("dateTime").split("-")[0];
                date = ticketObject.getString("dateTime").split("-")[1];
                Log.d("time is ", time);
                Log.d("date is ", date);
                Message answer = new Message();
                answer.setdate(date);
                answer.settime(time);
                answer.setIsAnswer(1);
                answer.setMessage(ticketObject.getString("answer"));
                answer.setticketId(ticketObject.getString("ticketId"));
                // The parent is the ticket shown here; the answer's own id comes from the JSON
                // "ticketId".
                answer.setParentId(ticketId);
                dbHelper.storeConversation(time, date, "mobileclient", ticketTitle, answer.getMessage(), "-2", "-2", ticketId, answer.getticketId(), 1, 1, -3);

                messages.addLast(answer);
            } catch (
                    JSONException e) {
                // A malformed item is skipped and the loop moves on to the next one.
                e.printStackTrace();
            }
        }
    }
}
