/*
 * Lists in-app notifications from AppMessagesGateway in a RecyclerView. onCreate loads every
 * message once, reverses their order, inserts a header item before the first message of each day
 * and passes the list to a NotificationAdapter; when there are no messages, only the empty-state
 * text shows. It also reports one event through traceAdEvent when tracing is enabled and that name
 * is saved in preferences. onResume and onConfigurationChanged re-run restoreLocaleSettings, and
 * onResume also tints the status bar.
 */
package com.milazo.parmismobile.AppMessage;

import app.notify.AppHelper;

import app.tasks.ItemSelectListener;

import app.clicklisteners.ClickDispatcher;

import theme.ThemeUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.NotificationAdapter;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the app messages, newest first, grouped under date headers.
 */
public class MessageActivity extends BaseActivity {
  
    public DilatingDotsProgressBar progressBar;

    public RecyclerView recyclerView;

    public AppMessagesGateway gateway;

    /**
     * Neither the constructor nor onBackPressed raises this value; both set it to 0.
     */
    public int backPressCount;
    /** The shown image of a message; a message opens on its first image. */
    public int currentImageIndex;

    /**
     * Raw list of Notification objects. onCreate replaces the empty list with the gateway's
     * result, then inserts header items into that same list.
     */
    public ArrayList messages;

    public TextView emptyText;

    public ImageButton backButton;

    public static final int DEFAULT_COUNT = 0;

    public MessageActivity() {
        this.backPressCount = 0;
    }

    @Override
    public final void onBackPressed() {
        this.backPressCount = DEFAULT_COUNT;
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        recyclerView = findViewById(R.id.recycler_view);
        emptyText = findViewById(R.id.txtEmpty);
        progressBar = findViewById(R.id.progress);
        backButton = findViewById(R.id.back_btn);
        BaseActivity.setupBackButton(backButton);
        progressBar.show();
        messages = new ArrayList();
        progressBar.b();
        gateway = new AppMessagesGateway(this);
        backButton.setOnClickListener(new ClickDispatcher(this, 5));
        // The empty text starts visible and is hidden only after a non-empty list is bound to the
        // adapter.
        emptyText.setVisibility(View.VISIBLE);
        traceAdEvent("efyyu8");
        messages = gateway.getAllAppMessages();
        if (messages.size() > DEFAULT_COUNT) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
            String currentDate = "";
            // The list is reversed in place, so messages and the adapter share one list that runs
            // opposite to the gateway's order.
            Collections.reverse(messages);
            ArrayList data = messages;
            // Insert a date header (id "0") before the first message of each day
            for (int idx = DEFAULT_COUNT; idx < data.size(); idx++) {
                Notification item = (Notification) data.get(idx);
                // The first ten characters of the begin time are used as the day key. A begin time
                // shorter than ten characters makes substring throw.
                String msgDate = item.getBeginDateTime().substring(DEFAULT_COUNT, 10);
                if (msgDate.equals(currentDate))
                    continue;
                currentDate = item.getBeginDateTime().substring(DEFAULT_COUNT, 10);
                Notification dateItem = new Notification();
                dateItem.setId("0");
                dateItem.setBeginDateTime(item.getBeginDateTime());
                Notification t = (Notification) data.get(idx);
                String date = t.getId();
                // A message that already has id 0 gets no extra header when its whole begin time
                // equals the ten-character day key.
                if (date.equals("0")) {
                    t = (Notification) data.get(idx);
                    date = t.getBeginDateTime();
                    if (date.equals(currentDate))
                        continue;
                }
                // Inserting at idx pushes the current message to idx+1, where the loop sees the
                // same day and skips it. Example: for a1 and a2 of day A and b1 of day B, the
                // result is hA, a1, a2, hB, b1.
                data.add(idx, dateItem);
            }
            ItemSelectListener listener =
                    new ItemSelectListener(this, 7);
            NotificationAdapter adapter = new NotificationAdapter();
            adapter.items = data;
            adapter.itemListener = listener;
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            progressBar.b();
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppHelper app = new AppHelper(4, this);
        app.restoreLocaleSettings();
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flag calls must come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
    }

    public final void traceAdEvent(String eventName) {
        // AdTraceEvents holds comma-separated event names, and an event is sent once for each
        // matching entry, so a name saved twice is sent twice. Tracing counts as enabled when
        // EnableAdTrace is absent.
        SharedPreferences preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean isEnabled = preferences.getBoolean("EnableAdTrace", true);
        String savedEvents = preferences.getString("AdTraceEvents", "");
        String[] eventsArr = savedEvents.split(",");
        ArrayList eventList = new ArrayList(Arrays.asList(eventsArr));
        if (isEnabled) {
            List<String> events = eventList;
            for (String event : events) {
                String savedEvent = event;
                if (savedEvent.equals(eventName))
                    TextSteps.trackEvent(eventName, true);
            }
        }
    }
}
