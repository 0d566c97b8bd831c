/*
 * Shows an installment reminder as an overlay window, reusing the cheque reminder layout. It reads
 * the offset id and the date from the same "cheqUniqueId" and "cheqDate" extras that CheqService
 * uses. The service stops itself when the intent, the extras or overlay permission are missing.
 * Otherwise it loads the installment detail and its master record through DBContext, sets the
 * title, date and amount, and hides the cheque-only fields. It then labels the snooze button by
 * comparing the date with today and adds the view to the WindowManager.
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

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;

public class InstallmentService extends Service {
    public static final int DEFAULT_ID = 0;
    /**
     * Holds the extra minus 20000, so an extra of 20035 gives 35, and a missing key inside present
     * extras gives -2 - 20000 = -20002.
     */
    public int installmentId = DEFAULT_ID;
    public InstallmentDetail installment;
    public DBContext dbContext;
    /**
     * True when the installment date equals today's date; it also chooses the snooze button's
     * label.
     */
    public boolean isCarefree;
    public String installmentDate;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                installmentId=intent.getIntExtra("cheqUniqueId", -2)-20000;
                // installmentDate must be present, because it is dereferenced later in the
                // comparison with today's date.
                installmentDate=intent.getStringExtra("cheqDate");


                Log.d("intent Service extra:", installmentId+"");
                Log.d("intent Service extra:", installmentDate);
                // Overlay windows need draw-over-other-apps permission, so without it the service
                // stops before inflating anything.
                if (!Settings.canDrawOverlays(this)) {
                    stopSelf();
                } else {

                    dbContext = new DBContext(this);
                    installment = new InstallmentDetail();
                    final WindowManager viewManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.gravity = Gravity.CENTER;
                    // API level 26 and later require TYPE_APPLICATION_OVERLAY for overlays;
                    // earlier versions use the system alert type.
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
                    installment = dbContext.getInstallmentDetailByReminder(installmentId);
                    // The detail has to be loaded first, because its master id selects the
                    // InstallmentMaster whose title is shown in the dialog header.
                    InstallmentMaster master = dbContext.getInstallmentByID(installment.getMasterID());
                    TextView title = view.findViewById(R.id.title);
                    title.setText(getString(R.string.remember_installment)+ master.getTitle());
                    final Button pass = view.findViewById(R.id.reminder_pass);
                    // The same "pass" button gets a settlement label here instead of the layout's
                    // cheque text.
                    pass.setText(R.string.settlement);
                    final Button snooze = view.findViewById(R.id.reminder_snooz);
                    final TextView finalDate = view.findViewById(R.id.cheq_reminder_finaldate);
                    final TextView amount = view.findViewById(R.id.cheq_reminder_amount);
                    final TextView payTo = view.findViewById(R.id.cheq_reminder_payto);
                    final TextView cheqSerial = view.findViewById(R.id.cheq_reminder_cheqserial);
                    final TextView bankName = view.findViewById(R.id.cheq_reminder_bankname);


                    installment = dbContext.getInstallmentDetailByReminder(installmentId);
                    finalDate.setText(getString(R.string.date) + " " + installmentDate);
                    // Literal spaces around the number, groups of three and at most two decimals:
                    // 1500000 becomes " 1,500,000 ", using the default locale's separator symbols.
                    DecimalFormat formatter = new DecimalFormat(" ###,###.## ");
                    String formattedNumber = formatter.format(installment.getAmount());
                    amount.setText(getString(R.string.amount) + " " + formattedNumber);
                    //invisible unused items
                    cheqSerial.setVisibility(View.GONE);
                    payTo.setVisibility(View.GONE);
                    bankName.setVisibility(View.GONE);


                    DateHelper dateHelper = new DateHelper();
                    // Today's date is built as year/MM/DD with zero padding, e.g. month 11 and day
                    // 4 give ".../11/04", and installmentDate must use the same form to match.
                    String now = dateHelper.year + "/" + String.format("%02d", dateHelper.month) + "/" + String.format("%02d", dateHelper.day);
                    if(installmentDate.equals(now)) {
                        snooze.setText(R.string.carefree);
                        isCarefree = true;
                    }
                    else {
                        snooze.setText(R.string.remember);
                        isCarefree = false;
                    }

                    // These are the same two listener classes that CheqService uses, with the
                    // numeric arguments 14 and 7 instead of 13 and 6.
                    pass.setOnClickListener(new ui.clicks.ActionClickListener(this, 14, viewManager, view));
                    snooze.setOnClickListener(new ActionClickListener(this, this, viewManager, view, 7));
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
