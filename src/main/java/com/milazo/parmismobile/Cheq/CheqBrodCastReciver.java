/*
 * Turns a cheque reminder broadcast into a notification that, when tapped, starts CheqService with
 * the cheque's id and date. The cheque id doubles as the PendingIntent request code and the
 * notification id, so each cheque gets its own tap action and a repeat broadcast for the same id
 * replaces its earlier notification.
 */
package com.milazo.parmismobile.Cheq;

import app.dispatch.NotificationBuilder;

import app.notify.AppHelper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Services.CheqService;

public class CheqBrodCastReciver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String cheqDate;
        int cheqUniqueId;
        // Intents with no extras are ignored, and so are those without "cheqUniqueId", which read
        // as the sentinel -2.
        if(intent.getExtras() != null){
            cheqDate = intent.getStringExtra("cheqDate");
            cheqUniqueId = intent.getIntExtra("cheqUniqueId",-2);
            AppHelper appHelper = new AppHelper(context, '\0');
            if(cheqUniqueId != -2){
                NotificationBuilder builder = appHelper.createChannelBuilder();
                Intent smsServiceIntent = new Intent(context,CheqService.class);
                smsServiceIntent.putExtra("cheqUniqueId",cheqUniqueId);
                smsServiceIntent.putExtra("cheqDate",cheqDate);
                // UPDATE_CURRENT puts this intent's extras into an existing PendingIntent with the
                // same id; IMMUTABLE is required from Android 12 on.
                int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

                PendingIntent smsPendingIntent =
                        PendingIntent.getService(context, cheqUniqueId,
                                smsServiceIntent,
                                flag);

                builder.notification.icon = R.drawable.ic_par;
                builder.contentTitle = NotificationBuilder.prepareText(context.getString(R.string.remember_cheq));
                builder.contentText = NotificationBuilder.prepareText(context.getString(R.string.have_cheq));
                builder.contentIntent = smsPendingIntent;
                // Auto-cancel dismisses the notification once the user taps it.
                builder.setAutoCancel(true);
                Notification notification = builder.build();  // creating notification object
                appHelper.notifySafely(cheqUniqueId,notification);
            }
        }


    }
}
