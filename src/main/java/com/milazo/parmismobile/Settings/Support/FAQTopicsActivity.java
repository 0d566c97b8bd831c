/*
 * Loads the FAQ topic list. onCreate sets up the home button and list item clicks, then starts
 * FaqTopicsLoadTask with this activity. storeFaqTopics turns the server's "getFAQTicket" array
 * into rows in the local database and Message entries appended to topics. It stops early if that
 * task has been cancelled, so the task must already be started when it runs.
 */
package com.milazo.parmismobile.Settings.Support;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.notify.AppHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Accounts.ItemClickHandler;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Message;
import com.milazo.parmismobile.Reports.ItemClickListener;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQTopicsActivity extends BaseActivity {
    public final LinkedList topics;
    public FaqTopicsLoadTask topicsLoadTask;
    public ProgressDialog progressDialog;
    public static final int ZERO_INDEX = 0;
    /**
     * Set once in the constructor and not tied to the saved country.
     */
    public final String faqUrl;
    public Toast toast;
    public FAQTopicsActivity() {
        faqUrl = com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl("https://www.company-site.example/android-webservice/faqticket.php"); // the "parmis.service" setting, where set
        this.topics = new LinkedList();
    }

    public void goHome(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same host choice as in FAQConversationActivity, once the context is attached (it is not
        // in the constructor): a missing or IRN country selects the IRN host.
        SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("parmisPreference", MODE_PRIVATE);
        String countryObjJson = prefs.getString("country_object", "");
        Country selectedCountry = null;
        try {
            if (!countryObjJson.isEmpty()) {
                selectedCountry = new Gson().fromJson(countryObjJson, Country.class);
            }
        } catch (Exception ignored) {
        }

        String baseUrl;
        // An iso3 of "DEU", for example, selects the global host. The six service URLs built below
        // are local variables and are not kept.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_question);


        ImageButton homeImageButton = findViewById(R.id.imageButton3);
        homeImageButton.setOnClickListener(new ItemClickListener(15, this, homeImageButton));

        ListView listView = findViewById(R.id.commonquestion_listview);
        listView.setOnItemClickListener(new ItemClickHandler(this, 5));

        // A new load task starts on every onCreate, including after recreation.
        topicsLoadTask = new FaqTopicsLoadTask(this);
        topicsLoadTask.execute();

    }

    // Method to store faq topics locally
    public void storeFaqTopics(JSONObject faqTopicsJson) {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this);

        JSONArray topicArray;
        try {
            // Without the "getFAQTicket" array nothing is stored.
            topicArray = faqTopicsJson.getJSONArray("getFAQTicket");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        for (int i = ZERO_INDEX; i < topicArray.length(); i++) {
            // Checked before each topic; topics already stored stay in place after cancellation.
            if (topicsLoadTask.isCancelled()) {
                return;
            }
            try {
                JSONObject topicObject = topicArray.getJSONObject(i);

                // Same time-date split as answered tickets: "A-B" gives time "A" and date "B".
                String time = topicObject.getString("dateTime").split("-")[0];
                String date = topicObject.getString("dateTime").split("-")[1];
                Log.d("time is ", time);
                Log.d("date is ", date);


                // Both "title" and "FAQId" are read as arguments before storeConversation runs, so
                // a missing key skips the topic before anything is stored. The message body is a
                // single space, and "-3" fills the slot that conversations use for the parent
                // ticket id.
                dbHelper.storeConversation(time, date, "mobileclient", topicObject.getString("title"), " ", "-2", "-2", "-3", topicObject.getString("FAQId"), 1, 1, -3);
                Message topic = new Message();
                topic.setdate(date);
                topic.settime(time);
                // Topics are marked 3, where answers in FAQConversationActivity are marked 1.
                topic.setIsAnswer(3);
                topic.setTitle(topicObject.getString("title"));
                topic.setticketId(topicObject.getString("FAQId"));
                topics.addLast(topic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
