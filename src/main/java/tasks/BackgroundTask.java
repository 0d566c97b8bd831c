package tasks;

import android.os.Handler;

import com.milazo.parmismobile.SMS.NewSMSActivity;
import com.milazo.parmismobile.SMS.SmsTaskRunnable;

import java.util.concurrent.ExecutorService;

import app.notify.BackupRestoreHelper;

/**
 * Runs on the executor NewSmsActivityClickListener makes: downloads the SMS patterns when a newer
 * version is served, then hands the result to SmsTaskRunnable on the main thread, which reports
 * it and shuts the executor down.
 */
public final class BackgroundTask implements Runnable {
    public final NewSMSActivity activity;
    public final int mode;
    public final Handler handler;
    public final ExecutorService executor;

    public BackgroundTask(NewSMSActivity activity, int mode, Handler handler, ExecutorService executor) {
        this.activity = activity;
        this.mode = mode;
        this.handler = handler;
        this.executor = executor;
    }

    @Override
    public void run() {
        boolean updated = new BackupRestoreHelper(6, activity).checkSmsPatternUpdate();
        handler.post(new SmsTaskRunnable(activity, updated, executor, 0));
    }
}
