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

import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Services.InstallmentService;
import com.milazo.parmismobile.dt.InstallmentDetail;
import com.milazo.parmismobile.dt.InstallmentMaster;

/**
 * at this class we get data store in Intent throw BroadCast <br>
 * then We show User Notification with right Information <br>
 *
 */
public class InstallmentBroadCastReciver extends BroadcastReceiver {

	/**
	 * Context to access resources
	 */
	private Context _context;
	LinearLayout mainLayout;
	PopupWindow popUp;
	boolean click = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		_context = context;
		// -2 is used when the extra is missing. showNotification skips only -1, so -2 still reaches
		// the detail lookup.
		int cheqUniqueId = -2;
		String cheqDate = "";
		if (intent.getExtras() != null) {
			cheqDate = intent.getStringExtra("cheqDate");
			cheqUniqueId = intent.getIntExtra("cheqUniqueId", -2);
			Log.d("broadCast installmentID is ", "" + cheqUniqueId);
			Log.d("broadCast instdate is ", "" + cheqDate);

		}
		showNotification(cheqUniqueId, cheqDate);
	}

	/**
	 * this method get data from BroadCast and create a Notification with some
	 * data like Title: "remember Installment", description : "you dateReminded
	 * installment with  title "installmentTitle" should pay
	 * 
	 * @param reminderId
	 * @param cheqDate
	 */
	public void showNotification(int reminderId, String cheqDate) {

		// -1 is the only id that skips the notification.
		if (reminderId != -1) {
			NotificationCompat.Builder notification = new NotificationCompat.Builder(_context);

			Intent intent = new Intent(_context, InstallmentService.class);
			intent.putExtra("cheqUniqueId", reminderId);
			intent.putExtra("cheqDate", cheqDate);

			// Using reminderId as the request code gives each reminder its own PendingIntent
			// instead of sharing one.
			PendingIntent pendingIntent = PendingIntent.getService(_context,
					reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			DBContext db = new DBContext(_context);
			// installment reminder ids are offset by 20000
			InstallmentDetail instd = db
					.getInstallmentDetailByReminder(reminderId - 20000);
			// No notification is shown when no detail row exists for reminderId - 20000.
			if (instd == null) {
				Log.d("Cheq Brodcast reciver", "no installment detail for " + reminderId);
				return;
			}
			InstallmentMaster instm = db.getInstallmentByID(instd.getMasterID());

			notification.setSmallIcon(R.drawable.test_logo);
			notification.setContentTitle(_context
					.getString(R.string.remember_installment));
			notification.setContentText(_context
					.getString(R.string.you_date)
					+ instd.getDate()
					+ _context.getString(R.string.inst_loan)
					+ instm.getTitle()
					+ _context.getString(R.string.have));
			notification.setContentIntent(pendingIntent);
			notification.setAutoCancel(true);

			NotificationManager notificationManager = (NotificationManager) _context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The notification id is reminderId, so a later broadcast with the same id replaces
			// this notification.
			notificationManager.notify(reminderId, notification.build());
		} else
			Log.d("Cheq Brodcast reciver",
					"Brodcast reciver work , but there is no extra");
	}
}
