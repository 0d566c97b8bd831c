package com.milazo.parmismobile.SMS;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.milazo.parmismobile.R;

import java.util.concurrent.ExecutorService;

import compat.WarehouseAdapter;
import completion.CompletionSource;
import singleton.MessageUtils;

/**
 * The type of target depends on action: ExecutorService for 0, CompletionSource otherwise. A
 * mismatch throws ClassCastException at the cast. Action 0 also needs context to be a
 * NewSMSActivity.
 */
public final class SmsTaskRunnable implements Runnable {

    public final Context context;
    public final boolean flag;
    public final Object target;     // ExecutorService or CompletionSource
    public final int action;

    public SmsTaskRunnable(Context context, boolean flag, Object target, int action) {
        this.context = context;
        this.flag = flag;
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                NewSMSActivity activity = (NewSMSActivity) context;
                ExecutorService executor = (ExecutorService) target;
                int defaultType = NewSMSActivity.DEFAULT_TAB;

                // Scanning is cleared on both success and failure; flag only picks the message.
                activity.setDownloading(false);
                if (flag) {
                    Log.i("/*/*/*", "Pattern downloaded successfully");
                    MessageUtils.showMessage(activity, activity.getString(R.string.sms_pattern_test_success));
                } else {
                    Log.i("/*/*/*", "Pattern download failed");
                    MessageUtils.showMessage(activity, activity.getString(R.string.sms_pattern_test_failed));
                }
                // Shutting down after the message lets the executor's thread end.
                executor.shutdown();
                break;

            default:
                CompletionSource fTask = (CompletionSource) target;
                try {
                    // Despite its name, this is true when the calling uid equals this app's own
                    // uid. Any other caller is only logged.
                    boolean isCalledByTheSystem = Binder.getCallingUid() == context.getApplicationInfo().uid;
                    if (!isCalledByTheSystem) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    } else {
                        SharedPreferences prefs = com.bumptech.glide.e_2.T(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("proxy_notification_initialized", true);
                        editor.apply();

                        NotificationManager notificationManager =
                                context.getSystemService(NotificationManager.class);
                        // flag true sets the delegate. flag false clears it only when the current
                        // delegate is com.google.android.gms, so any other delegate is left alone.
                        if (flag) {
                            WarehouseAdapter.setDelegate(notificationManager);
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            WarehouseAdapter.clearDelegate(notificationManager);
                        }
                    }
                } finally {
                    // This completes on every path, including a failed uid check or an exception,
                    // so anything waiting on the task is released.
                    fTask.complete(null);
                }
                break;
        }
    }
}
