/*
 * Receives the cheque alarm set by CheqReminder and turns it into a notification. The cheque id
 * and date come from the intent extras, with -2 standing for a missing id. Tapping the
 * notification starts CheqService with the same id and date.
 */
package com.milazo.parmismobile;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.milazo.parmismobile.Services.CheqService;

public class CheqBrodCastReciver extends BroadcastReceiver {

    private Context _context;
    PopupWindow popUp;
    LinearLayout mainLayout;
    boolean click = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for showNotification, which builds everything from this context.
        _context = context;
        // -2 marks "no cheque", in which case showNotification only logs.
        int cheqId = -2;
        String cheqDate="";
        if (intent.getExtras() != null) {
            cheqDate=intent.getStringExtra("cheqDate");
            cheqId = intent.getIntExtra("cheqUniqueId", -2);
            Log.d("broadCast cheqUniqueID is ", "" + cheqId);
            Log.d("broadCast cheqDate is ", "" + cheqDate);
        }
        showNotification(cheqId,cheqDate);
    }

    public void showNotification(int reminerId,String cheqDate) {
        if (reminerId != -2) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    _context);
            Intent notificationIntent = new Intent(_context, CheqService.class);
            notificationIntent.putExtra("cheqUniqueId", reminerId);
            notificationIntent.putExtra("cheqDate", cheqDate);
            int flag = 2;
            // The cheque id is both the request code here and the notification id below. Each
            // cheque therefore keeps its own pending intent and notification, and a repeat alarm
            // for the same cheque replaces the one shown.
            PendingIntent pendingIntent = PendingIntent.getService(_context,
                    reminerId, notificationIntent, flag);
            builder.setSmallIcon(R.drawable.test_logo);
            builder.setContentTitle(_context
                    .getString(R.string.remember_cheq));
            builder.setContentText(_context.getString(R.string.have_cheq));
            builder.setContentIntent(pendingIntent);
            // The notification goes away once it is tapped.
            builder.setAutoCancel(true);
            NotificationManager manager = (NotificationManager) _context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(reminerId,
                    builder.build());
        } else {
            Log.d("Cheq Brodcast reciver",
                    "Brodcast reciver work , but there is no extra");
        }
    }

}
