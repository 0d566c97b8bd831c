/*
 * Asks the ticket web service which tickets have new replies for this device's unique id and posts
 * a notification for each one. The server answers with "notifyIds", either "empty" or
 * dash-separated ticket ids. Each notification opens ConversationActivity on that ticket's locally
 * stored header message. Tickets with no local header get no notification.
 */
package com.milazo.parmismobile.Services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.Support.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketNotify extends IntentService {

    public static final int NOTIFICATION_ID = -1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Kept as a field so the JSON error handler can log the raw id string.
     */
    String ticketIds;


    public TicketNotify() {
        super("TicketNotify");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        MyDatabaseHelper db = new MyDatabaseHelper(this);
        Internet internet = new Internet();

        if (internet.isConnectingToInternetComplitly(this)) {
            IUserInfoGateway userInfoGateway = new UserInfoGateway(this);
            String uniqID = userInfoGateway.getUniqID();
            // add nameValuePair
            List<NameValuePair> pairParams = new ArrayList<NameValuePair>();
            // The unique id is sent under "ticketNotify", which names the request for the server.
            pairParams.add(new BasicNameValuePair("ticketNotify", uniqID));
            Log.d("TicketNotify", "ticket notify - uuid is"+uniqID);
            JSONObject json = internet.makeHttpRequest("https://webservice.example/android-webservice/ticket.php", "POST", pairParams);
            Log.d("response from site is", json.toString());

            try {
                ticketIds=json.getString("notifyIds");
                // "empty" is the server's marker for no new replies.
                if(!ticketIds.equals("empty")) {
                    Log.d("TicketNotify", "spliting and send notify");
                    // For example, "7-12-30" gives ["7","12","30"]; a trailing dash adds nothing
                    // because split drops trailing empty strings.
                    String[] tempTicketIds = ticketIds.split("-");
                    for (int i = 0; i < tempTicketIds.length; i++) {
                        Log.d("TicketNotify", "tempTicketIds is " + tempTicketIds[i]);
                        // Notification ids come out 0, -1, -2 and so on. The second one, -1,
                        // equals NOTIFICATION_ID used for ticket pushes in GcmIntentService, so
                        // those notifications can replace each other.
                        sendNotification(tempTicketIds[i], -i);
                    }
                }

            }catch(JSONException e){
                Log.d("Error ddd","Parsing json exeption"+ticketIds);
                e.printStackTrace();
            }
        }else{
            Log.d("Internet Error","there is no internet access ");
        }
    }

    /**
     * ticket_id must be numeric; a NumberFormatException is not caught by the caller's
     * JSONException handler.
     */
    private void sendNotification(String ticket_id, int notificationId) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(this.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, ConversationActivity.class);
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        // The header is looked up twice: once to test for null and once to attach it.
        if(db.getHeaderMessage(Integer.parseInt(ticket_id),-1)!=null) {
            intent.putExtra("parentMessage", db.getHeaderMessage(Integer.parseInt(ticket_id), -1));
            // Lets ConversationActivity tell that it was opened from a polled ticket notification.
            intent.putExtra("fromTicketNotify", true);
            // A per-ticket request code keeps each notification's extras separate.
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    Integer.parseInt(ticket_id), intent, 2);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.test_logo)
                    .setContentTitle(this.getString(R.string.your_ticket_has_been_responded))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(this.getString(R.string.click_view_answer)))
                    .setContentText(this.getString(R.string.click_view_answer))
                    .setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(notificationId, mBuilder.build());
        }

    }


}
