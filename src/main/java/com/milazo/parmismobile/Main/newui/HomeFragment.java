/*
 * Runs the home dashboard. onCreateView only inflates the layout, and onResume does the rest on
 * every resume: a one-time rewrite of the stored module string, building the filtered module list
 * for DashboardAdapter, an optional AdTrace event, restoring the list's scroll state, wiring the
 * header buttons, queueing three notification refreshes on one background thread, and setting the
 * user name and unread badge. showLoginNotification builds a dialog for one unviewed "Login"
 * message, with a slider over its images positioned by imageIndex. The public fields are state
 * shared with listeners and tasks that receive this fragment, and the executor is shut down in
 * onDestroy.
 */
package com.milazo.parmismobile.Main.newui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Main.MainModules.MainModuleHolder;
import com.milazo.parmismobile.Main.ScrollStateListener;
import com.milazo.parmismobile.Model.Gateways.AppMessagesGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.adapter.DashboardAdapter;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ui.clicks.ActionClickListener;
import ui.clicks.ActivationDismissListener;
import app.listeners.StoragePaths;
import app.notify.AppHelper;

public class HomeFragment extends Fragment {
    public SharedPreferences preferences;
    public View rootView;
    public FontAwesome menuButton;
    public ImageView backButton,supportButton;
    public TextView userNameText;
    public DashboardAdapter adapter;
    public Parcelable layoutState = null;
    /**
     * Runs queued tasks one at a time in submission order; after shutdownNow in onDestroy, execute
     * throws RejectedExecutionException for any new task.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper()); // Handler for UI thread
    public TextView badgeText;

    /**
     * Loaded in onResume from the stored "lastCheckDateTime", or from a fixed default timestamp
     * when that key is absent.
     */
    public String lastCheckDateTime;
    public AppMessagesGateway appMessagesGateway;
    /**
     * These three lists are replaced with new empty lists on each onResume, before the refresh
     * tasks are queued.
     */
    public ArrayList<Notification> loginMessages;
    public ArrayList<Notification> adsMessages;
    public ArrayList<Notification> justInMessages;
    /**
     * Position in the current message's image list; showLoginNotification uses it for the image,
     * the button label and the message text.
     */
    public int imageIndex = 0;
    /**
     * Kept so that onResume can remove the listener it added last time before adding a new one;
     * otherwise each resume would stack another listener on the same list.
     */
    private ScrollStateListener scrollStateListener;

