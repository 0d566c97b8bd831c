/*
 * Shows a cheque reminder as a floating overlay window when started with the extras "cheqUniqueId"
 * and "cheqDate". The service stops itself if the intent or its extras are missing, or if overlay
 * permission has not been granted. Otherwise it loads the cheque from MyDatabaseHelper and fills
 * the reminder layout's date, amount, serial, payee and bank fields. It then labels the snooze
 * button according to whether the cheque date is today, attaches the two click listeners and adds
 * the view to the WindowManager.
 */
package com.milazo.parmismobile.Services;

import app.cheq.listeners.ActionClickListener;

import app.listeners.DateHelper;


import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;

public class CheqService extends Service {

    public static final int DEFAULT_ID = 0;
    /**
     * Replaced on each start by the "cheqUniqueId" extra; when the extras exist but that key does
     * not, it becomes -2.
     */
    public int cheqId = DEFAULT_ID;
    public Cheq cheq;
    public MyDatabaseHelper dbHelper;
    /**
     * True when the reminder's date equals today's date, as decided during the most recent start;
     * it also picks the snooze button's label.
     */
    public boolean isCarefree;
    public String cheqDate;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                // cheqDate must be present too, because it is dereferenced later in the comparison
                // with today's date.
                cheqId = intent.getIntExtra("cheqUniqueId", -2);
                cheqDate=intent.getStringExtra("cheqDate");
                Log.d("intent Service extra:", cheqId+"");
                Log.d("intent Service extra:", cheqDate);
                // Adding an overlay view needs the draw-over-other-apps permission, so the service
                // stops before building any UI when it is missing.
                if (!Settings.canDrawOverlays(this)) {
                    stopSelf();
                } else {

                    dbHelper = new MyDatabaseHelper(this);
                    cheq = new Cheq();
                    final WindowManager viewManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.gravity = Gravity.CENTER;
                    // From Android O onward overlays have to use TYPE_APPLICATION_OVERLAY; older
                    // versions fall back to the system alert window type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

                    } else {
                        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.alpha = 1.0f;
                    params.packageName = getPackageName();
                    params.buttonBrightness = 1f;
                    params.windowAnimations = android.R.style.Animation_Dialog;

                    final View view = View.inflate(getApplicationContext(), R.layout.cheq_reminder_dialog, null);
                    final Button pass = view.findViewById(R.id.reminder_pass);
                    final Button snooze = view.findViewById(R.id.reminder_snooz);
                    final TextView finalDate = view.findViewById(R.id.cheq_reminder_finaldate);
                    final TextView amount = view.findViewById(R.id.cheq_reminder_amount);
                    final TextView payTo = view.findViewById(R.id.cheq_reminder_payto);
                    final TextView cheqSerial = view.findViewById(R.id.cheq_reminder_cheqserial);
                    final TextView bankName = view.findViewById(R.id.cheq_reminder_bankname);

                    //here cheq item is gotten from Database and corresponding data is set to Dialog fields
                    cheq = dbHelper.getCheq(cheqId);
                    finalDate.setText(getString(R.string.date) + " "+ cheqDate);
                    // The literal spaces become a prefix and a suffix, there are at most two
                    // decimals and groups of three digits, so 1234567.5 shows as " 1,234,567.5 ";
                    // the separator symbols come from the default locale.
                    DecimalFormat formatter = new DecimalFormat(" ###,###.## ");
                    String formattedNumber = formatter.format(cheq.getCheqAmount());
                    amount.setText(getString(R.string.amount) + " "+ formattedNumber);
                    cheqSerial.setText(getString(R.string.serial) + " "+ cheq.getCheqSerial());
                    String[] name = cheq.getCheqDirectoryName();
                    // getCheqDirectoryName must return at least three elements, and they are
                    // printed in reverse order, from index 2 down to index 0.
                    payTo.setText(getString(R.string.receiver) + " "+ name[2] + "  " + name[1] + "  " + name[0]);
                    bankName.setText(getString(R.string.bank) + " "+ dbHelper.id_c_title(cheq.getCheqBankId()));

                    DateHelper dateHelper = new DateHelper();
                    // Builds today's date as year/MM/DD with zero-padded month and day, so month 3
                    // and day 7 give ".../03/07". cheqDate matches only if it uses this exact
                    // form.
                    String now = dateHelper.year + "/" + String.format("%02d", dateHelper.month) + "/" + String.format("%02d", dateHelper.day);
                    if(cheqDate.equals(now)) {
                        snooze.setText(R.string.carefree);
                        isCarefree = true;
                    }
                    else {
                        snooze.setText(R.string.remember);
                        isCarefree = false;
                    }

                    pass.setOnClickListener(new ui.clicks.ActionClickListener(this, 13, viewManager, view));
                    snooze.setOnClickListener(new ActionClickListener(this, this, viewManager, view, 6));
                    // The view appears only at this point, after every field and listener has been
                    // set.
                    viewManager.addView(view, params);
                }
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
