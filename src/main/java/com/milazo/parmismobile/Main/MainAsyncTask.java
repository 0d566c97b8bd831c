/*
 * Runs the main screen's background jobs, each chosen by the mode fixed at construction. Mode 0
 * makes an automatic database backup, and mode 1 repairs the database and clears the first-run and
 * password flags. Mode 2 fetches app messages, and mode 3 (any other value) saves them with their
 * images. doInBackground does the work off the main thread, and onPostExecute then acts on the
 * activity. Modes 2 and 3 share the activity's pendingMessages list: mode 2 fills it and, when it
 * is non-empty, starts mode 3 to store it.
 */
package com.milazo.parmismobile.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import app.listeners.StoragePaths;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.NotificationV2;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MainAsyncTask extends AsyncTask {
    
    /**
     * 0 to 2 select their own branch; any other value runs the message-saving branch.
     */
    public final int mode;
    
    public final MainActivity activity;

    public MainAsyncTask(MainActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    private final void doNothing() {
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] aobj) {
        switch (this.mode) {
            case 0: {
                boolean bl = false;
                MainActivity mainActivity = this.activity;
                try {
                    // An exception here is logged and reported as false instead of ending the
                    // task.
                    bl = new MyDatabaseHelper(mainActivity).dataBackUp(mainActivity, 1, "LastAutoBackUp");
                    MixedUtilityHelper.getInstance().logMessage("flag=" + bl);
                }
                catch (Exception exception) {
                    MixedUtilityHelper.getInstance().logStackTrace(exception.getStackTrace(), "mybackgroundprocess do in background main activity");
                    bl = false;
                }
                return bl;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                // Reassigns the activity's prefs so the flags written below go to the
                // parmisPreference file.
                mainActivity.prefs = mainActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                Log.d("preference first time ", "true");
                new MyDatabaseHelper(mainActivity).repairDataBase();
                mainActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                // The default account list is seeded only when the key is missing, so a list saved
                // earlier survives the repair.
                if (!sharedPreferences.contains("accountList")) {
                    SharedSteps.putString(sharedPreferences, "accountList", "1,1,1,1,0,0,0,0,0,0,0");
                }
                SharedSteps.putBoolean(mainActivity.prefs, "my_first_time", false);
                SharedSteps.putBoolean(mainActivity.prefs, "requre password", false);
                return true;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.pendingMessages.size() > 0) {
                    mainActivity.pendingMessages.clear();
                }
                // The web service is called directly on this background thread with the last check
                // time and the Login kind.
                NotificationV2 notificationV2 = new com.milazo.parmismobile.WebServices.AppMessagesWebService().getAppMessage(mainActivity.lastCheckDateTime, "Login");
                mainActivity.pendingMessages = notificationV2.getNotifications();
                ArrayList<String> arrayList = notificationV2.getNotifIds();
                // Local messages with the fetched IDs are deleted before mode 3 saves the new
                // copies.
                mainActivity.appMessagesGateway.deleteAppMessage(arrayList, "Login");
                // Stored after a successful fetch (the service returns no list when it fails) so
                // the next check starts from now. The format is local 24-hour time to the second.
                if (mainActivity.pendingMessages != null)
                    mainActivity.prefs.edit().putString("lastCheckDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).apply();
                return true;
            }
            // Reached in mode 3 from mode 2's onPostExecute; each pending message is saved, then
            // each of its images that is not stored yet.
            default: {
                int n = 0;
                while (n < this.activity.pendingMessages.size()) {
                    this.activity.appMessagesGateway.save(this.activity.pendingMessages.get(n));
                    Notification notification = this.activity.pendingMessages.get(n);
                    for (int i = 0; i < notification.getImages().size(); ++i) {
                        // Images that are already stored are skipped, so they are neither decoded
                        // nor written again.
                        if (this.activity.appMessagesGateway.isExistImage(notification.getId(), notification.getImages().get(i).getId())) continue;
                        byte[] arrby = Base64.decode(notification.getImages().get(i).getDetailImage().getValueBase64(), 0);
                        // Path stays set even if writing the image file fails
                        String imagePath = "";
                        try {
                            File directory = new File(StoragePaths.path);
                            String separator = File.separator;
                            File folder = new File(directory + separator);
                            if (!folder.exists()) {
                                // mkdir creates only the last directory level, so the parent of
                                // StoragePaths.path must already exist.
                                folder.mkdir();
                            }
                            // The name combines the current time with the message and image
                            // indexes; for example, message 2, image 0 gives a name ending in
                            // _2_0.png, so images written in the same millisecond still differ.
                            imagePath = directory + separator + System.currentTimeMillis() + "_" + n + "_" + i + ".png";
                            File file = new File(imagePath);
                            try {
                                file.createNewFile();
                            }
                            catch (IOException iOException) {
                                iOException.printStackTrace();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(arrby);
                            }
                            finally {
                                // Closing in finally releases the stream even when write throws;
                                // the IOException still reaches the catch below.
                                fileOutputStream.close();
                            }
                        }
                        catch (FileNotFoundException fileNotFoundException) {
                            fileNotFoundException.printStackTrace();
                        }
                        catch (IOException iOException) {
                            iOException.printStackTrace();
                        }
                        notification.getImages().get(i).getDetailImage().setImagePath(imagePath);
                        // The image record is saved whether or not the file was written.
                        this.activity.appMessagesGateway.SaveAppMessageImage(notification.getImages().get(i), notification.getId());
                    }
                    ++n;
                }
                return true;
            }
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            case 0: {
                // Nothing happens unless skipSaveOnExit is set; the backup result passed in is not
                // checked.
                if (this.activity.skipSaveOnExit) {
                    MixedUtilityHelper.getInstance().logMessage("exit 0");
                    Log.d("device sdk version is", "" + Build.VERSION.SDK_INT);
                    this.activity.finish();
                    // SplashActivity is started in a fresh, cleared task, and then the home intent
                    // brings the launcher to the front.
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.activity.startActivity(intent);
                    Intent homeIntent = new Intent("android.intent.action.MAIN");
                    homeIntent.addCategory("android.intent.category.HOME");
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(homeIntent);
                    MixedUtilityHelper.getInstance().logMessage("exit 0 done");
                }
                return;
            }
            case 1: {
                Intent intent = new Intent(this.activity, ActivityLoginRegister.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The login/register screen is opened before this activity finishes, and CLEAR_TOP
                // drops activities above an existing instance of it.
                this.activity.startActivity(intent);
                this.activity.finish();
                super.onPostExecute(object);
                return;
            }
            case 2: {
                // Mode 3 is started only when the fetch returned messages. It runs on its own, so
                // the badge and dialog below may be refreshed before the new messages are saved.
                // They are refreshed again when mode 3 finishes.
                if (this.activity.pendingMessages != null && this.activity.pendingMessages.size() > 0) {
                    new MainAsyncTask(this.activity, 3).execute(new Void[0]);
                }
                this.activity.updateNotificationBadge();
                MainActivity.showLoginMessageDialog(this.activity);
                super.onPostExecute(object);
                return;
            }
            default: {
                this.activity.updateNotificationBadge();
                MainActivity.showLoginMessageDialog(this.activity);
                return;
            }
        }
    }
}
