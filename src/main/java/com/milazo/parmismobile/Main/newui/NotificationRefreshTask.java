/*
 * Refreshes one of the home fragment's message lists from the app-messages web service in two
 * stages. Mode 0 runs off the main thread. It clears the list named by listKey (Login, AdsBanner
 * or JustInList), fetches messages since the fragment's lastCheckDateTime, stores them in the
 * matching field, and passes the returned ids to the gateway's delete call. It then posts a mode-1
 * copy to the main handler, carrying whether the fetch failed. Mode 1 starts an image-saving task
 * on the fragment's executor when the list is non-empty, updates the badge and records the check
 * time.
 */
package com.milazo.parmismobile.Main.newui;

import com.milazo.parmismobile.Model.appmessage.NotificationV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

public final class NotificationRefreshTask implements Runnable {

    public final HomeFragment fragment;
    public final String listKey;
    public final int mode;
    /**
     * Set only on the mode-1 instance, by the mode-0 run that creates it; any other instance keeps
     * false.
     */
    private boolean fetchFailed;

    public NotificationRefreshTask(HomeFragment fragment, String listKey, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.listKey = listKey;
    }

    @Override
    public void run() {
        switch (mode) {
            // Mode 0 fetches the messages in the background, the other mode handles the result on the main thread
            case 0:
                HomeFragment fragment = this.fragment;
                String listKey = this.listKey;
                boolean failed = false;
                try {
                    // An unknown key matches no branch, so no list is cleared or assigned, but the
                    // service is still called and the delete call still runs for that key.
                    if (listKey.equals("Login")) {
                        if (fragment.loginMessages != null && fragment.loginMessages.size() > 0) {
                            fragment.loginMessages.clear();
                        }
                    } else if (listKey.equals("AdsBanner")) {
                        if (fragment.adsMessages != null && fragment.adsMessages.size() > 0) {
                            fragment.adsMessages.clear();
                        }
                    } else if (listKey.equals("JustInList")) {
                        if (fragment.justInMessages != null && fragment.justInMessages.size() > 0) {
                            fragment.justInMessages.clear();
                        }
                    }
                    NotificationV2 resultNotification = new com.milazo.parmismobile.WebServices.AppMessagesWebService().getAppMessage(fragment.lastCheckDateTime, listKey);
                    // The service catches its own errors and then returns no list.
                    failed = resultNotification.getNotifications() == null;
                    // When the service returns no list, the matching field becomes null, and mode
                    // 1 then starts no image saving for it.
                    if (listKey.equals("Login")) {
                        fragment.loginMessages = resultNotification.getNotifications();
                    } else if (listKey.equals("AdsBanner")) {
                        fragment.adsMessages = resultNotification.getNotifications();
                    } else if (listKey.equals("JustInList")) {
                        fragment.justInMessages = resultNotification.getNotifications();
                    }
                    ArrayList<String> notifIds = resultNotification.getNotifIds();
                    // This runs even when the list came back null, using whatever id list the
                    // result carries.
                    fragment.appMessagesGateway.deleteAppMessage(notifIds, listKey);

                } catch (Exception ex) {
                    failed = true;
                    ex.printStackTrace();
                }
                // The failure flag travels in the new instance's field because mode 1 runs later,
                // on another thread, and cannot see the local variable.
                NotificationRefreshTask next = new NotificationRefreshTask(fragment, listKey, 1);
                next.fetchFailed = failed;
                fragment.mainHandler.post(next);
                break;

            default:
                HomeFragment fragment2 = this.fragment;
                Executor executor = fragment2.executor;
                String listKey2 = this.listKey;
                try {
                    // The saver walks all three lists, not only this key's, so each non-empty
                    // refresh saves every list the fragment holds at that moment.
                    if (listKey2.equals("Login")) {
                        if (fragment2.loginMessages != null && fragment2.loginMessages.size() > 0) {
                            executor.execute(new NotificationImageSaver(fragment2, 0));
                        }
                    } else if (listKey2.equals("AdsBanner")) {
                        if (fragment2.adsMessages != null && fragment2.adsMessages.size() > 0) {
                            executor.execute(new NotificationImageSaver(fragment2, 0));
                        }
                    } else if (listKey2.equals("JustInList")) {
                        if (fragment2.justInMessages != null && fragment2.justInMessages.size() > 0) {
                            executor.execute(new NotificationImageSaver(fragment2, 0));
                        }
                    }
                    fragment2.updateBadge();
                    // The stamp is written only after a successful fetch.
                    // The next fetch then starts from this moment.
                    if (!fetchFailed) {
                        // The string follows the device's default locale and time zone. Only the
                        // preference is updated here, not the fragment's lastCheckDateTime field,
                        // and apply writes it asynchronously.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = new Date();
                        fragment2.preferences.edit().putString("lastCheckDateTime", sdf.format(d)).apply();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }
}
