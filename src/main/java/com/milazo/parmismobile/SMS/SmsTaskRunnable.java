/*
 * For action 0, ends a pattern download on NewSMSActivity. It clears the downloading state, logs
 * and shows a success or failure message chosen by flag, then shuts down the executor passed as
 * target.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.util.Log;

import com.milazo.parmismobile.R;

import java.util.concurrent.ExecutorService;

import singleton.MessageUtils;

/**
 * Action 0 needs target to be an ExecutorService and context a NewSMSActivity; a mismatch throws
 * ClassCastException at the cast. Other actions do nothing.
 */
public final class SmsTaskRunnable implements Runnable {

    public final Context context;
    /**
     * true reports the download as successful and false as failed.
     */
    public final boolean flag;
    public final Object target;     // ExecutorService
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

                // The downloading state is cleared before either message, so it is reset whatever
                // the result.
                activity.setDownloading(false);
                if (flag) {
                    Log.i("/*/*/*", "Pattern downloaded successfully");
                    MessageUtils.showMessage(activity, activity.getString(R.string.sms_pattern_test_success));
                } else {
                    Log.i("/*/*/*", "Pattern download failed");
                    MessageUtils.showMessage(activity, activity.getString(R.string.sms_pattern_test_failed));
                }
                // shutdown comes last: it stops the executor from taking new work, while a task
                // already running, such as this one, can still finish.
                executor.shutdown();
                break;

            default:
                break;
        }
    }
}