    /**
     * Writes the bytes to a new "<millis><digits>.png" under StoragePaths.imageDirectory, so calls
     * in the same millisecond get files of their own. The path ("" if no file could be made) is
     * returned even when the write fails, because errors are only logged.
     */
    public static String saveImageToFile(byte[] imageBytes) {
        File myPath = null;
        String imagePath = "";
        try {
            File dir = new File(StoragePaths.imageDirectory);
            // Same path as dir, because appending a separator names no new directory.
            File wallpaperDirectory = new File(dir + File.separator);
            if (!wallpaperDirectory.exists()) {
                // mkdir creates only the last directory level. If a parent is missing, creating the
                // file below throws an IOException, which is logged.
                wallpaperDirectory.mkdir();
            }
            // The millisecond prefix always meets createTempFile's minimum of three characters.
            myPath = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", dir);
            imagePath = myPath.getPath();

            FileOutputStream fos = new FileOutputStream(myPath);
            try {
                fos.write(imageBytes);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imagePath;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() != null)
            new AppHelper(4, getContext()).restoreLocaleSettings();
        rootView = inflater.inflate(com.milazo.parmismobile.R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow tries to interrupt a running refresh task and drops any queued ones.
        executor.shutdownNow();
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, getContext()).restoreLocaleSettings();
        preferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        RecyclerView rcvFirstPage = rootView.findViewById(com.milazo.parmismobile.R.id.firstpage_list);
        // One-time rewrite of the stored module string, guarded by "modules_corrected": each known
        // key gets a comma after it, so "circleChartbanks" becomes "circleChart,banks,". A string
        // that already had commas gains doubled ones, such as "circleChart,,banks,", and the
        // resulting empty names are dropped further down.
        if (!preferences.getBoolean("modules_corrected", false)) {
            String pref = preferences.getString("modules", "");
            List<String> modulList = new LinkedList<String>(Arrays.asList("circleChart,costTransaction,incomeTransaction,banks,funds,balance,patterns,budgets,tools,bills,shop,news,sms,setting".split(",")));
            for (String key : modulList)
                pref = pref.replace(key, key + ",");
            if (pref.endsWith(","))
                pref = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.dropLast(1, 0, pref);
            // commit writes synchronously, and the flag is saved after the rewritten string, so if
            // the app stops between the two writes the rewrite runs again on the next resume.
            preferences.edit().putString("modules", pref).commit();
            preferences.edit().putBoolean("modules_corrected", true).commit();
        }
        // Splitting an empty string yields one empty name, which the loop below drops, so an empty
        // stored value ends up showing only "setting".
        List<String> modulList = new LinkedList<String>(Arrays.asList(preferences.getString("modules", "").split(",")));
        // List.remove(Object) drops only the first match, so a name stored twice keeps one copy.
        modulList.remove("shop");
        modulList.remove("points");
        modulList.remove("tools");

        Log.e("/*/*/*", new Gson().toJson(modulList));

        // Bills is shown only when "BillCustomerService" holds something other than "0"; an absent
        // key counts as "0".
        if (getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getString("BillCustomerService", "0").equals("0"))
            modulList.remove("bills");

        // setting is always present; when missing, it is appended as the last module.
        if (!modulList.contains("setting")) {
            modulList.add("setting");
        }

        // Only non-empty names reach the adapter, while modulList, empty names included, is what
        // gets joined for the log and the AdTrace parameter.
        ArrayList<String> etrFnames = new ArrayList<>();
        for (int i = 0; i < modulList.size(); i++) {
            if (!modulList.get(i).equals("")) {
                etrFnames.add(modulList.get(i));
            }
        }
        String main_Modules = org.apache.commons.lang3.StringUtils.join(modulList, ",");
        SharedPreferences utilPreferences = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // AdTrace is on by default; the event is tracked once for each time its token appears in
        // the comma-separated "AdTraceEvents" value, and never when the value lacks it.
        boolean adTRaceEnabled = utilPreferences.getBoolean("EnableAdTrace", true);
        String[] adTraceEvnts = utilPreferences.getString("AdTraceEvents", "").split(",");
        List<String> adTraceEvntsList = new ArrayList<>(Arrays.asList(adTraceEvnts));
        if (adTRaceEnabled) {
            for (String st : adTraceEvntsList) {
                if (st.equals("271rno")) {
                    AdTrace.setEnabled(true);
                    AdTraceEvent event = new AdTraceEvent("271rno");
                    event.addEventParameter("Main Modules", main_Modules);
                    AdTrace.trackEvent(event);

                }
            }
        }
        Log.e("Modules", org.apache.commons.lang3.StringUtils.join(modulList, ","));
        // A new adapter is built on each resume from the filtered names; getActivity must be
        // non-null here.
        adapter = new DashboardAdapter(etrFnames,new MainModuleHolder(), getActivity().getSupportFragmentManager());

        rcvFirstPage.setHasFixedSize(true);
        rcvFirstPage.setAdapter(adapter);
        // A new layout manager is installed on each resume, which drops the scroll position;
        // layoutState restores it below.
        rcvFirstPage.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvFirstPage.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        LinearLayoutManager layoutManager = (LinearLayoutManager) rcvFirstPage.getLayoutManager();
        // layoutState starts null. Whatever it holds is reapplied each time onResume() runs.
        rcvFirstPage.getLayoutManager().onRestoreInstanceState(layoutState);
        rcvFirstPage.removeOnScrollListener(scrollStateListener);
        scrollStateListener = new ScrollStateListener(this,rcvFirstPage,1);
        rcvFirstPage.addOnScrollListener(scrollStateListener);
        badgeText = rootView.findViewById(com.milazo.parmismobile.R.id.badgeNumberNotification);
        userNameText = rootView.findViewById(com.milazo.parmismobile.R.id.txtUserName);
        backButton = rootView.findViewById(com.milazo.parmismobile.R.id.back);
        supportButton = rootView.findViewById(com.milazo.parmismobile.R.id.support);
        menuButton = rootView.findViewById(com.milazo.parmismobile.R.id.menuBtn);

        // Set click listeners
        backButton.setOnClickListener(new NavigationClickListener(this,0));
        supportButton.setOnClickListener(new NavigationClickListener(this,1));
        menuButton.setOnClickListener(new NavigationClickListener(this,2));

        try {
            lastCheckDateTime = preferences.getString("lastCheckDateTime", "2023-09-10 01:02:03");
            // The gateway and lists are assigned before the tasks are queued, so each task finds
            // them ready; the tasks run in the order Login, AdsBanner, JustInList, and each resume
            // queues three more.
            appMessagesGateway = new AppMessagesGateway(getContext());
            loginMessages = new ArrayList<>();
            adsMessages = new ArrayList<>();
            justInMessages = new ArrayList<>();
            executor.execute(new NotificationRefreshTask(this, "Login", 0));
            executor.execute(new NotificationRefreshTask(this, "AdsBanner", 0));
            executor.execute(new NotificationRefreshTask(this, "JustInList", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoGateway ugw = new UserInfoGateway(getContext());
        // Line breaks are stripped from the stored name, and a blank result shows the guest string
        // instead.
        String v = ugw.getConsumerName().replace("\n", "");
        if (v.trim().equals("")) v =  getString(com.milazo.parmismobile.R.string.guest);
        userNameText.setText(v);

        // The badge starts hidden and empty; updateBadge shows it only when it counts an unvisited
        // message.
        badgeText.setText("");
        badgeText.setVisibility(View.INVISIBLE);
        updateBadge();
    }

    /**
     * Counts the messages whose visit value is 0 among those the gateway returns as not visited;
     * for example, visits 0, 1, 0 give the text "2" and a visible badge, while no matches leave it
     * empty and invisible.
     */
    public final void updateBadge() {
            ArrayList<Notification> loginResultNotifications = appMessagesGateway.getNotVisitedAppMessage();
            int nSize = 0;
                for (int i = 0; i < loginResultNotifications.size(); i++) {
                    if (loginResultNotifications.get(i).getVisit() == 0)
                        nSize++;
                }
            if (nSize > 0) {
                badgeText.setText(nSize + "");
                badgeText.setVisibility(View.VISIBLE);
            } else {
                badgeText.setText("");
                badgeText.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * Shows one unviewed "Login" message in a dialog and records its visit; nothing happens when
     * the gateway returns null or an empty list, or when the fragment has no context.
     */
    public final void showLoginNotification() {
            ArrayList<Notification> loginResultNotifications = appMessagesGateway.getLastNotViewedAppMessage("Login");
            if (loginResultNotifications != null && loginResultNotifications.size() > 0) {
                // After the reverse, element 0 is the gateway's last entry, so for [a, b, c] the
                // dialog shows c.
                Collections.reverse(loginResultNotifications);
                Notification mesg = loginResultNotifications.get(0);
                if (getContext() != null) {
                    Dialog dialog = new Dialog(getContext());

                    new AppHelper(4, getContext()).restoreLocaleSettings();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(com.milazo.parmismobile.R.layout.dialog_message);
                    TextView txtTitle = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                            dialog.getWindow(), dialog, com.milazo.parmismobile.R.id.txtTitle);
                    TextView txtDate = dialog.findViewById(com.milazo.parmismobile.R.id.txtDate);
                    TextView txtMessage = dialog.findViewById(com.milazo.parmismobile.R.id.txtMessage);
                    Button view = dialog.findViewById(com.milazo.parmismobile.R.id.view);
                    ImageView imgShare = dialog.findViewById(com.milazo.parmismobile.R.id.imgShare);
                    ImageView imgClose = dialog.findViewById(com.milazo.parmismobile.R.id.imgClose);
                    ImageView imgNext = dialog.findViewById(com.milazo.parmismobile.R.id.imgNext);
                    ImageView imgPrev = dialog.findViewById(com.milazo.parmismobile.R.id.imgPrev);
                    ImageView imgMessageInApp = dialog.findViewById(com.milazo.parmismobile.R.id.imgMessageInApp);
                    // The first ten characters of the begin date, with dashes turned to slashes,
                    // go through the calendar conversion. The result must have three numeric parts
                    // split by "/", or parseInt throws; the date line shows the third part, the
                    // month name, then the first part.
                    String date = com.google.firebase.DateConversions.convertGregorianToShamsi(mesg.getBeginDateTime().substring(0, 10).replace("-", "/"));
                    int day = Integer.parseInt(date.split("/")[0]);
                    int month = Integer.parseInt(date.split("/")[2]);
                    String dmonth = com.google.firebase.DateConversions.getMonthName(getContext(), date);
                    txtDate.setText(month + " " + dmonth + " " + day);
                    // Codes 13 and 14 select the share and close actions; share gets the message
                    // and close gets the dialog.
                    imgShare.setOnClickListener(new ActionClickListener2(13, this, mesg));
                    imgClose.setOnClickListener(new ActionClickListener2(14, this, dialog));

                    txtTitle.setText(mesg.getTitle());
                    // The literal string "null" marks a missing image. imageIndex is not reset
                    // here and must be below getImages().size().
                    if (!mesg.getImages().get(imageIndex).getDetailImage().getImagePath().equals("null")) {
                        imgMessageInApp.setVisibility(View.VISIBLE);
                        Uri myUri = Uri.fromFile(new File(mesg.getImages().get(imageIndex).getDetailImage().getImagePath()));
                        com.bumptech.glide.Glide.with(this)
                                .asBitmap()
                                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop()))
                                .load(myUri).into(imgMessageInApp);
                    } else {
                        imgMessageInApp.setVisibility(View.INVISIBLE);
                    }

                    // The button's background in dialog_message must be a GradientDrawable, or
                    // this cast throws ClassCastException.
                    GradientDrawable drawable = (GradientDrawable) view.getBackground();
                    // The message's own button text is used only when the image has a non-empty
                    // link and an image path other than "null"; otherwise the button shows the OK
                    // string.
                    if (mesg.getImages().get(imageIndex).getImageLink() != null && mesg.getImages().get(imageIndex).getImageLink().length() > 0 && !mesg.getImages().get(imageIndex).getDetailImage().getImagePath().equals("null")) {
                        view.setText( mesg.getImages().get(imageIndex).getButtonText());
                    } else {
                        view.setText(com.milazo.parmismobile.R.string.app_message_ok);
                    }
                    txtMessage.setText(mesg.getImages().get(imageIndex).getmRemark());
                    // Code 9 gives the main button both the message and the dialog to act on.
                    view.setOnClickListener(new ActionClickListener(this,9, mesg, dialog));
                    ImageSliderClickListener sliderClickListener;
                    // The next arrow is shown only for messages with more than one image; the
                    // previous arrow keeps its layout visibility.
                    if (mesg.getImages().size() > 1) {
                        imgNext.setVisibility(View.VISIBLE);
                    }
                    // Next and previous each get their own listener over the same message and
                    // dialog views.
                    sliderClickListener = new ImageSliderClickListener(this,imgPrev, mesg, imgMessageInApp, view, txtMessage, imgNext);
                    imgNext.setOnClickListener(sliderClickListener);
                    ImageSliderClickListener sliderClickListener1 = new ImageSliderClickListener(this,mesg, imgMessageInApp, view, txtMessage, imgPrev, imgNext);
                    imgPrev.setOnClickListener(sliderClickListener1);

                    dialog.setCancelable(true);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.setOnDismissListener(new ActivationDismissListener(this, 6));
                    // The visit is recorded before show, so the message counts as visited even if
                    // the dialog is closed at once.
                    appMessagesGateway.updateVisit(mesg.getId());
                    dialog.show();
                }
            }
    }
}
