/*
 * Handles an installment reminder broadcast. It finds the installment detail by its ID or, when no
 * positive ID arrives, by its reminder ID. For a detail whose status is 0, it posts a reminder
 * notification with the broadcast's date text, the detail's date and the master's title.
 */
package com.milazo.parmismobile.Installment;

import app.notify.AppHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;

public class InstallmentBroadCastReciver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        String msg = "";
        // These defaults apply when the intent has no extras, and either one sends the lookup down
        // the reminder path.
        int cheqId = -1;
        int cheqUniqueId = -2;
        if (bundle != null) {
            msg = intent.getStringExtra("cheqDate");
            cheqUniqueId = intent.getIntExtra("cheqUniqueId", -2);
            cheqId = intent.getIntExtra("installmentDetailId", -1);
        }
        DBContext dbContext = new DBContext(context);
        try {
            InstallmentDetail cq ;
            if (cheqId > 0){
                 cq = dbContext.getInstallmentDetailByID(cheqId);
            }else {
                // Removing the 20000 offset turns, for example, 20005 into reminder ID 5; the same
                // offset is added back below to form the notification ID.
                cheqUniqueId = cheqUniqueId - 20000;
                cq = dbContext.getInstallmentDetailByReminder(cheqUniqueId);

            }
            InstallmentMaster master = dbContext.getInstallmentByID(cq.getMasterID());
            if (cq.getStatus() == 0){
                int id = cq.getReminderID()+20000;
                new AppHelper(context, '\0').showInstallmentReminder(msg, com.google.firebase.DateConversions.toLocaleDate(cq.getDate()), master.getTitle(), id);
            }
        }catch (Exception ex){
            // A missing detail or master surfaces here as an exception and is only logged, so no
            // notification appears.
            Log.e("InstallmentBroadCastReciver", "Failed to show installment reminder", ex);
        }
    }


}
